/*
 * Loads and shows a full-screen video ad through the TTAdSdk bidding flow. sendLossNotice builds a
 * slot, which carries the bid adm when one is set, and requests the ad. When the ad loads, it is
 * stored, its media extras go to handleExtras, and listeners are attached that forward show,
 * click, close, complete and skip events to adListener and report show and complete to AdReporter.
 * showAd only works after that load callback has run. fetchBidConfig turns the stored ad into
 * JSON, and getBidPosition asks the SDK for a bidding token from the same slot settings.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import org.json.JSONObject;

/**
 * 全屏视频加载器
 */
public class FullScreenVideoAdapter extends CsjBiddingLoader {

    /**
     * Set only in the SDK's load callback and null until then, so showAd does nothing and
     * buildAdJson passes null to parseJsonResult before a successful load.
     */
    private TTFullScreenVideoAd fullScreenVideoAd;
    /**
     * Created in the load callback and kept so that showAd can attach the same event forwarding
     * again just before display.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    public FullScreenVideoAdapter(Context context, AdRequestParams params, PositionConfigBean.PositionConfigItem config,
                                  AdListener listener, AdContainer container, String adKey) {
        super(context, params, config, listener, container, adKey);
    }

    @Override
    public String getBidPosition() {
        // Uses the same slot as loading, so the token reflects the current codeId and any bidAdm.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot4(), true, 8);
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.FULL_VIDEO;
    }

    @Override
    public Object fetchBidConfig() throws Throwable {
        return buildAdJson();
    }

    @Override
    public void sendLossNotice() {
        AdSlot adSlot = buildAdSlot4();
        TTAdNative adNative = createAdNative2();
        // The request is asynchronous and results arrive only through the callbacks below, so
        // nothing is stored when this method returns.
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String msg) {
                AdLogger.logError(logTag,
                        toString() + StringCipher.decrypt("") + positionId + StringCipher.decrypt("") + codeId + StringCipher.decrypt("") + code + StringCipher.decrypt("") + msg);
                loadFailed(null);
                loadFailed(code + StringCipher.decrypt("") + msg);
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
            }

            @Override
            public void onFullScreenVideoCached() {
                AdLogger.logInfo(logTag,
                        toString() + StringCipher.decrypt(""));
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                AdLogger.logInfo(logTag,
                        toString() + StringCipher.decrypt("") + positionId + StringCipher.decrypt("") + codeId);
                // Stored before the listeners are attached so that showAd and buildAdJson can see
                // the loaded ad.
                fullScreenVideoAd = ad;
                handleExtras(fullScreenVideoAd.getMediaExtraInfo());
                //设置下载监听
                fullScreenVideoAd.setDownloadListener(new AdDownloadListener(FullScreenVideoAdapter.this));
                //广告行为监听
                interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        AdLogger.logInfo(logTag,
                                StringCipher.decrypt("") + positionId + StringCipher.decrypt("") + codeId);
                        // adListener may be null, and each callback checks it before forwarding,
                        // so without a listener events are only logged and reported.
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                        // Falls back to an empty token when no container was given.
                        AdReporter.getInstance(appContext).reportShow(adContainer != null ? adContainer.getAdToken() : "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        AdLogger.logInfo(logTag,
                                StringCipher.decrypt(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        AdLogger.logInfo(logTag,
                                StringCipher.decrypt(""));
                        if (adListener != null) {
                            // notifyClose is called before onAdClosed, so close bookkeeping
                            // happens before the close callback.
                            adListener.notifyClose();
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        AdLogger.logInfo(logTag,
                                StringCipher.decrypt(""));
                        if (adListener != null) {
                            adListener.notifyComplete();
                        }
                        AdReporter.getInstance(appContext).reportComplete();
                    }

                    @Override
                    public void onSkippedVideo() {
                        AdLogger.logInfo(logTag, StringCipher.decrypt(""));
                        if (adListener != null) {
                            adListener.onSkippedVideo();
                        }
                    }
                };
                fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);
                // Loaded is signalled only after both listeners are attached, so a show started
                // from onAdLoaded already has event forwarding in place.
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    /**
     * Builds the slot shared by bidding and loading. withBid is added only for a non-empty bidAdm,
     * so a null or empty bidAdm gives a plain slot for codeId. configureSlotBuilder then applies
     * further settings before build.
     */
    private AdSlot buildAdSlot4() {
        AdSlot.Builder adSlotParamsBuilder = new AdSlot.Builder().setCodeId(codeId).setExpressViewAcceptedSize(500, 500).setSupportDeepLink(true).setOrientation(1);
        if (!TextUtils.isEmpty(bidAdm)) {
            adSlotParamsBuilder.withBid(bidAdm);
        }
        configureSlotBuilder(adSlotParamsBuilder);
        return adSlotParamsBuilder.build();
    }

    @Override
    public void showAd(Activity activity) {
        // Does nothing when no ad has loaded yet or the activity is null.
        if (fullScreenVideoAd != null && activity != null) {
            // Attaches a new download listener and the interaction listener created at load time
            // again before showing.
            fullScreenVideoAd.setDownloadListener(new AdDownloadListener(this));
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);
            fullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
    }

    public JSONObject buildAdJson() throws Throwable {
        return parseJsonResult(fullScreenVideoAd);
    }
}
