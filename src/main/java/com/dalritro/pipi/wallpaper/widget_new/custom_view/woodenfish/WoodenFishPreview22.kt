/*
 * A 2x2 wooden fish preview whose only behaviour beyond the parent view is choosing which layout
 * resource it inflates.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish

import android.content.Context
import android.util.AttributeSet

import com.dalritro.pipi.wallpaper.R

/**
 * 木鱼预览视图 - 2x2尺寸
 *
 * 继承WoodenFishPreview，只需要提供自己的布局资源ID。
 *
 * 使用：
 * ```xml
 * <com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish.WoodenFishPreview22
 *     android:id="@+id/previewView"
 *     android:layout_width="match_parent"
 *     android:layout_height="match_parent" />
 * ```
 */
class WoodenFishPreview22 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : WoodenFishPreview(context, attrs, defStyleAttr) {

    /**
     * Overrides the parent's layoutRes so the parent inflates the 2x2 layout; switching sizes
     * means changing only this resource ID.
     */
    override val layoutRes: Int get() {
        return R.layout.layout_widget_woodenfish_preview_22_1
    }
}
