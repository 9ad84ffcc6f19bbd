/*
 * Centered popup from dialog_ky_success that shows a day count and a styled info line whose middle
 * segment opens the customer-service QQ group link. Both the close icon and the confirm text
 * dismiss it, and every dismissal invokes closeCallback. Its width is the screen width minus 80dp.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.LinkType
import unnamed.QqGroupHelper
import unnamed.StringDecoder

/**
 * @des 开通成功后的对话框
 */

@SuppressLint("ViewConstructor")
class KYSuccessDialog(var activity: Activity, var closeCallback: () -> Unit) : BaseCenterPopupView(activity) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_ky_success
    }

    //天数
    var dayNum = 7


    //酷音客服QQ群 处理直接放到这
    override fun onCreate() {
        super.onCreate()
        // dayNum is read only here, so callers must change it before the popup is created; if they
        // leave it alone, the popup shows 7.
        findViewById<TextView>(R.id.tvNum).text = "$dayNum"
        // Builds three decoded text segments, each with its own decoded colour; only the middle
        // segment gets a click span.
        SpanUtils.with(findViewById<TextView>(R.id.tvInfo))
            .append(StringDecoder.decode("")).setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Uses the activity given to the constructor to open the customer-service
                    // link.
                    QqGroupHelper.openLink(activity, LinkType.QQ_CUSTOMER_SERVICES)
                }
            })
            .append(StringDecoder.decode("")).setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .create()


        //        只有一个点击跳转的地方 和右上角关闭做的一样了 合并到一起
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvSure).setOnClickListener { dismiss() }
    }

    override fun onDismiss() {
        super.onDismiss()
        // Fires once per dismissal, after super.onDismiss.
        closeCallback.invoke()
    }

    //    宽度根据屏幕宽度处理
    override fun getMaxWidth() = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80f)
}
