/*
 * Wraps an SDK splash ad as a RewardVideoSource: sendLossNotice builds a SplashAD with its own
 * listener and fetches it without displaying, and showAd later displays that fetched ad in the
 * container view. The listener's callbacks report price and extras and pass load, show, click,
 * tick and close events to adListener. The adLoaded flag set on load decides how a later no-ad
 * error is handled, and tickFinished limits tick events to one. onRewardVerified and notifyStatus
 * forward win and loss notifications to the SDK once splashAd exists.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import org.json.JSONObject;

public class SplashAdWrapper extends RewardVideoSource {

    /**
     * Created by sendLossNotice; onRewardVerified and notifyStatus do nothing while it is still
     * null.
     */
    private SplashAD splashAd;
    /**
     * Set on the first qualifying tick so onTick fires at most once per instance.
     */
    private boolean tickFinished;
    private boolean adLoaded; // 广告已加载

    public SplashAdWrapper(Context context, AdRequestParams adRequestParams,
                           PositionConfigBean.PositionConfigItem positionConfig, AdListener adListener,
                           AdContainer container, String preloadToken) {
        super(context, adRequestParams, positionConfig, adListener, container, preloadToken);
    }

    public JSONObject buildResultJson() throws Throwable {
        return parseResponseJson(splashAd);
    }

    @Override
    public boolean supportsPreload() {
        return true;
    }

    @Override
    public boolean hasActivity() {
        return true;
    }

    @Override
    public void sendLossNotice() {
        SplashADListener gdtAdListener = new SplashADListener() {
            @Override
            public void onADDismissed() {
                AdLogger.info(tag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // 500 and an empty message are used when the SDK passes no error object.
                int code = 500;
                String errorMsg = "";
                if (adError != null) {
                    code = adError.getErrorCode();
                    errorMsg = adError.getErrorMsg();
                }
                AdLogger.error(tag, StringDecoder.decode("") + code + StringDecoder.decode("") + errorMsg);
                valid = false;
                // After a load the failure goes to notifyError; before a load a bid result is
                // reported instead and loadNextAd moves on to the next source.
                if (adLoaded) {
                    notifyError(code, errorMsg);
                    loadFailed(code + StringDecoder.decode("") + errorMsg);
                } else {
                    reportBidResult("", 0, 3);
                    loadFailed(code + StringDecoder.decode("") + errorMsg);
                    loadNextAd();
                }
            }

            @Override
            public void onADPresent() {
                AdLogger.info(tag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShow();
                }
            }

            @Override
            public void onADClicked() {
                AdLogger.info(tag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADTick(long l) {
                // Example: ticks of 1500 and 1000 are ignored, 900 fires onTick, and a later 400
                // is skipped because tickFinished is now true.
                if (l <= 900 && adListener != null && !tickFinished) {
                    AdLogger.info(tag, StringDecoder.decode("") + l);
                    adListener.onTick();
                    tickFinished = true;
                }
            }

            @Override
            public void onADExposure() {
                AdLogger.info(tag, StringDecoder.decode(""));
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                // Price and extra info are read from the loaded SDK object before adListener hears
                // about the load.
                reportPrice(splashAd.getECPM(), splashAd.getECPMLevel());
                adLoaded = true; // 广告已加载
                SplashAdWrapper.this.handleExtras(splashAd.getExtraInfo());
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        };
        // extraData is passed to the SDK only when non-empty; both branches use the same 5000
        // argument.
        if (TextUtils.isEmpty(extraData)) {
            splashAd = new SplashAD(context, getPosId(), gdtAdListener, 5000);
        } else {
            splashAd = new SplashAD(context, getPosId(), gdtAdListener, 5000, extraData);
        }
        // Loads without displaying; display waits for showAd.
        splashAd.fetchAdOnly();
    }

    @Override
    public void onRewardVerified() {
        if (splashAd != null) {
            // 上报竞胜score
            splashAd.sendWinNotification(winPriceCents);
        }
    }

    @Override
    public void notifyStatus(String adPlatformId, int status) {
        if (splashAd != null) {
            AdLogger.debug(tag, StringDecoder.decode("") + getAdContainer().getContainerView() + StringDecoder.decode("") + extraInfo + StringDecoder.decode("") + adPlatformId + StringDecoder.decode("") + status);
            // status is forwarded as the loss reason together with adPlatformId.
            splashAd.sendLossNotification(status, 1, adPlatformId);
        }
    }

    @Override
    public void showAd(Activity activity) {
        showWhenAttached(activity);
    }

    private void showWhenAttached(Activity activity) {
        // True only when the container view exists and is attached to a window and the activity is
        // non-null and not finishing; otherwise display is abandoned and reported as error -500
        // plus a load failure.
        boolean isViewAttached = adContainer != null && adContainer.getContainerView() != null && adContainer.getContainerView().isAttachedToWindow() && activity != null && !activity.isFinishing();
        AdLogger.info(tag, StringDecoder.decode("") + isViewAttached);
        if (isViewAttached) {
            splashAd.showAd(adContainer.getContainerView());
        } else {
            AdLogger.error(null, StringDecoder.decode(""));
            notifyError(-500, StringDecoder.decode(""));
            loadFailed(StringDecoder.decode(""));
        }
    }

    @Override
    public Object getTrackingPayload() throws Throwable {
        // Returns the SDK response parsed by parseResponseJson; any exception from parsing
        // propagates to the caller.
        return buildResultJson();
    }
}
