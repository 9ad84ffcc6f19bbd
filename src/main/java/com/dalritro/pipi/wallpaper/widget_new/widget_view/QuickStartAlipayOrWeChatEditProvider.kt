/*
 * Drives the edit screen for the Alipay or WeChat quick-start widget: it holds one
 * QuickStartCustomConfig and applies each edit to both the config and the preview. The config is
 * the saved one parsed from the host, or one built from the widget code if parsing gives null.
 * Each setter stores its value and then hands it to QuickStartAlipayOrWeChatViewLogic to redraw
 * rootView. setupPreview binds the view data first and then replays the stored values through the
 * same setters, and getProviderName returns the edited config as JSON.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.QuickStartAlipayOrWeChatViewLogic
import unnamed.ExecConfig
import unnamed.WidgetConfigPresenter

class QuickStartAlipayOrWeChatEditProvider(
    execConfig: ExecConfig
) : WidgetConfigPresenter(execConfig) {
    /**
     * Parsing is deferred until config is first read, so host is not queried at construction time.
     */
    private val configLazy: Lazy<QuickStartCustomConfig> = lazy {
        host.parseConfig(QuickStartCustomConfig::class.java)
            ?: QuickStartCustomConfig.createByCode(host.code)
    }
    private val config by configLazy
    /**
     * Always built from the widget code and never edited, so it gives updateBackgroundColor the
     * code's default background beside the chosen one.
     */
    private val defaultConfig = QuickStartCustomConfig.createByCode(host.code)

    private val viewLogic = QuickStartAlipayOrWeChatViewLogic()
    override fun getProviderName(): String =
        GsonUtils.toJson(config)

    override fun setTextColor3(bean: ColorBean) {
        config.textColor = bean
        viewLogic.updateTextColor(rootView, bean)
    }

    override fun setPreviewMode(i: Int) {
        super.setPreviewMode(i)
        config.alpha = i
        viewLogic.setBackgroundAlpha(rootView, i)
    }

    override fun getEditConfigs(): List<EditConfig> = listOf(
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha),
        EditConfig.TextColor(config.textColor),
    )

    /**
     * Binding must come first so the setters below find the views; replaying the stored values
     * leaves config unchanged and makes the preview match it.
     */
    override fun setupPreview(context: Context) {
        viewLogic.bindData(context, rootView, host)
        setTextColor3(config.textColor)
        setPreviewMode(config.alpha)
        setBackgroundChoice(config.backgroundColor)
    }

    /**
     * A 42 or 44 code from either app shares one layout per size, so Quick_Start_WeChat_44 gets
     * the _44 layout; every other code gets the _22 layout.
     */
    override fun resolveLayoutId(widgetCode: String): Int {
        return when (widgetCode) {
            WidgetType.Quick_Start_Alipay_42.code,
            WidgetType.Quick_Start_WeChat_42.code
            -> R.layout.view_widget_quick_start_alipay_or_wechat_42

            WidgetType.Quick_Start_Alipay_44.code,
            WidgetType.Quick_Start_WeChat_44.code
            -> R.layout.view_widget_quick_start_alipay_or_wechat_44

            else -> R.layout.view_widget_quick_start_alipay_or_wechat_22
        }
    }

    override fun setBackgroundChoice(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        viewLogic.updateBackgroundColor(rootView, choose, defaultConfig.backgroundColor)
    }
}
