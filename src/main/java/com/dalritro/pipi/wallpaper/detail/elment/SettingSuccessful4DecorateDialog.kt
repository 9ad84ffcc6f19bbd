/*
 * Shows a centered popup after a setting succeeds, with a three-color message and two buttons that
 * each log a tap and then close it. Every showing logs an event and lowers the counter kept by
 * WallPaperModuleHelper. Closing always goes through dismiss, which reports code 200 to the
 * callback unless closeState has been changed from 0 first. A caller that sets closeState before
 * closing therefore silences that report.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import unnamed.EventBean
import unnamed.EventTracker2
import unnamed.StringDecoder

class SettingSuccessful4DecorateDialog(

    var activity: Activity,

    var sceneType: SetSuccessScene,

    var bean: EventBean? = null,

    var callback: (closeState: Int) -> Unit = {}

) : BaseCenterPopupView(activity) {

    // Zero means no close state has been set. Only dismiss reads this value and this class never
    // changes it, so it stays 0 unless a caller assigns it.
    var closeState: Int = 0

    override fun getMaxWidth(): Int {
        // For example, a 1080px screen at 3x density gives 1080 - 192 = 888px. getPopupWidth
        // returns the same value, so the maximum and the actual width agree.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_layout_setting_callback_for_decorate
    }

    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun onShow() {
        super.onShow()
        EventTracker2.trackEvent(
            eventName = StringDecoder.decode(""),
            param = EventTracker2.buildEvent(
                activityName = StringDecoder.decode(""),
                detailType = StringDecoder.decode(""),
                desType = StringDecoder.decode(""),
            )
        )
        // This runs on every show, so showing the same dialog twice lowers the counter twice.
        WallPaperModuleHelper.decrementCounter()
    }

    override fun dismiss() {
        super.dismiss()
        // The caller is notified only while no other close state has been set
        if (closeState == 0) {
            callback.invoke(200)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // The span is built inside a posted runnable, so it runs after the view is attached.
        // create() then puts the styled text on tv2.
        findViewById<TextView>(R.id.tv2).post {
            SpanUtils.with(findViewById<TextView>(R.id.tv2)).apply {
                append(StringDecoder.decode(""))
                // Each setForegroundColor colors the segment appended just before it, giving three
                // separately colored parts.
                setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                append(StringDecoder.decode(""))
                setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                append(StringDecoder.decode(""))
                setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            }.create()
        }
        findViewById<ImageView>(R.id.imgSettingClose).setOnClickListener {
            EventTracker2.trackEvent(
                eventName = StringDecoder.decode(""),
                param = EventTracker2.buildEvent(
                    activityName = StringDecoder.decode(""),
                    detailType = StringDecoder.decode(""),
                    type = StringDecoder.decode(""),
                    desType = StringDecoder.decode(""),
                ),
            )
            dismiss()
        }

        findViewById<TextView>(R.id.tvSure).setOnClickListener {
            EventTracker2.trackEvent(
                eventName = StringDecoder.decode(""),
                param = EventTracker2.buildEvent(
                    activityName = StringDecoder.decode(""),
                    detailType = StringDecoder.decode(""),
                    type = StringDecoder.decode(""),
                    desType = StringDecoder.decode(""),
                ),
            )
            dismiss()
        }
    }
}
