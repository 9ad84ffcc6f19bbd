/*
 * Reuses at most one non-cancelable progress dialog per activity. The activity keys and the dialog
 * values are both held weakly, so entries do not keep finished pages alive.
 */
package unnamed

import android.app.Activity
import android.app.ProgressDialog
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/** 下载等耗时操作时在页面上显示的进度弹窗 */
object ProgressHelper {
    private val dialogs = WeakHashMap<Activity, WeakReference<ProgressDialog>>()

    fun reportEvent(message: String, activity: Activity) {
        // A finishing activity gets no dialog, because showing a window on an activity that is
        // going away can fail.
        if (activity.isFinishing) return
        val dialog = dialogs[activity]?.get()
            ?: ProgressDialog(activity).apply { setCancelable(false) }.also { dialogs[activity] = WeakReference(it) }
        dialog.setMessage(message)
        dialog.show()
    }

    fun dismissProgress(activity: Activity) {
        // Removing the entry means the next reportEvent builds a new dialog.
        dialogs.remove(activity)?.get()?.dismiss()
    }
}
