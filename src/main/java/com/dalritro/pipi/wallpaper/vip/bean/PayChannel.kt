package com.dalritro.pipi.wallpaper.vip.bean

import androidx.annotation.Keep

/** A pay channel a product can be paid with (the PayType code). */
@Keep
class PayChannel {
    var channelCode: Int = 0
}
