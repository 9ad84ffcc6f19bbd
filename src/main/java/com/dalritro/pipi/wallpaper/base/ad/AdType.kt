package com.dalritro.pipi.wallpaper.base.ad

/** Kind of an ad slot: full-screen, interstitial, rewarded video, feed, banners. */
enum class AdType {
    NULL, FULL, INSERT, MOTIVATIONAL, FLOW, BANNER_N, BANNER_FIXED_AD
}
