/*
 * Single-constant enum, All, whose code is its name.
 */
package com.dalritro.pipi.wallpaper.base.ab.pipi

enum class PiPiABEnum {
    All;

    val code get() = name
}
