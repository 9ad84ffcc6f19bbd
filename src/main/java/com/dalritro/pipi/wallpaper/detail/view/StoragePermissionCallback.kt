/*
 * Handles the storage permission result. On grant, it passes the bean to
 * adapter.applyChargeWallpaper. On denial, it shows only a short decoded toast, and the wallpaper
 * is not applied.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.StringDecoder

class StoragePermissionCallback(
    private val adapter: BaseDetailAdapter,
    private val bean: WallPaperBean
) : PermissionUtils.SimpleCallback {

    override fun onGranted() {
        adapter.applyChargeWallpaper(bean)
    }

    override fun onDenied() {
        ToastUtils.showShort(
            StringDecoder.decode("")
        )
    }
}
