/*
 * Redraws a home-screen widget whenever an update or a device status event arrives. It inflates an
 * ordinary layout chosen by the widget code and styles it through XPanelDinosaurLogic. It then
 * renders that view to a bitmap and pushes the bitmap, with click handlers, inside RemoteViews
 * through AppWidgetManager. performUpdate stores the context that every later refresh depends on.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.vellalia.dddtbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelDinosaurLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class XPanelDinosaurAdapter(id: Int, config: ExecConfig) : AbstractWidgetProvider(id, config) {

    private var appContext: Context? = null
    private val dinosaurLogic = XPanelDinosaurLogic()

    override fun performUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        adContext: WidgetData,
        config: ExecConfig,
    ) {
        appContext = context
        refreshWidgetView()
    }

    private fun refreshWidgetView() {
        // Until performUpdate has run there is no context, so an earlier event refresh does
        // nothing.
        val context = appContext ?: return

        // 1. 确定布局 ID
        val layoutId = when (this.config.code) {
            // Codes other than the 42 and 44 variants, including unknown ones, fall back to the 22
            // layout.
            WidgetType.XPanel_Dinosaur_42.code -> R.layout.view_widget_xpanel_dinosaur_42_1
            WidgetType.XPanel_Dinosaur_44.code -> R.layout.view_widget_xpanel_dinosaur_44_1
            else -> R.layout.view_widget_xpanel_dinosaur_22_1
        }

        val viewRoot = LayoutInflater.from(context).inflate(layoutId, null)
        
        // 2. 读取配置
        var config = this.config.parseConfig(XPanelConfig::class.java)
            ?: XPanelConfig.fromWidgetCode(this.config.code)

        // 3. 委托逻辑
        dinosaurLogic.collectTextViews(viewRoot)
        dinosaurLogic.refresh(viewRoot, this.config)
        // The local config is the parsed XPanelConfig, or defaults from the widget code, while
        // this.config remains the ExecConfig passed to the logic.
        dinosaurLogic.updateTextColor(config.textColor, this.config)
        dinosaurLogic.updateBackgroundColor(viewRoot, config.backgroundColor, this.config)
        dinosaurLogic.setBackgroundAlpha(viewRoot, config.alpha)

        // 4. 创建 RemoteViews
        val remoteLayoutId = when (this.config.code) {
            WidgetType.XPanel_Dinosaur_42.code -> R.layout.layout_widget_xpanel_dinosaur_42_1
            WidgetType.XPanel_Dinosaur_44.code -> R.layout.layout_widget_xpanel_dinosaur_44_1
            else -> R.layout.layout_widget_custom_remote_temple_22
        }
        
        // The remote layout is chosen separately from the inflated one; the 22 fallback uses a
        // custom remote template.
        val remoteViews = createRemoteViews(context, remoteLayoutId)
        
        // 5. 生成背景位图
        val backgroundBitmap = WidgetHelper.captureViewWithSize(viewRoot, this.config)
        // The styled view reaches the widget only as this bitmap in bg, so its text and colours
        // update only when the bitmap is redrawn.
        remoteViews.setImageViewBitmap(R.id.bg, backgroundBitmap)

        // 6. 设置交互
        if (this.config.code != WidgetType.XPanel_Dinosaur_22.code) {
            // The 22 variant gets no click intents on ivCellular or ivWifi.
            val wifiIntent = WidgetHelper.buildFlagIntent()
            WidgetHelper.setClickIntent(remoteViews, context, R.id.ivCellular, widgetId, wifiIntent)
            val btIntent = WidgetHelper.buildNewTaskIntent()
            WidgetHelper.setClickIntent(remoteViews, context, R.id.ivWifi, widgetId, btIntent)
        }

        val openAppPendingIntent = getPendingIntent(context, widgetId)
        remoteViews.setOnClickPendingIntent(R.id.rootView, openAppPendingIntent)

        // 7. 推送更新
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
    }

    /**
     * Runs on the main thread, where refreshWidgetView inflates and draws views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(msg: DeviceStatusEvent) {
        refreshWidgetView()
    }
}
