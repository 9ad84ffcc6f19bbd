/*
 * Holds current temperatures, sky condition and comfort readings; every field is nullable and
 * falls back to 0 or a string when omitted.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
data class WeatherQueryCurWeather(
    val temperature: Int? = 0,
    val apparentTemperature: Int? = 0,
    val skycon: String? = "",
    val skyconDes: String? = "",
    val temperatureMax: Int? = 0,
    val temperatureMin: Int? = 0,
    val comfortLevel: String? = StringDecoder.decode(""),
    val comfortDes: String? = ""
)
