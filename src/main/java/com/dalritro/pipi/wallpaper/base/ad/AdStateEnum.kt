package com.dalritro.pipi.wallpaper.base.ad

/** State of an InterstitialAd: loaded or failed, shown or failed to show, closed, finished. */
enum class AdStateEnum {
    INITIAL, LOADED, LOAD_FAILED, SHOWED, SHOW_FAILED, CLOSE, FINISH
}
