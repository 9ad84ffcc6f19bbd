/*
 * Subclasses WoodenFishPreview and changes only layoutRes, which names the woodenfish2
 * preview_22_1 layout. Everything else is inherited.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R

class WoodenFish2Preview22 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : WoodenFishPreview(context, attrs, defStyleAttr) {

    override val layoutRes: Int get() = R.layout.layout_widget_woodenfish2_preview_22_1
}
