/*
 * Loads and shows a full-screen splash ad through the SDK's SplashAd class, as one ad source
 * within the bidding loader it extends. loadAd builds request parameters sized to the screen,
 * creates the SplashAd with an anonymous listener, sets the app sid and starts loading. The
 * listener turns SDK events into calls on the shared adListener, and it records the price before
 * reporting a load. On failure it reports through loadFailed and then asks for the next ad. showAd
 * draws the loaded ad into the container view, and destroy releases it. The static accessors
 * expose posId, adListener and AdInfo to the listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

/**
 * Each method records the start time and prints the elapsed milliseconds only when they exceed a
 * fixed constant, so output depends entirely on that comparison.
 */
public class BaiduSplashAd extends BiddingAdLoader {

    /**
     * The SDK splash ad, which stays null until loadAd runs. destroy checks it for null, but
     * showAd and fetchBidAd use it directly, so they need loadAd to have been called first.
     */
    private SplashAd AdInfo;

    /**
     * Passes every argument unchanged to the superclass, which holds posId, adListener,
     * adContainer, context and adCodeId used below.
     */
    public BaiduSplashAd(Context context, AdRequestParams adRequestParams, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, AdContainer adContainer, String str) {
        super(context, adRequestParams, positionConfigItem, adListener, adContainer, str);
    }

