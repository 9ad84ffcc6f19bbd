/*
 * Runs server-to-server bidding for a Kuaishou ad source on top of BaseAdLoader. startBidding gets
 * a bid request token from KsAdSDK's load manager and sends it through BiddingManager2. On a
 * usable response the anonymous callback writes the first bid's eCPM into its bidEcpm field and
 * win notice URL, stores the rewritten response as JSON in bidResponse, and passes price and
 * notice URLs to setBidInfo. On any failure, reportFailure hands the code and message to
 * runOnWorker, which schedules dispatchResult to load and send the win notice. buildSceneBuilder
 * later attaches bidResponse to the scene, so the SDK load uses the bid that was won.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.googlecode.protobuf.format.JsonFormat;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adsource.kuaishousource.bidding.pb.KuaiShouS2SBiddingBean;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Abstract base for bidding loaders; posId, sceneId, bidPayload, logTag, the notice URLs and price
 * fields used here are inherited rather than declared in this class.
 */
public abstract class BaseBiddingAd extends BaseAdLoader {

    /**
     * JSON form of the rewritten bid response, set in handleBidResponse; buildSceneBuilder passes
     * it to the scene only when it is non-empty.
     */
    public String bidResponse;

    public BaseBiddingAd(Context context, AdRequestParams adPlatform, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener targetCallback, AdContainer adContainer, String channelPlaceId) {
        super(context, adPlatform, positionConfigItem, targetCallback, adContainer, channelPlaceId);
    }

    /**
     * Returns null when KsAdSDK has no load manager, otherwise a token for the scene from
     * buildSceneBuilder; startBidding treats a null or empty result as failure code 504.
     */
    private String getBidRequestToken2() {
        long token_start = System.currentTimeMillis();
        if (KsAdSDK.getLoadManager() == null) {
            long token_end = System.currentTimeMillis();
            long token_cost = token_end - token_start;
            if (token_cost > 1731050038622L){
                System.out.println(token_cost + "");
            }
            return null;
        }
        String token = KsAdSDK.getLoadManager().getBidRequestToken(buildSceneBuilder().build());
        long token_end = System.currentTimeMillis();
        long token_cost = token_end - token_start;
        if (token_cost > 1731050038622L){
            System.out.println(token_cost + "");
        }
        return token;
    }

    /**
     * Compares the token with StringDecoder constants in turn and returns the constant paired with
     * the first match, or a final fallback; sendWinNotice calls it only when checkResultStatus
     * returned 2.
     */
    private String selectChannelCode(String token) {
        long chanel_start = System.currentTimeMillis();
        if (StringDecoder.decode("").equals(token)) {
            String result = StringDecoder.decode("");
            long chanel_end = System.currentTimeMillis();
            long chanel_cost = chanel_end - chanel_start;
            if (chanel_cost > 1731050038622L){
                System.out.println(chanel_cost + "");
            }
            return result;
        }
        if (StringDecoder.decode("").equals(token)) {
            String result = StringDecoder.decode("");
            long chanel_end = System.currentTimeMillis();
            long chanel_cost = chanel_end - chanel_start;
            if (chanel_cost > 1731050038622L){
                System.out.println(chanel_cost + "");
            }
            return result;
        }
        if (StringDecoder.decode("").equals(token)) {
            String result = StringDecoder.decode("");
            long chanel_end = System.currentTimeMillis();
            long chanel_cost = chanel_end - chanel_start;
            if (chanel_cost > 1731050038622L){
                System.out.println(chanel_cost + "");
            }
            return result;
        }
        String result = StringDecoder.decode("");
        long chanel_end = System.currentTimeMillis();
        long chanel_cost = chanel_end - chanel_start;
        if (chanel_cost > 1731050038622L){
            System.out.println(chanel_cost + "");
        }
        return result;
    }

