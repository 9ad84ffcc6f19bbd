/*
 * Inflates its card layout into itself once; each setter then looks up its target child by id on
 * every call and writes to it.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R

/** The AirPods card of the popup: title, subtitle and battery level. */
class AirpodsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    init {
        LayoutInflater.from(context).inflate(R.layout.view_airpods_card, this)
    }

    fun setTitle(title: String) {
        findViewById<TextView>(R.id.tvAirpodsTitle).text = title
    }

    fun setSubtitle(subtitle: String) {
        findViewById<TextView>(R.id.tvAirpodsSubtitle).text = subtitle
    }

    fun setBatteryLevel(level: Int, charging: Boolean) {
        findViewById<ProgressBar>(R.id.pbAirpodsBattery).progress = level
        // Charging adds a plus after the percent, so 80 while charging reads 80% +; the bar takes
        // the same level.
        findViewById<TextView>(R.id.tvAirpodsBattery).text = if (charging) "$level% +" else "$level%"
    }
}
