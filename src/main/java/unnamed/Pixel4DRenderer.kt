package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.RenderObject

/**
 * The 3D live wallpaper's renderer: draws the theme set in FrameConfig (the lock-screen theme while locked in
 * double mode), loading it again when told to reload.
 */
class Pixel4DRenderer(context: Context) : GLRenderer(context, null) {
    interface RenderCallback : Callback

    private var preview = false
    private var lockState = 0
    private var doubleMode = 0
    private var needsReload = true

    fun setCallback(callback: RenderCallback?) = setView(callback)

    fun setPreview(preview: Boolean) {
        this.preview = preview
    }

    fun updateState(lockState: Int, visible: Boolean, doubleMode: Int) {
        this.lockState = lockState
        this.doubleMode = doubleMode
        if (visible) needsReload = true
    }

    fun setNeedsReload(needsReload: Boolean) {
        this.needsReload = needsReload
    }

    /** Starts over: the view is told again to keep rendering after the next frame. */
    fun setNeedsReset(needsReset: Boolean) {
        if (needsReset) started = false
    }

    override fun drawFrame() {
        if (needsReload) {
            needsReload = false
            clearTextures()
            val config = FrameConfig.instance
            val theme = if (doubleMode == 1 && lockState == 1) config.currentThemeLock else config.currentTheme
            bundle = theme?.let { ThemeLoader.ThemeBundle.create(config.renderObject ?: RenderObject(), it) }
        }
        super.drawFrame()
    }
}
