/*
 * Popup confirming a setting, which styles its message text, hides a second line and reports
 * analytics. Setting up the listeners sends one tracking event tagged with object_id. Each of the
 * two buttons sends another through submitResult before dismissing.
 */
package com.dalritro.pipi.wallpaper.assorted

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

import unnamed.EventTracker2
import unnamed.StringDecoder

class AssortedSettingSuccessfulDialog(
    var activity: Activity,
    var object_id: String,
) : BaseCenterPopupView(activity)  {

    override fun getImplLayoutId(): Int = R.layout.dialog_layout_setting_callback_for_decorate

    override fun initView() {
        // Views are styled before the listeners are attached. setupClickListeners also sends the
        // opening tracking event, so that event fires on each initView call.
        initViews()
        setupClickListeners()
    }

    private fun setupClickListeners() {
        findViewById<TextView>(R.id.tvSure).setOnClickListener {
            submitResult(StringDecoder.decode(""))
            dismiss() // 点击后关闭对话框
        }

        // The close icon follows the same record-then-dismiss path as the confirm button.
        findViewById<ImageView>(R.id.imgSettingClose).setOnClickListener {
            submitResult(StringDecoder.decode(""))
            dismiss() // 点击后关闭对话框
        }

        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                objectId = object_id
            )
        )
    }

    private fun initViews() {
        // Spans are built in a post so they apply after the view is laid out. Each of the three
        // appended segments gets its own parsed color, and Color.parseColor throws on a malformed
        // color string.
        findViewById<TextView>(R.id.tv2).post {
            SpanUtils.with(findViewById<TextView>(R.id.tv2))
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .create()
        }
        findViewById<TextView>(R.id.tv3).visibility = View.GONE
    }

    /**
     * eventId is passed as type, and object_id ties this event to the same object as the tracking
     * sent at setup.
     */
    private fun submitResult(eventId: String) {
        EventTracker2.track(
            StringDecoder.decode(""), EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                type = eventId,
                action = StringDecoder.decode(""),
                objectId = object_id
            )
        )
    }
}
