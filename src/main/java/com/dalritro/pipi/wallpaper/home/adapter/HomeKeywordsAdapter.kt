/*
 * Shows each keyword's wd text as a label that opens KeywordsActivity for that bean when tapped.
 * Cells are spaced by alternating margins: even layout positions get a right margin of
 * itemSpacing, and odd positions get none.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.KeyWordsBean
import com.dalritro.pipi.wallpaper.keywords.KeywordsActivity

class HomeKeywordsAdapter : BaseQuickAdapter<KeyWordsBean, BaseViewHolder>(R.layout.item_home_tab_list_keywords_item) {

    /**
     * Right-hand gap in pixels for even-position cells, converted from 8dp when the adapter is
     * built; a new value only affects cells bound after the change.
     */
    var itemSpacing: Int = ConvertUtils.dp2px(8f)

    override fun convert(holder: BaseViewHolder, item: KeyWordsBean) {
        holder.itemView.findViewById<TextView>(R.id.labelName).text = item.wd

        holder.itemView.findViewById<TextView>(R.id.labelName).setOnClickListener {
            KeywordsActivity.start(context, item)
        }

        // The margin is chosen by position parity. For example, position 4 gets margins (0, 0,
        // itemSpacing, 0) and position 5 gets all zeros. Odd cells are set back to zero because a
        // reused holder may still carry the margin from an earlier even position.
        val adapterPosition = holder.layoutPosition

        holder.itemView.layoutParams?.let {
            if (it is ViewGroup.MarginLayoutParams) {
                val isLeft = adapterPosition % 2 == 0  //是否在左边

                if (isLeft) {
                    it.setMargins(0, 0, itemSpacing, 0)
                } else {
                    it.setMargins(0, 0, 0, 0)
                }
            }
        }
    }
}
