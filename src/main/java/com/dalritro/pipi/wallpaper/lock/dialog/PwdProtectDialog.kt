/*
 * Shows a full-screen popup around a TextLockSecretProtectionView and relays its result. Success
 * passes 1 to setCallback and then dismisses, while close only dismisses without calling back.
 * Touches outside do not dismiss it.
 */
package com.dalritro.pipi.wallpaper.lock.dialog

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.lock.secret.TextLockSecretProtectionView

class PwdProtectDialog(context: Context, var setCallback: (Int) -> Unit) :
    BaseFullScreenPopupView(context) {
    override fun getImplLayoutId(): Int = R.layout.dialog_pwd_protect
    override fun isDismissOnTouchOutside(): Boolean = false
    override fun onCreate() {
        super.onCreate()
        initListener()
    }



    private fun initListener() {
        findViewById<TextLockSecretProtectionView>(R.id.pwdProtectView).setSecretProtectionListener(
            object : TextLockSecretProtectionView.SecretProtectionListener {
            override fun onClose() {
                dismiss()
            }

            override fun onSuccess() {
                // The callback runs before dismiss, so the caller gets the result while the popup
                // is still showing.
                setCallback.invoke(1)
                dismiss()
            }
        })
    }
}
