/*
 * Runs server-to-server bidding for one ad position and then loads the winning creative through
 * the TTAdSdk ad slot API. startBidding sends the position, payload, code id, scene, session key
 * and a floor price taken from the current winning loader. The response is handled on a
 * TaskExecutor3 worker: a success hands the adm, price and serialized notice-URL lists to
 * setBidInfo, and any failure is routed to loadFailed. buildAdSlot later attaches the stored
 * bidAdm with withBid. The win and loss notice URL lists held by the base loader are sent as
 * requests through JsonStringRequestBuilder, with placeholders filled in for win notices.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.protobuf.ProtocolStringList;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adcore.global.AdSourceType;
import com.talratra.guang.adsource.csjsource.bidding.pb.CSJS2SBiddingBean;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply getBidPosition; everything else about bidding, slot building and notices is
 * shared here.
 */
public abstract class CsjBiddingLoader extends BaseAdLoader {

    /**
     * When true, buildAdSlot adds supportRenderControl to the slot builder.
     */
    public boolean renderControlEnabled;
    /**
     * Adm from the latest bid response; it is replaced on every response, failed ones included,
     * and buildAdSlot passes it to withBid when it is non-empty.
     */
    public String bidAdm;

    public CsjBiddingLoader(Context context, AdRequestParams params, PositionConfigBean.PositionConfigItem positionConfig, AdListener callback, AdContainer adContainer, String posId) {
        super(context, params, positionConfig, callback, adContainer, posId);
    }


    @Override
    public void startBidding() {
        // A loader that is not ready skips bidding and goes straight to the ordinary load path.
        if (!isReady()) {
            load();
            return;
        }
        // An empty position fails with status 504 through the same background path as a bidding
        // failure, without calling the bidding manager.
        if (TextUtils.isEmpty(getBidPosition())) {
            requestInBackground(String.valueOf(504), StringDecoder.decode(""));
            return;
        }
        //底价
        long demandBasePriceCents = 0;
        // The floor is the winner's price in cents, e.g. 1.25 becomes 125. BigDecimal keeps 0.29
        // at 29, where plain double arithmetic gives 28.999999999999996 and truncates to 28. With
        // no winner or a non-positive price the floor stays 0.
        if (getWinLoader() != null) {
            Double winBidPrice = getWinLoader().getBidPrice();
            if (winBidPrice != null && winBidPrice > 0) {
                demandBasePriceCents = BigDecimal.valueOf(winBidPrice.doubleValue()).multiply(BigDecimal.valueOf(100.0)).intValue();
            }
        }
        // onSuccess casts its data to CSJS2SBiddingBean.Resp, so the bidding manager must deliver
        // that type on success.
        BiddingManager.getInstance().requestBidding(getBidPosition(), bidPayload, codeId, sceneId, getSessionKey(), demandBasePriceCents, new ResultCallback2() {
            @Override
            public void onSuccess(Object data) {
                dispatchResponse((CSJS2SBiddingBean.Resp) data);
            }

            @Override
            public void onFail(String errorMessage) {
                // A blank error message is replaced by a decoded default before being reported
                // with status 510.
                String msg = TextUtils.isEmpty(errorMessage) ? StringDecoder.decode("") : errorMessage;
                reportBidFailure(CsjBiddingLoader.this, String.valueOf(510), msg);
            }

            public void dispatchResponse(CSJS2SBiddingBean.Resp response) {
                // Parsing and reporting are moved onto TaskExecutor3 rather than running on the
                // callback's thread.
                TaskExecutor3.execute(() -> handleResponse(response));
            }

            private void handleResponse(CSJS2SBiddingBean.Resp response) {
                String status = String.valueOf(response.getStatusCode());
                if (TextUtils.isEmpty(status)) {
                    status = String.valueOf(512);
                }
                // The adm is stored before the status check, so a failed response still replaces
                // the previous value.
                bidAdm = response.getAdm();

                // Success needs both the expected status constant and a non-empty adm; anything
                // else goes to the failure path below with the response's own status.
                if (StringDecoder.decode("").equals(status) && !TextUtils.isEmpty(bidAdm)) {
                    try {
                        // The price is read through its string form; any exception here, from
                        // parsing or the notice lists, turns the result into a status 512 failure.
                        // Both URL lists are stored as JSON array strings, which sendWinNotice and
                        // onWinPriceSet later read back with JSON.parseArray.
                        Double bidPrice = Double.parseDouble(String.valueOf(response.getPrice()));
                        ProtocolStringList winNoticeUrlList = response.getWinNoticeUrlList_2();
                        ProtocolStringList lossNoticeUrlList = response.getLossNoticeUrlList_2();
                        notifyBidResult(CsjBiddingLoader.this, bidAdm, bidPrice, JSON.toJSONString(winNoticeUrlList), JSON.toJSONString(lossNoticeUrlList));
                        return;
                    } catch (Exception exception) {
                        status = String.valueOf(512);
                    }
                }
                // The response's desc is the failure reason, with a decoded default when it is
                // blank.
                String reason = response.getDesc();
                reportBidFailure(CsjBiddingLoader.this, status, TextUtils.isEmpty(reason) ? StringDecoder.decode("") : reason);
            }


        });
    }


