/*
 * Restarts the app and holds one shared FloatingNotifier. restartApp finishes every tracked
 * activity, then relaunches MyLauncherActivity in a new task through a one-shot immutable
 * PendingIntent. showNotifier creates the notifier only when none exists, while showNotification
 * always builds a new one from the given data. The enable, dismiss and refresh calls act on
 * whichever instance exists and only log when none has been created.
 */
package unnamed

import android.app.PendingIntent
import android.content.Intent
import com.blankj.utilcode.util.ActivityUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity

object LauncherHelper {
    // 悬浮窗管理器实例
    private var notifier: FloatingNotifier? = null
    /**
     * 重启应用程序
     *
     * 该方法通过以下步骤实现应用重启：
     * 1. 清理当前Activity栈
     * 2. 创建一个新的启动Intent
     * 3. 通过PendingIntent重新打开启动页
     */
    fun restartApp() {
        // 遍历并结束当前所有Activity，清理Activity栈
        for (activity in ActivityUtils.getActivityList()) {
            // Activities are finished before the relaunch intent is sent, so the launcher opens in
            // a fresh task.
            activity.finish()
        }
        
        // 获取应用上下文
        val context = AppChannel.context.applicationContext
        
        // 创建一个新的Intent，用于启动应用的主界面
        val intent = Intent().apply {
            // 设置Intent的标志，使得新Activity在新任务中启动
            setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            
            // 设置要启动的Activity类
            setClass(context, MyLauncherActivity::class.java)
            
            addCategory(StringDecoder.想想想想畅转转玩玩转(""))
            
            putExtra(StringDecoder.想想想想畅转转玩玩转(""), true)
        }
        
        // 创建PendingIntent，包装前面创建的Intent
        val pendingIntent: PendingIntent = PendingIntent.getActivity(context, 999, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
        
        // 通过PendingIntent启动Activity
        pendingIntent.send()
    }
    
    /**
     * 设置通知器是否启用。
     * @param enabled 如果为 true，则启用通知器；如果为 false，则禁用。
     *                初次调用时可能因为 notifier 未初始化而打印日志。
     */
    fun setNotifierEnabled(enabled: Boolean) {
        if (notifier == null) {
            Tag.log(StringDecoder.想想想想畅转转玩玩转(""))
        }
        // With a null notifier, the call logs and then does nothing.
        notifier?.setEnabled(enabled, true)
    }

    fun dismissNotifier() {
        if (notifier == null) {
            Tag.log(StringDecoder.想想想想畅转转玩玩转(""))
        }
        notifier?.hide()
        notifier?.let {
            if (it.isShowing()){
                return
            }
            notifier?.setVisible(true)
        }
    }

    // 记录上一次显示悬浮窗的时间
    private var lastShowTime: Long = 0
    fun showNotifier(){
        if (notifier == null) {
            // The application context is used, so the notifier does not hold a reference to any
            // activity.
            notifier = FloatingNotifier(AppChannel.context.applicationContext)
        }
        notifier?.initView()
    }
    /**
     * 显示通知悬浮窗并传入数据。
     * @param data 要显示的数据列表。
     * @param message 通知消息内容。
     * @param desc 详细描述。
     */
    fun showNotification(data: ArrayList<WallpaperItem>, message: String, desc: String) {
        // This replaces the stored reference to any earlier notifier with a new one carrying this
        // data.
        notifier = FloatingNotifier(AppChannel.context.applicationContext)
        notifier?.setData(data, message, desc)
        notifier?.setVisible(true)
    }

    /**
     * 刷新悬浮窗，如果距离上一次显示未超过1500ms则不进行刷新。
     */
    fun refreshNotifier() {
        // Throttle: a call 1000 ms after the last refresh returns early because 1000 < 1500, while
        // one at 1600 ms proceeds. Only this method sets lastShowTime, which starts at 0, so the
        // first call always passes.
        if (System.currentTimeMillis() - lastShowTime < 1500) return
        if (notifier == null) {
            Tag.log(StringDecoder.想想想想畅转转玩玩转(""))
        }
        // The timestamp is updated even when no notifier exists, so the 1500 ms window restarts
        // anyway.
        lastShowTime = System.currentTimeMillis()
        notifier?.setVisible(true)
    }
}
