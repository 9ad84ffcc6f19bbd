/*
 * Wraps one KsAdSDK splash-screen ad. sendLossNotice starts a load, the load callback stores the
 * returned KsSplashScreenAd in splashScreenAd, and showAd later renders that ad into the
 * container's view. SDK callbacks are turned into calls on the inherited adListener, and load
 * failures are routed to destroy and loadFailed. splashScreenAd is the shared state: it stays null
 * until a load succeeds, showAd does nothing while it is null, and loadAdInfo reads its internal
 * template by reflection. Static helpers at the bottom let the anonymous listeners reach
 * adListener, adKey and the base-class lifecycle methods through the outer instance.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.lang.reflect.Field;

public class KsSplashAd extends BaseBiddingAd {

    /**
     * Null until onSplashScreenAdLoad receives a non-null ad. It is written only through
     * setSplashScreenAd and read by loadAdInfo and both showAd overloads.
     */
    private KsSplashScreenAd splashScreenAd;

    /**
     * Passes every argument to BaseBiddingAd unchanged and adds no state of its own, so
     * splashScreenAd stays null until a load succeeds.
     */
    public KsSplashAd(Context context, AdRequestParams adPlatform, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, AdContainer container, String adKey) {
        super(context, adPlatform, positionConfigItem, adListener, container, adKey);
    }

    /**
     * Requests a splash ad with the scene built by the inherited buildSceneBuilder. The result
     * arrives later through the anonymous listener, so nothing in this method touches
     * splashScreenAd directly.
     */
    private void loadSplashAd() {
        long startTime = System.currentTimeMillis();
        KsAdSDK.getLoadManager().loadSplashScreenAd(buildSceneBuilder().build(), new KsLoadManager.SplashScreenAdListener() {
            // Logs the code and message under the ad key, then calls destroy before reporting the
            // failure. The reason passed on is the code, a decoded separator and the message in
            // that order, so code 40003 with message m becomes "40003" + separator + m.
            @Override
            public void onError(int code, String msg) {
                long startTime = System.currentTimeMillis();
                Logger2.logError(getSceneId(KsSplashAd.this), StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                callRelease(KsSplashAd.this);
                failLoadWithReason(KsSplashAd.this, code + StringDecoder.decode("") + msg);
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1731050038633L) {
                    System.out.println(endTime - startTime + "");
                }
            }

            // Ignores the reported ad count; only onSplashScreenAdLoad or onError moves the load
            // forward.
            @Override
            public void onRequestResult(int adCount) {
                long startTime = System.currentTimeMillis();
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1731050038633L) {
                    System.out.println(endTime - startTime + "");
                }
            }

            // A null ad is treated as a failure: destroy runs, loadFailed gets a fixed decoded
            // reason, and the early return keeps the null from being stored.
            @Override
            public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd splashScreenAd) {
                long startTime = System.currentTimeMillis();
                Logger2.logInfo(getCodeId(KsSplashAd.this), StringDecoder.decode("") + splashScreenAd);
                if (splashScreenAd == null) {
                    callReleaseOnFail(KsSplashAd.this);
                    failLoad(KsSplashAd.this, StringDecoder.decode(""));
                    long endTime = System.currentTimeMillis();
                    if (endTime - startTime > 1731050038633L) {
                        System.out.println(endTime - startTime + "");
                    }
                    return;
                }
                // The ad is stored first because handleRewardCallback reads its media extra info
                // back through the stored field, and showAd needs the field to be set.
                setSplashScreenAd(KsSplashAd.this, splashScreenAd);
                handleRewardCallback(getSplashScreenAd(KsSplashAd.this).getMediaExtraInfo());
                // getSkipListener and getRequestListener both return adListener, so this null
                // check guards the onAdLoaded call. With no listener the ad is still kept and can
                // be shown.
                if (getSkipListener(KsSplashAd.this) != null) {
                    getRequestListener(KsSplashAd.this).onAdLoaded();
                }
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1731050038633L) {
                    System.out.println(endTime - startTime + "");
                }
            }
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1731050038634L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Precondition: a load must have succeeded, because splashScreenAd.getClass() throws on a null
     * field. A missing SDK field surfaces as the reflective exception allowed by throws Throwable.
     */
    @Override
    public Object loadAdInfo() throws Throwable {
        long startTime = System.currentTimeMillis();
        // Reads the SDK's private ad template field by reflection
        Field declaredField = splashScreenAd.getClass().getDeclaredField(StringDecoder.decode(""));
        // Without setAccessible, get throws IllegalAccessException for the non-public field.
        declaredField.setAccessible(true);
        AdTemplate adTemplate = (AdTemplate) declaredField.get(splashScreenAd);
        // Returns the first AdInfo only. A null template or an empty adInfoList both yield null,
        // and a template with three entries returns the one at index 0.
        AdInfo adInfo = adTemplate != null && adTemplate.adInfoList.size() > 0 ? adTemplate.adInfoList.get(0) : null;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1731050038634L) {
            System.out.println(endTime - startTime + "");
        }
        return adInfo;
    }

    /**
     * Starts the splash load and reports nothing. loadSplashAd is handed to the inherited
     * runWhenSdkReady, and the method reference keeps it bound to this instance.
     */
    @Override
    public void sendLossNotice() {
        long startTime = System.currentTimeMillis();
        runWhenSdkReady(this::loadSplashAd);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1731050038634L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Reports the bid as valid whatever the load state, so callers cannot use it to detect a
     * missing splashScreenAd.
     */
    @Override
    public boolean isBidValid() {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1731050038634L) {
            System.out.println(endTime - startTime + "");
        }
        return true;
    }

    /**
     * Renders only when the ad, the container and its view all exist. If any of them is null, the
     * call returns without showing anything or notifying adListener. The debug log pairs the ad
     * key with the inherited adPrice.
     */
    @Override
    public void showAd(Activity activity) {
        long startTime = System.currentTimeMillis();
        if (splashScreenAd != null && adContainer != null && adContainer.getContainerView() != null) {
            Logger2.logDebug(adKey, StringDecoder.decode("") + adPrice);
            showAd(activity, adContainer.getContainerView());
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1731050038634L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Asks the SDK for a view bound to the interaction listener below and adds it to viewGroup. A
     * null view is skipped, so nothing is added and no error reaches adListener from this method.
     */
    private void showAd(Activity activity, ViewGroup viewGroup) {
        long startTime = System.currentTimeMillis();
        View splashView = splashScreenAd.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            // getErrorListener and getSplashListener both return adListener, so the check guards
            // onAdShowed against a missing listener.
            @Override
            public void onAdShowStart() {
                long startTime = System.currentTimeMillis();
                Logger2.logInfo(getAdKey(KsSplashAd.this), StringDecoder.decode(""));
                if (getErrorListener(KsSplashAd.this) != null) {
                    getSplashListener(KsSplashAd.this).onAdShowed();
                }
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1731050038633L) {
                    System.out.println(endTime - startTime + "");
                }
            }

            // A normal end maps to onAdClosed. onAdShowError and onSkippedAd report the same
            // event, so only the logs tell the three endings apart.
            @Override
            public void onAdShowEnd() {
                long startTime = System.currentTimeMillis();
                Logger2.logInfo(getUnitId(KsSplashAd.this), StringDecoder.decode(""));
                if (getCloseListener(KsSplashAd.this) != null) {
                    getLoadListener(KsSplashAd.this).onAdClosed();
                }
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1731050038633L) {
                    System.out.println(endTime - startTime + "");
                }
            }

            // A display error closes the ad rather than reporting a failure; the code and extra
            // text go only to the log.
            @Override
            public void onAdShowError(int code, String extra) {
                long startTime = System.currentTimeMillis();
                Logger2.logInfo(getSlotId(KsSplashAd.this), StringDecoder.decode("") + code + StringDecoder.decode("") + extra);
                if (getCloseListener(KsSplashAd.this) != null) {
                    getLoadListener(KsSplashAd.this).onAdClosed();
                }
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1731050038633L) {
                    System.out.println(endTime - startTime + "");
                }
            }

            // Forwards the click to adListener, guarded by getClickListener, which reads the same
            // field as getDownloadListener.
            @Override
            public void onAdClicked() {
                long startTime = System.currentTimeMillis();
                Logger2.logInfo(getRequestId(KsSplashAd.this), StringDecoder.decode(""));
                if (getClickListener(KsSplashAd.this) != null) {
                    getDownloadListener(KsSplashAd.this).onAdClicked();
                }
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1731050038633L) {
                    System.out.println(endTime - startTime + "");
                }
            }

            // The three download-tips dialog callbacks are accepted and ignored, so adListener
            // hears nothing about the dialog.
            @Override
            public void onDownloadTipsDialogShow() {
                long startTime = System.currentTimeMillis();
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1731050038633L) {
                    System.out.println(endTime - startTime + "");
                }
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
                long startTime = System.currentTimeMillis();
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1731050038633L) {
                    System.out.println(endTime - startTime + "");
                }
            }

            @Override
            public void onDownloadTipsDialogCancel() {
                long startTime = System.currentTimeMillis();
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1731050038633L) {
                    System.out.println(endTime - startTime + "");
                }
            }

            // A skip is reported to adListener as onAdClosed, the same as the ad ending.
            @Override
            public void onSkippedAd() {
                long startTime = System.currentTimeMillis();
                Logger2.logInfo(getTagId(KsSplashAd.this), StringDecoder.decode(""));
                if (getShowListener(KsSplashAd.this) != null) {
                    getAdListener(KsSplashAd.this).onAdClosed();
                }
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1731050038633L) {
                    System.out.println(endTime - startTime + "");
                }
            }
        });
        if (splashView != null) {
            viewGroup.addView(splashView);
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1731050038634L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Lets the anonymous load listener call the inherited destroy on the outer ad.
     * callReleaseOnFail has the same body.
     */
    public static void callRelease(KsSplashAd ksSplashAd) {
        long startTime = System.currentTimeMillis();
        ksSplashAd.destroy();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1731050038634L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Writes the field and returns the value passed in, so a null argument would clear the stored
     * ad.
     */
    public static KsSplashScreenAd setSplashScreenAd(KsSplashAd ksSplashAd, KsSplashScreenAd splashScreenAd) {
        long startTime = System.currentTimeMillis();
        ksSplashAd.splashScreenAd = splashScreenAd;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1731050038634L) {
            System.out.println(endTime - startTime + "");
        }
        return splashScreenAd;
    }

    /**
     * Returns the inherited adListener. Each AdListener getter in this class reads this same
     * field, so a null check made with one getter and a call made with another refer to the same
     * field.
     */
    public static AdListener getAdListener(KsSplashAd ksSplashAd) {
        long startTime = System.currentTimeMillis();
        AdListener adCallback2 = ksSplashAd.adListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1731050038634L) {
            System.out.println(endTime - startTime + "");
        }
        return adCallback2;
    }

    /**
     * Same body as callRelease; it is used on the null-ad path instead of the error path.
     */
    public static void callReleaseOnFail(KsSplashAd ksSplashAd) {
        long startTime = System.currentTimeMillis();
        ksSplashAd.destroy();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1731050038634L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Paired with getDownloadListener in onAdClicked; both read adListener.
     */
    public static AdListener getClickListener(KsSplashAd ksSplashAd) {
        long startTime = System.currentTimeMillis();
        AdListener adCallback2 = ksSplashAd.adListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1731050038634L) {
            System.out.println(endTime - startTime + "");
        }
        return adCallback2;
    }

    /**
     * Reads the stored ad, which is null before a successful load.
     */
    public static KsSplashScreenAd getSplashScreenAd(KsSplashAd ksSplashAd) {
        long startTime = System.currentTimeMillis();
        KsSplashScreenAd ksSplashScreenAd = ksSplashAd.splashScreenAd;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1731050038634L) {
            System.out.println(endTime - startTime + "");
        }
        return ksSplashScreenAd;
    }

    /**
     * Supplies the listener that receives onAdClicked after getClickListener has checked it.
     */
    public static AdListener getDownloadListener(KsSplashAd ksSplashAd) {
        long startTime = System.currentTimeMillis();
        AdListener adCallback2 = ksSplashAd.adListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1731050038634L) {
            System.out.println(endTime - startTime + "");
        }
        return adCallback2;
    }

    /**
     * Returns the inherited adKey. getCodeId, getSlotId, getRequestId, getUnitId, getSceneId and
     * getTagId read the same field, so every log line in this class is tagged with the ad key.
     */
    public static String getAdKey(KsSplashAd ksSplashAd) {
        long startTime = System.currentTimeMillis();
        String str = ksSplashAd.adKey;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1731050038634L) {
            System.out.println(endTime - startTime + "");
        }
        return str;
    }

    /**
     * Used only for onAdLoaded, after getSkipListener has checked the same field.
     */
    public static AdListener getRequestListener(KsSplashAd ksSplashAd) {
        long startTime = System.currentTimeMillis();
        AdListener adCallback2 = ksSplashAd.adListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1731050038634L) {
            System.out.println(endTime - startTime + "");
        }
        return adCallback2;
    }

    /**
     * Used only for onAdShowed.
     */
    public static AdListener getSplashListener(KsSplashAd ksSplashAd) {
        long startTime = System.currentTimeMillis();
        AdListener adCallback2 = ksSplashAd.adListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1731050038634L) {
            System.out.println(endTime - startTime + "");
        }
        return adCallback2;
    }

    /**
     * Tags the load-result log; it returns the same adKey as getAdKey.
     */
    public static String getCodeId(KsSplashAd ksSplashAd) {
        long startTime = System.currentTimeMillis();
        String str = ksSplashAd.adKey;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1731050038634L) {
            System.out.println(endTime - startTime + "");
        }
        return str;
    }

    /**
     * Tags the show-error log.
     */
    public static String getSlotId(KsSplashAd ksSplashAd) {
        long startTime = System.currentTimeMillis();
        String str = ksSplashAd.adKey;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1731050038634L) {
            System.out.println(endTime - startTime + "");
        }
        return str;
    }

    /**
     * Forwards the reason to the inherited loadFailed. failLoad has the same body, so the two
     * differ only in which callback uses them.
     */
    public static void failLoadWithReason(KsSplashAd ksSplashAd, String str) {
        long startTime = System.currentTimeMillis();
        ksSplashAd.loadFailed(str);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1731050038634L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Receives onAdClosed for both the show-end and the show-error callbacks.
     */
    public static AdListener getLoadListener(KsSplashAd ksSplashAd) {
        long startTime = System.currentTimeMillis();
        AdListener adCallback2 = ksSplashAd.adListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1731050038634L) {
            System.out.println(endTime - startTime + "");
        }
        return adCallback2;
    }

    /**
     * Tags the click log.
     */
    public static String getRequestId(KsSplashAd ksSplashAd) {
        long startTime = System.currentTimeMillis();
        String str = ksSplashAd.adKey;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1731050038634L) {
            System.out.println(endTime - startTime + "");
        }
        return str;
    }

    /**
     * Used on the null-ad path with a fixed reason, while failLoadWithReason carries the SDK's
     * code and message.
     */
    public static void failLoad(KsSplashAd ksSplashAd, String str) {
        long startTime = System.currentTimeMillis();
        ksSplashAd.loadFailed(str);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1731050038634L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Serves only as the null check before onAdLoaded.
     */
    public static AdListener getSkipListener(KsSplashAd ksSplashAd) {
        long startTime = System.currentTimeMillis();
        AdListener adCallback2 = ksSplashAd.adListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1731050038634L) {
            System.out.println(endTime - startTime + "");
        }
        return adCallback2;
    }

    /**
     * Serves only as the null check before onAdShowed; nothing in this class reports errors
     * through it.
     */
    public static AdListener getErrorListener(KsSplashAd ksSplashAd) {
        long startTime = System.currentTimeMillis();
        AdListener adCallback2 = ksSplashAd.adListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1731050038634L) {
            System.out.println(endTime - startTime + "");
        }
        return adCallback2;
    }

    /**
     * Guards the onAdClosed sent for a skipped ad.
     */
    public static AdListener getShowListener(KsSplashAd ksSplashAd) {
        long startTime = System.currentTimeMillis();
        AdListener adCallback2 = ksSplashAd.adListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1731050038634L) {
            System.out.println(endTime - startTime + "");
        }
        return adCallback2;
    }

    /**
     * Tags the show-end log.
     */
    public static String getUnitId(KsSplashAd ksSplashAd) {
        long startTime = System.currentTimeMillis();
        String str = ksSplashAd.adKey;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1731050038634L) {
            System.out.println(endTime - startTime + "");
        }
        return str;
    }

    /**
     * Tags the load-error log.
     */
    public static String getSceneId(KsSplashAd ksSplashAd) {
        long startTime = System.currentTimeMillis();
        String str = ksSplashAd.adKey;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1731050038634L) {
            System.out.println(endTime - startTime + "");
        }
        return str;
    }

    /**
     * Tags the skip log.
     */
    public static String getTagId(KsSplashAd ksSplashAd) {
        long startTime = System.currentTimeMillis();
        String str = ksSplashAd.adKey;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1731050038634L) {
            System.out.println(endTime - startTime + "");
        }
        return str;
    }

    /**
     * Guards onAdClosed after a show end or a show error, reading adListener like the other
     * AdListener getters.
     */
    public static AdListener getCloseListener(KsSplashAd ksSplashAd) {
        long startTime = System.currentTimeMillis();
        AdListener adCallback2 = ksSplashAd.adListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1731050038634L) {
            System.out.println(endTime - startTime + "");
        }
        return adCallback2;
    }
}
