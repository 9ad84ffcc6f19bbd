/*
 * Gates the camera and read/write permissions. Each request returns at once when PermissionUtils
 * reports the permission granted; otherwise, while the denial count stored in SPUtils for that
 * permission is below the threshold, it runs the pre-request step, shows a hint dialog and makes
 * the system request. Once denials reach the threshold, it goes straight to
 * RequestPermissionDialog with that permission's request code. Denial counts persist under the two
 * keys across launches, and one weak reference holds whichever hint dialog is showing.
 */
package com.dalritro.pipi.wallpaper.base.utils.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.annotation.Keep

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.lxj.xpopup.enums.PopupAnimation
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.dialog.PermissionHintDialog
import com.dalritro.pipi.wallpaper.base.enum_class.FunctionScene

import java.lang.ref.WeakReference

import unnamed.AppConfig2
import unnamed.DialogBuilder
import unnamed.StringDecoder

object PermissionHelper {

    /**
     * Denials allowed before the system request is skipped; with 1, a single denial sends later
     * calls to the request dialog.
     */
    private val denyThreshold: Int = 1
    @JvmField
    val _rwDeniedCountKey: String = StringDecoder.decode("")
    @JvmField
    val _cameraDeniedCountKey: String = StringDecoder.decode("")

    /**
     * Weak, so this process-wide object does not keep a dismissed dialog or its context alive.
     */
    private var hintDialogRef: WeakReference<PermissionHintDialog>? = null

    @Keep
    data class Params(
        val scene: FunctionScene,
        var fromPage: PageTag
    )

    /**
     * Runs callback before the system request, either directly or through
     * Before2RequestPermissionDialog, passing on that dialog's Boolean.
     */
    private fun doBefore2RequestPermission(
        activity: Activity,
        title: String,
        desc: String,
        callback: (Boolean) -> Unit
    ) {
        // 「权限申请-前-二次弹窗」开关关闭：
        // 弹窗事件 直接忽略 可以调用系统权限申请
        val isBefore2RequestPermissionAble = AppConfig2.isXfReady()
        /**
         * When AppConfig2.isXfReady() is false, no dialog is shown and callback gets true at once.
         */
        if (isBefore2RequestPermissionAble.not()) {
            callback.invoke(true)
            return
        }

        DialogBuilder.Builder(activity)
            .asCustom(
                Before2RequestPermissionDialog(
                    context = activity,
                    title = title,
                    message = desc,
                    callback = {
                        callback.invoke(it)
                    })
            )
            .show()
    }

    private fun dismissHintDialog() {
        hintDialogRef?.get()?.dismiss()
    }

    /**
     * Dismisses any hint already showing first, so only one hint dialog is up at a time.
     */
    private fun showHintDialog(context: Context, message: String) {
        hintDialogRef?.get()?.dismiss()
        hintDialogRef = WeakReference(PermissionHintDialog(context, message))
        DialogBuilder.Builder(context)
            .setTheme(0)
            .popupAnimation(PopupAnimation.NoAnimation)
            .asCustom(hintDialogRef!!.get()).show()
    }

    /**
     * Hands callback, activity and requestCode to a PermissionRequestListener, which receives the
     * dialog's outcome.
     */
    private fun showRequestDialog(
        activity: Activity,
        title: String,
        content: String,
        requestCode: Int,
        callback: PermissionCallback
    ) {
        RequestPermissionDialog.show(
            context = activity,
            title = title,
            info = content,
            callback = PermissionRequestListener(callback, activity, requestCode)
        )
    }

    /**
     * Separate codes let a result for camera be told apart from one for read/write; both are vars
     * and can be reassigned.
     */
    object RequestCodes {
        var cameraRequestCode = 0x00010002
        var rwRequestCode = 0x00010001
    }

