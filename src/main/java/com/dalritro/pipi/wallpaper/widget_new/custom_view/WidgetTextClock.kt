/*
 * Fills in the clock text once at construction by formatting the current time with the chosen
 * pattern, in the view's time zone if one is set, otherwise in the default zone.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import android.widget.TextClock
import java.util.Calendar
import java.util.TimeZone

open class WidgetTextClock @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = -1
) : TextClock(context, attrs, defStyle) {
    init {
        updateTime()
    }

    private fun updateTime() {
        val use24HourFormat = this.is24HourModeEnabled()
        var formatString: CharSequence? = this.format24Hour
        val format12HourString = this.format12Hour
        // With both patterns null, the text is left unchanged. In 24-hour mode format24Hour is
        // used, falling back to format12Hour when it is null. Otherwise format12Hour wins when
        // present, else format24Hour stays. Example: 24-hour mode, format24Hour null, format12Hour
        // "h:mm" gives "h:mm".
        if (formatString != null || format12HourString != null) {
            if (use24HourFormat) {
                if (formatString == null) {
                    formatString = format12HourString
                }
            } else if (format12HourString != null) {
                formatString = format12HourString
            }
            val calendar: Calendar
            if (this.timeZone != null) {
                calendar =
                    Calendar.getInstance(TimeZone.getTimeZone(this.timeZone))
            } else {
                calendar = Calendar.getInstance()
            }
            calendar.setTimeInMillis(System.currentTimeMillis())
            this.setText(DateFormat.format(formatString, calendar))
        }
    }
}
