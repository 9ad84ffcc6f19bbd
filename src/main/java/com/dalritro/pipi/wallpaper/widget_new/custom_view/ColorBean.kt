package com.dalritro.pipi.wallpaper.widget_new.custom_view

import androidx.annotation.Keep

// A text colour choice; disable = keep the style's own colour.
@Keep
data class ColorBean(var color: Int, var disable: Boolean = false) {
    companion object {
        fun fromColor(color: Int) = ColorBean(color)
    }
}
