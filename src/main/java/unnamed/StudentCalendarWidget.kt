/*
 * Draws a student-calendar widget. It inflates a view chosen by the widget's size code and applies
 * the parsed config (or the default) through CalendarStudentViewLogic. It then captures the view
 * at the widget's size into RemoteViews and pushes the result to AppWidgetManager. performUpdate
 * must run first, because it inflates the view and stores it in widgetView, which updateWidget
 * needs. Device-status events carrying one particular key redraw the same stored view.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import com.vellalia.dddtbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.StudentCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.CalendarStudentViewLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StudentCalendarWidget constructor(
    widgetId: Int,
    execConfig: ExecConfig,
) : AbstractWidgetProvider(widgetId, execConfig) {

    /**
     * Null until performUpdate. updateWidget returns without drawing while it is null.
     */
    private var widgetView: View? = null
    private val viewLogic = CalendarStudentViewLogic()

    // A disabled text colour falls back to black
    private fun getTextColor(bean: ColorBean): Int {
        return if (bean.disable) Color.BLACK else bean.color
    }

    private fun updateWidget() {
        val view = widgetView ?: return
        val context = view.context
        // When parseConfig yields null, the default config is used, so later steps always have a
        // config to read.
        val widgetConfig = config.parseConfig(StudentCalendarConfig::class.java)
            ?: StudentCalendarConfig.createDefault()
        val code = config.code
        // Only the 42 code picks the large layout. Every other code, including unknown ones, gets
        // the 22 layout.
        val g = createRemoteViews(
            context,
            if (code == WidgetType.Calender_Student_42.code) R.layout.layout_widget_student_calendar_42 else R.layout.layout_widget_student_calendar_22
        )

        viewLogic.setBackground(context, view, widgetConfig, config)
        viewLogic.updateTexts(view, config)
        // The default config's text colour is passed alongside the configured one.
        viewLogic.updateTextColor(
            view,
            widgetConfig.textColor,
            StudentCalendarConfig.createDefault().textColor
        )
        val size = WidgetHelper.getWidgetSizeFor(context, config)
        val bg = WidgetHelper.captureView(view, size[0], size[1])
        // The two text clocks are coloured on the RemoteViews directly, and turn black when the
        // configured colour is disabled.
        val textColor = getTextColor(widgetConfig.textColor)
        g.setTextColor(R.id.textClock1, textColor)
        g.setTextColor(R.id.textClock2, textColor)
        g.setImageViewBitmap(R.id.ivBg, bg)
        g.setOnClickPendingIntent(R.id.rootView, getPendingIntent(context, widgetId))

        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, g)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        if (event.statusKeys().contains(StringDecoder.decode(""))) {
            updateWidget()
        }
    }

    override fun performUpdate(
        context: Context,
        mAppWidgetManager: AppWidgetManager,
        widgetData: WidgetData,
        execConfig: ExecConfig
    ) {
        val code = this.config.code
        // The 22 code and any unrecognised code both use the 22 view. This matches the RemoteViews
        // layout fallback in updateWidget.
        val layoutId =
            if (code == WidgetType.Calender_Student_22.code) R.layout.view_widget_student_calendar_22 else if (code == WidgetType.Calender_Student_42.code) R.layout.view_widget_student_calendar_42 else R.layout.view_widget_student_calendar_22
        val view = LayoutInflater.from(context).inflate(layoutId, null)
        // Text views are collected from each fresh inflation before it is stored and drawn.
        viewLogic.collectTextViews(view)
        widgetView = view
        updateWidget()
    }
}
