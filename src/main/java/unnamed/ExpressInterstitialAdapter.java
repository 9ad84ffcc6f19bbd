/*
 * Adapts the SDK's express interstitial ad to the BiddingAdLoader contract. loadAd creates a fresh
 * ExpressInterstitialAd for the inherited context and placementId, sets the app sid from AppCore's
 * config, registers a listener, applies request parameters and starts the load. The listener turns
 * SDK events into calls on the shared callback and into the base class's notifyFail,
 * notifyFinished, sendFailure and setEcpmInfo. The interstitialAd field is the state these methods
 * share: getBidObject, fetchBidAd and showAd all read it, so they depend on loadAd having run
 * first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

/**
 * Reports itself as an interaction-type ad source and leaves the decision on bidding support to
 * the base class.
 */
public class ExpressInterstitialAdapter extends BiddingAdLoader {
    /**
     * Null until loadAd runs. Each loadAd call replaces it with a new SDK instance, so later reads
     * always see the most recent load.
     */
    private ExpressInterstitialAd interstitialAd;

    /**
     * Only stores the shared arguments through the base class. No SDK object exists until loadAd
     * is called.
     */
    public ExpressInterstitialAdapter(
            Context context,
            AdRequestParams requestParams,
            PositionConfigBean.PositionConfigItem configItem,
            AdListener callback,
            AdContainer adContainer,
            String logTag
    ) {
        super(context, requestParams, configItem, callback, adContainer, logTag);
    }

