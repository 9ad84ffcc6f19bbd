/*
 * Each callback is open with an empty body and receives the InterstitialAd involved, so one
 * listener can serve several ads and tell them apart.
 */
package unnamed

/** Callbacks of an [InterstitialAd]; override the ones needed. */
open class AdListenerAdapter {
    open fun onAdLoaded(ad: InterstitialAd) {}
    open fun onAdFailed(ad: InterstitialAd) {}
    open fun onAdShowFailed(ad: InterstitialAd) {}
    open fun onAdShown(ad: InterstitialAd) {}
    open fun onAdClicked(ad: InterstitialAd) {}
    open fun onAdClosed(ad: InterstitialAd) {}
    open fun onAdFinish(ad: InterstitialAd) {}
}
