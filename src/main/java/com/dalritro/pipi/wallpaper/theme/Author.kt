/*
 * Carries a theme author's avatar url and name, either of which may be null.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.annotation.Keep
import java.io.Serializable
import unnamed.StringDecoder

@Keep
data class Author(
    val headUrl: String? = "",
    var name: String? = ""
) : Serializable {

    /**
     * Puts a decoded prefix before each field and ends the text with ")".
     */
    override fun toString(): String {
        val sb = StringBuilder(22)
        sb.append(StringDecoder.decode("")).append(headUrl)
        sb.append(StringDecoder.decode("")).append(name)
        sb.append(")")
        return sb.toString()
    }
}
