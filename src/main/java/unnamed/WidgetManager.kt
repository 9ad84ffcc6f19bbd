/*
 * Keeps one BaseRemoteViews per app-widget id in a synchronized map. updateWidget builds and
 * resets it, onWidgetDeleted drops it, and refreshAll refreshes those marked auto-refresh.
 * requestPinWidget asks the launcher to pin the provider matching the bean's code, with a
 * broadcast to AddWidgetReceiver on success.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import com.dalritro.pipi.wallpaper.widget.AddWidgetReceiver
import com.dalritro.pipi.wallpaper.widget.AddWidgetRequestCode
import com.dalritro.pipi.wallpaper.widget.AppIconWidget
import com.dalritro.pipi.wallpaper.widget.AppMoodWidget
import com.dalritro.pipi.wallpaper.widget.AppQuickEntryWidget
import com.dalritro.pipi.wallpaper.widget.AppWeekWidget
import com.dalritro.pipi.wallpaper.widget.WidgetDataService
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews
import java.util.Collections

/** 旧版桌面小组件：按 appWidgetId 持有各自的 RemoteViews，负责绘制、刷新、删除和固定到桌面 */
object WidgetManager {
    private val remoteViewsMap = Collections.synchronizedMap(HashMap<Int, BaseRemoteViews>())

    fun onFirstEnabled(context: Context) {
        context.startService(Intent(context, WidgetDataService::class.java))
    }

    fun updateWidget(context: Context, widgetBean: WidgetBean) {
        remoteViewsMap[widgetBean.appWidgetId] = RemoteViewsFactory.create(context, widgetBean).apply { reset() }
    }

    /** 把桌面上 appWidgetId 的组件换成 widgetBean */
    fun updateWidget(context: Context, appWidgetId: Int, widgetBean: WidgetBean) {
        // The id is written into the bean first, so the views are keyed by the home-screen id.
        widgetBean.appWidgetId = appWidgetId
        updateWidget(context, widgetBean)
    }

    fun onWidgetDeleted(context: Context, appWidgetId: Int) {
        remoteViewsMap.remove(appWidgetId)
    }

    fun refreshAll() {
        // The filtered copy is made under the map's lock, which iterating a synchronized map
        // needs. refresh then runs after the lock is released.
        synchronized(remoteViewsMap) { remoteViewsMap.values.filter { it.isAutoRefresh() } }.forEach { it.refresh() }
    }

    fun requestPinWidget(context: Context, widgetBean: WidgetBean, callback: Callback2<Int>?) {
        // Pinning needs API 26; older devices return without calling callback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = context.getSystemService(AppWidgetManager::class.java)
        // The provider is found by comparing each provider's default bean code with
        // widgetBean.code. If none matches, the method returns silently.
        val provider = listOf(AppIconWidget(), AppWeekWidget(), AppQuickEntryWidget(), AppMoodWidget())
            .firstOrNull { it.getWidgetBean(-1).code == widgetBean.code } ?: return
        if (!manager.isRequestPinAppWidgetSupported) return
        val code = when (provider) {
            is AppIconWidget -> AddWidgetRequestCode.ICON
            is AppWeekWidget -> AddWidgetRequestCode.WEEK
            else -> AddWidgetRequestCode.QUICK_ENTRY
        }
        // FLAG_MUTABLE lets the system add the new widget's id to the broadcast. The request code
        // keeps one PendingIntent per widget kind.
        val successCallback = PendingIntent.getBroadcast(
            context, code.code,
            Intent(context, AddWidgetReceiver::class.java).putExtra(AddWidgetReceiver.EXTRA_REQUEST_CODE, code.code),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )
        manager.requestPinAppWidget(ComponentName(context, provider.javaClass), null, successCallback)
        // 200 is reported once the request is sent, before the user accepts the pin.
        callback?.call(200)
    }
}
