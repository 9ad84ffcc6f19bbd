/*
 * Renders a clock-style home screen widget. refresh builds RemoteViews from the app_widget6
 * layout, writes a time text and a date-plus-weekday text from one Date, attaches the click action
 * through MyAppWidgetHelper and pushes the views to all instances of this provider. onUpdate calls
 * refresh, while onEnabled and onDisabled register and unregister the number 6 with
 * MyAppWidgetHelper. The texts are a snapshot and change only when refresh runs again.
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

class AppWidget6 : AppWidgetProvider() {

    override fun onEnabled(context: Context) {
        MyAppWidgetHelper.addWidgetId(6)
    }

    override fun onDisabled(context: Context) {
        MyAppWidgetHelper.removeWidgetId(6)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            // refresh ignores the id and updates every instance through ComponentName, so each
            // pass of the loop pushes the same views.
            refresh(context)
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
        }
    }

    companion object {
        @JvmField
        val tag = StringDecoder.decode("")

        private fun bindClick(context: Context, views: RemoteViews) {
            MyAppWidgetHelper.bindClickIntent(context, 6, StringDecoder.decode(""), 10006, views, R.id.rootView)
        }

        fun refresh(context: Context) {
            val views = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget6)
            // One Date feeds both formats, so the time and the date text cannot disagree across
            // midnight.
            val currentDate = Date()
            val hourMin = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(currentDate)
            val dataCN = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(currentDate)
            val weeksName = TimeUtils.getChineseWeek(currentDate)

            views.setTextViewText(R.id.tvTime, hourMin)
            views.setTextViewText(R.id.tvDate, dataCN + " " + weeksName)

            bindClick(context, views)
            AppWidgetManager.getInstance(context).updateAppWidget(ComponentName(context, AppWidget6::class.java), views)
        }
    }
}
