/*
 * Adapts a Kuaishou SDK interstitial ad to the BaseBiddingAd lifecycle: sendLossNotice queues
 * requestAd through runWhenSdkReady, and requestAd asks the SDK load manager for ads. When ads
 * arrive, the load callback keeps the first one and builds an interaction listener for it. The
 * stored ad and listener are shared state: showAd later reads them to display the ad on an
 * Activity, and loadAdInfo reads the ad by reflection to expose its first AdInfo. SDK errors and
 * empty results call retryLoad and then loadFailed, while show, click, skip and dismiss events go
 * to adListener when it is non-null. The static accessors at the end each read or write one field
 * for the anonymous callbacks.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Kuaishou interstitial adapter that requests and shows interstitial ads.
 */
public class InterstitialAdapter extends BaseBiddingAd {

    /**
     * Null until onInterstitialAdLoad stores the first ad of a successful load, and replaced on
     * every later successful load. showAd checks it for null, but loadAdInfo dereferences it
     * directly.
     */
    private KsInterstitialAd interstitialAd;
    /**
     * Built anew on each successful load and attached to the ad at once; showAd attaches it again
     * before displaying.
     */
    private KsInterstitialAd.AdInteractionListener interactionListener;
    /**
     * Identifier used as the log prefix for all ad events.
     */
    public String logPrefix = StringDecoder.decode("");

    /**
     * Sets no state of its own; every argument, sdkKey included, goes to BaseBiddingAd, so the ad
     * and listener fields stay null until a load succeeds.
     */
    public InterstitialAdapter(Context context, AdRequestParams adRequestParams, PositionConfigBean.PositionConfigItem positionConfigItem,
                               AdListener adListener, AdContainer adContainer, String sdkKey) {
        super(context, adRequestParams, positionConfigItem, adListener, adContainer, sdkKey);
    }

