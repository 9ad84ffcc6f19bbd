/*
 * Renders a home-screen shortcut widget by inflating an ordinary layout, binding it, capturing it
 * as a bitmap and placing that bitmap behind clickable targets in a RemoteViews. performUpdate
 * stores the context and redraws. An EventBus subscriber repeats the same redraw on the main
 * thread when a device status event reports matching keys. The redraw only works through the
 * stored context, so events that arrive before the first performUpdate do nothing.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.vellalia.dddtbz.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 设置主页面快捷操作
 */

class IosSuperWidget(widgetId: Int, execConfig: ExecConfig) : AbstractWidgetProvider(widgetId, execConfig) {

    /**
     * Kept so the event handler, which receives no context, can still redraw; it stays null until
     * performUpdate runs.
     */
    private var mContext: Context? = null
    private val binder = IosWidgetBinder()

    override fun performUpdate(context: Context, appWidgetManager: AppWidgetManager, widget: WidgetData, config: ExecConfig) {
        this.mContext = context
        updateView()
    }

    private fun updateView() {
        mContext?.let { context ->
            val inflater = LayoutInflater.from(context)
            val rootView = inflater.inflate(R.layout.view_super_widget_ios_46_1, null)
            binder.bind(rootView)
            val remoteViews = createRemoteViews(context, R.layout.layout_super_widget_ios_46_1)
            // RemoteViews cannot host the inflated view tree directly, so the bound view is drawn
            // into a bitmap sized by config and set as the background image.
            remoteViews.setImageViewBitmap(R.id.ivBg, WidgetHelper.captureViewWithSize(rootView, config))

            WidgetHelper.setClickIntent(remoteViews, context, R.id.ivAlbum, widgetId, WidgetHelper.getGalleryIntent())
            WidgetHelper.setClickIntent(remoteViews, context, R.id.ivCamera, widgetId, WidgetHelper.getAppLaunchIntent())
            WidgetHelper.setClickIntent(remoteViews, context, R.id.ivSetting, widgetId, WidgetHelper.getHomeIntent())
            WidgetHelper.setClickIntent(remoteViews, context, R.id.ivWechat, widgetId, WidgetHelper.buildComponentIntent())
            WidgetHelper.setClickIntent(remoteViews, context, R.id.ivWechatScan, widgetId, WidgetHelper.buildSettingsIntent())
            WidgetHelper.setClickIntent(remoteViews, context, R.id.ivAlipayScan, widgetId, WidgetHelper.buildViewIntent())
            // The root target passes widgetId + 1000 rather than widgetId, so its value differs
            // from the one the six buttons pass; for example, widget 7 gives 1007.
            WidgetHelper.setClickIntent(remoteViews, context, R.id.rootView, widgetId + 1000, WidgetHelper.buildWidgetIntent())
            AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        // Only changed keys equal to one of the four decoded constants trigger a redraw, and each
        // matching key triggers its own, so two matching keys redraw twice.
        event.changedKeys().forEach {
            when (it) {
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("") -> updateView()
            }
        }
    }
}
