/*
 * Adapts a full-screen video ad from KsAdSDK to the bidding ad base class, in two phases: loading,
 * then showing. Loading starts from sendLossNotice, which hands loadFullScreenAd to
 * runWhenSdkReady; the load listener keeps the first non-null ad in fullScreenAd, passes its media
 * extra info to handleRewardCallback, converts its ECPM for setEcpm and notifies adListener, or
 * reports failure through loadFailed. showAd later plays the stored ad in an Activity and installs
 * an interaction listener that forwards click, dismiss, skip, play start and play end events to
 * the same adListener. The static helpers only read or write positionId, adListener and
 * fullScreenAd on a given wrapper, and the anonymous listeners reach wrapper state through them.
 * Both showAd and loadAdInfo need a successful load to have set fullScreenAd first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdInfo;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Holds one loaded ad at a time. The shared fields positionId, adListener, videoSoundMode and
 * extraInfo come from the base class, and each listener event is reported against positionId
 * through AdLog.
 */
public class KsFullScreenVideoAdWrapper extends BaseBiddingAd {
    private KsFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;
    /**
     * Stays null until onFullScreenVideoAdLoad receives a non-null first element, and each later
     * successful load replaces it. showAd checks it for null, but loadAdInfo dereferences it
     * directly, so loadAdInfo must only run after a load has succeeded.
     */
    private KsFullScreenVideoAd fullScreenAd;

    /**
     * Passes every argument to the base class and keeps nothing of its own. No load starts here;
     * one starts only when sendLossNotice runs.
     */
    public KsFullScreenVideoAdWrapper(Context context, AdRequestParams adRequestParams, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adCallback, AdContainer adContainer, String str) {
        super(context, adRequestParams, positionConfigItem, adCallback, adContainer, str);
    }

