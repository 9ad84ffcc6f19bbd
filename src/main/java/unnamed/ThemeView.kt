package unnamed

import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean

/** What ThemePresenter hands its page: the tabs, a page of themes, one theme. */
interface ThemeView {
    fun updateTabs(list: ArrayList<ThemeTabBean>) {}
    fun onThemeListLoaded(list: ArrayList<ThemeBean>) {}
    fun onThemeLoaded(bean: ThemeBean) {}
    fun onPositionChanged(position: Int) {}
    fun onPageChanged(position: Int) {}
}
