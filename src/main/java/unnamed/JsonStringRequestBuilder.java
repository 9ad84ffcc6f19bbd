/*
 * Builds Volley string requests whose callbacks pass through this class before they reach the
 * caller's listeners. create gets a request queue for the context from ConfigProvider and wraps it
 * in a Builder. build checks that queue and constructs an instance from the builder's settings.
 * createRequest makes a StringRequest for the stored url and routes its success and error
 * callbacks to onSuccess and onError. When AdLogger is enabled, these log the method, url, params
 * and tag, then forward the result to the listeners held by BaseRequest.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONObject;

public final class JsonStringRequestBuilder extends BaseRequest<JsonStringRequestBuilder, String> {
    public JsonStringRequestBuilder(BaseRequest.BaseBuilder<JsonStringRequestBuilder, String> builder) {
        super(builder);
    }

    /**
     * The returned builder already holds the context's queue, which createInstance later requires
     * to be non-null.
     */
    public static BaseRequest.BaseBuilder<JsonStringRequestBuilder, String> create(Context context) {
        long start = System.currentTimeMillis();
        Builder builder = new Builder(context, ConfigProvider.getRequestQueue(context));
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1731050045020L) {
            System.out.println(elapsed + "");
        }
        return builder;
    }

    /**
     * Runs from Volley's error callback. The error listener is called whether or not logging is
     * enabled. If no listener was set, the error is dropped after logging.
     */
    private void onError(String requestTag, VolleyError error) {
        long start = System.currentTimeMillis();
        if (AdLogger.isEnabled()) {
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + this.method);
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + this.url);
            // A null params object is logged as an empty string, so logging never throws here.
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + (this.params != null ? this.params.toString() : ""));
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + requestTag);
            // The error itself may be null, and its message is then logged as an empty string.
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + (error != null ? error.getMessage() : ""));
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        if (this.errorListener != null) {
            this.errorListener.onErrorResponse(error);
        }

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1731050045020L) {
            System.out.println(elapsed + "");
        }

    }

    /**
     * Works like onError for successful responses. It logs the response body (empty when null)
     * with the request fields, then hands the raw string to responseListener if one is set.
     */
    private void onSuccess(String requestTag, String response) {

        long start = System.currentTimeMillis();
        if (AdLogger.isEnabled()) {
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + this.method);
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + this.url);
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + (this.params != null ? this.params.toString() : ""));
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + requestTag);
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + (response != null ? response : ""));
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        if (this.responseListener != null) {
            this.responseListener.onResponse(response);
        }

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1731050045020L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Method 0 is Volley's Request.Method.GET. Each lambda captures requestTag, so each log entry
     * names the call that issued it. The request is only built here and not added to a queue.
     */
    @Override
    public Request<?> createRequest(String requestTag, JSONObject params) {
        long start = System.currentTimeMillis();
        // Both callbacks log the request details before forwarding the result.
        Response.Listener<String> listener = (response) -> {
            this.onSuccess(requestTag, response);
        };
        Response.ErrorListener errorListener = (error) -> {
            this.onError(requestTag, error);
        };
        StringRequest request = new StringRequest(0, this.url, listener, errorListener);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1731050045020L) {
            System.out.println(elapsed + "");
        }


        return request;
    }

    /**
     * Raw-typed subclass of BaseBuilder. build returns the base type, so callers that need the
     * concrete type can call createInstance instead.
     */
    public static class Builder extends BaseRequest.BaseBuilder {
        public Builder(Context context, RequestQueue queue) {
            super(context, queue);
        }

        @Override
        public BaseRequest build() {
            long start = System.currentTimeMillis();
            JsonStringRequestBuilder request = this.createInstance();
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1731050045020L) {
                System.out.println(elapsed + "");
            }
            return request;
        }

        /**
         * The null check runs before the constructor, so BaseRequest's constructor never receives
         * a builder whose queue is null.
         */
        public JsonStringRequestBuilder createInstance() {
            long start = System.currentTimeMillis();
            // A request cannot be built without a request queue.
            if (this.queue == null) {
                IllegalArgumentException exception = new IllegalArgumentException(StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1731050045020L) {
                    System.out.println(elapsed + "");
                }
                throw exception;
            }

            JsonStringRequestBuilder request = new JsonStringRequestBuilder(this);
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1731050045020L) {
                System.out.println(elapsed + "");
            }


            return request;
        }
    }
}
