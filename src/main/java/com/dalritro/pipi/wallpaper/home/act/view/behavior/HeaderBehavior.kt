/*
 * Moves the header with the list's nested scroll by changing its translationY between topOffset
 * and 0. Upward scrolls pull the header up before the list moves, and downward scroll the list
 * cannot take brings the header back down. Every move reports the offset, onCollapse or onExpand
 * fires when the header crosses topOffset, and scroll phases go to the scroll listener.
 */
package com.dalritro.pipi.wallpaper.home.act.view.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import unnamed.ScrollCallbacks

/**
 * 话题详情页头部：随列表嵌套滑动上移，最多上移 topOffset（负值）
 */
class HeaderBehavior(context: Context, attrs: AttributeSet?) : CoordinatorLayout.Behavior<View>(context, attrs) {

    var topOffset = 0
    private var draggable = false
    private var collapsed = false
    private var collapseListener: CollapseListener? = null
    private var scrollListener: ScrollCallbacks.Listener? = null

    interface CollapseListener {
        fun onCollapse()
        fun onExpand()
        fun onOffsetChanged(collapsed: Boolean, offset: Int, offsetMax: Int)
    }

    fun setDraggable(draggable: Boolean) {
        this.draggable = draggable
    }

    fun setCollapseListener(listener: CollapseListener) {
        collapseListener = listener
    }

    fun setScrollListener(listener: ScrollCallbacks.Listener) {
        scrollListener = listener
    }

    override fun onStartNestedScroll(
        parent: CoordinatorLayout, child: View, directTargetChild: View, target: View, axes: Int, type: Int
    ): Boolean {
        // Only vertical scrolls are taken, and only while draggable; drag start is reported only
        // for touch scrolls.
        val start = draggable && axes and ViewCompat.SCROLL_AXIS_VERTICAL != 0
        if (start && type == ViewCompat.TYPE_TOUCH) scrollListener?.onDragStart()
        return start
    }

    override fun onNestedPreScroll(
        parent: CoordinatorLayout, child: View, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int
    ) {
        if (dy > 0 && child.translationY > topOffset) {
            // With translationY -100, topOffset -300 and dy 250, ty is -300, so 200 is consumed
            // and the list scrolls the remaining 50.
            val ty = maxOf(topOffset.toFloat(), child.translationY - dy)
            consumed[1] = (child.translationY - ty).toInt()
            moveTo(child, ty)
        }
    }

    override fun onNestedScroll(
        parent: CoordinatorLayout, child: View, target: View, dxConsumed: Int, dyConsumed: Int,
        dxUnconsumed: Int, dyUnconsumed: Int, type: Int, consumed: IntArray
    ) {
        if (dyUnconsumed < 0 && child.translationY < 0) {
            // A negative leftover means the list is at its top and the finger is still pulling
            // down. For example, -300 with -120 left over moves to -180, and the value never goes
            // past 0.
            moveTo(child, minOf(0f, child.translationY - dyUnconsumed))
            consumed[1] += dyUnconsumed
        }
    }

    override fun onNestedPreFling(
        parent: CoordinatorLayout, child: View, target: View, velocityX: Float, velocityY: Float
    ): Boolean {
        scrollListener?.onFling(child, target, velocityX, velocityY)
        // Returning false lets the list fling as usual once the listener has been told.
        return false
    }

    override fun onStopNestedScroll(parent: CoordinatorLayout, child: View, target: View, type: Int) {
        if (type == ViewCompat.TYPE_TOUCH) scrollListener?.onDragEnd() else scrollListener?.onSettle()
    }

    private fun moveTo(child: View, ty: Float) {
        child.translationY = ty
        val nowCollapsed = ty <= topOffset
        // offset counts from 0 up to -topOffset, so ty -180 with topOffset -300 reports 180 of
        // 300. The collapse callbacks fire only when the state flips.
        collapseListener?.onOffsetChanged(nowCollapsed, -ty.toInt(), -topOffset)
        if (nowCollapsed != collapsed) {
            collapsed = nowCollapsed
            if (nowCollapsed) collapseListener?.onCollapse() else collapseListener?.onExpand()
        }
    }
}
