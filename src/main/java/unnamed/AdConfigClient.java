/*
 * Sends POST requests for ad configuration and returns results only through caller-supplied
 * listeners. Every request method builds its URL by passing a decoded name to encrypt, which hands
 * the environment tag, getTag() and that name to DeviceInfoHelper.concatWithTimestamp. The JSON
 * methods post a JSONObject body with a 15 s, three-retry policy. requestAdConfig instead
 * assembles a protobuf AdConfigRequest from the AdRequest plus shared state in AdConfigCache,
 * SyncState, PositionTypeReporter and AdLoadController.adFacade, and converts the protobuf reply
 * with ConfigConverter before delivery. Some calls read and update that shared state, so building
 * a request has side effects beyond the network call.
 */
package unnamed;

import com.android.volley.DefaultRetryPolicy;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.data.pb.AdConfigProto;

import org.json.JSONObject;

public class AdConfigClient extends BaseAdSource {

    private static final String DECODED_VALUE = StringDecoder.decode("");

    public AdConfigClient(Context context) {
        super(context);
    }

    /**
     * Posts an empty JSON object. The method returns right after send(), and the outcome reaches
     * the caller only through responseListener or errorListener.
     */
    public void postJsonRequest(ApiCallbacks.ResponseListener<JSONObject> responseListener, ApiCallbacks.ErrorListener errorListener) {
        long sTime = System.currentTimeMillis();

        String url;
        if (AppCore.isDebug()) {
            url = encrypt(StringDecoder.decode(""));
        } else {
            url = encrypt(StringDecoder.decode(""));
        }

        JSONObject jsonObject = new JSONObject();
        // Volley's DefaultRetryPolicy grows the timeout by timeout times the multiplier on each
        // retry, so 15000 ms with 3 retries and 1.0 gives attempts of 15, 30, 60 and 120 seconds.
        JsonRequest request = (JsonRequest) JsonRequest.create(AppCore.getAppContext())
                .setUrl(url)
                .setParams(jsonObject)
                .setResponseListener(responseListener)
                .setErrorListener(errorListener)
                .setMethod(Request.Method.POST)
                .setRetryPolicy(new DefaultRetryPolicy(15000, 3, 1.0F))
                .build();
        request.send();

        long eTime = System.currentTimeMillis();

        if (eTime - sTime > 1731050036597L) {
            System.out.println((eTime - sTime) + "");
        }
    }


