/*
 * Shows a full-screen guide popup with the guide_set_charge_anim layout. Tapping the background
 * just dismisses it; tapping the ivCharge image logs an event, sets closeState to 1, calls
 * onAction and then dismisses. onShow logs a display event through EventTracker2, and onDismiss
 * logs another only when the popup closed without that tap. Every dismissal ends by passing
 * closeState to onStateChanged.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.EventTracker2
import unnamed.StringDecoder

/**
 * 功能说明： 设置充电动画引导界面
 */
class GuideSetChargeAnimDialog constructor(var mContext: Context, var callback: StateCallback? = null) :
    BaseFullScreenPopupView(mContext) {

    /**
     * 0 means closed without tapping the image and 1 means the image was tapped; onDismiss reads
     * it.
     */
    var closeState = 0

    override fun getImplLayoutId(): Int {
        return R.layout.guide_set_charge_anim
    }

    override fun onCreate() {
        super.onCreate()
        // A background tap dismisses with closeState still 0, so onDismiss logs the close event.
        popupImplView.setOnClickListener {
            dismiss()
        }
        popupImplView.findViewById<ImageView>(R.id.ivCharge).setOnClickListener {
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.copy(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                ),
            )
            // This must be set before dismiss() so that onDismiss skips the close event and
            // reports 1.
            closeState = 1
            callback?.onAction()
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        // 第三个参数使用默认值
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.copy(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                status = StringDecoder.decode("")
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        // This is reached only when the popup closed without the image tap.
        if (closeState != 1) {
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.copy(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
        }
        // This runs on every dismissal, so after an image tap the callback gets onAction and then
        // onStateChanged(1).
        callback?.onStateChanged(closeState)
    }

    interface StateCallback {
        fun onStateChanged(state: Int)
        fun onAction()
    }
}
