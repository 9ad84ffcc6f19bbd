/*
 * Singleton that holds the network client config and the NetService, each created the first time
 * it is needed.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp

import kotlin.reflect.KClass
import unnamed.NetClient
import unnamed.NetService
import unnamed.NetServiceImpl

object Net {
    lateinit var config: NetClient
    private var service: NetService? = null

    fun <T : Any> create(clazz: KClass<T>): T {
        // If nothing assigned config beforehand, create falls back to a default NetClient built
        // with an empty block.
        if (!::config.isInitialized) {
            config = NetClient.build { }
        }
        return config.create(clazz)
    }

    fun getService(): NetService {
        if (service == null) {
            service = NetServiceImpl()
        }
        return service ?: throw IllegalStateException("")
    }
}
