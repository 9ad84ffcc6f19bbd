/*
 * Keeps the app-wide ad switch and related settings in one singleton. fetchAdConfig asks the
 * server for an open state, flips the enabled flag and posts a MessageEvent so other code can
 * react. scheduleRefresh starts a main-thread Handler loop that repeats that fetch every
 * refreshInterval. fetchAdConfigWithCallback loads platformInfo, which isSpecialChannelPromotion
 * later matches against the app channel. tryConsumeChance rations ads per day through a dated
 * counter kept in SharedPreferences, and showVipEntry overlays an entry view on the top activity.
 */
package com.dalritro.pipi.wallpaper.base.ad

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.bean.AdBean
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.ApiRequestClient
import unnamed.AppConfig
import unnamed.AppConfig2
import unnamed.DailyChanceInfo
import unnamed.InterstitialAd
import unnamed.JsonCallback
import unnamed.MessageEvent
import unnamed.StringDecoder

object AdManager {

    /**
     * What code of refresh messages; the handler and scheduleRefresh both clear pending ones
     * before queuing the next, so at most one is waiting.
     */
    const val MSG_REFRESH = 4096

    // 广告平台类
    @Keep
    data class PlatformInfo(
        var specialChannelPromotionPlatform: String
    )

    var adCallback: InterstitialAd? = null
    /**
     * Starts true, so canShowAd allows ads until a server answer of 0 arrives.
     */
    var enabled = true

    /**
     * In milliseconds: 60 * 60 * 1000 = 3,600,000, one hour. It is read each time a refresh is
     * queued, so a change applies from the next scheduling.
     */
    var refreshInterval: Long = 60 * 60 * 1000L  // Configurable interval for refreshing ad data

    // 广告平台信息
    var platformInfo: PlatformInfo? = null

