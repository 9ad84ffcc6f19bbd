/*
 * Seven states. TextLockService acts only on FINISH_UNLOCK and ignores the rest.
 */
package com.dalritro.pipi.wallpaper.textlock.widget

/** 文字锁盘回调给页面的状态 */
enum class LockViewState {
    CLICK_TEXT_CELL, CELL_TEXT_CHANGE,
    FINISH_DRAW_LINE_FOR_FIRST, FINISH_DRAW_LINE_FOR_SECOND, ERROR_DRAW_LINE_FOR_SECOND,
    FINISH_UNLOCK, ERROR_UNLOCK
}
