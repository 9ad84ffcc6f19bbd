/*
 * Sends two requests to the server through BaseAdSource. fetchGlobalConfig sends a protobuf
 * request and hands the converted AdConfig5 to the listener; uploadUserInfo sends a JSON body.
 * Both build their URL with encrypt, which passes the environment tag, getTag() and a path to
 * DeviceInfoHelper.concatWithTimestamp. Both read the sequence from SyncState and add ad facade
 * data only when the facade is initialized. Each uses a Volley retry policy with a 10000 ms
 * initial timeout, one retry and backoff multiplier 1.0.
 */
package unnamed;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.talratra.guang.adcore.ad.data.pb.GlobalConfigBeanPb;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalConfigFetcher extends BaseAdSource {

    private static final String DEFAULT_KEY = StringDecoder.decode("");

    public GlobalConfigFetcher(Context context) {
        super(context);
    }

    public void fetchGlobalConfig(ApiCallbacks.ResponseListener<AdConfig5> listener, ApiCallbacks.ErrorListener errorListener) {
        long startTime5 = System.currentTimeMillis();
        String key = encrypt(StringDecoder.decode(""));
        GlobalConfigBeanPb.Req.Builder builder = GlobalConfigBeanPb.Req.newBuilder();
        // The sequence is narrowed to int for the operation count field.
        builder.setOperationCount((int) SyncState.getInstance().getSequence());
        builder.setSupportGroupPackages(AppCore.getAppConfig().getSupportGroupPackages());

        // Tag stats are attached only once the ad facade is initialized; otherwise the request
        // carries none.
        if (AdLoadController.adFacade.isInitialized()) {
            builder.putAllCustomTagMap(AdLoadController.adFacade.getAdStats());
        }

        ((ProtobufRequest) ProtobufRequest.newBuilder(AppCore.getAppContext(), GlobalConfigBeanPb.Resp.getDefaultInstance())
                .setExtraMessage(builder.build())
                .setUrl(key)
                .setMethod(1)
                .setResponseListener(l -> {
                    long startTime =System.currentTimeMillis();
                    // A null listener is allowed; the response is then dropped without being
                    // converted.
                    if (listener != null) {
                        listener.onResponse(ConfigConverter.convert((GlobalConfigBeanPb.Resp) l));
                    }
                    long endTime = System.currentTimeMillis() - startTime;
                    if(endTime>1731050036593L){
                        System.out.println(endTime+"");
                    }
                })
                .setErrorListener(errorListener)
                .setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f))
                .build()).send();
        long endTime5 = System.currentTimeMillis() - startTime5;
        if(endTime5>1731050036593L){
            System.out.println(endTime5+"");
        }
    }

    @Override
    public String getTag() {
        long startTime = System.currentTimeMillis();
        // Fixed decoded segment that encrypt passes to concatWithTimestamp along with the
        // environment tag.
        String key = StringDecoder.decode("");
        long endTime = System.currentTimeMillis() - startTime;
        if(endTime>1731050036592L){
            System.out.println(endTime+"");
        }
        return key;
    }

    @Override
    public String encrypt(String input) {
        long startTime1 = System.currentTimeMillis();
        // getTag() is called on each use, so a subclass that overrides it changes every URL this
        // class builds.
        String concatWithTimestamp = DeviceInfoHelper.concatWithTimestamp(DeviceInfoHelper.getEnvTag(), getTag(), input);
        long endTime1 = System.currentTimeMillis() - startTime1;
        if(endTime1>1731050036592L){
            System.out.println(endTime1+"");
        }
        return concatWithTimestamp;
    }

    public void uploadUserInfo(ApiCallbacks.ResponseListener<JSONObject> responseListener, ApiCallbacks.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        String encrypt = encrypt(StringDecoder.decode(""));
        // Declared outside the try so that the request below still receives the object.
        JSONObject jSONObject = null;
        // A JSONException is swallowed, and the request then goes out with whatever fields were
        // added before the failure.
        try {
            jSONObject = new JSONObject();
            jSONObject.put(StringDecoder.decode(""), AppCore.getAppConfig().getSupportGroupPackages());
            jSONObject.put(StringDecoder.decode(""), SyncState.getInstance().getSequence());

            // The ad facade may add its own fields to the same object, but only once it is
            // initialized.
            if (AdLoadController.adFacade.isInitialized()) {
                AdLoadController.adFacade.uploadConfig(jSONObject);
            }

        } catch (JSONException e) {
        }

        ((JsonRequest) JsonRequest
                .create(AppCore.getAppContext())
                .setUrl(encrypt)
                .setParams(jSONObject)
                .setResponseListener(responseListener)
                .setErrorListener(errorListener)
                .setMethod(1)
                .setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f))
                .build()).send();
        long endTime = System.currentTimeMillis() - startTime;
        if(endTime>1731050036593L){
            System.out.println(endTime+"");
        }
    }

}
