/*
 * Shows a centred popup asking the user to accept an agreement, with a width of the screen width
 * minus 48dp. onCreate fills in the message; Agree passes 200 to customCallBack and then
 * dismisses, while Cancel only dismisses.
 */
package com.dalritro.pipi.wallpaper.mine.elment

import android.content.Context
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

import unnamed.Callback2
import unnamed.StringDecoder

class ConfirmAgreementDialog(context: Context, var customCallBack: Callback2<Int>) :
    BaseCenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_confirm_agreenment
    }

    override fun getMaxWidth(): Int {
        // A 1080px-wide screen at density 3 gives 1080 - 144 = 936px, leaving a 24dp margin on
        // each side.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    override fun onCreate() {

        super.onCreate()

        // Two decoded pieces surround the app name taken from resources.
        findViewById<TextView>(R.id.tv1).text =
            StringDecoder.decode("") + StringUtils.getString(
                R.string.app_name
            ) + StringDecoder.decode("")

        findViewById<TextView>(R.id.tvAgree).setOnClickListener {
            // The callback runs before dismiss, so the receiver gets 200 while the popup is still
            // showing.
            customCallBack.call(200)
            dismiss()
        }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }

    }
}
