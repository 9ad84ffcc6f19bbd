/*
 * Fetches set-success recommendations from the backend. requestTabs posts the scene type, and
 * requestRecommendList posts the item id, tab code and scene type. Both use a new ApiRequestClient
 * for each call. They share listCallback, which turns a string field of the response into a typed
 * list, or null on failure.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.detail.model.SetSuccessRecommendTabBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.json.JSONObject

/** The set-success recommendations from the backend: the tabs of a scene, and each tab's list. */
class RecommendRepository {

    fun requestTabs(optionType: String, callback: (List<SetSuccessRecommendTabBean>?) -> Unit) {
        val params = JSONObject().put(StringDecoder.decode(""), optionType)
        ApiRequestClient().post(params, StringDecoder.decode(""), listCallback(SetSuccessRecommendTabBean::class.java, callback))
    }

    fun requestRecommendList(id: String, tabCode: String, optionType: String, callback: (List<BaseBean>?) -> Unit) {
        val params = JSONObject().put(StringDecoder.decode(""), id).put(StringDecoder.decode(""), tabCode)
            .put(StringDecoder.decode(""), optionType)
        ApiRequestClient().post(params, StringDecoder.decode(""), listCallback(WallPaperBean::class.java, callback))
    }

    /**
     * Parses the response field as a JSON array of type. A null response gives null. A missing
     * field reads as an empty string, which Gson parses to null. onFailure always passes null, so
     * callers must treat null as "no data".
     */
    private fun <T> listCallback(type: Class<out T>, callback: (List<T>?) -> Unit) = object : JsonCallback.ResponseCallback {
        override fun onSuccess(json: JSONObject?) {
            callback(json?.let { GsonUtils.fromJson<List<T>>(it.optString(StringDecoder.decode("")), GsonUtils.getListType(type)) })
        }

        override fun onFailure(json: JSONObject?) = callback(null)
    }
}
