/*
 * Wraps one preview image url, which may be null, as a Serializable bean.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.annotation.Keep
import java.io.Serializable
import unnamed.StringDecoder

@Keep
data class PreImgBean(
    var url: String? = ""
) : Serializable {

    /**
     * Appends a decoded prefix and the url, then ")".
     */
    override fun toString(): String {
        val sb = StringBuilder(10)
        sb.append(StringDecoder.decode("")).append(url)
        sb.append(")")
        return sb.toString()
    }
}
