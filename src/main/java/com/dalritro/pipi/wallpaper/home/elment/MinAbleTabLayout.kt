/*
 * A TabLayout that, in each of its three constructors, writes 10 into a private TabLayout field by
 * reflection right after the superclass has finished building itself.
 */
package com.dalritro.pipi.wallpaper.home.elment

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import com.google.android.material.tabs.TabLayout
import unnamed.StringDecoder

class MinAbleTabLayout : TabLayout {
    constructor(context: Context) : super(context) {
        applyReflectiveTabConfig()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyReflectiveTabConfig()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        @AttrRes defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        applyReflectiveTabConfig()
    }

    // Sets a private TabLayout field to 10 through reflection
    private fun applyReflectiveTabConfig() {
        // If the field lookup or the write fails, the stack trace is printed and the tab layout
        // keeps whatever value TabLayout gave that field.
        try {
            val field = TabLayout::class.java.getDeclaredField(StringDecoder.decode(""))
            field.isAccessible = true
            field[this] = 10
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
