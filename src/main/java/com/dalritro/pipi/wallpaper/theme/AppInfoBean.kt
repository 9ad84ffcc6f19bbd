/*
 * Holds one app entry for the theme icon lists: its label, package name, theme id, icon, image
 * url, plus select for the user's choice and enable2Set for whether the entry may be chosen at
 * all.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.drawable.Drawable
import androidx.annotation.Keep
import java.io.Serializable
import unnamed.StringDecoder

@Keep
data class AppInfoBean(
    var label: String = "",
    var packageName: String="",
    var themeId: Long = 0L,
    var icon: Drawable? = null,
    var url: String? = "",
    var select: Boolean = false,
    var enable2Set: Boolean = false,
) : Serializable {

    /**
     * Appends a decoded prefix before each of the seven fields in declaration order, then closes
     * with ")"; the capacity of 30 only sizes the buffer at the start.
     */
    override fun toString(): String {
        val sb = StringBuilder(30)
        sb.append(StringDecoder.decode("")).append(label)
        sb.append(StringDecoder.decode("")).append(packageName)
        sb.append(StringDecoder.decode("")).append(themeId)
        sb.append(StringDecoder.decode("")).append(icon)
        sb.append(StringDecoder.decode("")).append(url)
        sb.append(StringDecoder.decode("")).append(select)
        sb.append(StringDecoder.decode("")).append(enable2Set)
        sb.append(")")
        return sb.toString()
    }
}
