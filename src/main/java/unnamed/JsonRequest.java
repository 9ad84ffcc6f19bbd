/*
 * Builds Volley requests that send a JSON body and pass the server's JSON reply to listeners.
 * create() wraps the request queue from ConfigProvider in a Builder, and buildJsonRequest() checks
 * the url and constructs a JsonRequest. createRequest() makes a JsonBodyRequest whose listeners
 * call the private deliverResponse and deliverError; these log details when debugging and then
 * forward to the inherited listeners. Inside JsonBodyRequest, raw bytes become a string
 * (optionally through Convert.decode), the reply's code is compared with successCode, and either
 * the data string or a YGServerError reaches the caller.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.VolleyError;
import com.talratra.guang.base.net.YGServerError;
import com.talratra.guang.convert.Convert;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonRequest extends BaseRequest<JsonRequest, JSONObject> {


    /**
     * Returned as a BaseBuilder, so callers configure the request on it and finish with build().
     */
    public static BaseRequest.BaseBuilder<JsonRequest, JSONObject> create(Context context) {
        long start = System.currentTimeMillis();
        Builder builder = new Builder(context, ConfigProvider.getRequestQueue(context));
        long cost = System.currentTimeMillis() - start;
        if (cost > 1731050045029L) {
            System.out.println(cost+"");
        }
        return builder;
    }

    /**
     * String-typed request whose own listener turns each delivered string into a JSONObject; if
     * that parse fails, the error listener gets a VolleyError instead.
     */
    public static class JsonBodyRequest extends TextRequest {
        /**
         * 0-成功
         */
        public static final int SUCCESS_CODE = 0;
        /**
         * Sent as a header value by getHeaders(); createRequest passes the caller's tag in here.
         */
        private String requestBody;
        /**
         * 是否先用Convert转换返回内容
         */
        private boolean parseResponseWithbase64;
        /**
         * 成功的code码，默认为SUCCESS_CODE
         */
        private int successCode = SUCCESS_CODE;

        /**
         * The body is passed to the superclass after Convert.encode, so body must not be null,
         * since toString() is called on it. If the response listener is null, a delivered string
         * is dropped without parsing.
         */
        public JsonBodyRequest(int method, String url, JSONObject body, String requestBody, final boolean parseResponseWithbase64, final Response.Listener<JSONObject> listener, final Response.ErrorListener errorListener, final int successCode) {
            super(method, url, Convert.encode(body.toString()), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    long start = System.currentTimeMillis();
                    if (listener != null) {
                        try {
                            listener.onResponse(new JSONObject(response));
                        } catch (JSONException e) {
                            errorListener.onErrorResponse(new VolleyError(e));
                        }
                    }
                    long cost = System.currentTimeMillis() - start;
                    if (cost > 1731050045029L) {
                        System.out.println(cost+"");
                    }
                }
            }, errorListener);
            this.parseResponseWithbase64 = parseResponseWithbase64;
            if (AdLogger.isDebug()) {
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + Convert.encode(body.toString()));
            }
            this.successCode = successCode;

            this.requestBody = requestBody;
            // If requestBody parses as JSON and has the checked key, that key is removed and the
            // object is re-serialized. A plain, non-JSON tag throws JSONException and is kept
            // unchanged.
            try {
                JSONObject jsonObject = new JSONObject(requestBody);
                if (jsonObject.has(StringDecoder.decode(""))) {
                    jsonObject.remove(StringDecoder.decode(""));
                    this.requestBody = jsonObject.toString();
                }
            } catch (JSONException e) {
                // ignored
            }
        }

        /**
         * Volley calls this with the string from parseNetworkResponse; routing it through
         * handleResponse checks the reply's code before any listener sees it.
         */
        @Override
        public void deliverResponse(String response) {
            long start = System.currentTimeMillis();
            final String decrypted = (String) response;
            handleResponse(decrypted);
            long cost = System.currentTimeMillis() - start;
            if (cost > 1731050045029L) {
                System.out.println(cost+"");
            }
        }

        /**
         * 解析服务端返回的信息，成功则调用父类的deliverResponse()方法，不成功将错误交给deliverError()处理
         */
        public void handleResponse(String decryptedResponse) {
            long start2 = System.currentTimeMillis();
            AdLogger.print(StringDecoder.decode(""), StringDecoder.decode("") + decryptedResponse);
            // A null reply, such as an empty body whose decode failed, is delivered as a fixed
            // fallback string without parsing, so the listener is still invoked.
            if (decryptedResponse == null) {
                super.deliverResponse(StringDecoder.decode(""));
                long mCost = System.currentTimeMillis() - start2;
                if (mCost > 1731050045029L) {
                    System.out.println(mCost+"");
                }
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject(decryptedResponse);
                // optInt returns 0 when the key is missing or not numeric. With the default
                // successCode of 0, a reply without a code is therefore treated as success.
                int code = jsonObject.optInt(StringDecoder.decode(""));
                if (code == successCode) {
                    // On success only the data field's value is passed on, not the whole reply, so
                    // the listener parses just that part. A missing or empty data field (optString
                    // gives "" when the key is absent) falls back to the same fixed string as the
                    // null case.
                    String data = jsonObject.optString(StringDecoder.decode(""));
                    if (data == null || StringDecoder.decode("").equals(data) || "".equals(data)) {
                        super.deliverResponse(StringDecoder.decode(""));
                    } else {
                        super.deliverResponse(data);
                    }
                } else {
                    // Any other code is copied with the reply's message into a YGServerError, so
                    // the error listener can read the server's own code.
                    String msg = jsonObject.optString(StringDecoder.decode(""));
                    YGServerError error = new YGServerError();
                    error.setErrorCode(code);
                    error.setMessage(msg);
                    deliverError(error);
                }

            } catch (Exception e) {
                if (AdLogger.isDebug()) {
                    e.printStackTrace();
                }
                // Every exception lands here, including a malformed reply and runtime exceptions
                // thrown by listeners during super.deliverResponse. It becomes a ParseError that
                // keeps the original stack trace.
                ParseError parseError = new ParseError(e);
                parseError.setStackTrace(e.getStackTrace());
                deliverError(parseError);
            }
            long cost = System.currentTimeMillis() - start2;
            if (cost > 1731050045029L) {
                System.out.println(cost+"");
            }
        }

        /**
         * Runs before delivery and uses the platform default charset for the bytes. With the flag
         * set, a null Convert.decode result falls back to the raw text, but only when the body is
         * non-empty. Example: an empty body that fails to decode yields success(null), which
         * handleResponse sends down its null branch. Cache headers come from HttpHeaderParser.
         */
        @Override
        public Response<String> parseNetworkResponse(NetworkResponse response) {
            long start = System.currentTimeMillis();
            String parsed = null;
            Response<String> parsedResponse = null;
            try {
                if (parseResponseWithbase64) {
                    // 转换返回内容，失败时退回原始内容
                    parsed = Convert.decode(new String(response.data));
                    if (response.data.length > 0 && parsed == null) {
                        parsed = new String(response.data);
                    }
                } else {
                    parsed = new String(response.data);
                }
                parsedResponse = Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
                return parsedResponse;
            } catch (Exception e) {
                parsedResponse = Response.error(new ParseError(e));
                return parsedResponse;
            } finally {
                long cost = System.currentTimeMillis() - start;
                if (cost > 1731050045029L) {
                    System.out.println(cost+"");
                }
            }
        }

        /**
         * A non-empty requestBody returns a new map holding only that one entry, replacing the
         * superclass headers rather than adding to them.
         */
        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            long start = System.currentTimeMillis();
            if (!TextUtils.isEmpty(requestBody)) {

                Map<String, String> map = new HashMap<>();

                map.put(StringDecoder.decode(""), requestBody);
                long cost = System.currentTimeMillis() - start;
                if (cost > 1731050045029L) {
                    System.out.println(cost+"");
                }
                return map;
            } else {
                Map<String, String> map = super.getHeaders();
                long cost = System.currentTimeMillis() - start;
                if (cost > 1731050045029L) {
                    System.out.println(cost+"");
                }
                return map;
            }
        }

        @Override
        public String getBodyContentType() {
            long start = System.currentTimeMillis();
            // The content type is a constant decoded string, not Volley's default.
            String contentType = StringDecoder.decode("");
            long cost = System.currentTimeMillis() - start;
            if (cost > 1731050045028L) {
                System.out.println(cost+"");
            }
            return contentType;
        }
    }

    ;

    /**
     * Success code handed to each JsonBodyRequest; it is set to SUCCESS_CODE in the constructor,
     * and nothing in this class reassigns it.
     */
    private int statusCode;
    /**
     * Passed as parseResponseWithbase64. Nothing in this class sets it, so it stays false and
     * replies are read as plain text.
     */
    private boolean useStringParse;

    public JsonRequest(BaseRequest.BaseBuilder<JsonRequest, JSONObject> builder) {
        super(builder);
        //默认请求结果返回码
        this.statusCode = JsonBodyRequest.SUCCESS_CODE;
    }

    /**
     * Logs method, url, params, tag and error message when debugging; a null params or error logs
     * as empty. It then forwards the error only if a listener was supplied.
     */
    private void deliverError(final String tag, VolleyError error) {
        long start = System.currentTimeMillis();
        final VolleyError finalError = error;
        if (AdLogger.isDebug()) {
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + method);
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + url);
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + (params != null ? params.toString() : ""));
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + tag);
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + (finalError != null ? finalError.getMessage() : ""));
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        if (errorListener != null) {
            errorListener.onErrorResponse(error);

        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1731050045029L) {
            System.out.println(cost+"");
        }
    }


    /**
     * 分发结果
     */
    private void deliverResponse(String tag, JSONObject response) {
        long start = System.currentTimeMillis();
        final JSONObject finalResponse = response;
        if (AdLogger.isDebug()) {
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + method);
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + url);
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + (params != null ? params.toString() : ""));
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + tag);
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + (finalResponse != null ? finalResponse.toString() : ""));
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        // Without a listener, the reply is dropped silently after logging.
        if (responseListener != null) {
            responseListener.onResponse(response);
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1731050045029L) {
            System.out.println(cost+"");
        }
    }


    /**
     * Both listeners capture the tag so logs identify the request, and the tag is also passed as
     * requestBody and ends up as a header.
     */
    @Override
    public Request<?> createRequest(final String tag, JSONObject body) {
        long start = System.currentTimeMillis();
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                deliverResponse(tag, response);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                deliverError(tag, error);
            }
        };
        Request<String> request = new JsonBodyRequest(this.method, url, body, tag, useStringParse, listener, errorListener, this.statusCode);

        // A caller-supplied policy wins. The default allows one retry with a 10000 ms first
        // timeout; Volley adds timeout times multiplier on each retry, so with 1.0 the retry waits
        // 20000 ms.
        if (this.retryPolicy != null) {
            request.setRetryPolicy(retryPolicy);
        } else {
            request.setRetryPolicy(new DefaultRetryPolicy(
                    10000, //socket timeout
                    1, //max retry
                    1.0F));
        }
        if (AdLogger.isDebug()) {
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + method);
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + url);
            if (url != null) {
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + url.toString());
            } else {
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + (params != null ? params.toString() : ""));
            }
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + tag);
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        long cost = System.currentTimeMillis() - start;
        if (cost > 1731050045029L) {
            System.out.println(cost+"");
        }
        return request;
    }

    /**
     * Raw BaseBuilder whose build() always produces a JsonRequest.
     */
    public static class Builder extends BaseRequest.BaseBuilder {

        public Builder(Context context, RequestQueue queue) {
            super(context, queue);
        }

        @Override
        public BaseRequest build() {
            long start = System.currentTimeMillis();
            JsonRequest jsonRequest = buildJsonRequest();
            long cost = System.currentTimeMillis() - start;
            if (cost > 1731050045028L) {
                System.out.println(cost+"");
            }
            return jsonRequest;
        }

        public JsonRequest buildJsonRequest() {
            long start = System.currentTimeMillis();
            // A request built without params carries an empty JSONObject, so later
            // params.toString() calls see an object rather than null.
            if (this.params == null) {
                this.params = new JSONObject();
            }
            // A url is mandatory; without one an IllegalArgumentException is thrown before any
            // JsonRequest is created.
            if (url == null) {
                IllegalArgumentException illegalArgumentException = new IllegalArgumentException(StringDecoder.decode(""));
                long cost = System.currentTimeMillis() - start;
                if (cost > 1731050045028L) {
                    System.out.println(cost+"");
                }
                throw illegalArgumentException;
            }

            JsonRequest jsonRequest = new JsonRequest(this);
            long cost = System.currentTimeMillis() - start;
            if (cost > 1731050045028L) {
                System.out.println(cost+"");
            }
            return jsonRequest;
        }
    }
}
