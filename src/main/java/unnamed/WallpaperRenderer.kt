package unnamed

import android.content.Context
import android.os.SystemClock
import kotlin.random.Random

/**
 * Draws the landing wallpaper (LandingManager's): its image over the whole surface, and its element image dropped
 * a dozen times from above the top, falling and landing on the bottom edge; the drop starts again every 4 seconds.
 */
open class WallpaperRenderer(val context: Context) : TextureRenderer() {
    private val drops = List(12) { FloatArray(3) }
    private var start = 0L

    override fun drawFrame() {
        if (start == 0L) {
            start = SystemClock.uptimeMillis()
            drops.forEach { it[0] = Random.nextFloat(); it[1] = Random.nextFloat() * 1.5f; it[2] = 0.08f + Random.nextFloat() * 0.08f }
        }
        draw(texture(LandingManager.imagePath()), 0f, 0f, width.toFloat(), height.toFloat())
        val element = texture(LandingManager.elementPath())
        val time = (SystemClock.uptimeMillis() - start) / 1000f
        drops.forEach {
            val size = it[2] * width
            val fallen = (time - it[1]).coerceAtLeast(0f).let { t -> 1000f * t * t } - size
            val top = fallen.coerceAtMost(height - size)
            val left = it[0] * (width - size)
            draw(element, left, top, left + size, top + size)
        }
        if (time > 4f) start = 0L
    }
}
