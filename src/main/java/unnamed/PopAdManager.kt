/*
 * Shows an interstitial for AD_22016. A failed load, a failed show, a close and a finish are each
 * forwarded only as the ad's current state.
 */
package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.ad.AdTag

/** 首页弹出插屏广告，把广告状态交给调用方 */
object PopAdManager {
    fun show(activity: Activity, listener: AdStateListener) {
        InterstitialAd.Builder(AdTag.AD_22016).setListener(object : AdListenerAdapter() {
            override fun onAdFailed(ad: InterstitialAd) = listener.onStateChanged(ad.state)
            override fun onAdShowFailed(ad: InterstitialAd) = listener.onStateChanged(ad.state)
            override fun onAdClosed(ad: InterstitialAd) = listener.onStateChanged(ad.state)
            override fun onAdFinish(ad: InterstitialAd) = listener.onStateChanged(ad.state)
        }).build().show(activity)
    }
}
