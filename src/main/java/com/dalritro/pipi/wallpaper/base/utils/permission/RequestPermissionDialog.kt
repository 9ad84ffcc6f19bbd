/*
 * Centered confirm or cancel popup for a permission step, built only through show(). Each button
 * dismisses the popup, and onDismiss then calls onConfirm or onCancel depending on the confirmed
 * flag. Any dismissal that does not come from tvSet, including one from tvCancel, is reported as
 * onCancel.
 */
package com.dalritro.pipi.wallpaper.base.utils.permission

import android.content.Context
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.DialogBuilder

class RequestPermissionDialog : BaseCenterPopupView {
    var title: String
    var info: String
    var callback: Callback
    /**
     * Set only by tvSet and read in onDismiss. It is never reset, so once set, later dismissals
     * also report onConfirm.
     */
    private var confirmed = false
    /**
     * Private, so show() is the only way to build and display this popup.
     */
    private constructor(context: Context, title: String, info: String, callback: Callback) : super(
        context) {
        this.title = title
        this.info = info
        this.callback = callback
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tvSet).setOnClickListener {
            confirmed = true
            dismiss()
        }
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<TextView>(R.id.tvMessage).text = info
    }

    /**
     * The result is reported after dismissal rather than from the click handlers, so each way of
     * closing the popup ends up in exactly one callback.
     */
    override fun onDismiss() {
        super.onDismiss()
        if (confirmed) {
            callback.onConfirm()
        } else {
            callback.onCancel()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_permission_dialog
    }

    /**
     * Leaves a 64dp margin in total. For example, 1080px at density 2 gives 1080 - 128 = 952px.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64F)
    }


    interface Callback {
        fun onConfirm()

        fun onCancel()
    }

    companion object {
        fun show(
            context: Context,
            title: String,
            info: String,
            callback: Callback
        ) {
            DialogBuilder.Builder(context)
                .withPopup(RequestPermissionDialog(context, title, info, callback))
                .show()
        }
    }

}
