// Stand-in for the Baidu (mobads) ad SDK: full-screen video ad whose every load reports no fill.
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class FullScreenVideoAd extends StandInAd {
    private final FullScreenVideoAdListener listener;

    public interface FullScreenVideoAdListener {
        void onAdShow();
        void onAdClick();
        void onAdClose(float playScale);
        void onAdFailed(String reason);
        void onAdLoaded();
        void onVideoDownloadSuccess();
        void onVideoDownloadFailed();
        void playCompletion();
        void onAdSkip(float playScale);
    }

    public FullScreenVideoAd(Context context, String adPlaceId, FullScreenVideoAdListener listener, boolean useSurfaceView) {
        this.listener = listener;
    }

    public void load() {
        // Always fails with the no-fill text on the main thread, and show does nothing, whereas
        // Baidu's SDK loads and plays a video.
        post(() -> listener.onAdFailed(NO_FILL_MSG));
    }

    public void show() {
    }
}
