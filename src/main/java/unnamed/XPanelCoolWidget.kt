/*
 * Edit-preview presenter for an XPanel cool widget. It keeps an XPanelConfig and applies every
 * edit both to that config and to the view logic that draws the preview; the config serialized to
 * JSON is returned as the provider name. setupPreview binds the view logic, loads any saved config
 * and replays its colours through the setters so the preview matches. The preview layout is chosen
 * by widget code from three sizes.
 */
package unnamed

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.vellalia.dddtbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelCoolViewLogic

class XPanelCoolWidget(
    execConfig: ExecConfig
) : WidgetConfigPresenter(execConfig) {

    private val viewLogic: XPanelCoolViewLogic = XPanelCoolViewLogic(execConfig)
    /**
     * Starts from defaults for the widget code; setupPreview replaces it whenever a saved config
     * parses.
     */
    private var config: XPanelConfig = XPanelConfig.fromWidgetCode(host.code)

    override fun getProviderName(): String {
        // Serializes the live config, so changes from every setter show up in the returned JSON.
        return GsonUtils.toJson(config)
    }

    override fun setTextColor3(bean: ColorBean) {
        config.textColor = bean
        viewLogic.updateTextColor(bean)
    }

    override fun setBackgroundChoice(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        viewLogic.updateBackgroundColor(choose)
    }

    override fun setPreviewMode(alpha: Int) {
        super.setPreviewMode(alpha)
        // The base class handles the alpha first, then it is stored and applied to the preview
        // background.
        config.alpha = alpha
        viewLogic.setBackgroundAlpha(alpha)
    }

    /**
     * Seeds the editor controls from the current config values, in the order text colour,
     * background colour, alpha.
     */
    override fun getEditConfigs(): List<EditConfig> {
            return listOf(
                EditConfig.TextColor(config.textColor),
                EditConfig.BackgroundColor(config.backgroundColor),
                EditConfig.Alpha(config.alpha)
            )
        }

    override fun setupPreview(context: Context) {
        viewLogic.bind(rootView, host)
        viewLogic.refresh()

        // A saved alpha is stored here but, unlike the two colours, is not passed to the view
        // logic during setup.
        host.parseConfig(XPanelConfig::class.java)?.let {
            config = it
        }

        // Replayed after the config load so the preview shows the saved colours rather than the
        // defaults.
        setTextColor3(config.textColor)
        setBackgroundChoice(config.backgroundColor)
    }

    override fun resolveLayoutId(widgetCode: String): Int {
        return when (widgetCode) {
            // Codes other than the 42 and 44 variants fall back to the 22 preview layout.
            WidgetType.XPanel_Cool_42.code ->
                R.layout.layout_widget_xpanel_cool_42_1_preview

            WidgetType.XPanel_Cool_44.code ->
                R.layout.layout_widget_xpanel_cool_44_1_preview

            else ->
                R.layout.layout_widget_xpanel_cool_22_1_preview
        }
    }

    /**
     * Accepts every widget code.
     */
    override fun isSupportedSource(widgetCode: String): Boolean {
        return true
    }
}
