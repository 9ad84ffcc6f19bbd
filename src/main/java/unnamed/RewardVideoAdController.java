/*
 * Loads a reward video through the TTAdSdk reward video API, keeps the loaded TTRewardVideoAd and
 * its interaction listener in fields, and plays the ad on an Activity later. sendLossNotice starts
 * the load; its success callback stores the ad, builds the interaction listener, attaches it and
 * reports onAdLoaded, and showAd then reattaches that listener, marks the cache entry shown and
 * plays the ad. Playback events go to the shared adCallback, the adConfig record, AdManager2's
 * cache and AdReporter, and a rewardFired flag lets only one onReward through. The static
 * accessors let the anonymous listeners reach inherited and private fields, and several
 * differently named accessors read the same field.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 穿山甲激励视频广告控制器
 */
public class RewardVideoAdController extends CsjBiddingLoader {

    /**
     * Stays null until onRewardVideoAdLoad stores the loaded ad, so showAd does nothing and
     * onVideoError skips its expiry check before a load has succeeded.
     */
    private TTRewardVideoAd rewardVideoAd;
    /**
     * Built inside onRewardVideoAdLoad and kept here so that showAd can reattach the same listener
     * to the ad right before it plays.
     */
    private TTRewardVideoAd.RewardAdInteractionListener rewardListener;

    /** 发奖幂等标记，防止 onRewardArrived 重复回调 */
    private final AtomicBoolean rewardFired = new AtomicBoolean(false);

    /**
     * Cache entry key for this controller, passed to AdManager2 to mark the ad shown in showAd and
     * to drop the entry in onAdShow and onVideoError.
     */
    private String cacheKey;
    /**
     * Tag list passed together with cacheKey to AdManager2.markShown; the constructor puts exactly
     * one decoded tag into it.
     */
    private ArrayList<String> tagList;

    /**
     * Passes every argument to the bidding base class first, because the cache key below reads the
     * position type from configItem and relies on the base state being set up.
     */
    public RewardVideoAdController(Context context,
                                   AdRequestParams adPlatform,
                                   PositionConfigBean.PositionConfigItem configItem,
                                   AdListener adCallback2,
                                   AdContainer adContainer,
                                   String adSlotId) {
        super(context, adPlatform, configItem, adCallback2, adContainer, adSlotId);
        // Joins a decoded prefix, the position type from the config item and this instance's
        // hashCode, so two controllers for the same position type get separate keys unless their
        // hash codes collide.
        this.cacheKey = StringDecoder.decode("") + configItem.getAdPositionType() + hashCode();
        this.tagList = new ArrayList<>();
        // This single decoded tag is the only entry showAd ever passes in tagList.
        this.tagList.add(StringDecoder.decode(""));
    }

