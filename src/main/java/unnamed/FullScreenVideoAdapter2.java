/*
 * Loads, tracks and shows a full-screen video ad through the TTAdSdk ad manager on top of a
 * bidding loader. The load callback stores the returned ad and builds an interaction listener.
 * That listener forwards show, click, close, completion and skip events to the shared adListener
 * and to AdReporter, and showAd later reattaches it and plays the ad. The static accessors read or
 * write inherited and private fields so the anonymous callbacks can reach them through the outer
 * instance. A load error logs, destroys the loader and reports the failure through loadFailed.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import org.json.JSONObject;

/**
 * Holds the loaded ad and its listener between the asynchronous load callback and a later showAd
 * call.
 */
@Deprecated
public class FullScreenVideoAdapter2 extends CsjBiddingLoader {

    /**
     * Built in the load success callback and kept here so showAd can attach it again before
     * playing; null until a load succeeds.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;
    /**
     * Set only through setFullScreenAd in the load success callback; showAd does nothing while it
     * is null.
     */
    private TTFullScreenVideoAd fullScreenAd;

    /**
     * Passes every argument to the superclass unchanged; nothing is loaded until sendLossNotice
     * runs.
     */
    public FullScreenVideoAdapter2(Context context, AdRequestParams adParams, PositionConfigBean.PositionConfigItem positionId, AdListener adOptions, AdContainer statsListener, String adStrategy) {
        super(context, adParams, positionId, adOptions, statsListener, adStrategy);
    }

    @Override
    public String getBidPosition() {
        // Asks the SDK ad manager for a bidding token for the same slot that the load uses; the
        // boolean and the 8 are passed through as they stand.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 8);
    }


    /**
     * Passes the current fullScreenAd to parseJsonResult, which receives null if no load has
     * succeeded yet.
     */
    public JSONObject buildAdInfoJson() throws Throwable {
        return parseJsonResult(fullScreenAd);
    }

    @Override
    public Object fetchBidConfig() throws Throwable {
        return buildAdInfoJson();
    }

