package com.talratra.guang.adcore.global;

/** Kind of ad a platform loader serves. */
public enum AdSourceType {
    SPLASH, FEED, INTERACTION, FULL_VIDEO, REWARD_VIDEO;

    /** The kind of a position item's ad type (1 splash, 2 feed, 3 interstitial, 4 full-screen video, 5 reward video). */
    public static AdSourceType of(int adType) {
        return adType >= 1 && adType <= 5 ? values()[adType - 1] : null;
    }
}
