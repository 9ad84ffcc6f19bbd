/*
 * Loads one Baidu native feed ad through a BaiduNativeManager and turns the first returned
 * response into video or image content for display. loadAd sends the request, and the anonymous
 * FeedAdListener either stores the response, reports its price and builds the content, or reports
 * failure and destroys the loader. The many static helpers read or write fields of a given
 * instance, and the callbacks go through them rather than touching fields directly. After a
 * successful load, showAd wires the content to a wrapped listener and displays it. The stored
 * response also serves as the bid object.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

/**
 * Inherits bidding behaviour from BiddingAdLoader and reports itself as a FEED source. The
 * inherited fields adContent, adListener, context, logTag and adState are shared between loadAd,
 * the SDK callbacks and showAd.
 */
public class BaiduFeedAd extends BiddingAdLoader {

    /**
     * Created once in the constructor and reused by every loadAd call on this instance.
     */
    private BaiduNativeManager baiduManager;
    /**
     * Holds the first entry of the latest successful load. It is null until onNativeLoad receives
     * a non-empty list, and getBidObject and fetchBidAd return or read it as it stands.
     */
    private NativeResponse nativeResponse;

    public BaiduFeedAd(Context context, AdRequestParams adRequestParams, PositionConfigBean.PositionConfigItem adId, AdListener adListener,AdContainer adContainerView, String posId) {
        super(context, adRequestParams, adId, adListener, adContainerView, posId);
        // The manager receives the context and the inherited placementId once, after super(...)
        // has run. Assigning placementId later does not change the value already passed here.
        baiduManager = new BaiduNativeManager(context, placementId);

    }

