/*
 * Each public method names an API path and builds a JSON params object; call() wraps the two in a
 * JsonCallback.ApiRequest and runs it through BaseApiClient's execute. On success the JSON goes to
 * the response listener, and on failure the JSON's text is wrapped in a VolleyError, so callers
 * keep Volley-style error handling.
 */
package unnamed

import android.content.Context
import com.android.volley.VolleyError
import org.json.JSONObject

/** The SDK user's requests (user info, sign-in, updates), sent to the app's backend like [ApiRequestClient]. */
class UserApiClient(context: Context) : BaseApiClient() {

    fun queryUserInfo(listener: ApiCallbacks.ResponseListener<JSONObject>, errorListener: ApiCallbacks.ErrorListener) =
        call("requestUserInfo", JSONObject(), listener, errorListener)

    fun loginWithAuth(phone: String?, code: String?, nickname: String?, avatar: String?,
                      listener: ApiCallbacks.ResponseListener<JSONObject>, errorListener: ApiCallbacks.ErrorListener) =
        call("login", JSONObject().put("phone", phone).put("code", code).put("nickname", nickname).put("avatar", avatar),
            listener, errorListener)

    fun postParams(params: Map<String, String>, listener: ApiCallbacks.ResponseListener<JSONObject>, errorListener: ApiCallbacks.ErrorListener) =
        call("updateUser", JSONObject(params), listener, errorListener)

    private fun call(api: String, params: JSONObject, listener: ApiCallbacks.ResponseListener<JSONObject>, errorListener: ApiCallbacks.ErrorListener) {
        val request = JsonCallback.ApiRequest().setPath(api).setParams(params)
        request.setCallback(object : JsonCallback.ResponseCallback {
            override fun onSuccess(json: JSONObject?) = listener.onResponse(json)
            // When the JSON is null, the VolleyError is created with a null message.
            override fun onFailure(json: JSONObject?) = errorListener.onErrorResponse(VolleyError(json?.toString()))
        })
        execute(request, true)
    }
}
