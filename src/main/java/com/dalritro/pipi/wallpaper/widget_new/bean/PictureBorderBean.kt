/*
 * Holds one picture widget border choice, made of a display name, a record name and a drawable
 * resource id, plus a companion that builds the default border.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.R

import unnamed.StringDecoder

@Keep
data class PictureBorderBean(
    val borderName: String,
    val recordName: String,
    val resId: Int
) {
    companion object PictureBorderCompanion {
        @JvmField
        val DEFAULT_BORDER_NAME = StringDecoder.decode("")

        fun createDefault(): PictureBorderBean {
            // The default border has an empty record name and uses the
            // img_widget_detail_config_reduce mipmap as its drawable.
            return PictureBorderBean(StringDecoder.decode(""), "", R.mipmap.img_widget_detail_config_reduce)
        }
    }
}