    @Override
    public void sendLossNotice() {
        // Starts an asynchronous full-screen video load with a new native loader and the slot from
        // buildAdSlot; results arrive only through this listener, so nothing is stored when the
        // method returns.
        createAdNative2().loadFullScreenVideoAd(buildAdSlot(), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Logs the slot name, scene, error code and message joined with decoded string
                // pieces.
                AdLogger.logError(getAdTagForError(FullScreenVideoAdapter2.this), toString() + StringDecoder.decode("") + getAdSlotId(FullScreenVideoAdapter2.this) + StringDecoder.decode("") + getAdSceneForReport(FullScreenVideoAdapter2.this) + StringDecoder.decode("") + code + StringDecoder.decode("") + message);
                // Destroys the loader before the failure is reported, so whatever loadFailed
                // notifies sees it already released.
                releaseAd(FullScreenVideoAdapter2.this);
                // The failure text is the code and message concatenated with a decoded piece
                // between them.
                notifyLoadFailed(FullScreenVideoAdapter2.this, code + StringDecoder.decode("") + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                AdLogger.logInfo(getAdTagForReport(FullScreenVideoAdapter2.this), toString() + StringDecoder.decode("") + getPlacement(FullScreenVideoAdapter2.this) + StringDecoder.decode("") + getAdSceneForShow(FullScreenVideoAdapter2.this));
                // The ad must be stored first, because every step below reads it back through
                // getFullScreenAd.
                setFullScreenAd(FullScreenVideoAdapter2.this, ttFullScreenVideoAd);
                // Hands the ad's media extra info to handleExtras before any listener is attached.
                handleExtras(getFullScreenAd(FullScreenVideoAdapter2.this).getMediaExtraInfo());

                getFullScreenAd(FullScreenVideoAdapter2.this).setDownloadListener(new AdDownloadListener(FullScreenVideoAdapter2.this));
                // A new listener is created on each successful load and kept in the field, so a
                // second load replaces both the ad and its listener.
                setInteractionListener(FullScreenVideoAdapter2.this, new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        AdLogger.logInfo(getAdTagForSkipVideo(FullScreenVideoAdapter2.this), StringDecoder.decode("") + getAdRequestId(FullScreenVideoAdapter2.this) + StringDecoder.decode("") + getAdPosition(FullScreenVideoAdapter2.this));
                        // getAdListenerForVideo and getAdListenerForError both return adListener,
                        // so the null check guards the call; the other callbacks pair differently
                        // named getters of that same field in the same way.
                        if (getAdListenerForVideo(FullScreenVideoAdapter2.this) != null) getAdListenerForError(FullScreenVideoAdapter2.this).onAdShowStats();
                        // The show report carries the container's ad token, or an empty string
                        // when there is no container.
                        AdReporter.getInstance(getAppInstance(FullScreenVideoAdapter2.this)).reportShow(getStatsListenerForAd(FullScreenVideoAdapter2.this) != null ? getStatsListener(FullScreenVideoAdapter2.this).getAdToken() : "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        AdLogger.logInfo(getAdTagForLoad(FullScreenVideoAdapter2.this), StringDecoder.decode(""));
                        if (getAdListenerForPlay(FullScreenVideoAdapter2.this) != null) getAdListenerForClick(FullScreenVideoAdapter2.this).onAdClicked();
                    }

                    @Override
                    public void onAdClose() {
                        AdLogger.logInfo(getAdTagForClose(FullScreenVideoAdapter2.this), StringDecoder.decode(""));
                        // Both the close notice and onAdClosed go to adListener, since
                        // getAdListenerForCache and getAdStrategy read that field; with no
                        // listener, neither runs.
                        if (getAdListenerForDownload(FullScreenVideoAdapter2.this) != null) {
                            getAdListenerForCache(FullScreenVideoAdapter2.this).notifyClose();
                            getAdStrategy(FullScreenVideoAdapter2.this).onAdClosed();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        AdLogger.logInfo(getAdTag(FullScreenVideoAdapter2.this), StringDecoder.decode(""));
                        if (getAdListenerForVideoComplete(FullScreenVideoAdapter2.this) != null) getAdOptions(FullScreenVideoAdapter2.this).onVideoComplete();
                        // Completion is reported to AdReporter whether or not a listener exists,
                        // unlike the listener call above it.
                        AdReporter.getInstance(getApplication(FullScreenVideoAdapter2.this)).reportComplete();
                    }

                    @Override
                    public void onSkippedVideo() {
                        AdLogger.logInfo(getAdTagForSkip(FullScreenVideoAdapter2.this), StringDecoder.decode(""));
                        if (getAdListenerForShow(FullScreenVideoAdapter2.this) != null) getAdListenerForAction(FullScreenVideoAdapter2.this).onSkippedVideo();
                    }
                });
                // Attaches the listener now; showAd sets the same listener again just before
                // playing.
                getFullScreenAd(FullScreenVideoAdapter2.this).setFullScreenVideoAdInteractionListener(getInteractionListener(FullScreenVideoAdapter2.this));
                // Loaded is signalled only after the ad is stored and its listener attached, so a
                // listener that calls showAd from here finds the ad ready.
                if (getAdLoadedListener(FullScreenVideoAdapter2.this) != null) getAdListenerForReady(FullScreenVideoAdapter2.this).onAdLoaded();
            }

            @Override
            public void onFullScreenVideoCached() {
                // Caching is only logged; the overload below that receives the ad does nothing.
                AdLogger.logInfo(getAdTagForComplete(FullScreenVideoAdapter2.this), toString() + StringDecoder.decode(""));
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }
        });
    }


    @Override
    public boolean isReady() {
        // Reports ready whether or not a load has finished; showAd does its own check for a stored
        // ad.
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        // Returns without effect when no ad has loaded or no activity is given.
        if (fullScreenAd != null && activity != null) {
            // Reattaches the stored listener so playback events reach adListener.
            fullScreenAd.setFullScreenVideoAdInteractionListener(interactionListener);
            fullScreenAd.showFullScreenVideoAd(activity);
        }
    }
    /**
     * The static accessors below let the anonymous callbacks reach instance fields; several names
     * share one field: every AdListener getter returns adListener, every tag getter returns adTag,
     * and getAdSceneForReport, getAdSceneForShow and getAdPosition return adScene.
     */
    public static String getAdSceneForReport(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        return fullScreenVideoAdapter2.adScene;
    }

    /**
     * Returns the value just assigned, as setInteractionListener also does.
     */
    public static TTFullScreenVideoAd setFullScreenAd(FullScreenVideoAdapter2 fullScreenVideoAdapter2, TTFullScreenVideoAd tTFullScreenVideoAd) {
        return fullScreenVideoAdapter2.fullScreenAd = tTFullScreenVideoAd;
    }

    public static AdListener getAdListenerForReady(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        return fullScreenVideoAdapter2.adListener;
    }

    public static String getAdTagForClose(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        return fullScreenVideoAdapter2.adTag;
    }

    public static AdListener getAdListenerForCache(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        return fullScreenVideoAdapter2.adListener;
    }

    /**
     * getStatsListener and getStatsListenerForAd both return adContainer; onAdShow checks one and
     * reads the other.
     */
    public static AdContainer getStatsListener(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        return fullScreenVideoAdapter2.adContainer;
    }

    /**
     * getPlacement, getAdRequestId and getAdSlotId all return adSlotName.
     */
    public static String getPlacement(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        return fullScreenVideoAdapter2.adSlotName;
    }

    public static String getAdRequestId(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        return fullScreenVideoAdapter2.adSlotName;
    }

    public static AdListener getAdListenerForAction(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        return fullScreenVideoAdapter2.adListener;
    }

    public static String getAdTag(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        return fullScreenVideoAdapter2.adTag;
    }

    /**
     * Forwards the failure text to the inherited loadFailed.
     */
    public static void notifyLoadFailed(FullScreenVideoAdapter2 fullScreenVideoAdapter2, String string) {
        fullScreenVideoAdapter2.loadFailed(string);
    }

    public static String getAdSlotId(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        return fullScreenVideoAdapter2.adSlotName;
    }

    public static AdContainer getStatsListenerForAd(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        return fullScreenVideoAdapter2.adContainer;
    }

    public static String getAdTagForReport(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        return fullScreenVideoAdapter2.adTag;
    }

    /**
     * getAppInstance and getApplication both return appContext, which is passed to
     * AdReporter.getInstance.
     */
    public static Application getAppInstance(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        return fullScreenVideoAdapter2.appContext;
    }

    public static String getAdTagForSkip(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        return fullScreenVideoAdapter2.adTag;
    }

    public static TTFullScreenVideoAd getFullScreenAd(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        return fullScreenVideoAdapter2.fullScreenAd;
    }

    public static Application getApplication(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        return fullScreenVideoAdapter2.appContext;
    }

    public static String getAdTagForComplete(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        return fullScreenVideoAdapter2.adTag;
    }

    public static AdListener getAdListenerForClick(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        return fullScreenVideoAdapter2.adListener;
    }

    public static AdListener getAdListenerForDownload(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        return fullScreenVideoAdapter2.adListener;
    }

    public static AdListener getAdListenerForError(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        return fullScreenVideoAdapter2.adListener;
    }

    public static String getAdTagForError(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        return fullScreenVideoAdapter2.adTag;
    }

    public static AdListener getAdListenerForShow(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        return fullScreenVideoAdapter2.adListener;
    }

    public static String getAdTagForSkipVideo(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        return fullScreenVideoAdapter2.adTag;
    }

    public static AdListener getAdListenerForVideoComplete(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        return fullScreenVideoAdapter2.adListener;
    }

    public static String getAdSceneForShow(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        return fullScreenVideoAdapter2.adScene;
    }

    public static String getAdTagForLoad(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        return fullScreenVideoAdapter2.adTag;
    }

    public static AdListener getAdListenerForPlay(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        return fullScreenVideoAdapter2.adListener;
    }

    public static AdListener getAdLoadedListener(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        return fullScreenVideoAdapter2.adListener;
    }

    public static String getAdPosition(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        return fullScreenVideoAdapter2.adScene;
    }

    public static AdListener getAdOptions(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        return fullScreenVideoAdapter2.adListener;
    }

    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener setInteractionListener(FullScreenVideoAdapter2 fullScreenVideoAdapter2, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreenVideoAdInteractionListener) {
        return fullScreenVideoAdapter2.interactionListener = fullScreenVideoAdInteractionListener;
    }

    public static AdListener getAdStrategy(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        return fullScreenVideoAdapter2.adListener;
    }

    /**
     * Used by the load error path to destroy the loader before the failure is reported.
     */
    public static void releaseAd(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        fullScreenVideoAdapter2.destroy();
    }

    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener getInteractionListener(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        return fullScreenVideoAdapter2.interactionListener;
    }

    public static AdListener getAdListenerForVideo(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        return fullScreenVideoAdapter2.adListener;
    }
}
