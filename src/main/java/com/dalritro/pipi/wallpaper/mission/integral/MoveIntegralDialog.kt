/*
 * Full-screen popup for points: when created it sends one tracking event and sets click listeners
 * on its two buttons. The exchange button sends a click event, passes the application context to
 * MoveIntegralEntry.reportIntegralShow and closes the popup. The close button sends a click event
 * and closes the popup. All tracking arguments come from StringDecoder.decode.
 */
package com.dalritro.pipi.wallpaper.mission.integral

import android.app.Activity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import kotlinx.android.synthetic.main.dialog_move_integral.view.*
import unnamed.EventTracker2
import unnamed.MoveIntegralEntry
import unnamed.StringDecoder

/**
 *  积分弹窗
 */
class MoveIntegralDialog(mContext: Activity) : BaseFullScreenPopupView(mContext) {

    /**
     * Keeps the Activity so the click handlers can read its application context later; it is a
     * var, so it can be reassigned after construction.
     */
    var mContext = mContext

    override fun onCreate() {
        super.onCreate()
        //曝光上报
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                page = StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                state = StringDecoder.decode("")
            )
        )
        // Runs on every onCreate, so each creation sets the listeners on exchange and close again.
        clickEvent()
    }

    override fun getImplLayoutId(): Int {
        // The views exchange and close are read from this layout through the synthetic accessors.
        return R.layout.dialog_move_integral
    }

    private fun clickEvent(){
        //领取积分
        exchange.setOnClickListener {
            //点击
            EventTracker2.track(StringDecoder.decode(""), EventTracker2.buildParams(
                page = StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                elementId = "${StringDecoder.decode("")}",
                state = StringDecoder.decode("")
            ))
            // Passes the application context, not the Activity, so the report call gets a context
            // that does not end with this screen.
            val appContext = mContext.applicationContext
            MoveIntegralEntry.reportIntegralShow(appContext)
            // Dismisses only after the report call returns.
            dismiss()
        }
        //关闭
        close.setOnClickListener {
            //点击
            EventTracker2.track(StringDecoder.decode(""), EventTracker2.buildParams(
                page = StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                elementId = "${StringDecoder.decode("")}",
                state = StringDecoder.decode("")
            ))
            dismiss()
        }
    }
}
