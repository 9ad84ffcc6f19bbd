/*
 * Holds a nullable list of VIP entries, each with a vipType and a vipDate.
 */
package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

@Keep
class WallpaperVipDto {
    var wallpaperVipList: ArrayList<WallpaperVip>? = null

    @Keep
    class WallpaperVip {
        var vipType = 0
        var vipDate: String? = null
    }
}
