// Stand-in for the Baidu (mobads) ad SDK: splash ad whose every load reports no fill.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.ViewGroup;

public class SplashAd extends StandInAd {
    private final SplashInteractionListener listener;

    public SplashAd(Context context, String adPlaceId, RequestParameters parameters, SplashInteractionListener listener) {
        this.listener = listener;
    }

    public void load() {
        post(() -> listener.onAdFailed(NO_FILL_MSG));
    }

    public void show(ViewGroup container) {
    }

    public void destroy() {
    }
}
