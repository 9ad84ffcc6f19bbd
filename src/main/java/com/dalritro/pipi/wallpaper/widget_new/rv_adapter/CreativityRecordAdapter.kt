/*
 * Draws the record-player widget off-screen and pushes it as one image. It inflates a preview
 * layout, sets three fixed record images, applies the saved background colour and alpha, and
 * captures the view at the widget's size. The bitmap goes into the remote template, with a tap
 * handler from getPendingIntent.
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
 * 复古留声机 适配器
 */
class CreativityRecordAdapter(widgetId: Int, execConfig: ExecConfig) :
    AbstractWidgetProvider(widgetId, execConfig, false) {

    override fun performUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetData: WidgetData,
        execConfig: ExecConfig
    ) {
        // Inflated with no parent, so the view gets no parent layout params; its size is left to
        // captureViewWithSize.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_widget_creativity_record_22_1_preview, null)
        view.findViewById<ImageView>(R.id.ivRecordBase).setImageResource(R.mipmap.img_widget_creativity_record1_22_2)
        view.findViewById<ImageView>(R.id.ivRecord).setImageResource(R.mipmap.img_widget_creativity_record1_22_3)
        view.findViewById<ImageView>(R.id.ivRecordLayer).setImageResource(R.mipmap.img_widget_creativity_record1_22_4)

        // A config that does not parse falls back to the default for the widget code. The default
        // is also built separately, so its background art stays available even when a saved config
        // exists.
        val config = execConfig.parseConfig(CreativityConfig::class.java) ?: CreativityConfig.forWidgetCode(execConfig.code)
        val defaultConfig = CreativityConfig.forWidgetCode(execConfig.code)
        val ivBg = view.findViewById<ImageView>(com.vellalia.dddtbz.R.id.ivBg)
        BackgroundColorUpdater.update(context, ivBg, config.backgroundColor) {
            ivBg.setImageResource(defaultConfig.backgroundColor.resId)
        }
        // Alpha is applied after the colour step, so it acts on whatever image that step left on
        // ivBg.
        BgAlphaUpdater.update(ivBg, config.alpha)

        val remoteViews = createRemoteViews(context, R.layout.layout_widget_custom_remote_temple_22)
        remoteViews.setImageViewBitmap(com.vellalia.dddtbz.R.id.bg, WidgetHelper.captureViewWithSize(view, execConfig))
        remoteViews.setOnClickPendingIntent(com.vellalia.dddtbz.R.id.rootView, getPendingIntent(context, widgetId))
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }
}
