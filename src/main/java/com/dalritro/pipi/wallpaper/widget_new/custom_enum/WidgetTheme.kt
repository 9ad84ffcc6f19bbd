package com.dalritro.pipi.wallpaper.widget_new.custom_enum

// The two theme styles a widget can be switched between.
enum class WidgetTheme { THEME1, THEME2 }