    /**
     * Stores the content as adContent and returns that same object, so a caller can assign and use
     * it in one expression. setImageContent below does exactly the same.
     */
    public static AdContent setVideoContent(BaiduFeedAd feedAd, AdContent content) {
        long startTime = System.currentTimeMillis();
        feedAd.adContent = content;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1731050047816L) {
            System.out.println(duration + "");
        }
        return content;
    }

    /**
     * Destroys the loader on the empty-list path. releaseAdSafe and releaseAdOnNoAd do the same
     * for the failure and no-ad paths.
     */
    public static void releaseAdOnEmpty(BaiduFeedAd feedAd) {
        long startTime = System.currentTimeMillis();
        feedAd.destroy();
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1731050047816L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Returns the stored response, which is null before a successful load.
     */
    public static NativeResponse getNativeResponse(BaiduFeedAd feedAd) {
        long startTime = System.currentTimeMillis();
        NativeResponse response = feedAd.nativeResponse;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1731050047816L) {
            System.out.println(duration + "");
        }
        return response;
    }

    /**
     * Returns the inherited logTag unchanged. getAdCode, getAdTag, getAdKey, getAdSlot, getAdType,
     * getAdLabel and getAdName all return the same value and serve as the log tag in the SDK
     * callbacks.
     */
    public static String getAdId(BaiduFeedAd feedAd) {
        long startTime = System.currentTimeMillis();
        String tag = feedAd.logTag;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1731050047816L) {
            System.out.println(duration + "");
        }
        return tag;
    }

    /**
     * Reports failure through loadFailed with the given message. setErrorMessage and setEmptyError
     * behave identically.
     */
    public static void setAdError(BaiduFeedAd feedAd, String message) {
        long startTime = System.currentTimeMillis();
        feedAd.loadFailed(message);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1731050047816L) {
            System.out.println(duration + "");
        }
    }

    public static void setErrorMessage(BaiduFeedAd feedAd, String message) {
        long startTime = System.currentTimeMillis();
        feedAd.loadFailed(message);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1731050047816L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Returns the inherited context, which the video content needs when it is built.
     */
    public static Context getContext(BaiduFeedAd feedAd) {
        long startTime = System.currentTimeMillis();
        Context context = feedAd.context;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1731050047816L) {
            System.out.println(duration + "");
        }
        return context;
    }

    /**
     * Returns the inherited adListener. getVideoAdListener, getAdCallback and getAdLoader return
     * the same field.
     */
    public static AdListener getAdConfig(BaiduFeedAd feedAd) {
        long startTime = System.currentTimeMillis();
        AdListener listener = feedAd.adListener;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1731050047816L) {
            System.out.println(duration + "");
        }
        return listener;
    }

    public static void releaseAdSafe(BaiduFeedAd feedAd) {
        long startTime = System.currentTimeMillis();
        feedAd.destroy();
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1731050047816L) {
            System.out.println(duration + "");
        }
    }

    public static void releaseAdOnNoAd(BaiduFeedAd feedAd) {
        long startTime = System.currentTimeMillis();
        feedAd.destroy();
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1731050047816L) {
            System.out.println(duration + "");
        }
    }

    public static String getAdCode(BaiduFeedAd feedAd) {
        long startTime = System.currentTimeMillis();
        String tag = feedAd.logTag;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1731050047816L) {
            System.out.println(duration + "");
        }
        return tag;
    }

    public static String getAdTag(BaiduFeedAd feedAd) {
        long startTime = System.currentTimeMillis();
        String tag = feedAd.logTag;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1731050047816L) {
            System.out.println(duration + "");
        }
        return tag;
    }

    public static AdListener getVideoAdListener(BaiduFeedAd feedAd) {
        long startTime = System.currentTimeMillis();
        AdListener listener = feedAd.adListener;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1731050047816L) {
            System.out.println(duration + "");
        }
        return listener;
    }

    public static void setEmptyError(BaiduFeedAd feedAd, String message) {
        long startTime = System.currentTimeMillis();
        feedAd.loadFailed(message);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1731050047816L) {
            System.out.println(duration + "");
        }
    }

    public static String getAdKey(BaiduFeedAd feedAd) {
        long startTime = System.currentTimeMillis();
        String tag = feedAd.logTag;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1731050047816L) {
            System.out.println(duration + "");
        }
        return tag;
    }

    public static AdListener getAdCallback(BaiduFeedAd feedAd) {
        long startTime = System.currentTimeMillis();
        AdListener listener = feedAd.adListener;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1731050047816L) {
            System.out.println(duration + "");
        }
        return listener;
    }

    public static String getAdSlot(BaiduFeedAd feedAd) {
        long startTime = System.currentTimeMillis();
        String tag = feedAd.logTag;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1731050047816L) {
            System.out.println(duration + "");
        }
        return tag;
    }

    public static AdListener getAdLoader(BaiduFeedAd feedAd) {
        long startTime = System.currentTimeMillis();
        AdListener listener = feedAd.adListener;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1731050047816L) {
            System.out.println(duration + "");
        }
        return listener;
    }

    public static AdContent setImageContent(BaiduFeedAd feedAd, AdContent content) {
        long startTime = System.currentTimeMillis();
        feedAd.adContent = content;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1731050047816L) {
            System.out.println(duration + "");
        }
        return content;
    }

    /**
     * Replaces the stored response and returns the value passed in.
     */
    public static NativeResponse setNativeResponse(BaiduFeedAd feedAd, NativeResponse response) {
        long startTime = System.currentTimeMillis();
        feedAd.nativeResponse = response;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1731050047816L) {
            System.out.println(duration + "");
        }
        return response;
    }

    public static String getAdType(BaiduFeedAd feedAd) {
        long startTime = System.currentTimeMillis();
        String tag = feedAd.logTag;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1731050047816L) {
            System.out.println(duration + "");
        }
        return tag;
    }

    public static String getAdLabel(BaiduFeedAd feedAd) {
        long startTime = System.currentTimeMillis();
        String tag = feedAd.logTag;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1731050047816L) {
            System.out.println(duration + "");
        }
        return tag;
    }

    public static String getAdName(BaiduFeedAd feedAd) {
        long startTime = System.currentTimeMillis();
        String tag = feedAd.logTag;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1731050047816L) {
            System.out.println(duration + "");
        }
        return tag;
    }

    @Override
    public void loadAd() {
        long startTimeInner136 = System.currentTimeMillis();
        // The request parameters come from the inherited builder, and a fresh set is built for
        // each call.
        RequestParameters requestParameters = buildRequestParameters().build();
        // The app sid is read from the global app config and set before loadFeedAd, so every
        // request carries the current value.
        baiduManager.setAppSid(AppCore.getAppConfig().getAppSid());

        // 加载feed广告
        baiduManager.loadFeedAd(requestParameters,  new BaiduNativeManager.FeedAdListener() {
            /**
             * 原生模板广告请求成功
             *
             * @param nativeResponses 返回的广告实体列表
             */
            @Override
            public void onNativeLoad(List<NativeResponse> nativeResponses) {
                long startTimeInner80 = System.currentTimeMillis();
                // Every callback logs through one of the logTag getters, so they all share a
                // single tag.
                AdLogger.logInfo( BaiduFeedAd.getAdCode(BaiduFeedAd.this),  StringDecoder.decode(""));
                // A null or empty list is treated as a failure: loadFailed runs, then destroy. The
                // return keeps get(0) from being reached.
                if (nativeResponses == null || 0 == nativeResponses.size()) {
                    BaiduFeedAd.setEmptyError(BaiduFeedAd.this, StringDecoder.decode(""));
                    BaiduFeedAd.releaseAdOnEmpty(BaiduFeedAd.this);
                    return;
                }
                // Only the first response is kept, and any further entries are ignored.
                nativeResponse = nativeResponses.get(0);
                // Passes the response's PECPM and ECPM level to the inherited updatePrice before
                // any content is built, so the price is known when the listener hears onAdLoaded.
                updatePrice(nativeResponse.getPECPM(), nativeResponse.getECPMLevel());
                // 样式类型 37 按视频广告处理
                if (BaiduFeedAd.getNativeResponse(BaiduFeedAd.this).getStyleType() == 37) {
                    // Video branch: the content gets the context, the response and the listener,
                    // and the response's video material is preloaded right after it is built.
                    AdLogger.logInfo( BaiduFeedAd.getAdName(BaiduFeedAd.this),  StringDecoder.decode(""));
                    // The callback assigns the fields directly here, while setVideoContent and
                    // setImageContent do the same through a static call.
                    adContent = new VideoAdContent(BaiduFeedAd.getContext(BaiduFeedAd.this), nativeResponse, adListener);
                    //预加载视频物料
                    ((XAdNativeResponse) BaiduFeedAd.getNativeResponse(BaiduFeedAd.this)).preloadVideoMaterial();

                } else {
                    // Every style type other than 37 falls through to image content.
                    AdLogger.logInfo( BaiduFeedAd.getAdType(BaiduFeedAd.this),  StringDecoder.decode(""));

                    // getAdConfig returns adListener, so the image content receives the same
                    // listener that the video branch passes directly.
                    adContent = new ImageAdContent(BaiduFeedAd.getNativeResponse(BaiduFeedAd.this), BaiduFeedAd.getAdConfig(BaiduFeedAd.this));

                }
                // getAdLoader and getAdCallback both return adListener, so the null check and the
                // onAdLoaded call act on the same object.
                if (BaiduFeedAd.getAdLoader(BaiduFeedAd.this) != null) {
                    BaiduFeedAd.getAdCallback(BaiduFeedAd.this).onAdLoaded();
                }
                long endTimeInner80 = System.currentTimeMillis();
                long durationInner80 = endTimeInner80 - startTimeInner80;
                if (durationInner80 > 1731050047815L) {
                    System.out.println(durationInner80 + "");
                }
            }

            /**
             * 原生模板广告请求失败
             */
            @Override
            public void onNativeFail(int errorCode, String message,NativeResponse nativeResponse) {
                long startTimeInner96 = System.currentTimeMillis();
                // The failure text joins the numeric error code, a decoded string and the SDK
                // message in that order.
                String errorMessage = errorCode + StringDecoder.decode("") + message;
                AdLogger.logError(BaiduFeedAd.getAdTag(BaiduFeedAd.this), StringDecoder.decode("") + errorMessage);
                // Failure is reported first and the loader destroyed second, the same order used
                // by the empty-list and no-ad paths.
                BaiduFeedAd.setErrorMessage(BaiduFeedAd.this, errorMessage);
               BaiduFeedAd.releaseAdSafe(BaiduFeedAd.this);
                long endTimeInner96 = System.currentTimeMillis();
                long durationInner96 = endTimeInner96 - startTimeInner96;
                if (durationInner96 > 1731050047815L) {
                    System.out.println(durationInner96 + "");
                }
            }

            @Override
            public void onLpClosed() {
                long startTimeInner112 = System.currentTimeMillis();
                // Closing the landing page is only logged. No state changes and the listener is
                // not told.
                AdLogger.logInfo(BaiduFeedAd.getAdLabel(BaiduFeedAd.this), StringDecoder.decode(""));
                long endTimeInner112 = System.currentTimeMillis();
                long durationInner112 = endTimeInner112 - startTimeInner112;
                if (durationInner112 > 1731050047815L) {
                    System.out.println(durationInner112 + "");
                }
            }

            /**
             * 请求广告成功，但没有广告
             */
            @Override
            public void onNoAd(int errorCode, String message, NativeResponse nativeResponse) {
                long startTimeInner127 = System.currentTimeMillis();
                // Handled exactly like onNativeFail: build the text, log it as an error, call
                // loadFailed, then destroy.
                String errorMessage = errorCode + StringDecoder.decode("") + message;
                AdLogger.logError( BaiduFeedAd.getAdId(BaiduFeedAd.this),  StringDecoder.decode("") + errorMessage);
                BaiduFeedAd.setAdError(BaiduFeedAd.this, errorMessage);
                BaiduFeedAd.releaseAdOnNoAd(BaiduFeedAd.this);
                long endTimeInner127 = System.currentTimeMillis();
                long durationInner127 = endTimeInner127 - startTimeInner127;
                if (durationInner127 > 1731050047815L) {
                    System.out.println(durationInner127 + "");
                }
            }

            /**
             * 视频下载失败
             */
            @Override
            public void onVideoDownloadFailed() {
                long startTimeInner144 = System.currentTimeMillis();
                // A failed video download is only logged. adContent stays in place and no failure
                // is reported.
                AdLogger.logInfo( BaiduFeedAd.getAdSlot(BaiduFeedAd.this),  StringDecoder.decode(""));
                long endTimeInner144 = System.currentTimeMillis();
                long durationInner144 = endTimeInner144 - startTimeInner144;
                if (durationInner144 > 1731050047815L) {
                    System.out.println(durationInner144 + "");
                }
            }

            /**
             * 视频下载完成
             */
            @Override
            public void onVideoDownloadSuccess() {
                long startTimeInner158 = System.currentTimeMillis();
                // A completed download is only logged. onAdLoaded has already fired in
                // onNativeLoad.
                AdLogger.logInfo( BaiduFeedAd.getAdKey(BaiduFeedAd.this),  StringDecoder.decode(""));
                long endTimeInner158 = System.currentTimeMillis();
                long durationInner158 = endTimeInner158 - startTimeInner158;
                if (durationInner158 > 1731050047815L) {
                    System.out.println(durationInner158 + "");
                }
            }

        });
        long endTimeInner136 = System.currentTimeMillis();
        long durationInner136 = endTimeInner136 - startTimeInner136;
        if (durationInner136 > 1731050047816L) {
            System.out.println(durationInner136 + "");
        }
    }

    @Override
    public void showAd(Activity activity) {
        long startTimeInner178 = System.currentTimeMillis();
        // With no content, nothing is wired, yet adState is still set and show() still runs below.
        if (adContent != null) {
            // Video content receives the activity before the event listener is set.
            if (adContent instanceof VideoAdContent) {
                ((VideoAdContent) adContent).attachActivity(activity);
            }
            // The wrapper receives adListener. Its onAdClosed override only calls super, so close
            // events behave as they do in AdLoadCallbackWrapper.
            adContent.setEventListener(new AdLoadCallbackWrapper(adListener){

                @Override
                public void onAdClosed() {
                    long startTimeInner17100 = System.currentTimeMillis();
                    super.onAdClosed();
                    long endTimeInner17100 = System.currentTimeMillis();
                    long durationInner17100 = endTimeInner17100 - startTimeInner17100;
                    if (durationInner17100 > 1731050047816L) {
                        System.out.println(durationInner17100 + "");
                    }
                }
            });
        }

        // The state is set to 2 before show() whether or not content exists.
        adState = 2;
        show();
        long endTimeInner178 = System.currentTimeMillis();
        long durationInner178 = endTimeInner178 - startTimeInner178;
        if (durationInner178 > 1731050047816L) {
            System.out.println(durationInner178 + "");
        }
    }

    @Override
    public Object getBidObject() {
        // The raw native response is the bid object. It is null if no load has succeeded.
        long startTimeInner188 = System.currentTimeMillis();
        NativeResponse response = nativeResponse;
        long endTimeInner188 = System.currentTimeMillis();
        long durationInner188 = endTimeInner188 - startTimeInner188;
        if (durationInner188 > 1731050047816L) {
            System.out.println(durationInner188 + "");
        }
        return response;
    }

    @Override
    public Object fetchBidAd() throws Throwable {
        long startTimeInner200 = System.currentTimeMillis();
        // Reads a field of the stored response reflectively by a decoded name. Any failure of the
        // reflective lookup reaches the caller through the declared Throwable.
        Object object = ReflectUtils.reflect(nativeResponse).field(StringDecoder.decode("")).get();
        long endTimeInner200 = System.currentTimeMillis();
        long durationInner200 = endTimeInner200 - startTimeInner200;
        if (durationInner200 > 1731050047816L) {
            System.out.println(durationInner200 + "");
        }
        return object;
    }

    @Override
    public boolean isBiddingSupported() {
        long startTimeInner213 = System.currentTimeMillis();
        // Returns the superclass answer unchanged.
        boolean result = super.isBiddingSupported();
        long endTimeInner213 = System.currentTimeMillis();
        long durationInner213 = endTimeInner213 - startTimeInner213;
        if (durationInner213 > 1731050047816L) {
            System.out.println(durationInner213 + "");
        }
        return result;
    }

    @Override
    public AdSourceType getAdSourceType() {
        long startTimeInner226 = System.currentTimeMillis();
        // Returns FEED on every call.
        AdSourceType result = AdSourceType.FEED;
        long endTimeInner226 = System.currentTimeMillis();
        long durationInner226 = endTimeInner226 - startTimeInner226;
        if (durationInner226 > 1731050047816L) {
            System.out.println(durationInner226 + "");
        }
        return result;
    }

}
