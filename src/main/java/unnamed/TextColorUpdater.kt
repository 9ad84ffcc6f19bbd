package unnamed

import android.widget.TextView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

// Applies a chosen text colour; a disabled choice keeps the style's own colour (orElse).
object TextColorUpdater {
    fun update(view: TextView?, bean: ColorBean, orElse: () -> Unit) {
        if (bean.disable) orElse() else view?.setTextColor(bean.color)
    }
}
