/*
 * Fixed fallback values; each colour call parses its string again.
 */
package unnamed

import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue

/** 文字锁盘未在布局中配置时的默认颜色与线宽 */
object LockViewDefaults {
    fun normalColor() = Color.WHITE
    fun hitColor() = Color.parseColor("#5687FF")
    fun errorColor() = Color.parseColor("#FF4D4F")
    fun fillColor() = Color.parseColor("#33FFFFFF")
    /**
     * Converts 1.5 dp to pixels for the given screen; at density 3 this gives 4.5 px.
     */
    fun lineWidth(resources: Resources) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, resources.displayMetrics)
}
