/*
 * Holds one touch-screen wallpaper and hands its `id` and `vipFeatures` to `BaseBean` through the
 * exec overrides. Its image group's first entry serves as cover and second as background.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.bean.BigImageBean

@Keep
class TouchWallpaperBean:BaseBean() {
    var id = ""

    //封面栅格图
    var previewImage: String? = ""

    //触屏壁纸图片组，第一张为封面
    var imageGroup:ArrayList<BigImageBean>? = null

    //壁纸名称
    var wallpaperName = ""

    var vipFeatures = 0

    override fun getExecId(): String = id
    override fun getExecVipFeatures(): Int = vipFeatures

    /**
     * Returns the second image's url. With a null group, fewer than two images, or a null entry or
     * url, it returns "".
     */
    fun getBgUrl(): String {
        var url: String? = ""
        imageGroup?.let {
            url=if(it.size>=2)it[1]?.imgUrl else ""
        }
        return url ?: ""
    }

    /**
     * Returns the first image's url. A null or empty group, or a null entry or url, gives "".
     */
    fun getCoverUrl(): String {
        var url: String? = ""
        imageGroup?.let {
            url=if(it.size>=1)it[0]?.imgUrl else ""
        }
        return url ?: ""
    }
}
