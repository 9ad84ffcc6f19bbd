/*
 * Room entity holding one exec item's code, name, category, VIP status, status and a JSON config
 * string. As an EventBean it exposes code as the exec id and vipStatus as its VIP features. Gson
 * writes config from any object and reads it back into a requested class.
 */
package unnamed

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.blankj.utilcode.util.GsonUtils

@Entity
data class ExecConfig(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,
    var code: String = "",
    var name: String = "",
    var category: String = "",
    var config: String = "",
    var vipStatus: Int = 2,
    var status: Int = IntConstants.valueZero
) : EventBean {
    object StringConstants {
        @JvmField val stringValue1 = StringDecoder.decode("")
        @JvmField val stringValue2 = StringDecoder.decode("")
        @JvmField val stringValue3 = StringDecoder.decode("")
        @JvmField val stringValue4 = StringDecoder.decode("")
        @JvmField val stringValue5 = StringDecoder.decode("")
        @JvmField val stringValue6 = StringDecoder.decode("")
        @JvmField val stringValue7 = StringDecoder.decode("")
    }

    object IntConstants {
        const val valueZero = 0
        const val valueOne = 1
        const val valueTwo = 2
    }

    @Ignore
    constructor() : this(0)

    override fun getExecId(): String = code
    override fun getExecVipFeatures(): Int = vipStatus

    fun hasConfig(): Boolean {
        return config != StringDecoder.decode("")
    }

    /**
     * Yields null instead of throwing when config can't be parsed into clazz; the exception is
     * only printed.
     */
    fun <T> parseConfig(clazz: Class<T>): T? {
        var t: T? = null
        try {
            t = GsonUtils.fromJson(config, clazz)
        } catch (e: Exception) {
            e.printStackTrace()
        }


        return t
    }

    /**
     * Replaces any previous config with the JSON of t.
     */
    fun <T> setConfigObject(t: T) {
        config = GsonUtils.toJson(t)

    }


}
