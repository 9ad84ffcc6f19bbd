package com.dalritro.pipi.wallpaper.textlock.widget

/** 文字锁盘模式：输入文字、设置手势、解锁、已关闭 */
enum class LockViewMode { INPUT_TEXT, DRAW_LINE, UNLOCK, CLOSE }
