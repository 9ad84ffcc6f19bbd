/*
 * Holds one scene, SET_MULTICLASS_WALLPAPER, whose code is its ordinal, 0.
 */
package com.dalritro.pipi.wallpaper.base.enum_class

enum class FunctionScene {
    SET_MULTICLASS_WALLPAPER;

    val code get() = ordinal
}
