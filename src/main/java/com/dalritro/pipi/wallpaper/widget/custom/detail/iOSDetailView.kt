/*
 * Detail view that inflates two layouts into itself and then hands itself to an IosWidgetBinder;
 * apply only scopes the binder, and the binder instance is not kept after setup.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import unnamed.IosWidgetBinder

class iOSDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {
    override fun setupChildViews() {
        IosWidgetBinder().apply {
            inflateAndAddView(R.layout.view_super_widget_ios_46_1)
            inflateAndAddView(R.layout.layout_super_widget_ios_46_1)
            bind(this@iOSDetailView)
        }

    }
}
