package unnamed

import android.widget.ImageView
import com.dalritro.pipi.wallpaper.widget_new.utils.PictureBorderEnum

// Picture frames of the photo widgets, found by the saved border name (-1: no frame).
object BorderHelper {
    fun getBorderResId(config: ExecConfig, borderName: String): Int =
        PictureBorderEnum.values().firstOrNull { it.borderName == borderName }?.previewResId ?: -1

    fun showBorder(view: ImageView?, config: ExecConfig, borderName: String) {
        val resId = getBorderResId(config, borderName)
        if (resId == -1) view?.setImageDrawable(null) else view?.setImageResource(resId)
    }
}
