/*
 * Passes a JSON list response to one of two lambdas. HomePresenter.parseBeanList turns the JSON
 * into beans for successCallback. A network error leads to failCallback, and so does any exception
 * thrown by the parsing or by successCallback itself.
 */
package com.dalritro.pipi.wallpaper.home

import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject
import unnamed.JsonCallback

class HomeListCallback(
    private val successCallback: (ArrayList<BaseBean>) -> Unit,
    private val presenter: HomePresenter,
    private val failCallback: () -> Unit) :
    JsonCallback.ResponseCallback {
    override fun onSuccess(json: JSONObject?) {
        try {
            val list: ArrayList<BaseBean> = presenter.parseBeanList(json)
            successCallback.invoke(list)
        } catch (e: Exception) {
            // The message is logged before the fallback runs; a null message is logged as "null".
            Tag.defaultPrintTag(e.message.toString())
            failCallback.invoke()
        }
    }

    override fun onError(json: JSONObject?) {
        failCallback.invoke()
    }
}
