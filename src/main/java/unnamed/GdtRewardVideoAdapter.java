/*
 * Adapts a Tencent GDT UnifiedInterstitialAD full-screen ad to the RewardVideoSource contract.
 * sendLossNotice creates the SDK object with an anonymous listener, applies the mute option and
 * starts loadFullScreenAD. The SDK callbacks then report price and extras, set the inherited
 * loaded flag, and forward load, exposure, click, video-finish, complete and close events to
 * adCallback. showAd displays the loaded ad, onRewardVerified and notifyStatus send win and loss
 * notifications through the same object, and destroy releases it. The interstitialAd field is the
 * shared state: destroy, notifyStatus, onRewardVerified, applyVideoOption and showAd check it for
 * null, so before a load they leave the SDK untouched.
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
import com.talratra.guang.adcore.global.AdSourceType;

import org.json.JSONObject;

/**
 * 广点通 - 激励视频广告适配器实现
 * 使用 com.qq.e.ads.interstitial2 包的 UnifiedInterstitialAD
 * 各方法末尾的耗时判断阈值极大，正常情况下不会输出。
 */
public class GdtRewardVideoAdapter extends RewardVideoSource {

    /** 优量汇(广点通) 全屏视频广告 */
    private UnifiedInterstitialAD interstitialAd;

    /**
     * Holds no state of its own; context, request params, config item, callback, container and
     * request id all go to RewardVideoSource, which exposes what this class later reads, such as
     * posId, requestId, muteMode and adCallback.
     */
    public GdtRewardVideoAdapter(Context context,
                                 AdRequestParams adRequestParams,
                                 PositionConfigBean.PositionConfigItem configItem,
                                 AdListener adCallback,
                                 AdContainer adContainer,
                                 String requestId) {
        super(context, adRequestParams, configItem, adCallback, adContainer, requestId);
    }

    @Override
    public void destroy() {
        // Superclass cleanup runs before the SDK ad is released; if no load was ever started the
        // field is null and only the superclass part runs.
        long startTime = System.currentTimeMillis();
        super.destroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035947L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void notifyStatus(String oid, int price) {
        long startTime = System.currentTimeMillis();
        // Only an existing SDK object gets the loss notice, and the log line is skipped with it;
        // the second argument to sendLossNotification is fixed at 1 while oid and price pass
        // through unchanged.
        if (interstitialAd != null) {
            AdLog.logInfo(logTag, StringDecoder.decode("")
                    + getAdInfo().getSourceId() + StringDecoder.decode("") + posId + StringDecoder.decode("") + oid + StringDecoder.decode("") + price);
            interstitialAd.sendLossNotification(price, 1, oid);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035946L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        long startTime = System.currentTimeMillis();
        // The type is a constant, so every instance reports REWARD_VIDEO whether or not an ad has
        // loaded.
        AdSourceType type = AdSourceType.REWARD_VIDEO;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035947L) {
            System.out.println(elapsed + "");
        }
        return type;
    }

    @Override
    public Object getTrackingPayload() throws Throwable {
        long startTime = System.currentTimeMillis();
        // Delegates to buildExtraInfo, so any Throwable from parseResponseJson reaches the caller
        // unchanged.
        JSONObject rawData = buildExtraInfo();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035948L) {
            System.out.println(elapsed + "");
        }
        return rawData;
    }

    @Override
    public void onRewardVerified() {
        long startTime = System.currentTimeMillis();
        if (interstitialAd != null) {
            // The win price is the inherited winPriceCents value as it stands at call time;
            // without an SDK object nothing is sent.
            interstitialAd.sendWinNotification(winPriceCents);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035946L) {
            System.out.println(elapsed + "");
        }
    }

