/*
 * Drives the edit preview for the student calendar widget, which offers a gender choice and a text
 * color. The saved StudentCalendarConfig is parsed once from the host, or a default is created.
 * Edits mutate that config. Drawing is delegated to CalendarStudentViewLogic, whose text views
 * must be collected before colors are applied.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.StudentCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.CalendarStudentViewLogic
import unnamed.ExecConfig
import unnamed.WidgetConfigPresenter

class CalendarStudentEditProvider(config: ExecConfig) : WidgetConfigPresenter(config) {
    /**
     * Lazily parsed once, with a null result replaced by the default. Edits then mutate this
     * instance, which getProviderName serializes.
     */
    private val configLazy: Lazy<StudentCalendarConfig> = lazy {
        host.parseConfig(StudentCalendarConfig::class.java) ?: StudentCalendarConfig.createDefault()
    }
    /**
     * Never edited. Its text color is passed to the view logic alongside the chosen one.
     */
    private var config: StudentCalendarConfig = StudentCalendarConfig.createDefault()
    private val viewLogic = CalendarStudentViewLogic()
    private val getConfigValue: StudentCalendarConfig get() = configLazy.value

    override fun getProviderName(): String = GsonUtils.toJson(getConfigValue)

    override fun resolveLayoutId(widgetType: String): Int {
        // Only Calender_Student_42 gets the 42 layout. Every other code, whatever it is, gets the
        // 22 layout.
        return if (host.code == WidgetType.Calender_Student_42.code) {
            R.layout.layout_widget_student_calendar_42_preview
        } else {
            R.layout.layout_widget_student_calendar_22_preview
        }
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.StudentGender(getConfigValue.gender),
            EditConfig.TextColor(getConfigValue.textColor)
        )
    }

    override fun setupPreview(context: Context) {
        // Text views are collected first so that setTextColor3 at the end has views to color.
        viewLogic.collectTextViews(rootView)
        viewLogic.setBackground(context, rootView, getConfigValue, host)
        viewLogic.updateTexts(rootView, host)
        setTextColor3(getConfigValue.textColor)
    }

    /**
     * The incoming size is stored as the gender value, and the background is redrawn from the
     * updated config.
     */
    override fun setIconSize(size: Int) {
        super.setIconSize(size)
        getConfigValue.gender = size
        val context = rootView.context
        viewLogic.setBackground(context, rootView, getConfigValue, host)
    }

    override fun setTextColor3(colorBean: ColorBean) {
        getConfigValue.textColor = colorBean
        viewLogic.updateTextColor(rootView, colorBean, config.textColor)
    }

    //----------不用//----------
    override fun setBackgroundChoice(colorBean: BackgroundColorChoose) {}

}
