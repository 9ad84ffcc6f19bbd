/*
 * Displays a duration as hour, minute and second fields. Construction reads a tag attribute and
 * posts inflation of one of two layouts. setTime posts a pass that splits milliseconds into padded
 * fields and writes them into TextViews found through an id-keyed cache, so updates queue behind
 * the inflation.
 */
package com.dalritro.pipi.wallpaper.act.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R

import unnamed.StringDecoder

class TimerTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TimerText)

        // Index 0 is the first attribute of the TimerText styleable; when it is unset, a decoded
        // default tag is used.
        val tagName = typedArray.getString(0) ?: StringDecoder.decode("")
        post {
            setUpView(tagName)
        }
    }

    private fun setUpView(tag: String) {
        if (tag == StringDecoder.decode("")) {
            LayoutInflater.from(context).inflate(R.layout.layout_timer_count, this)
        } else if (tag == StringDecoder.decode("")) {
            LayoutInflater.from(context).inflate(R.layout.layout_timer_count_style_1, this)
        }

    }

    private fun setupTime(time: Long) {
        // Negative input is clamped to 0. Example: 3,725,000 ms gives 1 hour, (3,725,000 %
        // 3,600,000) / 60,000 = 2 minutes and (3,725,000 % 60,000) / 1000 = 5 seconds.
        val timeReal = if (time >= 0) {
            time
        } else {
            0L
        }

        // 小时数
        val tHour = timeReal / (1000 * 60 * 60)
        // Values under 10 get a decoded prefix. Hours are not wrapped, so long durations show more
        // than two digits.
        val tHourString = if (tHour >= 10) {
            tHour.toString()
        } else {
            StringDecoder.decode("") + tHour
        }
        // This throws if setUpView inflated no layout, since the lookup then returns null.
        findCachedView<TextView>(R.id.tvHour)!!.text = tHourString


        /// 分钟数
        val tMinute = (timeReal % (1000 * 60 * 60)) / (1000 * 60)
        val tMinuteString = if (tMinute >= 10) {
            tMinute.toString()
        } else {
            StringDecoder.decode("") + tMinute
        }
        findCachedView<TextView>(R.id.tvMinute)!!.text = tMinuteString


        /// 秒数
        val tSecond = (timeReal % (1000 * 60)) / 1000
        val tSecondString = if (tSecond >= 10) {
            tSecond.toString()
        } else {
            StringDecoder.decode("") + tSecond
        }
        findCachedView<TextView>(R.id.tvSecond)!!.text = tSecondString
    }


    fun setTime(time: Long) {
        post {
            setupTime(time)
        }
    }

    private val viewCache = mutableMapOf<Int, View>()
    fun clearViewCache() {
        viewCache.clear()
    }
    // Looks up a child view by id and keeps it for later lookups
    private fun <T : View> findCachedView(id: Int): T? {
        // Returning null from inside getOrPut stores no entry, so a missing view is looked up
        // again on the next call.
        return viewCache.getOrPut(id) { findViewById(id) ?: return null } as? T
    }
}
