/*
 * Runs the edit preview for the creativity Ferris wheel widget, where only background color and
 * alpha can be changed. The config comes from the saved JSON or the code's defaults. Each setter
 * writes into the config and updates the bg image view, and setupPreview replays the stored
 * values. getProviderName serializes the result.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.BackgroundColorUpdater
import unnamed.BgAlphaUpdater
import unnamed.WidgetConfigPresenter
import unnamed.ExecConfig

class CreativityFerrisWheelEditProvider(widgetConfig: ExecConfig) : WidgetConfigPresenter(widgetConfig) {
    // Saved config of the widget, or the defaults for its code.
    private val config: CreativityConfig by lazy {
        host.parseConfig(CreativityConfig::class.java)
            ?: CreativityConfig.forWidgetCode(
                host.code
            )
    }
    /**
     * Defaults for the widget code, read only by the fallback callback in setBackgroundChoice.
     */
    private val initialConfig: CreativityConfig =
        CreativityConfig.forWidgetCode(host.code)

    override fun getProviderName(): String {
        return GsonUtils.toJson(config)
    }

    override fun resolveLayoutId(previewCode: String): Int {
        // The preview code is ignored; every code gets the same layout.
        return R.layout.layout_widget_creativity_ferriswheel_22_1
    }

    override fun setPreviewMode(alpha: Int) {
        config.alpha = alpha
        // The view is looked up on each call, so it reads whatever rootView holds at that moment.
        val bg = rootView.findViewById<ImageView>(com.vellalia.dddtbz.R.id.bg)
        BgAlphaUpdater.update(bg, alpha)
    }

    override fun setBackgroundChoice(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        val bg = rootView.findViewById<ImageView>(com.vellalia.dddtbz.R.id.bg)
        BackgroundColorUpdater.update(rootView.context, bg, choose) {
            bg.setImageResource(initialConfig.backgroundColor.resId)
        }
    }

    override fun setupPreview(context: Context) {
        // Background first, then alpha, each going through the setters that also store the value
        // in config.
        setBackgroundChoice(config.backgroundColor)
        setPreviewMode(config.alpha)
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha)
        )
    }
}
