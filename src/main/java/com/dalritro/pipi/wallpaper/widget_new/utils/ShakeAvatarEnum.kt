package com.dalritro.pipi.wallpaper.widget_new.utils

/** Avatar shapes of the shake-avatar widget. */
enum class ShakeAvatarEnum {
    Type1;

    fun getResName() = name
}
