/*
 * Draws a worker calendar home-screen widget in one of two layouts, the _42 one or the _22 one.
 * Each render inflates an offscreen view and has CalendarWorkerViewLogic fill in the days, layout
 * and text colour. The view is then captured as a bitmap and pushed into RemoteViews.
 * performUpdate chooses the layout from the exec config's code. Device-status events later rerun
 * the same layout through widgetView, the only state shared between the two entry points.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.vellalia.dddtbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.WorkerCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.CalendarWorkerViewLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CalendarWorkerWidget(widgetId: Int, execConfig: ExecConfig) : AbstractWidgetProvider(widgetId, execConfig) {
    private val calendarLogic = CalendarWorkerViewLogic()
    /**
     * The most recently rendered preview view. Event-driven refreshes borrow its context, so it
     * stays null and events are ignored until one render has finished.
     */
    private var widgetView: View? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        // Reacts only when one specific change type is present. If nothing has rendered yet, the
        // handler returns at the next line.
        if (event.getChangedTypes().contains(StringDecoder.decode(""))) {
            val context = widgetView?.context ?: return
            val appWidgetManager = AppWidgetManager.getInstance(context)

            // Events carry no exec config, so the layout is chosen from the inherited config
            // instead.
            if (config.code == WidgetType.Calendar_Worker_42.code) {
                updateCalendar42(context, appWidgetManager, config)
            } else {
                updateCalendar22(context, appWidgetManager, config)
            }
        }
    }

    override fun performUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetData: WidgetData,
        execConfig: ExecConfig
    ) {
        if (execConfig.code == WidgetType.Calendar_Worker_42.code) {
            updateCalendar42(context, appWidgetManager, execConfig)
        } else {
            updateCalendar22(context, appWidgetManager, execConfig)
        }
    }

    private fun updateCalendar22(
        context: Context,
        appWidgetManager: AppWidgetManager,
        execConfig: ExecConfig
    ) {
        val previewView = LayoutInflater.from(context).inflate(R.layout.view_widget_worker_calendar_22, null)

        // First, refresh/bind the view
        calendarLogic.refreshDayViews(previewView)

        // This local shadows the inherited config and falls back to defaults when parsing yields
        // null. The this.config passed below still refers to the inherited object.
        val config = config.parseConfig(WorkerCalendarConfig::class.java) ?: WorkerCalendarConfig.createDefault()

        // Update Layout
        calendarLogic.updateLayout(context, previewView)

        // Apply Text Color
        calendarLogic.updateTextColor(
            previewView,
            this.config,
            config.textColor,
            WorkerCalendarConfig.createDefault().textColor
        )

        // Stored after binding, so a later event refresh reuses this view's context.
        widgetView = previewView

        val remoteViews = createRemoteViews(context, R.layout.layout_widget_worker_calendar_22)

        // The first two entries are passed to captureView as the two size arguments of the bitmap.
        val widgetSizes = WidgetHelper.getWidgetSizeFor(context, execConfig)
        val bitmap = WidgetHelper.captureView(
            previewView,
            widgetSizes[0],
            widgetSizes[1]
        )

        // Resolve TextColor for Clock
        val textColor = resolveTextColor(config.textColor)

        // The clock views belong to the RemoteViews layout itself, not the captured background, so
        // their colour is set here separately.
        remoteViews.setTextColor(R.id.textClock1, textColor)
        remoteViews.setTextColor(R.id.textClock2, textColor)

        remoteViews.setImageViewBitmap(R.id.ivBg, bitmap)
        remoteViews.setOnClickPendingIntent(R.id.rootView, getPendingIntent(context, widgetId))

        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }

    /**
     * A disabled colour becomes opaque black (0xFF000000, alpha 255). Otherwise the configured
     * ARGB int is used unchanged.
     */
    private fun resolveTextColor(colorBean: ColorBean): Int {
        return if (colorBean.disable) 0xFF000000.toInt() else colorBean.color
    }

    private fun updateCalendar42(
        context: Context,
        appWidgetManager: AppWidgetManager,
        execConfig: ExecConfig
    ) {
        val previewView = LayoutInflater.from(context).inflate(R.layout.view_widget_worker_calendar_42, null)

        calendarLogic.refreshDayViews(previewView)

        val config = config.parseConfig(WorkerCalendarConfig::class.java) ?: WorkerCalendarConfig.createDefault()

        // Unlike the _22 path, this one calls bindWidget instead of updateLayout and sets no clock
        // colours.
        calendarLogic.bindWidget(context, previewView)
        calendarLogic.updateTextColor(previewView, this.config, config.textColor, WorkerCalendarConfig.createDefault().textColor)

        widgetView = previewView

        val remoteViews = createRemoteViews(context, R.layout.layout_widget_worker_calendar_42)

        val widgetSizes = WidgetHelper.getWidgetSizeFor(context, execConfig)
        val bitmap = WidgetHelper.captureView(
            previewView,
            widgetSizes[0],
            widgetSizes[1]
        )

        remoteViews.setImageViewBitmap(R.id.ivBg, bitmap)
        remoteViews.setOnClickPendingIntent(R.id.rootView, getPendingIntent(context, widgetId))

        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }
}