    /** 执行优量汇广告数据请求 */
    @Override
    public void sendLossNotice() {
        long startTime = System.currentTimeMillis();
        // Without a host Activity the load fails at once: the pending load is cleared, loadFailed
        // gets the message, a toast shows only when the app config enables toasts, and no SDK
        // object is created.
        if (getActivity() == null) {
            String msg = StringDecoder.decode("");
            AdLog.logTrace(logTag, msg);
            clearPendingLoad();
            loadFailed(msg);
            if (AppCore.getAppConfig().isToastEnabled()) {
                Toast.makeText(context, StringDecoder.decode("") + adTypeName + " " + msg, Toast.LENGTH_SHORT).show();
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1731050035946L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        // The listener is built before the SDK object, but its callbacks read interstitialAd,
        // which is assigned below before loadFullScreenAD starts the request.
        UnifiedInterstitialADListener adListener = new UnifiedInterstitialADListener() {

            @Override
            public void onADReceive() {
                long receiveStart = System.currentTimeMillis();
                AdLog.logTrace(null, StringDecoder.decode(""));
                // ECPM and its level are reported first, so the price is recorded before extras
                // are handled and before adCallback hears of the load.
                reportPrice(interstitialAd.getECPM(), interstitialAd.getECPMLevel());
                // 加载广告获取到的额外信息
                handleExtras(interstitialAd.getExtraInfo());
                // The flag is set before onAdLoaded fires, so code reacting to that callback
                // already sees this source as loaded.
                loaded = true;
                if (adCallback != null) {
                    adCallback.onAdLoaded(); //广告请求成功
                }
                // The media listener is attached only after a successful receive; of its
                // callbacks, only onVideoComplete reaches adCallback, the rest just log.
                interstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoStart() {
                        long startTime = System.currentTimeMillis();
                        AdLog.logTrace(null, StringDecoder.decode("") );
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1731050035943L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override
                    public void onVideoPause() {
                        long startTime = System.currentTimeMillis();
                        AdLog.logTrace(null, StringDecoder.decode("") );
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1731050035943L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        long startTime = System.currentTimeMillis();
                        AdLog.logTrace(null, StringDecoder.decode("") );
                        if (adCallback != null) {
                            adCallback.onVideoFinished();
                        }
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1731050035943L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        long startTime = System.currentTimeMillis();
                        // Error message and code are appended only when adError is non-null; a
                        // null error logs the prefix alone.
                        AdLog.logTrace(null, StringDecoder.decode("") +
                                (adError != null ? StringDecoder.decode("") + adError.getErrorMsg() + StringDecoder.decode("") + adError.getErrorCode() : ""));
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1731050035943L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override
                    public void onVideoPageOpen() {
                        long startTime = System.currentTimeMillis();
                        AdLog.logTrace(null, StringDecoder.decode("") );
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1731050035943L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override
                    public void onVideoPageClose() {
                        long startTime = System.currentTimeMillis();
                        AdLog.logTrace(null, StringDecoder.decode("") );
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1731050035943L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override
                    public void onVideoReady(long l) {
                        long startTime = System.currentTimeMillis();
                        AdLog.logTrace(null, StringDecoder.decode("") + l);
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1731050035942L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override
                    public void onVideoLoading() {
                        long startTime = System.currentTimeMillis();
                        AdLog.logTrace(null, StringDecoder.decode(""));
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1731050035942L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override
                    public void onVideoInit() {
                        long startTime = System.currentTimeMillis();
                        AdLog.logTrace(null, StringDecoder.decode(""));
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1731050035942L) {
                            System.out.println(elapsed + "");
                        }
                    }
                });
                long receiveElapsed = System.currentTimeMillis() - receiveStart;
                if (receiveElapsed > 1731050035944L) {
                    System.out.println(receiveElapsed + "");
                }
            }

            @Override
            public void onVideoCached() {
                long startTime = System.currentTimeMillis();
                AdLog.logTrace(null, StringDecoder.decode("") );
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1731050035944L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onNoAD(AdError error) {
                long startTime = System.currentTimeMillis();
                // 保存竞价结果(作为竞败方上报)
                reportBidResult("", 0, 3);
                AdLog.logTrace(null, StringDecoder.decode("") + error.getErrorMsg() );
                // Same order as the missing-Activity path: the pending load is cleared before
                // loadFailed, whose message is the error code, a separator and the error message.
                clearPendingLoad();
                loadFailed(error.getErrorCode() + StringDecoder.decode("") + error.getErrorMsg());
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1731050035944L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onADOpened() {
                long startTime = System.currentTimeMillis();
                AdLog.logTrace(null, StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1731050035944L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onADExposure() {
                long startTime = System.currentTimeMillis();
                AdLog.logTrace(null, StringDecoder.decode(""));
                if (adCallback != null) {
                    // Exposure is forwarded as soon as the SDK reports it; without a callback the
                    // event is only logged.
                    adCallback.onAdExposed();
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1731050035944L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onADClicked() {
                long startTime = System.currentTimeMillis();
                AdLog.logTrace(null, StringDecoder.decode(""));
                if (adCallback != null) {
                    adCallback.onAdClicked();
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1731050035944L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onADLeftApplication() {
                long startTime = System.currentTimeMillis();
                // Leaving the application is ignored entirely; nothing is logged or forwarded.
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1731050035944L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onADClosed() {
                long startTime = System.currentTimeMillis();
                AdLog.logTrace(null, StringDecoder.decode("") );
                if (adCallback != null) {
                    // Completion is reported before close, so handlers of onAdComplete run while
                    // the close has not yet been signalled.
                    adCallback.onAdComplete();
                    adCallback.onAdClosed();
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1731050035945L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onRenderSuccess() {
                // Render success and failure are ignored; the load outcome is decided only by
                // onADReceive and onNoAD.
                long startTime = System.currentTimeMillis();
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1731050035945L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onRenderFail() {
                long startTime = System.currentTimeMillis();
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1731050035945L) {
                    System.out.println(elapsed + "");
                }
            }
        };

        Activity activity = getActivity();
        // TextUtils.isEmpty treats null and "" alike, so either gives the three-argument
        // constructor; any other requestId uses the five-argument form with null as its fourth
        // argument.
        if (TextUtils.isEmpty(requestId)) {
            interstitialAd = new UnifiedInterstitialAD(activity, posId, adListener);
        } else {
            interstitialAd = new UnifiedInterstitialAD(activity, posId, adListener, null, requestId);
        }
        // The option must follow construction, since applyVideoOption returns early on a null
        // field, and precede loadFullScreenAD.
        applyVideoOption();
        interstitialAd.loadFullScreenAD();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035946L) {
            System.out.println(elapsed + "");
        }
    }

    /** 应用激励视频静音模式 */
    private void applyVideoOption() {
        long startTime = System.currentTimeMillis();
        // muteMode 0 leaves the SDK defaults; 1 mutes both autoplay and the detail page; any other
        // nonzero value, for example 2, sets both to unmuted.
        if (interstitialAd != null && muteMode != 0) {
            boolean mute = muteMode == 1;
            VideoOption videoOption = new VideoOption.Builder()
                    .setAutoPlayMuted(mute)
                    .setDetailPageMuted(mute)
                    .build();
            interstitialAd.setVideoOption(videoOption);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035946L) {
            System.out.println(elapsed + "");
        }
    }

    /** 构建原始数据 JSON */
    public JSONObject buildExtraInfo() throws Throwable {
        long startTime = System.currentTimeMillis();
        // parseResponseJson receives the SDK object as it stands, which is null if sendLossNotice
        // has not yet created one.
        JSONObject extraInfo = parseResponseJson(interstitialAd);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035948L) {
            System.out.println(elapsed + "");
        }
        return extraInfo;
    }

    @Override
    public boolean isReady() {
        // Readiness is reported unconditionally, without consulting the loaded flag or the SDK
        // object.
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035946L) {
            System.out.println(elapsed + "");
        }
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        long startTime = System.currentTimeMillis();
        // Showing does not check the loaded flag; it does nothing only when no SDK object exists
        // yet.
        if (interstitialAd != null) {
            interstitialAd.showFullScreenAD(activity);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035946L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public boolean canShowAd() {
        // Like isReady, this returns true unconditionally, so callers get no gating from this
        // adapter.
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035946L) {
            System.out.println(elapsed + "");
        }
        return true;
    }
}
