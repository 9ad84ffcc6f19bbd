package com.dalritro.pipi.wallpaper.widget_new.utils.airpods

/** AirPods popup styles: the backend widget code of each and its preview picture. */
enum class AirpodsStyleEnum(val widgetCode: String, val resId: Int)
