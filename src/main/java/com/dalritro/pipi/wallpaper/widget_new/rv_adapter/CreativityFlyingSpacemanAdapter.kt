/*
 * Draws the flying-spaceman widget. It inflates the shared 22 template view and sets its bg
 * ImageView's colour and alpha from CreativityConfig, using the per-code default when parsing
 * returns null. The view is captured into a bitmap sized by the exec config. That bitmap becomes
 * the background of the spaceman layout, which gets a tap intent and is then pushed. Only the
 * final layout differs from the ferris-wheel adapter.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import unnamed.AbstractWidgetProvider
import unnamed.BackgroundColorUpdater
import unnamed.BgAlphaUpdater
import unnamed.ExecConfig
import unnamed.WidgetData
import unnamed.WidgetHelper

/**
 * 飞行宇航员 适配器
 */
class CreativityFlyingSpacemanAdapter(widgetId: Int, execConfig: ExecConfig) :
    AbstractWidgetProvider(widgetId, execConfig, false) {

    override fun performUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetData: WidgetData,
        execConfig: ExecConfig
    ) {
        // The view has no parent and is never shown, and it only provides pixels for the bitmap.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_widget_custom_remote_temple_22, null)

        // 解析配置
        val config = execConfig.parseConfig(CreativityConfig::class.java) ?:
        CreativityConfig.forWidgetCode(execConfig.code)
        val defaultConfig = CreativityConfig.forWidgetCode(execConfig.code)

        // This ImageView lives in the template view, and the RemoteViews' own bg receives the
        // bitmap later.
        val bg = view.findViewById<ImageView>(com.vellalia.dddtbz.R.id.bg)
        BackgroundColorUpdater.update(context, bg,
            config.backgroundColor) {
            bg.setImageResource(defaultConfig.backgroundColor.resId)
        }
        BgAlphaUpdater.update(bg, config.alpha)
        // Capturing after the colour and alpha updates bakes both into the bitmap.
        val bmp = WidgetHelper.captureViewWithSize(view, execConfig)
        val remoteViews = createRemoteViews(context, R.layout.layout_widget_creativity_flying_spaceman_22_1).apply {
            setImageViewBitmap(com.vellalia.dddtbz.R.id.bg, bmp)  // 设置背景图片
        }

        remoteViews.setOnClickPendingIntent(
            com.vellalia.dddtbz.R.id.rootView, getPendingIntent(
                context, widgetId
            )
        )
        // This is the single point where the built RemoteViews reaches the widget host.
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }
}