    /**
     * Static hook for the anonymous bidding callback; it only forwards to runOnWorker, so the
     * error code and message become the two strings that dispatchResult joins.
     */
    public static void reportFailure(BaseBiddingAd ad, String errorCode, String errorMessage) {
        long failure_start = System.currentTimeMillis();
        ad.runOnWorker(errorCode, errorMessage);
        long failure_end = System.currentTimeMillis();
        long failure_cost = failure_end - failure_start;
        if (failure_cost > 1731050038622L){
            System.out.println(failure_cost + "");
        }
    }

    /**
     * Error listener for the win notice request; it only logs, so a failed notice is not retried.
     */
    private void onBidRequestError(VolleyError volleyError) {
        long mbidrequest_start = System.currentTimeMillis();
        Logger2.log(this.logTag + StringDecoder.decode(""), StringDecoder.decode(""));
        long mbidrequest_end = System.currentTimeMillis();
        long mbidrequest_cost = mbidrequest_end - mbidrequest_start;
        if (mbidrequest_cost > 1731050038622L){
            System.out.println(mbidrequest_cost + "");
        }
    }

    /**
     * Response listener for the win notice request; the response body is logged nowhere and
     * otherwise ignored.
     */
    private void onBidResponseReceived(String response) {
        long mbiresponse_start = System.currentTimeMillis();
        Logger2.log(this.logTag + StringDecoder.decode(""), StringDecoder.decode(""));
        long mbiresponse_end = System.currentTimeMillis();
        long mbiresponse_cost = mbiresponse_end - mbiresponse_start;
        if (mbiresponse_cost > 1731050038622L){
            System.out.println(mbiresponse_cost + "");
        }
    }

    /**
     * Defers dispatchResult to Scheduler instead of running it on the caller's thread; both
     * strings pass through unchanged.
     */
    private void runOnWorker(String adType, String adId) {
        long run_start = System.currentTimeMillis();
        Scheduler.execute(() -> {
            dispatchResult(adType, adId);
        });
        long run_end = System.currentTimeMillis();
        long run_cost = run_end - run_start;
        if (run_cost > 1731050038622L){
            System.out.println(run_cost + "");
        }
    }

    /**
     * Static hook for the bidding callback; stores the response JSON, the price (eCPM divided by
     * 100, so 250 becomes 2.5) and both notice URLs via setBidInfo.
     */
    public static void reportWinPrice(BaseBiddingAd ad, String bidResponse, Double bidPrice, String winNoticeUrl, String lossNoticeUrl) {
        long winPrice_start = System.currentTimeMillis();
        ad.setBidInfo(bidResponse, bidPrice, winNoticeUrl, lossNoticeUrl);
        long winPrice_end = System.currentTimeMillis();
        long winPrice_cost = winPrice_end - winPrice_start;
        if (winPrice_cost > 1731050038622L){
            System.out.println(winPrice_cost + "");
        }
    }

    /**
     * Returns 1 when the token equals the StringDecoder constant and 2 otherwise; sendWinNotice
     * writes this number into the win URL and picks a channel code only for 2.
     */
    private int checkResultStatus(String token) {
        long result_start = System.currentTimeMillis();
        if (StringDecoder.decode("").equals(token)) {
            long result_end = System.currentTimeMillis();
            long result_cost = result_end - result_start;
            if (result_cost > 1731050038622L) {
                System.out.println(result_cost + "");
            }
            return 1;
        }
        long result_end = System.currentTimeMillis();
        long result_cost = result_end - result_start;
        if (result_cost > 1731050038622L){
            System.out.println(result_cost + "");
        }
        return 2;
    }

    /**
     * Returns early when isDispatched is already set; otherwise markDispatching, load and
     * sendWinNotice run in that order, so the win notice is sent after the load has been started.
     */
    private void dispatchResult(String adType, String adId) {
        long dispatch_start = System.currentTimeMillis();
        if (isDispatched) {
            long dispatch_end = System.currentTimeMillis();
            long dispatch_cost = dispatch_end - dispatch_start;
            if (dispatch_cost > 1731050038622L){
                System.out.println(dispatch_cost + "");
            }
            return;
        }
        markDispatching();
        String realAdId = adType + StringDecoder.decode("") + adId;
        load();
        sendWinNotice();
        long dispatch_end = System.currentTimeMillis();
        long dispatch_cost = dispatch_end - dispatch_start;
        if (dispatch_cost > 1731050038622L){
            System.out.println(dispatch_cost + "");
        }
    }

