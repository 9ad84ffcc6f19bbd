/*
 * Shows a centred popup, built from dialog_retain_vip and capped at 312dp wide, that logs a
 * tracking event each time it appears. It has two tappable views, the close icon and tvLook. Each
 * tap logs its own event, then calls Callback2.onConfirm and dismisses the popup. The owner
 * therefore gets the same callback whichever view is tapped.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker2
import unnamed.StringDecoder

class RetainVipDialog(
    var activity: Activity,
    var callback: Callback2
) : BaseCenterPopupView(activity) {

    override fun onCreate() {
        super.onCreate()
        // The tracking call runs before the callback, and the callback runs before dismiss(). So
        // the owner's onConfirm runs while the popup is still showing.
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            callback.onConfirm()
            dismiss()
        }
        popupImplView.findViewById<TextView>(R.id.tvLook).setOnClickListener {
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            callback.onConfirm()
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        // the third parameter keeps its default value
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )
    }

    /**
     * dp2px scales by the screen density at call time; at density 3.0 the cap is 936 px.
     */
    override fun getMaxWidth(): Int {
        return ConvertUtils.dp2px(312f)
    }
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_retain_vip
    }

    interface Callback2 {
        fun onConfirm()
    }
}
