/*
 * Wraps an ad SDK's RewardVideoAd as a bidding-capable loader. loadAd creates the SDK ad with a
 * listener, applies app, user and request settings, and starts loading. SDK callbacks are logged
 * and passed to the shared adListener when it is non-null, and to the base class's updatePrice and
 * loadFailed. The rewardVideoAd field is set only in loadAd, so showAd, getBidObject and
 * fetchBidAd all depend on loadAd having run first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

public class RewardVideoAdWrapper extends BiddingAdLoader {

    /**
     * Replaced on every loadAd call, so later show, bid and reflection calls act on the most
     * recently created SDK ad; null before the first load.
     */
    private RewardVideoAd rewardVideoAd;

    public RewardVideoAdWrapper(Context context, AdRequestParams adRequestParams, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, AdContainer adContainer, String uuid) {
        super(context, adRequestParams, positionConfigItem, adListener, adContainer, uuid);
    }

    /**
     * Returns the constant FULL_VIDEO regardless of whether an ad has been loaded.
     */
    @Override
    public AdSourceType getAdSourceType() {
        long tick = System.currentTimeMillis();
        AdSourceType realResult = AdSourceType.FULL_VIDEO;long tock = System.currentTimeMillis();
        if(tock - tick > 1731050047815L) {System.out.println((tock - tick) + "");}
        return realResult;
    }

    /**
     * Hands the raw SDK ad object to the bidding layer; this is null until loadAd has run.
     */
    @Override
    public Object getBidObject() {
        long tick = System.currentTimeMillis();
        RewardVideoAd realResult = rewardVideoAd;long tock = System.currentTimeMillis();
        if(tock - tick > 1731050047815L) {System.out.println((tock - tick) + "");}
        return realResult;
    }

    /**
     * Only delegates to the base class and adds no condition of its own.
     */
    @Override
    public boolean isBiddingSupported() {
        long tick = System.currentTimeMillis();
        boolean realResult = super.isBiddingSupported();long tock = System.currentTimeMillis();
        if(tock - tick > 1731050047815L) {System.out.println((tock - tick) + "");}
        return realResult;
    }

    /**
     * The Activity argument is not used; the SDK shows the ad itself. Calling this before loadAd
     * throws NullPointerException on the null field.
     */
    @Override
    public void showAd(Activity activity) {
        long tick = System.currentTimeMillis();
        rewardVideoAd.show();long tock = System.currentTimeMillis();
        if(tock - tick > 1731050047815L) {System.out.println((tock - tick) + "");}
    }

    /**
     * Reads a field of the SDK ad by reflection, then a field of that value, and returns the inner
     * object. A missing field or a failed reflective read propagates to the caller through the
     * declared Throwable.
     */
    @Override
    public Object fetchBidAd() throws Throwable {
        long tick = System.currentTimeMillis();
        Object realResult = ReflectUtils.reflect((Object) ReflectUtils.reflect(rewardVideoAd).field(StringDecoder.decode("")).get()).field(StringDecoder.decode("")).get();long tock = System.currentTimeMillis();
        if(tock - tick > 1731050047815L) {System.out.println((tock - tick) + "");}
        return realResult;
    }
    /**
     * Assigns the new SDK ad to the field before any setter or load runs, so the callbacks below
     * read the current instance.
     */
    @Override
    public void loadAd() {
        long tick = System.currentTimeMillis();
        rewardVideoAd = new RewardVideoAd(context, posId, new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdShow() {
                long tick = System.currentTimeMillis();
                AdLogger.info(adId, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }long tock = System.currentTimeMillis();
                if(tock - tick > 1731050047814L) {System.out.println((tock - tick) + "");}
            }

            @Override
            public void onAdClick() {
                long tick = System.currentTimeMillis();
                AdLogger.info(adId, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }long tock = System.currentTimeMillis();
                if(tock - tick > 1731050047814L) {System.out.println((tock - tick) + "");}
            }

            // Reward verification is neither logged nor passed to adListener.
            @Override
            public void onRewardVerify(boolean b) {
                long tick = System.currentTimeMillis();
                long tock = System.currentTimeMillis();
                if(tock - tick > 1731050047814L) {System.out.println((tock - tick) + "");}
            }

            @Override
            public void onAdClose(float v) {
                long tick = System.currentTimeMillis();
                AdLogger.info(adId, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }long tock = System.currentTimeMillis();
                if(tock - tick > 1731050047814L) {System.out.println((tock - tick) + "");}
            }

            // The SDK's reason string is appended to the logged message and also passed to the
            // base class's failure handling.
            @Override
            public void onAdFailed(String reason) {
                long tick = System.currentTimeMillis();
                AdLogger.error(adId, StringDecoder.decode("") + reason);
                RewardVideoAdWrapper.this.loadFailed(reason);
                RewardVideoAdWrapper.this.loadFailed(null);long tock = System.currentTimeMillis();
                if(tock - tick > 1731050047814L) {System.out.println((tock - tick) + "");}
            }

            // Only logs. The listener's onAdLoaded is held back until onVideoDownloadSuccess, so
            // callers hear of a load only once the video is downloaded.
            @Override
            public void onAdLoaded() {
                long tick = System.currentTimeMillis();
                AdLogger.info(adId, StringDecoder.decode(""));long tock = System.currentTimeMillis();
                if(tock - tick > 1731050047814L) {System.out.println((tock - tick) + "");}
            }

            @Override
            public void onVideoDownloadSuccess() {
                long tick = System.currentTimeMillis();
                AdLogger.info(adId, StringDecoder.decode(""));
                // The price (PECPM) and ECPM level are read at this point, so the base class has
                // the price before adListener.onAdLoaded fires on the next lines.
                RewardVideoAdWrapper.this.updatePrice(rewardVideoAd.getPECPM(), rewardVideoAd.getECPMLevel());
                if (adListener != null) {
                    adListener.onAdLoaded();
                }long tock = System.currentTimeMillis();
                if(tock - tick > 1731050047814L) {System.out.println((tock - tick) + "");}
            }

            @Override
            public void playCompletion() {
                long tick = System.currentTimeMillis();
                AdLogger.info(adId, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }long tock = System.currentTimeMillis();
                if(tock - tick > 1731050047814L) {System.out.println((tock - tick) + "");}
            }

            // The skip offset passed by the SDK is ignored; only the skip event itself is passed
            // on.
            @Override
            public void onAdSkip(float v) {
                long tick = System.currentTimeMillis();
                AdLogger.info(adId, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }long tock = System.currentTimeMillis();
                if(tock - tick > 1731050047814L) {System.out.println((tock - tick) + "");}
            }

            // A video download failure takes the same failure path as onAdFailed, but it carries a
            // fixed message instead of an SDK reason.
            @Override
            public void onVideoDownloadFailed() {
                long tick = System.currentTimeMillis();
                AdLogger.error(adId, StringDecoder.decode(""));
                RewardVideoAdWrapper.this.loadFailed(StringDecoder.decode(""));
                RewardVideoAdWrapper.this.loadFailed(null);long tock = System.currentTimeMillis();
                if(tock - tick > 1731050047814L) {System.out.println((tock - tick) + "");}
            }
        }, false);
        // The app sid comes from the global app config rather than from this loader's request
        // parameters.
        rewardVideoAd.setAppSid(AppCore.getAppConfig().getAppSid());
        rewardVideoAd.setDownloadAppConfirmPolicy(3);
        // The user id and the extra info come from base-class helpers, so every subclass using
        // them sends the same values.
        rewardVideoAd.setUserId(getUserId());
        rewardVideoAd.setExtraInfo(buildExtraInfo(true));
        rewardVideoAd.setRequestParameters(buildRequestParameters().build());
        // All configuration setters above run before load(), so the request starts with these
        // values already set.
        rewardVideoAd.load();long tock = System.currentTimeMillis();
        if(tock - tick > 1731050047815L) {System.out.println((tock - tick) + "");}
    }
}
