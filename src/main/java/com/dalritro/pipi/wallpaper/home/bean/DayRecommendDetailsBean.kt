/*
 * One daily-recommend row with date strings, tag text and wallpapers; its type is reported as
 * itemType to the multi-item adapter.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity

@Keep
class DayRecommendDetailsBean : MultiItemEntity {
    var type = 0
    var ddStr: String? = ""
    var mmStr: String? = ""
    var yyyyStr: String? = ""
    var tagDes: String? = ""
    var wallpaperList: ArrayList<WallPaperBean>? = null

    override val itemType: Int
        get() = type
}
