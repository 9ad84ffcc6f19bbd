/*
 * Shows a centered popup saying the new-user VIP reward was granted, titled from the repository's
 * bean or a fallback text. Opening it logs a tracking event and marks the reward as shown in
 * NewPeopleVipRepository. Either button logs its own event and dismisses, and dismissal passes
 * through onDismiss, which notifies the optional CloseCallback.
 */
package com.dalritro.pipi.wallpaper.act.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker2
import unnamed.NewPeopleVipRepository
import unnamed.解码8

class GainNewBoyVipDialog(var mContext: Context, var  callBack: CloseCallback? = null) : BaseCenterPopupView(mContext) {

    override fun getImplLayoutId(): Int { return R.layout.layout_dialog_gain_new_people_vip }
    override fun getMaxWidth(): Int { return ConvertUtils.dp2px(296f) }

    override fun onCreate() {
        super.onCreate()
        EventTracker2.track("".解码8(), EventTracker2.buildEvent("".解码8(), "".解码8(), null, "".解码8()))

        // getBean may return null, and a null bean or an empty freeVipCompleteDoc both fall back
        // to the default title.
        val vipBean = NewPeopleVipRepository.getBean()
        //VIP获取弹窗标题
        val vipName = if (vipBean == null) null else vipBean.freeVipCompleteDoc
        findViewById<TextView>(R.id.tvVipName).text = if (TextUtils.isEmpty(vipName)) {
            "".解码8()
        } else {
            vipName
        }
        //标记已经展示
        NewPeopleVipRepository.markShown()
        findViewById<TextView>(R.id.tvSure).setOnClickListener { onSureClick(it) }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { onCloseClick(it)}
    }

    override fun onDismiss() {
        super.onDismiss()
        // callBack is optional, so with none set a dismissal notifies no one.
        callBack?.close()
    }

    private fun onSureClick(view: View) {
        EventTracker2.track("".解码8(), EventTracker2.buildEvent("".解码8(), "".解码8(), "".解码8(), "".解码8()))
        dismiss()
    }


    private fun onCloseClick(view: View) {
        EventTracker2.track("".解码8(), EventTracker2.buildEvent("".解码8(), "".解码8(), "".解码8(), "".解码8()))
        dismiss()
    }

    interface CloseCallback {
        fun close()
    }
}
