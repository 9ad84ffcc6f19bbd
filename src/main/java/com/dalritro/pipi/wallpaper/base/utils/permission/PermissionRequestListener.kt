package com.dalritro.pipi.wallpaper.base.utils.permission

import android.app.Activity

/** Answer of the "permission denied" dialog: open the app's settings page for [requestCode], or report denied. */
class PermissionRequestListener(
    private val callback: PermissionHelper.PermissionCallback,
    private val activity: Activity,
    private val requestCode: Int,
) : RequestPermissionDialog.Callback {
    override fun onConfirm() = PermissionHelper.openSettingsForResult(activity, requestCode)

    override fun onCancel() = callback.onDenied()
}
