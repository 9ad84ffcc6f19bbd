package com.dalritro.pipi.wallpaper.vip

import androidx.annotation.Keep

/** The buyers shown in the VIP page's banner. */
@Keep
class OpenVipBannerItemBeanGroup {
    var lamps: ArrayList<OpenVipBannerItemBean>? = null
}
