/*
 * Shows a full-screen guide popup with the guide_set_text_lock layout. It follows the
 * charge-animation guide's close-state pattern but logs no events. Tapping ivCharge sets
 * closeState to 1, calls onAction and dismisses. Any dismissal passes closeState to
 * onStateChanged.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView

/**
 * 功能说明： 设置文字锁屏引导界面
 */
class GuideSetTextLockDialog constructor(var mContext: Context, var callback: StateCallback? = null) :
    BaseFullScreenPopupView(mContext) {

    /**
     * 0 means closed without tapping the image and 1 means it was tapped.
     */
    var closeState = 0

    override fun getImplLayoutId(): Int {
        return R.layout.guide_set_text_lock
    }

    override fun onCreate() {
        super.onCreate()
        popupImplView.setOnClickListener {
            dismiss()
        }
        popupImplView.findViewById<ImageView>(R.id.ivCharge).setOnClickListener {
            // This is set before dismiss() so onDismiss reports 1 instead of 0.
            closeState = 1
            callback?.onAction()
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
    }

    override fun onDismiss() {
        super.onDismiss()
        callback?.onStateChanged(closeState)
    }

    interface StateCallback {
        fun  onStateChanged(state: Int)
        fun onAction()
    }
}
