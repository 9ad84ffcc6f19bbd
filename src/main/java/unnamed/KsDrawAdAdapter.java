/*
 * Loads one draw ad through KsAdSDK and adds its view to the shared ad container. sendLossNotice
 * passes loadDrawAd2 to runWhenSdkReady. When the load succeeds, the first ad is stored in drawAd
 * and an interaction listener is attached that forwards clicks and shows to adListener, and then
 * onAdLoaded is reported. An error or an empty result calls resetState and then loadFailed.
 * loadAdInfo and showAd both read drawAd, so they only work after a load has succeeded.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.lang.reflect.Field;
import java.util.List;

public class KsDrawAdAdapter extends BaseBiddingAd {
    /**
     * Null until onDrawAdLoad receives a non-empty list, and replaced by each later successful
     * load.
     */
    private KsDrawAd drawAd;
    /**
     * Kept in a field so that showAd can attach the same listener again before the view is added.
     */
    private KsDrawAd.AdInteractionListener adInteractionListener;

    public KsDrawAdAdapter(Context context,
                           AdRequestParams adRequestParams,
                           PositionConfigBean.PositionConfigItem positionConfigItem,
                           AdListener adListener,
                           AdContainer adContainer,
                           String adId) {
        super(context, adRequestParams, positionConfigItem, adListener, adContainer, adId);
    }

    /**
     * Sends an asynchronous draw-ad request. Its outcome arrives only through the anonymous
     * DrawAdListener, never as a return value.
     */
    private void loadDrawAd2() {
        long currentTimeMillis = System.currentTimeMillis();
        // The request comes from the inherited buildSceneBuilder, so its parameters are set in the
        // base class.
        KsAdSDK.getLoadManager().loadDrawAd(buildSceneBuilder().build(), new KsLoadManager.DrawAdListener() {

            @Override
            public void onError(int code, String msg) {
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger.logLoad(tag, StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                resetState();
                loadFailed(code + StringDecoder.decode("") + msg);
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1731050038632L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onDrawAdLoad(@Nullable List<KsDrawAd> list) {
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger.logLoad(tag, StringDecoder.decode(""));

                // Only the first ad is used. A null list, an empty list and a null first entry all
                // go to the no-fill branch instead of loading.
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    drawAd = list.get(0);
                    // The ad's media extra info goes to the base class before any listener is
                    // attached, so it is handled before onAdLoaded fires.
                    handleRewardCallback(drawAd.getMediaExtraInfo());
                    adInteractionListener = new KsDrawAd.AdInteractionListener() {

                        @Override
                        public void onAdClicked() {
                            long currentTimeMillis = System.currentTimeMillis();
                            AdLogger.logEvent(tag, StringDecoder.decode(""));
                            if (adListener != null) {
                                adListener.onAdClicked();
                            }
                            long elapsed = System.currentTimeMillis() - currentTimeMillis;
                            if (elapsed > 1731050038631L) {
                                System.out.println(elapsed + "");
                            }
                        }

                        @Override
                        public void onAdShow() {
                            long currentTimeMillis = System.currentTimeMillis();
                            AdLogger.logEvent(tag, StringDecoder.decode(""));
                            if (adListener != null) {
                                adListener.onAdShowed();
                            }
                            long elapsed = System.currentTimeMillis() - currentTimeMillis;
                            if (elapsed > 1731050038631L) {
                                System.out.println(elapsed + "");
                            }
                        }

                        @Override
                        public void onVideoPlayStart() {
                            long currentTimeMillis = System.currentTimeMillis();
                            AdLogger.logEvent(tag, StringDecoder.decode(""));
                            long elapsed = System.currentTimeMillis() - currentTimeMillis;
                            if (elapsed > 1731050038631L) {
                                System.out.println(elapsed + "");
                            }
                        }

                        @Override
                        public void onVideoPlayEnd() {
                            long currentTimeMillis = System.currentTimeMillis();
                            AdLogger.logEvent(tag, StringDecoder.decode(""));
                            long elapsed = System.currentTimeMillis() - currentTimeMillis;
                            if (elapsed > 1731050038631L) {
                                System.out.println(elapsed + "");
                            }
                        }

                        @Override
                        public void onVideoPlayError() {
                            long currentTimeMillis = System.currentTimeMillis();
                            AdLogger.logEvent(tag, StringDecoder.decode(""));
                            long elapsed = System.currentTimeMillis() - currentTimeMillis;
                            if (elapsed > 1731050038631L) {
                                System.out.println(elapsed + "");
                            }
                        }

                        @Override
                        public void onVideoPlayPause() {
                            long currentTimeMillis = System.currentTimeMillis();
                            AdLogger.logEvent(tag, StringDecoder.decode(""));
                            long elapsed = System.currentTimeMillis() - currentTimeMillis;
                            if (elapsed > 1731050038631L) {
                                System.out.println(elapsed + "");
                            }
                        }

                        @Override
                        public void onVideoPlayResume() {
                            long currentTimeMillis = System.currentTimeMillis();
                            AdLogger.logEvent(tag, StringDecoder.decode(""));
                            long elapsed = System.currentTimeMillis() - currentTimeMillis;
                            if (elapsed > 1731050038631L) {
                                System.out.println(elapsed + "");
                            }
                        }
                    };
                    // The listener is attached before onAdLoaded, so a show that starts straight
                    // from that callback already reports its events.
                    drawAd.setAdInteractionListener(adInteractionListener);
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else {
                    // No ad fill
                    resetState();
                    // Goes through the same resetState and loadFailed steps as onError, but
                    // without an SDK error code.
                    loadFailed(StringDecoder.decode(""));
                }
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1731050038632L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050038632L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Reads the SDK's internal AdTemplate by reflection and returns its first AdInfo. It must run
     * after a successful load, because with drawAd still null the getClass call throws a
     * NullPointerException. If the named field is absent, getDeclaredField throws
     * NoSuchFieldException, which passes out through the throws clause.
     */
    @Override
    public Object loadAdInfo() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        // The SDK keeps its ad template in a private field
        Field declaredField = drawAd.getClass().getDeclaredField(StringDecoder.decode(""));
        declaredField.setAccessible(true);
        AdTemplate adTemplate = (AdTemplate) declaredField.get(drawAd);
        // Returns null if the template is null or its adInfoList is empty. Otherwise it returns
        // only entry 0.
        AdInfo adInfo = adTemplate != null && adTemplate.adInfoList.size() > 0 ? adTemplate.adInfoList.get(0) : null;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050038632L) {
            System.out.println(elapsed + "");
        }
        return adInfo;
    }

    @Override
    public void sendLossNotice() {
        long currentTimeMillis = System.currentTimeMillis();
        runWhenSdkReady(() -> loadDrawAd2());
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050038632L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public boolean isBidValid() {
        long currentTimeMillis = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050038632L) {
            System.out.println(elapsed + "");
        }
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        if (drawAd != null
                && activity != null
                && drawAd.getDrawView(activity).getParent() == null) {
            AdContainer adContainer = container;
            // The container and its view are checked before the view is added. A missing container
            // skips the show without any callback.
            if (adContainer != null && adContainer.getContainerView() != null) {
                AdLogger.logShow(tag, StringDecoder.decode("") + positionId);
                // The interaction listener is attached again at show time, so events from this
                // display go to the listener built during loading.
                drawAd.setAdInteractionListener(adInteractionListener);
                container.getContainerView().addView(drawAd.getDrawView(activity));
            }
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050038632L) {
            System.out.println(elapsed + "");
        }
    }

}
