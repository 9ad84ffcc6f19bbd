/*
 * Renders the desktop audio widget. It inflates a 4x2 or 2x2 layout, lets DesktopAudioViewLogic
 * apply the avatar, background, text colour and alpha from the saved or default config, captures
 * the result as a rounded bitmap and pushes it into the matching remote template. Tapping the
 * widget opens WidgetTransitAct for this widget rather than the shared pending intent.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetTransitAct
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.DesktopAudioViewLogic
import unnamed.AbstractWidgetProvider
import unnamed.ExecConfig
import unnamed.WidgetData
import unnamed.WidgetHelper

/**
 * 桌面语音 适配器：点击经 WidgetTransitAct 打开该组件
 */
class DesktopAudioAdapter(widgetId: Int, execConfig: ExecConfig) :
    AbstractWidgetProvider(widgetId, execConfig, false) {
    private val viewLogic = DesktopAudioViewLogic()

    override fun performUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetData: WidgetData,
        execConfig: ExecConfig
    ) {
        // Only the Creativity_DesktopAudio_42 code picks the 42 layouts, for both the captured
        // view and the remote template; every other code gets the 22 pair.
        val is42 = execConfig.code == WidgetType.Creativity_DesktopAudio_42.code
        val view = LayoutInflater.from(context).inflate(
            if (is42) R.layout.view_widget_desktop_audio_42_1 else R.layout.view_widget_desktop_audio_22_1, null
        )
        val config = execConfig.parseConfig(DesktopAudioConfig::class.java) ?: DesktopAudioConfig.createForCode(execConfig.code)
        viewLogic.updateAvatar(view, config)
        viewLogic.updateBackground(view, context, config, DesktopAudioConfig.createForCode(execConfig.code))
        viewLogic.updateTextColor(view, context, config)
        viewLogic.updateBackgroundAlpha(view, context, config)

        val remoteViews = createRemoteViews(
            context,
            if (is42) R.layout.layout_widget_custom_remote_temple_42 else R.layout.layout_widget_custom_remote_temple_22
        )
        remoteViews.setImageViewBitmap(com.vellalia.dddtbz.R.id.bg, WidgetHelper.captureRoundedView(view, execConfig))
        // The request code is offset from the widget id (widget 7 uses 1007), so this
        // PendingIntent does not match one requested with the bare id. UPDATE_CURRENT refreshes
        // the extras of an existing match, and IMMUTABLE is required for apps targeting Android 12
        // or later.
        remoteViews.setOnClickPendingIntent(
            com.vellalia.dddtbz.R.id.rootView, PendingIntent.getActivity(
                context, widgetId + 1000, WidgetTransitAct.createIntent(context, widgetId, execConfig),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }
}
