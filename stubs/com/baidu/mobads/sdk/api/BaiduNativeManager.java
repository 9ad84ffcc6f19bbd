// Stand-in for the Baidu (mobads) ad SDK: feed ad loader whose every load reports no fill.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.List;

public class BaiduNativeManager {
    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> ads);
        void onNativeFail(int code, String msg, NativeResponse ad);
        void onNoAd(int code, String msg, NativeResponse ad);
        void onVideoDownloadSuccess();
        void onVideoDownloadFailed();
        void onLpClosed();
    }

    public interface ExpressAdListener {
        void onNativeLoad(List<ExpressResponse> ads);
        void onNativeFail(int code, String msg, ExpressResponse ad);
        void onNoAd(int code, String msg, ExpressResponse ad);
        void onVideoDownloadSuccess();
        void onVideoDownloadFailed();
        void onLpClosed();
    }

    public BaiduNativeManager(Context context, String adPlaceId) {
    }

    public void setAppSid(String appSid) {
    }

    public void loadFeedAd(RequestParameters parameters, FeedAdListener listener) {
        // Never requests an ad: each load posts onNoAd with the no-fill code and a null ad to the
        // main thread, whereas Baidu's SDK fetches ads.
        StandInAd.post(() -> listener.onNoAd(StandInAd.NO_FILL, StandInAd.NO_FILL_MSG, null));
    }

    public void loadExpressAd(RequestParameters parameters, ExpressAdListener listener) {
        StandInAd.post(() -> listener.onNoAd(StandInAd.NO_FILL, StandInAd.NO_FILL_MSG, null));
    }
}
