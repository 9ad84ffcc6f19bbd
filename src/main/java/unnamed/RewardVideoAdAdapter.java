/*
 * Wraps the SDK's RewardVideoAd as a loader that can take part in bidding. loadAd builds and
 * configures the SDK object and starts its load, and an anonymous listener turns each SDK event
 * into a call on the inherited callback. Each event is logged under adUnitId first. Load and
 * download failures record a string through storeAdUnitId and then call retryLoad. showAd,
 * getBidObject and fetchBidAd all use the rewardVideoAd field that loadAd assigns, so loadAd has
 * to run before them. The static helpers at the end let the listener read or update adapter state.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

public class RewardVideoAdAdapter extends BiddingAdLoader {

    /**
     * Assigned only in loadAd and null until then, so calling showAd before loadAd throws
     * NullPointerException.
     */
    private RewardVideoAd rewardVideoAd;

    /**
     * Hands every argument unchanged to BiddingAdLoader; no SDK object exists until loadAd runs.
     */
    public RewardVideoAdAdapter(Context context, AdRequestParams requestParams, PositionConfigBean.PositionConfigItem positionConfigItem,
                                AdListener adListener, AdContainer container, String str) {
        super(context, requestParams, positionConfigItem, adListener, container, str);
    }

    @Override
    
    public void loadAd() {
        // The SDK object is built from the inherited context and placement, and the listener
        // handlers reach adapter state only through the static helpers below. The trailing false
        // goes to the SDK as its last constructor argument.
        rewardVideoAd = new RewardVideoAd(context, placement, new RewardVideoAd.RewardVideoAdListener() {
            @Override
            
            public void onAdShow() {
                AdLogger.info(getUnitKey(RewardVideoAdAdapter.this
                ), StringDecoder.decode(""));

                // The null check and the call use different helpers, but both return the same
                // callback field, so the check does guard the call. The other handlers follow the
                // same pattern.
                if (getCloseCallback(RewardVideoAdAdapter.this) != null) {
                    getListener(RewardVideoAdAdapter.this).onShow();
                }
            }

            @Override
            
            public void playCompletion() {
                AdLogger.info(getAdUnitId(RewardVideoAdAdapter.this

                ), StringDecoder.decode(""));

                if (getRewardListener(RewardVideoAdAdapter.this) != null) {
                    getSkipCallback(RewardVideoAdAdapter.this).onVideoComplete();
                }
            }

            @Override
            
            public void onAdSkip(float f) {
                AdLogger.info(getPlacementIdentifier(RewardVideoAdAdapter.this
                ), StringDecoder.decode(""));

                if (getCallback(RewardVideoAdAdapter.this) != null) {
                    getEventListener(RewardVideoAdAdapter.this).onSkippedVideo();
                }
            }

            @Override
            
            public void onAdClose(float f) {
                AdLogger.info(getAdKey(RewardVideoAdAdapter.this
                ), StringDecoder.decode(""));

                // A close reaches the callback twice in a row, first as onClose and then as
                // onAdClosed.
                if (getShowCallback(RewardVideoAdAdapter.this) != null) {
                    getAdDelegate(RewardVideoAdAdapter.this).onClose();
                    getAdListener(RewardVideoAdAdapter.this).onAdClosed();
                }
            }

            @Override
            
            public void onAdClick() {
                AdLogger.info(getSlotIdentifier(RewardVideoAdAdapter.this
                ), StringDecoder.decode(""));

                if (getRewardCallback(RewardVideoAdAdapter.this) != null) {
                    getEventCallback(RewardVideoAdAdapter.this).onAdClicked();
                }
            }

            @Override
            
            public void onAdFailed(String s) {
                // The SDK's failure message is logged, recorded through storeAdUnitId, and
                // followed by a retry, so this handler never reports the failure to the callback
                // itself.
                AdLogger.error(getSlotId(RewardVideoAdAdapter.this

                ), StringDecoder.decode("") + s);
                setAdUnitId(RewardVideoAdAdapter.this, s);

                restartAd(RewardVideoAdAdapter.this);
            }

            @Override
            
            public void onVideoDownloadSuccess() {
                AdLogger.info(getSlotKey(RewardVideoAdAdapter.this
                ), StringDecoder.decode(""));

            }

            @Override
            
            public void onAdLoaded() {

                AdLogger.info(getAdSlotId(RewardVideoAdAdapter.this
                ), StringDecoder.decode(""));

                // The SDK's price values go to updatePrice before the callback is told of the
                // load, so the price data is already in place when onAdLoaded runs.
                updatePrice(getRewardVideoAd(RewardVideoAdAdapter.this).getPECPM(), getRewardVideoAd(RewardVideoAdAdapter.this).getECPMLevel());
                if (getAdCallback(RewardVideoAdAdapter.this) != null) {
                    getClickCallback(RewardVideoAdAdapter.this).onAdLoaded();
                }
            }

            @Override
            
            public void onRewardVerify(boolean z) {
                AdLogger.info(getPlacementKey(RewardVideoAdAdapter.this
                ), StringDecoder.decode("") + z);

                // When the flag is true the reward is reported. When it is false, an AdError2 with
                // code -500 is sent through the callback cast to AdErrorListener, so the callback
                // has to implement that interface for the cast to succeed.
                if (getFailCallback(RewardVideoAdAdapter.this) != null) {
                    if (true == z) {
                        AdLogger.info(getUnitIdentifier(RewardVideoAdAdapter.this
                        ), StringDecoder.decode(""));

                        getDelegate(RewardVideoAdAdapter.this).onReward();
                    } else {

                        ((AdErrorListener) getLoadCallback(RewardVideoAdAdapter.this)).onError(new AdError2(

                                -500, StringDecoder.decode("")));
                    }
                }
            }

            @Override
            
            public void onVideoDownloadFailed() {

                AdLogger.error(getPlacementId(RewardVideoAdAdapter.this
                ), StringDecoder.decode(""));

                // Recovers the same way as onAdFailed, but it stores a fixed decoded message
                // because the SDK gives no message here.
                applyAdUnitId(RewardVideoAdAdapter.this, StringDecoder.decode(""));
                reloadAd(RewardVideoAdAdapter.this);
            }
        }, Boolean.FALSE.booleanValue());
        // All settings have to be in place before load() starts the request: the app sid from the
        // global config, download-confirm policy 3, the user id, extra info built with true, and
        // the built request parameters.
        rewardVideoAd.setAppSid(AppCore.getAppConfig().getAppSid());
        rewardVideoAd.setDownloadAppConfirmPolicy(3);
        rewardVideoAd.setUserId(getUserId());
        rewardVideoAd.setExtraInfo(buildExtraInfo(Boolean.TRUE.booleanValue()));
        rewardVideoAd.setRequestParameters(buildRequestParameters().build());

        rewardVideoAd.load();
    }

    @Override
    public boolean canLoad() {

        // Adds nothing to the inherited check.
        return super.canLoad();
    }

    
    @Override
    public AdSourceType getAdSourceType() {

        // Marks this loader's ads as the REWARD_VIDEO source type.
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    public boolean isBiddingSupported() {

        // Always takes part in bidding; getBidObject and fetchBidAd provide the bid data.
        return true;
    }

    @Override
    public void showAd(Activity activity) {

        // The activity argument is ignored, because the SDK object shows the ad on its own.
        rewardVideoAd.show();
    }

    @Override
    public Object getBidObject() {

        // Returns the SDK object itself, which is null before loadAd.
        return rewardVideoAd;
    }

    @Override
    public Object fetchBidAd() throws Throwable {

        // Reads two nested fields by reflection, first from the SDK object and then from the value
        // found there. Any reflection failure propagates to the caller as a Throwable.
        Object origin = ReflectUtils.reflect(rewardVideoAd).field(StringDecoder.decode("")).get();
        return ReflectUtils.reflect(origin).field(StringDecoder.decode("")).get();
    }

    /**
     * Each static getter in this group returns either adUnitId or callback unchanged. Several of
     * them read the same field under different names, and the listener calls them in place of
     * direct field access.
     */
    public static String getUnitKey(RewardVideoAdAdapter adapter) {
        return adapter.adUnitId;
    }

    public static AdListener getShowCallback(RewardVideoAdAdapter adapter) {
        return adapter.callback;
    }

    public static RewardVideoAd getRewardVideoAd(RewardVideoAdAdapter adapter) {
        return adapter.rewardVideoAd;
    }

    public static String getPlacementIdentifier(RewardVideoAdAdapter adapter) {
        return adapter.adUnitId;
    }

    public static String getAdUnitId(RewardVideoAdAdapter adapter) {
        return adapter.adUnitId;
    }

    public static String getPlacementId(RewardVideoAdAdapter adapter) {
        return adapter.adUnitId;
    }

    public static AdListener getCallback(RewardVideoAdAdapter adapter) {
        return adapter.callback;
    }

    public static String getAdKey(RewardVideoAdAdapter adapter) {
        return adapter.adUnitId;
    }

    public static AdListener getClickCallback(RewardVideoAdAdapter adapter) {
        return adapter.callback;
    }

    public static AdListener getLoadCallback(RewardVideoAdAdapter adapter) {
        return adapter.callback;
    }

    public static AdListener getRewardCallback(RewardVideoAdAdapter adapter) {
        return adapter.callback;
    }

    public static AdListener getEventCallback(RewardVideoAdAdapter adapter) {
        return adapter.callback;
    }

    /**
     * Forwards the string to storeAdUnitId; applyAdUnitId does the same.
     */
    public static void setAdUnitId(RewardVideoAdAdapter adapter, String s) {
        adapter.storeAdUnitId(s);
    }

    public static AdListener getFailCallback(RewardVideoAdAdapter adapter) {
        return adapter.callback;
    }

    public static AdListener getRewardListener(RewardVideoAdAdapter adapter) {
        return adapter.callback;
    }

    /**
     * Forwards to retryLoad; restartAd does exactly the same.
     */
    public static void reloadAd(RewardVideoAdAdapter adapter) {
        adapter.retryLoad();
    }

    public static String getSlotKey(RewardVideoAdAdapter adapter) {
        return adapter.adUnitId;
    }

    public static AdListener getAdDelegate(RewardVideoAdAdapter adapter) {
        return adapter.callback;
    }

    public static AdListener getDelegate(RewardVideoAdAdapter adapter) {
        return adapter.callback;
    }

    public static void applyAdUnitId(RewardVideoAdAdapter adapter, String s) {
        adapter.storeAdUnitId(s);
    }

    public static void restartAd(RewardVideoAdAdapter adapter) {
        adapter.retryLoad();
    }

    public static AdListener getAdListener(RewardVideoAdAdapter adapter) {
        return adapter.callback;
    }

    public static String getPlacementKey(RewardVideoAdAdapter adapter) {
        return adapter.adUnitId;
    }

    public static AdListener getAdCallback(RewardVideoAdAdapter adapter) {
        return adapter.callback;
    }

    public static AdListener getSkipCallback(RewardVideoAdAdapter adapter) {
        return adapter.callback;
    }

    public static AdListener getCloseCallback(RewardVideoAdAdapter adapter) {
        return adapter.callback;
    }

    public static AdListener getEventListener(RewardVideoAdAdapter adapter) {
        return adapter.callback;
    }

    public static String getAdSlotId(RewardVideoAdAdapter adapter) {
        return adapter.adUnitId;
    }

    public static String getSlotIdentifier(RewardVideoAdAdapter adapter) {
        return adapter.adUnitId;
    }

    public static AdListener getListener(RewardVideoAdAdapter adapter) {
        return adapter.callback;
    }

    public static String getUnitIdentifier(RewardVideoAdAdapter adapter) {
        return adapter.adUnitId;
    }

    public static String getSlotId(RewardVideoAdAdapter adapter) {
        return adapter.adUnitId;
    }

}
