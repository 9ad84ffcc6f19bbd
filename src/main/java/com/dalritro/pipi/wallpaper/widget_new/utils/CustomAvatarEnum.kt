package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R

/** Built-in avatars of the smart panel widget. */
enum class CustomAvatarEnum(val resId: Int) {
    Default(R.mipmap.ic_mine_default_head_pic);

    val resName get() = name
}
