/*
 * Drives the edit preview for the worker calendar widget, where only the text color is editable.
 * The saved WorkerCalendarConfig is parsed once from the host, or a default is created.
 * setupPreview refreshes the day views and binds the layout matching the widget code. Color edits
 * go into the config and are applied through CalendarWorkerViewLogic.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.WorkerCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.CalendarWorkerViewLogic
import unnamed.ExecConfig
import unnamed.WidgetConfigPresenter

class CalendarWorkerEditProvider(config: ExecConfig) : WidgetConfigPresenter(config) {
    private val configLazy: Lazy<WorkerCalendarConfig> = lazy {
        host.parseConfig(WorkerCalendarConfig::class.java) ?: WorkerCalendarConfig.createDefault()
    }
    /**
     * Never edited. Its text color is handed to the view logic next to the chosen one.
     */
    private var config: WorkerCalendarConfig = WorkerCalendarConfig.createDefault()
    private val viewLogic = CalendarWorkerViewLogic()
    private val getConfigValue: WorkerCalendarConfig get() = configLazy.value

    override fun getProviderName(): String = GsonUtils.toJson(getConfigValue)

    /**
     * Only Calendar_Worker_42 uses the 42 layout. All other codes use the 22 preview layout.
     */
    override fun resolveLayoutId(widgetType: String): Int {
        return if (host.code == WidgetType.Calendar_Worker_42.code) {
            R.layout.view_widget_worker_calendar_42
        } else {
            R.layout.layout_widget_worker_calendar_22_preview
        }
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(EditConfig.TextColor(getConfigValue.textColor))
    }

    override fun setupPreview(context: Context) {
        viewLogic.refreshDayViews(rootView)
        // Codes other than Calendar_Worker_22 and Calendar_Worker_42 skip both layout steps. Only
        // the day views are refreshed, and then the text color is applied.
        if (host.code == WidgetType.Calendar_Worker_22.code) {
            viewLogic.updateLayout(context, rootView)
        } else if (host.code == WidgetType.Calendar_Worker_42.code) {
            viewLogic.bindWidget(context, rootView)
        }
        setTextColor3(getConfigValue.textColor)
    }

    override fun setTextColor3(colorBean: ColorBean) {
        getConfigValue.textColor = colorBean
        viewLogic.updateTextColor(rootView, host, getConfigValue.textColor, config.textColor)
    }

    //----------不用//----------
    override fun setBackgroundChoice(colorBean: BackgroundColorChoose) {}

}
