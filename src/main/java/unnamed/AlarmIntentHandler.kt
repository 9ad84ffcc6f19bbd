/*
 * Checks a boolean extra keyed by the class name; absent means false.
 */
package unnamed

import android.content.Intent

/** 闹钟提醒拉起应用的 Intent */
object AlarmIntentHandler {
    private val KEY = AlarmIntentHandler::class.java.name

    fun isAlarmIntent(intent: Intent): Boolean = intent.getBooleanExtra(KEY, false)
}
