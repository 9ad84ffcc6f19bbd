/*
 * Runs a main-thread loop that refreshes widgets right after start and then every 60 seconds until
 * stop.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

/** 桌面小组件数据：绑定 Application 后每分钟刷新一次时间、电量、存储等 */
class WidgetDataHelper {
    private val handler = Handler(Looper.getMainLooper())

    private val task = object : Runnable {
        override fun run() {
            MyAppWidgetHelper.startUpdateTimer()
            WidgetManager.refreshAll()
            // Re-posting itself keeps the loop going; stop removes the pending post.
            handler.postDelayed(this, 60_000L)
        }
    }

    fun start() {
        MyAppWidgetHelper.setApplication(AppChannel.application)
        handler.post(task)
    }

    fun stop() {
        handler.removeCallbacks(task)
    }
}
