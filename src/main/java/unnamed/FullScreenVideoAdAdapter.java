/*
 * Adapts a KsAdSDK full-screen video ad to BaseBiddingAd and its AdListener. sendLossNotice hands
 * loadFullScreenAd to runWhenSdkReady. The load callback then either stores the first returned ad
 * in fullScreenAd and sends onAdLoaded, or reports failure by calling loadAd and then loadFailed.
 * showAd plays the stored ad in portrait and forwards clicks, dismissal, skip, start and end to
 * the same adListener. loadAdInfo reads the SDK's AdInfo out of the stored ad by reflection, so it
 * needs a successful load first. The static accessors each read or write one field, and the
 * anonymous callbacks reach adapter state through them.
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

import java.lang.reflect.Field;
import java.util.List;

public class FullScreenVideoAdAdapter extends BaseBiddingAd {

    /**
     * Only setFullScreenAd assigns this, on a successful load. Until then it is null, so showAd
     * does nothing and loadAdInfo throws.
     */
    private KsFullScreenVideoAd fullScreenAd;

    private KsFullScreenVideoAd.FullScreenVideoAdInteractionListener
            interactionListener;

    /**
     * Passes every argument unchanged to BaseBiddingAd. The positionId, adListener and bidPrice
     * fields read below are inherited from it.
     */
    public FullScreenVideoAdAdapter(
            Context context, AdRequestParams adRequestParams, PositionConfigBean.PositionConfigItem positionConfigItem,
            AdListener adListener,
            AdContainer adContainer,
            String positionId) {
        super(context, adRequestParams, positionConfigItem, adListener, adContainer,
                positionId);
    }

    /**
     * Runs the inherited loadAd. onError calls this just before loadFailed, and triggerBaseLoad
     * does the same for the empty-result branch.
     */
    public static void finishLoading(final FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long l = System.currentTimeMillis();
        fullScreenVideoAdAdapter.loadAd();
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1731050038628L) {
            System.out.println(l2 + "");
        }
    }

    /**
     * Returns positionId as is. getPositionKey, getPositionTag, getPositionName, getPositionLabel,
     * getPositionCode, getPositionType and getPositionGroup return the same field. This one
     * supplies the tag logged by onVideoPlayError.
     */
    public static String getPositionId(final FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long l = System.currentTimeMillis();
        final String p0 = fullScreenVideoAdAdapter.positionId;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1731050038628L) {
            System.out.println(l2 + "");
        }
        return p0;
    }

    /**
     * Returns adListener. Every getAdData accessor reads that same field, so a null check through
     * one accessor and a call through another see the same object. This one serves the null check
     * in onVideoPlayStart.
     */
    public static AdListener getAdData(final FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long l = System.currentTimeMillis();
        final AdListener adListener = fullScreenVideoAdAdapter.adListener;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1731050038628L) {
            System.out.println(l2 + "");
        }
        return adListener;
    }

    /**
     * Null check before onAdLoaded on a successful load.
     */
    public static AdListener getAdDataCache(final FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long l = System.currentTimeMillis();
        final AdListener adListener = fullScreenVideoAdAdapter.adListener;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1731050038628L) {
            System.out.println(l2 + "");
        }
        return adListener;
    }

    /**
     * Null check for onSkippedVideo.
     */
    public static AdListener getAdDataSnapshot(final FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long l = System.currentTimeMillis();
        final AdListener adListener = fullScreenVideoAdAdapter.adListener;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1731050038628L) {
            System.out.println(l2 + "");
        }
        return adListener;
    }

    /**
     * Receives onAdClosed in onPageDismiss.
     */
    public static AdListener getAdDataAlt(final FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long l = System.currentTimeMillis();
        final AdListener adListener = fullScreenVideoAdAdapter.adListener;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1731050038628L) {
            System.out.println(l2 + "");
        }
        return adListener;
    }

    /**
     * Receives onPageDismiss, which is sent before onAdClosed.
     */
    public static AdListener getAdDataBackup(final FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long l = System.currentTimeMillis();
        final AdListener adListener = fullScreenVideoAdAdapter.adListener;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1731050038628L) {
            System.out.println(l2 + "");
        }
        return adListener;
    }

    /**
     * Requests full-screen ads using the scene built by the inherited buildSceneBuilder. Results
     * arrive on the listener below, and only onError and onFullScreenVideoAdLoad act on them.
     */
    private void loadFullScreenAd() {
        long l = System.currentTimeMillis();
        // The listener is an anonymous class, so it reaches the adapter through
        // FullScreenVideoAdAdapter.this and the static accessors.
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(this.buildSceneBuilder().build(), new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(final int n, final String s) {
                long l = System.currentTimeMillis();
                // Failure path: logs the SDK code and message under positionId, calls loadAd, then
                // reports loadFailed with the code and message joined into one string.
                AdLogger.logLoad(FullScreenVideoAdAdapter.getPositionGroup(FullScreenVideoAdAdapter.this), AdConstant.decode("") + n + AdConstant.decode("") + s);
                FullScreenVideoAdAdapter.finishLoading(FullScreenVideoAdAdapter.this);
                FullScreenVideoAdAdapter.notifyLoadError(FullScreenVideoAdAdapter.this, n + AdConstant.decode("") + s);
                long l2 = System.currentTimeMillis() - l;
                if (l2 > 1731050038627L) {
                    System.out.println(l2 + "");
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable final List<KsFullScreenVideoAd> list) {
                long l = System.currentTimeMillis();
                // The log is written before the list is checked, so it appears even when the
                // result turns out empty.
                AdLogger.logLoad(FullScreenVideoAdAdapter.getPositionCode(FullScreenVideoAdAdapter.this), AdConstant.decode(""));
                // Only the first ad is used. A null list, an empty list or a null first element
                // all take the failure branch.
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    FullScreenVideoAdAdapter.setFullScreenAd(FullScreenVideoAdAdapter.this, list.get(0));
                    // The stored ad's media extra info goes to the inherited handleRewardCallback
                    // before onAdLoaded is sent.
                    FullScreenVideoAdAdapter.this.handleRewardCallback(FullScreenVideoAdAdapter.getFullScreenAd(FullScreenVideoAdAdapter.this).getMediaExtraInfo());
                    // With no adListener the ad is still stored, just not announced.
                    if (FullScreenVideoAdAdapter.getAdDataCache(FullScreenVideoAdAdapter.this) != null) {
                        FullScreenVideoAdAdapter.getAdDataParams(FullScreenVideoAdAdapter.this).onAdLoaded();
                    }
                } else {
                    // Same pair of calls as onError, loadAd then loadFailed, but here with a fixed
                    // message instead of an SDK code and text.
                    FullScreenVideoAdAdapter.triggerBaseLoad(FullScreenVideoAdAdapter.this);
                    FullScreenVideoAdAdapter.notifyLoadFailed(FullScreenVideoAdAdapter.this, AdConstant.decode(""));

                }
                long l2 = System.currentTimeMillis() - l;
                if (l2 > 1731050038627L) {
                    System.out.println(l2 + "");
                }
            }

            @Override
            public void onFullScreenVideoResult(@Nullable final List<KsFullScreenVideoAd> list) {
                // Does nothing; only onFullScreenVideoAdLoad consumes loaded ads.
                long l = System.currentTimeMillis();
                long l2 = System.currentTimeMillis() - l;
                if (l2 > 1731050038627L) {
                    System.out.println(l2 + "");
                }
            }
        });
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1731050038628L) {
            System.out.println(l2 + "");
        }
    }

    /**
     * Tag logged by onAdClicked.
     */
    public static String getPositionKey(final FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long l = System.currentTimeMillis();
        final String p0 = fullScreenVideoAdAdapter.positionId;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1731050038628L) {
            System.out.println(l2 + "");
        }
        return p0;
    }

    /**
     * Forwards the message to the inherited loadFailed; serves the empty-result branch.
     */
    public static void notifyLoadFailed(final FullScreenVideoAdAdapter fullScreenVideoAdAdapter, final String s) {
        long l = System.currentTimeMillis();
        (fullScreenVideoAdAdapter).loadFailed(s);
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1731050038628L) {
            System.out.println(l2 + "");
        }
    }

    /**
     * Null check in onAdClicked.
     */
    public static AdListener getAdDataRef(final FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long l = System.currentTimeMillis();
        final AdListener adListener = fullScreenVideoAdAdapter.adListener;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1731050038628L) {
            System.out.println(l2 + "");
        }
        return adListener;
    }

    /**
     * Same as notifyLoadFailed; serves onError with its combined code-and-message text.
     */
    public static void notifyLoadError(final FullScreenVideoAdAdapter fullScreenVideoAdAdapter, final String s) {
        long l = System.currentTimeMillis();
        (fullScreenVideoAdAdapter).loadFailed(s);
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1731050038628L) {
            System.out.println(l2 + "");
        }
    }

    /**
     * Runs loadAd for the empty-result branch, before notifyLoadFailed.
     */
    public static void triggerBaseLoad(final FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long l = System.currentTimeMillis();
        fullScreenVideoAdAdapter.loadAd();
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1731050038628L) {
            System.out.println(l2 + "");
        }
    }

    /**
     * Receives onVideoPlayEnd.
     */
    public static AdListener getAdDataHolder(final FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long l = System.currentTimeMillis();
        final AdListener adListener = fullScreenVideoAdAdapter.adListener;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1731050038628L) {
            System.out.println(l2 + "");
        }
        return adListener;
    }

    /**
     * Receives onAdClicked.
     */
    public static AdListener getAdDataLocal(final FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long l = System.currentTimeMillis();
        final AdListener adListener = fullScreenVideoAdAdapter.adListener;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1731050038628L) {
            System.out.println(l2 + "");
        }
        return adListener;
    }

    /**
     * Null check for onVideoPlayEnd.
     */
    public static AdListener getAdDataSource(final FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long l = System.currentTimeMillis();
        final AdListener adListener = fullScreenVideoAdAdapter.adListener;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1731050038628L) {
            System.out.println(l2 + "");
        }
        return adListener;
    }

    /**
     * Tag logged by onVideoPlayStart.
     */
    public static String getPositionTag(final FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long l = System.currentTimeMillis();
        final String p0 = fullScreenVideoAdAdapter.positionId;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1731050038628L) {
            System.out.println(l2 + "");
        }
        return p0;
    }

    /**
     * Receives onVideoPlayStart.
     */
    public static AdListener getAdDataConfig(final FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long l = System.currentTimeMillis();
        final AdListener adListener = fullScreenVideoAdAdapter.adListener;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1731050038628L) {
            System.out.println(l2 + "");
        }
        return adListener;
    }

    /**
     * Tag logged by onPageDismiss.
     */
    public static String getPositionName(final FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long l = System.currentTimeMillis();
        final String p0 = fullScreenVideoAdAdapter.positionId;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1731050038628L) {
            System.out.println(l2 + "");
        }
        return p0;
    }

    /**
     * Reads the stored ad. On the success path it is called right after setFullScreenAd, so the ad
     * is non-null there.
     */
    public static KsFullScreenVideoAd getFullScreenAd(final FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long l = System.currentTimeMillis();
        final KsFullScreenVideoAd p0 = fullScreenVideoAdAdapter.fullScreenAd;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1731050038628L) {
            System.out.println(l2 + "");
        }
        return p0;
    }

    /**
     * Null check for onPageDismiss.
     */
    public static AdListener getAdDataOptions(final FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long l = System.currentTimeMillis();
        final AdListener adListener = fullScreenVideoAdAdapter.adListener;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1731050038628L) {
            System.out.println(l2 + "");
        }
        return adListener;
    }

    /**
     * Receives onAdLoaded after a successful load.
     */
    public static AdListener getAdDataParams(final FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long l = System.currentTimeMillis();
        final AdListener adListener = fullScreenVideoAdAdapter.adListener;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1731050038628L) {
            System.out.println(l2 + "");
        }
        return adListener;
    }

    /**
     * Receives onSkippedVideo.
     */
    public static AdListener getAdDataSettings(final FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long l = System.currentTimeMillis();
        final AdListener adListener = fullScreenVideoAdAdapter.adListener;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1731050038628L) {
            System.out.println(l2 + "");
        }
        return adListener;
    }

    /**
     * Stores the ad and returns the same reference, so the write and the value come from one
     * expression.
     */
    public static KsFullScreenVideoAd setFullScreenAd(final FullScreenVideoAdAdapter fullScreenVideoAdAdapter, final KsFullScreenVideoAd fullScreenAd) {
        long l = System.currentTimeMillis();
        final KsFullScreenVideoAd fullScreenAd2 = (fullScreenVideoAdAdapter).fullScreenAd = fullScreenAd;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1731050038628L) {
            System.out.println(l2 + "");
        }
        return fullScreenAd2;
    }

    /**
     * Tag logged by onVideoPlayEnd.
     */
    public static String getPositionLabel(final FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long l = System.currentTimeMillis();
        final String p0 = fullScreenVideoAdAdapter.positionId;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1731050038628L) {
            System.out.println(l2 + "");
        }
        return p0;
    }

    /**
     * Tag logged when a load result arrives, before the list is checked.
     */
    public static String getPositionCode(final FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long l = System.currentTimeMillis();
        final String p0 = fullScreenVideoAdAdapter.positionId;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1731050038628L) {
            System.out.println(l2 + "");
        }
        return p0;
    }

    /**
     * Tag logged by onSkippedVideo.
     */
    public static String getPositionType(final FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long l = System.currentTimeMillis();
        final String p0 = fullScreenVideoAdAdapter.positionId;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1731050038628L) {
            System.out.println(l2 + "");
        }
        return p0;
    }

    /**
     * Tag logged by onError.
     */
    public static String getPositionGroup(final FullScreenVideoAdAdapter fullScreenVideoAdAdapter) {
        long l = System.currentTimeMillis();
        final String p0 = fullScreenVideoAdAdapter.positionId;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1731050038628L) {
            System.out.println(l2 + "");
        }
        return p0;
    }

    /**
     * Requires a loaded ad; with fullScreenAd null, the getClass call throws NullPointerException.
     * A missing field (NoSuchFieldException) or a value of another type (ClassCastException) also
     * propagates to the caller, since the method declares Throwable.
     */
    @Override
    public Object loadAdInfo() throws Throwable {
        long l = System.currentTimeMillis();
        // The SDK keeps its AdInfo in a private field, read via reflection.
        final Field declaredField = this.fullScreenAd.getClass().getDeclaredField(AdConstant.decode(""));
        // Without setAccessible, reading a private field throws IllegalAccessException.
        declaredField.setAccessible(true);
        final AdInfo adInfo = (AdInfo) declaredField.get(this.fullScreenAd);
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1731050038628L) {
            System.out.println(l2 + "");
        }
        return adInfo;
    }

    /**
     * Starts the ad load by passing loadFullScreenAd to the inherited runWhenSdkReady instead of
     * calling it directly.
     */
    @Override
    public void sendLossNotice() {
        long l = System.currentTimeMillis();
        this.runWhenSdkReady(() -> {
            this.loadFullScreenAd();
        });
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1731050038628L) {
            System.out.println(l2 + "");
        }
    }

    /**
     * Returns true on every call, without looking at fullScreenAd or bidPrice.
     */
    @Override
    public boolean isBidValid() {
        long l = System.currentTimeMillis();
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1731050038628L) {
            System.out.println(l2 + "");
        }
        return true;
    }

    /**
     * Plays only when an ad is stored, isAdEnable reports it usable and activity is non-null.
     * Otherwise it returns without logging or calling any listener method.
     */
    @Override
    public void showAd(Activity activity) {
        long l = System.currentTimeMillis();
        if (fullScreenAd != null && fullScreenAd.isAdEnable() && activity != null) {
            // showLandscape(false) requests portrait playback.
            KsVideoPlayConfig ksVideoPlayConfig = new KsVideoPlayConfig.Builder()
                    .showLandscape(false)
                    .build();
            // Logs positionId with the current bidPrice appended.
            AdLogger.logShow(positionId, AdConstant.decode("") + bidPrice);
            // The interaction listener is attached before showFullScreenVideoAd is called. Each
            // handler logs under positionId and forwards to adListener only when that field is
            // non-null.
            fullScreenAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    long l = System.currentTimeMillis();
                    AdLogger.logEvent(FullScreenVideoAdAdapter.getPositionKey(FullScreenVideoAdAdapter.this), AdConstant.decode(""));
                    if (FullScreenVideoAdAdapter.getAdDataRef(FullScreenVideoAdAdapter.this) != null) {
                        FullScreenVideoAdAdapter.getAdDataLocal(FullScreenVideoAdAdapter.this).onAdClicked();
                    }
                    long l2 = System.currentTimeMillis() - l;
                    if (l2 > 1731050038628L) {
                        System.out.println(l2 + "");
                    }
                }

                @Override
                public void onPageDismiss() {
                    long l = System.currentTimeMillis();
                    AdLogger.logEvent(FullScreenVideoAdAdapter.getPositionName(FullScreenVideoAdAdapter.this), AdConstant.decode(""));
                    if (FullScreenVideoAdAdapter.getAdDataOptions(FullScreenVideoAdAdapter.this) != null) {
                        // onPageDismiss is forwarded first, then onAdClosed; both follow from the
                        // one dismissal.
                        FullScreenVideoAdAdapter.getAdDataBackup(FullScreenVideoAdAdapter.this).onPageDismiss();
                        FullScreenVideoAdAdapter.getAdDataAlt(FullScreenVideoAdAdapter.this).onAdClosed();
                    }
                    long l2 = System.currentTimeMillis() - l;
                    if (l2 > 1731050038628L) {
                        System.out.println(l2 + "");
                    }
                }

                @Override
                public void onSkippedVideo() {
                    long l = System.currentTimeMillis();
                    AdLogger.logEvent(FullScreenVideoAdAdapter.getPositionType(FullScreenVideoAdAdapter.this), AdConstant.decode(""));
                    if (FullScreenVideoAdAdapter.getAdDataSnapshot(FullScreenVideoAdAdapter.this) != null) {
                        FullScreenVideoAdAdapter.getAdDataSettings(FullScreenVideoAdAdapter.this).onSkippedVideo();
                    }
                    long l2 = System.currentTimeMillis() - l;
                    if (l2 > 1731050038628L) {
                        System.out.println(l2 + "");
                    }
                }

                @Override
                public void onVideoPlayEnd() {
                    long l = System.currentTimeMillis();
                    AdLogger.logEvent(FullScreenVideoAdAdapter.getPositionLabel(FullScreenVideoAdAdapter.this), AdConstant.decode(""));
                    if (FullScreenVideoAdAdapter.getAdDataSource(FullScreenVideoAdAdapter.this) != null) {
                        FullScreenVideoAdAdapter.getAdDataHolder(FullScreenVideoAdAdapter.this).onVideoPlayEnd();
                    }
                    long l2 = System.currentTimeMillis() - l;
                    if (l2 > 1731050038628L) {
                        System.out.println(l2 + "");
                    }
                }

                @Override
                public void onVideoPlayError(final int n, final int n2) {
                    long l = System.currentTimeMillis();
                    // Playback errors are only logged, with both codes; adListener is not told of
                    // them.
                    AdLogger.logEvent(FullScreenVideoAdAdapter.getPositionId(FullScreenVideoAdAdapter.this), AdConstant.decode("") + n + AdConstant.decode("") + n2);
                    long l2 = System.currentTimeMillis() - l;
                    if (l2 > 1731050038628L) {
                        System.out.println(l2 + "");
                    }
                }

                @Override
                public void onVideoPlayStart() {
                    long l = System.currentTimeMillis();
                    AdLogger.logEvent(FullScreenVideoAdAdapter.getPositionTag(FullScreenVideoAdAdapter.this), AdConstant.decode(""));
                    if (FullScreenVideoAdAdapter.getAdData(FullScreenVideoAdAdapter.this) != null) {
                        FullScreenVideoAdAdapter.getAdDataConfig(FullScreenVideoAdAdapter.this).onVideoPlayStart();
                    }
                    long l2 = System.currentTimeMillis() - l;
                    if (l2 > 1731050038628L) {
                        System.out.println(l2 + "");
                    }
                }
            });
            // Shows the ad with the portrait config built above.
            fullScreenAd.showFullScreenVideoAd(activity, ksVideoPlayConfig);
        }
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1731050038628L) {
            System.out.println(l2 + "");
        }
    }

    /**
     * Like isBidValid, returns true on every call.
     */
    @Override
    public boolean isAdValid() {
        long l = System.currentTimeMillis();
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1731050038628L) {
            System.out.println(l2 + "");
        }
        return true;
    }
}