    // Re-fetches the ad config and schedules the next refresh
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            fetchAdConfig()
            // Clearing first keeps a refresh already queued by scheduleRefresh from doubling the
            // loop.
            removeMessages(MSG_REFRESH)
            sendEmptyMessageDelayed(MSG_REFRESH, refreshInterval)
        }
    }

    fun enable() {
        enabled = true
    }

    fun disable() {
        enabled = false
    }

    /**
     * Fetch Ad config from the server and update ad flag accordingly.
     */
    fun fetchAdConfig() {
        val adApi = ApiRequestClient()
        adApi.getAdConfig(object : JsonCallback.ResponseCallback {
            // A failed request only logs, so enabled keeps its last value.
            override fun onFailure(json: JSONObject?) {
                Tag.logWithDefaultTag(StringDecoder.想想想想畅转转玩玩转(""))
            }

            override fun onSuccess(json: JSONObject?) {
                // A null body leaves adBean null, and a null adBean counts as state 1, so ads stay
                // on when the answer is missing.
                val adBean = if (json == null) null else GsonUtils.fromJson(json.optString(StringDecoder.想想想想畅转转玩玩转("")), AdBean::class.java)
                val canAd = if (adBean == null) 1 else adBean.adOpenState
                Tag.logWithDefaultTag(StringDecoder.想想想想畅转转玩玩转("") + canAd)
                // Only 0 and 1 act; any other state leaves enabled unchanged and posts no event.
                when (canAd) {
                    0 -> {
                        disable()
                        EventBus.getDefault().post(MessageEvent(false))
                    }

                    1 -> {
                        enable()
                        EventBus.getDefault().post(MessageEvent(true))
                    }
                }
            }
        })
    }

    fun canShowAd(): Boolean {
        // Since isAllowed returns true, the result follows enabled alone.
        return enabled && isAllowed()
    }

    fun isAllowed(): Boolean {
        return true
    }

    data class AdChance(var chanceNum: Int = 0, var curDate: String = "")

    /**
     * 消费一次广告机会
     */
    fun tryConsumeChance(): Boolean {
        /**
         * Without user info the block is skipped and the method returns false.
         */
        AppConfig2.getUserInfo()?.apply {
            Tag.printLog(StringDecoder.想想想想畅转转玩玩转("") + firstDay + " ")
            // New users get false without any stored record being read or written.
            if (firstDay) {
                // 新用户
                return false
            }
            val json = SPUtils.getInstance().getString(StringDecoder.想想想想畅转转玩玩转(""))
            if (!TextUtils.isEmpty(json)) {
                val adChance: DailyChanceInfo = GsonUtils.fromJson(json, DailyChanceInfo::class.java)

                val chanceDate = adChance.curDate

                val currentDate = getCurrentDate()

                // A record already dated today returns false after logging, so at most one chance
                // is granted per day.
                if (chanceDate == currentDate) {
                    Tag.printLog(StringDecoder.想想想想畅转转玩玩转(""))
                } else {
                    // 新的一天
                    var remaining = adChance.chanceNum  // 剩余次数
                    Tag.printLog(StringDecoder.想想想想畅转转玩玩转("") + remaining)
                    // Decided before decrementing: stored 2 gives true and saves 1, stored 1 gives
                    // true and saves 0, and stored 0 gives false and saves 0, so the count never
                    // goes negative.
                    val isConsumed = remaining > 0
                    remaining--
                    saveChance(if (remaining > 0) remaining else 0)
                    return isConsumed
                }
            } else {
                // No stored record yet: this call is granted and 2 is stored for later days.
                Tag.printLog(StringDecoder.想想想想畅转转玩玩转(""))

                // 首次
                saveChance(2)
                return true
            }
        }
        return false
    }

    /**
     * 存储广告机会
     */
    private fun saveChance(chanceNum: Int) {
        // Stamps the count with today's date so the next call can tell whether a new day has
        // begun; it is read back as DailyChanceInfo by its chanceNum and curDate fields.
        val adChance = AdChance(chanceNum, getCurrentDate())
        SPUtils.getInstance().put(
            StringDecoder.想想想想畅转转玩玩转(""),
            GsonUtils.toJson(adChance)
        )
    }

    private fun getCurrentDate(): String {
        // The stored and current strings are compared for equality, so only this formatted text
        // decides what counts as the same day.
        return SimpleDateFormat(
            StringDecoder.想想想想畅转转玩玩转(""),
            Locale.CHINA
        ).format(Date())
    }

    private fun onVipEntryClick(view: View) {
    }

    fun showVipEntry() {
        // Does nothing when no activity is on top.
        val topActivity = ActivityUtils.getTopActivity() ?: return
        val decorView = topActivity.window.decorView as ViewGroup
        // Any existing view with id clProgressRoot is taken off the decor view before the ad
        // layout is added.
        val clProgressRoot = decorView.findViewById<ViewGroup>(R.id.clProgressRoot)
        if (clProgressRoot != null) {
            decorView.removeView(clProgressRoot)
        }

        // Inflated without a parent, so the root's own layout params are not applied; it is added
        // as the decor's last child and draws above the content.
        val adLayout = LayoutInflater.from(topActivity)
            .inflate(R.layout.layout_ad_view, null)
        adLayout.findViewById<ConstraintLayout>(R.id.adVipEntry).setOnClickListener { onVipEntryClick(it) }

        decorView.addView(adLayout)
    }

    var innerAdConfig: InnerAdConfigBean? = null

    /**
     * 获取广告信息
     */
    fun fetchAdConfigWithCallback(callback: () -> Unit) {
        val adApi = ApiRequestClient()
        adApi.getPlatformInfo(object : JsonCallback.ResponseCallback {
            override fun onFailure(json: JSONObject?) {
                // The callback also runs on failure, so the caller proceeds either way;
                // platformInfo keeps its old value here.
                callback()
            }

            override fun onSuccess(json: JSONObject?) {
                Tag.printLog(StringDecoder.想想想想畅转转玩玩转("") + json?.toString())
                // A null body clears platformInfo, which makes isSpecialChannelPromotion return
                // false.
                platformInfo =
                    if (json != null) GsonUtils.fromJson(
                        json.optString(StringDecoder.想想想想畅转转玩玩转("")),
                        PlatformInfo::class.java
                    ) else null
                callback()
            }
        })
    }

    fun scheduleRefresh() {
        // The first fetch happens after one interval, not immediately.
        handler.removeMessages(MSG_REFRESH)
        handler.sendEmptyMessageDelayed(MSG_REFRESH, refreshInterval)
        Tag.logWithDefaultTag(
            StringDecoder.想想想想畅转转玩玩转("") + refreshInterval + StringDecoder.想想想想畅转转玩玩转(
                ""
            )
        )
    }

    // 是否是推广渠道
    fun isSpecialChannelPromotion(): Boolean {
        val appChannel = AppConfig.getAppChannel() ?: return false
        // An empty channel or no platform list means not a promotion channel.
        if (TextUtils.isEmpty(appChannel) || TextUtils.isEmpty(platformInfo?.specialChannelPromotionPlatform)) {
            return false
        }
        val splitChannels = platformInfo?.specialChannelPromotionPlatform?.split(
            StringDecoder.想想想想畅转转玩玩转(
                ""
            )
        )
        // Exact element match: if the split list is [a, b], channel b matches, but a substring of
        // an entry does not.
        return (splitChannels?.indexOf(appChannel) ?: -1) >= 0
    }

}
