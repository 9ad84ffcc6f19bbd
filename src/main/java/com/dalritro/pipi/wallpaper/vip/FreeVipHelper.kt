/*
 * Tracks which VIP content a user may use for free, from two sources. Per-item play counts live in
 * one JSON map saved in SharedPreferences under recordsKey. Every write loads the whole map,
 * replaces one RecordBean and stores it all back, and the checks compare a count with the ad
 * unlock threshold. Server and local unlocks live only in memory in unlockMap, keyed
 * "type_configId"; syncUnlocks and markUnlocked fill it and isExecUnlocked reads it. Each count
 * check reads entries under the same key builder that its matching writer uses.
 */
package com.dalritro.pipi.wallpaper.vip

import android.text.TextUtils
import androidx.annotation.Keep
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.google.gson.internal.LinkedTreeMap
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject
import unnamed.ApiRequestClient
import unnamed.JsonCallback
import unnamed.StringDecoder

object FreeVipHelper {

    private val recordsKey: String = StringDecoder.decode("")
    /**
     * Not persisted, so it is empty after a process restart until syncUnlocks runs. It is never
     * cleared, so entries only accumulate and a repeated key replaces the older bean.
     */
    private var unlockMap = LinkedHashMap<String, UnlockBean>()

    @Keep
    data class RecordBean(
        var id: String,
        var playVideoCount: Int = 0,
        var isFree: Boolean = false
    ) {
        override fun toString(): String {
            return StringDecoder.decode("") + id +
                    StringDecoder.decode("") + playVideoCount +
                    StringDecoder.decode("") + isFree + ")"
        }
    }

    @Keep
    data class UnlockBean(var configId: String?, var type: Int) {
        override fun toString(): String {
            return StringDecoder.decode("") + configId + StringDecoder.decode("") + type + ")"
        }
    }

    @Keep
    data class UnlockPostBean(var userUnlockList: ArrayList<UnlockBean>?) {
        override fun toString(): String {
            return StringDecoder.decode("") + userUnlockList + ")"
        }
    }

    private fun buildRecordKey(id: String): String {
        return StringDecoder.decode("") + id
    }

    private fun buildRecordKeyAlt(id: String): String {
        return StringDecoder.decode("") + id
    }

    /**
     * An empty or missing preference gives an empty map; any stored JSON is parsed as a map from
     * key to RecordBean.
     */
    private fun loadRecords(): LinkedTreeMap<String, RecordBean> {
        val json = SPUtils.getInstance().getString(recordsKey)
        return if (TextUtils.isEmpty(json)) {
            LinkedTreeMap()
        } else {
            GsonUtils.fromJson<LinkedTreeMap<String, RecordBean>>(
                json,
                GsonUtils.getMapType(String::class.java, RecordBean::class.java)
            )
        }
    }

    private fun putUnlockBeans(beans: ArrayList<UnlockBean>?) {
        beans?.forEach {
            // Same "type_configId" format that markUnlocked writes and isUnlockedRecord looks up;
            // for example, type 2 with id "a" gives "2_a".
            unlockMap["${it.type}_${it.configId}"] = it
        }
    }

    private fun buildRecordKeyForId(id: String): String {
        return StringDecoder.decode("") + id
    }

    private fun isUnlockedRecord(id: String, type: Int): Boolean {
        Tag.defaultPrintTag(
            StringDecoder.decode("") + id + StringDecoder.decode("") + type +
                    StringDecoder.decode("") + unlockMap.keys
        )
        return unlockMap.containsKey("${type}_${id}")
    }

    fun saveRecord(beanId: String, videoCount: Int) {
        val records = loadRecords()
        // isFree takes its default of false, so this overwrites any earlier free flag for the key.
        records[buildRecordKeyAlt(beanId)] = RecordBean(beanId, videoCount)
        val json = GsonUtils.toJson(records)
        SPUtils.getInstance().put(recordsKey, json)
    }

    fun getAdUnlockCount(): Int {
        val adConfig = AdManager.innerAdConfig
        // Falls back to 3 when the ad config chain yields null.
        return adConfig?.adUnlockVipContent ?: 3
    }

