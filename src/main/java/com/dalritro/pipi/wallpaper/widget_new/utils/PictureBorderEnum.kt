package com.dalritro.pipi.wallpaper.widget_new.utils

/** Borders a picture widget offers besides none: name stored in the config, name reported, preview picture. */
enum class PictureBorderEnum(val borderName: String, val recordName: String, val previewResId: Int)
