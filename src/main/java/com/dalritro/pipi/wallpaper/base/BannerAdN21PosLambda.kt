/*
 * Returns the ad config's bannerAdN21Pos, or -1 when innerAdConfig is null.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.ad.AdManager

object BannerAdN21PosLambda: () -> Int {
    override fun invoke(): Int = AdManager.innerAdConfig?.bannerAdN21Pos ?: -1
}
