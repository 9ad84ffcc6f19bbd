/*
 * Posts a JSON body to the preset-strategy endpoint with Volley through the JsonRequest builder
 * and reports every failure to the caller's ErrorListener as a YGServerError. Local checks run
 * first: no network gives code 2000 and a null body gives 2001, both reported synchronously before
 * any request is built. Otherwise the URL is built from an environment or source tag, and the
 * response listener turns a null response into error 2101, while transport errors are passed
 * through unchanged.
 */
package unnamed;

import com.android.volley.DefaultRetryPolicy;
import android.content.Context;

import com.android.volley.Request;
import com.talratra.guang.base.net.YGServerError;

import org.json.JSONObject;

public class PresetStrategyRequest {

    /**
     * Picks the environment tag in test mode and the source tag otherwise; the result becomes the
     * first part of the request URL.
     */
    private static String getEnvOrSourceTag() {
        long startTime = System.currentTimeMillis();
        if (AppCore.isTestMode()) {
            String s = DeviceInfoHelper.getEnvTag();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1731050036818L) {
                System.out.println(elapsed + "");
            }
            return s;
        }
        String s = DeviceInfoHelper.getSourceTag();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050036818L) {
            System.out.println(elapsed + "");
        }
        return s;
    }

    /**
     * Wraps a local error code and message in the same YGServerError type that network failures
     * arrive in, so callers handle both in one way.
     */
    private static YGServerError buildError(int code, String message) {
        long startTime = System.currentTimeMillis();
        YGServerError error = new YGServerError();
        error.setErrorCode(code);
        error.setMessage(message);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050036818L) {
            System.out.println(elapsed + "");
        }
        return error;
    }

    /**
     * Both listeners are optional, and a null listener simply drops that outcome. The method
     * returns as soon as the request is sent, and results arrive only through the callbacks.
     */
    public static void sendRequest(
        Context context,
        JSONObject requestBody,
        ApiCallbacks.ResponseListener<JSONObject> responseListener,
        ApiCallbacks.ErrorListener errorListener
    ) {
        long startTime = System.currentTimeMillis();
        if (!CommonUtils.isNetworkAvailable(context)) {
            if (errorListener != null) {
                errorListener.onErrorResponse(buildError(2000, StringDecoder.decode("")));
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1731050036818L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        if (requestBody == null) {
            if (errorListener != null) {
                errorListener.onErrorResponse(buildError(2001, StringDecoder.decode("")));
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1731050036818L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // Built by DeviceInfoHelper.concatWithTimestamp from the tag and two decoded pieces.
        String url = DeviceInfoHelper.concatWithTimestamp(
            getEnvOrSourceTag(),
            StringDecoder.decode(""),
            StringDecoder.decode("")
        );
        JsonRequest.create(context)
            .setUrl(url)
            .setParams(requestBody)
            .setMethod(Request.Method.POST)
            .setResponseListener(
                response -> {
                    long callbackStart = System.currentTimeMillis();
                    // A null response is never delivered as a success; it is turned into error
                    // 2101.
                    if (response != null) {
                        if (responseListener != null) {
                            responseListener.onResponse(response);
                        }
                    } else {
                        if (errorListener != null) {
                            errorListener.onErrorResponse(buildError(2101, StringDecoder.decode("")));
                        }
                    }
                    long callbackElapsed = System.currentTimeMillis() - callbackStart;
                    if (callbackElapsed > 1731050036818L) {
                        System.out.println(callbackElapsed + "");
                    }
                })
            .setErrorListener(
                error -> {
                    long callbackStart = System.currentTimeMillis();
                    if (errorListener != null) {
                        errorListener.onErrorResponse(error);
                    }
                    long callbackElapsed = System.currentTimeMillis() - callbackStart;
                    if (callbackElapsed > 1731050036818L) {
                        System.out.println(callbackElapsed + "");
                    }
                })
            .setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 3, 1.0f))
            .build()
            .send();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050036818L) {
            System.out.println(elapsed + "");
        }
    }
}
