// Stand-in for the Baidu (mobads) ad SDK: rewarded video ad whose every load reports no fill.
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class RewardVideoAd extends StandInAd {
    private final RewardVideoAdListener listener;

    public interface RewardVideoAdListener {
        void onAdShow();
        void onAdClick();
        void onAdClose(float playScale);
        void onAdFailed(String reason);
        void onAdLoaded();
        void onVideoDownloadSuccess();
        void onVideoDownloadFailed();
        void playCompletion();
        void onAdSkip(float playScale);
        void onRewardVerify(boolean rewardVerify);
    }

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener, boolean useSurfaceView) {
        this.listener = listener;
    }

    public void setDownloadAppConfirmPolicy(int policy) {
    }

    public void setUserId(String userId) {
    }

    public void setExtraInfo(String extraInfo) {
    }

    public void load() {
        // Always fails on the main thread, so onLoaded and onRewardVerify are never called, unlike
        // Baidu's SDK, which loads the video and verifies the reward.
        post(() -> listener.onAdFailed(NO_FILL_MSG));
    }

    public void show() {
    }
}
