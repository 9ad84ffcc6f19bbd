/*
 * Forwards home-screen widget lifecycle callbacks to WidgetManager: the first enable runs its
 * first-enable hook, each update asks the subclass for a WidgetBean for every passed widget id and
 * hands it over, and each deleted id is reported one at a time.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

import unnamed.WidgetManager

abstract class BaseAppWidget : AppWidgetProvider() {

    override fun onEnabled(context: Context) {
        WidgetManager.onFirstEnabled(context)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            WidgetManager.updateWidget(context, getWidgetBean(appWidgetId))
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        appWidgetIds.forEach {
            WidgetManager.onWidgetDeleted(context, it)
        }
    }

    override fun onDisabled(context: Context) {
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

    /**
     * Called once per id during onUpdate, so it must return a bean for every id the host passes.
     */
    abstract fun getWidgetBean(appWidgetId: Int): WidgetBean
}
