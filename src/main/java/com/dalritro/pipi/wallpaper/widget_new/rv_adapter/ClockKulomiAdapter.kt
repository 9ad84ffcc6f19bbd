/*
 * Builds and pushes the remote views for a Kulomi clock widget in a single pass of performUpdate.
 * The adapter holds no context and handles no events, so the widget changes only when
 * performUpdate runs again. The custom config, or the defaults for the widget code, decides the
 * text color, clock format, background and alpha. Clock_Kulomi_42 gets the larger layout and three
 * extra colored views, and every other code gets the smaller layout.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import unnamed.AbstractWidgetProvider
import unnamed.BackgroundColorUpdater
import unnamed.ExecConfig
import unnamed.WidgetData
import unnamed.WidgetHelper
import unnamed.StringDecoder

class ClockKulomiAdapter(
    widgetId: Int,
    config: ExecConfig
) : AbstractWidgetProvider(widgetId, config, false) {

    override fun performUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetData: WidgetData,
        config: ExecConfig
    ) {
        // defaultConfig stays separate from customConfig so that a disabled text color can fall
        // back even when parsing succeeded.
        val customConfig = config.parseConfig(ClockCustomConfig::class.java)
            ?: ClockCustomConfig.forWidgetCode(config.code)
        val defaultConfig = ClockCustomConfig.forWidgetCode(config.code)

        val remoteViews = createRemoteViews(
            context,
            if (config.code == WidgetType.Clock_Kulomi_42.code) R.layout.layout_widget_clock_kulomi_42_1 else R.layout.layout_widget_clock_kulomi_22_1,
        )

        val textColor =
            if (customConfig.textColor.disable) defaultConfig.textColor else customConfig.textColor
        remoteViews.setTextColor(R.id.textClock1, textColor.color)
        remoteViews.setTextColor(R.id.text1, textColor.color)
        remoteViews.setTextColor(R.id.text2, textColor.color)


        // textClock2, textClock3 and text3 are colored only for the 42 code, the code that selects
        // the larger layout.
        if (config.code == WidgetType.Clock_Kulomi_42.code) {
            remoteViews.setTextColor(R.id.textClock2, textColor.color)
            remoteViews.setTextColor(R.id.textClock3, textColor.color)
            remoteViews.setTextColor(R.id.text3, textColor.color)
        }

        // is24HourFormat picks which encoded literal is decoded. Each setCharSequence call then
        // invokes, by decoded method name, a setter on textClock1 with that format.
        val formatStr = StringDecoder.decode(if (customConfig.is24HourFormat) "" else "")
        remoteViews.setCharSequence(R.id.textClock1, StringDecoder.decode(""), formatStr)
        remoteViews.setCharSequence(R.id.textClock1, StringDecoder.decode(""), formatStr)

        val params = WidgetHelper.getLayoutParams(context, config)
        // This view stays off-screen and only carries the background into getRoundedBitmap at the
        // params' width and height.
        val imageView =
            AppCompatImageView(context).apply { scaleType = ImageView.ScaleType.FIT_XY }
        imageView.layoutParams = params

        BackgroundColorUpdater.update(
            context,
            imageView,
            customConfig.backgroundColor
        ) {
            // Loads the default config's background resource into the same view.
            imageView.setImageResource(defaultConfig.backgroundColor.resId)
        }

        remoteViews.setImageViewBitmap(
            com.vellalia.dddtbz.R.id.ivBg, WidgetHelper.getRoundedBitmap(
                imageView, params.width, params.height, alphaPercent = customConfig.alpha
            )
        )

        remoteViews.setOnClickPendingIntent(com.vellalia.dddtbz.R.id.rootView, getPendingIntent(context, widgetId))

        // Uses the manager handed to performUpdate directly, since this adapter has no
        // event-driven refresh path.
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }
}
