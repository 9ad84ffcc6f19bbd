/*
 * Asks MyAppWidgetHelper to update the widgets of each type code from 1 through 8.
 */
package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

/** 刷新桌面上的全部旧版小组件 */
object WidgetUpdateHelper {
    fun updateAll(context: Context) {
        for (type in 1..8) {
            MyAppWidgetHelper.updateAppWidgetByType(context, type)
        }
    }
}
