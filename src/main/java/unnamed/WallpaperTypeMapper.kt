package unnamed

import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType

/** The wallpaper kind counted for a set-success scene code; scenes of no own kind count as all. */
object WallpaperTypeMapper {
    fun fromCode(code: Int): WallpaperEnumType = when (SetSuccessScene.values().getOrNull(code)) {
        SetSuccessScene.DYNAMIC_WALLPAPER -> WallpaperEnumType.VideoWallpaper
        SetSuccessScene.CHARGE_ANIM -> WallpaperEnumType.ChargeWallpaper
        SetSuccessScene.DECORATE_WALLPAPER -> WallpaperEnumType.DecorateWallpaper
        SetSuccessScene.DESKTOP_THEME -> WallpaperEnumType.ThemeWallpaper
        else -> WallpaperEnumType.AllWallpaper
    }
}
