/*
 * Finds the name of the process the caller runs in.
 */
package unnamed

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process

object PackageUtils {
    fun getProcessName(context: Context): String? {
        // From Android P onward, the platform gives the name directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return Application.getProcessName()
        val pid = Process.myPid()
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Earlier versions search the running processes for this pid; the result is null when that
        // list is null or has no match.
        return manager.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
    }
}
