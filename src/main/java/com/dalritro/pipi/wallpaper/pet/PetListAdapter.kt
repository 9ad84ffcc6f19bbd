/*
 * Binds each PetBean into an item_pet_list row by loading its preview image and showing its name;
 * implementing LoadMoreModule gives the fragment the loadMoreModule it uses for paging.
 */
package com.dalritro.pipi.wallpaper.pet

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.ImageLoader3
import unnamed.LoadMoreModule

class PetListAdapter : BaseQuickAdapter<PetBean, BaseViewHolder>(R.layout.item_pet_list),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: PetBean) {
        val imgPreView = holder.itemView.findViewById<ImageView>(R.id.imgPreView)
        ImageLoader3.with(context)
            .load(item.previewImage)
            .into(imgPreView)
        // Each row is labelled with wallpaperName.
        holder.itemView.findViewById<TextView>(R.id.tvName).text = item.wallpaperName
    }
}
