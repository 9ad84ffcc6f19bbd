/*
 * Lays a spinner, an icon and a label out in a centred row, and takes android:text from XML.
 * setLoading disables the button, shows the spinner and hides the icon. setIdle re-enables the
 * button and restores the icon to the visibility last asked for.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimensionPixelSize2

/** The widget pages' action button: a label, an optional VIP/ad icon before it, a spinner while loading. */
class AddWidgetButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val progress = ProgressBar(context).apply { visibility = GONE }
    private val icon = ImageView(context).apply { visibility = GONE }
    private val label = TextView(context).apply { setTextColor(Color.WHITE); textSize = 16f }
    /**
     * Holds the icon visibility that callers asked for, kept apart from the icon's actual
     * visibility while loading.
     */
    private var iconVisibility = GONE

    var text: CharSequence
        get() = label.text
        set(value) { label.text = value }

    init {
        gravity = Gravity.CENTER
        val size = context.getDimensionPixelSize2(R.dimen.pipi_dp_22)
        addView(progress, LayoutParams(size, size))
        addView(icon, LayoutParams(size, size).apply { marginEnd = size / 4 })
        addView(label)
        // Reads the single text attribute and then recycles the TypedArray.
        attrs?.let { context.obtainStyledAttributes(it, intArrayOf(android.R.attr.text)).run { label.text = getText(0); recycle() } }
    }

    fun setIcon(resId: Int) = icon.setImageResource(resId)

    fun setIconVisible(visibility: Int) {
        iconVisibility = visibility
        // While the spinner is showing, the request is only stored, and setIdle applies it later.
        if (progress.visibility != VISIBLE) icon.visibility = visibility
    }

    fun setLoading() {
        isEnabled = false
        progress.visibility = VISIBLE
        icon.visibility = GONE
    }

    fun setIdle() {
        isEnabled = true
        progress.visibility = GONE
        icon.visibility = iconVisibility
    }
}
