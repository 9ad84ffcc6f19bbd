/*
 * Shows a centered popup describing the new-user VIP offer from the NewPeopleVipBean passed in,
 * with a headline, a subtitle and a list of rules. show resets NewPeopleVipRepository before the
 * popup appears, and onCreate logs a tracking event and fills the text views. Both buttons log
 * their own event and dismiss, and onDismiss then notifies the optional CloseCallback.
 */
package com.dalritro.pipi.wallpaper.act.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.lxj.xpopup.core.BasePopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.act.NewPeopleVipBean
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker2
import unnamed.NewPeopleVipRepository
import unnamed.解码8

class NewPeopleVipDialog(var mContext: Context, var newPeopleVipBean: NewPeopleVipBean, var  callback: CloseCallback? = null) : BaseCenterPopupView(mContext) {

    override fun getImplLayoutId(): Int { return R.layout.layout_dialog_new_people_vip }
    override fun getMaxWidth(): Int { return ConvertUtils.dp2px(296f) }

    override fun onCreate() {
        super.onCreate()
        EventTracker2.track("".解码8(), EventTracker2.buildEvent("".解码8(), "".解码8(), null, "".解码8()))

        //获得新人VIP标题
        val giftDoc = if (newPeopleVipBean.freeVipContent == null) null else newPeopleVipBean.freeVipContent!!.giftDoc
        // A missing freeVipContent or an empty giftDoc falls back to a default headline, while a
        // missing title leaves the subtitle blank.
        findViewById<TextView>(R.id.tvDoc).text = if (TextUtils.isEmpty(giftDoc)) {
            "".解码8()
        } else {
            giftDoc
        }
        findViewById<TextView>(R.id.tvDes).text = if (newPeopleVipBean.freeVipContent == null) "" else newPeopleVipBean.freeVipContent!!.title?: ""
        val rules = if (newPeopleVipBean.freeVipContent == null) null else newPeopleVipBean.freeVipContent!!.rulesDoc
        // Each rule is followed by a newline, so the rules "a" and "b" become "a\nb\n" with a
        // trailing line break; when rulesDoc is null, tvHint is left unchanged.
        rules?.let {
            var des = ""
            for (ruleDoc in rules) {
                des = "$des$ruleDoc\n"
            }
            findViewById<TextView>(R.id.tvHint).text = des
        }

        findViewById<TextView>(R.id.tvSure).setOnClickListener { onSureClick(it) }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { onCloseClick(it)}
    }

    override fun onDismiss() {
        super.onDismiss()
        callback?.close()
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


    /**
     * The repository reset runs before super.show, so it happens before the base class begins
     * showing the popup.
     */
    override fun show(): BasePopupView {
        NewPeopleVipRepository.reset()
        return super.show()
    }
}
