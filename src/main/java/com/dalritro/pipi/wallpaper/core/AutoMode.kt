package com.dalritro.pipi.wallpaper.core

import unnamed.StringDecoder

/** When a multi-wallpaper changes; des is the label shown for it. */
enum class AutoMode {
    DOUBLE_CLICK, ONE_HOUR, SIX_HOUR, TEN_HOUR;

    val des = StringDecoder.decode("")
}
