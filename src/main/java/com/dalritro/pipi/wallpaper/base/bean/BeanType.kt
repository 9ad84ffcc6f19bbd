/*
 * Kinds whose code is the ordinal, NONE 0 to THEME 3, so reordering changes codes.
 */
package com.dalritro.pipi.wallpaper.base.bean

enum class BeanType {
    NONE, WALLPAPER_DYNAMIC, WALLPAPER_STATIC, THEME;

    val code get() = ordinal
}
