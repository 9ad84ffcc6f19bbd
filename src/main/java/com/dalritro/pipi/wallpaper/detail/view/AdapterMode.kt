package com.dalritro.pipi.wallpaper.detail.view

/** What the detail pages show: the wallpaper info, the text-lock editor or the decorate entry. */
enum class AdapterMode { COMMON, TEXT_LOCK, DECORATE }
