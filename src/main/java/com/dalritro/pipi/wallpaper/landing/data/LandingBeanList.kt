package com.dalritro.pipi.wallpaper.landing.data

import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import java.io.Serializable

/** The landing wallpapers handed to the preview page, with the one tapped. */
class LandingBeanList : Serializable {
    var position = 0
    var listData = ArrayList<LandingBean>()
}
