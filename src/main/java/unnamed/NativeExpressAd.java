/*
 * Wraps one template feed ad from the qq.e ads SDK in the RewardVideoSource flow. sendLossNotice
 * builds a listener, sizes the ad to the host container and requests one ad. The listener's
 * callbacks then store the returned view, report its price and extras, set the loaded flag and
 * forward load, click, exposure and close events to the shared AdListener. showAd later renders
 * the stored view and attaches it, centered, in a new FrameLayout inside the container.
 * notifyStatus and onRewardVerified send the SDK's loss and win notices, while buildBidJson turns
 * the same view into JSON. showAd, destroyAdView, notifyStatus and onRewardVerified check adView
 * for null first, so before a successful load they do nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.util.AdError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

import org.json.JSONObject;

/**
 * 广点通信息流包装类
 */
public class NativeExpressAd extends RewardVideoSource {
    /**
     * The single loaded ad view. It stays null until onADLoaded receives a non-empty list, and it
     * is replaced on each later successful load; every bidding, JSON and display method below
     * reads it.
     */
    private NativeExpressADView adView;

    /**
     * Hands every argument unchanged to RewardVideoSource, which holds the listener, tag, posId,
     * requestId, containers and loaded flag used throughout this class.
     */
    public NativeExpressAd(Context context, AdRequestParams adRequestParams, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, AdContainer adContainer, String str) {
        super(context, adRequestParams, positionConfigItem, adListener, adContainer, str);
    }


