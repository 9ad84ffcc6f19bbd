/*
 * Turns a JPush custom message into a system notification. The JSON in the extra field, or in the
 * message body when extra is null, is parsed into a NotificationCustomBean, and an empty bean is
 * used if that fails. The "push" channel is created, then the notification is posted. Tapping it
 * opens the intent built from the bean, and the notification clears itself.
 */
package unnamed

import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import cn.jpush.android.api.CustomMessage
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.push.NotificationCustomBean
import com.dalritro.pipi.wallpaper.push.PushNotificationCustomManager

/** 极光自定义消息：解析为 NotificationCustomBean 后发出通知，点击进入推送指定的页面 */
object PushHandler {
    /**
     * The channel id, shared by createNotificationChannel and the builder. Both must use the same
     * string, or the notification has no channel on Android 8 and later.
     */
    private const val CHANNEL = "push"

    fun handleMessage(context: Context, message: CustomMessage) {
        // runCatching turns a parse exception into null, and the elvis operator replaces both null
        // cases with a default bean, so the fields read below come from a bean object.
        val bean = runCatching { GsonUtils.fromJson(message.extra ?: message.message, NotificationCustomBean::class.java) }.getOrNull()
            ?: NotificationCustomBean()
        val manager = NotificationManagerCompat.from(context)
        // Creating a channel that already exists only updates its name, so it is harmless to call
        // this for every message.
        manager.createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(context.getString(R.string.app_name)).build()
        )
        // The request code is the bean's hashCode, so beans that hash differently keep separate
        // PendingIntents. For equal codes, FLAG_UPDATE_CURRENT replaces the extras. Android 12 and
        // later require the FLAG_IMMUTABLE flag.
        val intent = PendingIntent.getActivity(
            context, bean.hashCode(), PushNotificationCustomManager.createIntent(context, bean),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(R.mipmap.icon)
            .setContentTitle(message.title ?: context.getString(R.string.app_name))
            .setContentText(bean.copywritingContent.ifEmpty { message.message })
            .setContentIntent(intent)
            .setAutoCancel(true)
            .build()
        // The notification id comes from the message id's hash, so a repeated message id replaces
        // its notification. Every message without an id shares id 0.
        manager.notify(message.messageId?.hashCode() ?: 0, notification)
    }
}
