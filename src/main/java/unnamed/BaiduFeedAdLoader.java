/*
 * Loads a single Baidu express feed ad through BaiduNativeManager and later attaches its rendered
 * view to the host container. loadAd requests ads, keeps the first response, reports its price
 * through updatePrice, installs an interaction listener and then calls render. The host's
 * onAdLoaded fires only after rendering succeeds, while the no-ad, load-fail, empty-list and
 * render-fail paths all go through loadFailed. The stored expressResponse is the shared state:
 * getBidObject and fetchBidAd read it, and showAd needs a finished load, otherwise it reports
 * failure code -100.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.blankj.utilcode.util.ReflectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

/**
 * 百度信息流广告加载器
 */
public class BaiduFeedAdLoader extends BiddingAdLoader {

    /**
     * Null until onNativeLoad receives a non-empty list; each later successful load replaces it.
     */
    private ExpressResponse expressResponse;
    /**
     * Built once per loader, with the positionId inherited from the superclass, and reused for
     * every loadAd call.
     */
    private final BaiduNativeManager nativeManager;
    /**
     * Compared with getStyleType in showAd; responses with this style get a width of three
     * quarters of the screen instead of the full parent width.
     */
    private static final int EXPRESS_STYLE_TYPE = 41;

    public BaiduFeedAdLoader(Context context, AdRequestParams requestParams, PositionConfigBean.PositionConfigItem positionConfig,AdListener aLoaderListener,
                             AdContainer container, String appId) {
        super(context, requestParams, positionConfig,aLoaderListener, container, appId);
        nativeManager = new BaiduNativeManager(context, positionId);
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    @Override
    public Object getBidObject() {
        return expressResponse;
    }

    @Override
    public boolean isBiddingSupported() {
        return super.isBiddingSupported();
    }

    @Override
    public void loadAd() {
        RequestParameters requestParameters = buildRequestParameters().build();
        // The app sid is read from the global config and set again before every request, so a
        // changed config applies to the next load.
        nativeManager.setAppSid(AppCore.getAppConfig().getAppSid());
        nativeManager.loadExpressAd(requestParameters, new BaiduNativeManager.ExpressAdListener() {
            @Override
            public void onNoAd(int i, String s, ExpressResponse expressResponse) {
                // The error text joins the numeric code and the SDK message, and is both logged
                // and passed to loadFailed.
                String errorMessage = i + StringDecoder.decode("") + s;
                AdLogger.logEvent(slotId, StringDecoder.decode("") + errorMessage);
                loadFailed(errorMessage);
                loadFailed(null);
            }

            @Override
            public void onVideoDownloadSuccess() {
                AdLogger.logStatus(slotId, StringDecoder.decode(""));
            }

            @Override
            public void onLpClosed() {
                AdLogger.logStatus(slotId, StringDecoder.decode(""));
            }

            @Override
            public void onVideoDownloadFailed() {
                AdLogger.logStatus(slotId, StringDecoder.decode(""));
            }

            @Override
            public void onNativeLoad(List<ExpressResponse> list) {
                AdLogger.logStatus(slotId, StringDecoder.decode(""));
                // A null or empty list counts as a failed load, because there is no response to
                // keep or render.
                if (list == null || list.size() == 0) {
                    loadFailed(StringDecoder.decode(""));
                    loadFailed(null);
                    return;
                }
                // Only the first response is used; any further responses in the list are ignored.
                expressResponse = list.get(0);
                // The price and level are handed to updatePrice before rendering, so they are
                // already recorded when bidding reads the result.
                updatePrice(expressResponse.getPECPM(), expressResponse.getECPMLevel());
                expressResponse.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
                    @Override
                    public void onAdClick() {
                        AdLogger.logEvent(slotId, StringDecoder.decode(""));
                        if (adCallback != null) {
                            adCallback.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdExposed() {
                        AdLogger.logEvent(slotId, StringDecoder.decode(""));
                        if (adCallback != null) {
                            adCallback.onAdExposed();
                        }
                    }

                    @Override
                    public void onAdUnionClick() {
                        AdLogger.logEvent(slotId, StringDecoder.decode(""));
                    }

                    // Load success reaches adCallback here rather than in onNativeLoad, so the
                    // host learns of a loaded ad only once a view has been rendered.
                    @Override
                    public void onAdRenderSuccess(View view, float v, float v1) {
                        AdLogger.logEvent(slotId, StringDecoder.decode("") + v + StringDecoder.decode("") + v1);
                        if (adCallback != null) {
                            adCallback.onAdLoaded();
                        }
                    }

                    @Override
                    public void onAdRenderFail(View view, String s, int i) {
                        String msg = i + StringDecoder.decode("") + s;
                        AdLogger.logEvent(slotId, StringDecoder.decode("") + msg);
                        loadFailed(msg);
                        loadFailed(null);
                    }
                });
                // Rendering ends in either onAdRenderSuccess or onAdRenderFail on the listener set
                // above.
                expressResponse.render();
            }

            @Override
            public void onNativeFail(int i, String s, ExpressResponse expressResponse) {
                String errorMessage = i + StringDecoder.decode("") + s;
                AdLogger.logEvent(slotId, StringDecoder.decode("") + errorMessage);
                loadFailed(errorMessage);
                loadFailed(null);
            }
        });
    }

    @Override
    public Object fetchBidAd() throws Throwable {
        // Reads a field of the stored response by reflection, with the field name produced by
        // StringDecoder; a missing field makes the call throw to the caller.
        return ReflectUtils.reflect(expressResponse).field(StringDecoder.decode("")).get();
    }

    @Override
    public void showAd(Activity activity) {
        // Fails fast when nothing was loaded or the SDK no longer reports the response as
        // available.
        if (expressResponse == null || !expressResponse.isAdAvailable()) {
            sendFailure(-100, StringDecoder.decode(""));
            return;
        }

        View adView = expressResponse.getExpressAdView();
        AdContainer adContainer = container;
        // Both the host container view and the SDK's ad view are needed; if either is missing,
        // nothing is added.
        if (adContainer.getContainerView() == null || adView == null) {
            sendFailure(-100, StringDecoder.decode(""));
        } else {
            ViewGroup.LayoutParams layoutParams;
            if (expressResponse.getStyleType() == EXPRESS_STYLE_TYPE) {
                // For example, on a screen 1080 pixels wide this gives 3 * 1080 / 4 = 810 pixels,
                // with the height left to the content.
                layoutParams = new ViewGroup.LayoutParams(3 * ScreenUtils.getScreenWidth() / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // The activity is bound to the response before its view is added to the container.
            expressResponse.bindInteractionActivity(activity);
            adContainer.getContainerView().addView(adView, layoutParams);
        }
    }
}
