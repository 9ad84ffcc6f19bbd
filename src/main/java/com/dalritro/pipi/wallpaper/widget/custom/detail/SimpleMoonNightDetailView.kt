/*
 * Builds the simple moon-night preview from two stacked layouts and redraws its weather part when
 * the base class delivers a successful forecast.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import unnamed.SimpleMoonNightViewBinder

class SimpleMoonNightDetailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    override fun setupChildViews() {
        inflateAndAddView(R.layout.view_super_widget_simple_moonnight_46_1)
        inflateAndAddView(R.layout.layout_super_widget_simple_moonnight_46_1)
        SimpleMoonNightViewBinder().bind(this)
    }

    override fun onWeatherLoaded(weather: WeatherFetcher.LocationWeather) {
        // Runs only after fetchWeather was called and the fetch succeeded; failures never reach
        // here.
        super.onWeatherLoaded(weather)
        // Uses a new binder, not the one from setup.
        SimpleMoonNightViewBinder().bindWeather(this, weather)
    }

}
