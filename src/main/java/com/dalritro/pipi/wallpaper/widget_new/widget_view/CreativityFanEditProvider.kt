/*
 * Runs the edit preview for the creativity fan widgets. It loads the widget's saved config, or the
 * defaults for its code, and picks the fan images for that code. Background color and alpha edits
 * are pushed into both the preview views and the config. setupPreview replays the stored values
 * through setBackgroundChoice and setPreviewMode, so rootView must already hold the inflated
 * layout. getProviderName then serializes the edited config to JSON.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.BackgroundColorUpdater
import unnamed.BgAlphaUpdater
import unnamed.WidgetConfigPresenter
import unnamed.StringDecoder
import unnamed.ExecConfig

class CreativityFanEditProvider(widgetConfig: ExecConfig) : WidgetConfigPresenter(widgetConfig) {
    // Saved config of the widget, or the defaults for its code.
    private val config: CreativityConfig by lazy {
        // Built on first access. The setters below change this one instance, so edits pile up in
        // it and are what getProviderName and getEditConfigs report.
        host.parseConfig(CreativityConfig::class.java)
            ?: CreativityConfig.forWidgetCode(
                host.code
            )
    }
    /**
     * Built from the widget code alone, ignoring any saved config; it is used only to get the
     * fallback background image.
     */
    private val initialConfig: CreativityConfig =
        CreativityConfig.forWidgetCode(host.code)

    override fun getProviderName(): String {
        return GsonUtils.toJson(config)
    }

    override fun resolveLayoutId(previewCode: String): Int {
        // Only the Fan3_22 code gets the _22_2 preview layout; any other code, Fan2_22 included,
        // gets _22_1.
        return if (previewCode == WidgetType.Creativity_Fan3_22.code) {
            R.layout.layout_widget_creativity_fan_22_2_preview
        } else {
            R.layout.layout_widget_creativity_fan_22_1_preview
        }
    }

    override fun getSubtitle(): String {
        return StringDecoder.decode("")
    }

    override fun setPreviewMode(alpha: Int) {
        // The config is updated before the view, so the value is kept for getProviderName and
        // getEditConfigs whatever the view update does.
        config.alpha = alpha
        val bg = rootView.findViewById<ImageView>(com.vellalia.dddtbz.R.id.ivBg)
        BgAlphaUpdater.update(bg, alpha)
    }

    override fun setBackgroundChoice(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        val bg = rootView.findViewById<ImageView>(com.vellalia.dddtbz.R.id.ivBg)
        BackgroundColorUpdater.update(rootView.context, bg, choose) {
            // Callback handed to the updater that resets the background to the default image for
            // this widget code.
            bg.setImageResource(initialConfig.backgroundColor.resId)
        }
    }

    override fun setupPreview(context: Context) {
        val ivBase = rootView.findViewById<ImageView>(R.id.ivFanBase)
        val ivShaft = rootView.findViewById<ImageView>(R.id.ivFan)
        val ivLayer = rootView.findViewById<ImageView>(R.id.ivFanLayer)

        // Three image sets keyed by code: Fan3_22 and Fan2_22 match explicitly, and every other
        // code falls back to the Fan1 images.
        if (host.code == WidgetType.Creativity_Fan3_22.code) {
            ivBase.setImageResource(R.mipmap.img_widget_creativity_fan3_22_4)
            ivShaft.setImageResource(R.mipmap.img_widget_creativity_fan3_22_3)
            ivLayer.setImageResource(R.mipmap.img_widget_creativity_fan3_22_2)
        } else if (host.code == WidgetType.Creativity_Fan2_22.code) {
            ivBase.setImageResource(R.mipmap.img_widget_creativity_fan2_22_4)
            ivShaft.setImageResource(R.mipmap.img_widget_creativity_fan2_22_3)
            ivLayer.setImageResource(R.mipmap.img_widget_creativity_fan2_22_2)
        } else {
            ivBase.setImageResource(R.mipmap.img_widget_creativity_fan1_22_4)
            ivShaft.setImageResource(R.mipmap.img_widget_creativity_fan1_22_3)
            ivLayer.setImageResource(R.mipmap.img_widget_creativity_fan1_22_2)
        }

        // Replays the stored choices through the same setters the editor calls, which also write
        // those same values back into config.
        setBackgroundChoice(config.backgroundColor)
        setPreviewMode(config.alpha)
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha)
        )
    }

    override fun onPause() {
        // Safe call: if the layout has no fanFrameLayout, pausing does nothing; otherwise its
        // layout animation is scheduled to play after the next layout pass.
        rootView.findViewById<FrameLayout>(R.id.fanFrameLayout)
            ?.scheduleLayoutAnimation()
    }
}
