/*
 * Shows a centered popup that reports whether setting up a made wallpaper succeeded or failed, as
 * chosen by type. onCreate builds the message, swaps the logo on failure, and records tracking
 * events on success, both when the popup is shown and when it is confirmed. Each event passes
 * content as make_type. Both buttons dismiss the popup before handing control to the optional
 * callback.
 */
package com.dalritro.pipi.wallpaper.make.dialog

import android.app.Activity
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker2
import unnamed.StringDecoder

class MakeWallpaperSetUpDialog(val activity: Activity, private val type: SetUpDialogType, val callback: SetUpCallback?, private val content: String = "") : BaseCenterPopupView(activity) {

    /**
     * Base message text; onCreate appends the success or failure part before styling it.
     */
    private var details = StringDecoder.decode("")

    override fun onCreate() {
        super.onCreate()
        if (type == SetUpDialogType.success) {
            details += StringDecoder.decode("")
            EventTracker2.trackEvent(
                    StringDecoder.decode(""),
                    EventTracker2.createEvent(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            state = StringDecoder.decode(""),
                            make_type = content
                    )
            )
        } else {
            details += StringDecoder.decode("")
            // Only the failure case replaces the logo; success keeps the layout's default image.
            findViewById<ImageView>(R.id.makeDialogSetupLogo).setImageResource(R.mipmap.make_dialog_setup_failure_logo)
        }

        val sp = SpannableStringBuilder(details)
        // Colors the characters at indices 2 to 11. The combined details text must be at least 12
        // characters long, or setSpan rejects the range.
        sp.setSpan(ForegroundColorSpan(Color.parseColor(StringDecoder.decode(""))), 2, 12, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        findViewById<TextView>(R.id.makeDialogSetupDetails).text = sp

        findViewById<TextView>(R.id.makeDialogSetupSure).setOnClickListener {
            dismiss()
            // The popup is dismissed first, so it is gone before the caller reacts; with a null
            // callback the button just closes the dialog.
            callback?.onConfirm()

            if (type == SetUpDialogType.success) {
                EventTracker2.trackEvent(
                        StringDecoder.decode(""),
                        EventTracker2.createEvent(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                action = StringDecoder.decode(""),
                                state = StringDecoder.decode(""),
                                make_type = content
                        )
                )
            }
        }

        findViewById<ImageView>(R.id.makeDialogSetupClose).setOnClickListener {
            dismiss()
            // Closing never sends the confirm tracking event, even on success.
            callback?.close()
        }
    }


    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_make_setup
    }

    interface SetUpCallback {

        fun onConfirm()

        fun close()
    }


}