    /**
     * Builds the protobuf config request for one ad position and posts it. The response listener
     * receives a PositionConfigBean converted from AdConfigResp, never the raw protobuf.
     */
    public void requestAdConfig(AdRequest adRequest, ApiCallbacks.ResponseListener<PositionConfigBean> responseListener, ApiCallbacks.ErrorListener errorListener) {
        long sTime = System.currentTimeMillis();

        String adRequestUrl;
        if (AppCore.isDebug()) {
            adRequestUrl = encrypt(StringDecoder.decode(""));
        } else {
            adRequestUrl = encrypt(StringDecoder.decode(""));
        }

        // Realtime bidding is always requested, and the operation count is the SyncState sequence
        // narrowed to int by the cast.
        AdConfigProto.AdConfigRequest.Builder reqMsg = AdConfigProto.AdConfigRequest.newBuilder()
                .setPosition(ProtoValue.wrap(adRequest.getPositionId()))
                .setSessionId(ProtoValue.wrap(adRequest.getSessionId()))
                .setRealtimeBid(true)
                .setNetworkType(ProtoValue.wrap(DeviceInfo2.getNetworkType(AppCore.getAppContext())))
                .setOperationCount((int) SyncState.getInstance().getSequence())
                .setRealTimeBidType(adRequest.getRealTimeBidType());

        // A prefetched strategy id is attached only while AdConfigCache reports the position as
        // pending; otherwise the position id is just logged and the field stays unset.
        if (AdConfigCache.isPendingSource(adRequest.getPositionId())) {
            String prefetchedStgId = AdConfigCache.getStgId(adRequest.getPositionId());
            reqMsg.setPreStgId(ProtoValue.wrap(prefetchedStgId));
        } else {
            AdLogger.log(StringDecoder.decode("") + adRequest.getPositionId(),
                    StringDecoder.decode("") + adRequest.getPositionId()
                            + StringDecoder.decode(""));
        }

        AdVersionMapper.AdVersionInfo versionCfg = AdVersionMapper.resolveInfo(StringDecoder.decode(""));
        // Bid support is set only when version info resolves and its targetCode is at least 220; a
        // null result, or a code such as 219, leaves the field unset.
        if (versionCfg != null && versionCfg.targetCode >= 220) {
            reqMsg.setBidSupport(true);
        }

        // Only positive strategy types are sent; zero or a negative value leaves the field unset.
        if (adRequest.getStgType() > 0) {
            reqMsg.setStgType(adRequest.getStgType());
        }

        // Cache price and the max-bid map are copied only when the AdRequest supplies them.
        if (adRequest.getCachePrice() != null) {
            reqMsg.setCachePrice(adRequest.getCachePrice());
        }

        if (adRequest.getMaxBidEcpmMap() != null) {
            reqMsg.putAllMaxBidEcpmMap(adRequest.getMaxBidEcpmMap());
        }

        // Custom tags come from the facade's stats only once it is initialized; before that the
        // request carries none.
        if (AdLoadController.adFacade.isInitialized()) {
            reqMsg.putAllCustomTagMap(AdLoadController.adFacade.getAdStats());
        }

        if (adRequest.getFirstAdPosType() > 0) {
            // The known-type check runs before report(), so the flag reflects the reporter's state
            // prior to this request; 1 means the type was not yet known.
            boolean isFirstAdPosType = !PositionTypeReporter.isKnownType(adRequest.getFirstAdPosType());
            reqMsg.setFirstAdPositionType(isFirstAdPosType ? 1 : 0);
            PositionTypeReporter.report(adRequest.getFirstAdPosType());
        }

        reqMsg.setFirstSessionId(ProtoValue.wrap(AdConfigCache.getCachedSessionId()));

        //是否是首个广告位
        boolean isFirstAdPosId = !PositionTypeReporter.isFirstShow(adRequest.getPositionId());
        // isFirstShow is read before markFirstShow, so this request sends 1 when the position had
        // not been marked, and it marks the position for later calls.
        if (isFirstAdPosId) {
            PositionTypeReporter.markFirstShow(adRequest.getPositionId());
        }
        reqMsg.setFirstAdPosId(isFirstAdPosId ? 1 : 0);

        DefaultRetryPolicy retryPolicy = null;
        /**
         * 缓存的广告位使用客户端的超时时间，并且取消重试；
         * 其他广告位走默认的超时和重试
         */
        if (PositionConfigProvider.getInstance().contains(adRequest.getPositionId())) {
            // Positions held by PositionConfigProvider get one attempt with the stored strategy's
            // loadTimeoutMs, or 5000 ms when no strategy is stored or its value is not positive.
            // For example, loadTimeoutMs 0 gives DefaultRetryPolicy(5000, 0, 1.0F).
            AdConfig5 config = AdConfigCache.loadStrategy();
            int loadTimeout = 5000;
            if (config != null && config.loadTimeoutMs > 0) {
                loadTimeout = config.loadTimeoutMs;
            }

            retryPolicy = new DefaultRetryPolicy(loadTimeout, 0, 1.0F);
        }

        // The default AdConfigResp instance tells the builder which message type to parse. A null
        // retryPolicy is passed through unchanged for positions outside PositionConfigProvider.
        ProtobufRequest request = (ProtobufRequest) ProtobufRequest.newBuilder(AppCore.getAppContext(), AdConfigProto.AdConfigResp.getDefaultInstance())
                .setExtraMessage(reqMsg.build())
                .setUrl(adRequestUrl)
                .setMethod(Request.Method.POST)
                .setRetryPolicy(retryPolicy)
                .setResponseListener(response -> {
                    long sTime1 = System.currentTimeMillis();

                    // With a null responseListener the parsed response is discarded without
                    // conversion.
                    if (responseListener != null) {
                        responseListener.onResponse(ConfigConverter.convert((AdConfigProto.AdConfigResp) response));
                    }

                    long eTime1 = System.currentTimeMillis();

                    if (eTime1 - sTime1 > 1731050036597L) {
                        System.out.println((eTime1 - sTime1) + "");
                    }
                })
                .setErrorListener(errorListener)
                .build();
        request.send();

        long eTime = System.currentTimeMillis();

        if (eTime - sTime > 1731050036597L) {
            System.out.println((eTime - sTime) + "");
        }
    }

    @Override
    public String encrypt(String cfgName) {
        long sTime = System.currentTimeMillis();

        String środkowości = DeviceInfoHelper.concatWithTimestamp(DeviceInfoHelper.getEnvTag(), getTag(), cfgName);

        long eTime = System.currentTimeMillis();

        if (eTime - sTime > 1731050036596L) {
            System.out.println((eTime - sTime) + "");
        }
        return środkowości;
    }

    @Override
    public String getTag() {
        long sTime = System.currentTimeMillis();

        String bd = StringDecoder.decode("");

        long eTime = System.currentTimeMillis();

        if (eTime - sTime > 1731050036596L) {
            System.out.println((eTime - sTime) + "");
        }
        return bd;
    }


