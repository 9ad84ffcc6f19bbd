/*
 * Builds a Volley JSON request from a fluent Builder and passes each success or error result to
 * listeners after logging it. Builder forwards most settings to a JsonApiRequest.Builder and keeps
 * the two JSON listeners itself; build() hands the Builder to the constructor, which gives the
 * base builder to the superclass and copies both listeners. buildRequest wraps the inherited
 * method, url and flags in a JsonRequest2 whose callbacks run logResponse or logError. logResponse
 * calls the responseListener installed by the constructor, which then calls both stored listeners.
 * getBody caches each body it returns, and that cached value is what the error-side listener
 * receives.
 */
package unnamed;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A JSON request that is configured through a {@link Builder}. It logs each request,
 * response and error and hands them on to the configured listeners.
 *
 * @see JsonApiRequest
 */
public final class JsonFetchRequest extends JsonApiRequest {

    /**
     * The success listener.
     */
    private final ApiCallbacks.ResponseListener<JSONObject> successListener;

    /**
     * The body of the request.
     */
    private JSONObject body;
    /**
     * The error listener.
     */
    private final ApiCallbacks.ResponseListener<JSONObject> errorListener2;

    /**
     * Create a new JsonFetchRequest, using the provided builder for the
     * other {@link JsonApiRequest} attributes.
     *
     * @param builder The builder.
     */
    public JsonFetchRequest(final Builder builder) {
        // The superclass must be built from the base builder first, because the inherited fields
        // read later (method, url, jsonParams, jsonArray, retryPolicy, flags, responseListener,
        // errorListener) are not declared in this class.
        super(Builder.getBaseBuilder(builder));

        // Both listener references are copied once here, so calling the Builder's setters after
        // build() does not change this request; either listener may be null if its setter was
        // never called.
        successListener = Builder.getSuccessListener(builder);
        errorListener2 = Builder.getErrorListener(builder);

        // This overwrites the inherited responseListener after super() returns, so logResponse
        // always dispatches through the handler defined here.
        responseListener = new ApiCallbacks.ResponseListener() {

            public void handleResponse(final JSONObject response) {

                // Each timed block records the start time in milliseconds, takes the difference
                // after the work, and prints it only above a fixed threshold; for example, a=1000
                // and b=1003 give c=3, so nothing is printed.
                long a = System.currentTimeMillis();

                // the error listener gets the last built body, the success listener the response
                if (getErrorListener(JsonFetchRequest.this) != null)
                    getErrorListener(JsonFetchRequest.this).onResponse(getCachedBody(JsonFetchRequest.this));

                // The success listener runs after the error-side listener, and it is skipped if it
                // is null; a listener that throws stops the rest of the method, including the
                // timing check.
                if (getSuccessListener(JsonFetchRequest.this) != null)
                    getSuccessListener(JsonFetchRequest.this).onResponse(response);

                long b = System.currentTimeMillis();
                long c = b - a;

                // Only a duration above this constant reaches standard output, so for ordinary
                // short calls the block prints nothing.
                if (c > 1731050040016L) {
                    System.out.println(c + "");
                }
            }

            @Override
            public void onResponse(final Object response) {

                long a = System.currentTimeMillis();
                // The cast assumes Volley delivers a JSONObject; any other response type throws
                // ClassCastException before either listener is called.
                handleResponse((JSONObject) response);
                long b = System.currentTimeMillis();
                long c = b - a;

                if (c > 1731050040016L) {
                    System.out.println(c + "");
                }
            }
        };
    }

