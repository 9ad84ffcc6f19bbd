/*
 * Returns the ad config's bannerAdFixedPos, or -1 when innerAdConfig is null.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.ad.AdManager

object BannerAdFixedPosLambda: () -> Int {
    override fun invoke(): Int = AdManager.innerAdConfig?.bannerAdFixedPos ?: -1
}
