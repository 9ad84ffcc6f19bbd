/*
 * Binds each TagGroupBean's name into the tvTag label and gives that label one of three background
 * drawables, chosen at random each time the cell is bound.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean

/**
 * 热门壁纸 列表 的 tag 列表
 */
class HotListHeaderAdapter :
    BaseQuickAdapter<TagGroupBean,BaseViewHolder>(R.layout.item_header_wallpaper_list_for_hot_list) {


    override fun convert(holder: BaseViewHolder, item: TagGroupBean) {
        holder.itemView.apply {
            this.findViewById<TextView>(R.id.tvTag).text = item.name

            val tvTag = this.findViewById<TextView>(R.id.tvTag)

            // The pick is random on every bind, so a tag can change colour when it scrolls off
            // screen and is bound again.
            setRandomTagBackground(tvTag)
        }
    }

    private
    fun setRandomTagBackground(view: TextView) {
        // Math.random() returns a value in [0, 1), so multiplying by 3 and truncating gives 0, 1
        // or 2. For example, 0.7 gives 2.1, which truncates to 2. The else branch cannot be
        // reached from this expression.
        val randomInt = (Math.random() * 3).toInt()
        when (randomInt) {
            0 -> {
                view.setBackgroundResource(R.drawable.bg_hot_tag1_c16)
            }
            1 -> {
                view.setBackgroundResource(R.drawable.bg_hot_tag2_c16)
            }
            2 -> {
                view.setBackgroundResource(R.drawable.bg_hot_tag3_c16)
            }
            else -> {
                view.setBackgroundResource(R.drawable.bg_hot_tag1_c16)
            }
        }
    }
}
