/*
 * Full-screen guide popup from guide_ku_yin that closes on any tap on its content. Tapping the
 * video image first opens the VIDEO_BELL web page, then closes the popup.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.content.Context
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.web.WebViewActivity

class KYGuideDialog(var mContext: Context) :
    BaseFullScreenPopupView(mContext) {
    override fun onCreate() {
        super.onCreate()
        // Any tap on the content that a child view such as imgVideo does not catch just closes the
        // guide.
        popupImplView.setOnClickListener { dismiss() }
        findViewById<ImageView>(R.id.imgVideo).setOnClickListener {
            // The web page is started with the context passed to the constructor, before the
            // dialog is dismissed.
            WebViewActivity.start(mContext, WebViewActivity.WebInfo.VIDEO_BELL)
            dismiss()
        }
    }
    override fun getImplLayoutId(): Int {
        return R.layout.guide_ku_yin
    }
    var showAd4GuideDismiss: Boolean = true

    interface CloseListener {
        fun close()
    }
}
