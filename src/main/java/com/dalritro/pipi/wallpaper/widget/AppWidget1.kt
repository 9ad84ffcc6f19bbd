/*
 * Home-screen widget that shows the current time, the date with weekday and lunar text, the
 * battery level and storage figures, and has a click action on its root view. Every refresh goes
 * through updateWidget, which builds a new RemoteViews and pushes it to all instances of this
 * provider at once. onEnabled and onDisabled add and remove the fixed id 1 in MyAppWidgetHelper,
 * the same id used for the click binding.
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
import unnamed.StringDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Implementation of App Widget functionality.
 */
class AppWidget1 : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // There may be multiple widgets active, so update all of them
        for (appWidgetId in appWidgetIds) {
            // updateWidget ignores appWidgetId and updates every instance through the
            // ComponentName, so n ids cause n identical full updates.
            updateWidget(context)
        }
    }

    override fun onEnabled(context: Context) {
        // Called when the first widget is created
        MyAppWidgetHelper.addWidgetId(1)
    }

    override fun onDisabled(context: Context) {
        // Called when the last widget is disabled
        MyAppWidgetHelper.removeWidgetId(1)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
        }
    }

    companion object {

        @JvmField
        val EXTRA_WIDGET_TYPE: String = StringDecoder.decode("")

        private fun bindClickIntent (context: Context, views: RemoteViews) {
            // Binds the helper's click intent to R.id.rootView with widget id 1 and request code
            // 10001.
            MyAppWidgetHelper.bindClickIntent(context, 1, StringDecoder.decode(""), 10001, views, R.id.rootView)
        }

        fun updateWidget(context: Context) {
            // The layout and the battery-bar and storage ids come from the app's own R, while
            // tvTime, tvDate, tvChargeNum and rootView come from the imported R.
            val views = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget1)
            val now = Date()
            val formatTime = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(now)
            val formatDate = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(now)
            // getChineseWeek supplies the weekday name, which is joined to the date and lunar text
            // with single spaces.
            val week = TimeUtils.getChineseWeek(now)
            views.setTextViewText(R.id.tvTime, formatTime)
            views.setTextViewText(R.id.tvDate, formatDate + " " + week + " " + MyAppWidgetHelper.getLunarDateText())
            val batteryPercent = MyAppWidgetHelper.getBatteryPercent()
            // The helper's percent is shown as text, so 85 becomes "85%", and the same value fills
            // a bar whose maximum is 100.
            views.setTextViewText(R.id.tvChargeNum, "$batteryPercent%")
            views.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbCharge, 100, batteryPercent, false)
            // Available storage is shown as the plain toString of the helper's value with no unit
            // added, while the bar below uses the used percent instead.
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvStorageNum, MyAppWidgetHelper.getAvailableStorageSize().toString())
            views.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbStorage, 100, MyAppWidgetHelper.getStorageUsedPercent(), false)
            bindClickIntent(context, views)
            AppWidgetManager.getInstance(context).updateAppWidget(ComponentName(context, AppWidget1::class.java), views)
        }
    }

}
