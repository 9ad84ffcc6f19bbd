/*
 * Works out a countdown to a saved date and shows it on a widget view, along with the text color,
 * background alpha and background image. calculateCountdown turns the saved time and cycle code
 * into the next target date and a signed day count. updateText is its only caller, and it also
 * stores that count in remainingDays. The other update methods do not depend on the countdown:
 * each one finds its own child views and passes the styling to shared updater helpers.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.vellalia.dddtbz.R
import com.dalritro.pipi.wallpaper.widget_new.bean.MemorialDayConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.BackgroundColorUpdater
import unnamed.BgAlphaUpdater
import unnamed.StringDecoder
import unnamed.TextColorUpdater
import unnamed.WidgetHelper
import java.util.Calendar
import kotlin.math.abs

class MemorialDayViewLogic{

    /**
     * Signed day count from the most recent updateText call, or 0 before any call. It is negative
     * when the target is before today, which can happen when there is no cycle.
     */
    var remainingDays: Int = 0

    /**
     * Returns the formatted target date and the number of whole days from today to it. cycleTime
     * chooses the rule: 3 repeats weekly on the saved weekday, 1 yearly, 2 monthly, and any other
     * value uses the saved time unchanged.
     */
    private fun calculateCountdown(setting: EditConfig.MemorialDaySetting): Pair<String, Int> {
        val calendar = Calendar.getInstance()
        val targetDate: Calendar

        when (setting.cycleTime) {
            3 -> { // 星期周期循环
                val tarCalendar = Calendar.getInstance()
                tarCalendar.timeInMillis = setting.time
                val tarDayOfWeek = tarCalendar.get(Calendar.DAY_OF_WEEK)
                val todayDayOfWeek = calendar[Calendar.DAY_OF_WEEK]
                targetDate = Calendar.getInstance()
                // 如果目标日的星期已经过了，就设置为下一周的这一天
                if (todayDayOfWeek > tarDayOfWeek) {
                    targetDate.add(Calendar.WEEK_OF_YEAR, 1)
                }
                targetDate.set(Calendar.DAY_OF_WEEK, tarDayOfWeek)
            }
            1 -> { // 年度循环
                targetDate = Calendar.getInstance()
                targetDate.timeInMillis = setting.time
                targetDate.set(Calendar.YEAR, calendar[Calendar.YEAR])
                // This compares full timestamps before the time fields are zeroed below. So a
                // saved 10 March seen on 20 May moves to 10 March of next year.
                if (targetDate.timeInMillis < calendar.timeInMillis) {
                    targetDate.add(Calendar.YEAR, 1)
                }
            }
            2 -> { // 月度循环
                targetDate = Calendar.getInstance()
                targetDate.timeInMillis = setting.time
                val targetDay = targetDate.get(Calendar.DAY_OF_MONTH)
                val currentDay = calendar[Calendar.DAY_OF_MONTH]
                targetDate.set(Calendar.YEAR, calendar[Calendar.YEAR])
                // 今天已超过目标日
                if (currentDay > targetDay) {
                    val maxDayOfMonth: Int = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                    if (maxDayOfMonth > targetDay) {
                        // A month value of 12 carries over into January of the next year because
                        // Calendar is lenient by default.
                        targetDate.set(Calendar.MONTH, calendar[Calendar.MONTH] + 1)
                    } else {
                        // 当月天数不足时，按月份向后调整
                        var i: Int = 1
                        while (targetDate.getActualMaximum(Calendar.DAY_OF_MONTH) > targetDay) {
                            targetDate.set(Calendar.MONTH, calendar[Calendar.MONTH] + i)
                            i++
                        }
                    }
                } else {
                    targetDate.set(Calendar.MONTH, calendar[Calendar.MONTH])
                }
            }
            else -> { // 无循环
                targetDate = Calendar.getInstance()
                targetDate.timeInMillis = setting.time
            }
        }

        // 重置时分秒，只比较日期
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        targetDate[Calendar.HOUR_OF_DAY] = 0
        targetDate[Calendar.MINUTE] = 0
        targetDate[Calendar.SECOND] = 0
        targetDate[Calendar.MILLISECOND] = 0

        // 计算时间差（天数）
        val diffMillis: Long = targetDate.timeInMillis - calendar.timeInMillis
        // Both calendars are at midnight, so the division gives whole days. For example, a target
        // 3 days ahead gives 259,200,000 / 86,400,000 = 3, and a date 2 days past gives -2.
        val diffDays = diffMillis / (1000 * 60 * 60 * 24)
        // 格式化目标日期字符串
        val targetDateString: String = TimeUtils.millis2String(targetDate.timeInMillis, StringDecoder.decode(""))
        return Pair(targetDateString, diffDays.toInt())
    }

    /**
     * Collects every TextView in the view tree. Each one goes to TextColorUpdater along with a
     * lambda that applies config.textColor.color directly.
     */
    fun updateTextColor(view: View, context: Context, config: MemorialDayConfig) {
        val views = ArrayList<TextView>()
        WidgetHelper.collectTextViews(view, views)
        views.forEach {
            TextColorUpdater.update(it, config.textColor) {
                it.setTextColor(config.textColor.color)
            }
        }
    }

    fun updateAlpha(view: View, context: Context, config: MemorialDayConfig) {
        val ivBg = view.findViewById<ImageView>(R.id.ivBg)
        BgAlphaUpdater.update(ivBg, config.alpha)
    }

    fun updateText(view: View, context: Context, config: MemorialDayConfig) {
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        val tvDayNumber = view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvDayNumber)
        val tvMemorialDay = view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvMemorialDay)
        val data = calculateCountdown(config.memorialSetting)
        val prefix = if (data.second < 0) "" else ""
        tvTitle.text = config.text.text + StringDecoder.decode(prefix)
        // The number is shown without a sign, so -2 and 2 both show "2". Only remainingDays keeps
        // the sign.
        tvDayNumber.text = abs(data.second).toString()
        tvMemorialDay.text = data.first
        remainingDays = data.second
    }

    /**
     * If BackgroundColorUpdater calls back, the lambda puts defaultConfig's background resource on
     * ivBg.
     */
    fun updateBackground(view: View, context: Context, config: MemorialDayConfig,defaultConfig: MemorialDayConfig) {
        val ivBg = view.findViewById<ImageView>(R.id.ivBg)
        BackgroundColorUpdater.update(context, ivBg, config.backgroundColor) {
            ivBg.setImageResource(defaultConfig.backgroundColor.resId)
        }
    }
}
