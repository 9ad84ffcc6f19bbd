/*
 * Drives a home-screen widget showing the clock, a date line with the weekday and lunar date, and
 * battery and storage levels. The companion's updateWidget collects these values into one
 * RemoteViews and pushes it to all instances of this provider. onUpdate triggers that refresh.
 * onEnabled and onDisabled register or unregister widget number 3 with MyAppWidgetHelper.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.blankj.utilcode.util.TimeUtils
import com.vellalia.dddtbz.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.StringDecoder

class AppWidget3 : AppWidgetProvider() {

    companion object {
        @JvmField
        val tag = StringDecoder.decode("")

        /**
         * Rebuilds every field on each call, because views given to updateAppWidget replace the
         * host's current content.
         */
        fun updateWidget(context: Context) {
            val views = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget3)

            // A single Date keeps the time and date texts on the same instant. Locale.CHINA fixes
            // the formatting regardless of device settings.
            val now = Date()
            val timeText = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(now)
            val dateText = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(now)
            val weekText = TimeUtils.getChineseWeek(now)

            views.setTextViewText(R.id.tvTime, timeText)
            // Unlike the other two widgets, the date line also carries the lunar date text from
            // MyAppWidgetHelper after the weekday.
            views.setTextViewText(R.id.tvDate, "$dateText $weekText ${MyAppWidgetHelper.getLunarDateText()}")
            // One reading feeds both the label, for example "57%", and a bar whose maximum is 100,
            // so the percentage is the fill directly.
            val batteryPercent = MyAppWidgetHelper.getBatteryPercent()
            views.setTextViewText(R.id.tvChargeNum, "$batteryPercent%")
            views.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbCharge, 100, batteryPercent, false)

            // The label shows free space and the bar shows used space, so they move in opposite
            // directions.
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvStorageNum, "${MyAppWidgetHelper.getAvailableStorageSize()}")
            views.setProgressBar(
                com.dalritro.pipi.wallpaper.R.id.pbStorage,
                100,
                MyAppWidgetHelper.getStorageUsedPercent(),
                false
            )

            bindRootClick(context, views)

            // Addressing the provider's ComponentName updates every placed instance of this widget
            // in one call.
            AppWidgetManager.getInstance(context).updateAppWidget(
                ComponentName(context, AppWidget3::class.java),
                views
            )
        }

        /**
         * 让根视图可点击
         */
        private fun bindRootClick(context: Context, views: RemoteViews) {
            // Widget number 3 and base request code 10003 separate this widget's click setup from
            // the 2/10002 and 4/10004 pairs used by the other providers.
            MyAppWidgetHelper.bindClickIntent(
                context = context,
                widgetNo = 3,
                businessAction = StringDecoder.decode(""),
                baseReqCode = 10003,
                remoteViews = views,
                rootViewId = R.id.rootView
            )
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // The loop repeats the whole update once per id without reading the id, since each call
        // already reaches all instances.
        appWidgetIds.forEach {
            updateWidget(context)
        }
    }

    /**
     * These run for the first instance added and the last one removed, so number 3 is held by the
     * helper only while this widget exists somewhere.
     */
    override fun onEnabled(context: Context) { MyAppWidgetHelper.addWidgetId(3) }
    override fun onDisabled(context: Context) { MyAppWidgetHelper.removeWidgetId(3) }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        appWidgetIds.forEach { }
    }

    /**
     * Delegating to super.onReceive lets the framework dispatch update, enable, disable and delete
     * broadcasts to the overrides above.
     */
    override fun onReceive(context: Context?, intent: Intent?) { super.onReceive(context, intent)
    }
}
