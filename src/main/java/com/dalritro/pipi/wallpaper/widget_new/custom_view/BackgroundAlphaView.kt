/*
 * A ConstraintLayout row with a seek bar that sets the background transparency, shows the progress
 * as a percentage and passes user changes to one registered listener. Changes made from code
 * through applyAlpha raise outCall first, so the callback they trigger clears the flag instead of
 * notifying the listener. When a drag ends, it records a tracking event with the final progress
 * and the pending widget's name and code, using 0 and empty strings when these are absent.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import kotlin.jvm.JvmOverloads
import kotlinx.android.synthetic.main.widget_detail_customization_background_transparent.view.*
import unnamed.EventTracker2
import unnamed.StringDecoder

@Suppress("unused", "MemberVisibilityCanBePrivate")
class BackgroundAlphaView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null)
    : ConstraintLayout(context, attrs) {

    // Holds a single listener; setListeners replaces any earlier one.
    private var alphaListener: AlphaChangeListener? = null

    // True while the progress is being set from code, so the next change is not reported to the listener.
    var outCall = false

    // Inflation must run first, because the synthetic progress and progressDisplay views exist
    // only after the layout is attached.
    init { inflateLayout(); setupSeekBar() }

    private fun setupSeekBar() {
        progress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                progressDisplay.text = "$progress%"
                when {
                    // The flag covers only one callback: it is reset here, so later drags reach
                    // the listener again.
                    outCall -> outCall = false
                    else -> alphaListener?.onAlphaChanged(progress)
                }

            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                EventTracker2.track(StringDecoder.decode(""), EventTracker2.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), progress = seekBar?.progress ?: 0, widgetName = (WidgetDetailAct.pendingUnlock?.weakAct?.get()?.buildDisplayName() ?: ""), code = WidgetDetailAct.pendingUnlock?.currentWidgetCode ?: ""))
            }
        })
    }

    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_customization_background_transparent, this)
    }

    // Returns a fixed height from a dimension resource, not the measured height of the view.
    fun getLayoutHeight(): Int {
        return context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_50)
    }

    fun setListeners(listener: AlphaChangeListener) {
        this.alphaListener = listener
    }

    fun applyAlpha(alpha: EditConfig.Alpha) {
        // Set before the assignment, because changing the progress triggers onProgressChanged,
        // which reads this flag.
        this.outCall = true
        progress.progress = alpha.alpha
    }

    interface AlphaChangeListener {
        fun onAlphaChanged(alpha: Int)
    }
}
