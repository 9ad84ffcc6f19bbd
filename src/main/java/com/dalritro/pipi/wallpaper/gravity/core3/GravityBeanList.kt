package com.dalritro.pipi.wallpaper.gravity.core3

import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import java.io.Serializable

/** The gravity wallpapers handed to the preview page, with the one tapped. */
class GravityBeanList : Serializable {
    var position = 0
    var listData = ArrayList<GravityBean>()
}
