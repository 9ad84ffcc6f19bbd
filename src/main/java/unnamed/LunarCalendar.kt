/*
 * Converts dates with ICU's ChineseCalendar and builds names from indexed character tables.
 */
package unnamed

import android.icu.util.ChineseCalendar
import java.util.GregorianCalendar

/** 公历转农历（android.icu 的 ChineseCalendar），及农历月、日的中文名 */
object LunarCalendar {
    private const val MONTHS = "正二三四五六七八九十冬腊"
    private const val DIGITS = "一二三四五六七八九十"

    /** 返回 [农历年, 月, 日, 是否闰月(1/0)] */
    fun solarToLunar(year: Int, month: Int, day: Int): IntArray {
        val lunar = ChineseCalendar()
        // Takes a month from 1 to 12, while GregorianCalendar counts from 0, hence month - 1.
        lunar.timeInMillis = GregorianCalendar(year, month - 1, day).timeInMillis
        return intArrayOf(
            lunar.get(ChineseCalendar.EXTENDED_YEAR) - 2637, lunar.get(ChineseCalendar.MONTH) + 1,
            lunar.get(ChineseCalendar.DAY_OF_MONTH), lunar.get(ChineseCalendar.IS_LEAP_MONTH)
        )
    }

    /** 农历某年某月（非闰月）的天数 */
    fun getDaysInMonth(year: Int, month: Int): Int {
        val lunar = ChineseCalendar()
        // clear() drops the current time, so fields left unset take their defaults rather than
        // today's values.
        lunar.clear()
        lunar.set(ChineseCalendar.EXTENDED_YEAR, year + 2637)
        lunar.set(ChineseCalendar.MONTH, month - 1)
        // Leap months are never measured; the regular month with that number is used.
        lunar.set(ChineseCalendar.IS_LEAP_MONTH, 0)
        lunar.set(ChineseCalendar.DAY_OF_MONTH, 1)
        return lunar.getActualMaximum(ChineseCalendar.DAY_OF_MONTH)
    }

    /**
     * Takes a month from 1 to 12; 12 with isLeap gives 闰腊月, and a value outside that range throws.
     */
    fun getMonthName(month: Int, isLeap: Boolean): String = (if (isLeap) "闰" else "") + MONTHS[month - 1] + "月"

    fun getLunarDayName(day: Int): String = when {
        // Day 3 gives 初三, 15 gives 十五 and 23 gives 廿三; any day of 30 or more gives 三十, and day 0
        // or below throws.
        day <= 10 -> "初" + DIGITS[day - 1]
        day < 20 -> "十" + DIGITS[day - 11]
        day == 20 -> "二十"
        day < 30 -> "廿" + DIGITS[day - 21]
        else -> "三十"
    }
}
