/*
 * Drives the edit-screen preview of the wooden fish creativity widget through a WoodenFishPreview
 * view, found in the layout that the widget code selects. The editable config is loaded lazily
 * from the host, or built from the code's defaults when none is stored. The colour setters write
 * into it, then pass both the chosen value and the code's default to the preview. getProviderName
 * serializes that config as JSON. onResume reports the current effect, sound and auto-click state,
 * with the host code, to the event tracker.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.WoodenFishConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish.WoodenFishPreview
import unnamed.ConfigItem
import unnamed.EventTracker2
import unnamed.ExecConfig
import unnamed.StringDecoder
import unnamed.WidgetConfigPresenter

class CreativityWoodenFishEditProvider(execConfig: ExecConfig) : WidgetConfigPresenter(execConfig) {

    // Stored configuration, or the defaults for this widget code when none is stored
    private val config: WoodenFishConfig by lazy {
        this.host.parseConfig(WoodenFishConfig::class.java)
            ?: WoodenFishConfig.fromWidgetCode(this.host.code)
    }

    /**
     * Looked up on first use and then cached; setupPreview and every setter go through this one
     * reference.
     */
    private val preview: WoodenFishPreview by lazy {
        rootView.findViewById<WoodenFishPreview>(R.id.woodenFishPreview)
    }


    override fun setupPreview(context: Context) {
        // This local default config shadows the property, so the qualified this.config on the next
        // line is the stored one and config is the fresh default.
        val config = WoodenFishConfig.fromWidgetCode(this.host.code)
        preview.applyConfig(this.config, config)
    }

    override fun setCheckedState(isChecked: Boolean) {
        // The auto-click state comes from the stored config, not from the isChecked argument.
        preview.setAutoClick(this.config.autoClick.auto)
    }

    override fun dismiss() {
        preview.setText(this.config.clickText.text)
    }

    override fun setTextColor3(bean: ColorBean) {
       this.config.textColor = bean
        // The default text colour for this code is passed beside the chosen one; config keeps only
        // the chosen bean.
        val config = WoodenFishConfig.fromWidgetCode(this.host.code)
        preview.setTextColors(
            bean,
            config.textColor
        )
    }

    override fun setBackgroundChoice(choose: BackgroundColorChoose) {
        this.config.backgroundColor = choose
        // This assignment compiles because WoodenFishConfig is a subtype of CreativityConfig; only
        // its default background is used here.
        val config: CreativityConfig = WoodenFishConfig.fromWidgetCode(this.host.code)

        preview.setBackgroundColors(choose, config.backgroundColor)
    }

    override fun setWallpaperPath(path: String) {
        // The path is only shown in the preview and is not written into config, so getProviderName
        // leaves it out.
        preview.setBackgroundImage(path)
    }

    override fun getProviderName(): String {
       return GsonUtils.toJson(this.config)
    }




    override fun resolveLayoutId(code: String): Int {
        return when {
            // Exact code matches pick the second-style 22 and 42 layouts and the first-style 42
            // layout; any other code, including an unknown one, falls back to the first-style 22
            // preview.
            code == WidgetType.Creativity_WoodenFish2_22.code -> R.layout.view_widget_woodenfish2_preview_22
            code == WidgetType.Creativity_WoodenFish2_42.code -> R.layout.view_widget_woodenfish2_preview_42
            code == WidgetType.Creativity_WoodenFish_42.code -> R.layout.view_widget_woodenfish_preview_42
            else -> R.layout.view_widget_woodenfish_preview_22
        }
    }

    override fun getEditConfigs(): List<EditConfig> = listOf(
            config.clickText,
            config.specialEffects,
            config.sound,
            config.autoClick,

            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.TextColor(config.textColor,)
        )


    // Alpha is not adjustable for this widget
    override fun setPreviewMode(alpha: Int) {}

    override fun addConfigItem(item: ConfigItem) {}

    override fun onResume() {
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildEvent(
                moduleId = StringDecoder.decode(""),
                moduleClass = StringDecoder.decode(""),
                 dataClass = StringDecoder.decode(""),
                productId = config.specialEffects.effectName,
                channelId = config.sound.soundName,
                activityId = StringDecoder.decode(if(config.autoClick.auto) "" else ""),
                rank = WidgetDetailAct.pendingUnlock?.weakAct?.get()?.let {
                    // rank is the display name of the activity that the pending unlock holds
                    // weakly. It is empty when there is no pending unlock or the activity has been
                    // collected.
                    it.buildDisplayName()
            } ?: "",
                data = host.code
            )
        )
    }

}
