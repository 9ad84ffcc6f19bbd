/*
 * Backs the editing screen of the desktop audio widget. A lazily loaded config object is changed
 * by the setter overrides. Each change is passed to DesktopAudioViewLogic, which refreshes the
 * preview inside rootView. getProviderName serializes that same object to JSON, and getEditConfigs
 * hands its parts to the editor. setupPreview applies every preview update in one pass, and
 * reportSendEvent builds tracking parameters from the config's voice, avatar and text fields.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.DesktopAudioViewLogic
import unnamed.EventTracker
import unnamed.ExecConfig
import unnamed.StringDecoder
import unnamed.WidgetConfigPresenter

/**
 * @Description - 桌面语音编辑配置
 */
class DesktopAudioEditProvider(
    execConfig: ExecConfig
) : WidgetConfigPresenter(execConfig) {

    // 配置相关
    private val config by lazy {
        // Loads the host's saved config, or builds a default for the host's widget code when
        // parsing returns null; every setter changes this single instance.
        getHost().parseConfig(DesktopAudioConfig::class.java)
            ?: DesktopAudioConfig.createForCode(getHost().code)
    }

    // ViewLogic for preview
    private val viewLogic = DesktopAudioViewLogic()

    override fun getProviderName(): String {
        // Serializes the current config, so the JSON includes every edit made through the setters.
        return GsonUtils.toJson(config)
    }

    // 设置背景色
    override fun setBackgroundChoice(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        // 更新预览背景
        val defaultConfig = DesktopAudioConfig.createForCode(getHost().code)
        // Builds a fresh default config on each call and passes it alongside the edited one.
        viewLogic.updateBackground(rootView, rootView.context, config, defaultConfig)
    }

    // 设置文字颜色
    override fun setTextColor3(bean: ColorBean) {
        config.textColor = bean
        // 更新预览文字颜色
        viewLogic.updateTextColor(rootView, rootView.context, config)
    }

    // 设置透明度
    override fun setPreviewMode(i: Int) {
        // The integer passed to setPreviewMode is stored as the background alpha.
        config.alpha = i
        // 更新预览透明度
        viewLogic.updateBackgroundAlpha(rootView, rootView.context, config)
    }


    override fun clearSelection() {
        // Only redraws the avatar from the config; the config itself is left unchanged.
        viewLogic.updateAvatar(rootView, config)
    }


    override fun getEditConfigs(): List<EditConfig> {
        // The desktopAudio entry comes first, followed by wrappers for background color, alpha and
        // text color.
        return listOf(
            config.desktopAudio,
            EditConfig.BackgroundColor( config.backgroundColor),
            EditConfig.Alpha( config.alpha),
            EditConfig.TextColor( config.textColor)
        )
    }


    override fun setupPreview(context: Context) {
        // 创建默认配置用于背景更新
        val defaultConfig = DesktopAudioConfig.createForCode(getHost().code)
        
        // 应用预览效果
        viewLogic.updateAvatar(rootView, config)
        // Runs after the avatar update and before the text color and alpha updates.
        viewLogic.updateBackground(rootView, context, config, defaultConfig)
        viewLogic.updateTextColor(rootView, context, config)
        viewLogic.updateBackgroundAlpha(rootView, context, config)
    }

    override fun resolveLayoutId(widgetCode: String): Int {
        // Only the _42 code selects the 42 layout; any other code gets the 22 layout.
        return if (widgetCode == WidgetType.Creativity_DesktopAudio_42.code)
            R.layout.view_widget_desktop_audio_42_1 else
            R.layout.view_widget_desktop_audio_22_1
    }

    override fun reportSendEvent() {
        super.reportSendEvent()
        val info = config.desktopAudio
        // A local voice reports a fixed label; otherwise the voice name is used, or an empty
        // string when it is null.
        val ttsId = if (info.voice.localVoice) StringDecoder.decode("") else "${info.voice.voiceName?:""}"
        // Item types -1, 0 and 1 each get their own label, and all other values share a fallback.
        val languageName = when (info.avatar.itemType) {
            -1 -> StringDecoder.decode("")
            0 -> StringDecoder.decode("")
            1 -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
        val msg = "${info.componentText}${StringDecoder.decode("")}${info.messageText}"
        val eventName = StringDecoder.decode("")
        // 当前打开的组件详情页（若有）提供的来源信息
        val pageSource = WidgetDetailAct.pendingUnlock?.weakAct?.get()?.buildDisplayName() ?: ""
        val widgetCode = getHost().code
        EventTracker.send(
            eventName,
            EventTracker.buildParams(
                function_name = StringDecoder.decode(""),
                detail_name = StringDecoder.decode(""),
                operation_name = StringDecoder.decode(""),
                content_name = StringDecoder.decode(""),
                cp_name = ttsId,
                sub_name = languageName,
                data_name = pageSource,
                reported_field = msg,
                widgetCode = widgetCode
            )
        )

    }

}
