/*
 * Provides default StateLayout hooks. showState reuses an already attached state view by making it
 * visible, and attaches it otherwise. The companion object supplies a ready instance with these
 * defaults.
 */
package unnamed

import android.view.View
import com.drake.statelayout.StateLayout
import com.drake.statelayout.Status

/** StateLayout 状态视图显示/隐藏监听。 */
interface StateChangeListener {
    fun showState(container: StateLayout, state: View, status: Status, throwable: Any?) {
        if (container.indexOfChild(state) != -1) {
            state.visibility = View.VISIBLE
        } else {
            container.addView(state)
        }
    }

    /**
     * Only hides the view and leaves it attached, so the next showState takes the visibility
     * branch.
     */
    fun hideState(container: StateLayout, state: View, status: Status, throwable: Any?) {
        state.visibility = View.GONE
    }

    companion object : StateChangeListener
}
