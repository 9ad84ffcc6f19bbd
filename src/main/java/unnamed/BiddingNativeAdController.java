/*
 * Loads and shows a single template-rendered banner ad from TTAdSdk as part of a bidding flow that
 * CsjBiddingLoader drives. buildAdSlot sizes the request from the container's padded width and
 * attaches the bid payload. sendLossNotice uses that slot to request a banner, keeps only the
 * first ad delivered, wires click, show and render listeners, and renders it. showAd later
 * attaches the rendered view to the container with a dislike handler. Two AtomicInteger counters
 * make the load and show handling run only once per controller, and static accessors let the
 * anonymous listeners read and write the controller's fields.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * 穿山甲模板渲染广告（Banner）的竞价加载与展示
 */
public class BiddingNativeAdController extends CsjBiddingLoader {
    /**
     * The ad kept from the first non-empty load callback. It is null until then and again after
     * destroy, and showAd, getJsonObject and every listener read it.
     */
    private TTNativeExpressAd nativeAd;
    /**
     * Created in the load callback straight after nativeAd is stored, then reused by showAd, so it
     * is normally set once showAd passes its nativeAd check.
     */
    private TTNativeExpressAd.ExpressAdInteractionListener interactionListener;
    /**
     * Expected express view height passed to setExpressViewAcceptedSize, 0 unless a caller sets
     * this public field before buildAdSlot runs.
     */
    public int height = 0;
    /**
     * Counts non-empty load callbacks. Only the callback that raises it to 1 takes the ad.
     */
    private final AtomicInteger loadCount = new AtomicInteger(0);
    /**
     * Counts onAdShow calls. Only the call that raises it to 1 clears the flags and forwards the
     * show.
     */
    private final AtomicInteger showCount = new AtomicInteger(0);

    public BiddingNativeAdController(Context context, AdRequestParams params, PositionConfigBean.PositionConfigItem configItem,
                                     AdListener callback, AdContainer container, String tag) {
        super(context, params, configItem, callback, container, tag);
    }

    /**
     * Both sendLossNotice and getBidPosition build their slot here, so the bid token and the ad
     * load use the same sizing. The width starts at 320 and is replaced by the container's width
     * minus its start and end padding, converted with DisplayUtils.pxToDp. For example, a 1080 px
     * container with 24 px padding on each side gives 1032 px before conversion.
     */
    public AdSlot buildAdSlot() {
        // 广告容器宽高
        int width = 320;
        if (container != null && container.getContainerView() != null) {
            ViewGroup containerView = container.getContainerView();
            int containerWidth = containerView.getWidth();
            int paddingStart = containerView.getPaddingStart();
            int paddingEnd = containerView.getPaddingEnd();
            // 扣除内边距后的可用宽度，px转dp
            int availableWidth = containerWidth - paddingStart - paddingEnd;
            // Before layout, getWidth returns 0, and padding larger than the width makes the value
            // negative. Either way the 320 default stays.
            if (availableWidth > 0) {
                width = DisplayUtils.pxToDp(availableWidth);
            }
        }
        // Requests exactly one ad with a fixed 640x320 image size, whatever the container size.
        AdSlot.Builder builder = new AdSlot.Builder()
                //广告位id
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, height)
                //设置模板图片的期望宽高
                .setImageAcceptedSize(640, 320);
        // The bid payload is attached only when bidAdm is non-empty. A null or empty value builds
        // a plain slot.
        if (!TextUtils.isEmpty(bidAdm)) {
            builder.withBid(bidAdm);
        }
        // Runs after every local setting, so the parent class can add to or override them before
        // the slot is built.
        configureSlotBuilder(builder);
        AdSlot adSlot = builder.build();

