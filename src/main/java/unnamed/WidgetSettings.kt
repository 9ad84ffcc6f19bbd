/*
 * Contract for a widget-settings holder. Implementers accept appearance and identity values,
 * expose and replace the current ExecConfig, and supply a default ExecConfig plus a list of
 * WidgetConfig entries.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetTheme
import java.util.ArrayList

interface WidgetSettings {

    fun setAlpha(alpha: Float)

    fun setName(name: String)

    fun setSource(source: String)

    fun getWidgetData(): ExecConfig

    fun setWidgetData(widget: ExecConfig)

    fun setTheme(theme: WidgetTheme)

    fun getWidgetConfig(): ArrayList<WidgetConfig>

    fun getDefaultWidgetData(): ExecConfig
}
