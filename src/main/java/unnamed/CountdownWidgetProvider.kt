/*
 * Shows the number of days left in the year as a widget image. An off-screen layout gets its
 * day-count text, is captured as a bitmap at the widget's size, and is set into a RemoteViews
 * whose root opens the intent from WidgetHelper.buildWidgetIntent. performUpdate caches the
 * Context and draws. A DeviceStatusEvent redraws when its list holds the matching tag, but only
 * after a Context has been cached.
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

class CountdownWidgetProvider(appWidgetId: Int, config: ExecConfig) :
    AbstractWidgetProvider(appWidgetId, config) {

    /**
     * The context is null until performUpdate runs, and refreshViews returns early while it is.
     */
    private var cachedContext: Context? = null

    private fun refreshViews() {
        val context = cachedContext
        if (context == null) return

        val signinView = LayoutInflater.from(context)
            .inflate(R.layout.view_super_widget_mianchaodahai_46_1, null)
        val tvLeftDay = signinView.findViewById<TextView>(R.id.tvLeftDay)
        // The remaining-day count is appended to a decoded prefix to form the label text.
        val remainingDaysInYear = MyAppWidgetHelper.getRemainingDaysInYear()
        tvLeftDay.text = StringDecoder.decode("")+remainingDaysInYear+""

        val remoteViews = createRemoteViews(
            context,
            R.layout.layout_super_widget_mianchaodahai_46_1
        )

        // getWidgetSizeFor returns the width at index 0 and the height at index 1, which size the
        // captured bitmap.
        val sizes = WidgetHelper.getWidgetSizeFor(context, config)
        val width = sizes[0]
        val height = sizes[1]
        val bitmap = WidgetHelper.captureView(signinView, width, height)
        remoteViews.setImageViewBitmap(R.id.ivBg, bitmap)

        // The request code is widgetId plus 1000; for example, widget 12 uses 1012.
        val pendingIntent = PendingIntent.getActivity(
            context, widgetId + 1000,
            WidgetHelper.buildWidgetIntent(),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        remoteViews.setOnClickPendingIntent(R.id.rootView, pendingIntent)

        // 主动调用AppWidgetManager更新Widget UI
        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(deviceStatusMsg: DeviceStatusEvent) {
        // Redraws once for each matching tag, so a list that contains the tag twice redraws twice.
        for (tag in deviceStatusMsg.statusList) {
            if (tag == StringDecoder.decode("")) {
                refreshViews()
            }
        }
    }

    override fun performUpdate(context: Context, appWidgetManager: AppWidgetManager, widget: WidgetData, config: ExecConfig) {
        cachedContext = context
        refreshViews()
    }
}
