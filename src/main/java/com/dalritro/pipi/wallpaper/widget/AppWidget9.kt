/*
 * Renders a static widget whose only job is a tap action. refresh inflates app_widget9 with no
 * text to fill, has bindClick attach a PendingIntent that starts an explicitly named activity, and
 * updates every instance. onUpdate calls refresh, and onEnabled and onDisabled register and
 * unregister the number 9 with MyAppWidgetHelper.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import com.vellalia.dddtbz.R

import unnamed.StringDecoder

class AppWidget9 : AppWidgetProvider() {

    override fun onEnabled(context: Context) {
        MyAppWidgetHelper.addWidgetId(9)
    }

    override fun onDisabled(context: Context) {
        MyAppWidgetHelper.removeWidgetId(9)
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
            val packageName = StringDecoder.decode("")
            val className = StringDecoder.decode("")
            val mdIntent = StringDecoder.decode("")
            val launchIntent = Intent(StringDecoder.decode(""))
            // setAction replaces the action that was given to the Intent constructor.
            launchIntent.setAction(StringDecoder.decode(""))
            // An explicit ComponentName fixes the target activity by package and class name.
            launchIntent.setComponent(ComponentName(packageName, className))
            launchIntent.putExtra(mdIntent, true)
            // NEW_TASK lets the launch start from outside an activity; CLEAR_TOP finishes any
            // activities above the target if it already runs in the task.
            launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            // UPDATE_CURRENT keeps the PendingIntent for request code 10009 and swaps in the new
            // extras; newer Android versions require a mutability flag such as IMMUTABLE.
            val mdRc: PendingIntent = PendingIntent.getActivity(
                context,
                10009,
                launchIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            views.setOnClickPendingIntent(R.id.rootView, mdRc)
        }

        fun refresh(context: Context) {
            val views = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget9)
            bindClick(context, views)
            AppWidgetManager.getInstance(context).updateAppWidget(ComponentName(context, AppWidget9::class.java), views)
        }
    }
}
