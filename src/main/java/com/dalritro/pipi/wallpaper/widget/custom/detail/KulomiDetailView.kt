/*
 * Builds the detail preview for a widget by inflating one layout. It then calls
 * updateStepAndBattery on a new StepBatteryBinder with this view.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import unnamed.StepBatteryBinder

/**
 * 描述 库洛米泡泡机桌面挂件详情视图类
 *
 */
class KulomiDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    override fun setupChildViews() {
        val stepBatteryBinder = StepBatteryBinder()

        inflateAndAddView(R.layout.view_super_widget_kulomi_46_1)

        // Runs after inflation, so the binder receives this view with the layout's children
        // already attached.
        stepBatteryBinder.updateStepAndBattery(this)
    }

}
