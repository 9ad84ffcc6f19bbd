package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable

/** One image layer of a gravity (3D) wallpaper, with its mask. */
@Keep
class GravityGroup : Serializable {
    var imgUrl: String? = null
    var maskUrl: String? = null
}
