package unnamed

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType
import kotlin.random.Random

/**
 * Draws a magic wallpaper: its picture over the whole surface and, while a finger is down, sparks of its element
 * image rising from the finger and fading out within a second. The pictures are WallpaperPathStore's: the one in
 * preview when drawn in an activity, else the one set.
 */
class MagicRenderer(context: Context) : TextureRenderer() {
    private class Spark(val x: Float, val y: Float, val vx: Float, val vy: Float, val born: Long)

    private val type = ShowType.values().firstOrNull { it != ShowType.preview && context !is Activity } ?: ShowType.preview
    private val sparks = ArrayList<Spark>()
    private var finger: FloatArray? = null

    override fun drawFrame() {
        draw(texture(runCatching { WallpaperPathStore.getPrimaryUrl(type) }.getOrNull()), 0f, 0f, width.toFloat(), height.toFloat())
        val spark = texture(runCatching { WallpaperPathStore.getSecondaryUrl(type) }.getOrNull())
        val now = SystemClock.uptimeMillis()
        finger?.let { sparks.add(Spark(it[0], it[1], (Random.nextFloat() - 0.5f) * 400f, -Random.nextFloat() * 400f, now)) }
        sparks.removeAll { now - it.born > 1000 }
        val half = width / 16f
        sparks.forEach {
            val t = (now - it.born) / 1000f
            val x = it.x + it.vx * t
            val y = it.y + it.vy * t
            draw(spark, x - half, y - half, x + half, y + half, 1f - t)
        }
    }

    fun onTouchMove(x: Float, y: Float) {
        finger = floatArrayOf(x, y)
    }

    fun onTouchUp() {
        finger = null
    }
}
