/*
 * Holds the last registered activity weakly; each register call replaces the previous one.
 */
package unnamed

import android.app.Activity
import java.lang.ref.WeakReference

/** 记录最近打开的桌面组件列表页 */
object ActivityTracker {
    private var current: WeakReference<Activity>? = null

    fun register(activity: Activity) {
        current = WeakReference(activity)
    }
}
