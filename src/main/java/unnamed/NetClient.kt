package unnamed

import kotlin.reflect.KClass
import okhttp3.OkHttpClient

/** The OkHttp client of the app's services (Net): configured once, handed to each service class it creates. */
class NetClient private constructor(private val client: OkHttpClient) {
    fun <T : Any> create(clazz: KClass<T>): T = clazz.java.getConstructor(OkHttpClient::class.java).newInstance(client)

    companion object {
        fun build(block: OkHttpClient.Builder.() -> Unit) = NetClient(OkHttpClient.Builder().apply(block).build())
    }
}

interface NetService

class NetServiceImpl : NetService
