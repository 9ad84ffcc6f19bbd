/*
 * Base of the app's HTTP API clients. Subclasses name their API, build paths with apiPath,
 * moduleApiPath or buildUrl, and send through execute. All subclasses share one OkHttp client.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject

/**
 * Posts a request's JSON to <base>/<path>, the base address being the system property [BASE_PROPERTY],
 * with the headers of [HttpConfig]; the answered JSON object goes to the callback on the main thread
 * (onSuccess for a 2xx answer, else onError).
 */
abstract class BaseApiClient {
    /**
     * An empty name makes apiPath start with a slash, e.g. function "list" gives "/list".
     */
    open fun getApiName(): String = ""

    /**
     * buildUrl prefixes names with this value, e.g. name "user" and "info" give "user/info".
     */
    open val eventName: String
        get() = getApiName()

    protected fun apiPath(function: String) = getApiName() + "/" + function

    protected fun moduleApiPath(module: String, function: String) = "$module/$function"

    protected fun buildUrl(name: String) = "$eventName/$name"

    protected fun sendRequest(request: JsonCallback.ApiRequest, flag: Boolean) = execute(request, flag)

    protected fun execute(request: JsonCallback.ApiRequest, flag: Boolean) {
        val callback = request.listener
        // With the property unset, nothing is sent and the callback gets onError(null) on the main
        // thread.
        val base = System.getProperty(BASE_PROPERTY) ?: return deliver(callback, null, false)
        // For example, base "b" and urlPath "x/y" post to "b/x/y". A null body is sent as "{}".
        val builder = Request.Builder().url(base + "/" + request.urlPath)
            .post(RequestBody.create(JSON, (request.body ?: JSONObject()).toString()))
        // Empty header names are skipped. Values come through optString, so a missing one becomes
        // "".
        HttpConfig.headers()?.let { headers ->
            headers.keys().forEach { if (it.isNotEmpty()) builder.header(it, headers.optString(it)) }
        }
        client.newCall(builder.build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = deliver(callback, null, false)

            override fun onResponse(call: Call, response: Response) {
                // A missing body reads as empty text. Text that is not JSON makes runCatching
                // yield null, so a 2xx answer with bad JSON calls onSuccess(null).
                val text = response.body()?.string().orEmpty()
                deliver(callback, runCatching { JSONObject(text) }.getOrNull(), response.isSuccessful)
            }
        })
    }

    private fun deliver(callback: JsonCallback.ResponseCallback?, json: JSONObject?, success: Boolean) {
        // OkHttp calls back on its own thread; posting to the main looper lets callbacks touch
        // views.
        Handler(Looper.getMainLooper()).post {
            if (success) callback?.onSuccess(json) else callback?.onError(json)
        }
    }

    companion object {
        const val BASE_PROPERTY = "app.api.base"
        private val JSON = MediaType.get("application/json; charset=utf-8")
        private val client = OkHttpClient()
    }
}
