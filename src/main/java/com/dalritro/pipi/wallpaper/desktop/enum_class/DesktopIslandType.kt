/*
 * Two plain constants, DATE and CHARGE, carrying no extra data.
 */
package com.dalritro.pipi.wallpaper.desktop.enum_class

/** 灵动岛显示类型：日期 / 充电 */
enum class DesktopIslandType {
    DATE,
    CHARGE
}
