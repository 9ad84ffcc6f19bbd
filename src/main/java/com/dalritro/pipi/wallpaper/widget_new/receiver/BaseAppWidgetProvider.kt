/*
 * Turns system widget callbacks into layout updates and passes them on to NewAppWidgetManager.
 * Subclasses supply a layout, a root view id and a per-widget tap PendingIntent. onUpdate first
 * redraws every given id through updateWidgets, then hands the same ids to NewAppWidgetManager.
 * Delete, enable and disable events are logged and forwarded, and after the base class dispatch
 * every incoming intent also goes to NewAppWidgetManager.onReceive.
 */
package com.dalritro.pipi.wallpaper.widget_new.receiver

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.vellalia.dddtbz.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import unnamed.Logger2
import unnamed.StringDecoder

/**
 * 小部件更新(更新小部件的样式,即布局信息)
 */
abstract class BaseAppWidgetProvider : AppWidgetProvider() {

    /**
     * Adding javaClass to the prefix makes each subclass log under its own class name.
     */
    private val TAG: String = StringDecoder.decode("") + javaClass

    /**
     * 资源布局
     */
    abstract fun getLayoutId(): Int

    /**
     * 根布局
     */
    abstract fun getRootViewId(): Int

    /**
     * 点击
     */
    abstract fun getClickPendingIntent(context: Context, appWidgetId: Int): PendingIntent

    /**
     * Builds a fresh RemoteViews from getLayoutId for each id, attaches that widget's tap intent
     * and pushes it. A null context stops all work. Null ids skip the loop but are still logged. A
     * null manager means the views are built but never sent.
     */
    private fun updateWidgets(
        context: Context?,
        manager: AppWidgetManager?,
        appWidgetIds: IntArray?
    ) {
        if (context == null) {
            return
        }

        if (appWidgetIds != null) {
            for (appWidgetId in appWidgetIds) {
                val views = RemoteViews(context.packageName, getLayoutId())
                // The click target is the imported R.id.rootView, the same id that every shown
                // subclass returns from getRootViewId.
                views.setOnClickPendingIntent(R.id.rootView, getClickPendingIntent(context, appWidgetId))
                manager?.updateAppWidget(appWidgetId, views)
            }
        }

        Logger2.log(TAG, StringDecoder.decode("") + appWidgetIds?.joinToString(StringDecoder.decode("")) + StringDecoder.decode("") + manager)
    }

    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        Logger2.log(TAG, StringDecoder.decode(""))
        Logger2.log(TAG, StringDecoder.decode("") + appWidgetIds?.joinToString(StringDecoder.decode("")))
        // Layouts are redrawn before NewAppWidgetManager sees the update, and its call is skipped
        // when context is null.
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        updateWidgets(context, appWidgetManager, appWidgetIds)

        if (context == null) {
            return
        }

        NewAppWidgetManager.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    /**
     * 当通过长按图标,进行删除将会进行触发
     */
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        Logger2.log(TAG, StringDecoder.decode(""))
        Logger2.log(TAG, StringDecoder.decode("") + appWidgetIds.joinToString(StringDecoder.decode("")))
        // Only the deleted ids are handed over, so NewAppWidgetManager can drop whatever it keeps
        // for them.
        NewAppWidgetManager.removeWidgets(context, appWidgetIds)
    }

    /**
     * 移除小部件
     */
    override fun onDisabled(context: Context) {
        Logger2.log(TAG, StringDecoder.decode(""))
        Logger2.log(TAG, StringDecoder.decode(""))
        // Runs when the last widget of this provider goes away.
        NewAppWidgetManager.onDisabled(context)
    }

    /**
     * 添加小部件
     */
    override fun onEnabled(context: Context) {
        // 第一个小部件
        // 创建自定义小部件的时候进行触发
        Logger2.log(TAG, StringDecoder.decode(""))
        Logger2.log(TAG, StringDecoder.decode(""))
        // Runs when the first widget of this provider is added.
        NewAppWidgetManager.onEnabled(context)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // super dispatches widget actions to onUpdate, onDeleted and the others, so those intents
        // also reach NewAppWidgetManager.onReceive afterwards.
        super.onReceive(context, intent)
        if (context == null) {
            return
        }

        if (intent == null) {
            return
        }

        NewAppWidgetManager.onReceive(context, intent)
    }

    override fun onRestored(context: Context?, oldWidgetIds: IntArray?, newWidgetIds: IntArray?) {
        Logger2.log(TAG, StringDecoder.decode(""))
        Logger2.log(TAG, StringDecoder.decode("") + oldWidgetIds?.joinToString(StringDecoder.decode("")) + StringDecoder.decode("") + newWidgetIds?.joinToString(StringDecoder.decode("")))
        // Old ids are only logged here, and nothing maps them to the new ids in this class.
        super.onRestored(context, oldWidgetIds, newWidgetIds)
    }
}
