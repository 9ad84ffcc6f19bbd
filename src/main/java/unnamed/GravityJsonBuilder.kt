/*
 * Builds two JSONObject payloads from one GravityBean: toJsonFull writes the id, depth-derived
 * flags and fixed values, then calls putImageMasks for mask markers, while toJsonSummary writes
 * depth, fm, mb and a list array chosen by sourceType. Every key comes from StringDecoder.decode
 * as each put runs. Both builders print any exception and return whatever was put before it, so a
 * partial object can come back.
 */
package unnamed

import android.text.TextUtils
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import org.json.JSONArray
import org.json.JSONObject

/**
 * Builds JSON descriptions of a gravity wallpaper.
 */
class GravityJsonBuilder(val bean: GravityBean) {
    // JSON array text used when the source type is not 1.
    private val blankText: String
        get() = StringDecoder.decode("")

    /**
     * Marks which of the first three image layers carry a mask.
     */
    private fun putImageMasks(json: JSONObject) {
        // Only source type 1 gets mask keys; with type 1 a null imageGroup throws at the !! and
        // the caller's catch ends the build.
        if (bean.sourceType != 1) return
        for (index in 0 until bean.imageGroup!!.size) {
            val gravityGroup = bean.imageGroup?.get(index)
            // Only indexes 0 to 2 add a key, each set true when that group's maskUrl is non-empty;
            // later groups add nothing.
            if (index == 0 && !TextUtils.isEmpty(gravityGroup?.maskUrl)) {
                json.put(StringDecoder.decode(""), true)
            } else if (index == 1 && !TextUtils.isEmpty(gravityGroup?.maskUrl)) {
                json.put(StringDecoder.decode(""), true)
            } else if (index == 2 && !TextUtils.isEmpty(gravityGroup?.maskUrl)) {
                json.put(StringDecoder.decode(""), true)
            }
        }
    }

    fun toJsonFull(): JSONObject {
        val json = JSONObject()
        try {
            json.put(StringDecoder.decode(""), bean.id)
            json.put(StringDecoder.decode(""), false)
            json.put(StringDecoder.decode(""), false)
            json.put(StringDecoder.decode(""), 9)
            json.put(StringDecoder.decode(""), StringDecoder.decode(""))
            json.put(StringDecoder.decode(""), 1)
            json.put(StringDecoder.decode(""), 1653649935574L)
            // Depth 3 or more sets both keys true, depth 2 sets only the second, and depth 1 or
            // below sets neither.
            json.put(StringDecoder.decode(""), bean.depth >= 3)
            json.put(StringDecoder.decode(""), bean.depth >= 2)
            json.put(StringDecoder.decode(""), false)
            json.put(StringDecoder.decode(""), false)
            json.put(StringDecoder.decode(""), bean.id.toString() + StringDecoder.decode(""))
            json.put(StringDecoder.decode(""), StringDecoder.decode(""))
            json.put(StringDecoder.decode(""), StringDecoder.decode(""))
            json.put(StringDecoder.decode(""), false)
            json.put(StringDecoder.decode(""), 0)
            // Runs last, so a failure in the mask loop keeps every earlier key.
            putImageMasks(json)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return json
    }

    fun toJsonSummary(): JSONObject {
        val json = JSONObject()
        try {
            json.put(StringDecoder.decode(""), StringDecoder.decode(""))
            json.put(StringDecoder.decode(""), bean.depth)
            json.put(StringDecoder.decode(""), "")
            json.put(StringDecoder.decode(""), "")
            json.put(StringDecoder.decode(""), "")
            json.put(StringDecoder.decode(""), StringDecoder.decode(""))
            json.put(StringDecoder.decode(""), bean.fm)
            json.put(StringDecoder.decode(""), bean.mb)
            json.put(StringDecoder.decode(""), bean.sourceType == 1)
            json.put(StringDecoder.decode(""), true)
            json.put(StringDecoder.decode(""), "")
            json.put(StringDecoder.decode(""), 1)
            if (bean.sourceType == 1) {
                // If the text of xlist is not a JSON array, the constructor throws and this key is
                // left out.
                json.put(StringDecoder.decode(""),
                    JSONArray(bean.xlist.toString()))
            } else {
                // blankText has no backing field, so it is decoded again on each read.
                json.put(StringDecoder.decode(""),
                    JSONArray(blankText))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return json
    }
}
