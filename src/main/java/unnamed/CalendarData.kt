/*
 * Shared holder of the current date and time in the forms the widgets print. Fields stay empty or
 * zero until refresh() runs, and they keep the values of the last call.
 */
package unnamed

import java.util.Calendar

// Today's date and time as the widgets print them; refresh() reads the clock again.
object CalendarData {
    var year = ""
    var month = ""
    var day = ""
    var hour = ""
    var minute = ""
    var second = ""
    var week = ""
    var weekDay = 0
    var dayOfYear = 0
    var weekOfYear = 0

    fun refresh() {
        val c = Calendar.getInstance()
        year = c.get(Calendar.YEAR).toString()
        // Calendar.MONTH counts from 0, so one is added and January gives "1".
        month = (c.get(Calendar.MONTH) + 1).toString()
        day = c.get(Calendar.DAY_OF_MONTH).toString()
        // Hour, minute and second go through DateNumberFormatter, while year, month and day are
        // plain toString, so month 3 stays "3".
        hour = DateNumberFormatter.format(c.get(Calendar.HOUR_OF_DAY))
        minute = DateNumberFormatter.format(c.get(Calendar.MINUTE))
        second = DateNumberFormatter.format(c.get(Calendar.SECOND))
        // weekDay uses Calendar's numbering, Sunday = 1 to Saturday = 7.
        weekDay = c.get(Calendar.DAY_OF_WEEK)
        // The weekday name comes from WidgetHelper, not from this Calendar instance.
        week = WidgetHelper.getWeekdayName()
        dayOfYear = c.get(Calendar.DAY_OF_YEAR)
        weekOfYear = c.get(Calendar.WEEK_OF_YEAR)
    }
}
