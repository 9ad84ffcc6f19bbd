/*
 * Carries a result string and a device id, kept intact by @Keep.
 */
package com.dalritro.pipi.wallpaper.ky

import androidx.annotation.Keep

@Keep
data class ResultBean(var result:String = "" , var deviceId:String = "")
