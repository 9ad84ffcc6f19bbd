/*
 * Renders a widget showing time, date, weekday and lunar date. refresh reads one Date, formats
 * time and date with Locale.CHINA, takes the weekday from TimeUtils and the lunar text from
 * MyAppWidgetHelper, and writes each into its own text view. It then binds the click action and
 * updates every instance of this provider. onUpdate calls refresh, and onEnabled and onDisabled
 * register and unregister the number 7 with MyAppWidgetHelper.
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

class AppWidget7 : AppWidgetProvider() {

    override fun onEnabled(context: Context) {
        // Runs when the first instance of this widget is placed; onDisabled runs when the last one
        // is removed.
        MyAppWidgetHelper.addWidgetId(7)
    }

    override fun onDisabled(context: Context) {
        MyAppWidgetHelper.removeWidgetId(7)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            refresh(context)
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
    }

    companion object {
        @JvmField
        val tag = StringDecoder.decode("")

        private fun bindClick(context: Context, views: RemoteViews) {
            MyAppWidgetHelper.bindClickIntent(context, 7, StringDecoder.decode(""), 10007, views, R.id.rootView)
        }

        fun refresh(context: Context) {
            val views = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget7)
            val currentDate = Date()
            val hourMin = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(currentDate)
            val dataCN = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(currentDate)
            // getChineseWeek gives the weekday name in Chinese, which goes into its own view here
            // rather than being joined to the date as in AppWidget6.
            val weeksName = TimeUtils.getChineseWeek(currentDate)


            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvAppWeightTime, hourMin)
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvAppWeightDate, dataCN)
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvAppWeightWeek, weeksName)
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvAppWeightCalendar, MyAppWidgetHelper.getLunarDateText())

            bindClick(context, views)
            AppWidgetManager.getInstance(context).updateAppWidget(ComponentName(context, AppWidget7::class.java), views)
        }
    }
}
