/*
 * Sends a JSON payload as an API request. send passes the fixed request path to sendEvent.
 * sendEvent builds an ApiRequest from buildUrl, the params (an empty JSONObject when null) and the
 * callback, then passes it to execute with the flag.
 */
package unnamed

import org.json.JSONObject
import unnamed.JsonCallback.ApiRequest
import unnamed.JsonCallback.ResponseCallback

class JsonEventSender : BaseApiClient() {
    private val requestPath = StringDecoder.decode("")

    override val eventName: String
        get() = StringDecoder.decode("")

    private fun sendEvent(
        name: String, obj: JSONObject?,
        callback: ResponseCallback,
        flag: Boolean = true
    ) {
        val request = ApiRequest()
        request.setUrl(buildUrl(name))
            .setParams(obj ?: JSONObject())
        request.setCallback(callback)
        execute(request, flag)
    }

    fun send(params: JSONObject, callback: ResponseCallback) {
        sendEvent(requestPath, params, callback)
    }
}
