/*
 * Four notification buttons, each with a fixed id 1 to 4.
 */
package com.dalritro.pipi.wallpaper.notification.operate

/** 运营通知栏按钮 */
enum class PendingIntentEnum(val id: Int) {
    Sound(1),
    SwitchPreview(2),
    TimeSwitchPreview(3),
    LayoutBackground(4)
}
