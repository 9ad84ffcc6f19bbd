package com.dalritro.pipi.wallpaper.main.ad

/** Stored times of MainActivityAdManage: today's stay on the main page, last interstitial start. */
enum class TimeType {
    todayTime, adStartTime;

    val typeName: String get() = name
}
