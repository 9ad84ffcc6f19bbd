/*
 * Handles the interstitial ad placed before a plain wallpaper set. Shown and closed events are
 * tracked with only a screen type, with no category or scene fields. Closing the ad and a failed
 * ad both continue to adapter.checkStoragePermission with the captured holder and bean. Loading
 * and failure both call AppConfig2.loginInfo(), and no follow-up ad is started.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdListenerAdapter
import unnamed.AppConfig2
import unnamed.EventTracker2
import unnamed.InterstitialAd
import unnamed.StringDecoder

class SimpleSetAdListener(
    private val adapter: BaseDetailAdapter,
    private val holder: BaseViewHolder,
    private val bean: WallPaperBean
) : AdListenerAdapter() {

    override fun onAdClosed(ad: InterstitialAd) {
        EventTracker2.trackEvent(
            StringDecoder.decode(""),
            EventTracker2.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                when {
                    // A wallpaperType of 0 or 1 picks its own decoded screen label. Any other type
                    // is reported as an empty string.
                    adapter.wallpaperType == 0 -> StringDecoder.decode("")
                    adapter.wallpaperType == 1 -> StringDecoder.decode("")
                    else -> ""
                }
            )
        )
        // The storage permission check runs only after the close event has been recorded.
        adapter.checkStoragePermission(holder, bean)
    }

    override fun onAdLoaded(ad: InterstitialAd) {
        AppConfig2.loginInfo()
    }

    override fun onAdFailed(ad: InterstitialAd) {
        AppConfig2.loginInfo()
        // Failure also continues to the permission check, so setting the wallpaper still goes
        // ahead without an ad.
        adapter.checkStoragePermission(holder, bean)
    }

    /**
     * This only records the shown event. The flow continues later from onAdClosed or onAdFailed.
     */
    override fun onAdShown(ad: InterstitialAd) {
        EventTracker2.trackEvent(
            StringDecoder.decode(""),
            EventTracker2.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                status = StringDecoder.decode(""),
                screenType = when {
                    adapter.wallpaperType == 0 -> StringDecoder.decode("")
                    adapter.wallpaperType == 1 -> StringDecoder.decode("")
                    else -> ""
                }
            )
        )
    }
}