    fun hasPaidAccess(bean: BaseBean): Boolean {
        // && binds tighter than ||, so either a wallpaper with a current product or a theme with a
        // single product qualifies; a theme with only a current product does not.
        return (bean.beanType == BeanType.WALLPAPER_DYNAMIC || bean.beanType == BeanType.WALLPAPER_STATIC) &&
                PayManager.getCurrentProduct() != null ||
                bean.beanType == BeanType.THEME && PayManager.getSingleProduct() != null
    }

    fun syncUnlocks(onFinish: () -> Unit) {
        val apiRequest = ApiRequestClient()
        apiRequest.postUnlockList(object : JsonCallback.ResponseCallback {
            // onFinish runs on both paths so the caller continues whatever the outcome; an error
            // leaves unlockMap as it was.
            override fun onError(error: JSONObject?) {
                onFinish.invoke()
            }

            override fun onSuccess(response: JSONObject?) {
                // A null response gives no bean, and nothing is added.
                val unlockBean = response?.let {
                    GsonUtils.fromJson(
                        it.optString(StringDecoder.decode("")),
                        UnlockPostBean::class.java
                    )
                }
                unlockBean?.let { putUnlockBeans(it.userUnlockList) }
                onFinish.invoke()
            }

        })
    }

    fun isPlayAllowed(beanId: String): Boolean {
        val record = loadRecords()[buildRecordKeyForId(beanId)]
        val playVideoCount = record?.playVideoCount ?: 0
        val isVip = record?.isFree ?: false
        Tag.defaultPrintTag(
            StringDecoder.decode("") + beanId + StringDecoder.decode("") + playVideoCount +
                    StringDecoder.decode("") + isVip
        )
        // With a threshold of 3, a record with count 2 and isFree false is refused and count 3 is
        // allowed; a missing record counts as 0.
        return isVip || (playVideoCount >= getAdUnlockCount())
    }

    fun isVideoLimitReached(beanId: String): Boolean {
        // Reads entries written by saveVideoCount, which uses the same key builder.
        return (loadRecords()[buildRecordKey(beanId)]?.playVideoCount ?: 0) >= getAdUnlockCount()
    }

    fun markUnlocked(id: String, type: BeanType) {
        val unlock = UnlockBean(id, type.code)
        // Local only: found by isExecUnlocked when a bean's execId equals id and its type code
        // matches.
        unlockMap["${unlock.type}_${unlock.configId}"] = unlock
    }

    fun saveVideoCount(beanId: String, videoCount: Int) {
        val records = loadRecords()
        // As in saveRecord, isFree resets to false here.
        records[buildRecordKey(beanId)] = RecordBean(beanId, videoCount)
        val json = GsonUtils.toJson(records)
        SPUtils.getInstance().put(recordsKey, json)
    }

    fun isExecUnlocked(bean: BaseBean): Boolean {
        return isUnlockedRecord(bean.execId, bean.beanType.code)
    }

    fun getRecord(id: String, type: Int): RecordBean? {
        // Only type 1 is looked up, under recordPlay's key; any other type gives null without
        // reading storage.
        return if (type == 1) {
            loadRecords()[buildRecordKeyForId(id)]
        } else {
            null
        }
    }

    fun recordPlay(id: String, playVideoCount: Int) {
        val records = loadRecords()
        // isFree is fixed when saving. For example, count 3 with a threshold of 3 stores true,
        // which isPlayAllowed then honours even if the threshold later rises.
        records[buildRecordKeyForId(id)] = RecordBean(id, playVideoCount, playVideoCount >= getAdUnlockCount())
        val json = GsonUtils.toJson(records)
        Tag.defaultPrintTag(StringDecoder.decode("") + id + StringDecoder.decode("") + json)
        SPUtils.getInstance().put(recordsKey, json)
    }

    fun isVideoLimitReachedAlt(beanId: String): Boolean {
        // Reads entries written by saveRecord through the same key builder.
        return (loadRecords()[buildRecordKeyAlt(beanId)]?.playVideoCount ?: 0) >= getAdUnlockCount()
    }

    fun isSupportedType(type: Int): Boolean {
        // Accepts exactly the codes 0, 1, 2 and 5; anything else, including negatives, returns
        // false.
        return type == 0 || type == 1 || type == 2 || type == 5
    }
}
