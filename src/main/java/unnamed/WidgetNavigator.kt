/*
 * Opens the detail screen that matches a widget's design type. Three design types lead to their
 * own activities with the widget code, and any other value opens WidgetDetailAct with an empty
 * third argument.
 */
package unnamed

import android.content.Context

import com.dalritro.pipi.wallpaper.desktop.DesktopIslandMainActivity
import com.dalritro.pipi.wallpaper.widget_new.act.AirpodsMainAct
import com.dalritro.pipi.wallpaper.widget_new.act.SuperWidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct

/**
 * 根据类型分发跳转到对应的详情页。
 */
object WidgetNavigator {

    fun openDetail(context: Context, code: String, designType: String) {
        // Branches are tried in order and the first match wins, so if two decoded values were
        // equal, the later activity would never open.
        when (designType) {
            StringDecoder.decode("") -> {
                SuperWidgetDetailAct.startWithCode(context, code)
            }

            StringDecoder.decode("") -> {
                AirpodsMainAct.start(context, code)
            }

            StringDecoder.decode("") -> {
                DesktopIslandMainActivity.startWithCode(context, code)
            }

            else -> WidgetDetailAct.startForCode(context, code, "")
        }
    }
}
