/*
 * Holds the landing id and element group in memory and resolves both to files under the app cache
 * directory. Readers prefer the in-memory values and fall back to the copies saved in SPUtils, so
 * the preview and the applied wallpaper can differ. applyLanding must run after setLandingId,
 * because without an id it does nothing. resetState and clearCache each drop one in-memory value,
 * which makes later reads use the saved one.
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
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import com.dalritro.pipi.wallpaper.landing.core.view.LandingService

/**
 * The landing wallpaper in preview: its id (the name of its image in the app cache) and element group. Applying it
 * saves both for LandingService and opens the system's live-wallpaper page (request 400); the renderers draw the one
 * in preview, else the one saved.
 */
object LandingManager {
    /**
     * The preference keys are the class names of LandingService and the group bean, so renaming
     * either class leaves values already saved unread.
     */
    private val keyId = LandingService::class.java.name
    private val keyGroup = LandingElementGroupBean::class.java.name
    private var landingId: String? = null
    private var elementGroup: LandingElementGroupBean? = null

    fun setLandingId(id: String) {
        landingId = id
    }

    fun setElementGroup(group: LandingElementGroupBean) {
        elementGroup = group
    }

    /**
     * Uses the in-memory id when set, else the saved one; an id "abc" gives the cache directory
     * followed by "abc".
     */
    fun imagePath() = WallPaperModuleHelper.getAppCacheDirSlash() + (landingId ?: SPUtils.getInstance().getString(keyId))

    /**
     * The default argument is evaluated on each call. The file name is the hashCode of the group's
     * imgUrl, so two groups with the same URL share one file. The result is null when no group is
     * found.
     */
    fun elementPath(group: LandingElementGroupBean? = elementGroup ?: savedGroup()) =
        group?.let { WallPaperModuleHelper.getAppCacheDirSlash() + it.imgUrl.hashCode() }

    /**
     * An empty saved string counts as no group, so Gson is never handed empty text.
     */
    private fun savedGroup(): LandingElementGroupBean? = SPUtils.getInstance().getString(keyGroup).takeIf { it.isNotEmpty() }
        ?.let { GsonUtils.fromJson(it, LandingElementGroupBean::class.java) }

    fun applyLanding(context: Context) {
        // Without an id, this returns before saving anything or opening the picker.
        SPUtils.getInstance().put(keyId, landingId ?: return)
        // Without a group, the previously saved group stays as it was.
        elementGroup?.let { SPUtils.getInstance().put(keyGroup, GsonUtils.toJson(it)) }
        val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
            .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, ComponentName(context, LandingService::class.java))
        AdActivityTracker.markAdReady()
        (context as? Activity)?.startActivityForResult(intent, 400)
    }

    /**
     * True only when the live wallpaper in use is this package's LandingService; a static
     * wallpaper has no wallpaperInfo, which gives false.
     */
    fun canSetWallpaper(context: Context): Boolean = WallpaperManager.getInstance(context).wallpaperInfo?.let {
        it.packageName == context.packageName && it.serviceName == LandingService::class.java.name
    } == true

    /**
     * Drops only the id; the element group stays until clearCache.
     */
    fun resetState() {
        landingId = null
    }

    /**
     * Drops only the group; elementPath then reads the saved JSON.
     */
    fun clearCache() {
        elementGroup = null
    }
}
