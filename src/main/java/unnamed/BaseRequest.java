/*
 * Base of the SDK's Volley requests. A subclass's builder collects url, method, params, listeners
 * and retry policy, and the constructor copies them into the request. send() builds the device
 * payload, signs it and queues the Volley request the subclass makes. The self-referencing type R
 * lets build() return the concrete request type.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;

import org.json.JSONObject;

/**
 * A request of the SDK built with a {@link BaseBuilder}: {@link #send()} signs the device payload and puts the
 * Volley request that {@link #createRequest} makes of it (payload, params) on the queue.
 */
public abstract class BaseRequest<R extends BaseRequest<R, T>, T> {
    protected final Context context;
    protected final RequestQueue queue;
    protected int method;
    protected String url;
    protected JSONObject params;
    protected ApiCallbacks.ResponseListener<T> responseListener;
    protected ApiCallbacks.ErrorListener errorListener;
    protected RetryPolicy retryPolicy;
    /**
     * retryCount is not taken from the builder, so it starts at 0 for each request.
     */
    protected int retryCount;

    /**
     * Values are copied once, so later builder changes do not reach a request already built.
     */
    protected BaseRequest(BaseBuilder<R, T> builder) {
        context = builder.context;
        queue = builder.queue;
        method = builder.method;
        url = builder.url;
        params = builder.params;
        responseListener = builder.responseListener;
        errorListener = builder.errorListener;
        retryPolicy = builder.retryPolicy;
    }

    /**
     * send() passes the signed device payload's JSON text as requestTag, and the builder's params
     * as params.
     */
    public abstract Request<?> createRequest(String requestTag, JSONObject params);

    public void send() {
        // The payload is rebuilt and signed on every send(), so each queued request carries the
        // device info read at that moment.
        JSONObject payload = DeviceInfoHelper.buildDeviceInfo(context);
        // Signing comes before toString, so any change sign makes to the object is in the text
        // handed to createRequest.
        RequestSigner.sign(payload);
        queue.add(createRequest(payload.toString(), params));
    }

    public abstract static class BaseBuilder<R extends BaseRequest<R, T>, T> {
        protected final Context context;
        protected final RequestQueue queue;
        /**
         * Requests are POST unless setMethod is called.
         */
        protected int method = Request.Method.POST;
        protected String url;
        protected JSONObject params;
        protected ApiCallbacks.ResponseListener<T> responseListener;
        protected ApiCallbacks.ErrorListener errorListener;
        protected RetryPolicy retryPolicy;

        protected BaseBuilder(Context context, RequestQueue queue) {
            this.context = context;
            this.queue = queue;
        }

        /**
         * Each setter returns this for chaining. build() still yields the concrete R.
         */
        public BaseBuilder<R, T> setUrl(String url) {
            this.url = url;
            return this;
        }

        public BaseBuilder<R, T> setMethod(int method) {
            this.method = method;
            return this;
        }

        public BaseBuilder<R, T> setParams(JSONObject params) {
            this.params = params;
            return this;
        }

        public BaseBuilder<R, T> setResponseListener(ApiCallbacks.ResponseListener<T> listener) {
            responseListener = listener;
            return this;
        }

        public BaseBuilder<R, T> setErrorListener(ApiCallbacks.ErrorListener listener) {
            errorListener = listener;
            return this;
        }

        public BaseBuilder<R, T> setRetryPolicy(RetryPolicy retryPolicy) {
            this.retryPolicy = retryPolicy;
            return this;
        }

        /**
         * Subclasses make R from this builder through the protected constructor.
         */
        public abstract R build();
    }
}
