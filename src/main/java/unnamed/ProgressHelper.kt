package unnamed

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import java.util.WeakHashMap

/** 下载等耗时操作时在页面上显示的进度弹窗 */
object ProgressHelper {
    private val dialogs = WeakHashMap<Activity, Dialog>()

    fun reportEvent(message: String, activity: Activity) {
        if (activity.isFinishing) return
        dialogs.getOrPut(activity) { ProgressDialog(activity).apply { setMessage(message); setCancelable(false) } }.show()
    }

    fun dismissProgress(activity: Activity) {
        dialogs.remove(activity)?.dismiss()
    }
}
