// Stand-in for the Pangle (CSJ) ad SDK: an express (template) ad (never delivered by the stand-in).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

import java.util.Map;

public interface TTNativeExpressAd {
    interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onRenderFail(View view, String msg, int code);
        void onRenderSuccess(View view, float width, float height);
    }

    View getExpressAdView();
    Map<String, Object> getMediaExtraInfo();
    void setSlideIntervalTime(int intervalMs);
    void setDownloadListener(TTAppDownloadListener listener);
    void setExpressInteractionListener(ExpressAdInteractionListener listener);
    void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback);
    void render();
    void destroy();
}