    /**
     * Reports a load failure to the base class with a null message, so the failure carries no
     * reason text. Its only caller here is the onError path of the load listener.
     */
    public static void reportFailed(KsFullScreenVideoAdWrapper ksFullScreenVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        ksFullScreenVideoAdWrapper.loadFailed(null);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1731050038626L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Returns the wrapper's adListener, which may be null. Each of the callback getters here
     * returns that same field under a different name. So when a listener checks one getter for
     * null and then calls a method through another, both reads see the same object.
     */
    public static AdListener getAdCallback(KsFullScreenVideoAdWrapper ksFullScreenVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener adCallback = ksFullScreenVideoAdWrapper.adListener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1731050038626L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adCallback;
    }

    public static AdListener getPlayStartCallback(KsFullScreenVideoAdWrapper ksFullScreenVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener adCallback = ksFullScreenVideoAdWrapper.adListener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1731050038626L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adCallback;
    }

    /**
     * Hands the value straight to setEcpm without converting it. The load listener has already
     * divided the SDK's ECPM by 100 before calling this.
     */
    public static void reportEcpm(KsFullScreenVideoAdWrapper ksFullScreenVideoAdWrapper, Double ecpm) {
        long currentTimeMillis = System.currentTimeMillis();
        ksFullScreenVideoAdWrapper.setEcpm(ecpm);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1731050038626L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    public static AdListener getSkipCallback(KsFullScreenVideoAdWrapper ksFullScreenVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener adCallback = ksFullScreenVideoAdWrapper.adListener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1731050038626L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adCallback;
    }

    public static AdListener getCloseCallback(KsFullScreenVideoAdWrapper ksFullScreenVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener adCallback = ksFullScreenVideoAdWrapper.adListener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1731050038626L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adCallback;
    }

    public static AdListener getDismissCallback(KsFullScreenVideoAdWrapper ksFullScreenVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener adCallback = ksFullScreenVideoAdWrapper.adListener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1731050038626L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adCallback;
    }

    public static AdListener getPlayEndCallback(KsFullScreenVideoAdWrapper ksFullScreenVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener adCallback = ksFullScreenVideoAdWrapper.adListener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1731050038626L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adCallback;
    }

    /**
     * Returns the wrapper's positionId. getAdPositionId, getPositionTag, getLogTag, getSlotId,
     * getSceneId, getAdSlotKey and getPlacementId return that same field, so every log line made
     * through any of them is keyed by the same id.
     */
    public static String getPositionId(KsFullScreenVideoAdWrapper ksFullScreenVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = ksFullScreenVideoAdWrapper.positionId;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1731050038626L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    /**
     * Reports a failure with a null message. It is used when the SDK's load result is null, empty,
     * or starts with a null element.
     */
    public static void handleEmptyAds(KsFullScreenVideoAdWrapper ksFullScreenVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        ksFullScreenVideoAdWrapper.loadFailed(null);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1731050038626L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    public static AdListener getClickCallback(KsFullScreenVideoAdWrapper ksFullScreenVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener adCallback = ksFullScreenVideoAdWrapper.adListener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1731050038626L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adCallback;
    }

    /**
     * Reports a failure whose message was built by the caller. In onError that message is the SDK
     * response code joined to the SDK's error text.
     */
    public static void reportLoadError(KsFullScreenVideoAdWrapper ksFullScreenVideoAdWrapper, String str) {
        long currentTimeMillis = System.currentTimeMillis();
        ksFullScreenVideoAdWrapper.loadFailed(str);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1731050038626L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    public static AdListener getErrorCallback(KsFullScreenVideoAdWrapper ksFullScreenVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener adCallback = ksFullScreenVideoAdWrapper.adListener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1731050038626L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adCallback;
    }

    public static AdListener getShowCallback(KsFullScreenVideoAdWrapper ksFullScreenVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener adCallback = ksFullScreenVideoAdWrapper.adListener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1731050038626L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adCallback;
    }

    public static AdListener getPlayCallback(KsFullScreenVideoAdWrapper ksFullScreenVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener adCallback = ksFullScreenVideoAdWrapper.adListener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1731050038626L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adCallback;
    }

    public static String getAdPositionId(KsFullScreenVideoAdWrapper ksFullScreenVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = ksFullScreenVideoAdWrapper.positionId;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1731050038626L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    public static String getPositionTag(KsFullScreenVideoAdWrapper ksFullScreenVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = ksFullScreenVideoAdWrapper.positionId;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1731050038626L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    public static AdListener getVideoCallback(KsFullScreenVideoAdWrapper ksFullScreenVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener adCallback = ksFullScreenVideoAdWrapper.adListener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1731050038626L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adCallback;
    }

    /**
     * Calls loadFailed with the given message, the same as reportLoadError. Its only caller here
     * is the empty-result branch of the load listener, not the video playback path.
     */
    public static void reportPlayError(KsFullScreenVideoAdWrapper ksFullScreenVideoAdWrapper, String str) {
        long currentTimeMillis = System.currentTimeMillis();
        ksFullScreenVideoAdWrapper.loadFailed(str);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1731050038626L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Returns the stored ad, which is null before any successful load. The load listener calls it
     * only after setFullScreenAd has stored a non-null element.
     */
    public static KsFullScreenVideoAd getFullScreenAd(KsFullScreenVideoAdWrapper ksFullScreenVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        KsFullScreenVideoAd ksFullScreenVideoAd = ksFullScreenVideoAdWrapper.fullScreenAd;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1731050038626L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return ksFullScreenVideoAd;
    }

    public static String getLogTag(KsFullScreenVideoAdWrapper ksFullScreenVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = ksFullScreenVideoAdWrapper.positionId;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1731050038626L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    public static AdListener getLoadCallback(KsFullScreenVideoAdWrapper ksFullScreenVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener adCallback = ksFullScreenVideoAdWrapper.adListener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1731050038626L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adCallback;
    }

    public static AdListener getSkipListener(KsFullScreenVideoAdWrapper ksFullScreenVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener adCallback = ksFullScreenVideoAdWrapper.adListener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1731050038626L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adCallback;
    }

    /**
     * Replaces any ad stored by an earlier load with the one given. It returns the same reference
     * it stored.
     */
    public static KsFullScreenVideoAd setFullScreenAd(KsFullScreenVideoAdWrapper ksFullScreenVideoAdWrapper, KsFullScreenVideoAd ksFullScreenVideoAd) {
        long currentTimeMillis = System.currentTimeMillis();
        ksFullScreenVideoAdWrapper.fullScreenAd = ksFullScreenVideoAd;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1731050038626L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return ksFullScreenVideoAd;
    }

    public static String getSlotId(KsFullScreenVideoAdWrapper ksFullScreenVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = ksFullScreenVideoAdWrapper.positionId;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1731050038626L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    public static String getSceneId(KsFullScreenVideoAdWrapper ksFullScreenVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = ksFullScreenVideoAdWrapper.positionId;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1731050038626L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    public static String getAdSlotKey(KsFullScreenVideoAdWrapper ksFullScreenVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = ksFullScreenVideoAdWrapper.positionId;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1731050038626L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    public static String getPlacementId(KsFullScreenVideoAdWrapper ksFullScreenVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = ksFullScreenVideoAdWrapper.positionId;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1731050038626L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    /**
     * Schedules loadFullScreenAd through runWhenSdkReady rather than calling it directly. It is
     * the only caller of loadFullScreenAd in this class, so a fresh load begins only through this
     * override.
     */
    @Override
    public void sendLossNotice() {
        long currentTimeMillis = System.currentTimeMillis();
        runWhenSdkReady(() -> loadFullScreenAd());
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1731050038626L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Returns true unconditionally, whether or not an ad has loaded or its ECPM was set.
     */
    @Override
    public boolean isBidValid() {
        long currentTimeMillis = System.currentTimeMillis();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1731050038626L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return true;
    }

    /**
     * Builds the request from the base class's buildSceneBuilder and hands it to the SDK's load
     * manager. The result arrives later through the anonymous listener, so this method returns
     * before fullScreenAd is set.
     */
    private void loadFullScreenAd() {
        long currentTimeMillis = System.currentTimeMillis();
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(buildSceneBuilder().build(), new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(final int responseCode, final String str) {
                long currentTimeMillis2 = System.currentTimeMillis();
                // Logs the SDK response code and message under the placement id, then reports the
                // failure. The message passed to reportLoadError combines the code and the text,
                // for example code 40003 with text "no fill" becomes "40003" + separator + "no
                // fill".
                AdLog.logLoad(KsFullScreenVideoAdWrapper.getPlacementId(KsFullScreenVideoAdWrapper.this), StringDecoder.decode("") + responseCode + StringDecoder.decode("") + str);
                KsFullScreenVideoAdWrapper.reportFailed(KsFullScreenVideoAdWrapper.this);
                KsFullScreenVideoAdWrapper.reportLoadError(KsFullScreenVideoAdWrapper.this, responseCode + StringDecoder.decode("") + str);
                long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis2;
                if (currentTimeMillis3 > 1731050038625L) {
                    System.out.println(currentTimeMillis3 + "");
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                long currentTimeMillis2 = System.currentTimeMillis();
                AdLog.logLoad(KsFullScreenVideoAdWrapper.getSceneId(KsFullScreenVideoAdWrapper.this), StringDecoder.decode(""));
                // A null list, an empty list and a list whose first element is null all fall to
                // the failure branch. Only index 0 is used, so with two ads returned the second is
                // ignored.
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    KsFullScreenVideoAdWrapper.setFullScreenAd(KsFullScreenVideoAdWrapper.this, list.get(0));
                    KsFullScreenVideoAdWrapper ksFullScreenVideoAdWrapper = KsFullScreenVideoAdWrapper.this;
                    // Passes the ad's media extra info to the base class before the ECPM is
                    // recorded and before onAdLoaded is sent, so that handling has finished by the
                    // time the listener hears of the load.
                    ksFullScreenVideoAdWrapper.handleRewardCallback(KsFullScreenVideoAdWrapper.getFullScreenAd(ksFullScreenVideoAdWrapper).getMediaExtraInfo());
                    // The ECPM is recorded only when the SDK reports a positive value, and it is
                    // divided by 100 on the way. For example, 1500 becomes 15.0. With a value of
                    // zero or below, setEcpm is not called, and any earlier ecpm on the wrapper
                    // stays.
                    if (KsFullScreenVideoAdWrapper.getFullScreenAd(KsFullScreenVideoAdWrapper.this).getECPM() > 0) {
                        KsFullScreenVideoAdWrapper ksFullScreenVideoAdWrapper2 = KsFullScreenVideoAdWrapper.this;
                        KsFullScreenVideoAdWrapper.reportEcpm(ksFullScreenVideoAdWrapper2, KsFullScreenVideoAdWrapper.getFullScreenAd(ksFullScreenVideoAdWrapper2).getECPM() / 100.0d);
                    }
                    // onAdLoaded is sent only when an adListener is set. Without one, the ad is
                    // still stored and can be shown.
                    if (KsFullScreenVideoAdWrapper.getLoadCallback(KsFullScreenVideoAdWrapper.this) != null) {
                        KsFullScreenVideoAdWrapper.getErrorCallback(KsFullScreenVideoAdWrapper.this).onAdLoaded();
                    }
                } else {
                    // Reports the empty result as a failure, first with no message and then with a
                    // message, so no ad is stored and showAd will do nothing until a later load
                    // succeeds.
                    KsFullScreenVideoAdWrapper.handleEmptyAds(KsFullScreenVideoAdWrapper.this);
                    KsFullScreenVideoAdWrapper.reportPlayError(KsFullScreenVideoAdWrapper.this, StringDecoder.decode(""));
                }
                long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis2;
                if (currentTimeMillis3 > 1731050038625L) {
                    System.out.println(currentTimeMillis3 + "");
                }
            }

            @Override
            public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list) {
                long currentTimeMillis2 = System.currentTimeMillis();
                long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis2;
                if (currentTimeMillis3 > 1731050038625L) {
                    System.out.println(currentTimeMillis3 + "");
                }
            }
        });
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1731050038626L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        long currentTimeMillis = System.currentTimeMillis();
        AdSourceType adSourceType = AdSourceType.REWARD_VIDEO;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1731050038626L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adSourceType;
    }

    @Override
    public Object loadAdInfo() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        // The SDK keeps its AdInfo in a private field, read here by reflection.
        Field declaredField = this.fullScreenAd.getClass().getDeclaredField(StringDecoder.decode(""));
        declaredField.setAccessible(true);
        AdInfo adInfo = (AdInfo) declaredField.get(this.fullScreenAd);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1731050038626L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adInfo;
    }

    @Override
    public void showAd(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        KsFullScreenVideoAd ksFullScreenVideoAd = this.fullScreenAd;
        if (ksFullScreenVideoAd != null && ksFullScreenVideoAd.isAdEnable() && activity != null) {
            this.fullScreenAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    long currentTimeMillis2 = System.currentTimeMillis();
                    // Logs the click under positionId, then forwards onAdClicked only when an
                    // adListener is set.
                    AdLog.logCallback(KsFullScreenVideoAdWrapper.getPositionId(KsFullScreenVideoAdWrapper.this), StringDecoder.decode(""));
                    if (KsFullScreenVideoAdWrapper.getClickCallback(KsFullScreenVideoAdWrapper.this) != null) {
                        KsFullScreenVideoAdWrapper.getPlayCallback(KsFullScreenVideoAdWrapper.this).onAdClicked();
                    }
                    long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis2;
                    if (currentTimeMillis3 > 1731050038626L) {
                        System.out.println(currentTimeMillis3 + "");
                    }
                }

                @Override
                public void onPageDismiss() {
                    long currentTimeMillis2 = System.currentTimeMillis();
                    AdLog.logCallback(KsFullScreenVideoAdWrapper.getLogTag(KsFullScreenVideoAdWrapper.this), StringDecoder.decode(""));
                    // Sends onPageDismissed and then onAdClosed, in that order. Both are skipped
                    // when no adListener is set.
                    if (KsFullScreenVideoAdWrapper.getDismissCallback(KsFullScreenVideoAdWrapper.this) != null) {
                        KsFullScreenVideoAdWrapper.getCloseCallback(KsFullScreenVideoAdWrapper.this).onPageDismissed();
                        KsFullScreenVideoAdWrapper.getAdCallback(KsFullScreenVideoAdWrapper.this).onAdClosed();
                    }
                    long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis2;
                    if (currentTimeMillis3 > 1731050038626L) {
                        System.out.println(currentTimeMillis3 + "");
                    }
                }

                @Override
                public void onSkippedVideo() {
                    long currentTimeMillis2 = System.currentTimeMillis();
                    // Forwards the skip as onSkippedVideo. A skip does not also trigger
                    // onVideoFinish here; that is sent only from onVideoPlayEnd.
                    AdLog.logCallback(KsFullScreenVideoAdWrapper.getAdSlotKey(KsFullScreenVideoAdWrapper.this), StringDecoder.decode(""));
                    if (KsFullScreenVideoAdWrapper.getSkipCallback(KsFullScreenVideoAdWrapper.this) != null) {
                        KsFullScreenVideoAdWrapper.getSkipListener(KsFullScreenVideoAdWrapper.this).onSkippedVideo();
                    }
                    long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis2;
                    if (currentTimeMillis3 > 1731050038626L) {
                        System.out.println(currentTimeMillis3 + "");
                    }
                }

                @Override
                public void onVideoPlayEnd() {
                    long currentTimeMillis2 = System.currentTimeMillis();
                    AdLog.logCallback(KsFullScreenVideoAdWrapper.getAdPositionId(KsFullScreenVideoAdWrapper.this), StringDecoder.decode(""));
                    // Maps the SDK's play-end event to the listener's onVideoFinish, sent only
                    // when an adListener is set.
                    if (KsFullScreenVideoAdWrapper.getPlayEndCallback(KsFullScreenVideoAdWrapper.this) != null) {
                        KsFullScreenVideoAdWrapper.getShowCallback(KsFullScreenVideoAdWrapper.this).onVideoFinish();
                    }
                    long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis2;
                    if (currentTimeMillis3 > 1731050038626L) {
                        System.out.println(currentTimeMillis3 + "");
                    }
                }

                @Override
                public void onVideoPlayError(final int responseCode, final int extra) {
                    long currentTimeMillis2 = System.currentTimeMillis();
                    // Playback errors are only logged, with the response code and the extra value.
                    // No failure is reported to the base class, and no listener method is called.
                    AdLog.logCallback(KsFullScreenVideoAdWrapper.getSlotId(KsFullScreenVideoAdWrapper.this), StringDecoder.decode("") + responseCode + StringDecoder.decode("") + extra);
                    long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis2;
                    if (currentTimeMillis3 > 1731050038626L) {
                        System.out.println(currentTimeMillis3 + "");
                    }
                }

                @Override
                public void onVideoPlayStart() {
                    long currentTimeMillis2 = System.currentTimeMillis();
                    AdLog.logCallback(KsFullScreenVideoAdWrapper.getPositionTag(KsFullScreenVideoAdWrapper.this), StringDecoder.decode(""));
                    // Maps the SDK's play-start event to onVideoStart on the same adListener.
                    if (KsFullScreenVideoAdWrapper.getPlayStartCallback(KsFullScreenVideoAdWrapper.this) != null) {
                        KsFullScreenVideoAdWrapper.getVideoCallback(KsFullScreenVideoAdWrapper.this).onVideoStart();
                    }
                    long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis2;
                    if (currentTimeMillis3 > 1731050038626L) {
                        System.out.println(currentTimeMillis3 + "");
                    }
                }
            });
            // Builds a play configuration with showLandscape set to false. The same configuration
            // object is then adjusted for sound before it is passed to showFullScreenVideoAd.
            KsVideoPlayConfig build = new KsVideoPlayConfig.Builder().showLandscape(false).build();
            int i = this.videoSoundMode;
            // A videoSoundMode of 0 leaves the SDK's sound default untouched. Any value other than
            // 0 and 1 turns sound on; for example, 2 gives setVideoSoundEnable(true).
            if (i != 0) {
                // A setting of 1 plays the video muted.
                build.setVideoSoundEnable(i != 1);
            }
            // Logs the position id together with the base class's extraInfo just before the ad is
            // shown.
            AdLog.logCallback(this.positionId, StringDecoder.decode("") + this.extraInfo);
            // Starts playback in the given activity. The interaction listener set above is already
            // in place, so events raised during this call reach adListener.
            this.fullScreenAd.showFullScreenVideoAd(activity, build);
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1731050038626L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }
}
