/*
 * Sends a keyword search with paging and type, then posts the parsed wallpapers, or the failed
 * page, to the attached fragment on the main thread. Without attach, requests still run but their
 * results are dropped.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.search.WallpaperList4SearchFragment
import org.json.JSONObject

/** 搜索结果列表：按关键词分页搜索壁纸 */
class WallpaperListPresenter {
    private var view: WallpaperList4SearchFragment? = null

    fun attach(view: WallpaperList4SearchFragment) {
        this.view = view
    }

    fun searchWallpapers(keyword: String, page: Int, pageSize: Int, type: Int) {
        val params = JSONObject().apply {
            put(StringDecoder.decode(""), keyword)
            put(StringDecoder.decode(""), page)
            put(StringDecoder.decode(""), pageSize)
            put(StringDecoder.decode(""), type)
        }
        ApiRequestClient().requestSearchWallpapers(params, object : JsonCallback.ResponseCallback {
            override fun onSuccess(json: JSONObject?) {
                val wallpapers = json?.let {
                    // A null reply or a null parse result becomes an empty list, so the fragment
                    // always receives a list together with the keyword it searched.
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                        it.optString(StringDecoder.decode("")), GsonUtils.getListType(WallPaperBean::class.java)
                    )
                }
                postToMain { view?.onSearchResult(wallpapers ?: arrayListOf(), keyword) }
            }

            override fun onFailure(json: JSONObject?) {
                // The page number lets the fragment tell which page failed.
                postToMain { view?.onRequestError(page) }
            }
        })
    }
}
