/*
 * Fills the popup's list with one centred row per interval, in declaration order. Tapping a row
 * dismisses the popup and passes that row's interval to onSelected.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView

/** Picks how long each photo of a picture widget stays before the next one. */
class PicturePollingIntervalDialog(context: Context, private val onSelected: (PollingIntervalEnum) -> Unit) :
    BaseBottomPopupView(context) {

    enum class PollingIntervalEnum(val time: Long) {
        ThreeSecond(3000L), FiveSecond(5000L), TenSecond(10_000L), ThirtySecond(30_000L);

        /**
         * Shows whole seconds: 10_000 ms gives "10s" and 30_000 ms gives "30s". A time that is not
         * a multiple of 1000 would be rounded down.
         */
        val enumName get() = "${time / 1000}s"
    }

    override fun getImplLayoutId() = R.layout.dialog_picture_polling_interval

    override fun onCreate() {
        super.onCreate()
        val list = findViewById<LinearLayout>(R.id.llPollingIntervals)
        PollingIntervalEnum.values().forEach { interval ->
            list.addView(TextView(context).apply {
                text = interval.enumName
                gravity = Gravity.CENTER
                // dp2px keeps the 14 dp vertical padding the same physical size on any screen
                // density.
                setPadding(0, ConvertUtils.dp2px(14f), 0, ConvertUtils.dp2px(14f))
                setOnClickListener {
                    // dismiss is called before onSelected runs.
                    dismiss()
                    onSelected(interval)
                }
            })
        }
    }
}
