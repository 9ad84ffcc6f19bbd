/*
 * Binds one dynamic wallpaper per page on top of BaseDetailAdapter. The player view fills by
 * zooming and shows no controls, the cover image loads into ivDetail, and the set button goes to
 * setWallpaperWithAd. Each bind also records the holder and bean in the WallpaperVideoManager
 * under the holder's position.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.HolderItem
import unnamed.ImageLoader3
import unnamed.WallpaperVideoManager

/** Dynamic-wallpaper detail pages of the nature style: the cover under the video and the set button. */
class NatureDetail4DynamicAdapter(activity: AppCompatActivity, fromPage: String?, var dataSource: WallpaperVideoManager) :
    BaseDetailAdapter(activity, 0, fromPage, R.layout.layout_wallpaper_detail_4_dynamic_make) {

    override fun bindItem(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).apply {
            // Zoom mode crops the video to fill the view instead of letterboxing it.
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            useController = false
        }
        ImageLoader3.with(context).load(bean.wallpaperImg).into(holder.itemView.findViewById<ImageView>(R.id.ivDetail))
        holder.itemView.findViewById<View>(R.id.setWallpaper).setOnClickListener { setWallpaperWithAd(holder, bean) }
        // A later bind at the same position replaces the entry, so the map keeps the latest holder
        // per index.
        dataSource.holderMap[holder.layoutPosition] = HolderItem(holder, bean)
    }
}