    /**
     * Response listener for the request sent by onWinPriceSet; it only logs.
     */
    private void onChannelSuccess(String result) {
        long channel_start = System.currentTimeMillis();
        Logger2.log(this.logTag + StringDecoder.decode(""), StringDecoder.decode(""));
        long channel_end = System.currentTimeMillis();
        long channel_cost = channel_end - channel_start;
        if (channel_cost > 1731050038622L){
            System.out.println(channel_cost + "");
        }
    }

    /**
     * Error listener for the request sent by onWinPriceSet; it only logs and does not retry.
     */
    private void onChannelError(VolleyError volleyError) {
        long onchannel_start = System.currentTimeMillis();
        Logger2.log(this.logTag + StringDecoder.decode(""), StringDecoder.decode(""));
        long onchannel_end = System.currentTimeMillis();
        long onchannel_cost = onchannel_end - onchannel_start;
        if (onchannel_cost > 1731050038622L){
            System.out.println(onchannel_cost + "");
        }
    }

    /**
     * Does nothing when winNotifyUrl is null. The token comes from winLoader's bid info, or is
     * empty when there is no winLoader, and decides the win code and channel code substituted into
     * the URL.
     */
    @Override
    public void sendWinNotice() {
        long win_start = System.currentTimeMillis();
        if (winNotifyUrl != null) {
            String winToken;
            AdLoader loader = winLoader;
            if (loader != null) {
                winToken = loader.getBidInfo().getBidToken();
            } else {
                winToken = "";
            }
            // Default channel code, kept when winCode is 1.
            String channelCode = StringDecoder.decode("");
            int winCode = checkResultStatus(winToken);
            if (winCode == 2) {
                channelCode = selectChannelCode(winToken);
            }
            // Three placeholders are replaced in order with winPriceCents, winCode and
            // channelCode; for example, winPriceCents 150 and winCode 2 put "150" and "2" into the
            // URL. Each replace swaps every occurrence of its placeholder.
            String url = winNotifyUrl.replace(StringDecoder.decode(""), String.valueOf(winPriceCents)).replace(StringDecoder.decode(""), String.valueOf(winCode)).replace(StringDecoder.decode(""), channelCode);
            Logger2.log(logTag + StringDecoder.decode(""), StringDecoder.decode("") + winNotifyUrl);
            Logger2.log(logTag + StringDecoder.decode(""), StringDecoder.decode("") + winPriceCents + StringDecoder.decode("") + winCode + StringDecoder.decode("") + channelCode);
            Logger2.log(logTag + StringDecoder.decode(""), StringDecoder.decode("") + url);
            ((JsonStringRequestBuilder) JsonStringRequestBuilder.create(AppCore.getAppContext()).setUrl(url)
                    .setResponseListener(this::onBidResponseReceived)
                    .setErrorListener(this::onBidRequestError)
                    .build()).send();
        }
        long win_end = System.currentTimeMillis();
        long wim_cost = win_end - win_start;
        if (wim_cost > 1731050038622L){
            System.out.println(wim_cost + "");
        }
    }

    /**
     * Always reports ready; readiness here does not depend on whether a bid was won.
     */
    @Override
    public boolean isBidReady() {
        long isBidReady_start = System.currentTimeMillis();
        long isBidReady_end = System.currentTimeMillis();
        long isBidReady_cost = isBidReady_end - isBidReady_start;
        if (isBidReady_cost > 1731050038622L){
            System.out.println(isBidReady_cost + "");
        }
        return true;
    }

