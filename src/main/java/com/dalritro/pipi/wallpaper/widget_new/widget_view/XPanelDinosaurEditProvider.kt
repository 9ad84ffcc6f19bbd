/*
 * Edit presenter for the XPanel dinosaur widgets. It loads an XPanelConfig from the host on first
 * use, offers text color, background color and alpha as editable settings, and builds the preview
 * through XPanelDinosaurLogic. Each setter writes the new value into the shared config and then
 * passes it to the logic, so getProviderName, which turns that config into JSON, returns the
 * current edits. setupPreview sends the stored values back through the same setters, which is how
 * a saved config appears in the preview.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelDinosaurLogic
import unnamed.WidgetConfigPresenter
import unnamed.ExecConfig

/**
 * XPanel 恐龙系列 编辑提供者
 * 支持编辑, 可以设置背景色、背景透明度、文本颜色
 */
class XPanelDinosaurEditProvider(config: ExecConfig) : WidgetConfigPresenter(config) {

    private val logic = XPanelDinosaurLogic()
    /**
     * The config is parsed on first access. When the host has no config that can be parsed,
     * defaults are built from the widget code instead, so config is never null.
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
     * Text views are collected and refreshed first. The setters then store the current values back
     * into config unchanged and apply them to the refreshed views.
     */
    override fun setupPreview(context: Context) {
        // 使用 Logic 层准备 TextView 数据
        logic.collectTextViews(rootView)
        // 执行初始刷新
        logic.refresh(rootView, host)
        // 设置文本颜色
        setTextColor3(config.textColor)
        // 设置背景颜色
        setBackgroundChoice(config.backgroundColor)
        // 设置透明度
        setPreviewMode(config.alpha)
    }

    override fun getProviderName(): String {
        return GsonUtils.toJson(config)
    }

    /**
     * Every widget code is accepted.
     */
    override fun isSupportedSource(code: String): Boolean {
        return true
    }

    /**
     * Only the 42 and 44 codes have their own layouts. Every other code, including an unknown one,
     * falls back to the 22 layout.
     */
    override fun resolveLayoutId(code: String): Int {
        return when (code) {
            WidgetType.XPanel_Dinosaur_42.code -> R.layout.view_widget_xpanel_dinosaur_42_1
            WidgetType.XPanel_Dinosaur_44.code -> R.layout.view_widget_xpanel_dinosaur_44_1
            else -> R.layout.view_widget_xpanel_dinosaur_22_1
        }
    }

    // ==================== 编辑功能 ====================

    /**
     * 设置文本颜色
     */
    override fun setTextColor3(bean: ColorBean) {
        config.textColor = bean
        logic.updateTextColor(bean, host)
    }

    /**
     * 设置背景透明度
     * @param progress 透明度值
     */
    override fun setPreviewMode(progress: Int) {
        // The base implementation runs first. Then the value is stored and applied as the
        // background alpha of rootView.
        super.setPreviewMode(progress)
        config.alpha = progress
        logic.setBackgroundAlpha(rootView, progress)
    }

    /**
     * 设置背景颜色
     */
    override fun setBackgroundChoice(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        logic.updateBackgroundColor(rootView, choose, host)
    }
}
