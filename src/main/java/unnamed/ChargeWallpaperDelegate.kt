package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** Charging part of an assorted set: the set's (already stored) wallpaper becomes the charging animation. */
class ChargeWallpaperDelegate(private val activity: Activity) {
    fun open(wallpaper: WallPaperBean?) {
        wallpaper ?: return
        ChargeManager.applyWallpaper(activity, wallpaper)
        WallPaperModuleHelper.showSettingSuccessfulDialog(activity, SetSuccessScene.CHARGE_ANIM, wallpaper)
    }
}
