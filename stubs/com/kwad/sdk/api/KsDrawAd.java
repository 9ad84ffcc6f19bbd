// Stand-in for the Kuaishou (kwad) ad SDK: a draw (feed video) ad (never delivered by the stand-in).
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import java.util.Map;

public interface KsDrawAd {
    interface AdInteractionListener {
        void onAdClicked();
        void onAdShow();
        void onVideoPlayStart();
        void onVideoPlayPause();
        void onVideoPlayResume();
        void onVideoPlayEnd();
        void onVideoPlayError();
    }

    Map<String, Object> getMediaExtraInfo();
    View getDrawView(Context context);
    void setAdInteractionListener(AdInteractionListener listener);
}
