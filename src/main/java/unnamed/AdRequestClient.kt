/*
 * Sends each order or balance call as a JSON API request through execute. Each public method picks
 * an API path and one string argument. call builds a fresh request whose params hold that argument
 * under a single decoded key. The response callback forwards success JSON to the listener and
 * turns failure JSON into a VolleyError for the error listener.
 */
package unnamed

import android.content.Context
import com.android.volley.VolleyError
import org.json.JSONObject

/**
 * The pay service's requests (orders, balance, order lists, codes), sent to the app's backend like [ApiRequestClient];
 * the answered JSON goes to the listener, a failed answer to the error listener.
 */
class AdRequestClient(context: Context) : BaseApiClient() {

    /**
     * Only productId reaches the request; userId, price, type and remark are accepted but not
     * sent, and requestPaged below goes to the same createOrder path with the same single
     * argument.
     */
    fun requestFiltered(userId: String?, productId: String?, price: String?, type: Int, remark: String?,
                        listener: ApiCallbacks.ResponseListener<JSONObject>, errorListener: ApiCallbacks.ErrorListener) =
        call("createOrder", productId, listener, errorListener)

    fun requestPaged(userId: String?, productId: String?, type: Int,
                     listener: ApiCallbacks.ResponseListener<JSONObject>, errorListener: ApiCallbacks.ErrorListener) =
        call("createOrder", productId, listener, errorListener)

    fun requestByToken(orderNo: String?, listener: ApiCallbacks.ResponseListener<JSONObject>, errorListener: ApiCallbacks.ErrorListener) =
        call("checkOrder", orderNo, listener, errorListener)

    fun requestOptionalKey(orderNo: String?, listener: ApiCallbacks.ResponseListener<JSONObject>, errorListener: ApiCallbacks.ErrorListener) =
        call("queryOrders", orderNo, listener, errorListener)

    fun requestBasic(userId: String?, listener: ApiCallbacks.ResponseListener<JSONObject>, errorListener: ApiCallbacks.ErrorListener) =
        call("queryUserOrders", userId, listener, errorListener)

    fun requestWithKey(code: String?, listener: ApiCallbacks.ResponseListener<JSONObject>, errorListener: ApiCallbacks.ErrorListener) =
        call("verifyCode", code, listener, errorListener)

    fun requestDefault(listener: ApiCallbacks.ResponseListener<JSONObject>, errorListener: ApiCallbacks.ErrorListener) =
        call("queryBalance", null, listener, errorListener)

    private fun call(api: String, arg: String?, listener: ApiCallbacks.ResponseListener<JSONObject>, errorListener: ApiCallbacks.ErrorListener) {
        // When arg is null, org.json's put removes the mapping instead of storing null, so
        // requestDefault's queryBalance goes out with empty params.
        val request = JsonCallback.ApiRequest().setPath(api).setParams(JSONObject().put(StringDecoder.decode(""), arg))
        request.setCallback(object : JsonCallback.ResponseCallback {
            override fun onSuccess(json: JSONObject?) = listener.onResponse(json)
            // The failure JSON's text becomes the error message, and a null body gives a
            // VolleyError with a null message.
            override fun onFailure(json: JSONObject?) = errorListener.onErrorResponse(VolleyError(json?.toString()))
        })
        execute(request, true)
    }
}
