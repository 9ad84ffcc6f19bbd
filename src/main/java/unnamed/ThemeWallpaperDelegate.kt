package unnamed

import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.assorted.theme.AssortedThemeSetIconAndWidgetDialog
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.theme.ThemeBean

/** Theme part of an assorted set: loads the configured theme and offers its icons to pin; nothing until it is loaded. */
class ThemeWallpaperDelegate(private val activity: AppCompatActivity) : ThemeView {
    private var theme: ThemeBean? = null

    fun refresh() = ThemePresenter().setView(this).loadTheme("${AdManager.innerAdConfig?.assortedThemeId ?: 0}")

    override fun onThemeLoaded(bean: ThemeBean) {
        theme = bean
    }

    fun open() {
        val bean = theme ?: return
        DialogBuilder.Builder(activity).asCustom(AssortedThemeSetIconAndWidgetDialog(activity, bean)).show()
    }

    fun destroy() {
        theme = null
    }
}
