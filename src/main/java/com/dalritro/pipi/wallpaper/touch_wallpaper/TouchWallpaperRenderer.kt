package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.content.Context
import android.view.View
import android.view.ViewGroup
import unnamed.TextureRenderer
import unnamed.WallpaperTouchManager

/**
 * Draws a touch wallpaper: its background image under its cover image; the cover is laid in tiles and the tiles
 * around the finger are lifted, so touching shows the background. PREVIEW draws the wallpaper in preview (locked
 * until [reset]), DESKTOP_WALLPAPER the one set.
 */
class TouchWallpaperRenderer(val context: Context, private val type: Type) : TextureRenderer() {
    enum class Type { PREVIEW, DESKTOP_WALLPAPER }

    var isLoaded = type == Type.DESKTOP_WALLPAPER
        private set
    private val lifted = Array(GRID) { BooleanArray(GRID) }
    private var reload = false
    private var guide: View? = null

    override fun drawFrame() {
        if (reload) {
            reload = false
            clearTextures()
        }
        val bean = WallpaperTouchManager.bean(type == Type.PREVIEW) ?: return
        val w = width.toFloat()
        val h = height.toFloat()
        draw(texture(WallpaperTouchManager.imagePath(bean.getBgUrl())), 0f, 0f, w, h)
        val cover = texture(WallpaperTouchManager.imagePath(bean.getCoverUrl()))
        for (i in 0 until GRID) for (j in 0 until GRID) {
            if (lifted[i][j]) continue
            val u = i / GRID.toFloat()
            val v = j / GRID.toFloat()
            val step = 1f / GRID
            draw(cover, u * w, v * h, (u + step) * w, (v + step) * h, 1f, u, v, u + step, v + step)
        }
    }

    fun onTouchMove(x: Float, y: Float) {
        guide?.let { it.post { it.visibility = View.GONE } }
        val radius = width / 6f
        for (i in 0 until GRID) for (j in 0 until GRID) {
            val cx = (i + 0.5f) * width / GRID - x
            val cy = (j + 0.5f) * height / GRID - y
            if (cx * cx + cy * cy < radius * radius) lifted[i][j] = true
        }
    }

    fun onTouchUp() = lifted.forEach { it.fill(false) }

    /** The bean's images changed: they are decoded again. */
    fun onBeanUpdated() {
        reload = true
    }

    /** Shows the unlock guide in [container] until the wallpaper is touched. */
    fun showGuide(container: ViewGroup?) {
        guide = container?.apply { visibility = View.VISIBLE }
    }

    /** Unlocks the preview and lays the cover back. */
    fun reset() {
        isLoaded = true
        guide?.visibility = View.GONE
        onTouchUp()
    }

    fun release() {
        guide = null
        reload = true
    }

    companion object {
        private const val GRID = 12
    }
}
