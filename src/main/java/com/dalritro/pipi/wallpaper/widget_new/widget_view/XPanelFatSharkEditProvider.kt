/*
 * Edit presenter for the XPanel fat shark widgets. It reads an XPanelConfig from the host on first
 * use and uses XPanelFatSharkLogic to collect text views, refresh them and apply edits. Text
 * color, background color and alpha are the editable settings. Each setter updates the shared
 * config before calling the logic, so the JSON from getProviderName always includes the most
 * recent edit. setupPreview replays the saved values through those setters after the refresh.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelFatSharkLogic
import unnamed.WidgetConfigPresenter
import unnamed.ExecConfig

/**
 * XPanel 减肥鲨鱼系列 编辑提供者
 * 支持编辑功能，提供背景颜色、透明度、文本颜色设置
 */
class XPanelFatSharkEditProvider(config: ExecConfig) : WidgetConfigPresenter(config) {

    private val logic = XPanelFatSharkLogic()
    /**
     * The config is parsed once. If the host has no usable config, defaults come from the widget
     * code.
     */
    private val configLazy = lazy {
        host.parseConfig(XPanelConfig::class.java) ?: XPanelConfig.fromWidgetCode(host.code)
    }
    private val config by configLazy

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.TextColor(config.textColor),
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha)
        )
    }

    /**
     * The views are collected before the refresh and before the setters run. The setters then
     * reapply the stored text color, background and alpha to the refreshed views.
     */
    override fun setupPreview(context: Context) {
        // 使用 Logic 层准备 TextView 数据
        logic.collectTextViews(rootView)
        // 执行初始刷新
        logic.refreshAll(rootView, host)
        // 设置文本颜色
        setTextColor3(config.textColor)
        // 设置背景颜色
        setBackgroundChoice(config.backgroundColor)
        // 设置透明度
        setPreviewMode(config.alpha)
    }

    override fun getProviderName(): String = GsonUtils.toJson(config)
    /**
     * This provider accepts any code.
     */
    override fun isSupportedSource(code: String): Boolean = true

    /**
     * Each code maps to a preview layout. Codes other than 42 and 44, including unknown ones, use
     * the 22 preview.
     */
    override fun resolveLayoutId(code: String): Int {
        return when (code) {
            WidgetType.XPanel_Fat_Shark_42.code -> R.layout.view_widget_xpanel_fat_shark_42_1_preview
            WidgetType.XPanel_Fat_Shark_44.code -> R.layout.view_widget_xpanel_fat_shark_44_1_preview
            else -> R.layout.view_widget_xpanel_fat_shark_22_1_preview
        }
    }

    // ==================== 编辑功能 ====================

    /**
     * 设置文本颜色
     */
    override fun setTextColor3(bean: ColorBean) {
        config.textColor = bean
        logic.updateTextColors(bean, host)
    }

    /**
     * 设置透明度
     * @param alpha 透明度值
     */
    override fun setPreviewMode(alpha: Int) {
        // The base implementation runs before the value is stored and applied to rootView.
        super.setPreviewMode(alpha)
        config.alpha = alpha
        logic.setBackgroundAlpha(rootView, alpha)
    }

    /**
     * 设置背景颜色
     */
    override fun setBackgroundChoice(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        logic.updateBackgroundColor(rootView, choose, host)
    }

}
