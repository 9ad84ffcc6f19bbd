package unnamed

import org.json.JSONObject

/**
 * Callbacks and the request of the app's backend client (BaseApiClient / ApiRequestClient).
 * A callback gets the JSON object that the server answered; onError falls back to onFailure.
 */
object JsonCallback {

    interface ResponseCallback {
        fun onSuccess(json: JSONObject?)
        fun onFailure(json: JSONObject?) {}
        fun onError(json: JSONObject?) = onFailure(json)
    }

    abstract class HomeInsertCallback : ResponseCallback

    class ApiRequest {
        internal var urlPath = ""
        internal var body: JSONObject? = null
        internal var listener: ResponseCallback? = null

        fun setPath(path: String): ApiRequest = apply { urlPath = path }

        fun setUrl(url: String): ApiRequest = setPath(url)

        fun setParams(params: JSONObject): ApiRequest = apply { body = params }

        fun setCallback(callback: ResponseCallback) {
            listener = callback
        }
    }
}
