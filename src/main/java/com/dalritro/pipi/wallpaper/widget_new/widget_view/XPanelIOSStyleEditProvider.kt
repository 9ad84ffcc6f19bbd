/*
 * Edit presenter for the XPanel iOS-style widgets, with an extra avatar path for the Apple Watch
 * dial code. The config type is chosen once from host.code. The dial gets an
 * XPanelAppleWatchConfig, which carries an avatar, and other codes get an XPanelConfig. Every
 * dial-only branch checks the code before using the avatar. Each setter calls the base
 * implementation, stores the value in the shared config and passes it to XPanelIOSStyleLogic, and
 * getProviderName serializes that config. When the dial resumes, it reports an analytics event
 * tagged with the current avatar type.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelAppleWatchConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.AppWatchEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelIOSStyleLogic
import unnamed.WidgetConfigPresenter
import unnamed.EventTracker2
import unnamed.StringDecoder
import unnamed.ExecConfig

/**
 * XPanel iOS风格系列 编辑提供者
 * 支持：背景颜色、透明度、文字颜色、用户头像选择编辑
 */
class XPanelIOSStyleEditProvider(config: ExecConfig) : WidgetConfigPresenter(config) {

    private val logic = XPanelIOSStyleLogic()
    private val configLazy = lazy {
        // The dial falls back to a default XPanelAppleWatchConfig rather than to defaults derived
        // from the code.
        if (host.code == WidgetType.XPanel_Dial_AppleWatch.code){
            host.parseConfig(XPanelAppleWatchConfig::class.java) ?: XPanelAppleWatchConfig()
        }else{
            host.parseConfig(XPanelConfig::class.java) ?: XPanelConfig.fromWidgetCode(host.code)
        }
    }
    private val config by configLazy

    /**
     * 创建头像数据列表
     */
    override fun createAvatarList(): ArrayList<CustomAvatarBean> {
        // The list starts with two fixed entries, with itemType -1 and 0. These are followed by
        // one itemType 1 entry for each AppWatchEnum value except Default. With Default plus three
        // other values, the list holds five items.
        return arrayListOf(
            CustomAvatarBean(
                itemType = -1
            ),
            CustomAvatarBean(
                itemType = 0
            )
        ).apply {
            enumValues<AppWatchEnum>().forEach { value ->
                if (value != AppWatchEnum.Default) {
                    add(
                        CustomAvatarBean(
                            resName = value.resName,
                            resId = value.resId,
                            itemType = 1
                        )
                    )
                }
            }
        }
    }

    override fun getEditConfigs(): List<EditConfig> {
        // Both the code and the runtime type are checked, so the cast below cannot fail. On the
        // dial, the avatar setting comes first, before the three shared settings.
        return if (host.code == WidgetType.XPanel_Dial_AppleWatch.code && config is XPanelAppleWatchConfig) {
            listOf(
                (config as XPanelAppleWatchConfig).avatar,
                EditConfig.BackgroundColor(config.backgroundColor),
                EditConfig.Alpha(config.alpha),
                EditConfig.TextColor(config.textColor)
            )
        } else {
            listOf(
                EditConfig.BackgroundColor(config.backgroundColor),
                EditConfig.Alpha(config.alpha),
                EditConfig.TextColor(config.textColor)
            )
        }
    }

    /**
     * Unlike the other XPanel providers, this preview applies the background and alpha before the
     * text color.
     */
    override fun setupPreview(context: Context) {
        // 使用 Logic 层准备 TextView 数据
        logic.collectTextViews(rootView)
        // 执行初始刷新
        logic.refreshWidget(rootView, host)
        // 恢复头像
        if (host.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            // Only the dial has an avatar. resetEditor redraws it from config before the color and
            // alpha setters run.
            resetEditor()
        }
        // 设置背景颜色
        setBackgroundChoice(config.backgroundColor)
        // 设置透明度
        setPreviewMode(config.alpha)
        // 设置文本颜色
        setTextColor3(config.textColor)
    }

    override fun getProviderName(): String {
        return GsonUtils.toJson(config)
    }

    override fun resolveLayoutId(code: String): Int {
        return when (code) {
            // Codes other than the two listed, including unknown ones, reuse the color 42 layout.
            WidgetType.XPanel_Apple_Color_42.code -> R.layout.view_widget_xpanel_color_42_1
            WidgetType.XPanel_Dial_AppleWatch.code -> R.layout.view_widget_xpanel_applewatch_22_1_preview
            else -> R.layout.view_widget_xpanel_color_42_1
        }
    }

    override fun onResume() {
        super.onResume()
        // This uses the same code and type guard as getEditConfigs, so only the dial reports. It
        // reports again on every resume.
        if (host.code == WidgetType.XPanel_Dial_AppleWatch.code && config is XPanelAppleWatchConfig){
            // 按当前头像类型上报事件
            val type = when ((config as XPanelAppleWatchConfig).avatar.customAvatarBean.itemType) {
                // itemType 0 and 1 each get their own label. Any other value, such as the -1 entry
                // from createAvatarList, takes the else label.
                0 -> {
                    StringDecoder.decode(
                        ""
                    )
                }
                1 -> {
                    StringDecoder.decode(
                        ""
                    )
                }
                else -> {
                    StringDecoder.decode(
                        ""
                    )
                }
            }
            // widgetType and widgetName fall back to an empty string when there is no pending
            // unlock or when its weak activity reference has been cleared.
            EventTracker2.track(
                eventName = StringDecoder.decode(""),
                properties = EventTracker2.buildParams(
                    pageName = StringDecoder.decode(""),
                    moduleName = StringDecoder.decode(""),
                    actionName = StringDecoder.decode(""),
                    functionName = StringDecoder.decode(""),

                    avatarType = type,
                    widgetType = WidgetDetailAct.pendingUnlock?.unlockWay ?: "",
                    widgetCode = host.code,
                    widgetName = WidgetDetailAct.pendingUnlock?.weakAct?.get()?.buildDisplayName() ?: ""
                )
            )
        }
    }

    // ==================== 编辑功能 ====================

    override fun setTextColor3(bean: ColorBean) {
        // The base implementation runs first. Then the color is stored and applied to the text
        // views under rootView.
        super.setTextColor3(bean)
        config.textColor = bean
        logic.updateTextColor(rootView, bean, host)
    }

    override fun setPreviewMode(progress: Int) {
        super.setPreviewMode(progress)
        config.alpha = progress
        // The alpha is passed to updateBackgroundImage together with rootView.
        logic.updateBackgroundImage(rootView, progress)
    }

    override fun setBackgroundChoice(choose: BackgroundColorChoose) {
        super.setBackgroundChoice(choose)
        config.backgroundColor = choose
        logic.updateBackgroundColor(rootView, choose, host)
    }

    /**
     * 重置编辑器状态
     */
    override fun resetEditor() {
        // The base reset runs first. Then the avatar stored in config is drawn again onto
        // rootView.
        super.resetEditor()
        // 刷新头像（确保 config 中的头像数据被重新应用）
        logic.updateAvatar(rootView, config, host)
    }

}
