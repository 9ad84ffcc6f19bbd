/*
 * Records, per SharedPreferences key via SPUtils, whether each of three items has been marked
 * shown today. A mark stores a JSON DateStamp holding today's formatted date and hasShown=true. A
 * check reads the same key and is true only if the stored date equals today's formatted date and
 * hasShown is set. Marks therefore lapse once the formatted date changes. Each check pairs with
 * its mark method through one shared key.
 */
package unnamed

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object SharedPrefsDayGate {

    @JvmField
    val firstShownKey = StringDecoder.decode("")
    @JvmField
    val secondShownKey = StringDecoder.decode("")
    @JvmField
    val thirdShownKey = StringDecoder.decode("")


    /**
     * 判断SP中的数据是否有效（即日期为今天且hasShown为true）
     */
    private fun isValidForToday(json: String): Boolean {
        // An empty string, as for a key never written, is treated as not shown.
        if (TextUtils.isEmpty(json)) return false

        // 使用 GsonUtils 解析为 DateStamp 对象
        val ds = GsonUtils.fromJson(json, DateStamp::class.java)

        // 获取当前日期字符串
        val todayStr = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(Date())
        Tag.defaultPrintTag(StringDecoder.decode("") + ds + StringDecoder.decode("") + todayStr)
        // 只有当日期与今天一致，且 hasShown 为 true 时返回 true
        return ds.date == todayStr && ds.hasShown
    }


    /**
     * 保存今天的状态到SP（hasShown=true）
     */
    private fun saveToday(key: String) {
        // This pattern expression matches the one in isValidForToday; the equality check there
        // depends on both producing the same string.
        val todayStr = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(Date())
        val ds = DateStamp(todayStr, true)
        // 使用 GsonUtils 序列化为 JSON 字符串
        val newJson = GsonUtils.toJson(ds)
        SPUtils.getInstance().put(key, newJson)
    }










    // 判断今天是否已标记过第一项
    fun hasShownToday(): Boolean {
        // Unlike the second and third checks, this one also logs its result.
        val json = SPUtils.getInstance().getString(firstShownKey)
        val valid = isValidForToday(json)
        Tag.defaultPrintTag(StringDecoder.decode("") + valid)
        return valid
    }

    fun markFirstShown() {
        saveToday(firstShownKey)
    }


    // 判断今天是否已标记过第三项
    fun isThirdShown(): Boolean {
        val json = SPUtils.getInstance().getString(thirdShownKey)
        val valid = isValidForToday(json)
        return valid
    }
    fun markThirdShown() {
        saveToday(thirdShownKey)
    }
    fun markSecondShown() {
        saveToday(secondShownKey)
    }
    fun isSecondShown(): Boolean {
        val json = SPUtils.getInstance().getString(secondShownKey)
        val valid = isValidForToday(json)
        return valid
    }
}
