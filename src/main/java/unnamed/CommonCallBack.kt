package unnamed

import org.json.JSONObject

/** Result of a backend report (JSON answer / failure message) or of a dialog step (any result / failed). */
interface CommonCallBack {
    fun onSuccess(t: Any?) {}
    fun onFailed() {}
    fun onSuccess(result: JSONObject?) = onSuccess(result as Any?)
    fun onFailure(message: String?) = onFailed()
}
