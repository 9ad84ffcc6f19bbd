/*
 * Renders the 22-size fan widget in three variants, told apart only by the widget code. The
 * background is built in an ordinary inflated view: its ivBg gets colour and alpha from
 * CreativityConfig, or the per-code default. That view is then captured as a bitmap at widget
 * size. A second RemoteViews carries that bitmap plus the variant's fan and fan-layer images, and
 * is nested into an animation container layout. The container is what gets pushed. The tap intent
 * is set on the nested view.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import unnamed.AbstractWidgetProvider
import unnamed.BackgroundColorUpdater
import unnamed.BgAlphaUpdater
import unnamed.ExecConfig
import unnamed.WidgetData
import unnamed.WidgetHelper

/**
 * 创意类型 Widget 适配器 - 电风扇 (22尺寸)
 */
class CreativityFanAdapter(widgetId: Int, execConfig: ExecConfig) :
    AbstractWidgetProvider(widgetId, execConfig, false) {

    override fun performUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetData: WidgetData,
        execConfig: ExecConfig
    ) {
        // The view is inflated with a null parent because it is only captured to a bitmap and
        // never attached.
        val view = LayoutInflater.from(context).inflate(R.layout.view_widget_creativity_fan_22_1, null)
        // With the safe call, a missing ivFanBase is simply skipped. Fan3 and Fan2 get their own
        // base image, and any other code gets the fan1 image.
        view.findViewById<ImageView>(R.id.ivFanBase)?.setImageResource(when {
            execConfig.code == WidgetType.Creativity_Fan3_22.code -> R.mipmap.img_widget_creativity_fan3_22_4
            execConfig.code == WidgetType.Creativity_Fan2_22.code -> R.mipmap.img_widget_creativity_fan2_22_4
            else -> R.mipmap.img_widget_creativity_fan1_22_4
        })
        // 解析配置
        val config = execConfig.parseConfig(CreativityConfig::class.java) ?:
        CreativityConfig.forWidgetCode(execConfig.code)

        // The default config is needed even when config parsed, for the background fallback
        // lambda.
        val defaultConfig = CreativityConfig.forWidgetCode(execConfig.code)
        // The ImageView is read before any changes because both updaters act on this one view.
        val ivBg = view.findViewById<ImageView>(com.vellalia.dddtbz.R.id.ivBg)
        BackgroundColorUpdater.update(context, ivBg,
            config.backgroundColor) {
            ivBg.setImageResource(defaultConfig.backgroundColor.resId)
        }
        // The alpha from the config is applied to the same ivBg, so it is baked into the captured
        // bitmap.
        BgAlphaUpdater.update(ivBg, config.alpha)

        // The size pair from getWidgetSizeFor fixes the bitmap's pixel dimensions.
        val (width, height) = WidgetHelper.getWidgetSizeFor(context, execConfig)
        val bmp = WidgetHelper.captureView(view,  width, height)

        // Only Fan3 has its own layout. Fan2 and every other code share the _1 layout.
        val layoutId = when (execConfig.code) {
            WidgetType.Creativity_Fan3_22.code -> R.layout.layout_widget_creativity_fan_22_2
            else -> R.layout.layout_widget_creativity_fan_22_1
        }

        val viewFan = createRemoteViews(context, layoutId).apply {
            setImageViewBitmap(com.vellalia.dddtbz.R.id.bg, bmp)  // 设置背景图片
            // This picks the fan and overlay images per variant, and any code other than Fan3 or
            // Fan2 uses the fan1 pair.
            when {
                execConfig.code == WidgetType.Creativity_Fan3_22.code -> {
                    setImageViewResource(R.id.ivFan, R.mipmap.img_widget_creativity_fan3_22_3)
                    setImageViewResource(R.id.ivFanLayer, R.mipmap.img_widget_creativity_fan3_22_2)
                }
                execConfig.code == WidgetType.Creativity_Fan2_22.code -> {
                    setImageViewResource(R.id.ivFan, R.mipmap.img_widget_creativity_fan2_22_3)
                    setImageViewResource(R.id.ivFanLayer, R.mipmap.img_widget_creativity_fan2_22_2)
                }
                else -> {
                    setImageViewResource(R.id.ivFan, R.mipmap.img_widget_creativity_fan1_22_3)
                    setImageViewResource(R.id.ivFanLayer, R.mipmap.img_widget_creativity_fan1_22_2)
                }
            }
        }

        // 注册动画容器
        val remoteViews = createRemoteViews(context, R.layout.layout_widget_anim_container_22).apply {
            // The container is cleared of any children its layout already has, so it holds only
            // viewFan.
            removeAllViews(R.id.flAnimationContainer)
            addView(R.id.flAnimationContainer, viewFan)
        }

        // The intent goes on viewFan's rootView, because the fan layout, not the container, owns
        // that id.
        viewFan.setOnClickPendingIntent(
            com.vellalia.dddtbz.R.id.rootView, getPendingIntent(
                context, widgetId
            )
        )
        // Only the container RemoteViews is sent, and viewFan reaches the host through the addView
        // above.
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }
}
