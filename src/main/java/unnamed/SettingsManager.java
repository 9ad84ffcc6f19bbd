/*
 * Keeps one process-wide instance that fetches a JSON config through SettingsStore and writes
 * three values from it through HttpClient's put methods. checkLogout answers at once when the
 * stored flag is already true, and otherwise fetches, stores and reports the fetched flag.
 * showLogoutTipIfNeeded chains that check behind LogoutManager's listener and opens
 * LogoutTipActivity when the answer is true.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.talratra.guang.pack.activity.LogoutTipActivity;

import org.json.JSONObject;

public class SettingsManager {
    private static final String CONFIG_KEY = StringDecoder.decode("");
    /**
     * volatile lets the double-checked lazy creation in getInstance publish a fully built
     * instance.
     */
    private static volatile SettingsManager instance;
    private final SettingsStore store;

    private SettingsManager(Context context) {

        // Only the application context is handed on, so an Activity passed in is not given to the
        // store.
        this.store = new SettingsStore(context.getApplicationContext());
    }

    public interface BooleanCallback {
        void onResult(boolean result);
    }

    public static SettingsManager getInstance(Context context) {

        // Once the instance exists, the context argument of later calls is ignored.
        if (instance == null) {
            synchronized (SettingsManager.class) {
                if (instance == null) {
                    instance = new SettingsManager(context);
                }
            }
        }
        return instance;
    }

    public void requestData(ApiCallbacks.ResponseListener<JSONObject> responseListener, ApiCallbacks.ErrorListener errorListener) {

        store.request(responseListener, errorListener);
    }

    private void applyConfig(BooleanCallback callback, JSONObject jsonObject) {

        boolean enabled = jsonObject.optBoolean(StringDecoder.decode(""), false);
        boolean secondaryEnabled = jsonObject.optBoolean(StringDecoder.decode(""), false);
        // The long is read only when the first flag is true; otherwise 0 is saved.
        long value = enabled ? jsonObject.optLong(StringDecoder.decode(""), 0L) : 0L;
        saveSettings(enabled, secondaryEnabled, value);
        // The callback gets the fetched first flag after saving, not the secondary one.
        callback.onResult(enabled);
    }

    public void saveSettings(boolean enabled, boolean secondaryEnabled, long value) {

        HttpClient clt = new HttpClient(AppCore.getAppContext(), StringDecoder.decode(""));
        clt.putBoolean(StringDecoder.decode(""), enabled);
        clt.putBoolean(StringDecoder.decode(""), secondaryEnabled);
        clt.putLong(StringDecoder.decode(""), value);
    }

    public boolean isEnabled() {

        HttpClient clt = new HttpClient(AppCore.getAppContext(), StringDecoder.decode(""));
        String key = StringDecoder.decode("");
        return clt.getBoolean(key, false);
    }

    public void checkLogout(BooleanCallback callback) {

        HttpClient clt = new HttpClient(AppCore.getAppContext(), StringDecoder.decode(""));
        String key = StringDecoder.decode("");
        if (clt.getBoolean(key, false)) {
            callback.onResult(true);
            return;
        }
        // A null error listener is passed, so the callback is reached only through the response
        // path.
        store.request(jsonObject -> {

            applyConfig(callback, jsonObject);
        }, null);
    }

    public void showLogoutTipIfNeeded(Activity activity) {

        LogoutManager.getInstance().addListener(new LogoutListener() {
            @Override
            public void onLogout() {

            }

            @Override
            public void onCheck(boolean isLogout) {

                // A user who is already logged out gets no tip.
                if (isLogout) {
                    return;
                }
                checkLogout(needTip -> {

                    if (needTip) {
                        LogoutTipActivity.start(activity);
                    }
                });
            }
        });
    }
}
