/*
 * Writes the theme, the render object and a changed flag into the shared FrameConfig, and
 * broadcasts the change before anything else. Only when isGranted is false does it open the system
 * picker preset to Pixel4DWallpaper.
 */
package unnamed

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.Pixel4DWallpaper
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.RenderObject
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject
import org.json.JSONObject

/**
 * Sets a 3D wallpaper: its theme (full JSON, summary JSON, cache folder) goes to FrameConfig for Pixel4DWallpaper;
 * while that is not the running wallpaper, the system's live-wallpaper page opens (request [requestCode]).
 */
object PermissionUtils {
    class Params(val theme: JSONObject, val summary: JSONObject, val folder: String)

    /**
     * True only when a live wallpaper is set and both its package and its service are this app's
     * Pixel4DWallpaper; with a static wallpaper wallpaperInfo is null and the result is false.
     */
    fun isGranted(context: Context): Boolean = WallpaperManager.getInstance(context).wallpaperInfo?.let {
        it.packageName == context.packageName && it.serviceName == Pixel4DWallpaper::class.java.name
    } == true

    fun requestPermission(activity: Activity, requestCode: Int, params: Params) {
        FrameConfig.instance.currentTheme = ThemesListObject(params.folder, params.theme)
        FrameConfig.instance.renderObject = RenderObject(params.summary)
        FrameConfig.instance.isThemeChanged = true
        // setPackage keeps the broadcast inside this app, and it goes out before the check, so a
        // wallpaper that is already running also receives the new theme.
        activity.sendBroadcast(Intent(FrameConfig.ACTION_SETTINGS_CHANGED).setPackage(activity.packageName))
        if (isGranted(activity)) return
        val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
            .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, ComponentName(activity, Pixel4DWallpaper::class.java))
        AdActivityTracker.markAdReady()
        // The outcome returns to the activity's onActivityResult under requestCode, where
        // isGranted shows whether the wallpaper was applied.
        activity.startActivityForResult(intent, requestCode)
    }
}
