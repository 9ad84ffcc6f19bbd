package unnamed

import org.json.JSONObject

/** Common headers of every backend request, given by the app (MainApplication) once. */
object HttpConfig {
    private var provider: HeaderProvider? = null

    fun setHeaderProvider(provider: HeaderProvider) {
        this.provider = provider
    }

    fun headers(): JSONObject? = provider?.getHeaders()

    interface HeaderProvider {
        fun getHeaders(): JSONObject?
    }
}
