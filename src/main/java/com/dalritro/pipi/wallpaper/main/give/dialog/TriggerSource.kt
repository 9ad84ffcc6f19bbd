/*
 * Three trigger sources with integer codes 1 to 3 in declaration order.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

/** 新用户礼包弹窗的触发来源，sourceName 随打点上报 */
enum class TriggerSource(val sourceName: Int) {
    NewUserHome(1),
    FloatView(2),
    FirstSetUpWallpaper(3)
}
