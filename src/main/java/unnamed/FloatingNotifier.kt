/*
 * Builds and posts a low-importance notification: app name as title, a badge number equal to the
 * size of the last data list, a sound action, a switch-preview action, and a tap that goes to a
 * broadcast receiver. setData and setEnabled only store state, and setVisible(true) rebuilds the
 * whole notification from that state, so callers change state first and then show it. The showing
 * flag records whether this object last posted or cancelled the notification. setEnabled with
 * refresh re-posts only while it is showing.
 */
package unnamed

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.notification.operate.OperateNotificationBroadcast
import com.dalritro.pipi.wallpaper.notification.operate.PendingIntentEnum

/** 运营常驻通知：推荐壁纸数量，声音开关、切换预览按钮和点击回到应用交给 OperateNotificationBroadcast */
class FloatingNotifier(private val context: Context) {
    private val manager = NotificationManagerCompat.from(context)
    private var data = ArrayList<WallpaperItem>()
    /**
     * Holds the desc argument of setData. setVisible passes any non-empty value to
     * Color.parseColor, so it must be a colour string that call accepts, such as "#FF8800", or the
     * show throws.
     */
    private var bgColor = ""
    private var enabled = true
    private var showing = false

    fun initView() = setVisible(true)

    /**
     * message is not stored, and nothing is posted here; the new list size and colour appear only
     * at the next setVisible(true) or initView.
     */
    fun setData(data: ArrayList<WallpaperItem>, message: String, desc: String) {
        this.data = data
        bgColor = desc
    }

    // enabled 为 true 时声音按钮用于开启声音
    fun setEnabled(enabled: Boolean, refresh: Boolean) {
        this.enabled = enabled
        if (refresh && showing) setVisible(true)
    }

    fun isShowing() = showing

    fun hide() {
        manager.cancel(NOTIFY_ID)
        showing = false
    }

    fun setVisible(visible: Boolean) {
        // Hiding returns before the channel is touched, so hide alone never creates a channel.
        if (!visible) return hide()
        // Creating the channel on every show is harmless: for an id that already exists Android
        // keeps the existing channel and at most updates its name.
        manager.createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL, NotificationManagerCompat.IMPORTANCE_LOW)
                .setName(context.getString(R.string.app_name)).build()
        )
        val builder = NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(R.mipmap.icon)
            .setContentTitle(context.getString(R.string.app_name))
            .setNumber(data.size)
            .setContentIntent(action(PendingIntentEnum.LayoutBackground))
            .addAction(0, context.getString(if (enabled) R.string.main_notifier_sound_on else R.string.main_notifier_sound_off), action(PendingIntentEnum.Sound))
            .addAction(0, context.getString(R.string.main_notifier_switch_preview), action(PendingIntentEnum.SwitchPreview))
        if (bgColor.isNotEmpty()) builder.setColor(Color.parseColor(bgColor))
        // The fixed NOTIFY_ID makes each post replace the earlier notification from this class
        // instead of adding a second one.
        manager.notify(NOTIFY_ID, builder.build())
        showing = true
    }

    /**
     * The request code is type.id, so each action keeps its own PendingIntent. The intents differ
     * only in extras, and with one shared code they would collapse into a single PendingIntent.
     * FLAG_UPDATE_CURRENT makes a re-post refresh the extras, including the current enabled value.
     */
    private fun action(type: PendingIntentEnum): PendingIntent {
        val intent = Intent(context, OperateNotificationBroadcast::class.java)
            .putExtra(StringDecoder.decode(""), enabled)
            .putExtra(StringDecoder.decode(""), type.id)
        return PendingIntent.getBroadcast(context, type.id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    private companion object {
        const val CHANNEL = "operate"
        const val NOTIFY_ID = 1001
    }
}
