/*
 * Centred popup with two actions. Close only dismisses; the settings button opens this app's
 * system details page through AppUtils and then dismisses.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Context
import android.view.View
import com.blankj.utilcode.util.AppUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

/** Tells how to allow desktop shortcuts and opens the app's settings page for it. */
class RequestShortcutPermissionDialog(context: Context) : BaseCenterPopupView(context) {

    override fun getImplLayoutId() = R.layout.dialog_request_shortcut_permission

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.imgClose).setOnClickListener { dismiss() }
        findViewById<View>(R.id.tvGoSetting).setOnClickListener {
            AppUtils.launchAppDetailsSettings()
            dismiss()
        }
    }
}
