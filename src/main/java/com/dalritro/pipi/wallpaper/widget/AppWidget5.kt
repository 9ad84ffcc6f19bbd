/*
 * Keeps a time and date widget current. onUpdate, or any caller of update, rebuilds the
 * RemoteViews with the present clock time and date, binds the click, and pushes the views to the
 * provider's instances in one call.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.widget.RemoteViews
import com.blankj.utilcode.util.TimeUtils
import com.dalritro.pipi.wallpaper.R
import unnamed.StringDecoder
import java.util.Date

/** 2x2 时间日期小组件 */
class AppWidget5 : AppWidgetProvider() {

    override fun onEnabled(context: Context) {
        // The same id 5 is passed in onEnabled, onDisabled and bindClickIntent.
        MyAppWidgetHelper.addWidgetId(5)
    }

    override fun onDisabled(context: Context) {
        MyAppWidgetHelper.removeWidgetId(5)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        update(context)
    }

    companion object {
        fun update(context: Context) {
            val views = RemoteViews(context.packageName, R.layout.app_widget5)
            val now = Date()
            views.setTextViewText(R.id.tvTime, TimeUtils.date2String(now, "HH:mm"))
            views.setTextViewText(R.id.tvDate, TimeUtils.date2String(now, "MM/dd") + " " + TimeUtils.getChineseWeek(now))
            MyAppWidgetHelper.bindClickIntent(context, 5, StringDecoder.decode(""), 10005, views, R.id.rootView)
            // Updating by ComponentName covers every placed instance of this provider, so the ids
            // given to onUpdate are not needed.
            AppWidgetManager.getInstance(context).updateAppWidget(ComponentName(context, AppWidget5::class.java), views)
        }
    }
}
