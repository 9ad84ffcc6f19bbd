/*
 * Centered popup inflated from dialog_ky_fail whose close icon and confirm text both only dismiss
 * it. The dismiss hook then fires closeCallback, so the caller learns of the close either way. Its
 * width is capped at the screen width minus 80dp.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

/**
 * @des 酷音开通失败对话框
 */

@SuppressLint("ViewConstructor")
class KYFailDialog(activity: Activity, var closeCallback: () -> Unit) : BaseCenterPopupView(activity) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_ky_fail
    }


    override fun onCreate() {
        super.onCreate()
        //        只有一个点击跳转的地方 和右上角关闭做的一样了 合并到一起
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvSure).setOnClickListener { dismiss() }
    }

    override fun onDismiss() {
        super.onDismiss()
        // Runs after the base dismiss handling, once per dismissal.
        closeCallback.invoke()
    }

    //    宽度根据屏幕宽度处理
    override fun getMaxWidth() = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80f)
}
