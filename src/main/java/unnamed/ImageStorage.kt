/*
 * Helpers over the utilcode library. Every getStore alias returns the same default SPUtils
 * instance, and the bitmap helpers load, round, scale, blur, save, copy and combine images.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.SPUtils
import java.io.File

/** 本地键值存储与图片文件读写 */
object ImageStorage {
    fun getStore(): SPUtils = SPUtils.getInstance()
    fun getStorage() = getStore()
    fun getPrefs() = getStore()
    fun getPreferences() = getStore()
    fun getSpUtils() = getStore()
    fun sharedPreferences() = getStore()

    /**
     * The context is ignored; this calls the path-only form with radius 0.
     */
    fun loadBitmap(context: Context, path: String?) = loadBitmap(path)

    fun loadBitmap(path: String?, radius: Int = 0): Bitmap? {
        // A null path returns null at once; a radius of 0 or less returns the bitmap without
        // rounding.
        val bitmap = path?.let { ImageUtils.getBitmap(it) } ?: return null
        return if (radius > 0) ImageUtils.toRoundCorner(bitmap, radius.toFloat()) else bitmap
    }

    fun saveBitmap(bitmap: Bitmap, dir: String, name: String) =
        ImageUtils.save(bitmap, File(dir, name), Bitmap.CompressFormat.PNG)

    /**
     * A null source returns false without copying.
     */
    fun copyFile(src: String?, dest: String) = src != null && FileUtils.copy(src, dest)

    fun scaleBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap = ImageUtils.scale(bitmap, width, height)

    /**
     * The context is unused. The blur runs at scale 0.5 with the radius passed as a float.
     */
    fun blurBitmap(context: Context, bitmap: Bitmap, radius: Int): Bitmap = ImageUtils.fastBlur(bitmap, 0.5f, radius.toFloat())

    /** 前景居中画在背景上 */
    fun combine(background: Bitmap, foreground: Bitmap): Bitmap {
        // The mutable ARGB_8888 copy lets the Canvas draw on it without changing the caller's
        // background.
        val result = background.copy(Bitmap.Config.ARGB_8888, true)
        // The scale is the larger one that fits inside the background. For a 1080x1920 background
        // and a 540x540 foreground, min(2, 3.56) = 2, so the foreground becomes 1080x1080 and is
        // drawn at y = (1920 - 1080) / 2 = 420.
        val scale = minOf(result.width.toFloat() / foreground.width, result.height.toFloat() / foreground.height)
        val fg = ImageUtils.scale(foreground, (foreground.width * scale).toInt(), (foreground.height * scale).toInt())
        Canvas(result).drawBitmap(fg, (result.width - fg.width) / 2f, (result.height - fg.height) / 2f, null)
        return result
    }
}
