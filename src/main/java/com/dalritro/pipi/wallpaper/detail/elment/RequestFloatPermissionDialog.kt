/*
 * Asks the user to allow a floating-window permission through a close button and a confirm button.
 * sceneType only controls tracking: when it is 0, showing, closing and confirming each record an
 * event, while other values, including the default -1, skip tracking. Confirm dismisses the popup,
 * plays the floating-window voice hint and then calls onConfirm; the dialog itself opens no
 * permission screen.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.VoiceHintHelper
import unnamed.EventTracker2
import unnamed.StringDecoder

/**
 * 请求悬浮窗权限
 */
class RequestFloatPermissionDialog(context: Context, var callback: FloatCallback? = null, var sceneType:Int=-1) : BaseCenterPopupView(context){

    var mContext: Context = context

    override fun onCreate() {
        super.onCreate()

        // Close only dismisses; no callback is told.
        popupImplView.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            if(sceneType==0)
                EventTracker2.track(
                    StringDecoder.decode(""),
                    EventTracker2.buildParams(
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), StringDecoder.decode("")
                    )
                )
            dismiss()
        }

        popupImplView.findViewById<TextView>(R.id.tvOpen).setOnClickListener {
            if(sceneType==0)
                EventTracker2.track(
                    StringDecoder.decode(""),
                    EventTracker2.buildParams(
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), StringDecoder.decode("")
                    )
                )
            // Order is dismiss, voice hint, then onConfirm; with a null callback the hint still
            // plays.
            dismiss()
            VoiceHintHelper.playHint(context, VoiceHintHelper.SceneType.FLOAT)
            callback?.onConfirm()
        }
    }

    override fun onShow() {
        super.onShow()
        // Recorded when the popup is shown, only for scene 0.
        if(sceneType==0)
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), state = StringDecoder.decode(""))
            )
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_request_float_permission_dialog
    }
    /**
     * Single hook for the confirm button; closing has no matching callback.
     */
    interface FloatCallback{
        fun onConfirm()
    }
}
