/*
 * Requests weather for a LocationBean from a remote API and returns a Result that pairs the
 * location with the parsed WeatherQueryDto. fetchWeather packs days, region names and coordinates
 * into JSON parameters and sends them through a new ApiRequestClient. Its callback parses one
 * string field of the response with Gson. The destroyed flag suppresses both success and failure
 * delivery, and this class does no thread switching of its own.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.weather

import android.content.Context
import androidx.annotation.IntRange
import androidx.core.util.Consumer
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.WeatherQueryDto
import org.json.JSONObject
import unnamed.ApiRequestClient
import unnamed.JsonCallback
import unnamed.StringDecoder

class WeatherFetcher(context: Context) {
    private val appContext: Context = context

    // Set once the hosting activity is destroyed; later responses are dropped.
    private var destroyed: Boolean = false

    init {
        (context as? androidx.fragment.app.FragmentActivity)
            ?.lifecycle
            ?.addObserver(object : androidx.lifecycle.LifecycleObserver {
                @androidx.lifecycle.OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_DESTROY)
                fun onDestroy(owner: androidx.lifecycle.LifecycleOwner) {
                    destroyed = true
                }
            })
    }

    /**
     * Carries the requesting LocationBean back alongside the response, so the caller knows which
     * location the weather belongs to.
     */
    data class LocationWeather(
        val location: LocationBean,
        val weatherQuery: WeatherQueryDto
    )

    /**
     * The 1 to 15 range on days is a lint annotation and is not checked at runtime, and days
     * defaults to 1.
     */
    fun fetchWeather(
        bean: LocationBean,
        @IntRange(from = 1, to = 15) days: Int = 1,
        consumer: Consumer<Result<LocationWeather>>
    ) {
        val params = JSONObject()
        params.put(StringDecoder.decode(""), days)
        params.put(StringDecoder.decode(""), bean.province)
        params.put(StringDecoder.decode(""), bean.city)
        params.put(StringDecoder.decode(""), bean.district)
        /**
         * Coordinates are sent as strings rather than JSON numbers.
         */
        params.put(StringDecoder.decode(""), bean.latitude.toString())
        params.put(StringDecoder.decode(""), bean.longitude.toString())
        ApiRequestClient().requestWeather(params, object : JsonCallback.ResponseCallback {
            override fun onFailure(response: JSONObject?) {
                if (destroyed) return
                consumer.accept(
                    Result.failure(IllegalStateException(
                        StringDecoder.decode("")))
                )
            }

            override fun onSuccess(response: JSONObject?) {
                if (destroyed) return
                // optString yields an empty string when the field is absent, and Gson parses an
                // empty string to null, so a missing field, like a null response, ends in the
                // failure branch below.
                val weatherQuery = response?.let {
                    GsonUtils.fromJson(it.optString(StringDecoder.decode("")), WeatherQueryDto::class.java)
                }
                if (weatherQuery == null) {
                    consumer.accept(
                        Result.failure(IllegalStateException(
                            StringDecoder.decode("")))
                    )
                    return
                }
                consumer.accept(Result.success(LocationWeather(bean, weatherQuery)))
            }
        })
    }
}
