/*
 * Builds the remote views for a simple clock widget in refreshWidget. performUpdate stores the
 * context and calls refreshWidget, and a matching device status event calls it again. The widget
 * code chooses among three layouts, and every code except Clock_Simple_42 also gets a month and
 * day line. The custom config, or the defaults for the code, supplies the text color, clock format
 * flag, background and alpha. The stored context is the only shared state, so events that arrive
 * before the first update do nothing.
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
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AbstractWidgetProvider
import unnamed.BackgroundColorUpdater
import unnamed.DateNumberFormatter
import unnamed.DeviceStatusEvent
import unnamed.ExecConfig
import unnamed.WidgetData
import unnamed.WidgetHelper
import unnamed.StringDecoder

class ClockSimpleAdapter(
    widgetId: Int,
    config: ExecConfig
) : AbstractWidgetProvider(widgetId, config, false) {
    /**
     * Written by performUpdate. While it is null, refreshWidget returns early.
     */
    private var context: Context? = null

    override fun performUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetData: WidgetData,
        config: ExecConfig
    ) {
        this.context = context
        refreshWidget()
    }

    private fun refreshWidget() {
        val widgetConfig = config
        val context = context ?: return
        // When parseConfig yields null, the defaults for this code are used. defaultConfig is kept
        // separately for fields marked disabled.
        val customConfig = widgetConfig.parseConfig(ClockCustomConfig::class.java)
            ?: ClockCustomConfig.forWidgetCode(widgetConfig.code)
        val defaultConfig = ClockCustomConfig.forWidgetCode(widgetConfig.code)

        // Clock_Simple_42 and Clock_Simple_44 each have their own layout, and any other code falls
        // to the 22 layout.
        val remoteViews = createRemoteViews(
            context,
            if (widgetConfig.code == WidgetType.Clock_Simple_42.code) R.layout.layout_widget_clock_simple_42_1 else if (widgetConfig.code == WidgetType.Clock_Simple_44.code) R.layout.layout_widget_clock_simple_44_1 else R.layout.layout_widget_clock_simple_22_1,
        )

        val textColor =
            if (customConfig.textColor.disable) defaultConfig.textColor else customConfig.textColor
        remoteViews.setTextColor(R.id.textClock1, textColor.color)
        remoteViews.setTextColor(R.id.textClock2, textColor.color)
        remoteViews.setTextColor(R.id.textClock3, textColor.color)
        remoteViews.setTextColor(R.id.textClock4, textColor.color)

        if (widgetConfig.code != WidgetType.Clock_Simple_42.code) { // 4x2的不显示日期
            remoteViews.setTextColor(R.id.text2, textColor.color)
            // Calendar.MONTH is zero-based, so March reads as 2 and becomes 3 before formatting.
            val month = DateNumberFormatter.format(Calendar.getInstance().get(Calendar.MONTH) + 1)
            val date = DateNumberFormatter.format(Calendar.getInstance().get(Calendar.DAY_OF_MONTH))
            // The text is the formatted month, then a decoded separator, then the formatted day.
            remoteViews.setTextViewText(
                R.id.text2,
                "$month${StringDecoder.decode("")}$date"
            )
        }

        // is24HourFormat picks which encoded literal is decoded. Both setCharSequence calls then
        // pass that format to setters on textClock3 that are named by decoded strings.
        val formatStr = StringDecoder.decode(if (customConfig.is24HourFormat) "" else "")
        remoteViews.setCharSequence(R.id.textClock3, StringDecoder.decode(""), formatStr)
        remoteViews.setCharSequence(R.id.textClock3, StringDecoder.decode(""), formatStr)

        val params = WidgetHelper.getLayoutParams(context, widgetConfig)
        // This view is never shown. It only carries the background and its layout params into
        // getRoundedBitmap.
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

        // The custom alpha percent is applied to whichever background ended up in the view.
        remoteViews.setImageViewBitmap(
            com.vellalia.dddtbz.R.id.ivBg, WidgetHelper.getRoundedBitmap(
                imageView, params.width, params.height, alphaPercent = customConfig.alpha
            )
        )

        remoteViews.setOnClickPendingIntent(com.vellalia.dddtbz.R.id.rootView, getPendingIntent(context, widgetId))

        // getInstance is needed because refreshWidget can run from the event handler, which has no
        // manager parameter.
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        // Events without the decoded key are ignored. A matching event redraws the whole widget on
        // the main thread, which also refreshes the date line.
        if (event.changedTypes
                .contains(StringDecoder.decode(""))
        ) {
            refreshWidget()
        }
    }
}