    /**
     * Without a KsAdSDK load manager the action is skipped and the loader goes straight to
     * markDispatching and load; otherwise the action runs synchronously on the calling thread.
     */
    public void runWhenSdkReady(Runnable action) {
        long sdk_start = System.currentTimeMillis();
        if (KsAdSDK.getLoadManager() == null) {
            markDispatching();
            load();
        } else {
            action.run();
        }
        long sdk_end = System.currentTimeMillis();
        long sdk_cost = sdk_end - sdk_start;
        if (sdk_cost > 1731050038622L){
            System.out.println(sdk_cost + "");
        }
    }

    /**
     * posId must parse as a long, otherwise Long.parseLong throws NumberFormatException.
     */
    public KsScene.Builder buildSceneBuilder() {
        long scene_start = System.currentTimeMillis();
        KsScene.Builder builder = new KsScene.Builder(Long.parseLong(posId));
        Map<String, String> serverSideExtra = new HashMap<>();
        // User id and user extra travel as reward callback extras under two StringDecoder keys.
        serverSideExtra.put(StringDecoder.decode(""), getUserId());
        serverSideExtra.put(StringDecoder.decode(""), getUserExtra());
        builder.rewardCallbackExtraData(serverSideExtra);
        // Before a bid has been won bidResponse is null or empty, so the scene carries no bid
        // response.
        if (!TextUtils.isEmpty(bidResponse)) {
            builder.setBidResponse(bidResponse);
        }
        long scene_end = System.currentTimeMillis();
        long scene_cost = scene_end - scene_start;
        if (scene_cost > 1731050038622L){
            System.out.println(scene_cost + "");
        }
        return builder;
    }

    /**
     * A null map or a missing entry leaves AdConfigStore unchanged; otherwise the entry's toString
     * is stored as the reward extra.
     */
    public void handleRewardCallback(Map<String, Object> extra) {
        long reward_start = System.currentTimeMillis();
        if (extra != null) {
            Object rewardExtra = extra.get(StringDecoder.decode(""));
            if (rewardExtra != null) {
                AdConfigStore.setRewardExtra(rewardExtra.toString());
            }
        }
        long reward_end = System.currentTimeMillis();
        long reward_cost = reward_end - reward_start;
        if (reward_cost > 1731050038622L){
            System.out.println(reward_cost + "");
        }
    }

    // 出价减去 1~5 分的随机值，换算成分
    @Override
    public int calcLossPrice() {
        long loss_start = System.currentTimeMillis();
        // Math.random()*5+1 lies in [1, 6); floor gives 1 to 5, times 0.01 gives 0.01 to 0.05.
        double delta = Math.floor(Math.random() * 5.0 + 1.0) * 0.01;
        double priceYuan = getBidPrice() - delta;
        // For example, bid 2.00 and delta 0.05 give 1.95, about 195; intValue truncates any
        // fraction, and Math.max returns 0 when the bid is smaller than the delta.
        int result = Math.max(0, BigDecimal.valueOf(priceYuan).multiply(BigDecimal.valueOf(100L)).intValue());
        long loss_end = System.currentTimeMillis();
        long loss_cost = loss_end - loss_start;
        if (loss_cost > 1731050038622L){
            System.out.println(loss_cost + "");
        }
        return result;
    }

    /**
     * Does nothing when lossNotifyUrl is null; otherwise it fills two placeholders with
     * getBidPrice and lossPriceCents and sends the request with the onChannel listeners.
     */
    @Override
    public void onWinPriceSet() {
        long media_start = System.currentTimeMillis();
        if (lossNotifyUrl != null) {
            double lossPrice = getBidPrice();
            String url = lossNotifyUrl.replace(StringDecoder.decode(""), String.valueOf(lossPrice)).replace(StringDecoder.decode(""), String.valueOf(lossPriceCents));
            Logger2.log(logTag + StringDecoder.decode(""), StringDecoder.decode("") + lossPrice + StringDecoder.decode("") + lossPriceCents + url);
            ((JsonStringRequestBuilder) JsonStringRequestBuilder.create(AppCore.getAppContext()).setUrl(url)
                    .setResponseListener(this::onChannelSuccess)
                    .setErrorListener(this::onChannelError)
                    .build()).send();
        }
        long media_end = System.currentTimeMillis();
        long media_cost = media_end - media_start;
        if (media_cost > 1731050038622L){
            System.out.println(media_cost + "");
        }
    }

