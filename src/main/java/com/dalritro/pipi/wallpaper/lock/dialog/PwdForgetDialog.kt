/*
 * Full-screen popup for a forgotten password that hosts a TextLockSecretProtectionView and turns
 * its outcome into a result. A successful secret-protection answer invokes the callback with 1 and
 * then dismisses. Closing dismisses without any callback.
 */
package com.dalritro.pipi.wallpaper.lock.dialog

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.lock.secret.TextLockSecretProtectionView

class PwdForgetDialog(context: Context, callback: (Int) -> Unit) : BaseFullScreenPopupView(context) {
    var setCallback: (Int) -> Unit = callback

    override fun getImplLayoutId() = R.layout.dialog_pwd_forget

    override fun onCreate() {
        super.onCreate()
        setupProtectionListener()
    }

    /**
     * 设置密保监听器
     */
    private fun setupProtectionListener() {
        findViewById<TextLockSecretProtectionView>(R.id.pwdProtectView).apply {
            setSecretProtectionListener(object : TextLockSecretProtectionView.SecretProtectionListener {
                override fun onSuccess() {
                    setCallback.invoke(1)
                    dismiss()
                }

                override fun onClose() {
                    dismiss()
                }
            })
        }
    }

    /**
     * Touching outside cannot dismiss the popup, so it closes only through the protection view's
     * success or close events.
     */
    override fun isDismissOnTouchOutside(): Boolean = false
}
