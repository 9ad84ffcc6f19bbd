/*
 * Applies a WallPaperBean as the wallpaper from an Activity, but only once two permissions are in
 * place. setDecorate asks PermissionChecker whether both overlay drawing and the accessibility
 * service are enabled. If they are, applyWallpaper runs at once. If not, it shows
 * PermissionForDecorateViewDialog with applyWallpaper as its callback, which that dialog runs
 * after both grants are present. applyWallpaper switches on wallpaper and lock screen in
 * AppWallpaperController, sets progress to 100, passes it the bean, and then shows a success
 * dialog the user cannot cancel.
 */
package com.dalritro.pipi.wallpaper.assorted.decorate

import android.app.Activity
import android.content.Context
import android.os.Build
import com.blankj.utilcode.util.PermissionUtils
import com.dalritro.pipi.wallpaper.assorted.AssortedSettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AppWallpaperController
import unnamed.DialogBuilder
import unnamed.StringDecoder

class AssortedDecorate(val activity: Activity) {

    /**
     * 权限齐全时直接设置，否则弹出授权弹窗
     */
    fun setDecorate(wallPaperBean: WallPaperBean?) {
        // A null bean ends the call with no dialog and no wallpaper change.
        wallPaperBean ?: return
        if (PermissionChecker.isDecorateAllowed(activity.applicationContext)) {
            applyWallpaper(wallPaperBean)
        } else {
            DialogBuilder.Builder(activity)
                .setDialog(PermissionForDecorateViewDialog(activity) { applyWallpaper(wallPaperBean) })
                .show()
        }
    }

    private fun applyWallpaper(it: WallPaperBean) {
        AppWallpaperController.apply {
            setWallpaperEnabled(true)
            setLockScreenEnabled(true)
            setProgress(100)
            setWallPaper(activity, it)
        }
        showSuccessDialog()
    }

    private fun showSuccessDialog() {
        DialogBuilder.Builder(activity)
            .setCancelable(false)
            .setDialog(
                AssortedSettingSuccessfulDialog(
                    activity,
                    StringDecoder.decode("")
                )
            )
            .show()
    }

    /**
     * The companion is named so the popup can call it as AssortedDecorate.PermissionChecker.
     */
    companion object PermissionChecker {
        fun isDecorateAllowed(context: Context): Boolean {
            return isOverlayPermissionGranted() && AppWallpaperController.isAccessibilityEnabled(
                context
            )
        }

        private fun isOverlayPermissionGranted(): Boolean {
            // Before API 23 (M), drawing overlays needs no runtime grant, so it counts as granted.
            return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                true
            } else {
                PermissionUtils.isGrantedDrawOverlays()
            }
        }
    }
}
