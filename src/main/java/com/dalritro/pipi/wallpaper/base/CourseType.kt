package com.dalritro.pipi.wallpaper.base

import unnamed.StringDecoder

/** Permission tutorials per phone brand; url is the tutorial video. */
enum class CourseType {
    PERMISSION_FOR_DECORATE_OPPO, PERMISSION_FOR_DECORATE_VIVO, PERMISSION_FOR_DECORATE_HW, PERMISSION_FOR_DECORATE_HONOR,
    PERMISSION_FOR_DECORATE_XM;

    val url = StringDecoder.decode("")
}
