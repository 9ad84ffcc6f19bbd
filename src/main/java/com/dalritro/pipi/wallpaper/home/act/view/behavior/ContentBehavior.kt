/*
 * Lays the content view out under the header and keeps it following the header's upward slide. It
 * is measured collapseOffset shorter than the parent, so once its top stops at collapseOffset its
 * bottom lines up with the parent's.
 */
package com.dalritro.pipi.wallpaper.home.act.view.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * 话题详情页内容区：排在头部下方，跟随头部上移，顶部不高于 collapseOffset
 */
class ContentBehavior(context: Context, attrs: AttributeSet?) : CoordinatorLayout.Behavior<View>(context, attrs) {

    var headerViewId = 0
    var collapseOffset = 0

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View) =
        dependency.id == headerViewId

    override fun onMeasureChild(
        parent: CoordinatorLayout, child: View, parentWidthMeasureSpec: Int, widthUsed: Int,
        parentHeightMeasureSpec: Int, heightUsed: Int
    ): Boolean {
        val height = View.MeasureSpec.getSize(parentHeightMeasureSpec) - collapseOffset
        child.measure(
            parentWidthMeasureSpec,
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        return true
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
        // Returning false when the header cannot be found leaves the child to CoordinatorLayout's
        // default layout.
        val header = parent.findViewById<View>(headerViewId) ?: return false
        child.layout(0, header.bottom, child.measuredWidth, header.bottom + child.measuredHeight)
        follow(child, header)
        return true
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        follow(child, dependency)
        return true
    }

    private fun follow(child: View, header: View) {
        // Follows the header but never rises above collapseOffset. With header bottom 600,
        // collapseOffset 200 and the header moved by -500, max(-500, -400) gives -400, which puts
        // the top at 200.
        child.translationY = maxOf(header.translationY, (collapseOffset - header.bottom).toFloat())
    }
}
