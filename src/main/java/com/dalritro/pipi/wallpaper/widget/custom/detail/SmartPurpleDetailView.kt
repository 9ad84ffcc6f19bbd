/*
 * Builds the smart-purple preview from two stacked layouts, binds them, and passes each successful
 * weather result to a new binder's bindWeather.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import unnamed.SmartPurpleViewBinder

class SmartPurpleDetailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    override fun setupChildViews() {
        inflateAndAddView(R.layout.view_super_widget_smart_purple_46_1)
        inflateAndAddView(R.layout.layout_super_widget_smart_purple_46_1)
        // Bound after both layouts are added so views from either one can be found.
        SmartPurpleViewBinder().bind(this)
    }

    override fun onWeatherLoaded(weather: WeatherFetcher.LocationWeather) {
        super.onWeatherLoaded(weather)
        SmartPurpleViewBinder().bindWeather(this, weather)
    }
}
