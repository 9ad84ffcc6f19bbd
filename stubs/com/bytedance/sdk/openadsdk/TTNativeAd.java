// Stand-in for the Pangle (CSJ) ad SDK: a self-rendered native ad (never delivered by the stand-in).
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

public interface TTNativeAd {
    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);
        void onAdCreativeClick(View view, TTNativeAd ad);
        void onAdShow(TTNativeAd ad);
    }

    View getAdView();
    List<TTImage> getImageList();
    TTImage getIcon();
    String getTitle();
    String getDescription();
    String getSource();
    String getButtonText();
    int getInteractionType();
    Map<String, Object> getMediaExtraInfo();
    void setDownloadListener(TTAppDownloadListener listener);
    void registerViewForInteraction(ViewGroup container, List<View> views, List<View> creativeViews, AdInteractionListener listener);
    void destroy();
}
