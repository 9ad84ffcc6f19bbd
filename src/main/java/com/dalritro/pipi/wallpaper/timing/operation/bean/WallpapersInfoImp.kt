package com.dalritro.pipi.wallpaper.timing.operation.bean

import androidx.annotation.Keep

import unnamed.WallpaperItem

/**
 * 壁纸列表项
 */
@Keep
class WallpapersInfoImp : WallpaperItem {
    /**
     * 图片url
     */
    override var imgUrl: String = ""
}
