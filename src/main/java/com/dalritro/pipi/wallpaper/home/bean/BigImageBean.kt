/*
 * Holds one big image's index, width and height as text, and two URL fields: nullable img_url and
 * non-null imgUrl; Serializable.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class BigImageBean : Serializable {
    var index = 0
    var width: String? = ""
    var height: String? = ""
    var img_url: String? = ""
    var imgUrl=""
}
