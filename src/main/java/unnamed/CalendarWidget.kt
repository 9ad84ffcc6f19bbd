/*
 * Renders a week-strip calendar widget by drawing an ordinary view, turning it into a bitmap and
 * pushing that bitmap to the home screen. performUpdate stores the context and calls
 * renderCalendar, and matching device status events call it again. renderCalendar fills the seven
 * weekday labels, moves the arrow under today's label, writes the remaining days, adds a click
 * intent and updates the widget. appContext is the only shared state, so nothing renders before
 * the first performUpdate.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.vellalia.dddtbz.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 多日历的小组件
 */
class CalendarWidget(i: Int, config: ExecConfig) : AbstractWidgetProvider(i,config) {
    /**
     * Set only by performUpdate; until then renderCalendar returns at once, so an event that
     * arrives first draws nothing.
     */
    private var appContext: Context? = null

    // 监听设备状态变化，匹配时刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        // The widget re-renders once for each matching key, so two matching keys in one event
        // render it twice.
        event.changedKeys.forEach { code ->
            if (code == StringDecoder.decode("")) {
                renderCalendar()
            }
        }
    }

    private fun renderCalendar() {
        val context = appContext ?: return

        val root = LayoutInflater.from(context).inflate(R.layout.view_super_widget_taikongren_46_1, null)
        CalendarData.refresh()
        val today: String = CalendarData.day
        // Index 0 and any index above 6 go to the Sunday label, so a seven-day list that starts on
        // Sunday fills each label once.
        val calendar = WidgetHelper.getWeekDays()
        calendar.forEachIndexed { index, day ->
            val id = when (index) {
                1 -> R.id.tvMonday
                2 -> R.id.tvTuesday
                3 -> R.id.tvWednesday
                4 -> R.id.tvThursday
                5 -> R.id.tvFirday
                6 -> R.id.tvSaturday
                else -> R.id.tvSunday
            }
            root.findViewById<TextView>(id).text = day.toString()
            // Each day is compared as text with CalendarData.day, which is read just after
            // refresh().
            if (day.toString() == today) {
                // The target view name ends in index + 1, so index 3 looks up the name ending in
                // 4; getIdentifier gives 0 when no such view exists.
                val viewName = StringDecoder.decode("") + (index + 1)
                val viewId = root.context.resources.getIdentifier(viewName, StringDecoder.decode(""), root.context.packageName)
                val constraintSet = ConstraintSet()
                // The cast throws ClassCastException if the inflated root is not a
                // ConstraintLayout.
                val constraintLayout = root as ConstraintLayout
                constraintSet.clone(constraintLayout)
                // The start and end links centre the arrow on today's label, and the top link
                // places it just below.
                constraintSet.connect(R.id.ivArrow, ConstraintSet.START, viewId, ConstraintSet.START)
                constraintSet.connect(R.id.ivArrow, ConstraintSet.END, viewId, ConstraintSet.END)
                constraintSet.connect(R.id.ivArrow, ConstraintSet.TOP, viewId, ConstraintSet.BOTTOM)
                constraintSet.applyTo(constraintLayout)
            }
        }
        // 剩余天数
        root.findViewById<TextView>(R.id.tvLeftDay).text = MyAppWidgetHelper.getRemainingDaysInYear().toString()
        // The inflated view is never attached; it is only drawn into the bitmap that these
        // RemoteViews carry.
        val remoteViews = createRemoteViews(context, R.layout.layout_super_widget_taikongren_46_1)
        // size[0] is used as the width and size[1] as the height of the captured bitmap.
        val size = WidgetHelper.getWidgetSizeFor(context, config)
        remoteViews.setImageViewBitmap(
            R.id.ivBg, WidgetHelper.captureView(root, size[0], size[1])
        )
        // Request code widgetId + 1000 keeps each widget's PendingIntent separate, and
        // FLAG_UPDATE_CURRENT replaces the extras of an existing one.
        remoteViews.setOnClickPendingIntent(
            R.id.rootView, PendingIntent.getActivity(
                context, widgetId+1000, WidgetHelper.buildWidgetIntent(), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
    }

    override fun performUpdate(context: Context, appWidgetManager: AppWidgetManager, widgetData: WidgetData, config: ExecConfig) {
        appContext = context
        renderCalendar()
    }
}