    /**
     * This runs from the JsonRequest2 error callback created in buildRequest, and it logs the same
     * request details as logResponse, with the error message in place of the response.
     */
    private void logError(String message, VolleyError error) {
        long startTime = System.currentTimeMillis();

        // Each call logs one tag and one message produced by StringDecoder, with the request field
        // appended; null jsonParams or a null error logs an empty suffix instead of throwing.
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + method);
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + url);
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + (jsonParams != null ? jsonParams.toString() : ""));
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + message);
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + (error != null ? error.getMessage() : ""));
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));

        // The inherited error listener is called only after all log lines are written, and it is
        // skipped when null, so a request without one still logs its failure.
        if (errorListener != null)
            errorListener.onErrorResponse(error);

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1731050040017L) System.out.println(duration + "");
    }

    /**
     * This static accessor lets the anonymous listener read the private successListener field
     * through an explicit instance.
     */
    public static ApiCallbacks.ResponseListener getSuccessListener(JsonFetchRequest mThis) {
        long startTime = System.currentTimeMillis();
        ApiCallbacks.ResponseListener<JSONObject> responseListener = mThis.successListener;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1731050040017L) System.out.println(duration + "");
        return responseListener;
    }

    /**
     * This returns whatever getBody last stored, and it is null if getBody has not run yet for
     * this request.
     */
    public static JSONObject getCachedBody(JsonFetchRequest mThis) {
        long startTime = System.currentTimeMillis();
        JSONObject jSONObject = mThis.body;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1731050040017L) System.out.println(duration + "");
        return jSONObject;
    }

    /**
     * This runs from the JsonRequest2 success callback; after logging, it hands the response to
     * the listener installed by the constructor, which calls handleResponse.
     */
    private void logResponse(final String message, final JSONObject response) {
        long startTime = System.currentTimeMillis();

        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + method);
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + url);
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + (jsonParams != null ? jsonParams.toString() : ""));
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + message);
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + (response != null ? response.toString() : ""));
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));

        // The null check guards against a subclass or superclass clearing the field, because the
        // constructor always assigns it.
        if (responseListener != null)
            responseListener.onResponse(response);

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1731050040017L) System.out.println(duration + "");
    }

    /**
     * This reads the error-side JSON listener, not the inherited Volley-style errorListener that
     * logError calls.
     */
    public static ApiCallbacks.ResponseListener getErrorListener(JsonFetchRequest mThis) {
        long startTime = System.currentTimeMillis();
        ApiCallbacks.ResponseListener<JSONObject> responseListener = mThis.errorListener2;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1731050040017L) System.out.println(duration + "");
        return responseListener;
    }

    /**
     * Build and return a new Volley request.
     *
     * @param message   Text handed to the request and written to the log.
     * @param transform The JSON object handed to the request.
     * @return A volley request
     */
    @Override
    public Request<?> buildRequest(final String message, final JSONObject transform) {

        long startTime = System.currentTimeMillis();
        // Both lambdas capture message, so the same text passed to buildRequest is logged again
        // when the response or error arrives.
        final Request<JSONObject> request =
                new JsonRequest2(method, url, transform, message,
                        response -> logResponse(message, response),
                        error -> logError(message, error),
                        flags
                );

        // A configured policy wins; otherwise Volley's DefaultRetryPolicy gets a 30000 ms timeout,
        // 0 retries and a backoff multiplier of 1, so the request fails after one attempt.
        if (retryPolicy != null)
            request.setRetryPolicy(retryPolicy);
        else // set default retry policy
            request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));

        // These log lines are written when the request is built, not when it is sent, so they
        // appear even if the request is never queued.
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + method);
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + url);
        // When an array is set, it is logged instead of jsonParams, so only one of the two
        // payloads appears in the log.
        if (jsonArray != null)
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + jsonArray.toString());
        else
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + (jsonParams != null ? jsonParams.toString() : ""));
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + message);
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1731050040017L) System.out.println(duration + "");
        return request;
    }

    /**
     * Get the request body and keep it for the response listener.
     *
     * @return A json object
     */
    @Override
    public JSONObject getBody() {

        long startTime = System.currentTimeMillis();
        // The result of super.getBody() is stored before it is returned, so getCachedBody sees the
        // most recent body; each call replaces the previous value.
        body = super.getBody();
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1731050040017L) System.out.println(duration + "");
        return body;
    }

    /**
     * A builder that uses the fluent interface mechanism to build json fetch requests.
     */
    public static class Builder {
        /**
         * The base builder to build external or super class (the other attributes of the json fetch request)
         */
        private final JsonApiRequest.Builder baseBuilder;
        /**The error listener.*/
        private ApiCallbacks.ResponseListener<JSONObject> errorListener;
        /**The success listener.*/
        private ApiCallbacks.ResponseListener<JSONObject> successListener;

        /**
         * Create a new {@link Builder} using the application's context.
         *
         * @param context The application's context.
         */
        public Builder(final Context context) {
            // Settings for the base request go to this nested builder, and only the two JSON
            // listeners are kept in this class.
            baseBuilder = JsonApiRequest.newBuilder(context);
        }

        /**
         * The constructor uses this static accessor to hand the base builder to super() without an
         * instance method call before the superclass is initialised.
         */
        public static JsonApiRequest.Builder getBaseBuilder(Builder mThis) {
            long startTime = System.currentTimeMillis();
            JsonApiRequest.Builder builder = mThis.baseBuilder;
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1731050040017L) System.out.println(duration + "");
            return builder;
        }

        public static ApiCallbacks.ResponseListener getErrorListener(Builder mThis) {
            long startTime = System.currentTimeMillis();
            ApiCallbacks.ResponseListener<JSONObject> responseListener = mThis.errorListener;
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1731050040017L) System.out.println(duration + "");
            return responseListener;
        }

        public static ApiCallbacks.ResponseListener getSuccessListener(Builder mThis) {
            long startTime = System.currentTimeMillis();
            ApiCallbacks.ResponseListener<JSONObject> responseListener = mThis.successListener;
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1731050040017L) System.out.println(duration + "");
            return responseListener;
        }

        /**
         * This callback is stored on the base builder, separate from the JSON listeners kept here.
         */
        public Builder setHelperCallback(final ApiCallbacks.ErrorListener _callback) {
            long startTime = System.currentTimeMillis();
            baseBuilder.setErrorListener(_callback);
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1731050040017L) System.out.println(duration + "");
            return Builder.this;
        }

        /**
         * Set the timeout for the request.
         *
         * @param _timeout The new timeout.
         */
        public Builder setTimeout(final int _timeout) {
            long startTime = System.currentTimeMillis();
            // Timeout and retry count are stored on the base builder, and buildRequest reads only
            // the inherited retryPolicy; how they combine with a policy set through setRetryPolicy
            // depends on JsonApiRequest.
            baseBuilder.setTimeout(_timeout);
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1731050040017L) System.out.println(duration + "");
            return Builder.this;
        }

        /**
         * Change the number of retries.
         *
         * @param _retries The number of retries.
         */
        public Builder setRetries(final int _retries) {
            long startTime = System.currentTimeMillis();
            baseBuilder.setRetries(_retries);
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1731050040017L) System.out.println(duration + "");
            return Builder.this;
        }

        /**
         * Set the error listener for the request.
         *
         * @param listener The error listener.
         */
        public Builder setErrorListener(final ApiCallbacks.ResponseListener<JSONObject> listener) {
            long startTime = System.currentTimeMillis();
            // A later call replaces the earlier listener, and passing null turns off the
            // error-side callback in handleResponse.
            errorListener = listener;
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1731050040017L) System.out.println(duration + "");
            return Builder.this;
        }

        /**
         * Set the retry policy.
         *
         * @param policy The retry policy.
         */
        public Builder setRetryPolicy(final RetryPolicy policy) {
            long startTime = System.currentTimeMillis();
            // A non-null policy set here replaces the 30000 ms, zero-retry default that
            // buildRequest would otherwise apply.
            baseBuilder.setRetryPolicy(policy);
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1731050040017L) System.out.println(duration + "");
            return Builder.this;
        }

        /**
         * Set the array on the request.
         *
         * @param array The array.
         */
        public Builder setArray(final JSONArray array) {
            long startTime = System.currentTimeMillis();
            // If set, this array takes the place of jsonParams in buildRequest's log output.
            baseBuilder.setJsonArray(array);
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1731050040017L) System.out.println(duration + "");
            return Builder.this;
        }

        /**
         * Set the tag for this request.
         *
         * @param tag The tag.
         */
        public Builder setTag(final String tag) {
            long startTime = System.currentTimeMillis();
            baseBuilder.setUrl(tag);
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1731050040017L) System.out.println(duration + "");
            return Builder.this;
        }

        /**
         * Set the params of the request.
         *
         * @param params The JSON object params for this request.
         */
        public Builder setParams(final JSONObject params) {
            long startTime = System.currentTimeMillis();
            // These params are logged by buildRequest, logResponse and logError; a null value logs
            // an empty suffix.
            baseBuilder.setJsonParams(params);
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1731050040017L) System.out.println(duration + "");
            return Builder.this;
        }

        /**
         * Set the success listener.
         *
         * @param listener The listener.
         */
        public Builder setSuccessListener(final ApiCallbacks.ResponseListener<JSONObject> listener) {
            long startTime = System.currentTimeMillis();
            // A later call replaces the earlier listener; the listener receives the parsed
            // response in handleResponse.
            successListener = listener;
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1731050040017L) System.out.println(duration + "");
            return Builder.this;
        }

        /**
         * Build the json fetch request.
         *
         * @return The new JsonFetchRequest.
         */
        public JsonFetchRequest build() {
            long startTime = System.currentTimeMillis();
            // Each call creates a new request from the Builder's current state, so one Builder can
            // build several requests that share the same listener references.
            JsonFetchRequest jsonFetchRequest = new JsonFetchRequest(Builder.this);
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1731050040017L) System.out.println(duration + "");
            return jsonFetchRequest;
        }
    }
}
