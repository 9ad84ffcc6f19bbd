/*
 * Shows a centred popup that offers a trial VIP and reports back through closeCall how it was
 * closed. beforeShow registers it on the default EventBus and onDismiss unregisters it, so it only
 * receives events while it is open. A VipUpdateEvent sets closeState to 1 and dismisses it.
 * Because the subscription is sticky, an update posted before the popup opened is delivered as
 * soon as it registers, which closes it at once. Tapping the card opens the VIP page but leaves
 * the popup open until that event arrives or the user closes it.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.detail.elment.BoomConstraintLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker2
import unnamed.StringDecoder
import unnamed.VipNavigator
import unnamed.VipUpdateEvent

class OnTrialVipDialog(var mContext: Context, var closeCall: (Int) -> Unit) : BaseCenterPopupView(mContext) {

    /**
     * Passed to closeCall on dismiss: 0 when closed by the user, 1 once a VIP update has been
     * received.
     */
    var closeState = 0

    /**
     * Reports the full screen width as the popup's maximum width.
     */
    public override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    public override fun onCreate() {
        super.onCreate()
        findViewById<BoomConstraintLayout>(R.id.clOnTrialVip).playBoomAnimation()
        val entrySource = PayManager.getEntrySource()
        // TextUtils.isEmpty is true for both null and empty, so either case falls back to the
        // fixed text.
        findViewById<TextView>(R.id.tvOnTrialVip).text =
            if (TextUtils.isEmpty(entrySource)) StringDecoder.decode("") else entrySource

        findViewById<ImageView>(R.id.imgClose).setOnClickListener { view ->
            onCloseImageClick(view)
        }

        findViewById<BoomConstraintLayout>(R.id.clOnTrialVip).setOnClickListener { view ->
            onTrialClick(view)
        }
    }

    private fun onCloseImageClick(view: View) {
        EventTracker2.trackEvent(
            StringDecoder.decode(""),
            EventTracker2.createEventParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        dismiss()
    }

    private fun onTrialClick(view: View) {
        EventTracker2.trackEvent(
            StringDecoder.decode(""),
            EventTracker2.createEventParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        // The popup stays open here; it closes only when a VipUpdateEvent arrives or the user taps
        // close.
        VipNavigator.openVipPage(mContext, EventHelper().apply {
            fromPage = StringDecoder.decode("")
        })
    }

    public override fun getImplLayoutId(): Int {
        return R.layout.dialog_on_trial_vip
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN,
        sticky = true
    )
    fun onMessageEvent(event: VipUpdateEvent) {
        closeState = 1
        dismiss()
    }

    public override fun onShow() {
        super.onShow()
        EventTracker2.trackEvent(
            StringDecoder.decode(""),
            EventTracker2.createEventParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                state = StringDecoder.decode("")
            )
        )
    }

    public override fun onDismiss() {
        super.onDismiss()
        EventBus.getDefault().unregister(this)
        // Runs after unregistering, so closeCall gets the final state and no later event can
        // change it.
        closeCall.invoke(closeState)
    }

    public override fun beforeShow() {
        super.beforeShow()
        EventBus.getDefault().register(this)
    }

}
