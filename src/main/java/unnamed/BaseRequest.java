package unnamed;

import android.content.Context;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import org.json.JSONObject;

/** A request to the ad server through Volley: built by its Builder, sent by enqueue(). */
public abstract class BaseRequest<R extends BaseRequest<R, T>, T> {
    protected final RequestQueue queue;
    protected final String url;
    protected final String baseUrl;
    protected final JSONObject defaultBody;
    protected final int httpMethod;
    protected final RetryPolicy retryPolicy;
    protected final String tag;
    protected boolean useStringParse;
    protected int statusCode;
    protected Response.Listener<T> responseListener;
    protected Response.ErrorListener errorListener;

    protected BaseRequest(BaseBuilder<R, T> builder) {
        queue = builder.queue;
        url = baseUrl = builder.baseUrl;
        defaultBody = builder.params;
        httpMethod = builder.method;
        retryPolicy = builder.retryPolicy;
        tag = builder.tag;
        responseListener = builder.responseListener;
        errorListener = builder.errorListener;
    }

    public abstract Request<?> buildRequest(String tag, JSONObject body);

    public void enqueue() {
        if (queue != null) queue.add(buildRequest(tag, defaultBody));
    }

    public void execute() {
        enqueue();
    }

    /** Collects the request's address, body, method, retries and listeners. */
    @SuppressWarnings("unchecked")
    public abstract static class BaseBuilder<R extends BaseRequest<R, T>, T> {
        protected final Context context;
        protected final RequestQueue queue;
        protected String baseUrl;
        protected JSONObject params;
        protected int method = Request.Method.POST;
        protected RetryPolicy retryPolicy;
        protected String tag;
        protected Response.Listener<T> responseListener;
        protected Response.ErrorListener errorListener;

        public BaseBuilder(Context context, RequestQueue queue) {
            this.context = context;
            this.queue = queue;
        }

        public abstract BaseRequest build();

        public BaseBuilder<R, T> setUrl(String url) { baseUrl = url; return this; }
        public BaseBuilder<R, T> url(String url) { return setUrl(url); }
        public BaseBuilder<R, T> setBody(JSONObject body) { params = body; return this; }
        public BaseBuilder<R, T> body(JSONObject body) { return setBody(body); }
        public BaseBuilder<R, T> setMethod(int method) { this.method = method; return this; }
        public BaseBuilder<R, T> setTag(String tag) { this.tag = tag; return this; }
        public BaseBuilder<R, T> setRetryPolicy(RetryPolicy policy) { retryPolicy = policy; return this; }
        public BaseBuilder<R, T> retries(int count) { return setRetryPolicy(new DefaultRetryPolicy(10000, count, 1f)); }
        public BaseBuilder<R, T> setResponseListener(Response.Listener<T> listener) { responseListener = listener; return this; }
        public BaseBuilder<R, T> setSuccessListener(Response.Listener<T> listener) { return setResponseListener(listener); }
        public BaseBuilder<R, T> onSuccess(Response.Listener<T> listener) { return setResponseListener(listener); }
        public BaseBuilder<R, T> setErrorListener(Response.ErrorListener listener) { errorListener = listener; return this; }
        public BaseBuilder<R, T> onError(Response.ErrorListener listener) { return setErrorListener(listener); }
    }
}
