package unnamed

import android.widget.ImageView

// Widget background opacity, alpha in percent.
object BgAlphaUpdater {
    fun update(view: ImageView?, alpha: Int) {
        view?.imageAlpha = alpha * 255 / 100
    }
}
