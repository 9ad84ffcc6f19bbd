// Stand-in for the Baidu (mobads) ad SDK: what its ad classes share; loads report no fill on the main thread.
package com.baidu.mobads.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;

abstract class StandInAd {
    static final int NO_FILL = 20001;
    static final String NO_FILL_MSG = "no fill (stand-in)";

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void setAppSid(String appSid) {
    }

    public void setRequestParameters(RequestParameters parameters) {
    }

    public String getPECPM() {
        return null;
    }

    public String getECPMLevel() {
        return null;
    }

    public void biddingSuccess(LinkedHashMap<String, Object> params, BiddingListener listener) {
    }

    public void biddingFail(LinkedHashMap<String, Object> params, BiddingListener listener) {
    }
}
