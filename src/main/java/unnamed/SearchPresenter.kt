/*
 * Fetches the guess-list data for the search page and hands it to the attached SearchPageView on
 * the main thread. Call attachView before requesting. The callbacks reach the view through a
 * nullable reference, so a result that arrives with no view attached is dropped. A successful
 * response is parsed with Gson from one string field of the JSON, and a failure always reports
 * code 0.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessParentBean
import org.json.JSONObject

/** 搜索页：热词与猜你想搜 */
class SearchPresenter {
    private var view: SearchPageView? = null

    fun attachView(view: SearchPageView) {
        this.view = view
    }

    fun requestGuessData() {
        val params = JSONObject().apply { put(StringDecoder.decode(""), StringDecoder.decode("")) }
        ApiRequestClient().requestData(params, object : JsonCallback.ResponseCallback {
            override fun onSuccess(json: JSONObject?) {
                // A null json yields a null bean, and onGuessLoaded still receives that null.
                val bean = json?.let {
                    GsonUtils.fromJson(it.optString(StringDecoder.decode("")), SearchGuessParentBean::class.java)
                }
                postToMain { view?.onGuessLoaded(bean) }
            }

            override fun onFailure(json: JSONObject?) {
                postToMain { view?.onRequestError(0) }
            }
        })
    }
}
