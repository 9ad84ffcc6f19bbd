package unnamed;

import org.json.JSONObject;

/** The callback of a purchase request of {@link PurchaseRequestManager}. */
public interface PurchaseContract {
    interface PurchaseCallback {
        void onResult(boolean success, String code, String message, JSONObject data);
    }
}