    /**
     * Returns INTERACTION for every instance, whatever its configuration.
     */
    @Override
    public AdSourceType getAdSourceType() {
        // Elapsed-time check; the threshold is practically never reached
        long currentTimeMillis = System.currentTimeMillis();
        AdSourceType type = AdSourceType.INTERACTION;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050047814L) {
            System.out.println(elapsed + "");
        }
        return type;
    }

    /**
     * Hands out the current SDK ad object itself, which is null if loadAd has not yet been called.
     */
    @Override
    public Object getBidObject() {
        long currentTimeMillis = System.currentTimeMillis();
        ExpressInterstitialAd ad = this.interstitialAd;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050047814L) {
            System.out.println(elapsed + "");
        }
        return ad;
    }

    /**
     * Adds no condition of its own and returns whatever the base class decides.
     */
    @Override
    public boolean isBiddingSupported() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean supported = super.isBiddingSupported();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050047814L) {
            System.out.println(elapsed + "");
        }
        return supported;
    }

    /**
     * Reads one field of the SDK ad by reflection, then reads a second field of that result, and
     * returns the inner value. Nothing is caught here, so a missing field, or a call before loadAd
     * while interstitialAd is null, surfaces as an exception to the caller.
     */
    @Override
    public Object fetchBidAd() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        // Reads a nested field of the SDK ad object by reflection
        Object bidAd = ReflectUtils.reflect((Object) ReflectUtils.reflect(this.interstitialAd)
                .field(StringDecoder.decode("")).get())
                .field(StringDecoder.decode("")).get();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050047814L) {
            System.out.println(elapsed + "");
        }
        return bidAd;
    }

    @Override
    public void loadAd() {
        long currentTimeMillis = System.currentTimeMillis();
        // A new SDK ad is built on every call, using the Context and placementId held by the base
        // class.
        ExpressInterstitialAd expressInterstitialAd = new ExpressInterstitialAd(context, placementId);
        this.interstitialAd = expressInterstitialAd;
        expressInterstitialAd.setAppSid(AppCore.getAppConfig().getAppSid());
        // The listener, the app sid and the request parameters are all set before load() is
        // called, so the listener is in place before any event from that load can arrive. Each
        // handler reads the outer callback field when the event fires and skips it when it is
        // null.
        this.interstitialAd.setLoadListener(new ExpressInterstitialListener() {

            @Override // com.baidu.mobads.sdk.api.ExpressInterstitialListener
            public void onAdClick() {
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger.info(ExpressInterstitialAdapter.this.logTag, StringDecoder.decode(""));
                if (ExpressInterstitialAdapter.this.callback != null) {
                    ExpressInterstitialAdapter.this.callback.onAdClicked();
                }
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1731050047813L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override // com.baidu.mobads.sdk.api.ExpressInterstitialListener
            public void onAdFailed(int i, String str) {
                // A failed load reports the SDK's code and message through notifyFail and then
                // calls notifyFinished. Failure is recorded before the load is marked finished.
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger.info(ExpressInterstitialAdapter.this.logTag, StringDecoder.decode(""));
                ExpressInterstitialAdapter.this.notifyFail(i, str);
                ExpressInterstitialAdapter.this.notifyFinished();
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1731050047813L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override // com.baidu.mobads.sdk.api.ExpressInterstitialListener
            public void onLpClosed() {
                // Closing the landing page is only logged. It does not reach the callback.
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger.info(ExpressInterstitialAdapter.this.logTag, StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1731050047813L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override // com.baidu.mobads.sdk.api.ExpressInterstitialListener
            public void onAdCacheSuccess() {
                // Cache success only logs. Load success is signalled from onVideoDownloadSuccess
                // instead.
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger.info(ExpressInterstitialAdapter.this.logTag, StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1731050047813L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override // com.baidu.mobads.sdk.api.ExpressInterstitialListener
            public void onAdCacheFailed() {
                // Cache failure only logs and does not mark the load as failed.
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger.info(ExpressInterstitialAdapter.this.logTag, StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1731050047813L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override // com.baidu.mobads.sdk.api.ExpressInterstitialListener
            public void onNoAd(int i, String str) {
                // Handled exactly like onAdFailed, so a no-fill outcome and a failure differ only
                // in the code and message passed on.
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger.info(ExpressInterstitialAdapter.this.logTag, StringDecoder.decode(""));
                ExpressInterstitialAdapter.this.notifyFail(i, str);
                ExpressInterstitialAdapter.this.notifyFinished();
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1731050047813L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override // com.baidu.mobads.sdk.api.ExpressInterstitialListener
            public void onAdClose() {
                // Closing the ad is logged and forwarded as onAdClosed when a callback is set.
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger.info(ExpressInterstitialAdapter.this.logTag, StringDecoder.decode(""));
                if (ExpressInterstitialAdapter.this.callback != null) {
                    ExpressInterstitialAdapter.this.callback.onAdClosed();
                }
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1731050047813L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override // com.baidu.mobads.sdk.api.ExpressInterstitialListener
            public void onADExposed() {
                // Exposure is the point at which the ad counts as shown: it is forwarded as
                // onAdShowed.
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger.info(ExpressInterstitialAdapter.this.logTag, StringDecoder.decode(""));
                if (ExpressInterstitialAdapter.this.callback != null) {
                    ExpressInterstitialAdapter.this.callback.onAdShowed();
                }
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1731050047813L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override // com.baidu.mobads.sdk.api.ExpressInterstitialListener
            public void onADExposureFailed() {
                // Reported through sendFailure with the fixed code -100, the same code showAd
                // uses. Unlike the load failures, it does not call notifyFinished.
                long currentTimeMillis = System.currentTimeMillis();
                ExpressInterstitialAdapter.this.sendFailure(-100, StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1731050047813L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override // com.baidu.mobads.sdk.api.ExpressInterstitialListener
            @Deprecated
            public void onVideoDownloadSuccess() {
                // This handler signals a successful load. The price and level from the SDK ad are
                // stored through setEcpmInfo before onAdLoaded fires, so anything reacting to the
                // loaded event already sees the eCPM. The eCPM is stored even when no callback is
                // set; only the log line and onAdLoaded depend on the callback.
                long currentTimeMillis = System.currentTimeMillis();
                ExpressInterstitialAdapter expressInterstitialAdapter = ExpressInterstitialAdapter.this;
                expressInterstitialAdapter.setEcpmInfo(expressInterstitialAdapter.interstitialAd.getPECPM(), ExpressInterstitialAdapter.this.interstitialAd.getECPMLevel());
                if (ExpressInterstitialAdapter.this.callback != null) {
                    AdLogger.info(ExpressInterstitialAdapter.this.logTag, StringDecoder.decode(""));
                    ExpressInterstitialAdapter.this.callback.onAdLoaded();
                }
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1731050047813L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override // com.baidu.mobads.sdk.api.ExpressInterstitialListener
            @Deprecated
            public void onVideoDownloadFailed() {
                // Only logs. A failed video download does not report a load failure.
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger.info(ExpressInterstitialAdapter.this.logTag, StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1731050047813L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override // com.baidu.mobads.sdk.api.ExpressInterstitialListener
            public void onADLoaded() {
                // Only logs. The loaded notification comes from onVideoDownloadSuccess, not from
                // this event.
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger.info(ExpressInterstitialAdapter.this.logTag, StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1731050047813L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        // The request parameters come from the base class's builder, which is built at this point,
        // after the listener has been attached.
        this.interstitialAd.setRequestParameters(buildRequestParameters().build());
        // Nothing is returned from the load. Its outcome arrives only through the listener
        // handlers above.
        this.interstitialAd.load();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050047814L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void showAd(Activity activity) {
        // Shows the ad only when it exists and the SDK reports it ready. For example, calling
        // showAd before loadAd finds interstitialAd null and reports failure -100 instead of
        // throwing.
        long currentTimeMillis = System.currentTimeMillis();
        ExpressInterstitialAd expressInterstitialAd = this.interstitialAd;
        if (expressInterstitialAd == null || !expressInterstitialAd.isReady()) {
            sendFailure(-100, StringDecoder.decode(""));
        } else {
            this.interstitialAd.show(activity);
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050047814L) {
            System.out.println(elapsed + "");
        }
    }
}
