/*
 * Edit presenter for the classic widget style. It keeps an XPanelConfig of text color, background
 * choice and alpha. Each setter writes the config and pushes the same value to
 * XPanelClassicWhiteLogic so the preview follows it. setupPreview binds and refreshes the view
 * logic, takes the host's parsed config if there is one, and then replays the three setters.
 * getProviderName serializes the config to JSON, and getEditConfigs exposes its three values as
 * edit entries.
 */
package unnamed

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.vellalia.dddtbz.R
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelClassicWhiteLogic

/**
 * 经典 编辑样式
 */
class ClassicEditProvider(execConfig: ExecConfig) : WidgetConfigPresenter(execConfig) {

    private val viewLogic = XPanelClassicWhiteLogic(execConfig)
    /**
     * Starts from the widget code's default config, which setupPreview may replace.
     */
    private var config: XPanelConfig = XPanelConfig.fromWidgetCode(host.code)

    override fun getProviderName(): String = GsonUtils.toJson(config)

    override fun setTextColor3(bean: ColorBean) {
        config.textColor = bean
        viewLogic.updateTextColor(bean)
    }

    override fun setBackgroundChoice(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        viewLogic.updateBackgroundColor(choose)
    }

    override fun setPreviewMode(alpha: Int) {
        // The base class runs first, and then the alpha is stored and applied to the background.
        super.setPreviewMode(alpha)
        config.alpha = alpha
        viewLogic.setBackgroundAlpha(alpha)
    }

    override fun getEditConfigs(): List<EditConfig> = listOf(
        EditConfig.TextColor(config.textColor),
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha)
    )

    override fun setupPreview(context: Context) {
        viewLogic.bindView(rootView, host)
        viewLogic.refresh()
        // Parsing comes after bindView, so the replayed setters below update a view that is
        // already bound. A null parse keeps the default config.
        host.parseConfig(XPanelConfig::class.java)?.let { config = it }
        setTextColor3(config.textColor)
        setBackgroundChoice(config.backgroundColor)
        setPreviewMode(config.alpha)
    }

    /**
     * Every widget code gets the same preview layout.
     */
    override fun resolveLayoutId(widgetCode: String): Int = R.layout.layout_widget_xpanel_classic_preview

    /**
     * Accepts any widget code.
     */
    override fun isSupportedSource(widgetCode: String): Boolean = true
}