    /**
     * Passes the adm, price and serialized win and loss URL lists to the base loader's setBidInfo,
     * in that order.
     */
    public static void notifyBidResult(CsjBiddingLoader loader, String bidAdm, Double bidPrice, String winNoticeUrlList, String lossNoticeUrlList) {
        loader.setBidInfo(bidAdm, bidPrice, winNoticeUrlList, lossNoticeUrlList);
    }

    /**
     * Each bidding failure in this class reaches loadFailed through here and requestInBackground.
     */
    public static void reportBidFailure(CsjBiddingLoader loader, String status, String reason) {
        loader.requestInBackground(status, reason);
    }

    /**
     * Failures are always reported from a TaskExecutor3 task, whichever thread detects them.
     */
    private void requestInBackground(String status, String reason) {
        TaskExecutor3.execute(new Runnable() {
            @Override
            public void run() {
                loadAd(status, reason);
            }
        });
    }

    /**
     * A loader that is already loading ignores the failure. Otherwise state is reset, loadFailed
     * gets the status and reason joined by a decoded separator, and sendWinNotice runs, which
     * itself returns at once when winNotifyUrl is null or the loader is not ready.
     */
    private void loadAd(String status, String reason) {
        if (loading) {
            return;
        }
        resetState();
        loadFailed(status + StringDecoder.decode("") + reason);
        sendWinNotice();
    }

