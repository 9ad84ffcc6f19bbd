/*
 * Fills the text-lock main list, loading each WallPaperBean's wallpaperImg into the row's
 * previewMinImage through unnamed.ImageLoader3.
 */
package com.dalritro.pipi.wallpaper.lock.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

class TextLockMainAdapter : BaseMultiItemQuickAdapter<WallPaperBean, BaseViewHolder>(),unnamed.AdapterModuleProvider{


    /**
     * Only item type 0 is registered, so every bean's itemType must be 0 or the multi-item adapter
     * has no layout for it.
     */
    init {
        addItemType(0, R.layout.item_text_lock_main_list)
    }

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        unnamed.ImageLoader3.with(context)
            .load(item.wallpaperImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.previewMinImage))
    }
}
