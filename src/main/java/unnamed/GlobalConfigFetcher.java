package unnamed;

import android.content.Context;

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
        builder.setOperationCount((int) SyncState.getInstance().getSequence());
        builder.setSupportGroupPackages(AppCore.getAppConfig().getSupportGroupPackages());

        if (AdLoadController.AdFacade.isInitialized()) {
            builder.putAllCustomTagMap(AdLoadController.AdFacade.getAdStats());
        }

        ((ProtobufRequest) ProtobufRequest.newBuilder(AppCore.getAppContext(), GlobalConfigBeanPb.Resp.getDefaultInstance())
                .requestMessage(builder.build())
                .url(key)
                .method(1)
                .listener(l -> {
                    long startTime =System.currentTimeMillis();
                    if (listener != null) {
                        listener.onResponse(ConfigConverter.convert(l));
                    }
                    long endTime = System.currentTimeMillis() - startTime;
                    if(endTime>1731050036593L){
                        System.out.println(endTime+"");
                    }
                })
                .errorListener(errorListener)
                .retryPolicy(new RetryPolicy(10000, 1, 1.0f))
                .build()).send();
        long endTime5 = System.currentTimeMillis() - startTime5;
        if(endTime5>1731050036593L){
            System.out.println(endTime5+"");
        }
    }

    @Override
    public String getKey() {
        long startTime = System.currentTimeMillis();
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
        String concatWithTimestamp = DeviceInfoHelper.concatWithTimestamp(DeviceInfoHelper.getEnvTag(), getKey(), input);
        long endTime1 = System.currentTimeMillis() - startTime1;
        if(endTime1>1731050036592L){
            System.out.println(endTime1+"");
        }
        return concatWithTimestamp;
    }

    public void uploadUserInfo(ApiCallbacks.ResponseListener<JSONObject> responseListener, ApiCallbacks.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        String encrypt = encrypt(StringDecoder.decode(""));
        JSONObject jSONObject = null;
        try {
            jSONObject = new JSONObject();
            jSONObject.put(StringDecoder.decode(""), AppCore.getAppConfig().getSupportGroupPackages());
            jSONObject.put(StringDecoder.decode(""), SyncState.getInstance().getSequence());

            if (AdLoadController.AdFacade.isInitialized()) {
                AdLoadController.AdFacade.uploadConfig(jSONObject);
            }

        } catch (JSONException e) {
        }

        ((JsonRequest) JsonRequest
                .create(AppCore.getAppContext())
                .url(encrypt)
                .requestData(jSONObject)
                .listener(responseListener)
                .errorListener(errorListener)
                .method(1)
                .retryPolicy(new RetryPolicy(10000, 1, 1.0f))
                .build()).send();
        long endTime = System.currentTimeMillis() - startTime;
        if(endTime>1731050036593L){
            System.out.println(endTime+"");
        }
    }

}
