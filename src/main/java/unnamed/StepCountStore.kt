/*
 * Stores a single step record in shared preferences as a date and a count joined into one string.
 * It reports the count only when that date is today.
 */
package unnamed

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import java.text.SimpleDateFormat
import java.util.Locale

object StepCountStore {
    private val PREFS_NAME = StringDecoder.decode("")
    private val KEY_STEPS = StringDecoder.decode("")
    private val SEPARATOR = StringDecoder.decode("")

    /**
     * 保存日期与步数
     */
    @JvmStatic
    fun saveSteps(date: String, steps: Int) {
        // Each save overwrites the previous record. The date must use the pattern that
        // getTodaySteps parses.
        SPUtils.getInstance(PREFS_NAME).put(KEY_STEPS, "$date$SEPARATOR$steps")
    }

    /**
     * 获取今日步数
     */
    @JvmStatic
    fun getTodaySteps(): Int {
        val format = SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault())
        val value = SPUtils.getInstance(PREFS_NAME).getString(KEY_STEPS) ?: return 0
        val split = value.split(SEPARATOR)
        // A missing key, fewer than two parts, a date other than today or a non-numeric count all
        // give 0. A record for today with the count part "850" gives 850.
        if (2 > split.size) return 0
        val date = split[0]
        val steps = split[1]
        if (TimeUtils.isToday(date, format)) {
            return steps.toIntOrNull() ?: 0
        }
        return 0
    }
}
