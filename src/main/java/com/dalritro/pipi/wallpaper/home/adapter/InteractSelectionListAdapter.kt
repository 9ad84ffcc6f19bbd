/*
 * Grid adapter for mixed interactive wallpapers. convert draws each item's preview image, and
 * toggleItem opens the preview page that matches the item's class. Gravity, magic, landing and
 * touch beans are handled; for any other BaseBean convert passes null as the cover.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.app.Activity
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperDetailAct
import unnamed.ImageLoader3
import unnamed.LoadMoreModule

/**
 * 互动精选列表：重力、触摸、魔法、落地页壁纸
 */
class InteractSelectionListAdapter(val activity: Activity) :
    BaseQuickAdapter<BaseBean, BaseViewHolder>(R.layout.item_interact_selection_list), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: BaseBean) {
        // Each bean class has its own previewImage property, so the cover is picked class by
        // class.
        val cover = when (item) {
            is GravityBean -> item.previewImage
            is MagicBean -> item.previewImage
            is LandingBean -> item.previewImage
            is TouchWallpaperBean -> item.previewImage
            else -> null
        }
        ImageLoader3.with(context).load(cover).into(holder.itemView.findViewById<ImageView>(R.id.imgInteractSelectionCover))
    }

    /** 打开条目对应的预览页 */
    fun toggleItem(position: Int) {
        // getOrNull turns an out-of-range position into a no-op, and an item of any other class
        // also opens nothing. Gravity and landing previews take a list and a start index, so the
        // single item is wrapped in a one-item list at position 0. Every page opened here is
        // tagged MAIN.
        when (val item = data.getOrNull(position)) {
            is GravityBean -> GravityPreviewActivity.start(activity, GravityBeanList().apply {
                listData = arrayListOf(item)
                this.position = 0
            }, PageTag.MAIN)
            is MagicBean -> MagicPreviewActicity.start(activity, item, type = PageTag.MAIN)
            is LandingBean -> LandingPreviewActivity.start(activity, LandingBeanList().apply {
                listData = arrayListOf(item)
                this.position = 0
            }, type = PageTag.MAIN)
            is TouchWallpaperBean -> TouchWallpaperDetailAct.launch(activity, item, false, PageTag.MAIN)
        }
    }
}
