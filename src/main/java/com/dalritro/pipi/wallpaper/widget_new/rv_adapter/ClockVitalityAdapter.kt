/*
 * Builds and pushes the clock widget's RemoteViews in one of two layouts, chosen by the widget
 * code. performUpdate reads the user's ClockCustomConfig and falls back to the per-code default
 * when parsing gives null. The default config also supplies the text colour when the user's colour
 * is disabled, and the background fallback. The background is drawn on an off-screen ImageView,
 * turned into a rounded bitmap and sent as an image. Every change is only collected in remoteViews
 * until the final updateAppWidget call.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import java.util.Calendar
import unnamed.AbstractWidgetProvider
import unnamed.BackgroundColorUpdater
import unnamed.ExecConfig
import unnamed.StringDecoder
import unnamed.WidgetData
import unnamed.WidgetHelper

/**
 * 时钟类型 Widget 适配器 - 活力
 */
class ClockVitalityAdapter(widgetId: Int, execConfig: ExecConfig) :
    AbstractWidgetProvider(widgetId, execConfig, false) {

    override fun performUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetData: WidgetData,
        execConfig: ExecConfig
    ) {
        // 解析时钟配置
        val configRaw = execConfig.parseConfig(ClockCustomConfig::class.java) ?:
        ClockCustomConfig.forWidgetCode(execConfig.code)

        // A separate default is kept even when configRaw parsed, because the text colour and
        // background fallback read from it below.
        val defaultConfig = ClockCustomConfig.forWidgetCode(execConfig.code)
        // Only the Clock_Vitality_42 code gets the 42 layout. Any other code, including an unknown
        // one, falls through to the 22 layout.
        val layoutId = if (execConfig.code == WidgetType.Clock_Vitality_42.code) {
            R.layout.layout_widget_clock_vitality_42_1
        } else {
            R.layout.layout_widget_clock_vitality_22_1
        }
        val remoteViews = createRemoteViews(context, layoutId)

        // For example, if the user's textColor.disable is true, the default config's colour is
        // used even though a user config was parsed.
        val textColor = (if(configRaw.textColor.disable) defaultConfig.textColor else configRaw.textColor).color
        remoteViews.setTextColor(R.id.textClock1, textColor)
        remoteViews.setTextColor(R.id.textClock2, textColor)
        remoteViews.setTextColor(R.id.textClock3, textColor)
        if (execConfig.code == WidgetType.Clock_Vitality_22.code) {
            remoteViews.setTextColor(R.id.textClock3, textColor)
        }

        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) in the device's time zone. It
        // is appended as a suffix to the resource name.
        val weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        val imageId = context.resources.getIdentifier(
            StringDecoder.decode("") + weekday,
            StringDecoder.decode(""), context.packageName)
        // getIdentifier returns 0 when no resource has that name. ivWeekDay then keeps whatever
        // image its layout gives it.
        if (imageId != 0) {
            remoteViews.setImageViewResource(R.id.ivWeekDay, imageId)
        }
        // One of four format strings is picked, by widget size and by is24HourFormat.
        val timeFormat2: CharSequence = if (config.code == WidgetType.Clock_Vitality_22.code) {
            StringDecoder.decode(if (configRaw.is24HourFormat) "" else "")
        } else {
            StringDecoder.decode(if (configRaw.is24HourFormat) "" else "")
        }
        // setCharSequence has RemoteViews call the setter named by the decoded string on
        // textClock2, passing the chosen format.
        remoteViews.setCharSequence(R.id.textClock2, StringDecoder.decode(""), timeFormat2)
        remoteViews.setCharSequence(R.id.textClock2, StringDecoder.decode(""), timeFormat2)

        // The same width and height size both the off-screen ImageView and the bitmap, so the
        // drawn background matches the widget.
        val layoutParams = WidgetHelper.getLayoutParams(context, execConfig)
        val imageView = AppCompatImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            this.layoutParams = layoutParams
        }
        // The lambda sets the default config's background resource on the same ImageView.
        BackgroundColorUpdater.update(context, imageView,
            configRaw.backgroundColor) {
            imageView.setImageResource(defaultConfig.backgroundColor.resId)
        }
        val bitmap = WidgetHelper.getRoundedBitmap(view = imageView,
            width = layoutParams.width,
            height = layoutParams.height,
            alphaPercent = configRaw.alpha)
        // The background reaches the widget as a bitmap because the ImageView itself is never
        // placed in the RemoteViews.
        remoteViews.setImageViewBitmap(com.vellalia.dddtbz.R.id.ivBg, bitmap)

        // A tap anywhere on rootView fires the base class's PendingIntent for this widgetId.
        remoteViews.setOnClickPendingIntent(
            com.vellalia.dddtbz.R.id.rootView, getPendingIntent(
                context, widgetId
            )
        )
        // Nothing set above reaches the host until this call.
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }
}
