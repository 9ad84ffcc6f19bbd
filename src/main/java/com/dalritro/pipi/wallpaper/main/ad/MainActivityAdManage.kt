/*
 * Decides whether the main screen shows an interstitial ad each time it starts. The instance
 * registers itself as a lifecycle observer. On start it records the time elapsed since a shared
 * timestamp under a per-day key, then tryShowAd checks a one-shot skip flag, VIP status, that
 * recorded duration and the time since the last shown interstitial before building and showing
 * one. The timestamp and the skip flag live in the companion object, so every instance shares
 * them.
 */
package com.dalritro.pipi.wallpaper.main.ad

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity

import unnamed.AdContainer
import unnamed.AdListenerAdapter
import unnamed.AppConfig2
import unnamed.CalendarData
import unnamed.ImageStorage
import unnamed.InterstitialAd
import unnamed.StringDecoder

class MainActivityAdManage(activity: MainActivity) : LifecycleObserver {
    companion object {
        /**
         * Shared reference point for elapsed-time records; saveTime measures from it and then
         * resets it to now.
         */
        private var lastTimestamp: Long = 0
        /**
         * One-shot suppression flag: when false, the next tryShowAd skips and sets it back to
         * true.
         */
        private var canShowAd: Boolean = true

        fun updateLastTimestamp() {
            lastTimestamp = System.currentTimeMillis()
        }

        fun setCanShowAd(show: Boolean) {
            canShowAd = show
        }

        fun getCanShowAd(): Boolean {
            return canShowAd
        }
    }

    private var activity: MainActivity

    init {
        this.activity = activity
        activity.lifecycle.addObserver(this)
    }

    fun getActivity(): MainActivity {
        return activity
    }

    fun setActivity(activity: MainActivity) {
        this.activity = activity
    }

    /**
     * The key combines todayTime's string form with the current month and day, so on a new day
     * getStoredTime reads a fresh key and gets 0.
     */
    private val todayTime: String
        get() {
            val today = CalendarData
            today.refresh()
            return TimeType.todayTime.toString() + "_" + today.month + "_" + today.day
        }

    /**
     * adStartTime reads its fixed typeName key; every other type reads today's key.
     */
    private fun getStoredTime(type: TimeType): Long {
        return if (TimeType.adStartTime == type) {
            ImageStorage.getStore().getLong(type.typeName, 0)
        } else {
            ImageStorage.getStore().getLong(this.todayTime, 0)
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
    fun onStart(owner: LifecycleOwner) {
        Tag.printLog(StringDecoder.decode(""))
        // Saving before tryShowAd makes the duration check read the value just written.
        saveTime(TimeType.todayTime)
        this.tryShowAd()
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    fun onDestroy(owner: LifecycleOwner) {
        Tag.printLog(StringDecoder.decode(""))
        saveTime(TimeType.todayTime)
    }

    private fun saveTime(type: TimeType) {
        if (type == TimeType.todayTime) {
            // Stores the span since lastTimestamp, replacing any earlier value for today rather
            // than adding to it.
            val time: Long = System.currentTimeMillis() - lastTimestamp
            ImageStorage.getStore().put(this.todayTime, time)
            lastTimestamp = System.currentTimeMillis()
        } else {
            // 插屏时间记录
            ImageStorage.getStore().put(type.typeName, System.currentTimeMillis())
        }
    }

    private fun tryShowAd() {
        Tag.logWithDefaultTag(StringDecoder.decode(""))
        // Skipping resets the flag, so one setCanShowAd(false) suppresses only one attempt.
        if (!canShowAd) {
            canShowAd = true
            return
        }
        if (AppConfig2.isVip) {
            return
        }

        if (activity.isFinishing) {
            return
        }

        val adManager2: AdManager = AdManager
        val config: InnerAdConfigBean? = adManager2.innerAdConfig
        val duration2 = getStoredTime(TimeType.todayTime)
        // 停留时长判断
        val userActiveDurationInt = if ((config == null))
            30
        else
            (if ((adManager2.isSpecialChannelPromotion())) config.specialUserActiveDuration else config.userActiveDuration) ?: 30
        val comparedUserActiveDurationInt = userActiveDurationInt * 1000

        if (duration2 < comparedUserActiveDurationInt) {
            return
        } else {
            // 显示时长打开ad
        }

        // 下面是插屏的时长
        val startTime = getStoredTime(TimeType.adStartTime)
        val interval2 = if ((config == null))
            30
        else
            (if ((adManager2.isSpecialChannelPromotion())) config.specialMainActivtyAdInterval else config.mainActivtyAdInterval) ?: 30
        val interval = interval2 * 1000

        // Passes when at least interval ms have gone by since the last shown interstitial, or when
        // none was ever recorded (0). With a 30 s interval and an ad shown 20000 ms ago, it
        // returns.
        if (System.currentTimeMillis() - startTime >= interval || startTime == 0L) {
            // 间隔已够或从未展示过插屏
        } else {
            return
        }


        val interstitialAd: InterstitialAd = InterstitialAd.Builder(AdTag.AD_22016)
            .setPreload()
            .setForceShow()
            .setAdView(AdContainer())
            .setListener(object : AdListenerAdapter() {
                // The start time is recorded only when the ad is actually shown, so an ad that
                // never appears does not restart the interval.
                override fun onAdShown(adRecvBaseWrapper: InterstitialAd) {
                    saveTime(TimeType.adStartTime)
                }
            })
            .build()
        interstitialAd.show(activity)
    }
}
