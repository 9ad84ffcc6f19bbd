/*
 * A centered popup shown after a successful setup, which logs analytics events and hosts an ad.
 * When shown, it logs an event, binds the close and confirm buttons, and loads an interstitial
 * into its own flAd frame. Both buttons log their own event and then call dismiss. The dismiss
 * override then runs the closListeners callback, so the caller learns of every close that goes
 * through it.
 */
package com.dalritro.pipi.wallpaper.desktop.dialog

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdTag

import unnamed.AdContainer
import unnamed.EventTracker2
import unnamed.InterstitialAd
import unnamed.StringDecoder

/**
 * 桌面灵动岛设置成功弹窗
 */
class DesktopIslandSettingSuccessfulDialog constructor(
    var activity: Activity,
    private val title: String = "",
    private val message: String = "",
    private val sourceId: String = "",
    val closListeners: () -> Unit,
) : BaseCenterPopupView(activity) {
    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_island_setting_success
    }

    override fun onShow() {
        reportEvent("", StringDecoder.decode(""))
        bindClickListeners()
        //加载广告
        loadAd()
    }

    /**
     * The callback runs after super.dismiss, so the popup is already closing when the caller
     * reacts.
     */
    override fun dismiss() {
        super.dismiss()
        closListeners.invoke()
    }

    /**
     * Builds an interstitial for AdTag.AD_33033 with forced showing and places it in the flAd
     * frame. It is shown with the constructor's activity, so the layout must be inflated before
     * this runs.
     */
    private fun loadAd() {
        val builder = InterstitialAd
            .Builder(AdTag.AD_33033)
            .setForceShow()
        val adContainer = AdContainer().apply {
            setContainer(findViewById<FrameLayout>(R.id.flAd))
        }
        builder.setAdView(adContainer).build().show(activity)
    }

    private fun bindClickListeners() {
        val dialog = this
        findViewById<ImageView>(R.id.imgSettingClose).setOnClickListener { view ->
            onCloseClicked(dialog, view)
        }
        findViewById<TextView>(R.id.tvSetCallSure).setOnClickListener { view ->
            onConfirmClicked(dialog, view)
        }
    }

    /**
     * 点击弹窗关闭按钮事件
     */
    companion object {
        /**
         * The companion's private functions can still call the dialog's private reportEvent and
         * dismiss, because both sit in the same class body.
         */
        private fun onCloseClicked(dialog: DesktopIslandSettingSuccessfulDialog, view: View) {
            dialog.reportEvent(StringDecoder.decode(""))
            dialog.dismiss()
        }

        private fun onConfirmClicked(dialog: DesktopIslandSettingSuccessfulDialog, view: View) {
            dialog.reportEvent(StringDecoder.decode(""))
            dialog.dismiss()
        }
    }

    /**
     * The fields are mapped as sourceId to state, title to activity_enter and message to order_id;
     * this code uses title and message nowhere else.
     */
    private fun reportEvent(eventType: String, eventName: String = StringDecoder.decode("")) {
        val event = EventTracker2.buildEvent(
            event_category = StringDecoder.decode(""),
            event = StringDecoder.decode(""),
            event_type = eventType,
            event_name = eventName,
            state = sourceId,
            activity_enter = title,
            order_id = message,
        )
        EventTracker2.trackEvent(StringDecoder.decode(""), event)
    }

}
