/*
 * Recognizes intents marked with a boolean extra under this class's name and sends them to the
 * home screen.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import com.dalritro.pipi.wallpaper.main.MainActivity

/** 提醒通知拉起应用的 Intent：识别后进入首页 */
object ReminderIntentHandler {
    private val KEY = ReminderIntentHandler::class.java.name

    fun isReminderIntent(intent: Intent): Boolean = intent.getBooleanExtra(KEY, false)

    /**
     * Starts MainActivity with a new Intent that carries no extras.
     */
    fun handleReminderIntent2(activity: Activity, intent: Intent) {
        activity.startActivity(Intent(activity, MainActivity::class.java))
    }
}
