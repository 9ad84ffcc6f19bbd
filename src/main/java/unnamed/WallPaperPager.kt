/*
 * Loads wallpaper, gravity-wallpaper and tag-group pages for one page object and hands each result
 * to it. The page is held as Any and cast in each method to the callback type that request needs,
 * so a page of another type throws ClassCastException. Each request builds its JSON body with
 * params, wraps two lambdas with callback, and turns the reply into a list with parse.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.json.JSONObject

/**
 * 「我的」里的分页列表：设置过的壁纸、收藏与下载、3D 壁纸、关注的专题，结果回调给页面
 */
class WallPaperPager(private val view: Any) {

    private fun params(vararg values: Any) = JSONObject().apply { values.forEach { put(StringDecoder.decode(""), it) } }

    /**
     * Reads one string field of the reply and parses it as a list of type; when Gson returns null,
     * the result is an empty list.
     */
    private fun <T> parse(json: JSONObject?, type: Class<T>): ArrayList<T> =
        GsonUtils.fromJson<ArrayList<T>>(json?.optString(StringDecoder.decode("")), GsonUtils.getListType(type)) ?: arrayListOf()

    /**
     * The failure reply's body is dropped; only onFailed runs.
     */
    private fun callback(onLoaded: (JSONObject?) -> Unit, onFailed: () -> Unit) = object : JsonCallback.ResponseCallback {
        override fun onSuccess(json: JSONObject?) = onLoaded(json)
        override fun onFailure(json: JSONObject?) = onFailed()
    }

    private fun loadWallpapers(params: JSONObject) {
        val listView = view as WallPaperListView
        ApiRequestClient().requestWallpaperPage(params,
            callback({ listView.onWallPapersLoaded(parse(it, WallPaperBean::class.java)) }, { listView.onLoadFailed() }))
    }

    private fun loadGravity(page: Int, size: Int, onLoaded: (ArrayList<GravityBean>) -> Unit, onFailed: () -> Unit) =
        ApiRequestClient().requestGravity(params(page, size), callback({ onLoaded(parse(it, GravityBean::class.java)) }, onFailed))

    fun loadWallPapers(page: Int, size: Int, sourceType: Int = 0) {
        val listView = view
        // A view implementing WallpaperListView gets gravity results. Any other view is cast to
        // WallPaperListView for the wallpaper page request.
        if (listView is WallpaperListView) loadGravity(page, size, listView::onGravityLoaded) { listView.onFragmentLoaded(0) }
        else loadWallpapers(params(sourceType, size, page))
    }

    fun loadPage(page: Int, size: Int) {
        val listView = view as WallpaperListView
        loadGravity(page, size, listView::onLoadSuccess) { listView.onLoadError(page) }
    }

    fun loadPage(page: Int, keyword: String, size: Int) = loadWallpapers(params(keyword, size, page))

    fun requestWallpapers(page: Int, keyword: String, size: Int, listType: Int) =
        loadWallpapers(params(keyword, listType, size, page))

    fun loadSubjectList(page: Int, size: Int) {
        val tagView = view as TagGroupView
        ApiRequestClient().requestWallpaperList(params(page, size, 0),
            callback({ tagView.showTagGroups(parse(it, TagGroupBean::class.java)) }, { tagView.onLoadFailed(page) }))
    }
}
