/*
 * Sends a request for the settings tag, passing the success and error listeners through the
 * request builder inherited from BaseAdSource.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

/** The settings service of the SDK's server. */
public class SettingsStore extends BaseAdSource {
    public SettingsStore(Context context) {
        super(context);
    }

    @Override
    public String getTag() {
        return "settings";
    }

    public void request(ApiCallbacks.ResponseListener<JSONObject> listener, ApiCallbacks.ErrorListener errorListener) {
        // The URL is encrypt(getTag()), so changing the tag changes the address requested.
        newRequest().setUrl(encrypt(getTag())).setResponseListener(listener).setErrorListener(errorListener).build().send();
    }
}
