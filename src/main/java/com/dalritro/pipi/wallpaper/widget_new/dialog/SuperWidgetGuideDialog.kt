/*
 * A centered popup showing a four-step guide, with parts of steps two to four colored through
 * SpanUtils, and two buttons. Each button sends an event through EventTracker2 that carries the
 * constructor's recordSource and widgetCode, then dismisses the popup. The check button also calls
 * ActivityNavigator.launch with the popup's context before dismissing.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.ActivityNavigator
import unnamed.EventTracker2
import unnamed.StringDecoder

@SuppressLint("ViewConstructor")
class SuperWidgetGuideDialog(context: Context, private val recordSource: String, private val widgetCode: String) : BaseCenterPopupView(context) {
    override fun getMaxWidth(): Int {
        // Caps the popup at the screen width minus 48dp, leaving 24dp on each side; at density 3
        // on a 1080px-wide screen that gives 1080 − 144 = 936px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48F)
    }

    override fun initView() {
        super.initView()

        findViewById<TextView>(R.id.tvStep1).text = StringDecoder.decode("")
        // Each setForegroundColor styles the segment appended just before it, and create() writes
        // the styled text into the view. Here the first segment gets the parsed color and the
        // second is black.
        SpanUtils.with(findViewById<TextView>(R.id.tvStep2))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.BLACK)
            .create()

        // Step three ends with the app's name from R.string.app_name, shown in black.
        SpanUtils.with(findViewById<TextView>(R.id.tvStep3))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .append("${context.getString(R.string.app_name)}")
            .setForegroundColor(Color.BLACK)
            .create()

        // Three segments alternate between colored, black and colored; Color.parseColor throws
        // IllegalArgumentException if the decoded text is not a valid color.
        SpanUtils.with(findViewById<TextView>(R.id.tvStep4))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.BLACK)
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .create()

        findViewById<TextView>(R.id.tvClose).setOnClickListener {
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    recordSource = recordSource,
                    widgetSaleCode = widgetCode
                )
            )
            // Tracking runs before dismiss, so the event is sent even though the popup closes.
            dismiss()
        }

        findViewById<TextView>(R.id.tvCheck).setOnClickListener {
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    recordSource = recordSource,
                    widgetSaleCode = widgetCode
                )
            )
            // Navigation starts before dismiss, using the popup's context.
            ActivityNavigator.launch(context)
            dismiss()
        }
    }

    /**
     * Supplies tvStep1 to tvStep4, tvClose and tvCheck, which initView looks up by id.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_super_widget_guide
    }
}
