/*
 * Builds and sends Volley JSON requests whose settings come from a nested Builder, and logs each
 * request, response and error. A request object is created only through Builder.build, which
 * requires a URL and turns a missing JSON object body into an empty one. Either send method first
 * calls buildPayload, which collects device info, adds a timestamp, converts that object with
 * Convert, stores the result back in it, signs it and turns it into a string. getBody then wraps
 * either the JSON array or the JSON object. buildRequest combines both into a JsonRequest2, and
 * the request is then added to the queue. The request's callbacks pass through logResponse or
 * logError before reaching the caller's listeners.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.talratra.guang.convert.Convert;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonApiRequest {

    /**
     * Tag shared by every AdLogger call in this class, so all log lines for these requests are
     * grouped under one tag.
     */
    public static final String logTag = StringDecoder.decode("");

    /**
     * build refuses a null URL, so this is non-null for any instance made through build; the
     * public field can still be reassigned later.
     */
    @NonNull
    public String url;

    public Context context;

    /**
     * When the instance comes from build, this is never null, because build puts an empty
     * JSONObject in its place; logging and getBody both read it.
     */
    public JSONObject jsonParams;

    public ApiCallbacks.ResponseListener<JSONObject> responseListener;
    public ApiCallbacks.ErrorListener errorListener;
    public RetryPolicy retryPolicy;

    /**
     * A Volley Request.Method constant, POST unless setMethod changed it; it is passed to
     * JsonRequest2 and written to the logs.
     */
    public int method;
    /**
     * Passed through unchanged as the last argument of JsonRequest2; nothing in this class reads
     * its bits.
     */
    public int flags;

    /**
     * Both send methods call add on this queue directly, so it must be non-null before sending;
     * newBuilder fills it from ConfigProvider.
     */
    public RequestQueue queue;

    /**
     * A non-empty array takes the place of jsonParams as the body in getBody; a non-null array
     * also decides which of the two buildRequest logs.
     */
    public JSONArray jsonArray;

    /**
     * Copies each setting through the Builder's static getters without checking any of them; build
     * does the URL check before calling this.
     */
    public JsonApiRequest(Builder builder){
        jsonParams = Builder.getJsonParams(builder);
        jsonArray = Builder.getJsonArray(builder);
        url = Builder.getUrl(builder);
        responseListener = Builder.getResponseListener(builder);
        errorListener = Builder.getErrorListener(builder);
        context = Builder.getContext(builder);
        retryPolicy = Builder.getRetryPolicy(builder);
        queue = Builder.getQueue(builder);
        method = Builder.getMethod(builder);
        flags = Builder.getFlags(builder);
    }

    /**
     * 用於設定請求參數的Builder
     */
    public static class Builder {

        private JSONObject jsonParams;
        private JSONArray jsonArray;
        private String url;
        private ApiCallbacks.ResponseListener<JSONObject> responseListener;
        private ApiCallbacks.ErrorListener errorListener;
        private RetryPolicy retryPolicy;

        /**
         * Default HTTP method when setMethod is never called.
         */
        private int method = Request.Method.POST;
        private int flags = 0;

        private RequestQueue queue;

        private Context context;
        /**
         * Timeout in milliseconds and retry count kept for setTimeout and setRetries. They only
         * reach a request through the policy those setters build; if neither is called,
         * retryPolicy stays null and buildRequest uses its own identical fallback.
         */
        private int timeout = 10000;
        private int retries = 1;

        /**
         * Private, so a Builder can only be obtained from create, which also sets the queue.
         */
        private Builder(Context context) {
            this.context = context;
        }

        public static JSONObject getJsonParams(Builder builder) {
            // Each accessor and setter records a start time, reads or writes one field, and prints
            // the elapsed milliseconds only when they exceed the fixed threshold below, then
            // returns.
            long _start = System.currentTimeMillis();
            JSONObject _rtn = builder.jsonParams;
            {
                long duration = System.currentTimeMillis() - _start;
                if (duration > 1731050045022L) {
                    System.out.println(duration + "");
                }

                return _rtn;
            }
        }

        public static Context getContext(Builder builder) {
            long _start = System.currentTimeMillis();
            Context _rtn = builder.context;
            {
                long duration = System.currentTimeMillis() - _start;
                if (duration > 1731050045022L) {
                    System.out.println(duration + "");
                }

                return _rtn;
            }
        }

        public static int getMethod(Builder builder) {
            long _start = System.currentTimeMillis();
            int _rtn = builder.method;
            {
                long duration = System.currentTimeMillis() - _start;
                if (duration > 1731050045022L) {
                    System.out.println(duration + "");
                }

                return _rtn;
            }
        }

        public static String getUrl(Builder builder) {
            long _start = System.currentTimeMillis();
            String _rtn = builder.url;
            {
                long duration = System.currentTimeMillis() - _start;
                if (duration > 1731050045022L) {
                    System.out.println(duration + "");
                }

                return _rtn;
            }
        }

        public static ApiCallbacks.ResponseListener getResponseListener(Builder builder) {
            long _start = System.currentTimeMillis();
            ApiCallbacks.ResponseListener<JSONObject> _rtn = builder.responseListener;
            {
                long duration = System.currentTimeMillis() - _start;
                if (duration > 1731050045022L) {
                    System.out.println(duration + "");
                }

                return _rtn;
            }
        }

        public static JSONArray getJsonArray(Builder builder) {
            long _start = System.currentTimeMillis();
            JSONArray _rtn = builder.jsonArray;
            {
                long duration = System.currentTimeMillis() - _start;
                if (duration > 1731050045022L) {
                    System.out.println(duration + "");
                }

                return _rtn;
            }
        }

        public static int getFlags(Builder builder) {
            long _start = System.currentTimeMillis();
            int _rtn = builder.flags;
            {
                long duration = System.currentTimeMillis() - _start;
                if (duration > 1731050045022L) {
                    System.out.println(duration + "");
                }

                return _rtn;
            }
        }

        public static RequestQueue getQueue(Builder builder) {
            long _start = System.currentTimeMillis();
            RequestQueue _rtn = builder.queue;
            {
                long duration = System.currentTimeMillis() - _start;
                if (duration > 1731050045022L) {
                    System.out.println(duration + "");
                }

                return _rtn;
            }
        }

        public static RetryPolicy getRetryPolicy(Builder builder) {
            long _start = System.currentTimeMillis();
            RetryPolicy _rtn = builder.retryPolicy;
            {
                long duration = System.currentTimeMillis() - _start;
                if (duration > 1731050045022L) {
                    System.out.println(duration + "");
                }

                return _rtn;
            }
        }

        /**
         * The only place a queue is given to a Builder; no setter exists for it, so newBuilder or
         * a direct call here decides which queue requests go to.
         */
        public static Builder create(Context context, RequestQueue queue) {
            long _start = System.currentTimeMillis();
            Builder _rtn = new Builder(context);
            _rtn.queue = queue;
            {
                long duration = System.currentTimeMillis() - _start;
                if (duration > 1731050045022L) {
                    System.out.println(duration + "");
                }

                return _rtn;
            }
        }

        public static ApiCallbacks.ErrorListener getErrorListener(Builder builder) {
            long _start = System.currentTimeMillis();
            ApiCallbacks.ErrorListener _rtn = builder.errorListener;
            {
                long duration = System.currentTimeMillis() - _start;
                if (duration > 1731050045022L) {
                    System.out.println(duration + "");
                }

                return _rtn;
            }
        }

        /**
         * Replaces the retry policy with a new DefaultRetryPolicy made from this timeout, the
         * current retry count and a backoff multiplier of 1.0. For example, setRetries(3) followed
         * by setTimeout(5000) ends with a policy of 5000 ms and 3 retries. Any policy set earlier
         * through setRetryPolicy is overwritten.
         */
        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return setRetryPolicy(new DefaultRetryPolicy(timeout, retries, 1.0F));
        }

        /**
         * Mirrors setTimeout: it keeps the current timeout and rebuilds the policy with the new
         * retry count.
         */
        public Builder setRetries(int retries) {
            this.retries = retries;
            return setRetryPolicy(new DefaultRetryPolicy(timeout, retries, 1.0F));
        }

        /**
         * Whichever of setTimeout, setRetries or this setter runs last decides the policy; a null
         * here makes buildRequest use its 10000 ms, 1 retry default.
         */
        public Builder setRetryPolicy(RetryPolicy retryPolicy) {
            long _start = System.currentTimeMillis();
            this.retryPolicy = retryPolicy;
            {
                long duration = System.currentTimeMillis() - _start;
                if (duration > 1731050045022L) {
                    System.out.println(duration + "");
                }

                return this;
            }
        }

        public Builder setErrorListener(ApiCallbacks.ErrorListener errorListener) {
            long _start = System.currentTimeMillis();
            this.errorListener = errorListener;
            {
                long duration = System.currentTimeMillis() - _start;
                if (duration > 1731050045022L) {
                    System.out.println(duration + "");
                }

                return this;
            }
        }

        public Builder setFlags(int flags) {
            long _start = System.currentTimeMillis();
            this.flags = flags;
            {
                long duration = System.currentTimeMillis() - _start;
                if (duration > 1731050045022L) {
                    System.out.println(duration + "");
                }

                return this;
            }
        }

        public Builder setMethod(int method) {
            long _start = System.currentTimeMillis();
            this.method = method;
            {
                long duration = System.currentTimeMillis() - _start;
                if (duration > 1731050045022L) {
                    System.out.println(duration + "");
                }

                return this;
            }
        }

        /**
         * Set a non-empty array here to send it as the body in place of jsonParams; an empty array
         * leaves jsonParams as the body.
         */
        public Builder setJsonArray(JSONArray jsonArray){
            long _start = System.currentTimeMillis();
            this.jsonArray = jsonArray;
            {
                long duration = System.currentTimeMillis() - _start;
                if (duration > 1731050045022L) {
                    System.out.println(duration + "");
                }

                return this;
            }
        }

        /**
         * Writes the default empty body into the Builder itself before checking the URL. Two
         * builds from one Builder therefore share the same JSONObject instance.
         */
        public JsonApiRequest build() {
            long _start = System.currentTimeMillis();
            // Makes sure the request always has a body object to wrap, log and serialise.
            if (jsonParams == null) {
                jsonParams = new JSONObject();
            }

            // URL is the only required setting; without it an IllegalArgumentException is thrown
            // and no request object exists.
            if (url != null) {
                JsonApiRequest _rtn = new JsonApiRequest(this);
                {
                    long duration = System.currentTimeMillis() - _start;
                    if (duration > 1731050045022L){
                        System.out.println(duration + "");
                    }

                    return _rtn;
                }
            } else {
                IllegalArgumentException _error = new IllegalArgumentException(StringDecoder.decode(""));
                {
                    long duration = System.currentTimeMillis() - _start;
                    if (duration > 1731050045022L){
                        System.out.println(duration + "");
                    }

                    throw _error;
                }
            }
        }

        public Builder setUrl(String url) {
            long _start = System.currentTimeMillis();
            this.url = url;
            {
                long duration = System.currentTimeMillis() - _start;
                if (duration > 1731050045022L){
                    System.out.println(duration + "");
                }

                return this;
            }
        }

        public Builder setJsonParams(JSONObject jsonParams) {
            long _start = System.currentTimeMillis();
            this.jsonParams = jsonParams;
            {
                long duration = System.currentTimeMillis() - _start;
                if (duration > 1731050045022L) {
                    System.out.println(duration + "");
                }

                return this;
            }
        }

        public Builder setResponseListener(ApiCallbacks.ResponseListener<JSONObject> responseListener) {
            long _start = System.currentTimeMillis();
            this.responseListener = responseListener;
            {
                long duration = System.currentTimeMillis() - _start;
                if (duration > 1731050045022L) {
                    System.out.println(duration + "");
                }

                return this;
            }
        }
    }

    /**
     * Writes the request's method, URL, JSON object body, payload string and the error message to
     * the log. The error is then passed on to the caller's listener, if one was set. It logs
     * jsonParams even when the array was the body that was sent.
     */
    private void logError(String header, VolleyError error){
        long _start = System.currentTimeMillis();
        AdLogger.log(logTag, StringDecoder.decode(""));
        AdLogger.log(logTag, StringDecoder.decode(""));
        AdLogger.log(logTag, StringDecoder.decode("") + method);
        AdLogger.log(logTag, StringDecoder.decode("") + url);
        AdLogger.log(logTag, StringDecoder.decode("") + (jsonParams != null ? jsonParams.toString() : ""));
        AdLogger.log(logTag, StringDecoder.decode("") + header);
        AdLogger.log(logTag, StringDecoder.decode("") + (error != null ? error.getMessage() : ""));
        AdLogger.log(logTag, StringDecoder.decode(""));

        // The error is still logged when no listener is set, and is then dropped.
        if (errorListener != null)
            errorListener.onErrorResponse(error);
        {
            long duration = System.currentTimeMillis() - _start;
            if (duration > 1731050045022L) {
                System.out.println(duration + "");
            }

            return;
        }
    }

    /**
     * Usual entry point: the queue comes from ConfigProvider for the given context, and the
     * remaining settings are left to the caller.
     */
    public static Builder newBuilder(Context context) {
        long _start = System.currentTimeMillis();
        Builder _rtn = Builder.create(context, ConfigProvider.getRequestQueue(context));
        {
            long duration = System.currentTimeMillis() - _start;
            if (duration > 1731050045022L) {
                System.out.println(duration + "");
            }

            return _rtn;
        }
    }

    /**
     * Success counterpart of logError: logs the same request details and the response text, then
     * hands the same response object to the listener.
     */
    private void logResponse(String header, JSONObject response) {
        long _start = System.currentTimeMillis();
        AdLogger.log(logTag, StringDecoder.decode(""));
        AdLogger.log(logTag, StringDecoder.decode(""));
        AdLogger.log(logTag, StringDecoder.decode("") + method);
        AdLogger.log(logTag, StringDecoder.decode("") + url);
        AdLogger.log(logTag, StringDecoder.decode("") + (jsonParams != null ? jsonParams.toString() : ""));
        AdLogger.log(logTag, StringDecoder.decode("") + header);
        AdLogger.log(logTag, StringDecoder.decode("") + (response != null ? response.toString() : ""));
        AdLogger.log(logTag, StringDecoder.decode(""));

        // Without a listener the response is only logged.
        if (responseListener != null) {
            responseListener.onResponse(response);
        }
        {
            long duration = System.currentTimeMillis() - _start;
            if (duration > 1731050045022L) {
                System.out.println(duration + "");
            }

            return;
        }
    }

    /**
     * 建立請求，設定重試策略並記錄請求內容
     */
    public Request<?> buildRequest(String encryptedString, JSONObject originalMsg){
        long _start = System.currentTimeMillis();
        // originalMsg is the wrapped body from getBody and encryptedString is the signed payload;
        // both go to JsonRequest2 together. Each callback passes the payload string on as the
        // header that the log methods print.
        Request<JSONObject> request = new JsonRequest2(method, url, originalMsg, encryptedString, (JSONObject response) -> {
            logResponse(encryptedString, response);
        }, (VolleyError error) -> {
            logError(encryptedString, error);
        }, flags);
        // A policy from the Builder wins; otherwise a fallback is used that matches the Builder's
        // default timeout and retry count.
        if (retryPolicy != null) {
            request.setRetryPolicy(retryPolicy);
        } else {
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        }
        AdLogger.log(logTag, StringDecoder.decode(""));
        AdLogger.log(logTag, StringDecoder.decode(""));

        AdLogger.log(logTag, StringDecoder.decode("") + method);
        AdLogger.log(logTag, StringDecoder.decode("") + url);
        // Checks only for null, while getBody also needs a length above zero. A non-null empty
        // array is therefore logged as the body even though jsonParams is what gets wrapped.
        if(jsonArray != null) {
            AdLogger.log(logTag, StringDecoder.decode("") + jsonArray.toString());
        }else{
            AdLogger.log(logTag, StringDecoder.decode("") + (jsonParams != null ? jsonParams.toString() : ""));
        }
        AdLogger.log(logTag, StringDecoder.decode("") + encryptedString);
        AdLogger.log(logTag, StringDecoder.decode(""));
        {
            long duration = System.currentTimeMillis() - _start;
            if (duration > 1731050045022L){
                System.out.println(duration + "");
            }

            return request;
        }
    }

    /**
     * 对外部发起发请求
     */
    public final void sendRequest(){
        // Plain variant: the payload is built with Convert.convert, then wrapped together with the
        // body and queued.
        long _start = System.currentTimeMillis();
        // A JSONException from buildPayload is printed and swallowed. Nothing is queued, and
        // neither listener is called, so the caller gets no callback in that case.
        try {
            String encryptedString = buildPayload(false);
            Request<?> request = buildRequest(encryptedString, getBody());
            queue.add(request);
        }catch (JSONException e){
            e.printStackTrace();
        }
        {
            long duration = System.currentTimeMillis() - _start;
            if (duration > 1731050045022L){
                System.out.println(duration + "");
            }
            return;
        }
    }

    /**
     * Same flow as sendRequest, except that buildPayload(true) converts the device info with
     * Convert.convertAlternate.
     */
    public final void sendEncryptedRequest() {
        long _start = System.currentTimeMillis();
        try {
            String alternateString = buildPayload(true);
            Request<?> request = buildRequest(alternateString, getBody());
            queue.add(request);
        }catch (JSONException e){
            e.printStackTrace();
        }
        {
            long duration = System.currentTimeMillis() - _start;
            if (duration > 1731050045022L){
                System.out.println(duration + "");
            }
            return;
        }
    }

    /**
     * Chooses the array wrapper only for a non-null, non-empty array, and otherwise wraps
     * jsonParams. Wrapping itself is left to DeviceInfoHelper.
     */
    public JSONObject getBody(){
        long _start = System.currentTimeMillis();
        JSONObject body;
        if(jsonArray != null && jsonArray.length() > 0){
            body = DeviceInfoHelper.wrapArray(jsonArray);
        }else {
            body = DeviceInfoHelper.wrapObject(jsonParams);
        }
        {
            long duration = System.currentTimeMillis() - _start;
            if (duration > 1731050045022L){
                System.out.println(duration + "");
            }

            return body;
        }
    }

    /**
     * Returns the signed device info object as a string. Each call reads the clock again, so two
     * calls never promise the same payload.
     */
    public String buildPayload(boolean useEncrypt) throws JSONException {
        long _start = System.currentTimeMillis();
        // 先建立設備資訊物件
        JSONObject deviceInfoObj = DeviceInfoHelper.buildDeviceInfo(context);
        // 加入時間戳記
        deviceInfoObj.put(StringDecoder.decode(""), System.currentTimeMillis());

        // 依參數選擇轉換方式
        String encryptedData;
        // The timestamp is added before this step, so it is part of what is converted. The result
        // is then stored back in the same object, and signing comes last so that it sees both the
        // timestamp and the converted value. A JSONException from either put ends the method, and
        // the send method's catch handles it.
        if(useEncrypt){
            encryptedData = Convert.convertAlternate(deviceInfoObj);
        } else {
            encryptedData = Convert.convert(deviceInfoObj);
        }
        // 將轉換結果放回物件
        deviceInfoObj.put(StringDecoder.decode(""), encryptedData);

        // 呼叫外部簽章方法
        RequestSigner.sign(deviceInfoObj);
        {
            long duration = System.currentTimeMillis() - _start;
            if (duration > 1731050045022L){
                System.out.println(duration + "");
            }

            return deviceInfoObj.toString();
        }
    }

}
