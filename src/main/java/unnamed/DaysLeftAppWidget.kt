/*
 * Shows a home-screen widget with the number of days left in the year. It writes the count into an
 * inflated view, captures that view as a bitmap sized for the widget, and sends the bitmap through
 * RemoteViews along with a tap action that opens an activity. performUpdate stores the context and
 * then draws. Later device-status events redraw using the stored context, so an event that arrives
 * before the first update does nothing.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView

import com.vellalia.dddtbz.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DaysLeftAppWidget(widgetId: Int, config: ExecConfig) :
    AbstractWidgetProvider(widgetId, config) {

    private var context: Context? = null

    override fun performUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        data: WidgetData,
        config: ExecConfig
    ) {
        this.context = context
        refreshView()
    }

    /**
     * Runs on the main thread because refreshView inflates views. It redraws once for every entry
     * that matches, so a list holding the matching status twice causes two redraws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        for (status in event.statuses) {
            when (status) {
                StringDecoder.decode("") -> {
                    refreshView()
                }
            }
        }
    }

    private fun refreshView() {
        val context = this.context ?: return
        // This view is never attached to a parent; it exists only to be drawn into the bitmap
        // below.
        val view = LayoutInflater.from(context).inflate(R.layout.view_super_widget_weiniwu_46_1, null)
        val tvLeftDay = view.findViewById<TextView>(R.id.tvLeftDay)
        tvLeftDay.text = MyAppWidgetHelper.getRemainingDaysInYear().toString()
        val rvLeft = createRemoteViews(context, R.layout.layout_super_widget_weiniwu_46_1)
        val widgetHelper = WidgetHelper
        // rect[0] and rect[1] are used as the bitmap's width and height.
        val rect = widgetHelper.getWidgetSizeFor(context, config)
        val leftBg = widgetHelper.captureView(view, rect[0], rect[1])
        rvLeft.setImageViewBitmap(R.id.ivBg, leftBg)
        val intentLeft = widgetHelper.buildWidgetIntent()
        // The request code is widgetId + 1000, so each widget gets its own PendingIntent.
        // FLAG_UPDATE_CURRENT lets a repeated refresh replace that PendingIntent's extras.
        rvLeft.setOnClickPendingIntent(
            R.id.rootView,
            PendingIntent.getActivity(
                context,
                widgetId + 1000,
                intentLeft,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )

        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(widgetId, rvLeft)
    }
}
