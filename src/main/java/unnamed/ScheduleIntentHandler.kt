/*
 * Builds and recognizes the intent that the week widget uses to open the launcher activity.
 */
package unnamed

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity

/** 日程（周组件）拉起应用的 Intent */
object ScheduleIntentHandler {
    private val KEY = ScheduleIntentHandler::class.java.name

    /**
     * The boolean extra under this class's name is what isScheduleIntent later checks.
     */
    fun createLaunchIntent(context: Context): Intent =
        Intent(context, MyLauncherActivity::class.java).putExtra(KEY, true)

    fun isScheduleIntent(intent: Intent): Boolean = intent.getBooleanExtra(KEY, false)
}
