package unnamed

import android.app.Activity
import android.view.View

/** Status bar colour and icon mode through the window (API 21+). */
object StatusBarImplApi21 {
    fun setStatusBarColor(activity: Activity, color: Int) {
        activity.window.statusBarColor = color
    }

    /** dark: a dark bar with light icons; otherwise a light bar with dark icons. */
    fun setLightStatusBar(activity: Activity, dark: Boolean) {
        val decor = activity.window.decorView
        val flags = decor.systemUiVisibility
        decor.systemUiVisibility = if (dark) flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv() else flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}
