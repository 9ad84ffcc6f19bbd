// Stand-in for the Baidu (mobads) ad SDK: express interstitial ad whose every load reports no fill.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

public class ExpressInterstitialAd extends StandInAd {
    private ExpressInterstitialListener listener;

    public ExpressInterstitialAd(Context context, String adPlaceId) {
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        post(() -> listener.onNoAd(NO_FILL, NO_FILL_MSG));
    }

    public boolean isReady() {
        return false;
    }

    public void show(Activity activity) {
    }
}