        return adSlot;
    }

    /**
     * The parent cleanup runs first. nativeAd is then destroyed and nulled, so a later showAd
     * returns early and getAdView returns null.
     */
    @Override
    public void destroy() {
        super.destroy();
        AdLogger.logDebug(tag, TextDecoder.decode(""));
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    /**
     * Requests a banner express ad through createAdNative2 with the slot from buildAdSlot. The ad,
     * or an error, arrives asynchronously in the listener below.
     */
    @Override
    public void sendLossNotice() {
        AdSlot adSlot = buildAdSlot();
        createAdNative2().loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                AdLogger.logDebug(getLogTag(BiddingNativeAdController.this),
                        TextDecoder.decode("") + code + TextDecoder.decode("") + msg);

                // Each error reaches loadFailed twice: first with the code and message joined into
                // one text, then with null through handleLoadFailure.
                setErrorMessage(BiddingNativeAdController.this, code + TextDecoder.decode("") + msg);
                handleLoadFailure(BiddingNativeAdController.this);

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list returns before counting, and no success or failure is
                // reported for it.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // The counter is incremented before the check, so a second delivery reads 2 and
                // returns without replacing the stored ad.
                int count = getLoadCount(BiddingNativeAdController.this).incrementAndGet();
                AdLogger.logDebug(getPositionTag(BiddingNativeAdController.this), TextDecoder.decode("") + count);
                if (count > 1) {
                    return;
                }


                nativeAd = ads.get(0);
                // getAdView reads the field just assigned, which is why the assignment must come
                // first.
                handleExtras(getAdView(BiddingNativeAdController.this).getMediaExtraInfo());

                // The configured slide interval is multiplied by 1000 before it goes to
                // setSlideIntervalTime, so a value of 30 is passed as 30000. Zero, a negative
                // value or a missing config leaves the SDK's interval untouched.
                if (AppCore.getAppConfig() != null && AppCore.getAppConfig().getSlideInterval() > 0) {
                    int interval = AppCore.getAppConfig().getSlideInterval();
                    AdLogger.logDebug(getShowTag(BiddingNativeAdController.this), TextDecoder.decode("") + interval);
                    if (interval > 0) {
                        getAdView(BiddingNativeAdController.this).setSlideIntervalTime(interval * 1000);
                    }
                }

                getAdView(BiddingNativeAdController.this).setDownloadListener(new AdDownloadListener(BiddingNativeAdController.this));
                // The listener is stored on the controller, read back for the ad on the line after
                // this block, and attached again by showAd.
                setInteractionListener(BiddingNativeAdController.this, new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        // Both accessors return the same callback field, so the null check guards
                        // the call that follows it.
                        if (getClickCallback(BiddingNativeAdController.this) != null) {
                            getClickListener(BiddingNativeAdController.this).onAdClicked();
                        }
                        AdLogger.logDebug(getClickTag(BiddingNativeAdController.this), TextDecoder.decode(""));
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        // Later shows only log. The first show clears the parent's pendingShow and
                        // renderPending flags and forwards onAdShow once.
                        int count = getShowCount(BiddingNativeAdController.this).incrementAndGet();
                        AdLogger.logDebug(getTag(BiddingNativeAdController.this), TextDecoder.decode("") + count);
                        if (count > 1) {
                            return;
                        }

                        setPendingShow(BiddingNativeAdController.this, false);
                        setRenderPending(BiddingNativeAdController.this, false);

                        if (getDislikeCallback(BiddingNativeAdController.this) != null) {
                            getShowCallback(BiddingNativeAdController.this).onAdShow();
                        }
                        AdLogger.logDebug(getDislikeTag(BiddingNativeAdController.this), TextDecoder.decode(""));
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // A render failure is reported through loadFailed(null), the same way as a
                        // load failure.
                        handleRenderFailure(BiddingNativeAdController.this);
                        AdLogger.logError(getRenderErrorTag(BiddingNativeAdController.this), TextDecoder.decode(""));
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Success reaches the callback only after rendering succeeds, not when the
                        // ad is fetched. The width and height reported by the SDK are not used.
                        if (getPreloadCallback(BiddingNativeAdController.this) != null) {
                            getLoadCallback(BiddingNativeAdController.this).onAdLoaded();
                        }
                        AdLogger.logDebug(getRenderTag(BiddingNativeAdController.this), TextDecoder.decode(""));
                    }
                });
                getAdView(BiddingNativeAdController.this).setExpressInteractionListener(getInteractionListener(BiddingNativeAdController.this));
                // Rendering starts only after the interaction listener is attached, so the render
                // success or failure lands in the handlers above.
                getAdView(BiddingNativeAdController.this).render();// 渲染视图
            }
        });
    }

    /**
     * Asks the SDK's ad manager for a bidding token for the same slot that sendLossNotice would
     * load.
     */
    @Override
    public String getBidPosition() {
        AdSlot adSlot = buildAdSlot();
        return TTAdSdk.getAdManager().getBiddingToken(adSlot, true, 1);
    }

    /**
     * Returns whatever parseJsonResult makes of nativeAd. Before a load completes, or after
     * destroy, that argument is null.
     */
    @Override
    public Object fetchBidConfig() throws Throwable {
        JSONObject jsonObject = getJsonObject();
        return jsonObject;
    }

    public JSONObject getJsonObject() throws Throwable {
        // 原生广告解析
        return parseJsonResult(nativeAd);
    }

    @Override
    public void showAd(Activity activity) {
        // Returns early when no ad is loaded, when the express view already has a parent (already
        // shown), or when there is no container view. A repeated call after a successful show
        // therefore does nothing.
        if (nativeAd == null || nativeAd.getExpressAdView().getParent() != null || container == null || container.getContainerView() == null) {
            return;
        }

        // A new download listener is attached on every show, replacing the one set during loading.
        nativeAd.setDownloadListener(new AdDownloadListener(this));

        nativeAd.setExpressInteractionListener(interactionListener);
        //注册网盟平台的dislike事件
        nativeAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // When a dislike reason is chosen, the view is removed from its parent and
                // onAdClosed is forwarded. Once detached, the parent check in showAd passes again.
                AdLogger.logDebug(getSelectedTag(BiddingNativeAdController.this), TextDecoder.decode(""));
                if (getAdView(BiddingNativeAdController.this) != null) {
                    ViewUtils.detachFromParent(getAdView(BiddingNativeAdController.this).getExpressAdView());
                }
                if (getCloseCallback(BiddingNativeAdController.this) != null) {
                    getRenderCallback(BiddingNativeAdController.this).onAdClosed();
                }
            }

            @Override
            public void onCancel() {
                AdLogger.logDebug(getPlacementTag(BiddingNativeAdController.this), TextDecoder.decode(""));
            }

            @Override
            public void onShow() {
                AdLogger.logDebug(getAdTag(BiddingNativeAdController.this), TextDecoder.decode(""));
            }
        });
        // The view is added last, so every listener is in place before it can be shown.
        container.getContainerView().addView(nativeAd.getExpressAdView());
    }

    // 以下静态访问器供回调中读写字段
    public static String getAdTag(BiddingNativeAdController controller) {
        // Each static accessor does a single field read or write between two
        // System.currentTimeMillis calls and prints the gap only if it exceeds the fixed constant.
        // Otherwise it just returns the value. This one returns tag.
        long start = System.currentTimeMillis();
        String tag = controller.tag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1731050038187L) {
            System.out.println(elapsed + "");
        }
        return tag;
    }

    public static String getPlacementTag(BiddingNativeAdController controller) {
        long start = System.currentTimeMillis();
        String tag = controller.tag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1731050038187L) {
            System.out.println(elapsed + "");
        }
        return tag;
    }

    public static String getShowTag(BiddingNativeAdController controller) {
        long start = System.currentTimeMillis();
        String tag = controller.tag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1731050038187L) {
            System.out.println(elapsed + "");
        }
        return tag;
    }

    /**
     * Stores the listener on the controller and returns the same instance, so the call can be used
     * inline.
     */
    public static TTNativeExpressAd.ExpressAdInteractionListener setInteractionListener(BiddingNativeAdController controller, TTNativeExpressAd.ExpressAdInteractionListener listener) {
        long start = System.currentTimeMillis();
        controller.interactionListener = listener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1731050038187L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    public static String getRenderErrorTag(BiddingNativeAdController controller) {
        long start = System.currentTimeMillis();
        String tag = controller.tag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1731050038187L) {
            System.out.println(elapsed + "");
        }
        return tag;
    }

    public static String getClickTag(BiddingNativeAdController controller) {
        long start = System.currentTimeMillis();
        String tag = controller.tag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1731050038187L) {
            System.out.println(elapsed + "");
        }
        return tag;
    }

    /**
     * This getter and the other AdListener getters all return the same callback field, so which
     * name a listener calls does not change the result.
     */
    public static AdListener getShowCallback(BiddingNativeAdController controller) {
        long start = System.currentTimeMillis();
        AdListener callback = controller.callback;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1731050038187L) {
            System.out.println(elapsed + "");
        }
        return callback;
    }

    public static AdListener getDislikeCallback(BiddingNativeAdController controller) {
        long start = System.currentTimeMillis();
        AdListener callback = controller.callback;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1731050038187L) {
            System.out.println(elapsed + "");
        }
        return callback;
    }

    public static AdListener getRenderCallback(BiddingNativeAdController controller) {
        long start = System.currentTimeMillis();
        AdListener callback = controller.callback;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1731050038187L) {
            System.out.println(elapsed + "");
        }
        return callback;
    }

    public static String getRenderTag(BiddingNativeAdController controller) {
        long start = System.currentTimeMillis();
        String tag = controller.tag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1731050038187L) {
            System.out.println(elapsed + "");
        }
        return tag;
    }

    /**
     * Writes the parent's pendingShow flag and returns the value written. The first onAdShow uses
     * it to clear the flag.
     */
    public static boolean setPendingShow(BiddingNativeAdController controller, boolean value) {
        long start = System.currentTimeMillis();
        controller.pendingShow = value;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1731050038187L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Returns the shared counter itself, not a copy, so incrementAndGet on the result updates the
     * controller's count.
     */
    public static AtomicInteger getShowCount(BiddingNativeAdController controller) {
        long start = System.currentTimeMillis();
        AtomicInteger count = controller.showCount;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1731050038187L) {
            System.out.println(elapsed + "");
        }
        return count;
    }

    public static String getLogTag(BiddingNativeAdController controller) {
        long start = System.currentTimeMillis();
        String tag = controller.tag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1731050038187L) {
            System.out.println(elapsed + "");
        }
        return tag;
    }

    public static String getSelectedTag(BiddingNativeAdController controller) {
        long start = System.currentTimeMillis();
        String tag = controller.tag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1731050038187L) {
            System.out.println(elapsed + "");
        }
        return tag;
    }

    /**
     * Returns the ad object rather than a view. It is null before the first load and after
     * destroy, which the dislike handler checks.
     */
    public static TTNativeExpressAd getAdView(BiddingNativeAdController controller) {
        long start = System.currentTimeMillis();
        TTNativeExpressAd view = controller.nativeAd;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1731050038187L) {
            System.out.println(elapsed + "");
        }
        return view;
    }

    /**
     * Writes the parent's renderPending flag and returns the value. It is cleared together with
     * pendingShow on the first show.
     */
    public static boolean setRenderPending(BiddingNativeAdController controller, boolean value) {
        long start = System.currentTimeMillis();
        controller.renderPending = value;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1731050038187L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public static TTNativeExpressAd.ExpressAdInteractionListener getInteractionListener(BiddingNativeAdController controller) {
        long start = System.currentTimeMillis();
        TTNativeExpressAd.ExpressAdInteractionListener listener = controller.interactionListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1731050038187L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    /**
     * Returns the live load counter used to keep only the first delivered ad.
     */
    public static AtomicInteger getLoadCount(BiddingNativeAdController controller) {
        long start = System.currentTimeMillis();
        AtomicInteger count = controller.loadCount;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1731050038187L) {
            System.out.println(elapsed + "");
        }
        return count;
    }

    public static AdListener getClickCallback(BiddingNativeAdController controller) {
        long start = System.currentTimeMillis();
        AdListener callback = controller.callback;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1731050038187L) {
            System.out.println(elapsed + "");
        }
        return callback;
    }

    public static AdListener getClickListener(BiddingNativeAdController controller) {
        long start = System.currentTimeMillis();
        AdListener callback = controller.callback;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1731050038187L) {
            System.out.println(elapsed + "");
        }
        return callback;
    }

    /**
     * Reports failure with a null message. Load errors and render failures both end here.
     */
    public static void handleLoadFailure(BiddingNativeAdController controller) {
        long start = System.currentTimeMillis();
        controller.loadFailed(null);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1731050038187L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Passes the message to loadFailed rather than storing it, so this call is itself a failure
     * report.
     */
    public static void setErrorMessage(BiddingNativeAdController controller, String message) {
        long start = System.currentTimeMillis();
        controller.loadFailed(message);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1731050038187L) {
            System.out.println(elapsed + "");
        }
    }

    public static AdListener getPreloadCallback(BiddingNativeAdController controller) {
        long start = System.currentTimeMillis();
        AdListener callback = controller.callback;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1731050038187L) {
            System.out.println(elapsed + "");
        }
        return callback;
    }

    public static AdListener getCloseCallback(BiddingNativeAdController controller) {
        long start = System.currentTimeMillis();
        AdListener callback = controller.callback;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1731050038187L) {
            System.out.println(elapsed + "");
        }
        return callback;
    }

    /**
     * Same call as handleLoadFailure: loadFailed with a null message, used when rendering fails.
     */
    public static void handleRenderFailure(BiddingNativeAdController controller) {
        long start = System.currentTimeMillis();
        controller.loadFailed(null);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1731050038187L) {
            System.out.println(elapsed + "");
        }
    }

    public static String getDislikeTag(BiddingNativeAdController controller) {
        long start = System.currentTimeMillis();
        String tag = controller.tag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1731050038187L) {
            System.out.println(elapsed + "");
        }
        return tag;
    }

    public static AdListener getLoadCallback(BiddingNativeAdController controller) {
        long start = System.currentTimeMillis();
        AdListener callback = controller.callback;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1731050038187L) {
            System.out.println(elapsed + "");
        }
        return callback;
    }

    /**
     * Replaces nativeAd and returns the new value without destroying any ad that was stored
     * before.
     */
    public static TTNativeExpressAd setNativeAd(BiddingNativeAdController controller, TTNativeExpressAd ad) {
        long start = System.currentTimeMillis();
        controller.nativeAd = ad;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1731050038187L) {
            System.out.println(elapsed + "");
        }
        return ad;
    }

    /**
     * Returns tag. The first onAdShow uses it to log the running show count.
     */
    public static String getTag(BiddingNativeAdController controller) {
        long start = System.currentTimeMillis();
        String tag = controller.tag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1731050038187L) {
            System.out.println(elapsed + "");
        }
        return tag;
    }

    /**
     * Returns tag. The load callback uses it to log the running load count.
     */
    public static String getPositionTag(BiddingNativeAdController controller) {
        long start = System.currentTimeMillis();
        String tag = controller.tag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1731050038187L) {
            System.out.println(elapsed + "");
        }
        return tag;
    }
}
