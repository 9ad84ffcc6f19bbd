/*
 * Holds the gender code and text color for a student calendar widget.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

/**
 * 学生日历组件配置。
 */
@Keep
data class StudentCalendarConfig(
    var gender: Int,
    var textColor: ColorBean
) {
    /**
     * Only gender code 0 counts as a boy; any other value gives false.
     */
    val isBoy: Boolean
        get() = gender == 0

    companion object {
        fun createDefault(): StudentCalendarConfig {
            return StudentCalendarConfig(0, ColorBean(0xFF000000.toInt(), true))
        }
    }
}
