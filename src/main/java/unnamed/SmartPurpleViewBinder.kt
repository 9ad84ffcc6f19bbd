/*
 * bind fills the date and battery from local data at once, and bindWeather later adds location,
 * temperature and a day icon to the same view.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.vellalia.dddtbz.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher

// Fills the smart-purple super widget: date, battery, then the weather when it arrives.
class SmartPurpleViewBinder {
    fun bind(view: View) {
        // Refreshed first so the date fields reflect today, for example month 12 and day 1 show as
        // 12/1.
        CalendarData.refresh()
        view.findViewById<TextView>(R.id.tvDate).text = CalendarData.month + "/" + CalendarData.day
        view.findViewById<TextView>(R.id.tvWeek).text = CalendarData.week
        // The battery text shows maxCount from the device status with a percent sign, for example
        // 85 becomes 85%.
        view.findViewById<TextView>(R.id.tvBattery).text = "${NewAppWidgetManager.getDeviceStatus().maxCount}%"
    }

    fun bindWeather(view: View, weather: WeatherFetcher.LocationWeather) {
        val cur = weather.weatherQuery.curWeather
        view.findViewById<TextView>(R.id.tvLocation).text = weather.location.cityAndDistrict()
        // A null curWeather shows 0°, and the day icon lookup below still runs with a blank
        // condition.
        view.findViewById<TextView>(R.id.tvTemperature).text = "${cur?.temperature ?: 0}°"
        view.findViewById<ImageView>(R.id.ivWeather).setImageResource(IconResolver.getDayIconResId(cur?.skycon ?: ""))
    }
}