    /**
     * Validity is exactly isBiddingEnabled; nothing about the stored bid is checked.
     */
    @Override
    public boolean isBidValid() {
        long validation_start = System.currentTimeMillis();
        boolean validation_end = isBiddingEnabled();
        long validation_cost = System.currentTimeMillis() - validation_start;
        if (validation_cost > 1731050038622L){
            System.out.println(validation_cost + "");
        }
        return validation_end;
    }

    /**
     * With bidding disabled only sendLossNotice runs; otherwise the token request and bidding call
     * follow, and the result arrives later through the callback.
     */
    @Override
    public void startBidding() {
        long bidding_start = System.currentTimeMillis();
        if (isBiddingEnabled()) {
            String token = getBidRequestToken2();
            if (TextUtils.isEmpty(token)) {
                // A missing token is reported as code 504 through the same dispatch path as a
                // failed bid.
                runOnWorker(String.valueOf(504), StringDecoder.decode(""));
                long bidding_end = System.currentTimeMillis();
                long bidding_cost = bidding_end - bidding_start;
                if (bidding_cost > 1731050038622L){
                    System.out.println(bidding_cost + "");
                }
                return;
            }
            // The token, position, scene and bidPayload go to BiddingManager2; the callback runs
            // after startBidding has returned.
            BiddingManager2.getInstance().requestBidding(token, this.posId, this.sceneId, this.bidPayload, new AdConfigCallback() {
                @Override
                public void onFail(String message) {
                    long configcallback_start = System.currentTimeMillis();
                    // Transport or config failures are reported as code 510 with the manager's
                    // message.
                    BaseBiddingAd.reportFailure(BaseBiddingAd.this, String.valueOf(510), message);
                    long configcallback_end = System.currentTimeMillis();
                    long configcallback_cost = configcallback_end - configcallback_start;
                    if (configcallback_cost > 1731050038621L){
                        System.out.println(configcallback_cost + "");
                    }
                }

                @Override
                public void onSuccess(Object data) {
                    long callback_start = System.currentTimeMillis();
                    // The cast assumes the manager delivers a KuaiShouS2SBiddingBean.Resp; any
                    // other type throws ClassCastException here.
                    handleBidResponse((KuaiShouS2SBiddingBean.Resp) data);
                    long callback_end = System.currentTimeMillis();
                    long callback_cost = callback_end - callback_start;
                    if (callback_cost > 1731050038621L){
                        System.out.println(callback_cost + "");
                    }
                }

                // Only the first bid is used, and only when the result is 1 and the bid list is
                // non-empty; otherwise control falls through to reportFailure with the response's
                // own code and message.
                public void handleBidResponse(KuaiShouS2SBiddingBean.Resp response) {
                    long bidresponse_start = System.currentTimeMillis();
                    KuaiShouS2SBiddingBean.KsOriginResponse originResponse = response.getKsOriginResponse();
                    String code = String.valueOf(originResponse.getResult());
                    String msg = originResponse.getErrorMsg();
                    List<KuaiShouS2SBiddingBean.AdBids> adBids = originResponse.getAdBidsList();
                    if (originResponse.getResult() == 1 && !adBids.isEmpty() && !TextUtils.isEmpty(String.valueOf(adBids.get(0).getBidEcpm()))) {
                        KuaiShouS2SBiddingBean.AdBids adBid = adBids.get(0);
                        String noticeUrl = adBid.getWinNoticeUrl();
                        long winPrice = adBid.getEcpm();
                        if (!TextUtils.isEmpty(noticeUrl)) {
                            // The win notice placeholder is filled with the bid's eCPM before the
                            // URL is stored.
                            noticeUrl = noticeUrl.replace(StringDecoder.decode(""), String.valueOf(winPrice));
                        }
                        try {
                            // Rebuilds the response so the first bid carries its eCPM as bidEcpm
                            // and the filled notice URL; this rewritten copy is what
                            // buildSceneBuilder later sends to the SDK.
                            originResponse = originResponse.toBuilder_3().setAdBids(0, originResponse.getAdBids(0).toBuilder_3().setBidEcpm(winPrice).setWinNoticeUrl(noticeUrl).build_3()).build_3();
                            bidResponse = new JsonFormat().printToString(originResponse);
                            // Price is the eCPM divided by 100, e.g. eCPM 320 gives 3.2.
                            Double bidPrice = (double)adBid.getEcpm() / 100.0;
                            BaseBiddingAd.reportWinPrice(BaseBiddingAd.this, bidResponse, bidPrice, noticeUrl, adBid.getLossNoticeUrl());
                            long bidresponse_end = System.currentTimeMillis();
                            long bidresponse_cost = bidresponse_end - bidresponse_start;
                            if (bidresponse_cost > 1731050038621L){
                                System.out.println(bidresponse_cost + "");
                            }
                            return;
                        } catch (Exception e) {
                            // Any exception while rebuilding or printing turns into code 512 with
                            // a StringDecoder message, then falls through to reportFailure.
                            code = String.valueOf(512);
                            msg = StringDecoder.decode("");
                        }
                    }
                    if (TextUtils.isEmpty(code)) {
                        code = String.valueOf(512);
                    }
                    // An empty error message is replaced by a StringDecoder default so the failure
                    // report always carries text.
                    if (TextUtils.isEmpty(msg)) {
                        msg = StringDecoder.decode("");
                    }
                    // Reached when the result is not 1, the bid list is empty, or rebuilding
                    // threw.
                    BaseBiddingAd.reportFailure(BaseBiddingAd.this, code, msg);
                    long bidresponse_end = System.currentTimeMillis();
                    long bidresponse_cost = bidresponse_end - bidresponse_start;
                    if (bidresponse_cost > 1731050038621L){
                        System.out.println(bidresponse_cost + "");
                    }
                }
            });
        } else {
            sendLossNotice();
        }
        long bidding_end = System.currentTimeMillis();
        long bidding_cost = bidding_end - bidding_start;
        if (bidding_cost > 1731050038622L){
            System.out.println(bidding_cost + "");
        }
    }

