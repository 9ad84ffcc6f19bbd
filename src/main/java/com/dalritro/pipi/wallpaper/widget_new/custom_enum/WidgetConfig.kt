package com.dalritro.pipi.wallpaper.widget_new.custom_enum

// Kind of setting a widget offers (WidgetSettings.getWidgetConfig); the code names none yet.
enum class WidgetConfig
