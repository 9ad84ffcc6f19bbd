/*
 * Drives the edit-screen preview of a record-style creativity widget. It loads three fixed images
 * into stacked image views, then applies the stored background choice and alpha to the background
 * view. Background and alpha edits both write into the lazily loaded config before they update the
 * view. As a result, getProviderName serializes the current edits as JSON, and getEditConfigs
 * offers the same two values as editable items.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.BackgroundColorUpdater
import unnamed.BgAlphaUpdater
import unnamed.ExecConfig
import unnamed.StringDecoder
import unnamed.WidgetConfigPresenter

class CreativityRecordEditProvider(execConfig: ExecConfig) : WidgetConfigPresenter(execConfig) {

    // Stored configuration, or the defaults for this widget code when none is stored
    private val config: CreativityConfig by lazy {
        this.host.parseConfig(CreativityConfig::class.java)
            ?: CreativityConfig.forWidgetCode(this.host.code)
    }

    // Defaults for this widget code, used when the background image is reset
    private val defaultConfig: CreativityConfig = CreativityConfig.forWidgetCode(this.host.code)

    override fun setupPreview(context: Context) {
        val ivRecordBase =
            this.rootView.findViewById<ImageView>(R.id.ivRecordBase)
        val ivRecord = this.rootView.findViewById<ImageView>(R.id.ivRecord)
        val ivRecordLayer =
            this.rootView.findViewById<ImageView>(R.id.ivRecordLayer)

        ivRecordBase.setImageResource(R.mipmap.img_widget_creativity_record1_22_2)
        ivRecord.setImageResource(R.mipmap.img_widget_creativity_record1_22_3)
        ivRecordLayer.setImageResource(R.mipmap.img_widget_creativity_record1_22_4)

        // Reuses the two edit handlers, so the preview starts from the stored values, and they are
        // written back into config unchanged.
        setBackgroundChoice(config.backgroundColor)
        setPreviewMode(config.alpha)
    }

    override fun setPreviewMode(alpha: Int) {
        config.alpha = alpha

        val ivBg = rootView.findViewById<ImageView>(com.vellalia.dddtbz.R.id.ivBg)

        BgAlphaUpdater.update(ivBg, alpha)
    }

    override fun setBackgroundChoice(bean: BackgroundColorChoose) {
        config.backgroundColor = bean

        val ivBg = this.rootView.findViewById<ImageView>(com.vellalia.dddtbz.R.id.ivBg)
        BackgroundColorUpdater.update(
            this.rootView.context,
            ivBg,
            bean,
            {
                // This is the fallback handed to the updater: it shows the default background
                // resource for this widget code, while config still holds the chosen bean.
                ivBg.setImageResource(defaultConfig.backgroundColor.resId)
            }
        )
    }

    override fun onPause() {
        // With ?. a layout that lacks this frame makes the call do nothing.
        rootView.findViewById<FrameLayout>(R.id.fanFrameLayout)?.scheduleLayoutAnimation()
    }

    override fun getProviderName(): String {
        // Serializes the whole config, including every change made through the setters above, to
        // JSON.
        return GsonUtils.toJson(config)
    }

    override fun resolveLayoutId(code: String): Int {
        // The code argument is ignored, so every widget code gets this same preview layout.
        return R.layout.layout_widget_creativity_record_22_1_preview
    }

    override fun getSubtitle(): String = StringDecoder.decode("")

    override fun getEditConfigs(): List<EditConfig> = listOf(
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha)
        )
}
