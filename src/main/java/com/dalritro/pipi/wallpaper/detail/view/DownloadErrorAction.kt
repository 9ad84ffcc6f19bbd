/*
 * When a download fails, this shows a short decoded toast and then hides the adapter's download
 * progress indicator.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.blankj.utilcode.util.ToastUtils
import unnamed.StringDecoder

class DownloadErrorAction(
    private val adapter: BaseDetailAdapter
) : () -> Unit {
    override fun invoke() {
        ToastUtils.showShort(
            StringDecoder.decode("")
        )
        adapter.hideDownloadProgress()
    }
}
