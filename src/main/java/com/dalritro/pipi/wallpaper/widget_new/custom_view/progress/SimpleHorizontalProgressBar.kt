/*
 * A platform horizontal progress bar whose only addition is a setter that swaps the progress
 * drawable, letting callers restyle the fill in code.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.progress

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ProgressBar

// Horizontal bar (0..100) whose fill drawable the widgets swap.
class SimpleHorizontalProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ProgressBar(context, attrs, 0, android.R.style.Widget_ProgressBar_Horizontal) {

    fun setProgressBarDrawable(drawable: Drawable?) {
        progressDrawable = drawable
    }
}