    /**
     * Returns the inherited posId. Only onLpClosed uses it, for its log line.
     */
    public static String getPosId(BaiduSplashAd baiduSplashAd) {
        long currentTimeMillis = System.currentTimeMillis();
        String string = baiduSplashAd.posId;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050047812L) {
            System.out.println(elapsed + "");
        }
        return string;
    }

    /**
     * Delegates to the inherited loadNextAd. onAdFailed calls it right after handleFailure, so the
     * failure is reported before the next request begins.
     */
    public static void requestNextAd(BaiduSplashAd baiduSplashAd) {
        long currentTimeMillis = System.currentTimeMillis();
        baiduSplashAd.loadNextAd();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050047812L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns the AdInfo field as it stands, which is null before loadAd. Callers such as destroy
     * test the field itself before calling through this accessor.
     */
    public static SplashAd getSplashAd(BaiduSplashAd baiduSplashAd) {
        long currentTimeMillis = System.currentTimeMillis();
        SplashAd splashAd = baiduSplashAd.AdInfo;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050047812L) {
            System.out.println(elapsed + "");
        }
        return splashAd;
    }

    /**
     * Returns the shared adListener. Callbacks first test it with the OrNull variant and then call
     * it through this one; both read the same field, so a listener cleared in between would still
     * fail the call.
     */
    public static AdListener getClickListener(BaiduSplashAd baiduSplashAd) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener adListener = baiduSplashAd.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050047812L) {
            System.out.println(elapsed + "");
        }
        return adListener;
    }

    /**
     * Returns the same posId as getPosId. Each event has its own posId accessor, but all of them
     * read one field, so the log tag is the same for every event.
     */
    public static String getExposurePosId(BaiduSplashAd baiduSplashAd) {
        long currentTimeMillis = System.currentTimeMillis();
        String string = baiduSplashAd.posId;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050047812L) {
            System.out.println(elapsed + "");
        }
        return string;
    }

    public static String getClickPosId(BaiduSplashAd baiduSplashAd) {
        long currentTimeMillis = System.currentTimeMillis();
        String string = baiduSplashAd.posId;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050047812L) {
            System.out.println(elapsed + "");
        }
        return string;
    }

    public static String getPresentPosId(BaiduSplashAd baiduSplashAd) {
        long currentTimeMillis = System.currentTimeMillis();
        String string = baiduSplashAd.posId;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050047812L) {
            System.out.println(elapsed + "");
        }
        return string;
    }

    public static AdListener getShowListener(BaiduSplashAd baiduSplashAd) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener adListener = baiduSplashAd.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050047812L) {
            System.out.println(elapsed + "");
        }
        return adListener;
    }

    /**
     * Same field as getClickListener; its only role here is the null test before onAdClicked.
     */
    public static AdListener getClickListenerOrNull(BaiduSplashAd baiduSplashAd) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener adListener = baiduSplashAd.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050047812L) {
            System.out.println(elapsed + "");
        }
        return adListener;
    }

    public static String getSkipPosId(BaiduSplashAd baiduSplashAd) {
        long currentTimeMillis = System.currentTimeMillis();
        String string = baiduSplashAd.posId;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050047812L) {
            System.out.println(elapsed + "");
        }
        return string;
    }

    public static String getFailPosId(BaiduSplashAd baiduSplashAd) {
        long currentTimeMillis = System.currentTimeMillis();
        String string = baiduSplashAd.posId;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050047812L) {
            System.out.println(elapsed + "");
        }
        return string;
    }

    public static AdListener getCloseListener(BaiduSplashAd baiduSplashAd) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener adListener = baiduSplashAd.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050047812L) {
            System.out.println(elapsed + "");
        }
        return adListener;
    }

    public static AdListener getShowListenerOrNull(BaiduSplashAd baiduSplashAd) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener adListener = baiduSplashAd.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050047812L) {
            System.out.println(elapsed + "");
        }
        return adListener;
    }

    /**
     * Forwards the SDK's raw error string to the inherited loadFailed, which does not prefix or
     * change it.
     */
    public static void handleFailure(BaiduSplashAd baiduSplashAd, String str) {
        long currentTimeMillis = System.currentTimeMillis();
        baiduSplashAd.loadFailed(str);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050047812L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Reads adListener for the null test that guards onSkippedVideo in onAdSkip.
     */
    public static AdListener getSkipListenerOrNull(BaiduSplashAd baiduSplashAd) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener adListener = baiduSplashAd.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050047812L) {
            System.out.println(elapsed + "");
        }
        return adListener;
    }

    /**
     * Reads adListener for the null test that guards onAdClosed in onAdDismissed.
     */
    public static AdListener getCloseListenerOrNull(BaiduSplashAd baiduSplashAd) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener adListener = baiduSplashAd.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050047812L) {
            System.out.println(elapsed + "");
        }
        return adListener;
    }

    public static AdListener getSkipListener(BaiduSplashAd baiduSplashAd) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener adListener = baiduSplashAd.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050047812L) {
            System.out.println(elapsed + "");
        }
        return adListener;
    }

    public static String getDismissPosId(BaiduSplashAd baiduSplashAd) {
        long currentTimeMillis = System.currentTimeMillis();
        String string = baiduSplashAd.posId;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050047812L) {
            System.out.println(elapsed + "");
        }
        return string;
    }

    /**
     * Reads adListener for the null test that guards onAdLoaded in onAdCacheSuccess.
     */
    public static AdListener getLoadedListenerOrNull(BaiduSplashAd baiduSplashAd) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener adListener = baiduSplashAd.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050047812L) {
            System.out.println(elapsed + "");
        }
        return adListener;
    }

    public static AdListener getLoadedListener(BaiduSplashAd baiduSplashAd) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener adListener = baiduSplashAd.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050047812L) {
            System.out.println(elapsed + "");
        }
        return adListener;
    }

    public static String getLoadedPosId(BaiduSplashAd baiduSplashAd) {
        long currentTimeMillis = System.currentTimeMillis();
        String string = baiduSplashAd.posId;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050047812L) {
            System.out.println(elapsed + "");
        }
        return string;
    }

    /**
     * Runs the superclass teardown first and then destroys the SDK ad. The null check lets destroy
     * run even if loadAd never created one.
     */
    @Override
    public void destroy() {
        long currentTimeMillis = System.currentTimeMillis();
        super.destroy();
        if (this.AdInfo != null) {
            getSplashAd(this).destroy();
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050047812L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Always reports SPLASH, whatever state the loader is in.
     */
    @Override
    public AdSourceType getAdSourceType() {
        long currentTimeMillis = System.currentTimeMillis();
        AdSourceType adSourceType = AdSourceType.SPLASH;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050047812L) {
            System.out.println(elapsed + "");
        }
        return adSourceType;
    }

    /**
     * Returns the SplashAd object itself, or null before loading. fetchBidAd returns an object
     * found inside it instead.
     */
    @Override
    public Object getBidObject() {
        long currentTimeMillis = System.currentTimeMillis();
        SplashAd splashAd = getSplashAd(this);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050047812L) {
            System.out.println(elapsed + "");
        }
        return splashAd;
    }

    /**
     * Adds nothing to the superclass answer apart from the timing check.
     */
    @Override
    public boolean isBiddingSupported() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean supported = super.isBiddingSupported();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050047812L) {
            System.out.println(elapsed + "");
        }
        return supported;
    }

    /**
     * The ad can only be drawn into an existing view. Without one, the call logs an error and
     * reports onShowFailed with the same message, then returns without touching the SDK ad.
     */
    @Override
    public void showAd(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        if (adContainer.getContainerView() == null) {
            String message = StringDecoder.decode("");
            AdLogger.error(posId, message);
            onShowFailed(message);
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1731050047812L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // getContainerView is called again here rather than cached, so the view shown into is
        // whatever the container returns at this moment.
        getSplashAd(this).show(adContainer.getContainerView());
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050047812L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Any failure in the reflective lookup, such as a missing field, is not caught here and
     * reaches the caller as a Throwable.
     */
    @Override
    public Object fetchBidAd() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        // Reads the bid object through two reflected fields of the SDK's splash ad.
        ReflectUtils reflector = ReflectUtils.reflect(getSplashAd(this));
        Object bidAd = ReflectUtils.reflect((Object) reflector.field(StringDecoder.decode("")).get()).field(StringDecoder.decode("")).get();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050047812L) {
            System.out.println(elapsed + "");
        }
        return bidAd;
    }

    /**
     * Replaces any earlier AdInfo with a new SplashAd on every call, so a later load discards the
     * earlier instance without destroying it.
     */
    @Override
    public void loadAd() {
        long currentTimeMillis = System.currentTimeMillis();
        // Screen size is passed in dp, not pixels. For example, a 1080 by 2340 pixel display at
        // density 3.0 gives a height of 780 and a width of 360.
        RequestParameters.Builder heightBuilder = buildRequestParameters().setHeight(context.getResources().getConfiguration().screenHeightDp);
        RequestParameters.Builder builder = heightBuilder.setWidth(context.getResources().getConfiguration().screenWidthDp).addExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        RequestParameters.Builder builder2 = builder.addExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        RequestParameters.Builder builder3 = builder2.addExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        // The SDK receives the application context rather than the caller's context, so it never
        // holds the given context itself when that is an Activity. The listener is an inner class,
        // so it keeps a reference to this loader.
        this.AdInfo = new SplashAd(context.getApplicationContext(), adCodeId, builder3.build(), new SplashInteractionListener() {
            @Override
            public void onADLoaded() {
                long currentTimeMillis = System.currentTimeMillis();
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1731050047812L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onAdCacheFailed() {
                long currentTimeMillis = System.currentTimeMillis();
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1731050047812L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onAdCacheSuccess() {
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger.info(BaiduSplashAd.getLoadedPosId(BaiduSplashAd.this), StringDecoder.decode(""));
                BaiduSplashAd.this.updatePrice(BaiduSplashAd.getSplashAd(BaiduSplashAd.this).getPECPM(), BaiduSplashAd.getSplashAd(BaiduSplashAd.this).getECPMLevel());
                if (BaiduSplashAd.getLoadedListenerOrNull(BaiduSplashAd.this) != null) {
                    BaiduSplashAd.getLoadedListener(BaiduSplashAd.this).onAdLoaded();
                }
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1731050047812L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onAdClick() {
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger.info(BaiduSplashAd.getClickPosId(BaiduSplashAd.this), StringDecoder.decode(""));
                if (BaiduSplashAd.getClickListenerOrNull(BaiduSplashAd.this) != null) {
                    BaiduSplashAd.getClickListener(BaiduSplashAd.this).onAdClicked();
                }
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1731050047812L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onAdDismissed() {
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger.info(BaiduSplashAd.getDismissPosId(BaiduSplashAd.this), StringDecoder.decode(""));
                if (BaiduSplashAd.getCloseListenerOrNull(BaiduSplashAd.this) != null) {
                    BaiduSplashAd.getCloseListener(BaiduSplashAd.this).onAdClosed();
                }
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1731050047812L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onAdExposed() {
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger.info(BaiduSplashAd.getExposurePosId(BaiduSplashAd.this), StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1731050047812L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onAdFailed(String str) {
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger.error(BaiduSplashAd.getFailPosId(BaiduSplashAd.this), StringDecoder.decode("") + str);
                BaiduSplashAd.handleFailure(BaiduSplashAd.this, str);
                BaiduSplashAd.requestNextAd(BaiduSplashAd.this);
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1731050047812L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onAdPresent() {
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger.info(BaiduSplashAd.getPresentPosId(BaiduSplashAd.this), StringDecoder.decode(""));
                if (BaiduSplashAd.getShowListenerOrNull(BaiduSplashAd.this) != null) {
                    BaiduSplashAd.getShowListener(BaiduSplashAd.this).onAdShowed();
                }
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1731050047812L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onAdSkip() {
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger.info(BaiduSplashAd.getSkipPosId(BaiduSplashAd.this), StringDecoder.decode(""));
                if (BaiduSplashAd.getSkipListenerOrNull(BaiduSplashAd.this) != null) {
                    BaiduSplashAd.getSkipListener(BaiduSplashAd.this).onSkippedVideo();
                }
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1731050047812L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onLpClosed() {
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger.info(BaiduSplashAd.getPosId(BaiduSplashAd.this), StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1731050047812L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        // The app sid comes from the global app config and is set on the new ad before load is
        // called.
        this.AdInfo.setAppSid(AppCore.getAppConfig().getAppSid());
        // Results of this request come back only through the listener passed to the constructor
        // above.
        this.AdInfo.load();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050047812L) {
            System.out.println(elapsed + "");
        }
    }
}
