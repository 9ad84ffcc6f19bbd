/*
 * Two payment types: code is the ordinal (WX 0, ALI 1) and des is the name.
 */
package com.dalritro.pipi.wallpaper.base.enum_class

enum class PayType {
    WX, ALI;

    val code get() = ordinal
    val des get() = name
}
