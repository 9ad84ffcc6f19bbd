/*
 * Draws a row of page-indicator dots, one per index, with the dot at selectedPosition in black and
 * the rest in gray. The private constructor leaves the nested creator as the way to build one. The
 * creator fills the list with 0 until indexCount, attaches a horizontal LinearLayoutManager and
 * the adapter to the given RecyclerView, and returns the adapter so callers can move the highlight
 * with updateSelectedPosition.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

class IndexAdapter private constructor() : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_widget_detail_index_adapter) {

    companion object {
        val CREATOR = IndexAdapterCreator()
    }

    /**
     * Assigning this field directly does not redraw the dots, unlike updateSelectedPosition.
     */
    var selectedPosition = 0

    override fun convert(helper: BaseViewHolder, item: Int) {
        bindIndex(helper, item)
    }

    private fun bindIndex(holder: BaseViewHolder, item: Int) {
        val drawableId = if (selectedPosition == holder.layoutPosition) {
            R.drawable.bg_circle_black
        } else {
            R.drawable.bg_circle_gray
        }

        holder.itemView.findViewById<ImageView>(R.id.imgIndex).setImageResource(drawableId)
    }

    fun updateSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition

        notifyDataSetChanged()
    }

    class IndexAdapterCreator {
        fun create(ctx: Context, rvIndex: RecyclerView, indexCount: Int): IndexAdapter {
            val indexList: MutableList<Int> = ArrayList()
            // For an indexCount of 3 the list is [0, 1, 2]. A zero or negative count gives no
            // dots.
            for (i in 0 until indexCount) indexList.add(i)

            rvIndex.layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false)
            val adapter = IndexAdapter()
            rvIndex.adapter = adapter
            adapter.setNewInstance(indexList)
            return adapter
        }
    }
}
