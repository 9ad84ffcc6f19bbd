/*
 * Edits the air conditioner widgets. The config is read once from the host or created for its
 * code; every setter writes into it and mirrors the change on the preview root, and
 * getProviderName serializes it to JSON. The editor's actions toggle power through
 * AirConditionerWidgetManager and redraw the preview from its stored state, while onPreview plays
 * the cold or hot effect for the current mode.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner.AirConditionerControlView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner.AirConditionerEditView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner.AirConditionerView
import com.dalritro.pipi.wallpaper.widget_new.utils.AirConditionerWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.utils.SpecialEffects
import unnamed.ExecConfig
import unnamed.SpecialEffectsHelper
import unnamed.WidgetConfigPresenter

/** Air conditioner widgets: the 2x2 remote control and the 4x2 unit; background, alpha and the cold/hot effect. */
class CreativityAirConditionerEditProvider(execConfig: ExecConfig) : WidgetConfigPresenter(execConfig),
    AirConditionerEditView.OnEditActionListener {

    /**
     * Parsed on first use and then shared, so all later edits change this one object.
     */
    private val config by lazy { host.parseConfig(AirConditionerConfig::class.java) ?: AirConditionerConfig.create(host.code) }
    /**
     * Only the 22 code counts as the remote control; any other code is treated as the 4x2 unit.
     */
    private val isControl get() = host.code == WidgetType.Creativity_AirConditioner_22.code

    /**
     * WidgetConfigContainer lays out the editors in this order: the air conditioner editor, then
     * colour, then alpha.
     */
    override fun getEditConfigs(): List<EditConfig> = listOf(
        EditConfig.AirConditioner(isControl, config.effect),
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha)
    )

    override fun getProviderName(): String = GsonUtils.toJson(config)

    override fun resolveLayoutId(code: String) =
        if (isControl) R.layout.view_widget_creativity_air_conditioner_22_preview else R.layout.view_widget_creativity_air_conditioner_42_preview

    override fun setupPreview(context: Context) {
        refreshState()
        setBackgroundChoice(config.backgroundColor)
        setPreviewMode(config.alpha)
    }

    private fun refreshState() {
        // The root is tried as the unit view first, and as the control view only if that cast
        // fails; a root of neither type is left untouched. The two setters below use the same
        // pattern.
        val state = AirConditionerWidgetManager.INSTANCE.loadState()
        (rootView as? AirConditionerView)?.bindState(state) ?: (rootView as? AirConditionerControlView)?.bindState(state)
    }

    override fun setBackgroundChoice(rv: BackgroundColorChoose) {
        config.backgroundColor = rv
        (rootView as? AirConditionerView)?.updateBackground(rv) ?: (rootView as? AirConditionerControlView)?.updateBackground(rv)
    }

    override fun setPreviewMode(previewMode: Int) {
        config.alpha = previewMode
        (rootView as? AirConditionerView)?.setBackgroundAlpha(previewMode) ?: (rootView as? AirConditionerControlView)?.setBackgroundAlpha(previewMode)
    }

    /**
     * Only stores the flag; the preview is not updated.
     */
    override fun onEffectChanged(isEffect: Boolean) {
        config.effect = isEffect
    }

    override fun onControlOpen() {
        AirConditionerWidgetManager.INSTANCE.togglePower()
        refreshState()
    }

    override fun onScheduleOpen() {
        onControlOpen()
    }

    override fun onPreview() {
        // Heating mode plays the hot effect; any other mode plays the cold one.
        val heating = AirConditionerWidgetManager.INSTANCE.loadState().mode == AirConditionerWidgetManager.MODE_HEAT
        SpecialEffectsHelper.applyEffect(rootView.context, (if (heating) SpecialEffects.Hot else SpecialEffects.Cold).effectName)
    }
}
