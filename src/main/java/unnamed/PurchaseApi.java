/*
 * Sends product requests and purchases to the server's "purchase" source. Both public calls go
 * through send. send puts the product id and, only when it is non-null, the third party into a
 * JSON body. It then builds one request whose URL is what encrypt returns for the function name
 * ("request" or "buy") and sends it, passing the listeners on.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/** The purchase service of the SDK's server: asks for a product, then buys it (optionally through a third party). */
public class PurchaseApi extends BaseAdSource {
    public PurchaseApi(Context context) {
        super(context);
    }

    @Override
    public String getTag() {
        return "purchase";
    }

    public void request(String productId, ApiCallbacks.ResponseListener<JSONObject> listener, ApiCallbacks.ErrorListener errorListener) {
        // A plain request has no third party. putOpt skips the null, so the key is left out of the
        // body.
        send("request", productId, null, listener, errorListener);
    }

    public void requestPurchase(String productId, String thirdParty, ApiCallbacks.ResponseListener<JSONObject> listener,
                                ApiCallbacks.ErrorListener errorListener) {
        send("buy", productId, thirdParty, listener, errorListener);
    }

    private void send(String function, String productId, String thirdParty, ApiCallbacks.ResponseListener<JSONObject> listener,
                      ApiCallbacks.ErrorListener errorListener) {
        JSONObject params = new JSONObject();
        try {
            // put with a null value maps no key, and putOpt leaves out a null third party. For
            // example, productId "p1" with no third party gives {"productId":"p1"}.
            params.put("productId", productId).putOpt("thirdParty", thirdParty);
        } catch (JSONException e) {
            // String values should not cause a JSONException here, so one that does occur is
            // rethrown unchecked and is not passed to errorListener.
            throw new IllegalStateException(e);
        }
        newRequest().setUrl(encrypt(function)).setParams(params).setResponseListener(listener).setErrorListener(errorListener)
                .build().send();
    }
}
