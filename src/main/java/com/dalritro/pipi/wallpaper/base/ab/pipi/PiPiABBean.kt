/*
 * Holds one AB configuration record identified by code; configData is a JSON object from which
 * getAbValue reads a single string field.
 */
package com.dalritro.pipi.wallpaper.base.ab.pipi

import androidx.annotation.Keep
import org.json.JSONObject
import unnamed.StringDecoder

/**
 * AB 实体
 *
 */
@Keep
class PiPiABBean {
    var id = 0

    var prdSeries = 0

    var status = 0

    /**
     * key
     */
    var code = ""

    /**
     * 具体setting{ab值}
     */
    var configData = ""

    var desc = ""

    var prdId = ""

    fun getAbValue(): String {
        // Parses configData on every call, so malformed JSON throws JSONException, while a missing
        // field yields an empty string.
        return JSONObject(configData).optString(StringDecoder.decode(""), "")
    }
}
