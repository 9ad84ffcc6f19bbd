/*
 * Each load sends its request through a new ApiRequestClient, and the callback pulls a string out
 * of the response JSON, parses it with Gson and passes the result to the attached view. A failure
 * and missing data both arrive as an empty string: list loads then hand the view an empty list,
 * while a theme that does not parse is never delivered.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import org.json.JSONObject

/** Loads the theme tabs, a tab's themes and one theme from the backend; a failed request gives an empty list. */
class ThemePresenter {
    private var view: ThemeView? = null

    fun attachView(view: ThemeView) {
        this.view = view
    }

    /**
     * Returns the presenter so that a load call can be chained after it, as ThemeWallpaperDelegate
     * does.
     */
    fun setView(view: ThemeView) = apply { this.view = view }

    fun loadData() = ApiRequestClient().requestThemeTabs(callback { view?.updateTabs(list(it, ThemeTabBean::class.java)) })

    fun loadThemes(page: Int, size: Int, code: String) {
        // Page, size and code go into the request under three keys taken from StringDecoder.
        val params = JSONObject().put(StringDecoder.decode(""), page).put(StringDecoder.decode(""), size)
            .put(StringDecoder.decode(""), code)
        ApiRequestClient().requestThemes(params, callback { view?.onThemeListLoaded(list(it, ThemeBean::class.java)) })
    }

    fun loadTheme(id: String) = ApiRequestClient().requestThemeDetail(id, callback { data ->
        GsonUtils.fromJson(data, ThemeBean::class.java)?.let { view?.onThemeLoaded(it) }
    })

    private fun <T> list(data: String, type: Class<T>): ArrayList<T> =
        GsonUtils.fromJson<ArrayList<T>>(data, GsonUtils.getListType(type)) ?: arrayListOf()

    private fun callback(onData: (String) -> Unit) = object : JsonCallback.ResponseCallback {
        // A null JSON or an absent key gives an empty string, which the handlers then treat the
        // same way as a failure.
        override fun onSuccess(json: JSONObject?) = onData(json?.optString(StringDecoder.decode("")) ?: "")
        override fun onFailure(json: JSONObject?) = onData("")
    }
}