    // Tries several nested layouts in turn and stores the first non-empty value found.
    private void applyNoteFromJson(JSONObject json) {
        // First layout: a field holding a JSON string whose parsed object carries the value
        // directly. A malformed string is caught so the next layout is tried.
        if (json.has(StringDecoder.decode(""))) {
            try {
                String raw = json.optString(StringDecoder.decode(""));
                String value = new JSONObject(raw).optString(StringDecoder.decode(""));
                if (!TextUtils.isEmpty(value)) {
                    adConfigStore.setNote3(value);
                    return;
                }
            } catch (JSONException ignore) {
            }
        }
        // Second layout: an object whose string field parses to JSON that nests one more object
        // holding the value.
        if (json.has(StringDecoder.decode(""))) {
            try {
                JSONObject outer = json.optJSONObject(StringDecoder.decode(""));
                if (outer != null) {
                    String raw = outer.optString(StringDecoder.decode(""));
                    JSONObject inner = new JSONObject(raw).optJSONObject(StringDecoder.decode(""));
                    if (inner != null) {
                        String value = inner.optString(StringDecoder.decode(""));
                        if (!TextUtils.isEmpty(value)) {
                            adConfigStore.setNote3(value);
                            return;
                        }
                    }
                }
            } catch (JSONException ignore) {
            }
        }
        // Last resort reads a top-level field; only a non-empty value is stored, so an earlier
        // note survives when no layout matches.
        try {
            String value = json.optString(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(value)) {
                adConfigStore.setNote3(value);
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public void syncAdConfig() {
        // jsonObject is built from a string field of the fetched config, with two more fields of
        // the config copied into it; jsonObject2 is the fetched config itself.
        JSONObject jsonObject = null;
        JSONObject jsonObject2 = null;
        try {
            jsonObject2 = (JSONObject) fetchBidConfig();
            if (jsonObject2 != null && jsonObject2.has(StringDecoder.decode(""))) {
                jsonObject = new JSONObject(jsonObject2.optString(StringDecoder.decode(""), StringDecoder.decode("")));
                jsonObject.put(StringDecoder.decode(""), jsonObject2.optString(StringDecoder.decode(""), null));
                jsonObject.put(StringDecoder.decode(""), jsonObject2.optString(StringDecoder.decode(""), null));
            }
        } catch (Throwable throwable) {
            AdLogger.logWarn(null, StringDecoder.decode(""));
            if (getAdData() != null) {
                adConfigStore.setClassName(getAdData().getClass().getName());
            }
        } finally {
            // The finally block stores whatever was parsed, even when a later put threw; optString
            // with a null default hands null to the store for missing keys.
            if (jsonObject != null) {
                adConfigStore.setAccessToken(jsonObject.optString(StringDecoder.decode(""), null));
                adConfigStore.setNote3(jsonObject.optString(StringDecoder.decode(""), null));
                adConfigStore.setCookie(jsonObject.optString(StringDecoder.decode(""), null));
                adConfigStore.setSessionId(jsonObject.optString(StringDecoder.decode(""), null));
                adConfigStore.setKeyword(jsonObject.optString(StringDecoder.decode(""), null));
            }
            // When a config was fetched but the store has no prefix text, the note falls back to
            // the stored genre.
            if (jsonObject2 != null) {
                if (TextUtils.isEmpty(adConfigStore.getPrefixText())) {
                    adConfigStore.setNote3(adConfigStore.getGenre());
                }
            }
        }
        try {
            // Any throwable from the plugin version lookup is swallowed so it cannot end
            // syncAdConfig abnormally.
            adConfigStore.setEdition(TTAdSdk.getAdManager().getPluginVersion());
        } catch (Throwable ignore) {
        }
    }

    /**
     * Builds a single-ad request sized to the app screen, in pixels for images and in dp for
     * express views, then applies preload fields, render control, the bid adm and, for splash, the
     * container size.
     */
    public AdSlot buildAdSlot() {
        int appScreenWidth = ScreenUtils.getAppScreenWidth();
        int appScreenHeight = ScreenUtils.getAppScreenHeight();
        AdSlot.Builder builder = new AdSlot.Builder().setCodeId(codeId).setSupportDeepLink(true)
                .setAdCount(1).setImageAcceptedSize(appScreenWidth, appScreenHeight);
        float screenWidth = appScreenWidth;
        float screenWidthDp = SizeUtils.px2dp(screenWidth);
        float screenHeight = appScreenHeight;
        AdSlot.Builder slotBuilder = builder.setExpressViewAcceptedSize(screenWidthDp, SizeUtils.px2dp(screenHeight))
                .setUserID(getUserId()).setMediaExtra(getMediaExtra()).setOrientation(1);
        configureSlotBuilder(slotBuilder);
        if (renderControlEnabled) {
            slotBuilder.supportRenderControl();
        }
        // Attaches the adm from the last bid response so the SDK loads the creative won in
        // bidding.
        if (!TextUtils.isEmpty(bidAdm)) {
            slotBuilder.withBid(bidAdm);
        }
        // Splash slots prefer the container's measured size, e.g. a 1080 by 1920 container
        // replaces the screen size. A container not yet laid out, with width or height 0, keeps
        // the screen size, as does a missing container or view.
        if (getAdSourceType() == AdSourceType.SPLASH) {
            AdContainer container = adContainer;
            if (container != null) {
                ViewGroup group = container.getContainerView();
                if (group != null) {
                    int width = group.getWidth();
                    int height = group.getHeight();
                    if (width > 0 && height > 0) {
                        slotBuilder.setImageAcceptedSize(width, height);
                        slotBuilder.setExpressViewAcceptedSize(SizeUtils.px2dp(width), SizeUtils.px2dp(height));
                    } else {
                        slotBuilder.setImageAcceptedSize(appScreenWidth, appScreenHeight);
                        slotBuilder.setExpressViewAcceptedSize(SizeUtils.px2dp(screenWidth), SizeUtils.px2dp(screenHeight));
                    }
                }
            }
        }
        return slotBuilder.build();
    }

    /**
     * With preload enabled, the base loader's primeRit and adloadSeq are passed to the slot;
     * either way the code id is logged.
     */
    public void configureSlotBuilder(AdSlot.Builder adSlotBuilder) {
        if (AdConfigManager.getInstance().isPreloadEnabled()) {
            AdLogger.logInfo(tag, StringDecoder.decode("") + codeId + StringDecoder.decode("") + primeRit + StringDecoder.decode("") + adloadSeq);
            adSlotBuilder
                    .setPrimeRit(primeRit)
                    .setAdloadSeq(adloadSeq);
        } else {
            AdLogger.logInfo(tag, StringDecoder.decode("") + codeId + StringDecoder.decode(""));
        }
    }

    /**
     * Copies the two extras into adConfigStore only when they are strings; missing or non-string
     * values are logged but not stored, and a null map does nothing.
     */
    public void handleExtras(Map<String, Object> extras) {
        if (extras != null) {
            Object checksumValue = extras.get(StringDecoder.decode(""));
            Object legacyKeyValue = extras.get(StringDecoder.decode(""));
            AdLogger.log(tag + StringDecoder.decode(""), StringDecoder.decode("") + checksumValue);
            AdLogger.log(tag + StringDecoder.decode(""), StringDecoder.decode("") + legacyKeyValue);
            if (checksumValue instanceof String) {
                adConfigStore.setChecksum((String) checksumValue);
            }
            if (legacyKeyValue instanceof String) {
                adConfigStore.setLegacyKey((String) legacyKeyValue);
            }
        }
    }

    /**
     * Logs only; the win-notice response body is not inspected.
     */
    private void reportLoadSuccess(String response) {
        AdLogger.log(tag + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * Logs only; a failed win notice is not retried.
     */
    private void reportLoadError(VolleyError error) {
        AdLogger.log(tag + StringDecoder.decode(""), StringDecoder.decode(""));
    }


    @Override
    public void reportBidLoss() {
        AdLogger.log(tag, StringDecoder.decode("") + getLoaderName() + StringDecoder.decode("") + getAdSummary() + StringDecoder.decode(""));
        super.reportBidLoss();
    }

    @Override
    public void onWinPriceSet() {
        if (lossNotifyUrl == null) {
            return;
        }
        if (!isReady()) {
            return;
        }
        List<String> urlList = JSON.parseArray(lossNotifyUrl, String.class);
        if (urlList != null) {
            for (String url : urlList) {
                AdLogger.log(tag, StringDecoder.decode("") + url);
                ((JsonStringRequestBuilder) JsonStringRequestBuilder.create(AppCore.getAppContext()).setUrl(url)
                        .setResponseListener(response -> reportBidError(response))
                        .setErrorListener(error -> onLossNoticeError(error)).build())
                        .send();
            }
        }
    }

    /**
     * Logs only; the loss-notice response is not inspected.
     */
    private void reportBidError(String response) {
        AdLogger.log(tag, StringDecoder.decode(""));
    }

    /**
     * Logs only; a failed loss notice is not retried.
     */
    private void onLossNoticeError(VolleyError volleyError) {
        AdLogger.log(tag, StringDecoder.decode(""));
    }

    private void onPreloadNoticeSuccess(String response) {
        AdLogger.log(tag + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void onPreloadNoticeError(VolleyError volleyError) {
        AdLogger.log(tag + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    @Override
    public void sendWinNotice() {
        if (winNotifyUrl == null) {
            return;
        }
        if (!isReady()) {
            return;
        }
        String bidSource = "";
        AdLoader loader = winLoader;
        if (loader != null) {
            String sourceType = loader.getSource().getSourceType();
            if (sourceType.equals(StringDecoder.decode(""))) {
                bidSource = StringDecoder.decode("");
            } else if (sourceType.equals(StringDecoder.decode(""))) {
                bidSource = StringDecoder.decode("");
            } else if (sourceType.equals(StringDecoder.decode(""))) {
                bidSource = StringDecoder.decode("");
            } else if (sourceType.equals(StringDecoder.decode(""))) {
                bidSource = StringDecoder.decode("");
            } else if (sourceType.equals(StringDecoder.decode(""))) {
                bidSource = StringDecoder.decode("");
            }
        }
        List<String> urlList = JSON.parseArray(winNotifyUrl, String.class);
        if (urlList != null) {
            for (String url : urlList) {
                // Each URL gets three replacements: a fixed substitution, the win price in cents,
                // and the winner's label, e.g. a winPriceCents of 125 puts 125 where the price
                // placeholder was.
                String nUrl = url.replace(StringDecoder.decode(""), StringDecoder.decode(""))
                        .replace(StringDecoder.decode(""), String.valueOf(winPriceCents))
                        .replace(StringDecoder.decode(""), bidSource);
                AdLogger.log(tag + StringDecoder.decode(""), StringDecoder.decode("") + String.valueOf(winPriceCents) + StringDecoder.decode("") + bidSource + StringDecoder.decode("") + nUrl);
                ((JsonStringRequestBuilder) JsonStringRequestBuilder.create(AppCore.getAppContext()).setUrl(nUrl)
                        .setResponseListener(response -> reportLoadSuccess(response))
                        .setErrorListener(error -> reportLoadError(error)).build())
                        .send();
            }
        }
    }

    /**
     * Parses data with JsonResponseParser under a decoded key and logs whether a result came back
     * and how many milliseconds parsing took. A non-JSONObject result makes the cast throw
     * ClassCastException.
     */
    public JSONObject parseJsonResult(Object data) throws Throwable {
        long ts1 = System.currentTimeMillis();
        Object jsonObject = JsonResponseParser.parse(StringDecoder.decode(""), data);
        long ts4 = System.currentTimeMillis();
        JSONObject jsonObject2 = jsonObject != null ? ((JSONObject) jsonObject) : null;
        AdLogger.log(tag, StringDecoder.decode("") + StringDecoder.decode(jsonObject != null ? "" : "") + StringDecoder.decode("") + (ts4 - ts1) + StringDecoder.decode(""));
        return jsonObject2;
    }

    /**
     * Returns null here; subclasses holding a loaded ad can override it, and syncAdConfig uses it
     * only to record a class name.
     */
    public Object getAdData() {
        return null;
    }

    @Override
    public void loadPreloadAds() {
        super.loadPreloadAds();
        List<String> urlList = JSON.parseArray(winNotifyUrl, String.class);
        if (urlList != null) {
            for (String url : urlList) {
                String url2 = url.replace(StringDecoder.decode(""), StringDecoder.decode(""));
                AdLogger.log(tag + StringDecoder.decode(""), StringDecoder.decode("") + url2);
                ((JsonStringRequestBuilder) JsonStringRequestBuilder.create(AppCore.getAppContext()).setUrl(url2)
                        .setResponseListener(response -> onPreloadNoticeSuccess(response))
                        .setErrorListener(error -> onPreloadNoticeError(error)).build())
                        .send();
            }
        }
    }

    /**
     * Creates a new TTAdNative bound to this loader's context on each call.
     */
    public TTAdNative createAdNative2() {
        return TTAdSdk.getAdManager().createAdNative(context);
    }


    @Override
    public boolean isBiddingEnabled() {
        return true;
    }

    @Override
    public boolean isCacheEnabled() {
        return true;
    }

    /**
     * Position sent to the bidding manager; an empty value makes startBidding fail with status
     * 504.
     */
    public abstract String getBidPosition();
}
