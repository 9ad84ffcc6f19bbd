/*
 * Classifies an incoming Intent as push, reminder, schedule or alarm by asking each handler in a
 * fixed order. It sends exactly one tracking event, for the first match, through EventTracker2.
 * Each event is built by buildEvent and then passed to track.
 */
package unnamed

import android.content.Intent
import com.dalritro.pipi.wallpaper.push.PushNotificationCustomManager

/**
 * 通知Intent处理器 - 根据Intent来源上报推送、提醒、日程、闹钟相关的打点
 */
object NotificationIntentHandler {

    /**
     * 识别Intent的来源并上报对应的打点事件
     */
    fun handleIntent(intent: Intent?) {
        // A null intent is ignored, so nothing is tracked.
        if (intent == null) return

        // Only the first true branch fires. An intent that matches several sources is reported
        // once, under the earliest one, and an intent that matches none sends nothing.
        when {
            PushNotificationCustomManager.isPushIntent(intent) -> {
                // 推送通知
                EventTracker2.track(StringDecoder.decode(""),
                    EventTracker2.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
                )
            }
            ReminderIntentHandler.isReminderIntent(intent) -> {
                // 提醒
                EventTracker2.track(StringDecoder.decode(""),
                    EventTracker2.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
                )
            }
            // Unlike the first two branches, this branch and the alarm branch pass the third and
            // fourth event values by the names actionType and actionResult.
            ScheduleIntentHandler.isScheduleIntent(intent) -> {
                // 日程提醒
                EventTracker2.track(StringDecoder.decode(""),
                    EventTracker2.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), actionType = StringDecoder.decode(""), actionResult = StringDecoder.decode(""))
                )
            }
            AlarmIntentHandler.isAlarmIntent(intent) -> {
                // 闹钟提醒
                EventTracker2.track(StringDecoder.decode(""),
                    EventTracker2.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), actionType = StringDecoder.decode(""), actionResult = StringDecoder.decode(""))
                )
            }
        }
    }
}
