/*
 * Caches AB records by code in a process-wide map and compares a caller's AB value with the cached
 * one. fetchAB requests records for an enum's code, stores every record returned and reports
 * whether that code is now cached. verificationAB reads the cache or fetches first; checkAB only
 * reads the cache, so it needs an earlier fetchAB or postAB.
 */
package com.dalritro.pipi.wallpaper.base.ab.pipi

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject
import unnamed.ApiRequestClient
import unnamed.JsonCallback
import unnamed.StringDecoder

/**
 * AB 检测类
 *
 */
object PiPiABManager {

    /**
     * Entries are added or replaced by code, never removed.
     */
    private val beanMap = mutableMapOf<String, PiPiABBean>()

    fun verificationAB(enum: PiPiABEnum, abValue: String, listeners: (Boolean) -> Unit) {
        // On a cache hit the callback runs immediately, otherwise after the network response.
        if (beanMap[enum.code] != null) {
            val value = beanMap[enum.code]!!
            if (abValue == value.getAbValue()) {
                listeners.invoke(true)
            } else {
                listeners.invoke(false)
            }
        } else {
            // 未缓存时先拉取配置，成功后再校验
            PiPiABManager.fetchAB(enum) {
                if (it) {
                    // A successful fetch means the code is cached, so this second call takes the
                    // cache-hit path and does not fetch again.
                    PiPiABManager.verificationAB(enum, abValue) {
                        listeners.invoke(it) }
                } else {
                    listeners.invoke(false)
                }
            }
        }
    }


    fun fetchAB(enum: PiPiABEnum, listeners: (Boolean) -> Unit) {
        val props = JSONObject().put(StringDecoder.decode(""), enum.code)
        ApiRequestClient().requestAbConfig(
            props,
            object : JsonCallback.ResponseCallback {
                override fun onSuccess(obj: JSONObject?) {
                    // A null response leaves result null, so nothing is cached.
                    val result = obj?.let {
                        GsonUtils.fromJson<ArrayList<PiPiABBean>>(
                            it.optString(StringDecoder.decode("")),
                            GsonUtils.getListType(PiPiABBean::class.java)
                        )
                    }
                    result?.forEach {
                        beanMap[it.code] = it
                    }
                    // True if the code is cached from this response or an earlier one.
                    if (beanMap[enum.code] != null) {
                        listeners.invoke(true)
                    } else {
                        listeners.invoke(false)
                    }
                }

                override fun onFailure(obj: JSONObject?) {
                    listeners.invoke(false)
                }
            })
    }

    fun postAB(enum: PiPiABEnum) {
        // Result ignored; only fills the cache.
        fetchAB(enum) {}
    }

    fun checkAB(enum: PiPiABEnum, abValue: String): Boolean {
        // An uncached code compares against an empty string, so an empty abValue returns true.
        val value = beanMap[enum.code]?.getAbValue() ?: ""
        Tag.defaultPrintTag(StringDecoder.decode("") + enum.code + StringDecoder.decode("") + value + StringDecoder.decode("") + abValue)
        return abValue == value
    }
}
