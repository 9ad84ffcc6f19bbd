/*
 * isAvailable is always false, and setFinishListener invokes onFinish at once on the caller's
 * thread, so the startup flow continues synchronously.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import com.dalritro.pipi.wallpaper.main.MainActivity

/** 开屏广告流程：没有预加载好的开屏广告时直接结束，由启动页继续跳转 */
object SplashAdFlow {
    interface FinishListener {
        fun onFinish()
    }

    // 应用内没有开屏广告的预加载，流程随即结束
    fun isAvailable(): Boolean = false

    fun setFinishListener(listener: FinishListener) {
        listener.onFinish()
    }

    fun show(activity: Activity) {
        // Opens MainActivity without finishing the calling activity.
        activity.startActivity(Intent(activity, MainActivity::class.java))
    }
}
