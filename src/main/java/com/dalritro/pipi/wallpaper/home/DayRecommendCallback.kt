/*
 * Turns a JSON response into a HomeDayRecommendBean for a Callback2. Gson parses a string field
 * read under a decoded key, and the callback is called only when parsing gives a non-null bean.
 */
package com.dalritro.pipi.wallpaper.home

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendBean
import org.json.JSONObject
import unnamed.Callback2
import unnamed.JsonCallback
import unnamed.StringDecoder

class DayRecommendCallback(private val callback: Callback2<HomeDayRecommendBean>) : JsonCallback.ResponseCallback {
    override fun onSuccess(json: JSONObject?) {

        var dayRecommendBean: HomeDayRecommendBean? = null
        json?.let {
            dayRecommendBean = GsonUtils.fromJson(it.optString(StringDecoder.decode("")), HomeDayRecommendBean::class.java)
        }
        dayRecommendBean?.let {
            callback.call(it)
        }
    }

    /**
     * Errors are ignored, and the callback is never called on this path.
     */
    override fun onError(json: JSONObject?) {

    }
}
