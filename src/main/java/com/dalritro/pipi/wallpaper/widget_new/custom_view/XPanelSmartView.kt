/*
 * Stacks an avatar, a text line and a battery line, vertically and centred; each setter updates
 * one child view, except setTextColor, which colours both text lines.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import unnamed.WidgetHelper

// Smart panel: the chosen avatar, the user's text and the battery level.
class XPanelSmartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val ivAvatar = ImageView(context)
    private val tvText = TextView(context)
    private val tvBattery = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // The avatar is a 56 dp square converted to pixels, e.g. 168 px at density 3.
        val size = (56 * resources.displayMetrics.density).toInt()
        addView(ivAvatar, LayoutParams(size, size))
        addView(tvText)
        addView(tvBattery)
    }

    fun setAvatar(bean: CustomAvatarBean) {
        // Type 0 loads the image from the bean's file path and type 1 from its resource id; any
        // other type clears the image.
        when (bean.itemType) {
            0 -> WidgetHelper.setImageFromPath(bean.filePath, ivAvatar)
            1 -> ivAvatar.setImageResource(bean.resId)
            else -> ivAvatar.setImageDrawable(null)
        }
    }

    fun setText(text: String) {
        tvText.text = text
    }

    fun setBattery(level: Int) {
        // The level is shown unchecked with a percent sign, so 85 becomes 85%.
        tvBattery.text = "$level%"
    }

    fun setTextColor(color: Int) {
        tvText.setTextColor(color)
        tvBattery.setTextColor(color)
    }
}
