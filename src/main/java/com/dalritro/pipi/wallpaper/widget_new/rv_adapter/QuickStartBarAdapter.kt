/*
 * Renders the quick-start bar widgets. It picks a preview layout and a remote template by widget
 * code, binds up to four saved apps into the layout's app bars, applies the saved background
 * colour and alpha, and pushes a rounded capture of the view to the launcher. For the single-app
 * sizes a tap launches that app directly; every other size, and a single-app widget with no launch
 * intent, uses getPendingIntent.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.widget.ImageView
import com.blankj.utilcode.util.FileUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartBarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.QuickStartAppBar
import com.dalritro.pipi.wallpaper.widget_new.utils.QuickStartWidgetHelper
import unnamed.AbstractWidgetProvider
import unnamed.BackgroundColorUpdater
import unnamed.BgAlphaUpdater
import unnamed.ExecConfig
import unnamed.WidgetData
import unnamed.WidgetHelper

/**
 * 快捷启动栏 适配器：单个应用的 1x2 / 2x1 点击直接打开该应用
 */
class QuickStartBarAdapter(widgetId: Int, execConfig: ExecConfig) :
    AbstractWidgetProvider(widgetId, execConfig, false) {

    override fun performUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetData: WidgetData,
        execConfig: ExecConfig
    ) {
        val code = execConfig.code
        // Any code not listed gets the 22 preview layout.
        val view = LayoutInflater.from(context).inflate(
            when (code) {
                WidgetType.Quick_Start_Bar_12.code -> R.layout.view_widget_quick_start_bar_12_1_preview
                WidgetType.Quick_Start_Bar_21.code -> R.layout.view_widget_quick_start_bar_21_1_preview
                WidgetType.Quick_Start_Bar_42.code -> R.layout.view_widget_quick_start_bar_42_1
                WidgetType.Quick_Start_Bar_44.code -> R.layout.layout_widget_quick_start_bar_44_1_preview
                else -> R.layout.layout_widget_quick_start_bar_22_1_preview
            }, null
        )
        val config = execConfig.parseConfig(QuickStartBarConfig::class.java) ?: QuickStartBarConfig.createForWidgetType(code)
        // The built-in app list serves only to find each saved package's bundled icon; an app not
        // in it gets resId 0.
        val defaults = QuickStartWidgetHelper.getAllAppBeans()
        val bars = listOf(R.id.appBar1, R.id.appBar2, R.id.appBar3, R.id.appBar4)
        // Items map to bars by position, so a fifth item has no bar id and is skipped, and a
        // layout without that id returns null, which skips the bind too. The icon bitmap is
        // decoded from the item's saved path only when that file exists; otherwise it is null.
        config.barItems.forEachIndexed { index, item ->
            val known = defaults.firstOrNull { it.appPackName == item.appPackName }
            view.findViewById<QuickStartAppBar>(bars.getOrNull(index) ?: return@forEachIndexed)?.bindAppBean(
                QuickStartAppBean(
                    item.appPackName, item.appName,
                    bitmap = if (FileUtils.isFileExists(item.getPath())) BitmapFactory.decodeFile(item.getPath()) else null,
                    fileUrl = item.fileUrl, resId = known?.resId ?: 0
                )
            )
        }
        // Layouts without ivBg get no background treatment, and the empty block means this adapter
        // sets no default art.
        view.findViewById<ImageView>(com.vellalia.dddtbz.R.id.ivBg)?.let { ivBg ->
            BackgroundColorUpdater.update(context, ivBg, config.backgroundColor) {}
            BgAlphaUpdater.update(ivBg, config.alpha)
        }

        val remoteViews = createRemoteViews(
            context,
            when (code) {
                WidgetType.Quick_Start_Bar_42.code -> R.layout.layout_widget_custom_remote_temple_42
                WidgetType.Quick_Start_Bar_44.code -> R.layout.layout_widget_custom_remote_temple_44
                else -> R.layout.layout_widget_custom_remote_temple_22
            }
        )
        remoteViews.setImageViewBitmap(com.vellalia.dddtbz.R.id.bg, WidgetHelper.captureRoundedView(view, execConfig))
        // Only the 12 and 21 codes count as single-app; they share the 22 template with the
        // default case.
        val single = code == WidgetType.Quick_Start_Bar_12.code || code == WidgetType.Quick_Start_Bar_21.code
        // The launch target comes from the first saved item only; with no items it is null.
        val launch = config.barItems.firstOrNull()?.let { WidgetHelper.buildShortcutIntent(it.appPackName) }
        remoteViews.setOnClickPendingIntent(
            com.vellalia.dddtbz.R.id.rootView,
            if (single && launch != null) PendingIntent.getActivity(context, widgetId, launch, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            else getPendingIntent(context, widgetId)
        )
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }
}
