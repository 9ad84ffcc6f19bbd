package unnamed

import android.graphics.Bitmap
import android.view.View
import com.blankj.utilcode.util.ImageUtils

// A view drawn into a bitmap at its current size.
object ViewSnapshot {
    fun capture(view: View): Bitmap = ImageUtils.view2Bitmap(view)
}
