package com.dalritro.pipi.wallpaper.widget_new.custom_enum

// Where an edit provider's preview is shown.
enum class WidgetProviderScene { WIDGET_DETAIL }
