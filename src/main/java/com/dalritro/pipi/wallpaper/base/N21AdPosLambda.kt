/*
 * Returns the ad config's slideInterval, or 7 when innerAdConfig is null.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.ad.AdManager

object N21AdPosLambda: () -> Int {
    override fun invoke(): Int = AdManager.innerAdConfig?.slideInterval ?: 7
}
