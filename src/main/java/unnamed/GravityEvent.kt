package unnamed

/** Posted after a wallpaper is set; the page on top may show an interstitial ([type] picks the ad slot). */
class GravityEvent(val type: Int = 0)
