/*
 * Adapts a no-argument lambda to CommonCallBack: success runs the lambda and ignores the result,
 * while failure does nothing.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import unnamed.CommonCallBack

class NewOpenVipDialogCallback(private val callback: () -> Unit) : CommonCallBack {
    override fun onFailed() {
    }

    override fun onSuccess(t: Any?) {
        callback.invoke()
    }
}
