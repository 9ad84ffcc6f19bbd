/*
 * Rescales each child after every layout pass and horizontal scroll, by how far its centre is from
 * the middle of the manager's width.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.min

/** A linear layout manager that shrinks the items away from the centre, like a gallery. */
class GalleryLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        scaleChildren()
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int =
        super.scrollHorizontallyBy(dx, recycler, state).also { scaleChildren() }

    private fun scaleChildren() {
        val center = width / 2f
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val offset = abs((getDecoratedLeft(child) + getDecoratedRight(child)) / 2f - center)
            // Scale falls linearly from 1 at the centre to 0.85 at half the width or more.
            // Example: width 1000 and child centre 750 give offset 250, 250/500 = 0.5, scale
            // 0.925. coerceAtLeast avoids dividing by zero before there is a width.
            val scale = 1f - 0.15f * min(1f, offset / center.coerceAtLeast(1f))
            child.scaleX = scale
            child.scaleY = scale
        }
    }
}
