/*
 * Drives a widget that counts down the working week: it switches between a weekday and a weekend
 * layout, fills in this week's Monday-to-Friday dates, and picks a per-weekday image, title and
 * title margins. bindWidget and updateLayout each map today to an index from 1 (Monday) to 6
 * (weekend), which selects resources looked up by name. Text colouring reads dayViews, which
 * refreshDayViews fills from the view tree. refreshDayViews must therefore run on the current
 * views before updateTextColor, or colours go to stale views or to none.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimensionPixelSize2
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import java.util.Calendar
import unnamed.ExecConfig
import unnamed.StringDecoder
import unnamed.TextColorUpdater
import unnamed.WidgetHelper

/**
 * 日历上班族
 */
class CalendarWorkerViewLogic {

    /**
     * Makes a paler, brighter variant of a colour in HSV space: hue 200, saturation 0.8, value 0.5
     * becomes saturation 0.6, value 0.7, with the same hue. Color.HSVToColor(hsv) returns an
     * opaque colour, so any alpha in the input is dropped.
     */
    private fun adjustColor(color: Int): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        hsv[1] -= 0.2f // S-0.2
        hsv[2] += 0.2f // V+0.2
        return Color.HSVToColor(hsv)
    }

    /**
     * Holds the TextViews gathered by refreshDayViews; only updateTextColor reads it.
     */
    private val dayViews = mutableListOf<TextView>()

    // 固定的周标题
    private val weekTitles = listOf(
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
    )

    /**
     * 获取本周从周日开始的 7 天日期（月份与日期拼接）
     */
    private fun getWeekDates(): List<String> {
        // firstDayOfWeek is set before DAY_OF_WEEK so that Sunday resolves to the start of the
        // current week. With a locale whose weeks start on Monday, the same call would land on the
        // following Sunday.
        val calendar = Calendar.getInstance()
        calendar.firstDayOfWeek = Calendar.SUNDAY

        // 获取本周的周日
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
        // 从周日开始往下排 7天
        val dates = mutableListOf<String>()
        // Produces seven entries, from index 0 (Sunday) to index 6 (Saturday). Calendar months are
        // 0-based, hence the +1. Month and day are joined with no separator, so 3 March gives "33"
        // and 12 March gives "312". Adding one day at a time rolls over month ends: 30 April is
        // followed by "51".
        for (i in 0 until 7) {
            val month = calendar.get(Calendar.MONTH) + 1
            val day = calendar.get(Calendar.DATE)
            dates.add("$month$day")
            calendar.add(Calendar.DATE, 1)
        }
        return dates
    }


    /**
     * On Saturday or Sunday it shows the weekend group and returns without touching the dates, the
     * image or the countdown.
     */
    fun bindWidget(context: Context, view: View) {
        val calendar = Calendar.getInstance()
        val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)

        val workDayGroup = view.findViewById<ConstraintLayout>(R.id.clWorkDay)
        val weekendGroup = view.findViewById<ConstraintLayout>(R.id.clWeekends)

        if (dayOfWeek == Calendar.SUNDAY || dayOfWeek == Calendar.SATURDAY) {
            workDayGroup.visibility = View.GONE
            weekendGroup.visibility = View.VISIBLE
            return
        }

        workDayGroup.visibility = View.VISIBLE
        weekendGroup.visibility = View.GONE

        // 1. 获取本周（从周日开始）的日期字符串（不含年份）
        val weekDates = getWeekDates()

        // 2. 更新 5 个日期 TextView
        for (i in 1..5) {
            // Each date TextView is found by a decoded name plus the index 1..5. getIdentifier
            // returns 0 when nothing matches, so missing views are skipped. Index i reads
            // weekDates[i], which runs from Monday (1) to Friday (5).
            val resId = context.resources.getIdentifier(
                StringDecoder.decode("")+i,
                StringDecoder.decode(""),
                context.packageName
            )
            if (resId != 0) {
                view.findViewById<TextView?>(resId)?.text = weekDates[i]
            }
        }

        // Only Monday to Friday reach this point, so here the index is 1..5.
        val imageIndex = when (dayOfWeek) {
            Calendar.MONDAY    -> 1
            Calendar.TUESDAY   -> 2
            Calendar.WEDNESDAY -> 3
            Calendar.THURSDAY  -> 4
            Calendar.FRIDAY    -> 5
            else               -> 6
        }
        // The image resource is resolved by name from a decoded prefix followed by the index.
        val imageResName = StringDecoder.decode("")+ imageIndex
        val imageId = context.resources.getIdentifier(
            imageResName,
            StringDecoder.decode(""),
            context.packageName
        )

        // 4. 找到 ImageView 并设置
        view.findViewById<ImageView?>(R.id.ivImage)?.setImageResource(imageId)

        // 剩余天数：周一→4，周二→3，周三→2，周四→1，周五→0
        val daysLeft = 5 - imageIndex

        // 3. 更新 tvUntilFriday 显示的剩余天数
        view.findViewById<TextView?>(R.id.tvUntilFriday)?.apply {
            // daysLeft is 5 minus the weekday index, so Wednesday gives 5 - 3 = 2. Friday gives 0
            // and shows a fixed text instead of a count.
            text = if (daysLeft == 0) {
                StringDecoder.decode("")
            } else {
                "${StringDecoder.decode("")}${daysLeft}${""}"
            }
        }
    }

    /**
     * Chooses colours by the widget code in execConfig; any other code changes nothing. Both
     * branches see only the views collected by the last refreshDayViews call.
     */
    fun updateTextColor(
        parentView: View,
        execConfig: ExecConfig, primaryColor: ColorBean, defaultColor: ColorBean
    ) {
        // For the 22 variant, every collected TextView gets primaryColor, and the callback passed
        // to TextColorUpdater.update sets defaultColor.color.
        if (execConfig.code == WidgetType.Calendar_Worker_22.code) {
            // 处理 Calendar_Worker_22 的文本颜色
            dayViews.forEach {
                TextColorUpdater.update(it, primaryColor) {
                    it.setTextColor(defaultColor.color)
                }
            }
        } else if (execConfig.code == WidgetType.Calendar_Worker_42.code) {
            // 处理 Calendar_Worker_42 的文本颜色
            val context =parentView.context
            // For the 42 variant, the five date TextView ids are resolved by name as in
            // bindWidget; any name that does not resolve becomes 0.
            val textViewIds = (1..5).map { index ->
                context.resources.getIdentifier(
                    StringDecoder.decode("") + index,
                    StringDecoder.decode(""),
                    context.packageName
                )
            }
            // Collected views that are not date views keep primaryColor, with defaultColor as the
            // callback colour.
            val allViews = mutableListOf<TextView>()
            for (view in dayViews) {
                if (!textViewIds.contains(view.id)) {
                    allViews += view
                }
            }
            allViews.forEach {
                TextColorUpdater.update(it, primaryColor) {
                    it.setTextColor(defaultColor.color)
                }
            }
            // Date views get the lighter adjustColor variant, which keeps primaryColor's disable
            // flag. Their callback parses a fixed decoded colour string.
            val secondaryPrimaryColor: ColorBean =
                ColorBean(adjustColor(primaryColor.color), primaryColor.disable)
            textViewIds.forEach { id ->
                val textView = parentView.findViewById<TextView>(id)
                // Date views are looked up in parentView directly, so they are coloured even when
                // dayViews does not hold them.
                if (textView != null) {
                    TextColorUpdater.update(textView, secondaryPrimaryColor) {
                         textView.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    }
                }
            }
        }
    }

    /**
     * Clearing first stops repeated calls from adding duplicate entries.
     */
    fun refreshDayViews(parentView: View) {
        dayViews.clear()
        WidgetHelper.collectTextViews(parentView, dayViews)
    }

    /**
     * 更新布局
     */
    fun updateLayout(context: Context, parentView: View) {
        // Recomputes the weekday with the same 1..6 mapping as bindWidget; Saturday and Sunday
        // both map to 6.
        val calendar = Calendar.getInstance()
        val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)

        val imageIndex = when (dayOfWeek) {
            Calendar.MONDAY    -> 1
            Calendar.TUESDAY   -> 2
            Calendar.WEDNESDAY -> 3
            Calendar.THURSDAY  -> 4
            Calendar.FRIDAY    -> 5
            else               -> 6
        }

        // 根据星期几显示对应的背景图
        val imageResName = StringDecoder.decode("")+ imageIndex
        val imageId = context.resources.getIdentifier(
            imageResName,
            StringDecoder.decode(""),
            context.packageName
        )

        // The background is set before the early returns below, so it still updates when the root
        // layout or the title view is missing.
        parentView.findViewById<ImageView?>(R.id.ivViewBg)?.setImageResource(imageId)

        val constraintLayout = parentView.findViewById<ConstraintLayout>(R.id.clRootView)
        if (constraintLayout == null) return

        val tvWeekTitle = parentView.findViewById<TextView>(com.vellalia.dddtbz.R.id.tvTitle)
        if (tvWeekTitle == null) return
        // 设置 ConstraintLayout 的约束
        val constraintSet = ConstraintSet()
        // Cloning copies the layout's current constraints, so that applying the set changes only
        // the title margins set below.
        constraintSet.clone(constraintLayout)  // 克隆现有布局

        // 根据不同的星期几，设置不同的边距
        val leftDP: Int
        // The values from getDimensionPixelSize2 go to ConstraintSet.setMargin, which takes
        // pixels. Wednesday, Thursday and Friday share one set of margins; Monday, Tuesday and the
        // weekend each have their own.
        val topDP: Int
        val rightDP: Int
        val bottomDP: Int
        when (dayOfWeek) {
            Calendar.MONDAY -> {
                leftDP = context.getDimensionPixelSize2(R.dimen.pipi_dp_70)
                topDP =context.getDimensionPixelSize2(R.dimen.pipi_dp_59)
                rightDP =context.getDimensionPixelSize2(R.dimen.pipi_dp_26)
                bottomDP =context.getDimensionPixelSize2(R.dimen.pipi_dp_70)
            }

            Calendar.TUESDAY -> {
                leftDP = context.getDimensionPixelSize2(R.dimen.pipi_dp_81)
                topDP =context.getDimensionPixelSize2(R.dimen.pipi_dp_76)
                rightDP =context.getDimensionPixelSize2(R.dimen.pipi_dp_9)
                bottomDP =context.getDimensionPixelSize2(R.dimen.pipi_dp_44)
            }

            Calendar.WEDNESDAY -> {
                leftDP = context.getDimensionPixelSize2(R.dimen.pipi_dp_14)
                topDP =context.getDimensionPixelSize2(R.dimen.pipi_dp_75)
                rightDP =context.getDimensionPixelSize2(R.dimen.pipi_dp_76)
                bottomDP =context.getDimensionPixelSize2(R.dimen.pipi_dp_45)
            }
            Calendar.THURSDAY -> {
                leftDP = context.getDimensionPixelSize2(R.dimen.pipi_dp_14)
                topDP =context.getDimensionPixelSize2(R.dimen.pipi_dp_75)
                rightDP =context.getDimensionPixelSize2(R.dimen.pipi_dp_76)
                bottomDP =context.getDimensionPixelSize2(R.dimen.pipi_dp_45)
            }
            Calendar.FRIDAY -> {
                leftDP = context.getDimensionPixelSize2(R.dimen.pipi_dp_14)
                topDP =context.getDimensionPixelSize2(R.dimen.pipi_dp_75)
                rightDP =context.getDimensionPixelSize2(R.dimen.pipi_dp_76)
                bottomDP =context.getDimensionPixelSize2(R.dimen.pipi_dp_45)
            }
            else -> {
                leftDP = context.getDimensionPixelSize2(R.dimen.pipi_dp_39)
                topDP =context.getDimensionPixelSize2(R.dimen.pipi_dp_63)
                rightDP =context.getDimensionPixelSize2(R.dimen.pipi_dp_57)
                bottomDP =context.getDimensionPixelSize2(R.dimen.pipi_dp_66)
            }
        }
        //用 ConstraintSet 直接修改约束
        constraintSet.setMargin(com.vellalia.dddtbz.R.id.tvTitle, ConstraintSet.START, leftDP)
        // Margins go into the set because applyTo replaces the view's constraint margins with
        // those held in the set.
        constraintSet.setMargin(com.vellalia.dddtbz.R.id.tvTitle, ConstraintSet.TOP, topDP)
        constraintSet.setMargin(com.vellalia.dddtbz.R.id.tvTitle, ConstraintSet.END, rightDP)
        constraintSet.setMargin(com.vellalia.dddtbz.R.id.tvTitle, ConstraintSet.BOTTOM, bottomDP)

        // 应用约束集
        constraintSet.applyTo(constraintLayout)

        // The same index picks the title: Tuesday uses weekTitles[1], and both weekend days use
        // weekTitles[5], the last of its six entries.
        val tvWeekTitleContent =weekTitles[imageIndex - 1]
        tvWeekTitle.text = tvWeekTitleContent


        // 请求重新布局
        tvWeekTitle.requestLayout()
    }

}
