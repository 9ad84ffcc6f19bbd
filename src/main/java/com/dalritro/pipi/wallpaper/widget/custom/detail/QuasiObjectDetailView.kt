/*
 * Builds the quasi-object widget preview from two stacked layouts and binds them once both exist.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import unnamed.QuasiObjectViewBinder

class QuasiObjectDetailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    override fun setupChildViews() {
        val binder = QuasiObjectViewBinder()
        // In a FrameLayout the later child draws on top, so this layout sits beneath the view
        // layout.
        inflateAndAddView(R.layout.layout_super_widget_quaiobject_46_1)
        inflateAndAddView(R.layout.view_super_widget_quaiobject_46_1)
        binder.bind(this)
    }

}