    /**
     * Posts a JSON body that the facade fills through uploadConfig when initialized, plus the
     * SyncState sequence. JSON or send failures inside the try are wrapped in VolleyError and
     * handed to errorListener instead of propagating.
     */
    public void postWithCustomTags(ApiCallbacks.ResponseListener<JSONObject> responseListener, ApiCallbacks.ErrorListener errorListener) {
        long sTime = System.currentTimeMillis();

        String url;
        if (AppCore.isDebug()) {
            url = encrypt(StringDecoder.decode(""));
        } else {
            url = encrypt(StringDecoder.decode(""));
        }

        JSONObject jsonObject = new JSONObject();

        if (AdLoadController.adFacade.isInitialized()) {
            AdLoadController.adFacade.uploadConfig(jsonObject);
        }

        try {
            // The sequence is put after uploadConfig, so it replaces any value the facade wrote
            // under the same key.
            jsonObject.put(StringDecoder.decode(""), SyncState.getInstance().getSequence());

            JsonRequest request = (JsonRequest) JsonRequest.create(AppCore.getAppContext())
                    .setUrl(url)
                    .setParams(jsonObject)
                    .setResponseListener(responseListener)
                    .setErrorListener(errorListener)
                    .setMethod(Request.Method.POST)
                    .setRetryPolicy(new DefaultRetryPolicy(15000, 3, 1.0F))
                    .build();
            request.send();

        } catch (Exception e) {
            errorListener.onErrorResponse(new VolleyError(e));
        }


        long eTime = System.currentTimeMillis();

        if (eTime - sTime > 1731050036597L) {
            System.out.println((eTime - sTime) + "");
        }
    }

    /**
     * Posts strA, strB, the device id and the SyncState sequence as JSON. strA is treated as the
     * position id for the prefetched-strategy lookup, and the body gets the same targetCode 220
     * bid check used by requestAdConfig.
     */
    public void postJsonWithParams(String strA, String strB, ApiCallbacks.ResponseListener<JSONObject> responseListener, ApiCallbacks.ErrorListener errorListener) {
        long sTime = System.currentTimeMillis();

        String url;
        if (AppCore.isDebug()) {
            url = encrypt(StringDecoder.decode(""));
        } else {
            url = encrypt(StringDecoder.decode(""));
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(""), strA);
            jsonObject.put(StringDecoder.decode(""), strB);
            jsonObject.put(StringDecoder.decode(""), DeviceIdUtils.getDeviceId(AppCore.getAppContext()));
            jsonObject.put(StringDecoder.decode(""), SyncState.getInstance().getSequence());

            if (AdConfigCache.isPendingSource(strA)) {
                String prefetchedStgId = AdConfigCache.getStgId(strA);
                jsonObject.put(StringDecoder.decode(""), prefetchedStgId);
            } else {
                AdLogger.log(StringDecoder.decode("") + strA,
                        StringDecoder.decode("") + strA
                                + StringDecoder.decode(""));
            }

            AdVersionMapper.AdVersionInfo versionCfg = AdVersionMapper.resolveInfo(StringDecoder.decode(""));
            if (versionCfg != null && versionCfg.targetCode >= 220) {
                jsonObject.put(StringDecoder.decode(""), true);
            }

            JsonRequest request = (JsonRequest) JsonRequest.create(AppCore.getAppContext())
                    .setUrl(url)
                    .setParams(jsonObject)
                    .setResponseListener(responseListener)
                    .setErrorListener(errorListener)
                    .setMethod(Request.Method.POST)
                    .setRetryPolicy(new DefaultRetryPolicy(15000, 3, 1.0F))
                    .build();
            request.send();

        } catch (Exception e) {
            errorListener.onErrorResponse(new VolleyError(e));
        }

        long eTime = System.currentTimeMillis();

        if (eTime - sTime > 1731050036597L) {
            System.out.println((eTime - sTime) + "");
        }
    }

    /**
     * Posts an empty JSON object with the same 15 s, three-retry policy; results reach the caller
     * only through the listeners.
     */
    public void postRequest(ApiCallbacks.ResponseListener<JSONObject> responseListener, ApiCallbacks.ErrorListener errorListener) {
        long sTime = System.currentTimeMillis();

        String url;
        if (AppCore.isDebug()) {
            url = encrypt(StringDecoder.decode(""));
        } else {
            url = encrypt(StringDecoder.decode(""));
        }

        JSONObject jsonObject = new JSONObject();

        JsonRequest request = (JsonRequest) JsonRequest.create(AppCore.getAppContext())
                .setUrl(url)
                .setParams(jsonObject)
                .setResponseListener(responseListener)
                .setErrorListener(errorListener)
                .setMethod(Request.Method.POST)
                .setRetryPolicy(new DefaultRetryPolicy(15000, 3, 1.0F))
                .build();
        request.send();

        long eTime = System.currentTimeMillis();

        if (eTime - sTime > 1731050036597L) {
            System.out.println((eTime - sTime) + "");
        }
    }

}
