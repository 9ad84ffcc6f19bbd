// Stand-in for the Kuaishou (kwad) ad SDK: a splash ad (never delivered by the stand-in).
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import java.util.Map;

public interface KsSplashScreenAd {
    interface SplashScreenAdInteractionListener {
        void onAdClicked();
        void onAdShowError(int code, String extra);
        void onAdShowEnd();
        void onAdShowStart();
        void onSkippedAd();
        void onDownloadTipsDialogShow();
        void onDownloadTipsDialogDismiss();
        void onDownloadTipsDialogCancel();
    }

    Map<String, Object> getMediaExtraInfo();
    View getView(Context context, SplashScreenAdInteractionListener listener);
}
