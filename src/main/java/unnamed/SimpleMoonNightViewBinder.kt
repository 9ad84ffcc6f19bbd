/*
 * bind needs only the clock, while bindWeather takes a fetched result and can run later on the
 * same view, so the date appears before the weather does.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.vellalia.dddtbz.R
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher

// Fills the moon-night super widget: today's date, then the weather when it arrives.
class SimpleMoonNightViewBinder {
    fun bind(view: View) {
        // Refreshed first so that month, day and week reflect today, for example month 3 and day 7
        // show as 3/7.
        CalendarData.refresh()
        view.findViewById<TextView>(R.id.tvDate).text = CalendarData.month + "/" + CalendarData.day
        view.findViewById<TextView>(R.id.tvWeek).text = CalendarData.week
    }

    fun bindWeather(view: View, weather: WeatherFetcher.LocationWeather) {
        val cur = weather.weatherQuery.curWeather
        view.findViewById<TextView>(R.id.tvLocation).text = weather.location.cityAndDistrict()
        // When curWeather is null the temperature reads 0°, and the night icon lookup still runs
        // with a blank condition.
        view.findViewById<TextView>(R.id.tvTemperature).text = "${cur?.temperature ?: 0}°"
        view.findViewById<ImageView>(R.id.ivWeather).setImageResource(IconResolver.getNightIconResId(cur?.skycon ?: ""))
    }
}
