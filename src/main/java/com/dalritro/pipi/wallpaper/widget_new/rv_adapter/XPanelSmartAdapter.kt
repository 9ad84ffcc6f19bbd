/*
 * Renders a 4x2 smart-panel widget by building an offscreen view and pushing a snapshot of it to
 * the home screen. performUpdate stores the context and calls refresh. refresh inflates the layout
 * and applies the background, alpha, avatar, battery, text and text colour from the parsed config.
 * It then captures the view as a bitmap and sets it into a RemoteViews template. Device status
 * events on the main thread call refresh again, but only after a context has been stored.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelSmartConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.XPanelSmartView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AbstractWidgetProvider
import unnamed.BackgroundColorUpdater
import unnamed.BgAlphaUpdater
import unnamed.DeviceStatusEvent
import unnamed.ExecConfig
import unnamed.StringDecoder
import unnamed.WidgetData
import unnamed.WidgetHelper

class XPanelSmartAdapter(widgetId: Int, config: ExecConfig) : AbstractWidgetProvider(widgetId, config) {
    private var context: Context? = null

    private fun refresh() {
        // Returns silently until performUpdate has stored a context, so device events that arrive
        // before the first update draw nothing.
        val ctx = context ?: return
        val rootView = LayoutInflater.from(ctx).inflate(R.layout.view_widget_xpanel_smart_42_1, null)
        // 解析自己的配置bean
        val smartConfig = config.parseConfig(XPanelSmartConfig::class.java) ?: XPanelSmartConfig.create()
        // A separate default instance supplies the fallback background and text colour when the
        // custom ones fail or are disabled.
        val defaultConfig = XPanelSmartConfig.create()

        // --- 通用配置应用 ---
        val bg = rootView.findViewById<ImageView>(com.vellalia.dddtbz.R.id.bg)
        // 设置背景图片
        BackgroundColorUpdater.update(
            ctx,
            bg,
            smartConfig.backgroundColor,
        ) {
            // The trailing lambda is handed to the updater as its fallback, and it sets the
            // default background resource on the same view.
            bg.setImageResource(defaultConfig.backgroundColor.resId)
        }
        // 设置背景透明度
        BgAlphaUpdater.update(
            bg,
            smartConfig.alpha,
        )


        // --- 自定义更新逻辑 ---
        val smartView = rootView.findViewById<XPanelSmartView>(R.id.smartView)
        // The battery value comes from this shared device status snapshot, which is read once per
        // refresh.
        val devicesCache = NewAppWidgetManager.getDeviceStatus()

        smartView.setAvatar(smartConfig.avatar.customAvatarBean)
        smartView.setBattery(devicesCache.maxCount)
        smartView.setText(smartConfig.text.text)

        // When the text colour option is disabled, the stored colour is ignored and the default
        // config's colour is used.
        if (smartConfig.textColor.disable) {
            // 颜色未开启
            smartView.setTextColor(defaultConfig.textColor.color)
        } else {
            // 颜色配置
            smartView.setTextColor(smartConfig.textColor.color)
        }

        // The widget shows only a bitmap: the offscreen view is captured and placed into the
        // template's bg image view.
        val views = createRemoteViews(ctx, R.layout.layout_widget_custom_remote_temple_42)
        val bitmap = WidgetHelper.captureViewWithSize(rootView, config)
        views.setImageViewBitmap(com.vellalia.dddtbz.R.id.bg, bitmap)
        // A tap anywhere on the template root fires the pending intent built for this widgetId.
        views.setOnClickPendingIntent(com.vellalia.dddtbz.R.id.rootView, getPendingIntent(ctx, widgetId))
        AppWidgetManager.getInstance(ctx).updateAppWidget(widgetId, views)
    }

    // EventBus更新
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(deviceStatusEvent: DeviceStatusEvent) {
        // Each changed key is matched on its own, so an event that lists several of the three
        // decoded keys triggers several full refreshes.
        deviceStatusEvent.changedKeys.forEach {
            when (it) {
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                    -> {
                    refresh()
                }
            }
        }
    }

    /**
     * Only the context is kept; the other arguments are unused because refresh reads its config
     * and device status itself.
     */
    override fun performUpdate(context: Context, appWidgetManager: AppWidgetManager, widgetData: WidgetData, execConfig: ExecConfig) {
        this.context = context
        refresh()
    }
}