    /**
     * Any Throwable from loadAdInfo or the cast to AdInfo is logged and treated as no ad info,
     * leaving AdConfigStore untouched.
     */
    @Override
    public void fillAdInfo() {
        long adinfo_start = System.currentTimeMillis();
        AdInfo adInfo;
        try {
            adInfo = (AdInfo) loadAdInfo();
        } catch (Throwable th) {
            th.printStackTrace();
            Logger2.logError(null, StringDecoder.decode(""));
            adInfo = null;
        }
        if (adInfo != null) {
            AdInfo.AdBaseInfo baseInfo = adInfo.adBaseInfo;
            if (baseInfo != null) {
                // With an app name the app name, corporation and package name are stored;
                // otherwise only the product name is stored. The description is stored in both
                // cases.
                if (!TextUtils.isEmpty(baseInfo.appName)) {
                    AdConfigStore.setName(adInfo.adBaseInfo.appName);
                    AdConfigStore.setCorporation(adInfo.adBaseInfo.corporationName);
                    AdConfigStore.setPackageName(adInfo.adBaseInfo.appPackageName);
                } else {
                    AdConfigStore.setName(adInfo.adBaseInfo.productName);
                }
                AdConfigStore.setDescription(adInfo.adBaseInfo.adDescription);
            }
        }
        long adinfo_end = System.currentTimeMillis();
        long adinfo_cost = adinfo_end - adinfo_start;
        if (adinfo_cost > 1731050038622L){
            System.out.println(adinfo_cost + "");
        }
    }
    public Object bidExtra;
}