    /**
     * Passed as the callback given to AdViewAttacher in showAd. It is null-safe, so it does
     * nothing if no view was ever loaded.
     */
    private void destroyAdView() {
        long currentTimeMillis = System.currentTimeMillis();
        NativeExpressADView nativeExpressADView = this.adView;
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050035952L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Delegates to the inherited parseResponseJson with the current adView. No null check is made
     * here, so before a load the parser receives null.
     */
    public JSONObject buildBidJson() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        JSONObject parseResponseJson = parseResponseJson(this.adView);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050035952L) {
            System.out.println(elapsed + "");
        }
        return parseResponseJson;
    }

    /**
     * Supplies the same JSON as buildBidJson, and it can throw whatever the parser throws.
     */
    @Override
    public Object getTrackingPayload() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        JSONObject buildBidJson = buildBidJson();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050035952L) {
            System.out.println(elapsed + "");
        }
        return buildBidJson;
    }

    /**
     * Returns true in every case, whatever the load state; callers wanting readiness must look at
     * the loaded flag instead.
     */
    @Override
    public boolean isAvailable() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = true;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050035951L) {
            System.out.println(elapsed + "");
        }
        return z;
    }

    /**
     * Sends a loss notice to the SDK only when an ad view exists, so it is a no-op before a
     * successful load; the log line records bid info, posId and both arguments before the notice
     * goes out.
     */
    @Override
    public void notifyStatus(String str, int i) {
        long currentTimeMillis = System.currentTimeMillis();
        if (this.adView != null) {
            AdLogger.logInfo(this.tag, StringDecoder.decode("") + getBidInfo() + StringDecoder.decode("") + this.posId + StringDecoder.decode("") + str + StringDecoder.decode("") + i);
            // The integer argument goes first and the string last, with a fixed 1 between them,
            // matching the IBidding loss-notification signature.
            this.adView.sendLossNotification(i, 1, str);
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050035951L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Reports a win to the SDK using the inherited winPriceCents value. That value must be set
     * before this runs, because it is read at call time; with no ad view nothing is sent.
     */
    @Override
    public void onRewardVerified() {
        long currentTimeMillis = System.currentTimeMillis();
        IBidding iBidding = this.adView;
        if (iBidding != null) {
            iBidding.sendWinNotification(this.winPriceCents);
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050035951L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * In spite of its name, this is the load entry point. It builds the SDK listener, picks a
     * context and width, then requests exactly one ad, and all results arrive later through the
     * listener.
     */
    @Override
    public void sendLossNotice() {
        long currentTimeMillis = System.currentTimeMillis();
        // Each callback logs an event under the shared tag, and the load, click, exposure and
        // close callbacks also forward to the shared AdListener when one is set.
        NativeExpressAD.NativeExpressADListener listener = new NativeExpressAD.NativeExpressADListener() {

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger.logEvent(NativeExpressAd.getClickTag(NativeExpressAd.this), StringDecoder.decode(""));
                // getClickListener and getClickCallback both read the same listener field, so this
                // null check guards the call on the next line; keep the two reads on one field.
                if (NativeExpressAd.getClickListener(NativeExpressAd.this) != null) {
                    NativeExpressAd.getClickCallback(NativeExpressAd.this).onAdClicked();
                }
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1731050035950L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger.logEvent(NativeExpressAd.getClosedTag(NativeExpressAd.this), StringDecoder.decode(""));
                // As with clicks, getListener and getCloseListener read the same field, so the
                // check covers the onAdClosed call.
                if (NativeExpressAd.getListener(NativeExpressAd.this) != null) {
                    NativeExpressAd.getCloseListener(NativeExpressAd.this).onAdClosed();
                }
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1731050035950L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger.logEvent(NativeExpressAd.getExposureTag(NativeExpressAd.this), StringDecoder.decode(""));
                // getAdListener and getExposureListener both return the listener field, so the
                // null check applies to the exposure callback.
                if (NativeExpressAd.getAdListener(NativeExpressAd.this) != null) {
                    NativeExpressAd.getExposureListener(NativeExpressAd.this).onAdExposure();
                }
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1731050035950L) {
                    System.out.println(elapsed + "");
                }
            }

            // Leaving the app is only logged; no listener method is called for it.
            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger.logEvent(NativeExpressAd.getLeaveTag(NativeExpressAd.this), StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1731050035950L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger.logEvent(NativeExpressAd.getLoadedTag(NativeExpressAd.this), StringDecoder.decode(""));
                // A null or empty result is treated as a load failure with no message, and the
                // loaded flag is left unchanged.
                if (list == null || list.isEmpty()) {
                    NativeExpressAd.handleEmptyResult(NativeExpressAd.this);
                } else {
                    // Only the first view is kept; because loadAD asks for one ad, any other
                    // elements are ignored.
                    NativeExpressAd.setAdView(NativeExpressAd.this, list.get(0));
                    AdData boundData = NativeExpressAd.getAdView(NativeExpressAd.this).getBoundData();
                    // Price is reported only when the SDK supplies bound data, so an ad without it
                    // loads without a price report.
                    if (boundData != null) {
                        NativeExpressAd.this.reportPrice(boundData.getECPM(), boundData.getECPMLevel());
                    }
                    NativeExpressAd.this.handleExtras(NativeExpressAd.getAdView(NativeExpressAd.this).getExtraInfo());
                    // The flag is set after adView, price and extras are in place, so a listener
                    // reacting to onAdLoaded already sees a usable view.
                    NativeExpressAd.setLoaded(NativeExpressAd.this, true);
                    if (NativeExpressAd.getLoadCallback(NativeExpressAd.this) != null) {
                        NativeExpressAd.getLoadListener(NativeExpressAd.this).onAdLoaded();
                    }
                }
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1731050035950L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger.logEvent(NativeExpressAd.getNoAdTag(NativeExpressAd.this), StringDecoder.decode(""));
                // Records a bid result with an empty string, 0 and 3, before the load is failed.
                NativeExpressAd.this.reportBidResult("", 0, 3);
                NativeExpressAd.handleError(NativeExpressAd.this);
                // The failure text is built from the SDK error code followed by its message, and
                // it is passed to loadFailed after the earlier call with null.
                NativeExpressAd.reportError(NativeExpressAd.this, adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1731050035950L) {
                    System.out.println(elapsed + "");
                }
            }

            // A render failure is only logged here; it does not clear adView or the loaded flag
            // and does not tell the listener.
            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger.logEvent(NativeExpressAd.getRenderFailTag(NativeExpressAd.this), StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1731050035950L) {
                    System.out.println(elapsed + "");
                }
            }

            // A render success is also only logged. The view was already reported as loaded in
            // onADLoaded, before showAd asks it to render.
            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger.logEvent(NativeExpressAd.getRenderSuccessTag(NativeExpressAd.this), StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1731050035950L) {
                    System.out.println(elapsed + "");
                }
            }
        };
        // The SDK is built with the current activity when one is available and falls back to the
        // application context otherwise.
        ContextWrapper activity = getActivity();
        if (activity == null) {
            activity = this.appContext;
        }
        // Default width in dp, used when there is no container view or when its inner width is not
        // yet positive, as happens before layout.
        int i = 320;
        AdContainer adContainer = this.adContainer;
        if (!(adContainer == null || adContainer.getContainerView() == null)) {
            ViewGroup viewGroup = this.adContainer.getContainerView();
            // Inner width in pixels is the view width minus left and right padding; for example
            // 1080 px with 30 px padding on each side gives 1020 px.
            int width = (viewGroup.getWidth() - viewGroup.getPaddingLeft()) - viewGroup.getPaddingRight();
            if (width > 0) {
                // This converts pixels to dp for ADSize; at density 3.0, 1020 px becomes 340 dp.
                i = SizeUtils.px2dp(width);
            }
        }
        // Height -2 asks ADSize for automatic height. The request id is passed only when it is
        // non-empty, through the SDK's five-argument constructor.
        NativeExpressAD nativeExpressAD = TextUtils.isEmpty(this.requestId) ? new NativeExpressAD(activity, new ADSize(i, -2), this.posId, listener) : new NativeExpressAD(activity, new ADSize(i, -2), this.posId, listener, this.requestId);
        // Video in the ad autoplays muted, under auto-play policy value 0.
        nativeExpressAD.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(0).setAutoPlayMuted(true).build());
        // Requests a single ad; the result comes back asynchronously through onADLoaded or onNoAD.
        nativeExpressAD.loadAD(1);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050035951L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Shows the ad only when a view is loaded, not yet attached to a parent, and the container
     * with its view exists; otherwise it quietly does nothing.
     */
    @Override
    public void showAd(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        NativeExpressADView nativeExpressADView = this.adView;
        // The getParent check stops a second showAd from adding the same view again, which Android
        // rejects for a view that already has a parent.
        if (nativeExpressADView != null && nativeExpressADView.getParent() == null && this.adContainer != null) {
            ViewGroup viewGroup = this.adContainer.getContainerView();
            if (viewGroup != null) {
                // Rendering is started before the view is attached, and its result only reaches
                // the log callbacks.
                this.adView.render();
                // The wrapper spans the container width (-1, match parent) with wrap-content
                // height, and gravity 17 centers it.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
                FrameLayout frameLayout = new FrameLayout(activity);
                layoutParams.gravity = 17;
                viewGroup.addView(frameLayout, layoutParams);
                // The ad view itself wraps its content and is centered inside the full-width
                // wrapper.
                FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(-2, -2);
                layoutParams2.gravity = 17;
                frameLayout.addView(this.adView, layoutParams2);
                // AdViewAttacher receives the wrapper, the ad view and a callback that destroys
                // the ad view through destroyAdView.
                AdViewAttacher.attach(frameLayout, this.adView, () -> destroyAdView());
            }
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050035952L) {
            System.out.println(elapsed + "");
        }
    }


    /**
     * The static accessors below give the anonymous listener access to the listener, tag, adView
     * and loaded fields, and to loadFailed. Each listener getter reads the same listener field,
     * and each tag getter reads the same tag field.
     */
    public static AdListener getListener(NativeExpressAd nativeExpressAdVar) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener adListener = nativeExpressAdVar.listener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050035953L) {
            System.out.println(elapsed + "");
        }
        return adListener;
    }

    public static AdListener getCloseListener(NativeExpressAd nativeExpressAdVar) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener adListener = nativeExpressAdVar.listener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050035953L) {
            System.out.println(elapsed + "");
        }
        return adListener;
    }

    public static AdListener getExposureListener(NativeExpressAd nativeExpressAdVar) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener adListener = nativeExpressAdVar.listener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050035952L) {
            System.out.println(elapsed + "");
        }
        return adListener;
    }

    public static String getExposureTag(NativeExpressAd nativeExpressAdVar) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = nativeExpressAdVar.tag;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050035952L) {
            System.out.println(elapsed + "");
        }
        return str;
    }

    public static AdListener getAdListener(NativeExpressAd nativeExpressAdVar) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener adListener = nativeExpressAdVar.listener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050035952L) {
            System.out.println(elapsed + "");
        }
        return adListener;
    }

    public static String getLeaveTag(NativeExpressAd nativeExpressAdVar) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = nativeExpressAdVar.tag;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050035953L) {
            System.out.println(elapsed + "");
        }
        return str;
    }

    public static String getLoadedTag(NativeExpressAd nativeExpressAdVar) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = nativeExpressAdVar.tag;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050035952L) {
            System.out.println(elapsed + "");
        }
        return str;
    }

    public static AdListener getLoadListener(NativeExpressAd nativeExpressAdVar) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener adListener = nativeExpressAdVar.listener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050035952L) {
            System.out.println(elapsed + "");
        }
        return adListener;
    }

    /**
     * Stores the view and returns it, so a caller can chain on the assigned value.
     */
    public static NativeExpressADView setAdView(NativeExpressAd nativeExpressAdVar, NativeExpressADView nativeExpressADView) {
        long currentTimeMillis = System.currentTimeMillis();
        nativeExpressAdVar.adView = nativeExpressADView;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050035952L) {
            System.out.println(elapsed + "");
        }
        return nativeExpressADView;
    }

    /**
     * Used when the SDK returns no views, and it reports the failure with a null message.
     */
    public static void handleEmptyResult(NativeExpressAd nativeExpressAdVar) {
        long currentTimeMillis = System.currentTimeMillis();
        nativeExpressAdVar.loadFailed(null);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050035952L) {
            System.out.println(elapsed + "");
        }
    }

    public static NativeExpressADView getAdView(NativeExpressAd nativeExpressAdVar) {
        long currentTimeMillis = System.currentTimeMillis();
        NativeExpressADView nativeExpressADView = nativeExpressAdVar.adView;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050035952L) {
            System.out.println(elapsed + "");
        }
        return nativeExpressADView;
    }

    /**
     * Called from onNoAD, and it fails the load with a null message before reportError adds the
     * detail.
     */
    public static void handleError(NativeExpressAd nativeExpressAdVar) {
        long currentTimeMillis = System.currentTimeMillis();
        nativeExpressAdVar.loadFailed(null);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050035953L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Passes the given text, in onNoAD the error code and message, straight to loadFailed.
     */
    public static void reportError(NativeExpressAd nativeExpressAdVar, String str) {
        long currentTimeMillis = System.currentTimeMillis();
        nativeExpressAdVar.loadFailed(str);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050035953L) {
            System.out.println(elapsed + "");
        }
    }

    public static String getNoAdTag(NativeExpressAd nativeExpressAdVar) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = nativeExpressAdVar.tag;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050035953L) {
            System.out.println(elapsed + "");
        }
        return str;
    }

    public static AdListener getClickListener(NativeExpressAd nativeExpressAdVar) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener adListener = nativeExpressAdVar.listener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050035952L) {
            System.out.println(elapsed + "");
        }
        return adListener;
    }

    public static AdListener getLoadCallback(NativeExpressAd nativeExpressAdVar) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener adListener = nativeExpressAdVar.listener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050035952L) {
            System.out.println(elapsed + "");
        }
        return adListener;
    }

    public static String getClickTag(NativeExpressAd nativeExpressAdVar) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = nativeExpressAdVar.tag;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050035952L) {
            System.out.println(elapsed + "");
        }
        return str;
    }

    public static AdListener getClickCallback(NativeExpressAd nativeExpressAdVar) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener adListener = nativeExpressAdVar.listener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050035952L) {
            System.out.println(elapsed + "");
        }
        return adListener;
    }

    /**
     * Writes the inherited loaded flag and returns the same value; onADLoaded only ever passes
     * true.
     */
    public static boolean setLoaded(NativeExpressAd nativeExpressAdVar, boolean z) {
        long currentTimeMillis = System.currentTimeMillis();
        nativeExpressAdVar.loaded = z;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050035952L) {
            System.out.println(elapsed + "");
        }
        return z;
    }

    public static String getClosedTag(NativeExpressAd nativeExpressAdVar) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = nativeExpressAdVar.tag;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050035953L) {
            System.out.println(elapsed + "");
        }
        return str;
    }

    /**
     * The tag used when logging a render success.
     */
    public static String getRenderSuccessTag(NativeExpressAd nativeExpressAdVar) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = nativeExpressAdVar.tag;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050035952L) {
            System.out.println(elapsed + "");
        }
        return str;
    }

    /**
     * The tag used when logging a render failure, the same tag field as every other event.
     */
    public static String getRenderFailTag(NativeExpressAd nativeExpressAdVar) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = nativeExpressAdVar.tag;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050035952L) {
            System.out.println(elapsed + "");
        }
        return str;
    }
}
