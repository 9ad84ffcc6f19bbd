/*
 * Shows a red-package popup that first displays the amount and description in a closed layout,
 * then switches to an opened layout with a use button when the open image is tapped. Each tap
 * handler records a tracking event before it acts. The use button clears call2CloseDialog before
 * dismissing, so onDismiss reports close() only for dismissals that did not come from use.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.main.bean.RedPackage
import kotlinx.android.synthetic.main.layout_dialog_red_package.view.*
import unnamed.EventTracker2
import unnamed.StringDecoder

class RedPackageDialog(
    context: Context,
    var callback: Callback2? = null,
    var redPackage: RedPackage?
) : BaseCenterPopupView(context) {
    var mContext: Context = context

    // 关闭弹窗时是否回调 callback.close()
    var call2CloseDialog = true
    override fun onCreate() {
        super.onCreate()
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), state = StringDecoder.decode(""))
        )
        // A null redPackage or a null field falls back to a blank label instead of failing.
        tvPrice.setText(redPackage?.amount ?: "")
        tvHint.setText(redPackage?.redPackageDes ?: "")
        imgOpen.setOnClickListener {
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildParams(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode("")
                )
            )
            // Only swaps views; the popup stays open until use or close is tapped.
            showOpenedState()
        }
        tvUse.setOnClickListener {
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildParams(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode("")
                )
            )
            // Must be cleared before dismiss(), because onDismiss checks this flag and would
            // otherwise report close() right after onUse().
            call2CloseDialog = false
            callback?.onUse()
            dismiss()
        }
        imgClose.setOnClickListener {
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildParams(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode("")
                )
            )
            dismiss()
        }
    }

    /**
     * One-way switch: it hides the closed title, open button and hint, shows the opened title,
     * price row and use button, and replaces the background; nothing here restores the closed
     * state.
     */
    private fun showOpenedState() {
        imgCloseStateTitle.visibility = GONE
        imgOpen.visibility = GONE
        tvHint.visibility = GONE
        tvOpenStateTitle.visibility = VISIBLE
        llPrice.visibility = VISIBLE
        tvUse.visibility = VISIBLE
        rlRootView.setBackgroundResource(R.mipmap.open_state_red_package)
    }

    override fun onDismiss() {
        super.onDismiss()
        // Still true for imgClose and any other dismissal, so only the use path skips close().
        if (call2CloseDialog) {
            callback?.close()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_red_package
    }

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    /**
     * Matches getMaxWidth so the popup spans the full screen width.
     */
    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    interface Callback2 {
        fun onOpen()
        fun close()
        fun onUse()
    }
}
