/*
 * Callbacks for wallpaper list pages; each has a default, so a page overrides only the ones it
 * uses.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** 壁纸列表页的加载结果，各页面按需实现 */
interface WallpaperListView {
    fun onLoadSuccess(wallPapers: ArrayList<GravityBean>) {}
    fun onGravityLoaded(list: ArrayList<GravityBean>) = onLoadSuccess(list)
    fun onLoadError(page: Int) {}
    /**
     * By default, forwards its size argument to onLoadError as the page.
     */
    fun onFragmentLoaded(size: Int) = onLoadError(size)
    fun onSearchResult(wallpapers: ArrayList<WallPaperBean>, keyword: String) {}
    fun onRequestError(page: Int) {}
}