    /**
     * Gets the bidding token from the TTAdSdk ad manager for the slot that buildAdSlot describes,
     * passing a fixed true flag and the value 7, and returns it unchanged.
     */
    @Override
    public String getBidPosition() {
        long startMillis = System.currentTimeMillis();
        String biddingToken = TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 7);
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
        return biddingToken;
    }

    /**
     * Returns the loaded ad as JSON by way of getAdJson, so its result depends on whether
     * onRewardVideoAdLoad has already stored an ad.
     */
    @Override
    public Object fetchBidConfig() throws Throwable {
        long startMillis = System.currentTimeMillis();
        JSONObject adJson = getAdJson();
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
        return adJson;
    }

    /**
     * Starts a reward video load on the native loader from createAdNative2, using the slot from
     * buildAdSlot. The method returns at once, and the outcome arrives later through onError or
     * onRewardVideoAdLoad in the listener below.
     */
    @Override
    public void sendLossNotice() {
        long startMillis = System.currentTimeMillis();
        createAdNative2().loadRewardVideoAd(buildAdSlot(), new TTAdNative.RewardVideoAdListener() {
            // Load failure: logs the slot, position, current error text, code and message, then
            // calls retryLoad and loadFailed in that order.
            @Override
            public void onError(int errorCode, String errorMsg) {
                long startMillis = System.currentTimeMillis();
                Logger2.error(getSlotIdForVideoError(RewardVideoAdController.this),
                        RewardVideoAdController.this.getClass().getSimpleName() + StringDecoder.decode("") +
                                getAdPosition(RewardVideoAdController.this) + StringDecoder.decode("") + getErrorMessageForLog(RewardVideoAdController.this) + StringDecoder.decode("") +
                                errorCode + StringDecoder.decode("") + errorMsg);
                // Calls retryLoad on this controller before the failure is recorded, so any retry
                // starts before loadFailed runs.
                triggerReload(RewardVideoAdController.this);
                // Passes loadFailed a text made of the code, a decoded separator and the SDK
                // message; for code 40006 and message "x" that is "40006", the separator, then
                // "x".
                applyLoadError(RewardVideoAdController.this, errorCode + StringDecoder.decode("") + errorMsg);
                long elapsed = System.currentTimeMillis() - startMillis;
                if (elapsed > 1731050038184L) {
                    System.out.println(elapsed + "");
                }
            }

            // Load success: stores the ad, handles its extras, attaches download and interaction
            // listeners, and only after that tells adCallback the ad is loaded.
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd rewardVideoAd) {
                long startMillis = System.currentTimeMillis();
                Logger2.info(RewardVideoAdController.getSlotIdForShow(RewardVideoAdController.this),
                        RewardVideoAdController.this.getClass().getSimpleName() + StringDecoder.decode("") +
                                getAdPositionForReport(RewardVideoAdController.this) + StringDecoder.decode("") + getErrorMessageForReward(RewardVideoAdController.this));
                // Must come first, because every later step reads the ad back through
                // getRewardVideoAd.
                setRewardVideoAd(RewardVideoAdController.this, rewardVideoAd);
                // Hands the media extra info of the newly loaded ad to handleExtras.
                handleExtras(getRewardVideoAd(RewardVideoAdController.this).getMediaExtraInfo());
                // An AdDownloadListener tied to this controller gets the ad's download events.
                getRewardVideoAd(RewardVideoAdController.this).setDownloadListener(
                        new AdDownloadListener(RewardVideoAdController.this));
                // Stores the listener in rewardListener, so that showAd can reattach it later
                // without building a new one.
                setRewardListener(RewardVideoAdController.this, new TTRewardVideoAd.RewardAdInteractionListener() {
                    // Runs when the user closes the ad: onDone, then the flag override on
                    // adConfig, then onAdClosed, all skipped when adCallback is null.
                    @Override
                    public void onAdClose() {
                        long startMillis = System.currentTimeMillis();
                        Logger2.info(getSlotIdForTimer(RewardVideoAdController.this),
                                RewardVideoAdController.this.getClass().getSimpleName() + StringDecoder.decode(""));
                        // getAdCallbackForComplete, getAdCallbackForDone and getAdCallbackForTimer
                        // all read adCallback, so this one null check covers all three calls
                        // below.
                        if (getAdCallbackForComplete(RewardVideoAdController.this) != null) {
                            getAdCallbackForDone(RewardVideoAdController.this).onDone();
                            // Sets the adConfig record's flag override to AdManager2's default
                            // flag; onAdVideoBarClick does the same.
                            getAdConfigForReport(RewardVideoAdController.this).setFlagOverride(AdManager2.getInstance().getDefaultFlag());
                            getAdCallbackForTimer(RewardVideoAdController.this).onAdClosed();
                        }
                        long elapsed = System.currentTimeMillis() - startMillis;
                        if (elapsed > 1731050038184L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    // Runs when playback starts: drops the cache entry, records two cache results
                    // on adConfig, tells adCallback, and reports the show to AdReporter.
                    @Override
                    public void onAdShow() {
                        long startMillis = System.currentTimeMillis();
                        Logger2.info(getSlotIdForReport(RewardVideoAdController.this),
                                StringDecoder.decode("") + getAdPositionForShow(RewardVideoAdController.this) + StringDecoder.decode("") + getErrorMessageForVideo(RewardVideoAdController.this));
                        // Removes this controller's cache entry when the ad appears on screen, and
                        // keeps the boolean that removeCache returns as the enabled flag on
                        // adConfig.
                        boolean flag = AdManager2.getInstance().removeCache(getCacheKey(RewardVideoAdController.this));
                        getAdConfigForLoad(RewardVideoAdController.this).setFlagEnabled(flag);
                        // Asks AdManager2 whether the cache under a decoded key is valid for
                        // adConfig's legacy id, and saves the answer with setCached.
                        boolean cached = AdManager2.getInstance().isCacheValid(
                                StringDecoder.decode(""),
                                getAdConfig(RewardVideoAdController.this).getLegacyId());
                        getAdConfigForClose(RewardVideoAdController.this).setCached(cached);
                        // getAdCallbackForClick and getAdCallbackForError both read adCallback, so
                        // the null check protects the onShow call.
                        if (getAdCallbackForClick(RewardVideoAdController.this) != null) {
                            getAdCallbackForError(RewardVideoAdController.this).onShow();
                        }
                        // Uses the statsTracker's ad token for reportShow, or an empty string when
                        // statsTracker is null, so the show is reported even with no tracker.
                        AdReporter.getInstance(getContextForReport(RewardVideoAdController.this))
                                .reportShow(getStatsTracker(RewardVideoAdController.this) != null ? getStatsTrackerForLog(RewardVideoAdController.this).getAdToken() : "");
                        long elapsed = System.currentTimeMillis() - startMillis;
                        if (elapsed > 1731050038184L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    // Runs when the user taps the video bar: logs, sets the default flag override
                    // on adConfig, then calls onAdClicked if adCallback is set.
                    @Override
                    public void onAdVideoBarClick() {
                        long startMillis = System.currentTimeMillis();
                        Logger2.info(getSlotId(RewardVideoAdController.this),
                                StringDecoder.decode(""));
                        if (getAdCallbackForPlay(RewardVideoAdController.this) != null) {
                            getAdConfigForPlay(RewardVideoAdController.this).setFlagOverride(AdManager2.getInstance().getDefaultFlag());
                            getAdCallbackForAdClick(RewardVideoAdController.this).onAdClicked();
                        }
                        long elapsed = System.currentTimeMillis() - startMillis;
                        if (elapsed > 1731050038184L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    // Runs when the SDK decides about the reward. An invalid reward goes to
                    // onRewardFailed, and a valid one goes to onReward, guarded by rewardFired.
                    // The result is built from extraInfo first, because the log line and the
                    // failure path both read it.
                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                        long startMillis = System.currentTimeMillis();
                        RewardResult rewardResult = new RewardResult(extraInfo);
                        Logger2.info(getSlotIdForSkip(RewardVideoAdController.this),
                                StringDecoder.decode("") + isRewardValid + StringDecoder.decode("") + rewardType + StringDecoder.decode("") + rewardResult.getRewardType() + StringDecoder.decode("") + rewardResult.getRewardAmount() + StringDecoder.decode("") + rewardResult.getRewardExtra());
                        // Invalid reward: logs the error code and message from the RewardResult
                        // and passes them on as an AdError2 through adCallback cast to
                        // AdErrorListener.
                        if (!isRewardValid) {
                            Logger2.warn(getSlotIdForRequest(RewardVideoAdController.this),
                                    StringDecoder.decode("") + rewardResult.getErrorCode() + StringDecoder.decode("") + rewardResult.getErrorMessage());
                            if (getAdCallback(RewardVideoAdController.this) != null) {
                                ((AdErrorListener) getAdCallbackForLog(RewardVideoAdController.this)).onRewardFailed(new AdError2(rewardResult.getErrorCode(), rewardResult.getErrorMessage()));
                            }
                        } else if (rewardType == 0) {
                            // Valid reward with type 0. The two valid branches behave the same
                            // apart from their log lines and accessor names, since both read
                            // adCallback and rewardFired.
                            Logger2.debug(getSlotIdForError(RewardVideoAdController.this),
                                    StringDecoder.decode("") + rewardResult.getRewardType() + StringDecoder.decode("") + rewardResult.getRewardAmount());
                            // compareAndSet(false, true) succeeds only for the first caller.
                            // Example: the first valid callback turns the flag from false to true
                            // and calls onReward, and a second one finds true and gives no reward.
                            // Nothing in this class resets the flag.
                            if (getAdCallbackForBar(RewardVideoAdController.this) != null
                                    && getRewardFiredFlag(RewardVideoAdController.this).compareAndSet(false, true)) {
                                getAdCallbackForAd(RewardVideoAdController.this).onReward();
                            }
                        } else {
                            // Valid reward with a type other than 0: the same single onReward rule
                            // applies through the same rewardFired flag.
                            if (getRewardCallback(RewardVideoAdController.this) != null
                                    && getRewardFiredFlag(RewardVideoAdController.this).compareAndSet(false, true)) {
                                getAdCallbackForDismiss(RewardVideoAdController.this).onReward();
                            }
                        }
                        long elapsed = System.currentTimeMillis() - startMillis;
                        if (elapsed > 1731050038184L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    // Only logs the verify result; rewards are granted in onRewardArrived, so this
                    // callback never calls onReward.
                    @Deprecated
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        long startMillis = System.currentTimeMillis();
                        Logger2.debug(getSlotIdForLog(RewardVideoAdController.this),
                                StringDecoder.decode("") + rewardVerify);
                        long elapsed = System.currentTimeMillis() - startMillis;
                        if (elapsed > 1731050038184L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    // Sends the skip event to adCallback when one is set, with nothing else
                    // happening here.
                    @Override
                    public void onSkippedVideo() {
                        long startMillis = System.currentTimeMillis();
                        if (getAdCallbackForSkip(RewardVideoAdController.this) != null) {
                            getAdCallbackForSkipped(RewardVideoAdController.this).onSkippedVideo();
                        }
                        long elapsed = System.currentTimeMillis() - startMillis;
                        if (elapsed > 1731050038184L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    // Runs when playback finishes: logs, calls onVideoComplete on adCallback if
                    // set, then reports completion to AdReporter even when adCallback is null.
                    @Override
                    public void onVideoComplete() {
                        long startMillis = System.currentTimeMillis();
                        Logger2.info(getSlotIdForVerify(RewardVideoAdController.this),
                                RewardVideoAdController.this.getClass().getSimpleName() + StringDecoder.decode(""));
                        if (getAdCallbackForLoad(RewardVideoAdController.this) != null) {
                            getAdCallbackForVideo(RewardVideoAdController.this).onVideoComplete();
                        }
                        // Reports completion whatever the adCallback state; onVideoError makes the
                        // same reportComplete call.
                        AdReporter.getInstance(getAppContext(RewardVideoAdController.this)).reportComplete();
                        long elapsed = System.currentTimeMillis() - startMillis;
                        if (elapsed > 1731050038184L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    // Runs on a playback error: drops the cache entry, logs, reports completion,
                    // records a load failure, and passes code -500 to the error dispatch.
                    @Override
                    public void onVideoError() {
                        long startMillis = System.currentTimeMillis();
                        // Removes the cache entry first, so AdManager2 drops this ad's entry
                        // before the failure is recorded.
                        AdManager2.getInstance().removeCache(getCacheKey(RewardVideoAdController.this));
                        Logger2.info(getSlotIdForClick(RewardVideoAdController.this),
                                RewardVideoAdController.this.getClass().getSimpleName() + StringDecoder.decode("") + getAdPositionForLog(RewardVideoAdController.this) + StringDecoder.decode("") + getErrorMessage(RewardVideoAdController.this));
                        AdReporter.getInstance(getContextForLog(RewardVideoAdController.this)).reportComplete();
                        // extra text only when the loaded ad has already expired
                        String msg = getRewardVideoAd(RewardVideoAdController.this) != null
                                && System.currentTimeMillis() > getRewardVideoAd(RewardVideoAdController.this).getExpirationTimestamp()
                                ? StringDecoder.decode("") : "";
                        // Passes loadFailed a decoded prefix plus the optional expiry suffix
                        // above, so the failure text shows when the stored ad's expiration
                        // timestamp has already passed.
                        applyErrorMessage(RewardVideoAdController.this, StringDecoder.decode("") + msg);
                        // Goes through dispatchError, so adCallback gets onError with code -500 if
                        // it is an AdErrorListener, or onFailed if not.
                        notifyError(RewardVideoAdController.this, -500, StringDecoder.decode(""));
                        long elapsed = System.currentTimeMillis() - startMillis;
                        if (elapsed > 1731050038184L) {
                            System.out.println(elapsed + "");
                        }
                    }
                });
                // Attaches the listener stored just above; showAd attaches the same object again
                // before playing.
                getRewardVideoAd(RewardVideoAdController.this).setRewardAdInteractionListener(getRewardListener(RewardVideoAdController.this));
                // getAdCallbackForReward and getAdCallbackForVerify both read adCallback, so
                // onAdLoaded is called only when a callback exists, and only after the ad and its
                // listeners are in place.
                if (getAdCallbackForReward(RewardVideoAdController.this) != null) {
                    getAdCallbackForVerify(RewardVideoAdController.this).onAdLoaded();
                }
                long elapsed = System.currentTimeMillis() - startMillis;
                if (elapsed > 1731050038184L) {
                    System.out.println(elapsed + "");
                }
            }

            // Cache-ready callback with no arguments; it does nothing here.
            @Override
            public void onRewardVideoCached() {
                long startMillis = System.currentTimeMillis();
                long elapsed = System.currentTimeMillis() - startMillis;
                if (elapsed > 1731050038184L) {
                    System.out.println(elapsed + "");
                }
            }

            // Cache-ready callback that receives the ad; it also does nothing here, and the ad was
            // already stored in onRewardVideoAdLoad.
            @Override
            public void onRewardVideoCached(final TTRewardVideoAd rewardVideoAd) {
                long startMillis = System.currentTimeMillis();
                long elapsed = System.currentTimeMillis() - startMillis;
                if (elapsed > 1731050038184L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Turns the stored ad into JSON with parseJsonResult; the input is whatever rewardVideoAd
     * holds at the time of the call.
     */
    public JSONObject getAdJson() throws Throwable {
        long startMillis = System.currentTimeMillis();
        JSONObject result = parseJsonResult(rewardVideoAd);
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Plays the stored ad on the given Activity, but only when an ad has loaded and the Activity
     * is not null; otherwise the call does nothing.
     */
    @Override
    public void showAd(Activity activity) {
        long startMillis = System.currentTimeMillis();
        if (rewardVideoAd != null && activity != null) {
            // Reattaches the stored interaction listener so the callbacks above fire for this
            // playback.
            rewardVideoAd.setRewardAdInteractionListener(rewardListener);
            // Marks the cache entry shown with its single-tag list before playback starts;
            // onAdShow later removes that entry.
            AdManager2.getInstance().markShown(cacheKey, tagList);
            rewardVideoAd.showRewardVideoAd(activity);
        }
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Always returns true, whether or not an ad has been loaded.
     */
    @Override
    public boolean isAvailable() {
        long startMillis = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
        return true;
    }

    /**
     * Reads the inherited adCallback. Every getAdCallbackFor... and getRewardCallback accessor in
     * this class returns this same field.
     */
    public static AdListener getAdCallback(RewardVideoAdController controller) {
        long startMillis = System.currentTimeMillis();
        AdListener adCallback2 = controller.adCallback;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
        return adCallback2;
    }

    /**
     * Sends an error to adCallback, using the richer form when it can. Nothing happens when
     * adCallback is null.
     */
    private void dispatchError(int errorCode, String errorMsg) {
        long startMillis = System.currentTimeMillis();
        if (adCallback != null) {
            // An AdErrorListener gets the code and message wrapped in an AdError2.
            if (adCallback instanceof AdErrorListener) {
                ((AdErrorListener) adCallback).onError(new AdError2(errorCode, errorMsg));
            } else {
                // A plain AdListener gets only onFailed, so the code and message are lost.
                adCallback.onFailed();
            }
        }
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns the inherited adConfig record; getAdConfigForLoad, ForReport, ForPlay and ForClose
     * return the same object.
     */
    public static AdResultRecord getAdConfig(RewardVideoAdController controller) {
        long startMillis = System.currentTimeMillis();
        AdResultRecord adResultRecord = controller.adConfig;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
        return adResultRecord;
    }

    /**
     * Reads adCallback; it is used for the null check on the non-zero reward type branch.
     */
    public static AdListener getRewardCallback(RewardVideoAdController controller) {
        long startMillis = System.currentTimeMillis();
        AdListener adCallback2 = controller.adCallback;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
        return adCallback2;
    }

    /**
     * Returns the inherited adPosition string; the ForLog, ForShow and ForReport variants read the
     * same field and are used only in log text.
     */
    public static String getAdPosition(RewardVideoAdController controller) {
        long startMillis = System.currentTimeMillis();
        String str = controller.adPosition;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
        return str;
    }

    /**
     * Reads adCallback for the null check in onVideoComplete.
     */
    public static AdListener getAdCallbackForLoad(RewardVideoAdController controller) {
        long startMillis = System.currentTimeMillis();
        AdListener adCallback2 = controller.adCallback;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
        return adCallback2;
    }

    /**
     * Used in onAdShow to store the removeCache result as the enabled flag.
     */
    public static AdResultRecord getAdConfigForLoad(RewardVideoAdController controller) {
        long startMillis = System.currentTimeMillis();
        AdResultRecord adResultRecord = controller.adConfig;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
        return adResultRecord;
    }

    /**
     * Returns the inherited Application, used here to get the AdReporter instance;
     * getContextForReport and getContextForLog return the same object.
     */
    public static Application getAppContext(RewardVideoAdController controller) {
        long startMillis = System.currentTimeMillis();
        Application application = controller.appContext;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
        return application;
    }

    /**
     * Returns the inherited statsTracker, which may be null; onAdShow checks it before reading its
     * ad token.
     */
    public static AdContainer getStatsTracker(RewardVideoAdController controller) {
        long startMillis = System.currentTimeMillis();
        AdContainer adContainer = controller.statsTracker;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
        return adContainer;
    }

    /**
     * Returns the listener stored by setRewardListener; it is null until a load has succeeded.
     */
    public static TTRewardVideoAd.RewardAdInteractionListener getRewardListener(RewardVideoAdController controller) {
        long startMillis = System.currentTimeMillis();
        TTRewardVideoAd.RewardAdInteractionListener rewardAdInteractionListener = controller.rewardListener;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
        return rewardAdInteractionListener;
    }

    /**
     * Returns the inherited slotId. Every getSlotIdFor... accessor below returns this same value,
     * used as the log tag.
     */
    public static String getSlotId(RewardVideoAdController controller) {
        long startMillis = System.currentTimeMillis();
        String str = controller.slotId;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
        return str;
    }

    /**
     * Log tag for the load success message.
     */
    public static String getSlotIdForShow(RewardVideoAdController controller) {
        long startMillis = System.currentTimeMillis();
        String str = controller.slotId;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
        return str;
    }

    /**
     * Returns this controller's cache key so the listeners can remove the AdManager2 entry.
     */
    public static String getCacheKey(RewardVideoAdController controller) {
        long startMillis = System.currentTimeMillis();
        String str = controller.cacheKey;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
        return str;
    }

    /**
     * Reads adCallback, used to call onShow after another accessor of the same field has passed
     * the null check.
     */
    public static AdListener getAdCallbackForError(RewardVideoAdController controller) {
        long startMillis = System.currentTimeMillis();
        AdListener adCallback2 = controller.adCallback;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
        return adCallback2;
    }

    /**
     * Application passed to AdReporter for the show report.
     */
    public static Application getContextForReport(RewardVideoAdController controller) {
        long startMillis = System.currentTimeMillis();
        Application application = controller.appContext;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
        return application;
    }

    /**
     * Log tag for the show message.
     */
    public static String getSlotIdForReport(RewardVideoAdController controller) {
        long startMillis = System.currentTimeMillis();
        String str = controller.slotId;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
        return str;
    }

    /**
     * Application passed to AdReporter for the completion report after a video error.
     */
    public static Application getContextForLog(RewardVideoAdController controller) {
        long startMillis = System.currentTimeMillis();
        Application application = controller.appContext;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
        return application;
    }

    /**
     * Reads adCallback, which the invalid reward path casts to AdErrorListener.
     */
    public static AdListener getAdCallbackForLog(RewardVideoAdController controller) {
        long startMillis = System.currentTimeMillis();
        AdListener adCallback2 = controller.adCallback;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
        return adCallback2;
    }

    /**
     * Log tag for the deprecated verify callback.
     */
    public static String getSlotIdForLog(RewardVideoAdController controller) {
        long startMillis = System.currentTimeMillis();
        String str = controller.slotId;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
        return str;
    }

    /**
     * Same statsTracker as getStatsTracker; it is called only after that null check succeeds.
     */
    public static AdContainer getStatsTrackerForLog(RewardVideoAdController controller) {
        long startMillis = System.currentTimeMillis();
        AdContainer adContainer = controller.statsTracker;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
        return adContainer;
    }

    /**
     * Reads adCallback for the null check in onSkippedVideo.
     */
    public static AdListener getAdCallbackForSkip(RewardVideoAdController controller) {
        long startMillis = System.currentTimeMillis();
        AdListener adCallback2 = controller.adCallback;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
        return adCallback2;
    }

    /**
     * Writes the loaded ad into the private field and returns the same ad, so a caller can use the
     * result directly.
     */
    public static TTRewardVideoAd setRewardVideoAd(RewardVideoAdController controller, TTRewardVideoAd rewardVideoAd) {
        long startMillis = System.currentTimeMillis();
        controller.rewardVideoAd = rewardVideoAd;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
        return rewardVideoAd;
    }

    /**
     * Returns the inherited errorMessage; the ForLog, ForReward and ForVideo variants read the
     * same field and only add it to log text.
     */
    public static String getErrorMessage(RewardVideoAdController controller) {
        long startMillis = System.currentTimeMillis();
        String str = controller.errorMessage;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
        return str;
    }

    /**
     * Error text added to the load failure log line.
     */
    public static String getErrorMessageForLog(RewardVideoAdController controller) {
        long startMillis = System.currentTimeMillis();
        String str = controller.errorMessage;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
        return str;
    }

    /**
     * Reads adCallback, used to send onSkippedVideo.
     */
    public static AdListener getAdCallbackForSkipped(RewardVideoAdController controller) {
        long startMillis = System.currentTimeMillis();
        AdListener adCallback2 = controller.adCallback;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
        return adCallback2;
    }

    /**
     * Returns the stored ad, or null before a load has succeeded; onVideoError checks for null
     * before reading its expiry.
     */
    public static TTRewardVideoAd getRewardVideoAd(RewardVideoAdController controller) {
        long startMillis = System.currentTimeMillis();
        TTRewardVideoAd rewardVideoAd = controller.rewardVideoAd;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
        return rewardVideoAd;
    }

    /**
     * Records a failure through loadFailed; used by onVideoError and has the same effect as
     * applyLoadError.
     */
    public static void applyErrorMessage(RewardVideoAdController controller, String str) {
        long startMillis = System.currentTimeMillis();
        controller.loadFailed(str);
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Log tag for the valid reward with type 0.
     */
    public static String getSlotIdForError(RewardVideoAdController controller) {
        long startMillis = System.currentTimeMillis();
        String str = controller.slotId;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
        return str;
    }

    /**
     * Reads adCallback for the null check in onAdClose.
     */
    public static AdListener getAdCallbackForComplete(RewardVideoAdController controller) {
        long startMillis = System.currentTimeMillis();
        AdListener adCallback2 = controller.adCallback;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
        return adCallback2;
    }

    /**
     * Reads adCallback for the null check in onAdShow.
     */
    public static AdListener getAdCallbackForClick(RewardVideoAdController controller) {
        long startMillis = System.currentTimeMillis();
        AdListener adCallback2 = controller.adCallback;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
        return adCallback2;
    }

    /**
     * Log tag for the video error message.
     */
    public static String getSlotIdForClick(RewardVideoAdController controller) {
        long startMillis = System.currentTimeMillis();
        String str = controller.slotId;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
        return str;
    }

    /**
     * Forwards to the private dispatchError so the anonymous listener can call it.
     */
    public static void notifyError(RewardVideoAdController controller, int i, String str) {
        long startMillis = System.currentTimeMillis();
        controller.dispatchError(i, str);
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Reads adCallback, used to send onAdLoaded.
     */
    public static AdListener getAdCallbackForVerify(RewardVideoAdController controller) {
        long startMillis = System.currentTimeMillis();
        AdListener adCallback2 = controller.adCallback;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
        return adCallback2;
    }

    /**
     * Stores the interaction listener and returns it; showAd reads the field later.
     */
    public static TTRewardVideoAd.RewardAdInteractionListener setRewardListener(RewardVideoAdController controller, TTRewardVideoAd.RewardAdInteractionListener rewardAdInteractionListener) {
        long startMillis = System.currentTimeMillis();
        controller.rewardListener = rewardAdInteractionListener;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
        return rewardAdInteractionListener;
    }

    /**
     * Reads adCallback for the null check before onAdLoaded.
     */
    public static AdListener getAdCallbackForReward(RewardVideoAdController controller) {
        long startMillis = System.currentTimeMillis();
        AdListener adCallback2 = controller.adCallback;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
        return adCallback2;
    }

    /**
     * Error text added to the load success log line.
     */
    public static String getErrorMessageForReward(RewardVideoAdController controller) {
        long startMillis = System.currentTimeMillis();
        String str = controller.errorMessage;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
        return str;
    }

    /**
     * Reads adCallback, used to send onAdClosed.
     */
    public static AdListener getAdCallbackForTimer(RewardVideoAdController controller) {
        long startMillis = System.currentTimeMillis();
        AdListener adCallback2 = controller.adCallback;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
        return adCallback2;
    }

    /**
     * Position text for the video error log line.
     */
    public static String getAdPositionForLog(RewardVideoAdController controller) {
        long startMillis = System.currentTimeMillis();
        String str = controller.adPosition;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
        return str;
    }

    /**
     * Position text for the show log line.
     */
    public static String getAdPositionForShow(RewardVideoAdController controller) {
        long startMillis = System.currentTimeMillis();
        String str = controller.adPosition;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
        return str;
    }

    /**
     * Gives the listeners the shared rewardFired flag; both valid reward branches use this one
     * object, so only one onReward gets through.
     */
    public static AtomicBoolean getRewardFiredFlag(RewardVideoAdController controller) {
        long startMillis = System.currentTimeMillis();
        AtomicBoolean atomicBoolean = controller.rewardFired;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
        return atomicBoolean;
    }

    /**
     * Error text added to the show log line.
     */
    public static String getErrorMessageForVideo(RewardVideoAdController controller) {
        long startMillis = System.currentTimeMillis();
        String str = controller.errorMessage;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
        return str;
    }

    /**
     * Reads adCallback, used to send onDone on close.
     */
    public static AdListener getAdCallbackForDone(RewardVideoAdController controller) {
        long startMillis = System.currentTimeMillis();
        AdListener adCallback2 = controller.adCallback;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
        return adCallback2;
    }

    /**
     * Reads adCallback, used to send onReward on the non-zero reward type branch.
     */
    public static AdListener getAdCallbackForDismiss(RewardVideoAdController controller) {
        long startMillis = System.currentTimeMillis();
        AdListener adCallback2 = controller.adCallback;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
        return adCallback2;
    }

    /**
     * Position text for the load success log line.
     */
    public static String getAdPositionForReport(RewardVideoAdController controller) {
        long startMillis = System.currentTimeMillis();
        String str = controller.adPosition;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
        return str;
    }

    /**
     * Log tag for the video complete message.
     */
    public static String getSlotIdForVerify(RewardVideoAdController controller) {
        long startMillis = System.currentTimeMillis();
        String str = controller.slotId;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
        return str;
    }

    /**
     * Used by onAdClose to set the default flag override.
     */
    public static AdResultRecord getAdConfigForReport(RewardVideoAdController controller) {
        long startMillis = System.currentTimeMillis();
        AdResultRecord adResultRecord = controller.adConfig;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
        return adResultRecord;
    }

    /**
     * Log tag for the close message.
     */
    public static String getSlotIdForTimer(RewardVideoAdController controller) {
        long startMillis = System.currentTimeMillis();
        String str = controller.slotId;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
        return str;
    }

    /**
     * Log tag for the reward result message.
     */
    public static String getSlotIdForSkip(RewardVideoAdController controller) {
        long startMillis = System.currentTimeMillis();
        String str = controller.slotId;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
        return str;
    }

    /**
     * Reads adCallback, used to send onReward on the reward type 0 branch.
     */
    public static AdListener getAdCallbackForAd(RewardVideoAdController controller) {
        long startMillis = System.currentTimeMillis();
        AdListener adCallback2 = controller.adCallback;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
        return adCallback2;
    }

    /**
     * Reads adCallback for the null check in onAdVideoBarClick.
     */
    public static AdListener getAdCallbackForPlay(RewardVideoAdController controller) {
        long startMillis = System.currentTimeMillis();
        AdListener adCallback2 = controller.adCallback;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
        return adCallback2;
    }

    /**
     * Used by onAdVideoBarClick to set the default flag override.
     */
    public static AdResultRecord getAdConfigForPlay(RewardVideoAdController controller) {
        long startMillis = System.currentTimeMillis();
        AdResultRecord adResultRecord = controller.adConfig;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
        return adResultRecord;
    }

    /**
     * Reads adCallback, used to send onAdClicked.
     */
    public static AdListener getAdCallbackForAdClick(RewardVideoAdController controller) {
        long startMillis = System.currentTimeMillis();
        AdListener adCallback2 = controller.adCallback;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
        return adCallback2;
    }

    /**
     * Used by onAdShow to store whether the cache is valid.
     */
    public static AdResultRecord getAdConfigForClose(RewardVideoAdController controller) {
        long startMillis = System.currentTimeMillis();
        AdResultRecord adResultRecord = controller.adConfig;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
        return adResultRecord;
    }

    /**
     * Calls the inherited retryLoad; the load error path calls it before loadFailed.
     */
    public static void triggerReload(RewardVideoAdController controller) {
        long startMillis = System.currentTimeMillis();
        controller.retryLoad();
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Reads adCallback for the null check on the reward type 0 branch.
     */
    public static AdListener getAdCallbackForBar(RewardVideoAdController controller) {
        long startMillis = System.currentTimeMillis();
        AdListener adCallback2 = controller.adCallback;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
        return adCallback2;
    }

    /**
     * Reads adCallback, used to send onVideoComplete.
     */
    public static AdListener getAdCallbackForVideo(RewardVideoAdController controller) {
        long startMillis = System.currentTimeMillis();
        AdListener adCallback2 = controller.adCallback;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
        return adCallback2;
    }

    /**
     * Log tag for the load error message.
     */
    public static String getSlotIdForVideoError(RewardVideoAdController controller) {
        long startMillis = System.currentTimeMillis();
        String str = controller.slotId;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
        return str;
    }

    /**
     * Records a load failure through loadFailed, in the same way as applyErrorMessage; used by the
     * load error path.
     */
    public static void applyLoadError(RewardVideoAdController controller, String str) {
        long startMillis = System.currentTimeMillis();
        controller.loadFailed(str);
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Log tag for the invalid reward warning.
     */
    public static String getSlotIdForRequest(RewardVideoAdController controller) {
        long startMillis = System.currentTimeMillis();
        String str = controller.slotId;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1731050038185L) {
            System.out.println(elapsed + "");
        }
        return str;
    }
}
