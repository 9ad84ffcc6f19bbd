package unnamed

import android.app.WallpaperManager
import android.content.Context

/** Before the system wallpaper page opens: the cached copy of the current wallpaper is let go. */
object WallpaperSettings {
    fun prepare(context: Context) = WallpaperManager.getInstance(context).forgetLoadedWallpaper()
}
