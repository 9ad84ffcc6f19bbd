/*
 * Spaces the items of a horizontal RecyclerView. The first item gets a start margin and the last
 * item gets an end margin, each computed from the configs passed to the constructor. Every other
 * side gets a fixed 20dp. Spacing is applied by rewriting each child's margins rather than by
 * filling outRect.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import unnamed.ExecConfig
import unnamed.StringDecoder

class WidgetDetailListHorizontalDecoration(
    context: Context, startPo: ExecConfig, endPo: ExecConfig
) : RecyclerView.ItemDecoration() {
    private var spacing = ConvertUtils.dp2px(20F)
    var context = context

    // Margin that centers the first or last item horizontally on screen
    private fun distanceOf(config: ExecConfig): Int {
        // Matching either of the two decoded category values selects the wider item width. Any
        // other category uses the narrower width.
        return if (config.category == StringDecoder.decode("") || config.category == StringDecoder.decode("")) {
            // Half the screen minus half the item width. For example, a 1080 px screen and a 610
            // px item give 540 - 305 = 235 px.
            ScreenUtils.getScreenWidth() / 2 - context.resources.getDimensionPixelSize(R.dimen.pipi_dp_305) / 2
        } else {
            ScreenUtils.getScreenWidth() / 2 - context.resources.getDimensionPixelSize(R.dimen.pipi_dp_140) / 2
        }
    }


    /**
     * Lazy, so each edge distance is computed once, on first layout, and keeps that screen width
     * afterwards.
     */
    private val startDis by lazy {
        distanceOf(startPo)
    }

    private val endDis by lazy {
        distanceOf(endPo)
    }

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        val childAdapterPosition = parent.getChildAdapterPosition(view)
        val layoutParams = view.layoutParams as RecyclerView.LayoutParams
        val adapter = parent.adapter
        // This throws if no adapter is attached.
        val itemCount = adapter!!.itemCount
        // With a single item, position 0 wins this branch. That item gets the start distance and
        // plain spacing at its end, never endDis.
        if (childAdapterPosition == 0) {
            layoutParams.setMargins(startDis, 0, spacing, 0)
        } else if (childAdapterPosition == itemCount - 1) {
            layoutParams.setMargins(spacing, 0, endDis, 0)
        } else {
            layoutParams.setMargins(spacing, 0, spacing, 0)
        }
        view.layoutParams = layoutParams
        // The default implementation zeroes outRect, so all spacing comes from the margins set
        // above.
        super.getItemOffsets(outRect, view, parent, state)
    }

}
