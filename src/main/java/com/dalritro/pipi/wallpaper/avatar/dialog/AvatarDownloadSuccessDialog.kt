/*
 * Shows a centered popup after an avatar download that closes from either the close icon or the
 * confirm button. Each time it appears, it records a tracking event built from the event helper.
 * The confirm button's background follows the isXfReady switch.
 */
package com.dalritro.pipi.wallpaper.avatar.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import unnamed.AppConfig2
import unnamed.EventTracker2
import unnamed.StringDecoder

class AvatarDownloadSuccessDialog(
    context: Context,
    private val eventHelper: EventHelper
) : BaseCenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_avatar_download_success
    }

    override fun onCreate() {
        findViewById<ImageView>(R.id.ivClose)
            .setOnClickListener {
                dismiss()
            }
        // The confirm button and the close icon both just dismiss the popup; neither reports
        // anything back to a caller.
        findViewById<TextView>(R.id.tvConfirm)
            .setOnClickListener {
                dismiss()
            }
        // The nature background applies only when isXfReady returns true; otherwise the plain c35
        // background is used.
        findViewById<TextView>(R.id.tvConfirm)
            .setBackgroundResource(
                if (AppConfig2.isXfReady())
                    R.drawable.bg_common_button_c35_nature
                else
                    R.drawable.bg_common_button_c35
            )
    }

    override fun onShow() {
        super.onShow()
        // unlockType depends on whether the helper bean's execVipFeatures equals 1, and a null
        // bean counts as not 1.
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionType = StringDecoder.decode(""),
                objectId = eventHelper.objectId,
                execId = eventHelper.bean?.execId ?: "",
                unlockType = StringDecoder.decode(if (eventHelper.bean?.execVipFeatures == 1) "" else "")
            )
        )
    }

}
