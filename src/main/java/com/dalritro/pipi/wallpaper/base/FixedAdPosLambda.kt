/*
 * Returns the ad config's showInterval, or 3 when innerAdConfig is null.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.ad.AdManager

object FixedAdPosLambda: () -> Int {
    override fun invoke(): Int = AdManager.innerAdConfig?.showInterval ?: 3
}
