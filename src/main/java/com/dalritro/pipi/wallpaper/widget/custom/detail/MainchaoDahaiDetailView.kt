/*
 * Builds the detail preview for a widget that shows the days left in the year. It inflates two
 * layouts and writes the count into the tvLeftDay text view.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import unnamed.StringDecoder

/**
 * 描述 面巾朝大海桌面挂件详情视图类
 *
 */
class MainchaoDahaiDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    override fun setupChildViews() {
        inflateAndAddView(R.layout.view_super_widget_mianchaodahai_46_1)
        inflateAndAddView(R.layout.layout_super_widget_mianchaodahai_46_1)

        // The text is the result of StringDecoder.decode followed by MyAppWidgetHelper's count.
        // The string template turns the number into text, so no toString call is needed.
        findViewById<TextView>(R.id.tvLeftDay).text = "${StringDecoder.decode("")}${MyAppWidgetHelper.getRemainingDaysInYear()}"
    }

}
