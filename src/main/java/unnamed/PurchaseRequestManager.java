/*
 * Sends two kinds of purchase request through PurchaseApi and reports each outcome to a
 * PurchaseCallback. On success, startRequest stores the time in an MMKV store, and
 * getRemainingCooldown later reads that time to compute a cooldown in seconds. On success,
 * sendRequest passes the product to the in-app buy function, stores its id for getStoredString and
 * hasStoredString, and reports an event; its failures report an event too. Both failure paths go
 * through reportFailure. One shared instance is reached through getInstance.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.talratra.guang.base.net.YGServerError;
import com.talratra.guang.base.services.function.FunctionInnerBuy;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PurchaseContract.PurchaseCallback;

public class PurchaseRequestManager {

    private static final String stringKey = StringDecoder.decode("");
    private static final String timeKey = StringDecoder.decode("");

    /**
     * Holder idiom: the JVM creates INSTANCE on first use of this class, and class initialization
     * makes that thread-safe.
     */
    public static final class SingletonHolder {
        private static final PurchaseRequestManager INSTANCE =
                new PurchaseRequestManager();

        private SingletonHolder() {
        }

        public static PurchaseRequestManager getInstance() {
            return INSTANCE;
        }
    }

    private void reportFailure(VolleyError error, PurchaseCallback callback) {
        String businessErrorCode = StringDecoder.decode("");
        String businessErrorMsg = StringDecoder.decode("");
        // Other VolleyError subclasses keep the fallback code and message.
        if (error instanceof YGServerError) {
            YGServerError ygError = (YGServerError) error;
            businessErrorCode = String.valueOf(ygError.getErrorCode());
            businessErrorMsg = ygError.getMessage();
        }

        if (callback != null) {
            // Failures always pass an empty JSONObject, never null, as data.
            callback.onResult(false, businessErrorCode, businessErrorMsg, new JSONObject());
        }
    }

    private PurchaseRequestManager() {
    }

    private long calculateRemainingCooldown(long durationSeconds) {
        if (durationSeconds <= 0) {
            durationSeconds = 60;
        }
        long stored = MmkvProvider2.getMmkv(StringDecoder.decode("")).decodeLong(timeKey, 0);
        // Zero means no success time has been recorded, so there is no cooldown.
        if (stored == 0) {
            return 0;
        }
        long passed = SystemClock.elapsedRealtime() - stored;
        // elapsedRealtime restarts at boot, so a time stored before a reboot can exceed the
        // current one; that case counts as no cooldown.
        if (passed <= 0) {
            return 0;
        }
        double remainingMs = durationSeconds * 1000.0 - passed;
        // Rounding up keeps a partial second counted: with 60 s and 45500 ms passed, 14500 ms
        // remain and the result is 15; with 70000 ms passed, the result of -10 is clamped to 0.
        long remainingSeconds = (long) Math.ceil(remainingMs / 1000.0);
        return remainingSeconds >= 0 ? remainingSeconds : 0;
    }

    private void onPurchaseSuccess(String productId, PurchaseCallback callback, JSONObject data) {
        FunctionInnerBuy innerBuy = AppCore.getInnerBuy();
        if (innerBuy != null) {
            // The outcome of this call does not affect storing the id or the callback below.
            innerBuy.purchase(productId, result -> {
                    String purchaseResult = (String) result;
                }
                , error -> {
                });
        }
        MmkvProvider2.getMmkv(StringDecoder.decode("")).encode(stringKey, productId);
        if (callback != null) {
            callback.onResult(true, StringDecoder.decode(""), StringDecoder.decode(""), data);
        }
        reportEvent(true);
    }

    public void startRequest(String productId, PurchaseCallback callback) {
        new PurchaseApi(AppCore.getAppContext()).request(productId,
                data -> {
                    // Uses elapsedRealtime so that changes to the wall clock do not shift the
                    // cooldown.
                    MmkvProvider2.getMmkv(StringDecoder.decode("")).encode(timeKey, SystemClock.elapsedRealtime());
                    if (callback != null) {
                        callback.onResult(true, StringDecoder.decode(""), StringDecoder.decode(""), data);
                    }
                }, error -> reportFailureOnly(callback, error));
    }

    private void reportFailureOnly(PurchaseCallback callback, VolleyError e) {
        reportFailure(e, callback);
    }

    public long getRemainingCooldown() {
        long durationSeconds = 60;
        return calculateRemainingCooldown(durationSeconds);
    }

    public String getStoredString() {
        return MmkvProvider2.getMmkv(StringDecoder.decode("")).decodeString(stringKey, "");
    }

    public void sendRequest(String productId, String thirdParty, PurchaseCallback callback) {
        new PurchaseApi(AppCore.getAppContext()).requestPurchase(productId, thirdParty,
                data -> onPurchaseSuccess(productId, callback, data),
                error -> handleError(callback, error));
    }

    private void handleError(PurchaseCallback callback, VolleyError error) {
        reportFailure(error, callback);
        // Unlike startRequest failures, purchase failures also emit an event.
        reportEvent(false);
    }

    private void reportEvent(boolean success) {
        JSONObject data = new JSONObject();
        try {
            data.put(StringDecoder.decode(""), StringDecoder.decode(""));
            data.put(StringDecoder.decode(""), success ? StringDecoder.decode("") : StringDecoder.decode(""));
            ConfigService service = ServiceLocator.getService(ConfigService.class);
            if (service != null) {
                service.reportEvent(StringDecoder.decode(""), data);
            }
        } catch (JSONException e) {
            // A failing put skips sending the event, but the test-mode log below still runs.
            e.printStackTrace();
        }
        if (AppCore.isTestMode()) {
            AdLogger.log(StringDecoder.decode(""),
                    StringDecoder.decode("") + data.toString());
        }
    }

    public boolean hasStoredString() {
        // getStoredString defaults to an empty string, so this is false until a product id has
        // been stored.
        return !TextUtils.isEmpty(getStoredString());
    }

    public static PurchaseRequestManager getInstance() {
        return SingletonHolder.getInstance();
    }
}
