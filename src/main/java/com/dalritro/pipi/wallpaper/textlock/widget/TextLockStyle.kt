package com.dalritro.pipi.wallpaper.textlock.widget

/** 文字锁盘样式，code 对应 plv_textLockStyle */
enum class TextLockStyle(val code: Int) { NORMAL(0) }
