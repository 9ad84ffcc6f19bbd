/*
 * Edits the smart panel widget, which shows an avatar, a text, a battery level and a tinted
 * background. A lazily parsed config holds the current choices. Each override writes its value
 * into that config and then updates the smart view or the background image, so the JSON from
 * getProviderName reflects the last edit. setupPreview looks up the smart view first. It then
 * replays avatar, text, text color, background and alpha through the editor's own overrides and
 * fills the battery from device status. On resume, an event classifying the chosen avatar is
 * tracked.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelSmartConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.XPanelSmartView
import com.dalritro.pipi.wallpaper.widget_new.utils.CustomAvatarEnum
import unnamed.BackgroundColorUpdater
import unnamed.BgAlphaUpdater
import unnamed.EventTracker2
import unnamed.ExecConfig
import unnamed.StringDecoder
import unnamed.WidgetConfigPresenter

/**
 * 智能面板小组件的编辑提供者。
 *
 * 管理头像/文字/背景色/透明度/字体色配置，并刷新预览。
 */
class XPanelSmartEditProvider(
    execConfig: ExecConfig
) : WidgetConfigPresenter(execConfig) {

    /**
     * Parsed once from the host; when that yields null, a freshly created default config is used
     * instead.
     */
    private val config by lazy {
        host.parseConfig(XPanelSmartConfig::class.java)
            ?: XPanelSmartConfig.create()
    }
    override fun getProviderName(): String = GsonUtils.toJson(config)
    /**
     * Two fixed entries with item types -1 and 0 lead the list. One type-1 entry per avatar enum
     * value follows, so N enum values give N + 2 items.
     */
    override fun createAvatarList(): ArrayList<CustomAvatarBean> {
        val array = arrayListOf(
            CustomAvatarBean(itemType = -1),
            CustomAvatarBean(itemType = 0)
        )
        CustomAvatarEnum.values().forEach {
            array.add(
                CustomAvatarBean(
                    resName = it.resName,
                    resId = it.resId,
                    itemType = 1
                )
            )
        }
        return array
    }

    override fun getEditConfigs(): List<EditConfig> = listOf(
        config.avatar,
        config.text,
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha),
        EditConfig.TextColor(config.textColor)
    )

    override fun resolveLayoutId(code: String): Int {
        return R.layout.view_widget_xpanel_smart_42_1
    }

    override fun resetEditor() {
        super.resetEditor()
        // Uses a safe call because smartView is only assigned in setupPreview; before that the
        // avatar is not applied to any view.
        smartView?.setAvatar(config.avatar.customAvatarBean)
    }

    /**
     * Stays null until setupPreview finds it, so every use goes through a safe call.
     */
    var smartView: XPanelSmartView? = null

    override fun setupPreview(context: Context) {
        val view = rootView
        // Must be looked up before resetEditor and dismiss run, since both push config values into
        // this view.
        smartView = view.findViewById(R.id.smartView)
        // 还原头像
        resetEditor()
        // Called here so the stored text is written into the view during setup, not only when the
        // editor closes.
        dismiss()
        // 还原字体颜色
        setTextColor3(config.textColor)
        // 还原背景选色
        setBackgroundChoice(config.backgroundColor)
        // 还原透明度
        setPreviewMode(config.alpha)
        // 手机电量
        val storageConfig = NewAppWidgetManager.getDeviceStatus()
        // The battery display takes the maxCount field of the device status.
        smartView?.setBattery(storageConfig.maxCount)
    }

    override fun setTextColor3(bean: ColorBean) {
        super.setTextColor3(bean)
        config.textColor = bean
        // A new default config supplies the fallback color used when the chosen bean is disabled.
        val defaultConfig = XPanelSmartConfig.create()
        if (bean.disable) {
            smartView?.setTextColor(defaultConfig.textColor.color)
        } else {
            smartView?.setTextColor(bean.color)
        }
    }

    override fun setBackgroundChoice(choose: BackgroundColorChoose) {
        super.setBackgroundChoice(choose)
        config.backgroundColor = choose
        val bgView = rootView.findViewById<ImageView>(com.vellalia.dddtbz.R.id.bg)
        val defaultConfig = XPanelSmartConfig.create()
        // The lambda resets the image to the default background resource; when it runs is up to
        // the updater.
        BackgroundColorUpdater.update(
            rootView.context,
            bgView,
            config.backgroundColor,
            { bgView.setImageResource(defaultConfig.backgroundColor.resId) }
        )
    }

    override fun setPreviewMode(i: Int) {
        super.setPreviewMode(i)
        config.alpha = i
        // The background view is looked up on each call, so no view reference is kept between
        // edits.
        val bgView = rootView.findViewById<ImageView>(com.vellalia.dddtbz.R.id.bg)
        BgAlphaUpdater.update(bgView, config.alpha)
    }

    override fun dismiss() {
        super.dismiss()
        // 更新文字
        smartView?.setText(config.text.text)
    }

    override fun onResume() {
        super.onResume()
        // Order matters: a bean whose resName matches the default avatar wins regardless of its
        // item type. Only non-default beans are then split by type -1, type 0, or anything else.
        val s = if (config.avatar.customAvatarBean.resName == CustomAvatarEnum.Default.resName) {
            StringDecoder.decode("")
        } else if (config.avatar.customAvatarBean.itemType == -1) {
            StringDecoder.decode("")
        } else if (config.avatar.customAvatarBean.itemType == 0) {
            StringDecoder.decode("")
        } else {
            StringDecoder.decode("")
        }
        // The avatar class is sent as state and the current text as detail; entrance falls back to
        // an empty string when no pending activity is present.
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildEvent(StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode(""),state = s,entrance = WidgetDetailAct.pendingUnlock?.weakAct?.get()?.buildDisplayName()?: "",detail = config.text.text,code = host.code)
        )
    }
}
