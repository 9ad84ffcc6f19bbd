/*
 * Holds the text colour for the worker-calendar widget. createDefault gives black text, with the
 * second ColorBean argument set to true.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

/**
 * 打工日历的配置
 */
@Keep
data class WorkerCalendarConfig(
    /**
     * 字体颜色
     */
    var textColor: ColorBean,
) {

    companion object {

        /**
         * 创建默认配置
         */
        fun createDefault() = WorkerCalendarConfig(ColorBean(Color.BLACK, true))

    }

}
