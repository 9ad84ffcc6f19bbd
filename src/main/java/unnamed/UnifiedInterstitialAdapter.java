/*
 * Wraps the SDK's UnifiedInterstitialAD as a full-screen ad source built on RewardVideoSource.
 * sendLossNotice creates the ad object with an anonymous listener and starts a full-screen load.
 * The SDK then calls back: on receipt the adapter reports price and extras, sets the inherited
 * loaded flag, forwards events to the inherited listener and attaches a media listener for video
 * events. The interstitialAD field is the shared state that destroy, notifyStatus,
 * onRewardVerified, showAd and getAdJson act on, so those calls only reach the SDK after
 * sendLossNotice has built it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import org.json.JSONObject;

/**
 * 广点通插屏广告
 */
public class UnifiedInterstitialAdapter extends RewardVideoSource {

    /**
     * Null until sendLossNotice runs with a non-null activity, and each such call assigns a new
     * instance; destroy does not clear it.
     */
    private UnifiedInterstitialAD interstitialAD;

    public UnifiedInterstitialAdapter(Context activity, AdRequestParams requestParams, PositionConfigBean.PositionConfigItem positionConfig, AdListener listener, AdContainer container, String network) {
        super(activity, requestParams, positionConfig, listener, container, network);
    }

    @Override
    public void destroy() {
        // The superclass is torn down first, then the SDK object, but the field keeps its
        // reference afterwards.
        super.destroy();
        if (interstitialAD != null) {
            interstitialAD.destroy();
        }
    }

    @Override
    public void notifyStatus(String status, int failReason) {
        if (interstitialAD != null) {
            LogUtils.logWarn(logTag,
                    StringDecoder.decode("")
                            + getSource().getSourceType() + StringDecoder.decode("")
                            + placementId + StringDecoder.decode("") + status + StringDecoder.decode("") + failReason);
            // Passes failReason as the loss reason, 1 as the second argument and status as the
            // third; nothing is sent or logged if no ad object exists.
            interstitialAD.sendLossNotification(failReason, 1, status);
        }
    }

    @Override
    public Object getTrackingPayload() throws Throwable {
        // The tracking payload is the response JSON that getAdJson builds from the SDK object.
        return getAdJson();
    }

    @Override
    public void onRewardVerified() {
        if (interstitialAD != null) {
            // Video options are applied again before the win notification, which carries
            // lossPriceCents as its price argument.
            applyVideoOption();
            interstitialAD.sendWinNotification(lossPriceCents);
        }
    }

    @Override
    public void sendLossNotice() {
        // Without an activity the SDK object cannot be built, so the source is destroyed and
        // reported as failed at once; the toast is shown only in debug builds.
        if (getActivity() == null) {
            String message = StringDecoder.decode("");
            LogUtils.logDebug(logTag, message);
            destroy();
            loadFailed(message);
            if (AppCore.isDebug()) {
                Toast.makeText(context, StringDecoder.decode("") + positionName + " " + message, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        UnifiedInterstitialADListener adListener = new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                LogUtils.logDebug(null, StringDecoder.decode(""));
                // ECPM and its level are read from the SDK object and handed to reportPrice before
                // any listener learns that the ad loaded.
                reportPrice(interstitialAD.getECPM(), interstitialAD.getECPMLevel());
                handleExtras(interstitialAD.getExtraInfo());

                // loaded is set before onAdLoaded, so a listener that checks it during the
                // callback sees true.
                loaded = true;
                if(listener != null){
                    listener.onAdLoaded();
                }
                // The media listener is attached only on receipt, so video events are logged, and
                // onVideoComplete forwarded, only for an ad that loaded.
                interstitialAD.setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoInit() {
                        LogUtils.logDebug(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoLoading() {
                        LogUtils.logDebug(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoReady(long l) {
                        LogUtils.logDebug(null, StringDecoder.decode("") + l);
                    }

                    @Override
                    public void onVideoStart() {
                        LogUtils.logDebug(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPause() {
                        LogUtils.logDebug(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logDebug(null, StringDecoder.decode(""));
                        if(listener != null){
                            listener.onVideoComplete();
                        }
                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        // adError may be null here, in which case only the leading text is logged.
                        LogUtils.logDebug(null, StringDecoder.decode("") + (adError != null ? StringDecoder.decode("") + adError.getErrorMsg() + StringDecoder.decode("") + adError.getErrorCode() : ""));
                    }

                    @Override
                    public void onVideoPageOpen() {
                        LogUtils.logDebug(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPageClose() {
                        LogUtils.logDebug(null, StringDecoder.decode(""));
                    }
                });
            }

            @Override
            public void onADExposure() {
                LogUtils.logDebug(null, StringDecoder.decode(""));
                if(listener != null){
                    listener.onExposure();
                }
            }

            @Override
            public void onADClicked() {
                LogUtils.logDebug(null, StringDecoder.decode(""));
                if(listener != null){
                    listener.onAdClicked();
                }
            }

            @Override
            public void onADClosed() {
                LogUtils.logDebug(null, StringDecoder.decode(""));
                if(listener != null){
                    // A close reaches the listener as two calls, onDismiss first and then
                    // onAdClosed.
                    listener.onDismiss();
                    listener.onAdClosed();
                }
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADOpened() {
                LogUtils.logDebug(null, StringDecoder.decode(""));
            }

            @Override
            public void onNoAD(AdError adError) {
                // A no-fill is reported with an empty string, zero and 3; the SDK object is then
                // destroyed and loadFailed receives the error code followed by the message.
                reportBidResult("", 0, 3);
                LogUtils.logDebug(null, StringDecoder.decode("") + adError.getErrorMsg());
                destroy();
                loadFailed(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
            }

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail() {
            }

            @Override
            public void onVideoCached() {
                LogUtils.logDebug(null, StringDecoder.decode(""));
            }
        };
        // With an empty or null requestId the three-argument constructor is used; otherwise the
        // five-argument form passes null and the requestId.
        if (TextUtils.isEmpty(requestId)) {
            interstitialAD = new UnifiedInterstitialAD(getActivity(), placementId, adListener);
        } else {
            interstitialAD = new UnifiedInterstitialAD(getActivity(), placementId, adListener, null, requestId);
        }
        // Options are set before loadFullScreenAD so they are in place for the load.
        applyVideoOption();
        interstitialAD.loadFullScreenAD();
    }

    private void applyVideoOption() {
        if (interstitialAD != null) {
            // Video starts muted both when autoplaying and on the detail page.
            VideoOption option = new VideoOption.Builder()
                    .setAutoPlayMuted(true)
                    .setDetailPageMuted(true)
                    .build();
            interstitialAD.setVideoOption(option);
        }
    }

    public JSONObject getAdJson() throws Throwable {
        // The field is passed as it stands, whether or not a load has run.
        return parseResponseJson(interstitialAD);
    }

    @Override
    public boolean isReady() {
        // Always true, whether or not a load has finished.
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        if (interstitialAD != null) {
            // Does nothing if sendLossNotice has not built an ad object.
            interstitialAD.showFullScreenAD(activity);
        }
    }

    @Override
    public boolean isSupportFullScreen() {
        return true;
    }
}
