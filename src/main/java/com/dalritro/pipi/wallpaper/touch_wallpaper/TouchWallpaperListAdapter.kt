/*
 * Binds each TouchWallpaperBean to a grid cell, setting its name text and loading its preview
 * image through ImageLoader3.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.AdapterModuleProvider
import unnamed.ImageLoader3

class TouchWallpaperListAdapter : BaseQuickAdapter<TouchWallpaperBean, BaseViewHolder>(
    R.layout.item_touch_wallpaper_list_adapter
), AdapterModuleProvider {

    override fun convert(holder: BaseViewHolder, item: TouchWallpaperBean) {
        holder.itemView.findViewById<TextView>(R.id.tvWallpaperName).setText(item.wallpaperName)
        holder.itemView.findViewById<ImageView>(R.id.imgPreView).run {
            // Sets the placeholder drawable first, so a recycled cell does not show the previous
            // item's picture while the new preview loads.
            setImageResource(R.drawable.bg_99f5da3e_c15)
            ImageLoader3.with(this@TouchWallpaperListAdapter.context)
                .load(item.previewImage)
                .into(this)
        }
    }
}
