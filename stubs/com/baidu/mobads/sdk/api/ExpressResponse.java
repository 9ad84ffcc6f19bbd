// Stand-in for the Baidu (mobads) ad SDK: an express (template) feed ad (never delivered by the stand-in).
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.view.View;

import java.util.LinkedHashMap;

public interface ExpressResponse {
    interface ExpressInteractionListener {
        void onAdClick();
        void onAdExposed();
        void onAdRenderFail(View view, String reason, int code);
        void onAdRenderSuccess(View view, float width, float height);
        void onAdUnionClick();
    }

    String getPECPM();
    String getECPMLevel();
    int getStyleType();
    boolean isAdAvailable();
    View getExpressAdView();
    void setInteractionListener(ExpressInteractionListener listener);
    void bindInteractionActivity(Activity activity);
    void render();
    void biddingSuccess(LinkedHashMap<String, Object> params, BiddingListener listener);
    void biddingFail(LinkedHashMap<String, Object> params, BiddingListener listener);
}
