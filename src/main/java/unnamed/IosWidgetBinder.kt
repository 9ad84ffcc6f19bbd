/*
 * Fills an iOS-style widget view. It refreshes CalendarData, then writes month/day, the weekday,
 * the device status maxCount with a percent sign, and today's step count into the text views.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.vellalia.dddtbz.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager

// Fills the iOS-style super widget: date, weekday, battery and today's steps.
class IosWidgetBinder {
    fun bind(view: View) {
        // This must run before the reads below so the date fields are current.
        CalendarData.refresh()
        view.findViewById<TextView>(R.id.tvDate).text = CalendarData.month + "/" + CalendarData.day
        view.findViewById<TextView>(R.id.tvWeek).text = CalendarData.week
        view.findViewById<TextView>(R.id.tvBattery).text = "${NewAppWidgetManager.getDeviceStatus().maxCount}%"
        view.findViewById<TextView>(R.id.tvTodayStep).text = StepCountStore.getTodaySteps().toString()
    }
}
