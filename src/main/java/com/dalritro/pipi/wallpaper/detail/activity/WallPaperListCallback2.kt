/*
 * Matches WallPaperListCallback1 step for step. A non-null success response has one string field
 * parsed into a WallPaperBean list for callback. onFailure and a null response do nothing, so
 * callback is not called.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.json.JSONObject
import unnamed.JsonCallback
import unnamed.StringDecoder

class WallPaperListCallback2(private val callback: (ArrayList<WallPaperBean>) -> Unit) :
    JsonCallback.ResponseCallback {
    override fun onFailure(json: JSONObject?) {
    }

    override fun onSuccess(json: JSONObject?) {
        if (null != json) {
            val data: ArrayList<WallPaperBean> = GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                json.optString(StringDecoder.decode("")),
                GsonUtils.getListType(WallPaperBean::class.java)
            )
            callback.invoke(data)
        }
    }
}
