/*
 * Work runs on a background thread. Each of the two URLs must be non-empty and either already
 * cached at its image path or fetched through Glide and copied there. The result is posted to the
 * callback on the UI thread.
 */
package unnamed

import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import java.io.File
import kotlin.concurrent.thread

/** Downloads a touch wallpaper's cover and background images into the app cache, then calls back with the bean. */
class DetailLoader(
    private val bean: TouchWallpaperBean,
    private val callback: ResultCallback4<TouchWallpaperBean, TouchWallpaperBean>
) {
    fun load() {
        thread {
            // all stops at the first failure, so with an empty cover URL the background is never
            // fetched.
            val ok = listOf(bean.getCoverUrl(), bean.getBgUrl()).all { url ->
                val file = File(WallpaperTouchManager.imagePath(url))
                url.isNotEmpty() && (file.exists() || runCatching {
                    // submit().get() blocks this worker thread until Glide's file is ready, and
                    // copyTo overwrites any existing file.
                    Glide.with(Utils.getApp()).asFile().load(url).submit().get().copyTo(file, true)
                }.isSuccess)
            }
            ThreadUtils.runOnUiThread { if (ok) callback.onSuccess(bean) else callback.onFailure(bean) }
        }
    }
}
