/*
 * Keeps two touch wallpapers: the preview one in memory, and the set one as JSON in SPUtils under
 * keyBean. setWallpaper saves the bean first. It then either reports success at once or sends the
 * user to the system live-wallpaper picker for TouchWallpaperService.
 */
package unnamed

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperDetailAct
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperService

/**
 * The touch wallpaper in preview and the one set (saved for TouchWallpaperService); their images sit in the app
 * cache under [imagePath].
 */
object WallpaperTouchManager {
    private val keyBean = TouchWallpaperService::class.java.name
    /**
     * Kept in memory only; it is null until preloadBean runs.
     */
    private var previewBean: TouchWallpaperBean? = null

    fun preloadBean(bean: TouchWallpaperBean) {
        previewBean = bean
    }

    /**
     * The preview bean comes from memory. Otherwise an empty saved string gives null instead of
     * being parsed.
     */
    fun bean(preview: Boolean): TouchWallpaperBean? = if (preview) previewBean
    else SPUtils.getInstance().getString(keyBean).takeIf { it.isNotEmpty() }?.let { GsonUtils.fromJson(it, TouchWallpaperBean::class.java) }

    /**
     * The file is named by url.hashCode(), so one URL always maps to the same file.
     */
    fun imagePath(url: String) = WallPaperModuleHelper.getAppCacheDirSlash() + url.hashCode()

    fun isGuideShown() = SPUtils.getInstance().getBoolean(TouchWallpaperDetailAct.PREF_KEY_LOTTIE_SHOWN)

    /** Saves [bean] as the one set; [onSet] when the touch wallpaper already runs, else the system page opens. */
    fun setWallpaper(activity: Activity, bean: TouchWallpaperBean, onSet: () -> Unit) {
        // The bean is saved before the check, so it stays saved even if the user backs out of the
        // picker.
        SPUtils.getInstance().put(keyBean, GsonUtils.toJson(bean))
        if (canSetWallpaper(activity)) {
            onSet()
            return
        }
        val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
            .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, ComponentName(activity, TouchWallpaperService::class.java))
        AdActivityTracker.markAdReady()
        activity.startActivityForResult(intent, TouchWallpaperDetailAct.REQUEST_CODE_SET_WALLPAPER)
    }

    /**
     * False for a static wallpaper (no WallpaperInfo) or for another live wallpaper.
     */
    fun canSetWallpaper(context: Context): Boolean = WallpaperManager.getInstance(context).wallpaperInfo?.let {
        it.packageName == context.packageName && it.serviceName == TouchWallpaperService::class.java.name
    } == true
}
