package com.dalritro.pipi.wallpaper.theme

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.ImageItem
import unnamed.ImageLoader3

/** The wallpapers and widget covers of a theme to download, one image a row. */
class ThemeDownloadWidgetAdapter : BaseQuickAdapter<ImageItem, BaseViewHolder>(R.layout.item_theme_download_widget) {
    override fun convert(holder: BaseViewHolder, item: ImageItem) {
        ImageLoader3.with(context).load(item.url).into(holder.getView<ImageView>(R.id.imgPre))
    }
}
