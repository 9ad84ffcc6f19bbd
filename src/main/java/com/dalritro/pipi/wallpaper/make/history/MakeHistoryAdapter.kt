/*
 * Binds each made-wallpaper history item to a preview image view. The bean's resized image is
 * loaded into that view over a background color that cycles through four colors by row position.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.graphics.Color
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdapterModuleProvider
import unnamed.ImageLoader3
import unnamed.StringDecoder

/**
 * 制作历史记录adapter
 */
class MakeHistoryAdapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_make_history_adapter_list), AdapterModuleProvider {

    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        // Uses layoutPosition, so the color follows the item's current place in the list rather
        // than the bound data.
        holder.itemView.findViewById<ImageView>(R.id.makeHistoryPreviewImage).setBackgroundColor(getItemColor(holder.layoutPosition))
        ImageLoader3.with(context)
                .load(bean.reSizeImg)
                .into(holder.itemView.findViewById<ImageView>(R.id.makeHistoryPreviewImage))
    }

    private fun getItemColor(position: Int): Int {
        // Cycles by position modulo 4; for example, position 6 gives 2. Non-negative positions
        // always land on 0 to 3, so only a negative remainder reaches the else branch.
        return when (position % 4) {
            0 -> Color.parseColor(StringDecoder.decode(""))
            1 -> Color.parseColor(StringDecoder.decode(""))
            2 -> Color.parseColor(StringDecoder.decode(""))
            3 -> Color.parseColor(StringDecoder.decode(""))
            else -> Color.parseColor(StringDecoder.decode(""))
        }
    }
}
