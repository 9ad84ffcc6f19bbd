/*
 * A nested listener interface groups the drag, settle and fling notifications of a scrolling view.
 */
package unnamed

import android.view.View

interface ScrollCallbacks {
    /** 头部拖动/惯性滑动的回调 */
    interface Listener {
        fun onSettle()
        fun onDragStart()
        fun onDragEnd()
        fun onFling(consumed: View?, nestedScrollingChild: View?, velX: Float, velY: Float)
    }
}
