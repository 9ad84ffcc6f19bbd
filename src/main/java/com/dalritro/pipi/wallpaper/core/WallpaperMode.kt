/*
 * Two wallpaper modes, SINGLE and MULTICLASS, carrying no extra data.
 */
package com.dalritro.pipi.wallpaper.core

enum class WallpaperMode { SINGLE, MULTICLASS }
