/*
 * A centered popup with a layout whose width is capped relative to the screen, where each user
 * action records an analytics event before the popup closes. The init block picks the event name
 * and activity type from eventHelper. The finish and close buttons each send an event, call
 * callBack with 0 and then dismiss. Exposure sends a richer event built from vipProductBean and
 * eventHelper.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.Callback2
import unnamed.EventTracker2
import unnamed.StringDecoder

class PaySuccessfulDialog(context: Context,
                          var callBack: Callback2<Int>,
                          var vipProductBean: VipProductBean?,
                          var eventHelper: EventHelper?
) : BaseCenterPopupView(context) {

    /**
     * Keeps the decoded default unless init finds a non-empty value on eventHelper; activityType
     * below follows the same rule.
     */
    var eventName: String = StringDecoder.decode("")
    var activityType: String = StringDecoder.decode("")

    init {
        // TextUtils.isEmpty counts null as empty, so a null eventHelper or a null or empty
        // eventName leaves the default in place.
        if (!TextUtils.isEmpty(eventHelper?.eventName)) {
            eventName = eventHelper?.eventName ?: ""
        }
        if (!TextUtils.isEmpty(eventHelper?.activityType)) {
            activityType = eventHelper?.activityType ?: ""
        }
    }

    /**
     * Screen width minus 32dp on each side; for example, a 1080px screen at density 3 gives 1080 -
     * 192 = 888px.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_pay_successful
    }

    override fun initView() {
        super.initView()
        popupImplView.findViewById<TextView>(R.id.tvFinish).setOnClickListener {
            // When eventHelper or its payMode is null, payMode is sent as 1.
            EventTracker2.track(
                eventName,
                EventTracker2.buildParams(
                    activityType,
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                    payMode = eventHelper?.payMode?.code ?: 1,
                    fromPage = eventHelper?.fromPage ?: ""
                )
            )
            callBack.call(0)
            dismiss()
        }

        popupImplView.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            // Unlike the finish button, no payMode is passed here, so buildParams uses its own
            // default for it.
            EventTracker2.track(
                eventName,
                EventTracker2.buildParams(activityType, StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    fromPage = eventHelper?.fromPage ?: ""
                )
            )
            // Both buttons pass 0, so the caller cannot tell them apart through callBack.
            callBack.call(0)
            dismiss()
        }
    }

    override fun reportExposure() {
        super.reportExposure()
        // Any missing field becomes an empty string, and payMode becomes 1.
        EventTracker2.track(
            eventName,
            EventTracker2.buildParams(activityType, StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                goodsName = vipProductBean?.showGoodsName ?: "",
                targetId = eventHelper?.bean?.execId ?: "",
                payMode = eventHelper?.payMode?.code ?: 1,
                payScene = eventHelper?.payScene?.info ?: "",
                fromPage = eventHelper?.fromPage ?: ""
            )
        )
    }
}
