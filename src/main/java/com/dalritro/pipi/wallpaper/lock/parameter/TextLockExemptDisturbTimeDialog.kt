/*
 * Bottom sheet that lists the five TimeEnum choices in declaration order, one inflated text row
 * each. Tapping a row passes that choice to callback and closes the sheet. The close button
 * dismisses without calling back.
 */
package com.dalritro.pipi.wallpaper.lock.parameter

import android.app.Activity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView

/** 免打扰时间：解锁后多久内不再弹出文字锁 */
class TextLockExemptDisturbTimeDialog(activity: Activity, val callback: (TimeEnum) -> Unit) : BaseBottomPopupView(activity) {

    enum class TimeEnum(val enumName: String, val time: Long) {
        /**
         * time is in milliseconds: FIVE_MINUTES is 5 × 60 × 1000 = 300_000. NOW is one second, not
         * zero.
         */
        NOW("Immediately", 1000L), ONE_MINUTE("1 min", 60_000L), FIVE_MINUTES("5 min", 300_000L),
        TEN_MINUTES("10 min", 600_000L), HALF_HOUR("30 min", 1_800_000L)
    }

    override fun getImplLayoutId() = R.layout.dialog_text_lock_exempt_disturb_time

    override fun initViews() {
        val list = findViewById<LinearLayout>(R.id.llTimes)
        TimeEnum.values().forEach { item ->
            val row = LayoutInflater.from(context).inflate(R.layout.item_text_lock_exempt_disturb_time, list, false) as TextView
            row.text = item.enumName
            row.setOnClickListener {
                callback(item)
                dismiss()
            }
            list.addView(row)
        }
        findViewById<TextView>(R.id.close).setOnClickListener { dismiss() }
    }
}