    /**
     * Returns AdSourceType.INTERACTION on every call; it depends on no field, so it is correct
     * before any ad loads.
     */
    @Override
    public AdSourceType getAdSourceType() {
        long start = System.currentTimeMillis();
        AdSourceType result = AdSourceType.INTERACTION;
        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1731050038635L)
            System.out.println(costTime + "");
        return result;
    }

    /**
     * Requires a loaded ad: with interstitialAd still null, getClass throws NullPointerException,
     * and a missing field makes getDeclaredField throw NoSuchFieldException, which passes out
     * through the declared Throwable. When an ad is loaded, the result is the first AdInfo of its
     * template, or null if the template is null or its list is empty.
     */
    @Override
    public Object loadAdInfo() throws Throwable {
        long start = System.currentTimeMillis();
        // Reads the ad template from a private field of the SDK's ad object.
        java.lang.reflect.Field field = interstitialAd.getClass().getDeclaredField(StringDecoder.decode(""));
        // Needed because the field is not accessible from this class; without it, field.get throws
        // IllegalAccessException.
        field.setAccessible(true);
        AdTemplate adTemplate = (AdTemplate) field.get(interstitialAd);
        AdInfo result = null;
        // The size check guards get(0). Example: an empty adInfoList skips the branch and the
        // method returns null instead of throwing IndexOutOfBoundsException.
        if (adTemplate != null && adTemplate.adInfoList.size() > 0) {
            result = adTemplate.adInfoList.get(0);
        }
        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1731050038635L)
            System.out.println(costTime + "");
        return result;
    }

    /**
     * Starts a new ad request rather than only reporting: requestAd is wrapped so it runs only
     * once runWhenSdkReady decides the SDK can take calls, and this method returns without waiting
     * for the load.
     */
    @Override
    public void sendLossNotice() {
        long start = System.currentTimeMillis();
        runWhenSdkReady(() -> {
            requestAd();
        });
        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1731050038635L)
            System.out.println(costTime + "");
    }

    /**
     * Returns true unconditionally; no bid data is inspected.
     */
    @Override
    public boolean isBidValid() {
        long start = System.currentTimeMillis();
        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1731050038635L)
            System.out.println(costTime + "");
        return true;
    }

    /**
     * Each call issues a new SDK request, and its callbacks run asynchronously after this method
     * returns. A successful load overwrites interstitialAd and interactionListener, so a second
     * request can replace an ad that has not been shown yet.
     */
    private void requestAd() {
        long start = System.currentTimeMillis();
        // The scene is built from the base class builder, which supplies the placement details;
        // nothing in this class adjusts it.
        KsScene scene = buildSceneBuilder().build();
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int code, String msg) {
                long start = System.currentTimeMillis();
                AdLogger.logError(InterstitialAdapter.getPositionName(InterstitialAdapter.this), logPrefix + StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                InterstitialAdapter.reloadAdOnError(InterstitialAdapter.this);
                InterstitialAdapter.reportLoadError(InterstitialAdapter.this, code + StringDecoder.decode("") + msg);
                long costTime = System.currentTimeMillis() - start;
                if (costTime > 1731050038635L)
                    System.out.println(costTime + "");
            }

            // Only logs how many ads the SDK says it returned; no state changes here, and the ads
            // themselves come later through onInterstitialAdLoad.
            @Override
            public void onRequestResult(int adNumber) {
                long start = System.currentTimeMillis();
                AdLogger.logInfo(InterstitialAdapter.getUnitNameAlt(InterstitialAdapter.this), logPrefix + StringDecoder.decode("") + adNumber);
                long costTime = System.currentTimeMillis() - start;
                if (costTime > 1731050038635L)
                    System.out.println(costTime + "");
            }

            // The list is marked nullable, so both null and empty are treated as a failed load.
            // Otherwise, only index 0 is kept, and any further ads in the list are dropped.
            @Override
            public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> adList) {
                long start = System.currentTimeMillis();
                AdLogger.logInfo(InterstitialAdapter.getUnitDesc(InterstitialAdapter.this), logPrefix + StringDecoder.decode("") + adList);
                // Same order as onError: retryLoad first, then loadFailed, and the early return
                // keeps the empty path from touching adList.get(0).
                if (adList == null || adList.size() == 0) {
                    InterstitialAdapter.reloadAdOnEmpty(InterstitialAdapter.this);
                    InterstitialAdapter.reportEmptyError(InterstitialAdapter.this, StringDecoder.decode(""));
                    long costTime = System.currentTimeMillis() - start;
                    if (costTime > 1731050038635L)
                        System.out.println(costTime + "");
                    return;
                }
                // Must come before the next line, which reads the ad back through
                // getInterstitialAd to fetch its media extra info.
                InterstitialAdapter.setInterstitialAd(InterstitialAdapter.this, adList.get(0));
                // Passes the SDK ad's media extra info to the base class handler before any
                // listener is attached.
                handleRewardCallback(InterstitialAdapter.getInterstitialAd(InterstitialAdapter.this).getMediaExtraInfo());
                // The listener below is stored in interactionListener so that showAd can attach
                // the same instance again. Each callback logs under unitId, and some of them also
                // forward to adListener.
                InterstitialAdapter.setInteractionListener(InterstitialAdapter.this, new KsInterstitialAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        long start = System.currentTimeMillis();
                        AdLogger.logInfo(InterstitialAdapter.getUnitName(InterstitialAdapter.this), logPrefix + StringDecoder.decode(""));
                        // getConfigRef and getConfigAlt both return adListener, so the null check
                        // covers the call that follows. The same pairing of two accessors appears
                        // in every forwarding callback below.
                        if (InterstitialAdapter.getConfigRef(InterstitialAdapter.this) != null) {
                            InterstitialAdapter.getConfigAlt(InterstitialAdapter.this).onAdClicked();
                        }
                        long costTime = System.currentTimeMillis() - start;
                        if (costTime > 1731050038635L)
                            System.out.println(costTime + "");
                    }

                    // Only logs; the close notification to adListener is sent from onPageDismiss
                    // instead.
                    @Override
                    public void onAdClosed() {
                        long start = System.currentTimeMillis();
                        AdLogger.logInfo(InterstitialAdapter.getUnitKey(InterstitialAdapter.this), logPrefix + StringDecoder.decode(""));
                        long costTime = System.currentTimeMillis() - start;
                        if (costTime > 1731050038635L)
                            System.out.println(costTime + "");
                    }

                    // Forwards the SDK show event as adListener.onAdShowed when a listener is
                    // present.
                    @Override
                    public void onAdShow() {
                        long start = System.currentTimeMillis();
                        AdLogger.logInfo(InterstitialAdapter.getUnitId(InterstitialAdapter.this), logPrefix + StringDecoder.decode(""));
                        if (InterstitialAdapter.getConfigExtra(InterstitialAdapter.this) != null) {
                            InterstitialAdapter.getConfigPlain(InterstitialAdapter.this).onAdShowed();
                        }
                        long costTime = System.currentTimeMillis() - start;
                        if (costTime > 1731050038635L)
                            System.out.println(costTime + "");
                    }

                    // Maps the page being dismissed to adListener.onAdClosed, the only close
                    // signal this adapter sends.
                    @Override
                    public void onPageDismiss() {
                        long start = System.currentTimeMillis();
                        AdLogger.logInfo(InterstitialAdapter.getUnitTitle(InterstitialAdapter.this), logPrefix + StringDecoder.decode(""));
                        if (InterstitialAdapter.getConfigFallback(InterstitialAdapter.this) != null) {
                            InterstitialAdapter.getConfig(InterstitialAdapter.this).onAdClosed();
                        }
                        long costTime = System.currentTimeMillis() - start;
                        if (costTime > 1731050038635L)
                            System.out.println(costTime + "");
                    }

                    // Forwards a skip as adListener.onSkippedVideo; no other state changes.
                    @Override
                    public void onSkippedAd() {
                        long start = System.currentTimeMillis();
                        AdLogger.logInfo(InterstitialAdapter.getUnitCode(InterstitialAdapter.this), logPrefix + StringDecoder.decode(""));
                        if (InterstitialAdapter.getPositionConfig(InterstitialAdapter.this) != null) {
                            InterstitialAdapter.getConfigBase(InterstitialAdapter.this).onSkippedVideo();
                        }
                        long costTime = System.currentTimeMillis() - start;
                        if (costTime > 1731050038635L)
                            System.out.println(costTime + "");
                    }

                    // Video start, end and error events are only logged; adListener hears none of
                    // them, so a playback error here does not reach loadFailed.
                    @Override
                    public void onVideoPlayEnd() {
                        long start = System.currentTimeMillis();
                        AdLogger.logInfo(InterstitialAdapter.getUnitSummary(InterstitialAdapter.this), logPrefix + StringDecoder.decode(""));
                        long costTime = System.currentTimeMillis() - start;
                        if (costTime > 1731050038635L)
                            System.out.println(costTime + "");
                    }

                    @Override
                    public void onVideoPlayError(int code, int extra) {
                        long start = System.currentTimeMillis();
                        AdLogger.logInfo(InterstitialAdapter.getUnitTag(InterstitialAdapter.this), logPrefix + StringDecoder.decode("") + code + StringDecoder.decode("") + extra);
                        long costTime = System.currentTimeMillis() - start;
                        if (costTime > 1731050038635L)
                            System.out.println(costTime + "");
                    }

                    @Override
                    public void onVideoPlayStart() {
                        long start = System.currentTimeMillis();
                        AdLogger.logInfo(InterstitialAdapter.getUnitLabel(InterstitialAdapter.this), logPrefix + StringDecoder.decode(""));
                        long costTime = System.currentTimeMillis() - start;
                        if (costTime > 1731050038635L)
                            System.out.println(costTime + "");
                    }
                });
                // Attaches the listener just built; it reads both values through the accessors,
                // which return the fields set above.
                InterstitialAdapter.getInterstitialAd(InterstitialAdapter.this).setAdInteractionListener(InterstitialAdapter.getInteractionListener(InterstitialAdapter.this));
                // onAdLoaded is sent last, after the ad and its listener are in place, so a
                // listener that calls showAd in response finds interstitialAd non-null.
                if (InterstitialAdapter.getConfigHolder(InterstitialAdapter.this) != null) {
                    InterstitialAdapter.getConfigSource(InterstitialAdapter.this).onAdLoaded();
                }
                long costTime = System.currentTimeMillis() - start;
                if (costTime > 1731050038635L)
                    System.out.println(costTime + "");
            }
        });
        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1731050038635L)
            System.out.println(costTime + "");
    }

    /**
     * Does nothing without a loaded ad or an Activity. Otherwise, it builds a default play config,
     * reattaches interactionListener, sets the sound mode, and hands display to the SDK.
     */
    @Override
    public void showAd(Activity activity) {
        long start = System.currentTimeMillis();
        // Both early exits end silently; adListener is not told that the show did not happen.
        if (interstitialAd == null || activity == null) {
            long costTime = System.currentTimeMillis() - start;
            if (costTime > 1731050038635L)
                System.out.println(costTime + "");
            return;
        }
        AdLogger.logDebug(unitId, StringDecoder.decode("") + adTag);
        KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder().build();
        // Reattaches the listener stored at load time, so the ad displays with the same callbacks
        // even if the SDK ad's listener was changed in between.
        interstitialAd.setAdInteractionListener(interactionListener);
        // A videoSoundMode of 0 leaves the SDK default untouched. For any other value, sound is
        // enabled unless the mode is 1: for example, a mode of 1 gives setVideoSoundEnable(false),
        // and a mode of 2 gives true.
        if (videoSoundMode != 0) {
            videoPlayConfig.setVideoSoundEnable(videoSoundMode != 1);
        }
        interstitialAd.showInterstitialAd(activity, videoPlayConfig);
        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1731050038635L)
            System.out.println(costTime + "");
    }

    /**
     * This accessor and the nine like it that follow all return the same adListener field, with no
     * copy or null check; the callbacks call them with InterstitialAdapter.this.
     */
    public static AdListener getConfig(InterstitialAdapter tmpThis) {
        long start = System.currentTimeMillis();
        AdListener result = tmpThis.adListener;
        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1731050038636L)
            System.out.println(costTime + "");
        return result;
    }

    public static AdListener getConfigAlt(InterstitialAdapter tmpThis) {
        long start = System.currentTimeMillis();
        AdListener result = tmpThis.adListener;
        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1731050038636L)
            System.out.println(costTime + "");
        return result;
    }

    public static AdListener getConfigPlain(InterstitialAdapter tmpThis) {
        long start = System.currentTimeMillis();
        AdListener result = tmpThis.adListener;
        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1731050038636L)
            System.out.println(costTime + "");
        return result;
    }

    public static AdListener getConfigBase(InterstitialAdapter tmpThis) {
        long start = System.currentTimeMillis();
        AdListener result = tmpThis.adListener;
        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1731050038636L)
            System.out.println(costTime + "");
        return result;
    }

    public static AdListener getConfigRef(InterstitialAdapter tmpThis) {
        long start = System.currentTimeMillis();
        AdListener result = tmpThis.adListener;
        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1731050038636L)
            System.out.println(costTime + "");
        return result;
    }

    public static AdListener getConfigHolder(InterstitialAdapter tmpThis) {
        long start = System.currentTimeMillis();
        AdListener result = tmpThis.adListener;
        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1731050038636L)
            System.out.println(costTime + "");
        return result;
    }

    public static AdListener getConfigSource(InterstitialAdapter tmpThis) {
        long start = System.currentTimeMillis();
        AdListener result = tmpThis.adListener;
        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1731050038636L)
            System.out.println(costTime + "");
        return result;
    }

    public static AdListener getConfigExtra(InterstitialAdapter tmpThis) {
        long start = System.currentTimeMillis();
        AdListener result = tmpThis.adListener;
        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1731050038636L)
            System.out.println(costTime + "");
        return result;
    }

    public static AdListener getConfigFallback(InterstitialAdapter tmpThis) {
        long start = System.currentTimeMillis();
        AdListener result = tmpThis.adListener;
        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1731050038636L)
            System.out.println(costTime + "");
        return result;
    }

    public static AdListener getPositionConfig(InterstitialAdapter tmpThis) {
        long start = System.currentTimeMillis();
        AdListener result = tmpThis.adListener;
        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1731050038636L)
            System.out.println(costTime + "");
        return result;
    }

    /**
     * Stores the ad and returns the same value, so a call can be used as an expression; it has no
     * other effect.
     */
    public static KsInterstitialAd setInterstitialAd(InterstitialAdapter tmpThis, KsInterstitialAd value) {
        long start = System.currentTimeMillis();
        tmpThis.interstitialAd = value;
        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1731050038636L)
            System.out.println(costTime + "");
        return value;
    }

    /**
     * Returns the current field value, which may be null before any successful load.
     */
    public static KsInterstitialAd getInterstitialAd(InterstitialAdapter tmpThis) {
        long start = System.currentTimeMillis();
        KsInterstitialAd result = tmpThis.interstitialAd;
        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1731050038636L)
            System.out.println(costTime + "");
        return result;
    }

    /**
     * Stores the listener and returns it unchanged; it does not attach it to the ad, which happens
     * separately.
     */
    public static KsInterstitialAd.AdInteractionListener setInteractionListener(InterstitialAdapter tmpThis, KsInterstitialAd.AdInteractionListener value) {
        long start = System.currentTimeMillis();
        tmpThis.interactionListener = value;
        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1731050038636L)
            System.out.println(costTime + "");
        return value;
    }

    /**
     * Returns whatever listener the last successful load stored, or null before any load.
     */
    public static KsInterstitialAd.AdInteractionListener getInteractionListener(InterstitialAdapter tmpThis) {
        long start = System.currentTimeMillis();
        KsInterstitialAd.AdInteractionListener result = tmpThis.interactionListener;
        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1731050038636L)
            System.out.println(costTime + "");
        return result;
    }

    /**
     * This getter and the ten after it all return the same unitId field; the callbacks use them as
     * the log tag.
     */
    public static String getUnitKey(InterstitialAdapter tmpThis) {
        long start = System.currentTimeMillis();
        String result = tmpThis.unitId;
        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1731050038636L)
            System.out.println(costTime + "");
        return result;
    }

    public static String getUnitId(InterstitialAdapter tmpThis) {
        long start = System.currentTimeMillis();
        String result = tmpThis.unitId;
        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1731050038636L)
            System.out.println(costTime + "");
        return result;
    }

    public static String getUnitCode(InterstitialAdapter tmpThis) {
        long start = System.currentTimeMillis();
        String result = tmpThis.unitId;
        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1731050038636L)
            System.out.println(costTime + "");
        return result;
    }

    public static String getUnitName(InterstitialAdapter tmpThis) {
        long start = System.currentTimeMillis();
        String result = tmpThis.unitId;
        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1731050038636L)
            System.out.println(costTime + "");
        return result;
    }

    public static String getUnitTitle(InterstitialAdapter tmpThis) {
        long start = System.currentTimeMillis();
        String result = tmpThis.unitId;
        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1731050038636L)
            System.out.println(costTime + "");
        return result;
    }

    public static String getPositionName(InterstitialAdapter tmpThis) {
        long start = System.currentTimeMillis();
        String result = tmpThis.unitId;
        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1731050038636L)
            System.out.println(costTime + "");
        return result;
    }

    public static String getUnitNameAlt(InterstitialAdapter tmpThis) {
        long start = System.currentTimeMillis();
        String result = tmpThis.unitId;
        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1731050038636L)
            System.out.println(costTime + "");
        return result;
    }

    public static String getUnitSummary(InterstitialAdapter tmpThis) {
        long start = System.currentTimeMillis();
        String result = tmpThis.unitId;
        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1731050038636L)
            System.out.println(costTime + "");
        return result;
    }

    public static String getUnitDesc(InterstitialAdapter tmpThis) {
        long start = System.currentTimeMillis();
        String result = tmpThis.unitId;
        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1731050038636L)
            System.out.println(costTime + "");
        return result;
    }

    public static String getUnitLabel(InterstitialAdapter tmpThis) {
        long start = System.currentTimeMillis();
        String result = tmpThis.unitId;
        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1731050038636L)
            System.out.println(costTime + "");
        return result;
    }

    public static String getUnitTag(InterstitialAdapter tmpThis) {
        long start = System.currentTimeMillis();
        String result = tmpThis.unitId;
        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1731050038636L)
            System.out.println(costTime + "");
        return result;
    }

    /**
     * Delegates to the base class retryLoad; the empty-result path calls it before
     * reportEmptyError.
     */
    public static void reloadAdOnEmpty(InterstitialAdapter tmpThis) {
        long start = System.currentTimeMillis();
        tmpThis.retryLoad();
        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1731050038636L)
            System.out.println(costTime + "");
    }

    /**
     * Reports an empty load through loadFailed with the given message; its behavior matches
     * reportLoadError.
     */
    public static void reportEmptyError(InterstitialAdapter tmpThis, String message) {
        long start = System.currentTimeMillis();
        tmpThis.loadFailed(message);
        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1731050038636L)
            System.out.println(costTime + "");
    }

    /**
     * Reports an SDK error through loadFailed, passing the code and message text built in onError.
     */
    public static void reportLoadError(InterstitialAdapter tmpThis, String message) {
        long start = System.currentTimeMillis();
        tmpThis.loadFailed(message);
        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1731050038636L)
            System.out.println(costTime + "");
    }

    /**
     * Delegates to retryLoad for the SDK error path; onError calls it before reportLoadError.
     */
    public static void reloadAdOnError(InterstitialAdapter tmpThis) {
        long start = System.currentTimeMillis();
        tmpThis.retryLoad();
        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1731050038636L)
            System.out.println(costTime + "");
    }
}
