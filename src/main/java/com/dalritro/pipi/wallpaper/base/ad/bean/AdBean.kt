package com.dalritro.pipi.wallpaper.base.ad.bean

import androidx.annotation.Keep

/** Ad switch from the server: adOpenState 1 = ads on, 0 = off. */
@Keep
class AdBean {
    var adOpenState = 1
}
