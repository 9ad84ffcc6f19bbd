/*
 * Sends JSON requests to several endpoints through the request builder inherited from
 * BaseAdSource. Each public method builds its URL the same way, combining the source tag, a
 * decoded path string and one endpoint constant via DeviceInfoHelper.concatWithTimestamp. It then
 * passes the body, listeners and method code 1 to newRequest() before calling build() and send().
 * Each method returns straight after send(), and any reply reaches the caller only through the
 * listeners it was given. getTag supplies the string that the base class uses to identify this
 * source.
 */
package unnamed;

import android.content.Context;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonApiClient extends BaseAdSource {
    private static final String ENDPOINT_1 = StringDecoder.decode("");
    private static final String ENDPOINT_2 = StringDecoder.decode("");
    private static final String ENDPOINT_3 = StringDecoder.decode("");
    private static final String ENDPOINT_4 = StringDecoder.decode("");
    private static final String ENDPOINT_5 = StringDecoder.decode("");

    public JsonApiClient(Context context) {
        super(context);
    }

    /**
     * Sends a request with no body to the ENDPOINT_2 URL, and the caller's listeners receive the
     * JSONObject reply or the VolleyError.
     */
    public void fetchJson(ApiCallbacks.ResponseListener<JSONObject> listener, ApiCallbacks.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        // The URL joins three parts: the shared source tag, a decoded path segment and the
        // endpoint constant, so changing either decoded part changes every request from this
        // method.
        String url = DeviceInfoHelper.concatWithTimestamp(DeviceInfoHelper.getSourceTag()
                , StringDecoder.decode("")
                , ENDPOINT_2);
        newRequest()
                .setUrl(url)
                .setParams(null)
                .setResponseListener(listener)
                .setErrorListener(errorListener)
                .setMethod(1)
                .build()
                .send();
        long elapsed = (System.currentTimeMillis() - startTime);
        if(elapsed > 1731050048011L){
            System.out.println(elapsed+"");
        }
    }

    /**
     * Posts two values as a JSON object to the ENDPOINT_4 URL and takes no listeners, so the
     * caller never learns whether the request succeeded.
     */
    public void postPairToEndpoint4(String firstValue, String secondValue) {
        long startTime = System.currentTimeMillis();
        String url = DeviceInfoHelper.concatWithTimestamp(DeviceInfoHelper.getSourceTag()
                , StringDecoder.decode("")
                , ENDPOINT_4);
        JSONObject object = new JSONObject();
        // If either put fails, the exception is dropped and the request still goes out with only
        // the fields that were added before the failure.
        try {
            object.put(StringDecoder.decode(""), firstValue);
            object.put(StringDecoder.decode(""), secondValue);
        } catch (JSONException e) {

        }
        newRequest()
                .setUrl(url)
                .setParams(object)
                .setResponseListener(new ApiCallbacks.ResponseListener() {
                    public void handleResponse(JSONObject response) {
                        long handleStart = System.currentTimeMillis();
                        long handleElapsed = (System.currentTimeMillis() - handleStart);
                        if(handleElapsed > 1731050048011L){
                            System.out.println(handleElapsed+"");
                        }
                    }

                    @Override
                    public void onResponse(Object response) {
                        long responseStart = System.currentTimeMillis();
                        // The cast assumes the builder delivers a JSONObject; any other type would
                        // throw ClassCastException inside the callback.
                        handleResponse((org.json.JSONObject) response);
                        long responseElapsed = (System.currentTimeMillis() - responseStart);
                        if(responseElapsed > 1731050048011L){
                            System.out.println(responseElapsed+"");
                        }
                    }
                })
                .setErrorListener(new ApiCallbacks.ErrorListener(){

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        long errorStart = System.currentTimeMillis();
                        long errorElapsed = (System.currentTimeMillis() - errorStart);
                        if(errorElapsed > 1731050048011L){
                            System.out.println(errorElapsed+"");
                        }
                    }
                })
                .setMethod(1)
                .build()
                .send();
        long elapsed = (System.currentTimeMillis() - startTime);
        if(elapsed > 1731050048011L){
            System.out.println(elapsed+"");
        }
    }

    /**
     * Same pattern as postFieldsToEndpoint3 but aimed at ENDPOINT_5; the caller's listeners get
     * the reply, and the body keeps both values under two decoded keys.
     */
    public void postFieldsToEndpoint5(String firstValue, String secondValue, ApiCallbacks.ResponseListener<JSONObject> listener, ApiCallbacks.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
            JSONObject object = new JSONObject();
            try {
                object.put(StringDecoder.decode(""), firstValue);
                object.put(StringDecoder.decode(""), secondValue);
            }catch (Exception ex){
                ex.printStackTrace();
            }
            String url = DeviceInfoHelper.concatWithTimestamp(DeviceInfoHelper.getSourceTag()
                    , StringDecoder.decode("")
                    , ENDPOINT_5);
            newRequest()
                    .setUrl(url)
                    .setParams(object)
                    .setResponseListener(listener)
                    .setErrorListener(errorListener)
                    .setMethod(1)
                    .build()
                    .send();
        long elapsed = (System.currentTimeMillis() - startTime);
        if(elapsed > 1731050048011L){
            System.out.println(elapsed+"");
        }
    }

    /**
     * Posts two values as a JSON body to the ENDPOINT_3 URL and passes the reply or error straight
     * to the caller's listeners.
     */
    public void postFieldsToEndpoint3(String firstValue, String secondValue, ApiCallbacks.ResponseListener<JSONObject> listener, ApiCallbacks.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecoder.decode(""), firstValue);
            object.put(StringDecoder.decode(""), secondValue);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        String url = DeviceInfoHelper.concatWithTimestamp(DeviceInfoHelper.getSourceTag(), StringDecoder.decode(""), ENDPOINT_3);
        newRequest()
                .setUrl(url)
                .setParams(object)
                .setResponseListener(listener)
                .setErrorListener(errorListener)
                .setMethod(1)
                .build()
                .send();
        long elapsed = (System.currentTimeMillis() - startTime);
        if(elapsed > 1731050048011L){
            System.out.println(elapsed+"");
        }
    }

    /**
     * Returns a decoded constant string, computed again on each call rather than cached.
     */
    @Override
    public String getTag() {
        long startTime = System.currentTimeMillis();
        String baseUrl = StringDecoder.decode("");
        long elapsed = (System.currentTimeMillis() - startTime);
        if(elapsed > 1731050048011L){
            System.out.println(elapsed+"");
        }
        return baseUrl;
    }
}
