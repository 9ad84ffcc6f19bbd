/*
 * Adds server-to-server bidding, win and loss price notices and reward callbacks for a
 * reward-video ad source on top of BaseAdLoader. startBidding requests a bid only for source code
 * 5 in bid mode and with a non-empty buyer id. A priced response reaches setBidInfo; any other
 * outcome clears bid state, logs a reason and reports bid result 4. reportBidResult and
 * onWinPriceSet fill placeholders in the notice URLs and send them with a Volley string request.
 * Outside bid mode, subclasses receive notifyStatus after a load and onRewardVerified after
 * finishing. switchState is read once per instance, and activityRef caches the Activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.status.SDKStatus;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adcore.global.AdSourceType;
import com.talratra.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class RewardVideoSource extends BaseAdLoader {

    /**
     * Integer codes for a loader's lifecycle; each constant has a distinct value from -1 to 5, and
     * 0 is not assigned.
     */
    public interface StateCodes {
        int STATE_NONE = -1;
        int STATE_READY = 1;
        int STATE_LOADING = 2;
        int STATE_SHOWING = 3;
        int STATE_LOADED = 4;
        int STATE_BIDDING = 5;
    }

    /**
     * Placeholder tokens searched for in the notice URLs: price and index are substituted into
     * lossNotifyUrl by onWinPriceSet, while price, token and bid count are substituted into
     * winNotifyUrl by reportBidResult.
     */
    private static final String placeholderPrice = StringDecoder.decode("");
    private static final String placeholderIndex = StringDecoder.decode("");
    private static final String placeholderToken = StringDecoder.decode("");
    private static final String placeholderBidCount = StringDecoder.decode("");

    /**
     * Held weakly so this loader does not keep an Activity alive; getActivity fills it and
     * rebuilds it once the referent is gone.
     */
    public WeakReference<Activity> activityRef;
    /**
     * Captured when the instance is constructed, so later config changes do not affect it; 1 means
     * bid mode, which isBidMode, startBidding, reportPrice, reportBidResult and onWinPriceSet all
     * test.
     */
    public final int switchState = AdConfigManager.getInstance().getBidType();

    /**
     * Static forwarders used from the bidding callback to reach instance methods; each measures
     * the call's elapsed milliseconds and prints them only when they exceed a fixed threshold, the
     * same wrapper found on every method here.
     */
    public static void timedInvokeBid(RewardVideoSource turn, String token, Double aDouble, String nurl, String lurl) {
        long l = System.currentTimeMillis();
        turn.setBidInfo(token, aDouble, nurl, lurl);
        l = System.currentTimeMillis() - l;
        if (l > 1731050035922L) {
            System.out.println(l + "");
        }
    }

    public static void timedInvokeString(RewardVideoSource t, String it) {
        long l = System.currentTimeMillis();
        t.logBidInfo(it);
        l = System.currentTimeMillis() - l;
        if (l > 1731050035922L) {
            System.out.println(l + "");
        }
    }

    public static void timedInvokeNoArg(RewardVideoSource mmm) {
        long l = System.currentTimeMillis();
        mmm.clearBidState();
        l = System.currentTimeMillis() - l;
        if (l > 1731050035922L) {
            System.out.println(l + "");
        }
    }

    /**
     * Casts the loader's source to AdSdkInitializer2, so a source of any other type throws
     * ClassCastException; the returned path is used as the bid request id.
     */
    public String getRequestId() {
        long l = System.currentTimeMillis();
        String alpha = ((AdSdkInitializer2) getSource()).path();
        l = System.currentTimeMillis() - l;
        if (l > 1731050035919L) {
            System.out.println(l + "");
        }
        return alpha;
    }

    /**
     * Implemented by subclasses; onAdLoaded2 passes a status code chosen from the winning source's
     * name together with winPriceCents.
     */
    public abstract void notifyStatus(String status, int triggerEvent);

    public RewardVideoSource(Context context, AdRequestParams requestParams,
                             PositionConfigBean.PositionConfigItem positionConfigItem,
                             AdListener adListener, AdContainer adContainer, String logTag) {
        super(context, requestParams, positionConfigItem, adListener, adContainer, logTag);
        // Resolves the Activity eagerly so activityRef is populated before any load or show call
        // asks for it.
        getActivity();
    }


    @Override
    public void onAdLoaded2(AdLoader loader) {
        long l = System.currentTimeMillis();
        super.onAdLoaded2(loader);
        // Only a completed load outside bid mode reports status; in bid mode the price is reported
        // through the notice URLs instead.
        if (isLoaded() && !isBidMode()) {
            String code = loader.getSource().getSourceName().equals(StringDecoder.decode("")) ?
                    StringDecoder.decode("") : StringDecoder.decode("");
            notifyStatus(code, winPriceCents);
        }
        l = System.currentTimeMillis() - l;
        if (l > 1731050035921L) {
            System.out.println(l + "");
        }
    }

    /**
     * Implemented by subclasses; onAdFinished calls it only when the ad is loaded and bid mode is
     * off.
     */
    public abstract void onRewardVerified();

    @Override
    public void sendWinNotice() {
        long l = System.currentTimeMillis();
        // Reports bid result 1 with the winning price in cents, using the winner's source name
        // mapped through AdSourceRegistry; winLoader must already be set or this throws
        // NullPointerException.
        reportBidResult(AdSourceRegistry.mapSourceName(winLoader.getSource().getSourceName()),
                winPriceCents, 1);
        l = System.currentTimeMillis() - l;
        if (l > 1731050035921L) {
            System.out.println(l + "");
        }
    }

    @Override
    public AdListener wrapCallback(AdListener callback) {
        long l = System.currentTimeMillis();
        // Every load callback handed to this loader is wrapped in a new AdLoadCallbackWrapper.
        AdLoadCallbackWrapper wrapper = new AdLoadCallbackWrapper(callback);
        l = System.currentTimeMillis() - l;
        if (l > 1731050035919L) {
            System.out.println(l + "");
        }
        return wrapper;
    }

    @Override
    public boolean supportsBidding() {
        long l = System.currentTimeMillis();
        l = System.currentTimeMillis() - l;
        if (l > 1731050035921L) {
            System.out.println(l + "");
        }
        // Always claims bidding support; whether a bid request is actually made is decided inside
        // startBidding.
        return true;
    }

    @Override
    public AdSourceType getAdSourceType() {
        long l = System.currentTimeMillis();
        AdSourceType guard = AdSourceTypeResolver.resolve(this);
        l = System.currentTimeMillis() - l;
        if (l > 1731050035919L) {
            System.out.println(l + "");
        }
        return guard;
    }

    /**
     * Only a String value stored under the fixed key is saved through AdConfigStore.setExtraToken;
     * a null map, a missing key or a non-string value leaves the store unchanged.
     */
    public void handleExtras(Map<String, Object> extras) {
        long l = System.currentTimeMillis();
        if (extras != null) {
            Object value = extras.get(StringDecoder.decode(""));
            if (value instanceof String) {
                AdConfigStore.setExtraToken((String) value);
            }
        }
        l = System.currentTimeMillis() - l;
        if (l > 1731050035919L) {
            System.out.println(l + "");
        }
    }

    /**
     * Returns the cached Activity while it is still reachable; otherwise it resolves one from the
     * context, falls back to the top Activity, and caches the result even when it is null, so the
     * next call tries again.
     */
    public Activity getActivity() {
        long l = System.currentTimeMillis();
        if (activityRef != null && activityRef.get() != null) {
            Activity cached = activityRef.get();
            l = System.currentTimeMillis() - l;
            if (l > 1731050035918L) {
                System.out.println(l + "");
            }
            return cached;
        }
        Activity activity = ActivityUtils.getActivityByContext(context);
        if (activity == null) {
            activity = ActivityUtils.getTopActivity();
        }
        activityRef = new WeakReference<>(activity);
        // The local variable still holds the Activity strongly here, so get() returns that same
        // object, or null when none was found.
        Activity activity1 = activityRef.get();
        l = System.currentTimeMillis() - l;
        if (l > 1731050035918L) {
            System.out.println(l + "");
        }
        return activity1;
    }

    /**
     * downloadConfirm is treated as three states: 0 leaves the flag null so the SDK constructors
     * without it are used, 1 passes false, and any other value passes true; for example, 2 gives
     * true.
     */
    public RewardVideoAD createRewardVideoAd(Context context, String posId, RewardVideoADListener listener,
                                             String userData) {
        long l = System.currentTimeMillis();
        Boolean aBoolean = null;
        if (downloadConfirm != 0) {
            aBoolean = downloadConfirm != 1;
        }
        RewardVideoAD rewardVideoAD;
        if (TextUtils.isEmpty(userData)) {
            if (aBoolean == null) {
                rewardVideoAD = new RewardVideoAD(context, posId, listener);
            } else {
                rewardVideoAD = new RewardVideoAD(context, posId, listener, aBoolean);
            }
        } else {
            if (aBoolean == null) {
                // With user data but no flag configured, true is passed explicitly because no
                // constructor takes user data without the boolean.
                rewardVideoAD = new RewardVideoAD(context, posId, listener, true, userData);
            } else {
                rewardVideoAD = new RewardVideoAD(context, posId, listener, aBoolean, userData);
            }
        }
        // Server-side verification always carries getUserId and getCustomData, whichever
        // constructor was chosen.
        rewardVideoAD.setServerSideVerificationOptions(new ServerSideVerificationOptions.Builder()
                .setUserId(getUserId())
                .setCustomData(getCustomData())
                .build());
        l = System.currentTimeMillis() - l;
        if (l > 1731050035919L) {
            System.out.println(l + "");
        }
        return rewardVideoAD;
    }

    /**
     * Times only the parser call; a null parse result is returned as null, while a non-null result
     * of any type other than JSONObject throws ClassCastException at the cast.
     */
    public JSONObject parseResponseJson(Object responseObj) throws Throwable {
        long l = System.currentTimeMillis();
        AdLogger.debug(logTag, StringDecoder.decode(""));
        long l1 = System.currentTimeMillis();
        Object t = JsonResponseParser.parse(StringDecoder.decode(""), responseObj);
        long l2 = System.currentTimeMillis();
        JSONObject cast = t != null ? (JSONObject) t : null;
        // The debug line records whether parsing produced a value and the parse time in
        // milliseconds taken between l1 and l2.
        AdLogger.debug(logTag, StringDecoder.decode("") + StringDecoder.decode(t != null ? "" : "")
                + StringDecoder.decode("") + (l2 - l1) + StringDecoder.decode(""));
        l = System.currentTimeMillis() - l;
        if (l > 1731050035920L) {
            System.out.println(l + "");
        }
        return cast;
    }

    /**
     * Listeners that implement AdErrorListener receive the code and message as an AdError2; any
     * other listener only gets onFail without details, and a null listener is skipped.
     */
    public void notifyError(int code, String message) {
        long l = System.currentTimeMillis();
        if (adListener != null) {
            if (adListener instanceof AdErrorListener) {
                ((AdErrorListener) adListener).onError(new AdError2(code, message));
            } else {
                adListener.onFail();
            }
        }
        l = System.currentTimeMillis() - l;
        if (l > 1731050035921L) {
            System.out.println(l + "");
        }
    }

    public void reportBidResult(String str, int price, int bidResult) {
        long l = System.currentTimeMillis();
        // Sends the win notice only when a win URL exists, the source code is 5 and bid mode is
        // on; otherwise the call does nothing but time itself.
        if (winNotifyUrl != null && sourceCode == 5 && switchState == 1) {
            // A price of 0 is substituted as an empty string rather than "0"; for example, price
            // 1250, token "t" and bidResult 1 yield "1250", "t" and "1".
            String priceStr = (price == 0) ? "" : String.valueOf(price);
            AdLogger.debug(logTag + StringDecoder.decode(""), StringDecoder.decode("")
                    + winNotifyUrl + StringDecoder.decode("") + placeholderPrice + StringDecoder.decode("")
                    + priceStr + StringDecoder.decode("") + placeholderToken + StringDecoder.decode("") + str
                    + StringDecoder.decode("") + placeholderBidCount + StringDecoder.decode("") + bidResult);
            // The field is overwritten with the substituted URL, so the placeholders are used up:
            // a second call finds nothing to replace and resends the first URL.
            winNotifyUrl = winNotifyUrl.replace(placeholderPrice, priceStr)
                    .replace(placeholderToken, str).replace(placeholderBidCount, String.valueOf(bidResult));
            AdLogger.debug(logTag + StringDecoder.decode(""), StringDecoder.decode("")
                    + price + StringDecoder.decode("") + winNotifyUrl);
            ((JsonStringRequestBuilder) JsonStringRequestBuilder.create(AppCore.getAppContext())
                    .setUrl(winNotifyUrl)
                    .setResponseListener(response -> logWinNoticeSuccess(response))
                    .setErrorListener(error -> logSecondStep(error))
                    .build())
                    .send();
        }
        l = System.currentTimeMillis() - l;
        if (l > 1731050035921L) {
            System.out.println(l + "");
        }
    }

    /**
     * Response callback for the win notice; it only logs, and the response body is not examined.
     */
    private void logWinNoticeSuccess(String response) {
        long l = System.currentTimeMillis();
        AdLogger.debug(logTag + StringDecoder.decode(""), StringDecoder.decode(""));
        l = System.currentTimeMillis() - l;
        if (l > 1731050035922L) {
            System.out.println(l + "");
        }
    }

    /**
     * Error callback for the win notice; it logs without retrying, and the VolleyError is not
     * inspected.
     */
    private void logSecondStep(VolleyError error) {
        long l = System.currentTimeMillis();
        AdLogger.debug(logTag + StringDecoder.decode(""), StringDecoder.decode(""));
        l = System.currentTimeMillis() - l;
        if (l > 1731050035922L) {
            System.out.println(l + "");
        }
    }

    /**
     * Chooses where the eCPM comes from by source code and mode, and skips setEcpm when no usable
     * value exists.
     */
    public void reportPrice(int price, String str2) {
        long l = System.currentTimeMillis();
        if (sourceCode == 5) {
            if (switchState == 1) {
                // In bid mode the price argument is ignored and the pending bid price is used; if
                // it is null, the eCPM stays unchanged.
                if (pendingPrice != null) {
                    setEcpm(pendingPrice);
                }
            } else {
                // Outside bid mode the price is given in cents and -1 means none; for example, 350
                // becomes 3.5.
                if (price != -1) {
                    setEcpm(price / 100d);
                }
            }
        } else {
            // Other sources pass the price as text; a null or non-numeric string throws, and the
            // exception is swallowed so the eCPM stays unchanged.
            try {
                setEcpm(Double.valueOf(str2));
            } catch (Exception e) {
                // do nothing
            }
        }
        l = System.currentTimeMillis() - l;
        if (l > 1731050035918L) {
            System.out.println(l + "");
        }
    }

    @Override
    public void onWinPriceSet() {
        long l = System.currentTimeMillis();
        // Sends the loss notice only when a loss URL exists, the source code is 5 and bid mode is
        // on.
        if (lossNotifyUrl == null || sourceCode != 5 || switchState != 1) {
            l = System.currentTimeMillis() - l;
            if (l > 1731050035921L) {
                System.out.println(l + "");
            }
            return;
        }
        // BigDecimal keeps the yuan-to-cents product exact; for example, 12.34 becomes "1234.00",
        // with the scale carried over. The index placeholder receives lossPriceCents, or an empty
        // string when it is 0. As with the win URL, the substituted result replaces the field.
        lossNotifyUrl = lossNotifyUrl.replace(placeholderPrice,
                        BigDecimal.valueOf(getPriceYuan()).multiply(BigDecimal.valueOf(100)).toString())
                .replace(placeholderIndex, lossPriceCents == 0 ? "" : String.valueOf(lossPriceCents));
        AdLogger.debug(logTag, StringDecoder.decode("") + lossPriceCents + StringDecoder.decode("")
                + lossNotifyUrl);
        ((JsonStringRequestBuilder) JsonStringRequestBuilder.create(AppCore.getAppContext())
                .setUrl(lossNotifyUrl)
                .setResponseListener(response -> logStart(response))
                .setErrorListener(error -> logBidFailure(error))
                .build())
                .send();
        l = System.currentTimeMillis() - l;
        if (l > 1731050035921L) {
            System.out.println(l + "");
        }
    }

    /**
     * Response callback for the loss notice; it only logs.
     */
    private void logStart(String response) {
        long l = System.currentTimeMillis();
        AdLogger.debug(logTag, StringDecoder.decode(""));
        l = System.currentTimeMillis() - l;
        if (l > 1731050035922L) {
            System.out.println(l + "");
        }
    }

    /**
     * Error callback for the loss notice; it only logs, with no retry.
     */
    private void logBidFailure(VolleyError error) {
        long l = System.currentTimeMillis();
        AdLogger.debug(logTag, StringDecoder.decode(""));
        l = System.currentTimeMillis() - l;
        if (l > 1731050035922L) {
            System.out.println(l + "");
        }
    }

    @Override
    public boolean hasActivity() {
        long l = System.currentTimeMillis();
        // Goes through getActivity, so checking also refreshes the cached reference when the old
        // Activity has been collected.
        boolean ret = getActivity() != null;
        l = System.currentTimeMillis() - l;
        if (l > 1731050035919L) {
            System.out.println(l + "");
        }
        return ret;
    }

    @Override
    public AdShowCallback wrapShowCallback(AdShowCallback callback) {
        long l = System.currentTimeMillis();
        AdShowCallbackWrapper wrapper = new AdShowCallbackWrapper(callback);
        l = System.currentTimeMillis() - l;
        if (l > 1731050035919L) {
            System.out.println(l + "");
        }
        return wrapper;
    }

    @Override
    public void onAdFinished(AdLoader loader) {
        long l = System.currentTimeMillis();
        // The base class handles completion first; the reward callback then fires only for a
        // loaded ad outside bid mode.
        super.onAdFinished(loader);
        if (isLoaded() && !isBidMode()) {
            onRewardVerified();
        }
        l = System.currentTimeMillis() - l;
        if (l > 1731050035920L) {
            System.out.println(l + "");
        }
    }

    @Override
    public boolean isBidMode() {
        long l = System.currentTimeMillis();
        // Bid mode depends only on the bid type captured at construction.
        boolean ret = (switchState == 1);
        l = System.currentTimeMillis() - l;
        if (l > 1731050035918L) {
            System.out.println(l + "");
        }
        return ret;
    }

    @Override
    public void startBidding() {
        long l = System.currentTimeMillis();
        // Sources other than 5 never bid; the pending report source and price are dropped and bid
        // state is cleared through the silent variant.
        if (sourceCode != 5) {
            reportSource = null;
            pendingPrice = null;
            clearBidStateSilently();
            l = System.currentTimeMillis() - l;
            if (l > 1731050035918L) {
                System.out.println(l + "");
            }
            return;
        }
        // Outside bid mode the reset is the same as for other sources, again without a bid
        // request.
        if (switchState != 1) {
            reportSource = null;
            pendingPrice = null;
            clearBidStateSilently();
            l = System.currentTimeMillis() - l;
            if (l > 1731050035918L) {
                System.out.println(l + "");
            }
            return;
        }
        // The buyer id comes from the GDT ad manager, called with an empty options map; an empty
        // result cannot be used in the request.
        String buyerId = GDTAdSdk.getGDTAdManger().getBuyerId(new HashMap<>());
        if (TextUtils.isEmpty(buyerId)) {
            // Unlike the two resets above, this path logs a reason and calls clearBidState rather
            // than the silent variant.
            logBidInfo(StringDecoder.decode(""));
            clearBidState();
            l = System.currentTimeMillis() - l;
            if (l > 1731050035918L) {
                System.out.println(l + "");
            }
            return;
        }
        // The request combines the request id from the source path, gdtAppId, the buyer id, posId
        // and the slot id; its result arrives through the callback below.
        AdSourceBidder.getInstance().requestBid(getRequestId(), gdtAppId, buyerId,
                posId, getSlotId(), new ResultCallback2() {
                    // Hands the response to TaskExecutor3 so that parsing and reporting run on
                    // that executor, not on the thread that delivered the result.
                    public void onResponse(GDTS2SBiddingBean.Resp response) {
                        long l1 = System.currentTimeMillis();
                        TaskExecutor3.execute(() -> handleResponse(response));
                        l1 = System.currentTimeMillis() - l1;
                        if (l1 > 1731050035915L) {
                            System.out.println(l1 + "");
                        }
                    }

                    private void handleResponse(GDTS2SBiddingBean.Resp response) {
                        long l1 = System.currentTimeMillis();
                        String token = response.getToken();
                        List<GDTS2SBiddingBean.SeatBid> seatBidList = response.getSeatbidList();
                        // Only the first bid of the first seat is considered; an empty seat list
                        // or an empty bid list sends the response down the failure path.
                        boolean haveBid = (!seatBidList.isEmpty() && !seatBidList.get(0).getBidList().isEmpty());
                        boolean validPrice = haveBid && String.valueOf(
                                seatBidList.get(0).getBidList().get(0).getPrice()) != null;
                        // Any exception while reading the bid is swallowed, and execution falls
                        // through to the failure reporting below.
                        try {
                            if (validPrice) {
                                GDTS2SBiddingBean.Bid bid = seatBidList.get(0).getBidList().get(0);
                                // The bid price is in cents and is converted to yuan before
                                // setBidInfo; for example, 1250 becomes 12.5.
                                Double aDouble = bid.getPrice() / 100d;
                                timedInvokeBid(RewardVideoSource.this, token, aDouble, bid.getNurl(), bid.getLurl());
                                l1 = System.currentTimeMillis() - l1;
                                if (l1 > 1731050035916L) {
                                    System.out.println(l1 + "");
                                }
                                return;
                            }
                        } catch (Exception e) {
                            // do nothing
                        }
                        // Code 512 is used when the response gives no no-bid reason; a non-empty
                        // reason replaces the code, and a message suffix is appended when it
                        // matches one of the fixed values.
                        String errorCode = String.valueOf(512);
                        String errorMsg = StringDecoder.decode("");
                        if (!TextUtils.isEmpty(response.getNbr())) {
                            errorCode = response.getNbr();
                            if (StringDecoder.decode("").equals(response.getNbr())) {
                                errorMsg += StringDecoder.decode("");
                            } else if (StringDecoder.decode("").equals(response.getNbr())) {
                                errorMsg += StringDecoder.decode("");
                            } else if (StringDecoder.decode("").equals(response.getNbr())) {
                                errorMsg += StringDecoder.decode("");
                            } else if (StringDecoder.decode("").equals(response.getNbr())) {
                                errorMsg += StringDecoder.decode("");
                            } else if (StringDecoder.decode("").equals(response.getNbr())) {
                                errorMsg += StringDecoder.decode("");
                            } else if (StringDecoder.decode("").equals(response.getNbr())) {
                                errorMsg += StringDecoder.decode("");
                            } else if (StringDecoder.decode("").equals(response.getNbr())) {
                                errorMsg += StringDecoder.decode("");
                            } else if (StringDecoder.decode("").equals(response.getNbr())) {
                                errorMsg += StringDecoder.decode("");
                            } else if (StringDecoder.decode("").equals(response.getNbr())) {
                                errorMsg += StringDecoder.decode("");
                            } else if (StringDecoder.decode("").equals(response.getNbr())) {
                                errorMsg += StringDecoder.decode("");
                            } else if (StringDecoder.decode("").equals(response.getNbr())) {
                                errorMsg += StringDecoder.decode("");
                            }
                        }
                        // Every response without a usable first bid ends here, including one whose
                        // bid reading threw.
                        postFailure(errorCode, errorMsg);
                        l1 = System.currentTimeMillis() - l1;
                        if (l1 > 1731050035916L) {
                            System.out.println(l1 + "");
                        }
                    }

                    // Queues the report on TaskExecutor3 again, even when called from
                    // handleResponse, which already runs there.
                    private void postFailure(String errorCode, String errorMsg) {
                        long l1 = System.currentTimeMillis();
                        TaskExecutor3.execute(() -> reportFailure(errorCode, errorMsg));
                        l1 = System.currentTimeMillis() - l1;
                        if (l1 > 1731050035915L) {
                            System.out.println(l1 + "");
                        }
                    }

                    // Order of failure handling: clear the bid state, log the code and message
                    // joined by a separator, then send the win URL with an empty token, an empty
                    // price (price 0) and bid result 4.
                    private void reportFailure(String errorCode, String errorMsg) {
                        long l1 = System.currentTimeMillis();
                        RewardVideoSource.timedInvokeNoArg(RewardVideoSource.this);
                        timedInvokeString(RewardVideoSource.this, errorCode + StringDecoder.decode("") + errorMsg);
                        RewardVideoSource.this.reportBidResult("", 0, 4);
                        l1 = System.currentTimeMillis() - l1;
                        if (l1 > 1731050035916L) {
                            System.out.println(l1 + "");
                        }
                    }

                    // Transport failures are reported with code 510 and the bidder's message.
                    @Override
                    public void onFail(String s) {
                        long l1 = System.currentTimeMillis();
                        postFailure(String.valueOf(510), s);
                        l1 = System.currentTimeMillis() - l1;
                        if (l1 > 1731050035915L) {
                            System.out.println(l1 + "");
                        }
                    }

                    @Override
                    public void onSuccess(Object response) {
                        long l1 = System.currentTimeMillis();
                        // The success payload must be a GDTS2SBiddingBean.Resp; anything else
                        // throws ClassCastException before any reporting.
                        onResponse((GDTS2SBiddingBean.Resp) response);
                        l1 = System.currentTimeMillis() - l1;
                        if (l1 > 1731050035915L) {
                            System.out.println(l1 + "");
                        }
                    }
                });
        l = System.currentTimeMillis() - l;
        if (l > 1731050035918L) {
            System.out.println(l + "");
        }
    }

    /**
     * Copies selected fields of the tracking payload, plus fields from its nested extension JSON,
     * into AdConfigStore, then stores the SDK plugin version.
     */
    @Override
    public void uploadTrackingData() {
        long l = System.currentTimeMillis();
        JSONObject parameter = null;
        try {
            // A payload that is not a JSONObject throws ClassCastException, which the catch below
            // logs; parameter then stays null and nothing is stored.
            JSONObject json = (JSONObject) getTrackingPayload();
            if (json != null) {
                parameter = new JSONObject();
                String shopCode = json.optString(StringDecoder.decode(""), null);
                parameter.put(StringDecoder.decode(""), json.optString(StringDecoder.decode(""), null));
                parameter.put(StringDecoder.decode(""), json.optString(StringDecoder.decode(""), null));
                // The extension is parsed from a string field, with a fixed fallback string when
                // that field is absent; invalid JSON throws into the catch, but fields already put
                // into parameter are still stored by the finally block.
                JSONObject ext = new JSONObject(json.optString(StringDecoder.decode(""), StringDecoder.decode("")));
                parameter.put(StringDecoder.decode(""), ext.optString(StringDecoder.decode(""),
                        null));
                parameter.put(StringDecoder.decode(""), ext.optString(StringDecoder.decode(""),
                        null));
                // The shop code is taken from the top level first; only when it is empty is the
                // nested object inside the extension consulted, and an absent object leaves it
                // unset.
                if (TextUtils.isEmpty(shopCode)) {
                    JSONObject purchasingSellerCodes = ext.optJSONObject(StringDecoder.decode(""));
                    if (purchasingSellerCodes != null) {
                        shopCode = purchasingSellerCodes.optString(StringDecoder.decode(""));
                    }
                }
                parameter.put(StringDecoder.decode(""), shopCode);
            }
            // The assembled parameters are written to the info log only in debug builds.
            if (AppCore.isDebug()) {
                AdLogger.info(logTag, StringDecoder.decode("")
                        + (parameter != null ? parameter.toString() : StringDecoder.decode("")));
            }
        } catch (Throwable th) {
            th.printStackTrace();
            AdLogger.error(null, StringDecoder.decode(""));
        } finally {
            // Runs even after an exception, so a partly filled parameter object is stored as far
            // as it got, and keys that were never put become null.
            if (parameter != null) {
                AdConfigStore.setValue1(parameter.optString(StringDecoder.decode(""),
                        null));
                AdConfigStore.setValue2(parameter.optString(StringDecoder.decode(""),
                        null));
                AdConfigStore.setValue3(parameter.optString(StringDecoder.decode(""),
                        null));
                AdConfigStore.setValue4(parameter.optString(StringDecoder.decode(""),
                        null));
                AdConfigStore.setValue5(parameter.optString(StringDecoder.decode(""),
                        null));
            }
        }
        // The plugin version is stored separately so that a failure in the tracking copy above
        // cannot stop it; failures here are ignored.
        try {
            AdConfigStore.setPluginVersion(String.valueOf(SDKStatus.getPluginVersion()));
        } catch (Throwable t) {
            // do nothing
        }
        l = System.currentTimeMillis() - l;
        if (l > 1731050035920L) {
            System.out.println(l + "");
        }
    }
    /**
     * App id sent with each bid request from startBidding; it is null unless assigned.
     */
    public String gdtAppId;
}
