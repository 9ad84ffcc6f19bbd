/*
 * Wallpaper kinds whose typeName is just the constant's name.
 */
package com.dalritro.pipi.wallpaper.base

enum class WallpaperEnumType {
    AllWallpaper, VideoWallpaper, ChargeWallpaper, DecorateWallpaper, ThemeWallpaper;

    val typeName get() = name
}
