/*
 * Drives a student calendar widget view by choosing a weekday-dependent background image and
 * weekday-dependent texts, and by recoloring its text views. Both setBackground and updateTexts
 * read today's day from Calendar and map it to one of six slots, with Saturday and Sunday sharing
 * the last slot. The two mappings use different bases, 1 to 6 for background names and 0 to 5 for
 * table indexes. The text-view list is state shared between collectTextViews and updateTextColor,
 * so collecting must happen first or the recolor loop runs over an empty list.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.StudentCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import java.util.Calendar
import unnamed.ExecConfig
import unnamed.StringDecoder
import unnamed.TextColorUpdater
import unnamed.WidgetHelper

/**
 * 学生日历逻辑处理
 */
class CalendarStudentViewLogic {
    /**
     * Holds the TextViews gathered from the last view passed to collectTextViews; updateTextColor
     * reads only this list.
     */
    private val textViews = java.util.ArrayList<TextView>()

    fun collectTextViews(view: View) {
        // Clearing first keeps repeated calls from mixing in views of an earlier layout or adding
        // the same view twice.
        textViews.clear()
        WidgetHelper.collectTextViews(view, textViews)
    }

    fun updateTextColor(view: View, colorBean: ColorBean, textColorBean: ColorBean) {
        textViews.forEach {
            // Each collected view goes to TextColorUpdater along with colorBean, and the supplied
            // block sets textColorBean's color.
            TextColorUpdater.update(it, colorBean) {
                it.setTextColor(textColorBean.color)
            }
        }
    }

    fun setBackground(context: Context, view: View, config: StudentCalendarConfig, execConfig: ExecConfig) {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so Monday to Friday become 1 to 5
        // and both weekend days become 6. For example, Wednesday (4) gives 3, which is appended to
        // the resource name.
        val index = when (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
            2 -> 1  //周一
            3 -> 2  //周二
            4 -> 3  //周三
            5 -> 4  //周四
            6 -> 5  //周五
            else -> 6   //周六、周日
        }
        // The name prefix depends on the boy flag and the widget code, and the first matching
        // branch wins. Any code other than the two student sizes falls through to the last branch.
        // getIdentifier returns 0 when no resource matches the name, type and package.
        val backgroundId = context.resources.getIdentifier(
            if (config.isBoy && execConfig.code == WidgetType.Calender_Student_42.code) {
                StringDecoder.decode("") + index
            } else if (config.isBoy && execConfig.code == WidgetType.Calender_Student_22.code) {
                StringDecoder.decode("") + index
            } else if (execConfig.code == WidgetType.Calender_Student_42.code) {
                StringDecoder.decode("") + index
            } else {
                StringDecoder.decode("") + index
            },
            StringDecoder.decode(""),
            context.packageName
        )
        view.findViewById<ImageView>(R.id.ivViewBg)?.setImageResource(backgroundId)
    }

    /**
     * Six entries, one per slot of updateTexts' zero-based weekday index.
     */
    private val titles = listOf(
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
    )

    /**
     * Six rows of four strings, with the row picked by weekday slot and one string per tvText
     * view. pinyinTexts below has the same shape for the tvPinyin views.
     */
    private val dayTexts = listOf(
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
    )

    private val pinyinTexts = listOf(
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
    )


    //更新文字
    fun updateTexts(view: View, execConfig: ExecConfig) {
        // Uses the same weekday mapping as setBackground but zero-based, so it can index the
        // six-entry tables directly. For example, Wednesday (4) gives 2.
        val index = when (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
            2 -> 0  //周一
            3 -> 1  //周二
            4 -> 2  //周三
            5 -> 3  //周四
            6 -> 4  //周五
            else -> 5   //周六、周日
        }
        // Only the two student widget codes write any text, and any other code leaves the view
        // unchanged. The safe calls skip views that the inflated layout lacks.
        if (execConfig.code == WidgetType.Calender_Student_22.code) {
            view.findViewById<TextView>(com.vellalia.dddtbz.R.id.tvTitle)?.text = titles[index]
        } else if (execConfig.code == WidgetType.Calender_Student_42.code) {
            view.findViewById<TextView>(R.id.tvText1)?.text = dayTexts[index][0]
            view.findViewById<TextView>(R.id.tvText2)?.text = dayTexts[index][1]
            view.findViewById<TextView>(R.id.tvText3)?.text = dayTexts[index][2]
            view.findViewById<TextView>(R.id.tvText4)?.text = dayTexts[index][3]

            view.findViewById<TextView>(R.id.tvPinyin1)?.text = pinyinTexts[index][0]
            view.findViewById<TextView>(R.id.tvPinyin2)?.text = pinyinTexts[index][1]
            view.findViewById<TextView>(R.id.tvPinyin3)?.text = pinyinTexts[index][2]
            view.findViewById<TextView>(R.id.tvPinyin4)?.text = pinyinTexts[index][3]
        }
    }
}