    fun requestCameraPermission(
        activity: Activity,
        params: Params,
        callback: PermissionCallback) {

        // Already granted: no dialog appears and no count changes.
        if (PermissionUtils.isGranted(StringDecoder.decode(""))) {
            callback.onGranted()
            return
        }

        // With the threshold at 1, only a stored count of 0 reaches the system request.
        if (getCameraDeniedCount() < getDenyThreshold()) {
            doBefore2RequestPermission(activity = activity,
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                callback = { _: Boolean ->
                    // 弹权限框
                    showHintDialog(activity, StringDecoder.decode(""))
                    PermissionUtils.permission(StringDecoder.decode(""))
                        .callback(object : PermissionUtils.SimpleCallback {
                            override fun onGranted() {
                                dismissHintDialog()
                                callback.onGranted()
                            }

                            override fun onDenied() {
                                dismissHintDialog()
                                incrementCameraDeniedCount()
                                val count = getCameraDeniedCount()
                                // From a count of 0, one denial makes it 1, so onDenied is called;
                                // a count of 2 or more would open the request dialog instead.
                                if (count == 0 || count == 1) {
                                    callback.onDenied()
                                } else {
                                    showRequestDialog(
                                        activity = activity,
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        requestCode = RequestCodes.cameraRequestCode,
                                        callback = callback
                                    )
                                }
                            }
                        }).request()
                })
        } else {
            // Threshold reached: the system prompt is skipped and the request dialog is shown
            // directly.
            showRequestDialog(
                activity = activity,
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                requestCode = RequestCodes.cameraRequestCode,
                callback = callback
            )
        }
    }

    fun requestRwPermission(activity: Activity, callback: PermissionCallback){
        if (PermissionUtils.isGranted(StringDecoder.decode(""), StringDecoder.decode(""))) {
            callback.onGranted()
            return
        }

        // Same gate as the camera path: count 0 leads to the system request, 1 or more to the
        // request dialog.
        if (getRwDeniedCount() < getDenyThreshold()) {
            doBefore2RequestPermission(
                activity = activity,
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                callback = { _: Boolean ->
                    showHintDialog(activity, StringDecoder.decode(""))
                    PermissionUtils.permission(StringDecoder.decode(""), StringDecoder.decode(""))
                        .callback(object : PermissionUtils.SimpleCallback {
                            override fun onGranted() {
                                dismissHintDialog()
                                callback.onGranted()
                            }

                            override fun onDenied() {
                                dismissHintDialog()
                                incrementRwDeniedCount()
                                // The count is reread after the increment: 0 becomes 1, 1 < 1 is
                                // false, so the first denial already opens the request dialog.
                                if (getRwDeniedCount() < getDenyThreshold()) {
                                    callback.onDenied()
                                } else {
                                    showRequestDialog(
                                        activity = activity,
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        requestCode = RequestCodes.rwRequestCode,
                                        callback = callback
                                    )
                                }
                            }
                        }).request()
                })
        } else {
            showRequestDialog(
                activity = activity,
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                requestCode = RequestCodes.rwRequestCode,
                callback = callback
            )
        }
    }

    /**
     * 存储权限被拒绝的次数
     */
    fun getRwDeniedCount(): Int {
        // Zero when nothing is stored yet.
        return SPUtils.getInstance().getInt(_rwDeniedCountKey, 0)
    }

    /**
     * 存储权限弹窗拒绝次数累计
     */
    fun incrementRwDeniedCount() {
        // Reads then writes with no locking, so two increments running at once can both store the
        // same value.
        val count = getRwDeniedCount() + 1
        SPUtils.getInstance().put(_rwDeniedCountKey, count)
    }

    /**
     * 相机权限被拒绝的次数
     */
    fun getCameraDeniedCount(): Int {
        return SPUtils.getInstance().getInt(_cameraDeniedCountKey, 0)
    }

    /**
     * 相机权限弹窗拒绝次数累计
     */
    fun incrementCameraDeniedCount() {
        val count = getCameraDeniedCount() + 1
        SPUtils.getInstance().put(_cameraDeniedCountKey, count)
    }


    /**
     * The decoded action and scheme go into the intent, with this app's package name in the URI.
     */
    fun openSettingsForResult(activity: Activity, requestCode: Int) {
        try {
            val intent = Intent(StringDecoder.decode(""))
            intent.data = Uri.fromParts(
                StringDecoder.decode(""),
                activity.packageName,
                null
            )
            // The result returns to the activity's onActivityResult under requestCode.
            activity.startActivityForResult(intent, requestCode)
        } catch (e: Exception) {
            // Failures, such as no activity resolving the intent, are printed and swallowed, so no
            // result comes back.
            e.printStackTrace()
        }
    }

    /**
     * onDenied is called only for a denial below the threshold; at the threshold the outcome goes
     * through PermissionRequestListener.
     */
    interface PermissionCallback {
        fun onGranted()
        fun onDenied()
    }

    @JvmStatic
    fun getDenyThreshold(): Int{
        return denyThreshold
    }
}
