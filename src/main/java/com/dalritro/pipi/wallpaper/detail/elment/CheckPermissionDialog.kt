/*
 * Centered popup that offers "open" and "not open" choices with a hint whose wording depends on
 * style, and reports the choice through PermissionCallBack. Attach a callback with withCallBack
 * before the user clicks; the decline button sends onResult(style, 0), the accept button sends
 * onResult(style, 1), and the close icon dismisses with no callback.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.StringDecoder

/**
 * Only style 1 or 2 adds a type name to the hint; any other value leaves it blank, and the same
 * style is passed back in onResult.
 */
class CheckPermissionDialog(activity: Activity, var style: Int = 0) : BaseCenterPopupView(activity) {

    var callBack: PermissionCallBack? = null

    var activity: Activity = activity

    /**
     * Returns this so it can be chained after the constructor; a null callback makes both buttons
     * just dismiss.
     */
    fun withCallBack(callBack: PermissionCallBack?): CheckPermissionDialog {
        this.callBack = callBack
        return this
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_check_permission_dialog
    }

    /**
     * Leaves 32dp on each side; for example, a 1080px-wide screen at density 3 gives 1080 - 192 =
     * 888px.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun onCreate() {
        super.onCreate()

        //设置提示内容
        val typeName = when (style) {
            1 -> StringDecoder.decode("")
            2 -> StringDecoder.decode("")
            else -> ""
        }

        (findCachedView(R.id.tvHintInfo) as TextView).text =
            StringDecoder.decode("") + typeName + StringDecoder.decode("")

        //设置关闭事件
        popupImplView.findViewById<ImageView>(R.id.imgClose)
            .setOnClickListener {
                dismiss()
            }

        //设置不开启按钮事件
        (findCachedView(R.id.tvNoOpened) as TextView).setOnClickListener {
            // callBack is read at click time, so a callback attached after onCreate still receives
            // the result.
            this.callBack?.onResult(style, 0)
            dismiss()
        }

        //设置开启按钮事件
        (findCachedView(R.id.tvOpened) as TextView).setOnClickListener {
            this.callBack?.onResult(style, 1)
            dismiss()
        }
    }

    interface PermissionCallBack {
        fun onResult(style: Int, result: Int)
    }

}
