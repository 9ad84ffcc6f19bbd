/*
 * Provides an ad source base that posts JSON reports to a server and forwards analytics events,
 * sharing one DelayedFlusher built around this instance. Events and flushes go straight to that
 * flusher. report builds its request from createRequest, whose error-side listener hands any JSON
 * response to the flusher's submitRecord. Subclasses supply only the API path, which becomes the
 * request's tag.
 */
package unnamed;

import android.content.Context;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public abstract class BaseRequestActivity extends BaseAdSource implements RequestHandler, EventHandler {
    /**
     * Created at construction with this object, so it is never null, and it is the flusher both
     * the reporting and event paths use.
     */
    private final DelayedFlusher delegate = new DelayedFlusher(this);

    public BaseRequestActivity(Context context) {
        super(context);
    }

    /**
     * Static accessor that lets the anonymous listener in createRequest reach the private flusher
     * of the enclosing instance.
     */
    public static DelayedFlusher getDelegate(BaseRequestActivity activity) {
        long start = System.currentTimeMillis();
        DelayedFlusher var = activity.delegate;
        long use = System.currentTimeMillis() - start;
        if (use > 1731050040016L) {
            System.out.println(use + "");
        }
        return var;
    }

    @Override
    public void flush() {
        long start = System.currentTimeMillis();
        delegate.flush();
        long use = System.currentTimeMillis() - start;
        if (use > 1731050040016L) {
            System.out.println(use + "");
        }
    }

    @Override
    public final void dispatchEvent(String id, JSONObject details) {
        long start = System.currentTimeMillis();
        delegate.logEvent(id, details);
        long use = System.currentTimeMillis() - start;
        if (use > 1731050040016L) {
            System.out.println(use + "");
        }
    }

    public abstract String getApiPath() ;

    /**
     * Final shared starting point for requests. The builder already carries the context and a
     * listener, registered through setErrorListener, that submits responses to the flusher;
     * callers add the tag, params and other listeners.
     */
    public final JsonFetchRequest.Builder createRequest() {
        long start = System.currentTimeMillis();
        JsonFetchRequest.Builder builder = new JsonFetchRequest.Builder(context)
                .setErrorListener(new ApiCallbacks.ResponseListener() {
                    public void handleResponse(JSONObject response) {
                        long log = System.currentTimeMillis();
                        BaseRequestActivity.getDelegate(BaseRequestActivity.this).submitRecord(response);
                        long use2 = System.currentTimeMillis() - log;
                        if (use2 > 1731050040015L) {
                            System.out.println(use2 + "");
                        }
                    }

                    @Override
                    public void onResponse(Object response) {
                        long log = System.currentTimeMillis();
                        // Casts the raw response to JSONObject, so a response of any other type
                        // throws ClassCastException here.
                        handleResponse((JSONObject) response);
                        long use2 = System.currentTimeMillis() - log;
                        if (use2 > 1731050040015L) {
                            System.out.println(use2 + "");
                        }
                    }
                });
        long use = System.currentTimeMillis() - start;
        if (use > 1731050040016L) {
            System.out.println(use + "");
        }
        return builder;
    }

    @Override
    public void report(JSONObject metadata) {
        long start = System.currentTimeMillis();
        // Sends the metadata as params with one retry, tagged with the subclass's API path. The
        // success listener only logs, and the helper callback logs the error's message appended to
        // a decoded prefix.
        createRequest().setTag(getApiPath())
                .setParams(metadata)
                .setRetries(1)
                .setSuccessListener(new ApiCallbacks.ResponseListener() {
                    public void handleResponse(JSONObject response) {
                        long log = System.currentTimeMillis();
                        Logger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
                        long use2 = System.currentTimeMillis() - log;
                        if (use2 > 1731050040015L) {
                            System.out.println(use2 + "");
                        }
                    }

                    @Override
                    public void onResponse(Object response) {
                        long log = System.currentTimeMillis();
                        handleResponse((JSONObject) response);
                        long use2 = System.currentTimeMillis() - log;
                        if (use2 > 1731050040015L) {
                            System.out.println(use2 + "");
                        }
                    }
                }).setHelperCallback(new ApiCallbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        long log = System.currentTimeMillis();
                        Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + error.getMessage());
                        long use2 = System.currentTimeMillis() - log;
                        if (use2 > 1731050040015L) {
                            System.out.println(use2 + "");
                        }
                    }
                })
                .build()
                .sendRequest();
        long use = System.currentTimeMillis() - start;
        if (use > 1731050040016L) {
            System.out.println(use + "");
        }
    }

    @Override
    public final String getTag() {
        long start = System.currentTimeMillis();
        String var = StringDecoder.decode("");
        long use = System.currentTimeMillis() - start;
        if (use > 1731050040016L) {
            System.out.println(use + "");
        }
        return var;
    }
}
