/*
 * Paints a widget's background image view from a saved BackgroundColorChoose, picking the drawing
 * by its itemType and calling orElse when the choice has no usable value.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose

// Shows a chosen widget background: 0 colour, 1 picture resource, 2/3 picked image; otherwise the style's own (orElse).
object BackgroundColorUpdater {
    fun update(context: Context, view: ImageView?, choose: BackgroundColorChoose, orElse: () -> Unit) {
        // With no view, the call ends here, so orElse is never run.
        if (view == null) return
        when {
            // Only a null or empty colour falls through to orElse; Color.parseColor throws
            // IllegalArgumentException on text it cannot parse.
            choose.itemType == 0 && !choose.color.isNullOrEmpty() -> view.setImageDrawable(ColorDrawable(Color.parseColor(choose.color)))
            // A resId of -1 marks no picture, so itemType 1 with resId -1 goes to orElse.
            choose.itemType == 1 && choose.resId != -1 -> view.setImageResource(choose.resId)
            (choose.itemType == 2 || choose.itemType == 3) && !choose.filePath.isNullOrEmpty() -> WidgetHelper.setImageFromPath(choose.filePath!!, view)
            else -> orElse()
        }
    }
}
