package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.common.ShadersNew
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener

/**
 * Draws a 3D (gravity) theme: its image layers (back to front) over the whole surface, each moved with the device's
 * tilt from the sensor listener by its own gyro factor (drawn a tenth larger so no edge shows). After the first
 * frame the view is told to keep rendering.
 */
open class GLRenderer(val context: Context, protected var bundle: ThemeLoader.ThemeBundle?) :
    TextureRenderer(ShadersNew.INSTANCE.vertexShader4D, ShadersNew.INSTANCE.fragmentShader4D) {

    interface Callback {
        fun resumeRendering()
    }

    private var view: Callback? = null
    private var sensorListener: MySensorEventListener? = null
    protected var started = false

    fun setView(view: Callback?) {
        this.view = view
    }

    fun setSensorListener(listener: MySensorEventListener?) {
        sensorListener = listener
    }

    fun release() {
        view = null
        sensorListener = null
    }

    override fun drawFrame() {
        val theme = bundle ?: return
        val rotation = sensorListener?.rotationMatrix
        val tiltX = (rotation?.get(2) ?: 0f).coerceIn(-1f, 1f)
        val tiltY = (rotation?.get(9) ?: 0f).coerceIn(-1f, 1f)
        val margin = width / 10f
        for (layer in 0..2) {
            if (!theme.hasLayer(layer)) continue
            val factor = theme.gyro?.getOrNull(layer) ?: 0f
            val dx = tiltX * factor * margin
            val dy = tiltY * factor * margin
            draw(texture("layer$layer", theme.getLayer(layer)), dx - margin, dy - margin, width + margin + dx, height + margin + dy)
        }
        if (!started) {
            started = true
            view?.resumeRendering()
        }
    }
}
