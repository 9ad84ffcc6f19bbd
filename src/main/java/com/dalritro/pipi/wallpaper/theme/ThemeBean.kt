package com.dalritro.pipi.wallpaper.theme

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.ExecItem

/** A theme: its cover and author, preview images, wallpapers, app icons and widgets. type 1/2 = ad slots in the list. */
@Keep
class ThemeBean(var type: Int = 0) : BaseBean(), ExecItem {
    override val itemType: Int
        get() = type

    var id = 0L
    var themeTitle: String? = ""
    var coverImg: String? = ""
    var usedCountStr: String? = ""
    var vipFeatures = 0
    var author: Author? = null
    var carousels: ArrayList<PreImgBean>? = null
    var wps: ArrayList<ThemeWallpaperBean>? = null
    var apps: ArrayList<AppInfoBean>? = null
    var widgets: ArrayList<WidgetBean>? = null

    override fun getExecId(): String = "$id"
    override fun getExecVipFeatures(): Int = vipFeatures
}

/** The ad slot that the list helper inserts into a theme list. */
fun ListDataHelper.toThemeBean(type: ListDataHelper.ListAdType) =
    ThemeBean(if (type == ListDataHelper.ListAdType.BANNER_FIXED_AD) 1 else 2)
