/*
 * Asks for storage read/write permission through the app's own permission helper and forwards its
 * granted or denied answer to a library SimpleCallback.
 */
package unnamed

import android.app.Activity
import com.blankj.utilcode.util.PermissionUtils
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper as RwPermission

/** 读写存储权限申请，结果回调给 PermissionUtils 的回调 */
object PermissionHelper {
    fun requestPermission(activity: Activity, callback: PermissionUtils.SimpleCallback) =
        RwPermission.requestRwPermission(activity, object : RwPermission.PermissionCallback {
            override fun onGranted() = callback.onGranted()
            override fun onDenied() = callback.onDenied()
        })
}
