/*
 * Binds each SearchGuessItem into a row of item_search_guess_list, showing its name and a 1-based
 * rank number. The first three ranks get their own text colors, and the name's color depends on
 * the item's type.
 */
package com.dalritro.pipi.wallpaper.search.adapter

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessItem

import unnamed.StringDecoder

/**
 * @Description 猜你想搜下热门热搜
 */
class SearchGuessListAdapter() :

    BaseQuickAdapter<SearchGuessItem, BaseViewHolder>(R.layout.item_search_guess_list,null){

    override fun convert(holder: BaseViewHolder, bean: SearchGuessItem) {
        holder.itemView.findViewById<TextView>(R.id.tvTagName).text=bean.guessName
        // layoutPosition starts at zero, so the first row shows "1", the second "2", and so on.
        holder.itemView.findViewById<TextView>(R.id.imgRankNum).text=(holder.layoutPosition+1).toString()
        holder.itemView.findViewById<TextView>(R.id.imgRankNum).highlightTopRank(holder.layoutPosition)
        val color:Int
        // A type of 2 picks one name color, and every other type value picks the other.
        if (bean.type==2) {
            color=Color.parseColor(StringDecoder.decode(""))
        }else{
            color=Color.parseColor(StringDecoder.decode(""))
        }
        holder.itemView.findViewById<TextView>(R.id.tvTagName).setTextColor(color)
    }

    /**
     * 置顶排名
     */
    private fun TextView.highlightTopRank(position: Int) {
        // Only positions 0, 1 and 2 are matched. For any later position, this call leaves the rank
        // text color as it was.
        when (position) {
            0 -> {
                this.setTextColor(Color.parseColor(StringDecoder.decode("")))
            }

            1 -> {
                this.setTextColor(Color.parseColor(StringDecoder.decode("")))
            }

            2 -> {
                this.setTextColor(Color.parseColor(StringDecoder.decode("")))
            }
        }
    }
}
