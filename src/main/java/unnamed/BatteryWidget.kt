/*
 * Edits and previews a battery widget. A BatteryCustomConfig holds the chosen text color,
 * background and alpha, and each setter writes its value into that config and then pushes it to
 * BatteryViewLogic so the preview matches. setupPreview binds the presenter's root view to the
 * view logic and refreshes the battery display. When the host has a saved config, setupPreview
 * swaps it in and replays its colors through the setters. getProviderName serializes the current
 * config to JSON, and the host's widget code chooses both the layout and the editors offered.
 */
package unnamed

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.vellalia.dddtbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.BatteryCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.BatteryViewLogic

class BatteryWidget(xu: ExecConfig) : WidgetConfigPresenter(xu) {
    /**
     * Starts as a default config for the host's code; setupPreview replaces it whenever a saved
     * config parses.
     */
    private var batteryConfig = BatteryCustomConfig.create(host.code)

    private val viewLogic = BatteryViewLogic(xu)

    override fun isSupportedSource(code: String): Boolean {
        // Only the pill widget code counts as supported, although other codes still get layouts
        // and editors below.
        return code == WidgetType.XPanel_Pill.code
    }

    override fun getProviderName(): String {
        return GsonUtils.toJson(batteryConfig)
    }

    override fun setTextColor3(colorBean: ColorBean) {
        batteryConfig.textColor = colorBean
        viewLogic.updateTextColor(colorBean)
    }

    override fun setPreviewMode(mode:Int){
        super.setPreviewMode(mode)
        // The preview mode value is stored as the config's alpha and also used as the view's
        // background level.
        batteryConfig.alpha=mode
        viewLogic.setBackgroundLevel(mode)
    }

    override fun getEditConfigs(): List<EditConfig> {
        val code=host.code
        // For example, the pill code offers text and background color, the two expression codes
        // offer background and alpha, and any unlisted code gets an empty list.
        return when(code){
            WidgetType.XPanel_Strange_Face.code,
            WidgetType.XPanel_Panda.code-> listOf(
                    EditConfig.TextColor(batteryConfig.textColor)
            )
            WidgetType.XPanel_Pill.code->listOf(
                EditConfig.TextColor(batteryConfig.textColor),
                EditConfig.BackgroundColor(batteryConfig.backgroundColor)
            )
            WidgetType.XPanel_Expression_12.code,
            WidgetType.XPanel_Expression_21.code->listOf(
                EditConfig.BackgroundColor(batteryConfig.backgroundColor),
                EditConfig.Alpha(batteryConfig.alpha)
            )
            WidgetType.XPanel_Mlik_TEA_BEAR_22.code->listOf(
                EditConfig.TextColor(batteryConfig.textColor),
                EditConfig.BackgroundColor(batteryConfig.backgroundColor),
                EditConfig.Alpha(batteryConfig.alpha)
            )
            else -> emptyList()
        }

    }

    override fun setupPreview(context: Context) {
        // The root view is handed to the view logic first, before any update call below works on
        // it.
        viewLogic.rootView = rootView
        viewLogic.updateBattery()
        host.parseConfig(BatteryCustomConfig::class.java)?.let {
            batteryConfig = it
            setTextColor3(batteryConfig.textColor)
            setBackgroundChoice(batteryConfig.backgroundColor)
        }
    }

    /**
     * Unknown codes fall back to the pill layout, the same one the pill code itself uses.
     */
    override fun resolveLayoutId(code: String): Int = when {
        code == WidgetType.XPanel_Strange_Face.code -> R.layout.view_widget_strange_face_power_22_1
        code == WidgetType.XPanel_Panda.code -> R.layout.view_widget_panda_power_22_1
        code == WidgetType.XPanel_Pill.code -> R.layout.view_widget_power_pill_22
        code == WidgetType.XPanel_Expression_12.code ->R.layout.view_widget_expression_battery_12_1_preview
        code == WidgetType.XPanel_Expression_21.code ->R.layout.view_widget_expression_battery_21_1_preview
        code == WidgetType.XPanel_Mlik_TEA_BEAR_22.code ->R.layout.view_widget_mlik_tea_bear_battery_22
        else -> R.layout.view_widget_power_pill_22
    }

    override fun setBackgroundChoice(backgroundColor: BackgroundColorChoose) {
        batteryConfig.backgroundColor=backgroundColor
        viewLogic.updateBackgroundColor(backgroundColor)
    }
}
