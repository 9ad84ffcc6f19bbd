/*
 * Builds the shake-avatar widget in code rather than from a layout: a frame holding a stretched
 * background image and a centred avatar loaded from the saved file path. The background gets the
 * saved colour, or a fixed picture through the fallback block, and then the saved alpha. The frame
 * is captured as a rounded bitmap into the remote template, and taps go to getPendingIntent.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.ShakeAvatarConfig
import unnamed.AbstractWidgetProvider
import unnamed.BackgroundColorUpdater
import unnamed.BgAlphaUpdater
import unnamed.ExecConfig
import unnamed.WidgetData
import unnamed.WidgetHelper

/**
 * 摇头头像 适配器：背景上叠放所选头像
 */
class PictureShakeAvatarAdapter(widgetId: Int, execConfig: ExecConfig) :
    AbstractWidgetProvider(widgetId, execConfig, false) {

    override fun performUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetData: WidgetData,
        execConfig: ExecConfig
    ) {
        val config = execConfig.parseConfig(ShakeAvatarConfig::class.java) ?: ShakeAvatarConfig.createByCode(execConfig.code)
        // FIT_XY stretches the background to fill the frame whatever its aspect ratio.
        val bg = ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_XY }
        BackgroundColorUpdater.update(context, bg, config.backgroundColor) {
            bg.setImageResource(R.mipmap.bg_widget_crativity_shake_avatar_1)
        }
        BgAlphaUpdater.update(bg, config.alpha)
        val avatar = ImageView(context)
        // The avatar is always read from the custom avatar bean's file path; its resource id is
        // not consulted here.
        WidgetHelper.setImageFromPath(config.avatar.customAvatarBean.filePath, avatar)
        val view = FrameLayout(context).apply {
            addView(bg)
            // -2 is WRAP_CONTENT, so the avatar keeps its own size, centred over the background.
            addView(avatar, FrameLayout.LayoutParams(-2, -2, Gravity.CENTER))
        }

        val remoteViews = createRemoteViews(context, R.layout.layout_widget_custom_remote_temple_22)
        remoteViews.setImageViewBitmap(com.vellalia.dddtbz.R.id.bg, WidgetHelper.captureRoundedView(view, execConfig))
        remoteViews.setOnClickPendingIntent(com.vellalia.dddtbz.R.id.rootView, getPendingIntent(context, widgetId))
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }
}
