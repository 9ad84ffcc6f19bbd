/*
 * Holds in memory the paths of a primary and a secondary wallpaper image, turns them into cache
 * file URLs, and writes them to ImageStorage on request. Each setter stores a path and derives its
 * URL at once from a cache directory plus a suffix. commitPendingPaths persists the non-empty
 * paths. The URL getters return the in-memory URL for preview and otherwise prefer the stored
 * path. resetWallpaperStateIfInactive clears the stored paths unless isOurWallpaperActive finds
 * this package's MagicService running as the live wallpaper.
 */
package unnamed

import android.app.WallpaperManager
import android.content.Context
import android.text.TextUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.magic.core.view.MagicService
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType

object WallpaperPathStore {

    private var primaryPath: String? = null
    private var primaryUrl: String? = null
    private var secondaryUrl: String? = null
    private var secondaryPath: String? = null

    /**
     * The primary URL is built under getAppCacheBaseDir, whereas setSecondaryPath uses
     * getAppCacheDirPath. getPrimaryUrl rebuilds stored paths with the same base and suffix so
     * both sources of the URL agree.
     */
    private fun updateHomeWallpaper(path: String) {
        primaryPath = path
        primaryUrl = StringBuffer(WallPaperModuleHelper.getAppCacheBaseDir())
            .append(path)
            .append(StringDecoder.decode(""))
            .toString()

    }

    //当前动态壁纸不是本应用的壁纸服务时，清空已保存的壁纸信息
    fun resetWallpaperStateIfInactive(context: Context) {
        if (isOurWallpaperActive(context)) {
            return
        }
        val h = ImageStorage
        h.getStore().put(StringDecoder.decode(""), "")
        h.getStore().put(StringDecoder.decode(""), "")
    }

    /**
     * Null or empty paths are skipped, so an unset value never overwrites what is already stored.
     */
    fun commitPendingPaths() {
        if (!TextUtils.isEmpty(primaryPath)) {
            ImageStorage.getStore().put(StringDecoder.decode(""), primaryPath)
        }
        if (!TextUtils.isEmpty(secondaryPath)) {
            ImageStorage.getStore().put(StringDecoder.decode(""), secondaryPath)
        }
    }

    fun setWallpaperPaths(primary: String, secondary: String) {
        updateHomeWallpaper(primary)
        setSecondaryPath(secondary)
    }

    fun setSecondaryPath(path: String) {
        secondaryPath = path
        secondaryUrl = StringBuffer(WallPaperModuleHelper.getAppCacheDirPath())
            .append(path)
            .append(StringDecoder.decode(""))
            .toString()

    }

    /**
     * For preview, or when nothing is stored, this returns the in-memory URL, which throws
     * NullPointerException if setSecondaryPath has not run. Otherwise it rebuilds the URL from the
     * stored path with the same directory and suffix as setSecondaryPath.
     */
    fun getSecondaryUrl(type: ShowType): String {
        if (type === ShowType.preview) {
            return secondaryUrl!!
        }
        val string = ImageStorage.getStore().getString(StringDecoder.decode(""))
        return if (TextUtils.isEmpty(string)) {
            secondaryUrl!!
        } else {
            StringBuffer(WallPaperModuleHelper.getAppCacheDirPath())
                .append(string)
                .append(StringDecoder.decode(""))
                .toString()
        }
    }

    /**
     * Mirrors getSecondaryUrl but uses primaryUrl and getAppCacheBaseDir, so it also throws if
     * updateHomeWallpaper has not run.
     */
    fun getPrimaryUrl(type: ShowType): String {
        if (type === ShowType.preview) {
            return primaryUrl!!
        }
        val string = ImageStorage.getStore().getString(StringDecoder.decode(""))
        return if (TextUtils.isEmpty(string)) {
            primaryUrl!!
        } else {
            StringBuffer(WallPaperModuleHelper.getAppCacheBaseDir())
                .append(string)
                .append(StringDecoder.decode(""))
                .toString()
        }
    }

    /**
     * Returns true only when a live wallpaper is set, it belongs to this package and its service
     * is MagicService. A static wallpaper gives a null wallpaperInfo and so returns false, while a
     * missing system service throws NullPointerException instead of returning false.
     */
    fun isOurWallpaperActive(context: Context): Boolean {
        val service =
            context
                .getSystemService(StringDecoder.decode(""))
                ?: throw NullPointerException(StringDecoder.decode(""))
        val wallpaperManager = service as WallpaperManager
        val wallpaperInfo =
            wallpaperManager.wallpaperInfo
        return (wallpaperInfo != null
                && TextUtils.equals(context.packageName, wallpaperInfo.packageName)
                && TextUtils.equals(
            wallpaperInfo.serviceName, MagicService::class.java.name
        ))
    }
}
