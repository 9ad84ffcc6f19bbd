/*
 * Renders a year-countdown widget. refresh puts the count from
 * MyAppWidgetHelper.getRemainingDaysInYear into tvDay and today's date, formatted with
 * Locale.CHINA, into tvDate. It then binds the click action and updates every instance of this
 * provider. onUpdate calls refresh; onEnabled and onDisabled register and unregister the number 8
 * with MyAppWidgetHelper.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import com.vellalia.dddtbz.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import unnamed.StringDecoder

class AppWidget8 : AppWidgetProvider() {

    override fun onEnabled(context: Context) {
        MyAppWidgetHelper.addWidgetId(8)
    }

    override fun onDisabled(context: Context) {
        MyAppWidgetHelper.removeWidgetId(8)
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
        for (appWidgetId in appWidgetIds) {
        }
    }

    companion object {
        @JvmField
        val tag = StringDecoder.decode("")

        private fun bindClick(context: Context, views: RemoteViews) {
            // 8 and 10008 follow the same per-widget numbering as the other providers, which keeps
            // this widget's values distinct from theirs.
            MyAppWidgetHelper.bindClickIntent(context, 8, StringDecoder.decode(""), 10008, views, R.id.rootView)
        }

        fun refresh(context: Context) {
            val views = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget8)
            val currentDate = Date()
            val dataCN = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(currentDate)

            // toString turns the count into the CharSequence that setTextViewText needs; the count
            // is read at refresh time, so it changes only when refresh runs again.
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvDay, MyAppWidgetHelper.getRemainingDaysInYear().toString())
            views.setTextViewText(R.id.tvDate, dataCN)

            bindClick(context, views)
            AppWidgetManager.getInstance(context).updateAppWidget(ComponentName(context, AppWidget8::class.java), views)
        }
    }
}
