/*
 * Loads a full-screen video ad through the SDK's FullScreenVideoAd, reports its lifecycle to the
 * loader's AdListener, and exposes the ad for bidding. loadAd creates the SDK object with an
 * anonymous listener, gives it request parameters and the app sid, then starts the load. Each SDK
 * callback logs under the slot id and reaches the loader's adListener, slotId and
 * fullScreenVideoAd fields through the static accessors at the bottom. The listener hears
 * onAdLoaded only after the video download succeeds and the price has been updated. A load or
 * download failure reports loadFailed and then calls destroy. showAd and fetchBidAd dereference
 * fullScreenVideoAd, so loadAd must run first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

public class FullScreenVideoLoader extends BiddingAdLoader {

    /**
     * Null until loadAd assigns it, and each loadAd call replaces it with a fresh SDK instance.
     * showAd, fetchBidAd and the download-success callback all read whatever instance is current
     * at the time they run.
     */
    private FullScreenVideoAd fullScreenVideoAd;

    /**
     * Only hands the arguments to the superclass. No SDK object exists until loadAd runs, so the
     * bid object stays null until then.
     */
    public FullScreenVideoLoader(Context context, AdRequestParams adRequestParams, PositionConfigBean.PositionConfigItem adPositionConfigItem, AdListener adListener, AdContainer adContainer, String slotId) {
        super(context, adRequestParams, adPositionConfigItem, adListener, adContainer, slotId);
    }

    /**
     * Always returns FULL_VIDEO, whatever the configuration or load state.
     */
    @Override
    public AdSourceType getAdSourceType() {
        long startTime = System.currentTimeMillis();
        AdSourceType result = AdSourceType.FULL_VIDEO;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1731050047818L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Returns the SDK wrapper itself, not the inner object that fetchBidAd digs out. Before loadAd
     * has run, this is null.
     */
    @Override
    public Object getBidObject() {
        long startTime = System.currentTimeMillis();
        FullScreenVideoAd result = this.fullScreenVideoAd;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1731050047818L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Passes the superclass answer through unchanged. This loader adds no condition of its own for
     * bidding.
     */
    @Override
    public boolean isBiddingSupported() {
        long startTime = System.currentTimeMillis();
        boolean result = super.isBiddingSupported();
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1731050047818L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * The activity argument is never used, because the SDK's show() takes no arguments. Calling
     * this before loadAd throws a NullPointerException on the unset field.
     */
    @Override
    public void showAd(Activity activity) {
        long startTime = System.currentTimeMillis();
        this.fullScreenVideoAd.show();
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1731050047818L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Reads a field of fullScreenVideoAd, then a field of the object found there, and returns that
     * object as the bid ad. Both field names come from StringDecoder. Any failure in either
     * reflective read, such as a missing field or a null intermediate object, propagates to the
     * caller through the throws clause rather than returning null. It also requires loadAd to have
     * run first.
     */
    @Override
    public Object fetchBidAd() throws Throwable {
        long startTime = System.currentTimeMillis();
        // Reads the SDK's inner ad object through two nested fields
        Object result = ReflectUtils.reflect((Object) ReflectUtils.reflect(this.fullScreenVideoAd).field(StringDecoder.decode("")).get()).field(StringDecoder.decode("")).get();
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1731050047818L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    @Override
    public void loadAd() {
        long startTime = System.currentTimeMillis();
        // The anonymous listener captures this loader, so every callback reads the loader's fields
        // at the moment the SDK fires it, not when the ad was created.
        this.fullScreenVideoAd = new FullScreenVideoAd(this.context, this.positionId, new FullScreenVideoAd.FullScreenVideoAdListener() {
            @Override  // com.baidu.mobads.sdk.api.FullScreenVideoAd$FullScreenVideoAdListener
            public void onAdClick() {
                long startTime = System.currentTimeMillis();
                AdLogger.logInfo(FullScreenVideoLoader.getClickSlotId(FullScreenVideoLoader.this), StringDecoder.decode(""));
                if(FullScreenVideoLoader.getClickListener(FullScreenVideoLoader.this) != null) {
                    FullScreenVideoLoader.getClickTargetListener(FullScreenVideoLoader.this).onAdClicked();
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if(elapsed > 1731050047818L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override  // com.baidu.mobads.sdk.api.FullScreenVideoAd$FullScreenVideoAdListener
            public void onAdClose(float playScale) {
                long startTime = System.currentTimeMillis();
                AdLogger.logInfo(FullScreenVideoLoader.getCloseSlotId(FullScreenVideoLoader.this), StringDecoder.decode(""));
                if(FullScreenVideoLoader.getCloseCheckListener(FullScreenVideoLoader.this) != null) {
                    FullScreenVideoLoader.getCloseListener(FullScreenVideoLoader.this).onAdClosed();
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if(elapsed > 1731050047818L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override  // com.baidu.mobads.sdk.api.FullScreenVideoAd$FullScreenVideoAdListener
            public void onAdFailed(String reason) {
                long startTime = System.currentTimeMillis();
                AdLogger.logError(FullScreenVideoLoader.getErrorSlotId(FullScreenVideoLoader.this), StringDecoder.decode("") + reason);
                FullScreenVideoLoader.notifyVideoError(FullScreenVideoLoader.this, reason);
                FullScreenVideoLoader.releaseVideo(FullScreenVideoLoader.this);
                long elapsed = System.currentTimeMillis() - startTime;
                if(elapsed > 1731050047818L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override  // com.baidu.mobads.sdk.api.FullScreenVideoAd$FullScreenVideoAdListener
            public void onAdLoaded() {
                long startTime = System.currentTimeMillis();
                AdLogger.logInfo(FullScreenVideoLoader.getSlotId(FullScreenVideoLoader.this), StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - startTime;
                if(elapsed > 1731050047818L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override  // com.baidu.mobads.sdk.api.FullScreenVideoAd$FullScreenVideoAdListener
            public void onAdShow() {
                long startTime = System.currentTimeMillis();
                AdLogger.logInfo(FullScreenVideoLoader.getShowSlotId(FullScreenVideoLoader.this), StringDecoder.decode(""));
                if(FullScreenVideoLoader.getShowCheckListener(FullScreenVideoLoader.this) != null) {
                    FullScreenVideoLoader.getShowListener(FullScreenVideoLoader.this).onAdShow();
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if(elapsed > 1731050047818L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override  // com.baidu.mobads.sdk.api.FullScreenVideoAd$FullScreenVideoAdListener
            public void onAdSkip(float playScale) {
                long startTime = System.currentTimeMillis();
                AdLogger.logInfo(FullScreenVideoLoader.getSkipSlotId(FullScreenVideoLoader.this), StringDecoder.decode(""));
                if(FullScreenVideoLoader.getSkipCheckListener(FullScreenVideoLoader.this) != null) {
                    FullScreenVideoLoader.getSkipListener(FullScreenVideoLoader.this).onSkippedVideo();
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if(elapsed > 1731050047818L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override  // com.baidu.mobads.sdk.api.FullScreenVideoAd$FullScreenVideoAdListener
            public void onVideoDownloadFailed() {
                long startTime = System.currentTimeMillis();
                AdLogger.logError(FullScreenVideoLoader.getDownloadErrorSlotId(FullScreenVideoLoader.this), StringDecoder.decode(""));
                FullScreenVideoLoader.notifyDownloadError(FullScreenVideoLoader.this, StringDecoder.decode(""));
                FullScreenVideoLoader.resetVideo(FullScreenVideoLoader.this);
                long elapsed = System.currentTimeMillis() - startTime;
                if(elapsed > 1731050047818L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override  // com.baidu.mobads.sdk.api.FullScreenVideoAd$FullScreenVideoAdListener
            public void onVideoDownloadSuccess() {
                long startTime = System.currentTimeMillis();
                AdLogger.logInfo(FullScreenVideoLoader.getDownloadSlotId(FullScreenVideoLoader.this), StringDecoder.decode(""));
                FullScreenVideoLoader.this.updatePrice(FullScreenVideoLoader.getFullScreenVideoAd(FullScreenVideoLoader.this).getPECPM(), FullScreenVideoLoader.getFullScreenVideoAd(FullScreenVideoLoader.this).getECPMLevel());
                if(FullScreenVideoLoader.getLoadListener(FullScreenVideoLoader.this) != null) {
                    FullScreenVideoLoader.getLoadedListener(FullScreenVideoLoader.this).onAdLoaded();
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if(elapsed > 1731050047818L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override  // com.baidu.mobads.sdk.api.FullScreenVideoAd$FullScreenVideoAdListener
            public void playCompletion() {
                long startTime = System.currentTimeMillis();
                AdLogger.logInfo(FullScreenVideoLoader.getRequestId(FullScreenVideoLoader.this), StringDecoder.decode(""));
                if(FullScreenVideoLoader.getPlayCompletedCheckListener(FullScreenVideoLoader.this) != null) {
                    FullScreenVideoLoader.getPlayCompletedListener(FullScreenVideoLoader.this).onPlayCompleted();
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if(elapsed > 1731050047818L) {
                    System.out.println(elapsed + "");
                }
            }
        }, false);
        // Both the request parameters and the app sid are set before load(), so the request sent
        // by load() carries them. The app sid comes from the global AppCore config, not from this
        // loader's position config.
        this.fullScreenVideoAd.setRequestParameters(this.buildRequestParameters().build());
        this.fullScreenVideoAd.setAppSid(AppCore.getAppConfig().getAppSid());
        this.fullScreenVideoAd.load();
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1731050047818L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns loader.adListener. Every static AdListener accessor in this class reads that same
     * field, so a null check through one accessor and the call through another see the same value
     * unless the field changes in between.
     */
    public static AdListener getSkipListener(FullScreenVideoLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener result = loader.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1731050047818L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Returns loader.adListener. It is used by onAdShow for the actual onAdShow call after its
     * null check.
     */
    public static AdListener getShowListener(FullScreenVideoLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener result = loader.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1731050047818L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Returns loader.adListener. It is the call side of onAdClose, paired with the
     * getCloseCheckListener null check.
     */
    public static AdListener getCloseListener(FullScreenVideoLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener result = loader.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1731050047818L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Returns loader.slotId. Every static String accessor here returns that same field, so each
     * callback's log lines all carry the same slot id.
     */
    public static String getSlotId(FullScreenVideoLoader loader) {
        long startTime = System.currentTimeMillis();
        String result = loader.slotId;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1731050047818L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Returns loader.slotId, which onVideoDownloadFailed uses as the tag for its error log.
     */
    public static String getDownloadErrorSlotId(FullScreenVideoLoader loader) {
        long startTime = System.currentTimeMillis();
        String result = loader.slotId;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1731050047818L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Forwards the message straight to loadFailed. It behaves the same as notifyVideoError, and
     * both paths reach the one failure report of the base loader.
     */
    public static void notifyDownloadError(FullScreenVideoLoader loader, String errorMsg) {
        long startTime = System.currentTimeMillis();
        loader.loadFailed(errorMsg);
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1731050047818L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns loader.adListener. It is the null-check side of onVideoDownloadSuccess.
     */
    public static AdListener getLoadListener(FullScreenVideoLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener result = loader.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1731050047818L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Returns loader.slotId, which onAdClick uses to tag its log.
     */
    public static String getClickSlotId(FullScreenVideoLoader loader) {
        long startTime = System.currentTimeMillis();
        String result = loader.slotId;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1731050047818L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Forwards to loadFailed, just as notifyDownloadError does. onAdFailed passes the SDK's reason
     * string here unchanged.
     */
    public static void notifyVideoError(FullScreenVideoLoader loader, String errorMsg) {
        long startTime = System.currentTimeMillis();
        loader.loadFailed(errorMsg);
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1731050047818L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns loader.adListener. onVideoDownloadSuccess calls onAdLoaded on it after the null
     * check.
     */
    public static AdListener getLoadedListener(FullScreenVideoLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener result = loader.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1731050047818L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Calls the loader's destroy. It is reached after a download failure and does the same thing
     * as releaseVideo.
     */
    public static void resetVideo(FullScreenVideoLoader loader) {
        long startTime = System.currentTimeMillis();
        loader.destroy();
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1731050047818L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns loader.slotId, which onAdShow uses to tag its log.
     */
    public static String getShowSlotId(FullScreenVideoLoader loader) {
        long startTime = System.currentTimeMillis();
        String result = loader.slotId;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1731050047818L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Returns the current SDK instance for the download-success callback. The field is assigned
     * before load() starts, so callbacks from that load find it set.
     */
    public static FullScreenVideoAd getFullScreenVideoAd(FullScreenVideoLoader loader) {
        long startTime = System.currentTimeMillis();
        FullScreenVideoAd result = loader.fullScreenVideoAd;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1731050047818L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Returns loader.adListener. It is the null-check side of onAdClick.
     */
    public static AdListener getClickListener(FullScreenVideoLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener result = loader.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1731050047818L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Returns loader.adListener. It is the null-check side of onAdShow.
     */
    public static AdListener getShowCheckListener(FullScreenVideoLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener result = loader.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1731050047818L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Despite its name, this returns loader.slotId, which playCompletion logs under.
     */
    public static String getRequestId(FullScreenVideoLoader loader) {
        long startTime = System.currentTimeMillis();
        String result = loader.slotId;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1731050047818L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Returns loader.slotId, which onVideoDownloadSuccess uses to tag its log.
     */
    public static String getDownloadSlotId(FullScreenVideoLoader loader) {
        long startTime = System.currentTimeMillis();
        String result = loader.slotId;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1731050047818L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Returns loader.adListener. It is the null-check side of playCompletion.
     */
    public static AdListener getPlayCompletedCheckListener(FullScreenVideoLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener result = loader.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1731050047818L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Calls destroy after onAdFailed has already reported loadFailed.
     */
    public static void releaseVideo(FullScreenVideoLoader loader) {
        long startTime = System.currentTimeMillis();
        loader.destroy();
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1731050047818L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns loader.slotId, which onAdClose logs under.
     */
    public static String getCloseSlotId(FullScreenVideoLoader loader) {
        long startTime = System.currentTimeMillis();
        String result = loader.slotId;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1731050047818L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Returns loader.slotId, which onAdFailed uses to tag its error log.
     */
    public static String getErrorSlotId(FullScreenVideoLoader loader) {
        long startTime = System.currentTimeMillis();
        String result = loader.slotId;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1731050047818L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Returns loader.slotId, which onAdSkip logs under.
     */
    public static String getSkipSlotId(FullScreenVideoLoader loader) {
        long startTime = System.currentTimeMillis();
        String result = loader.slotId;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1731050047818L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Returns loader.adListener. It is the null-check side of onAdClose.
     */
    public static AdListener getCloseCheckListener(FullScreenVideoLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener result = loader.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1731050047818L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Returns loader.adListener. onAdClick calls onAdClicked on it after the check through
     * getClickListener.
     */
    public static AdListener getClickTargetListener(FullScreenVideoLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener result = loader.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1731050047818L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Returns loader.adListener. playCompletion calls onPlayCompleted on it after its null check.
     */
    public static AdListener getPlayCompletedListener(FullScreenVideoLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener result = loader.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1731050047818L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Returns loader.adListener. It is the null-check side of onAdSkip, and getSkipListener is the
     * call side.
     */
    public static AdListener getSkipCheckListener(FullScreenVideoLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener result = loader.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed > 1731050047818L) {
            System.out.println(elapsed + "");
        }
        return result;
    }
}
