/*
 * Builds the remote views for a calendar widget. performUpdate stores the context and calls
 * refreshWidget, which reads the custom config, picks a layout by widget code, fills in weekday
 * and lunar date text, and colors four text views. It then draws an off-screen background view
 * into a bitmap, wires the click intent and pushes the result to AppWidgetManager. The stored
 * context is the only state shared between calls. A device status event carrying one decoded key
 * reruns the same refresh.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.CalendarCustomConfig
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AbstractWidgetProvider
import unnamed.BackgroundColorUpdater
import unnamed.DeviceStatusEvent
import unnamed.ExecConfig
import unnamed.WidgetData
import unnamed.WidgetHelper
import unnamed.StringDecoder

class CalendarRegularAdapter(
    widgetId: Int,
    config: ExecConfig
) : AbstractWidgetProvider(widgetId, config, false) {
    /**
     * Set by performUpdate and read by refreshWidget; while it is still null, refreshWidget
     * returns without doing anything, so events that arrive before the first update are ignored.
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
        // When parseConfig yields null, the defaults for this widget code are used. defaultConfig
        // is built separately so that a disabled field can still fall back even when a custom
        // config was parsed.
        val customConfig = widgetConfig.parseConfig(CalendarCustomConfig::class.java)
            ?: CalendarCustomConfig.create(widgetConfig.code)
        val defaultConfig = CalendarCustomConfig.create(widgetConfig.code)

        // Calendar_Regular_1 gets the red layout, and every other code gets the clouds layout.
        val remoteViews = createRemoteViews(
            context,
            if (widgetConfig.code == WidgetType.Calendar_Regular_1.code) R.layout.layout_widget_non_mainstream_red_22 else R.layout.layout_widget_cute_clouds_22,
        )

        remoteViews.setTextViewText(R.id.textClock2, WidgetHelper.getWeekdayName())
        remoteViews.setTextViewText(R.id.textClock4, MyAppWidgetHelper.getLunarDateText())

        // If the custom text color is disabled, the default color for this code is applied to all
        // four text views.
        val textColor =
            if (customConfig.textColor.disable) defaultConfig.textColor else customConfig.textColor
        remoteViews.setTextColor(R.id.textClock1, textColor.color)
        remoteViews.setTextColor(R.id.textClock2, textColor.color)
        remoteViews.setTextColor(R.id.textClock3, textColor.color)
        remoteViews.setTextColor(R.id.textClock4, textColor.color)

        val params = WidgetHelper.getLayoutParams(context, widgetConfig)
        // This view is never attached to a window. It only carries the background, with FIT_XY and
        // the computed params, into getRoundedBitmap below.
        val imageView = AppCompatImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            layoutParams = params
        }

        BackgroundColorUpdater.update(
            context,
            imageView,
            customConfig.backgroundColor
        ) {
            // The trailing lambda loads the default config's background resource into the same
            // view.
            imageView.setImageResource(defaultConfig.backgroundColor.resId)
        }

        // The alpha percent comes from the custom config, even when the background came from the
        // default resource.
        remoteViews.setImageViewBitmap(
            com.vellalia.dddtbz.R.id.ivBg, WidgetHelper.getRoundedBitmap(
                imageView,
                params.width,
                params.height,
                alphaPercent = customConfig.alpha
            )
        )

        remoteViews.setOnClickPendingIntent(
            com.vellalia.dddtbz.R.id.rootView,
            getPendingIntent(context, widgetId)
        )

        // getInstance is used because refreshWidget also runs from the event handler, where no
        // manager is passed in.
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        // Only events whose changed types contain the decoded key rebuild the widget. The handler
        // runs on the main thread.
        if (event.changedTypes
                .contains(StringDecoder.decode(""))
        ) {
            refreshWidget()
        }
    }
}
