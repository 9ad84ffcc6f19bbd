/*
 * Runs an in-app purchase service against a backend reached through AdRequestClient, with every
 * result delivered through success and failure callbacks. The service keeps a balance, order
 * number, last sync time and account key both in fields and in MMKV storage, and the constructor
 * loads them back. queryBalance answers from those cached values when it can and otherwise fetches
 * them from the server and stores the response. The pay flows create an order, persist the
 * returned balance, decrypt the returned content and pass it to an ad handler or a storage
 * permission handler, then report the outcome as an event. verifyCode checks a code against the
 * cached order number before asking the server, and the user id set through setUserId is sent as
 * stored by the pay and user-list requests.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.base.services.function.FunctionInnerBuy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InnerBuyServiceImpl implements FunctionInnerBuy {

    /**
     * Assigned only in setUserId; pay, payByApp and queryUserList pass it to their requests as it
     * stands, so it is null until setUserId has been called.
     */
    private String userId;

    /**
     * Name of the MMKV store that persistBalance writes to and clearStorage wipes; the key
     * constants below are the entries persistBalance writes in it.
     */
    private static final String MMKV_NAME = StringDecoder.decode("");
    private static final String KEY_BALANCE = StringDecoder.decode("");
    private static final String KEY_ORDER_NO = StringDecoder.decode("");
    private static final String KEY_LAST_SYNC = StringDecoder.decode("");
    private static final String KEY_ACCOUNT_KEY = StringDecoder.decode("");

    /**
     * Cached order number. When non-empty, verifyCode answers by local comparison without a
     * request, and queryBalance returns it together with the balance.
     */
    private String cachedOrderNo;
    private Application application;
    /**
     * In-memory balance; queryBalance returns cached state without any request whenever this is
     * above zero.
     */
    private long balance;
    /**
     * Wall-clock milliseconds of the last successful balance fetch; zero means no sync is known,
     * which forces queryBalance to go to the server when the balance is also zero.
     */
    private long lastSyncTime;
    /**
     * Loaded only in the constructor; later account-key writes go to storage and not to this
     * field, so queryBalance compares against the value read at construction.
     */
    private String cachedAccountKey;
    /**
     * Built once from the application; every server call in this class goes through this client.
     */
    private AdRequestClient apiClient;

    /**
     * Restores the cached state from storage so queryBalance can answer before any request: the
     * balance defaults to 0 and the order number to empty when absent.
     */
    public InnerBuyServiceImpl(Application app) {
        application = app;
        apiClient = new AdRequestClient(application);
        MMKV mmkv = MmkvProvider2.getMmkv(StringDecoder.decode(""));
        balance = mmkv.decodeLong(StringDecoder.decode(""), 0);
        lastSyncTime = mmkv.decodeLong(StringDecoder.decode(""));
        cachedOrderNo = mmkv.decodeString(StringDecoder.decode(""), "");
        cachedAccountKey = mmkv.decodeString(StringDecoder.decode(""));
    }

    /**
     * Packs the order number, pay type, result code and message into one JSON object and sends it
     * as an event through the ConfigService found by ServiceLocator.
     */
    private void reportPayResult(String orderNo, int type, int code, String message) {
        long startTime = System.currentTimeMillis();;

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(StringDecoder.decode(""), orderNo);
            jsonObject.put(StringDecoder.decode(""), type);
            jsonObject.put(StringDecoder.decode(""), code);
            jsonObject.put(StringDecoder.decode(""), message);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ConfigService service = ServiceLocator.get(ConfigService.class);
        service.reportEvent(StringDecoder.decode(""), jsonObject);

        // As in every method here, the elapsed time is printed only when it exceeds the fixed
        // threshold; the check never changes the method's result or side effects.
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1731050048021L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Goes through persistBalance, so the new balance lands in the field and in storage, and the
     * current account key is stored alongside it.
     */
    private void updateBalance(long value) {
        long startTime = System.currentTimeMillis();

        persistBalance(value);

        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1731050048021L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Returns the in-memory value; queryBalance calls this right after setLastSyncTime so the
     * stored time matches the field.
     */
    private long getLastSyncTime() {
        long startTime = System.currentTimeMillis();;
        long result = lastSyncTime;
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1731050048021L) {
            System.out.println(endTime + "");
        }

        return result;
    }

    /**
     * Changes only the field; the caller in queryBalance writes the same value to storage itself.
     */
    private long setBalance(long value) {
        long startTime = System.currentTimeMillis();;
        balance = value;
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1731050048021L) {
            System.out.println(endTime + "");
        }

        return value;
    }

    /**
     * Changes only the field and returns the value it was given; storage is written separately by
     * the caller.
     */
    private long setLastSyncTime(long value) {
        long startTime = System.currentTimeMillis();;
        lastSyncTime = value;
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1731050048021L) {
            System.out.println(endTime + "");
        }

        return value;
    }

    // Key built from device info, app key and channel; a change resets the cached state
    private String buildAccountKey() {
        long startTime = System.currentTimeMillis();;

        // Reads one field of the device info JSON and concatenates it with the app key and
        // resolved channel name with no separator, e.g. device id a1, app key k and channel c give
        // a1kc; optString yields empty when the field is missing.
        JSONObject deviceInfo = DeviceInfoHelper.buildDeviceInfo(application);
        String deviceId = deviceInfo.optString(StringDecoder.decode(""));
        String result = deviceId + AppCore.getAppKey() +
                AppCore.getAppConfig().getChannelNameResolved();
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1731050048021L) {
            System.out.println(endTime + "");
        }

        return result;
    }

    /**
     * Thin wrapper used by the pay listeners, so each finished ad or permission flow emits exactly
     * one event through reportPayResult.
     */
    private void sendPayResult(String orderNo, int type, int code, String message) {
        long startTime = System.currentTimeMillis();;
        reportPayResult(orderNo, type, code, message);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1731050048021L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Recomputes the key on every call through buildAccountKey, so it reflects the current device
     * info, app key and channel rather than the cached field.
     */
    private String getAccountKey() {
        long startTime = System.currentTimeMillis();
        String result = buildAccountKey();
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1731050048021L) {
            System.out.println(endTime + "");
        }

        return result;
    }

    /**
     * Returns the application passed to the constructor; the type 1 pay path hands this, not the
     * caller's activity, to the ad handler.
     */
    private Application getApplication() {
        long startTime = System.currentTimeMillis();
        Application result = application;
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1731050048021L) {
            System.out.println(endTime + "");
        }

        return result;
    }

    /**
     * Updates only the field; verifyCode writes the code to storage itself, and queryBalance
     * stores the fetched order number separately.
     */
    private String setCachedOrderNo(String value) {
        long startTime = System.currentTimeMillis();;
        cachedOrderNo = value;

        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1731050048021L) {
            System.out.println(endTime + "");
        }

        return value;
    }

    /**
     * Writes the balance to the field and storage and stores a freshly built account key next to
     * it, so a later construction sees a key matching the device at this write.
     */
    private void persistBalance(long balance) {
        long startTime = System.currentTimeMillis();;
        this.balance = balance;
        MMKV mmkv = MmkvProvider2.getMmkv(MMKV_NAME);
        mmkv.encode(KEY_BALANCE, balance);
        mmkv.encode(KEY_ACCOUNT_KEY, buildAccountKey());
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1731050048021L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Removes every entry in the MMKV_NAME store; the in-memory fields are left untouched, which
     * is why queryBalance resets them itself after calling this.
     */
    private void clearStorage() {
        long startTime = System.currentTimeMillis();
        MmkvProvider2.getMmkv(MMKV_NAME).clearAll();
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1731050048021L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Returns the user id exactly as last set, or null if setUserId was never called.
     */
    @Override
    public String getUserId() {
        long startTime = System.currentTimeMillis();;
        String result = userId;
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1731050048021L) {
            System.out.println(endTime + "");
        }

        return result;
    }

    /**
     * Looks up a list through the client by order number; a null order number is passed through
     * unchanged, which is how queryDefaultList uses it. Neither callback is null-checked.
     */
    @Override
    public void queryListByKey(String orderNo,
                         SuccessCallback<JSONArray> onSuccess,
                         FailureCallback onFail) {
        long startTime = System.currentTimeMillis();
        apiClient.requestOptionalKey(
                orderNo,
                jsonObject -> {
                    long startTimeInner = System.currentTimeMillis();
                    // optJSONArray yields null when the field is absent or not an array, and that
                    // case is reported as failure code -1 instead of an empty success.
                    JSONArray orders = jsonObject.optJSONArray(StringDecoder.decode(""));
                    if (orders != null) {
                        onSuccess.onSuccess(orders);
                    } else {
                        onFail.onFailure(new ApiError(-1, StringDecoder.decode("")));
                    }
                    long endTimeInner = System.currentTimeMillis() - startTimeInner;
                    if (endTimeInner > 1731050048021L) {
                        System.out.println(endTimeInner + "");
                    }
                },
                error -> {
                    long startTimeInner = System.currentTimeMillis();
                    // Network errors are converted with ApiError.fromError, so the code and
                    // message come from that mapping and not from this class.
                    ApiError ApiException = ApiError.fromError(error);
                    onFail.onFailure(ApiException);
                    long endTimeInner = System.currentTimeMillis() - startTimeInner;
                    if (endTimeInner > 1731050048021L) {
                        System.out.println(endTimeInner + "");
                    }
                }
        );
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1731050048021L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Same request as queryListByKey with a null key, with the same callbacks and failure
     * handling.
     */
    @Override
    public void queryDefaultList(SuccessCallback<JSONArray> onSuccess, FailureCallback onFail) {
        long startTime = System.currentTimeMillis();
        queryListByKey(null, onSuccess, onFail);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1731050048021L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Checks a code in three stages: an empty or null code fails with -1, a non-empty cached order
     * number is compared locally with no request, and otherwise the server decides. Only the first
     * stage checks onFail for null; onSuccess is never checked.
     */
    @Override
    public void verifyCode(
            String code,
            final SuccessCallback<String> onSuccess,
            final FailureCallback onFail) {

        long startTime = System.currentTimeMillis();


        if (TextUtils.isEmpty(code)) {
            if (onFail != null) {
                onFail.onFailure(new ApiError(-1, StringDecoder.decode("")));
            }

            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1731050048021L) {
                System.out.println(endTime + "");
            }
            return;
        }

        // Local answer once an order number is cached, e.g. cached A12 and code A12 gives success
        // at once, while code B7 gives failure code 2 without contacting the server.
        if (!TextUtils.isEmpty(cachedOrderNo)) {
            if (cachedOrderNo.equals(code)) {
                onSuccess.onSuccess(StringDecoder.decode(""));
            } else {
                onFail.onFailure(new ApiError(2, StringDecoder.decode("")));
            }

            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1731050048021L) {
                System.out.println(endTime + "");
            }
            return;
        }

        apiClient.requestWithKey(
                code,
                new ApiCallbacks.ResponseListener() {
                    public void handleResponse(JSONObject response) {
                        long startTimeInner = System.currentTimeMillis();
                        // optInt returns 0 when the field is missing, so such a response falls to
                        // the default branch and fails with code 0.
                        int resultCode = response.optInt(StringDecoder.decode(""));
                        switch (resultCode) {
                            case 1:
                                // The code is cached in memory and storage before onSuccess runs,
                                // so any later verifyCode call, even after a restart, is answered
                                // by the local comparison above.
                                setCachedOrderNo(code);
                                MmkvProvider2.getMmkv(StringDecoder.decode(""))
                                        .encode(StringDecoder.decode(""), code);
                                onSuccess.onSuccess(StringDecoder.decode(""));
                                break;
                            // Server codes 2 and 3 are passed through as failure codes 2 and 3;
                            // any value other than 1, 2 or 3 becomes failure code 0.
                            case 2:
                                onFail.onFailure(new ApiError(2, StringDecoder.decode("")));
                                break;
                            case 3:
                                onFail.onFailure(new ApiError(3, StringDecoder.decode("")));
                                break;
                            default:
                                onFail.onFailure(new ApiError(0, StringDecoder.decode("")));
                        }
                        long endTimeInner = System.currentTimeMillis() - startTimeInner;
                        if (endTimeInner > 1731050048020L) {
                            System.out.println(endTimeInner + "");
                        }
                    }

                    @Override
                    public void onResponse(Object o) {
                        long startTimeInner = System.currentTimeMillis();
                        // The listener receives an untyped object and casts it to JSONObject
                        // before handleResponse reads it.
                        handleResponse((JSONObject) o);
                        long endTimeInner = System.currentTimeMillis() - startTimeInner;
                        if (endTimeInner > 1731050048020L) {
                            System.out.println(endTimeInner + "");
                        }
                    }
                },
                new ApiCallbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        long startTimeInner = System.currentTimeMillis();
                        // Every network error is reported as code 500 with the Volley error
                        // message, which may be null, rather than through ApiError.fromError as
                        // the other requests do.
                        onFail.onFailure(
                                new ApiError(500, error.getMessage())
                        );
                        long endTimeInner = System.currentTimeMillis() - startTimeInner;
                        if (endTimeInner > 1731050048020L) {
                            System.out.println(endTimeInner + "");
                        }
                    }
                }
        );

        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1731050048021L) {
            System.out.println(endTime + "");
        }
    }

    @Override
    public void pay(
            Activity activity,
            int type,
            PayRequest request,
            SuccessCallback<PayResult> onSuccess,
            FailureCallback onFail) {

        long startTime = System.currentTimeMillis();
        // Only pay types 0, 1 and 2 are accepted; anything else fails with code -1 before any
        // request is made.
        if (type != 0 && type != 1 && type != 2) {
            onFail.onFailure(new ApiError(-1, StringDecoder.decode("")));

            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1731050048021L) {
                System.out.println(endTime + "");
            }
            return;
        }

        // Type 0 is treated as type 1, so type 0 and type 1 both create the order and then take
        // the ad path.
        if (type == 0) {
            type = 1;
        }

        // The callbacks below capture the type, and since the parameter was reassigned above, an
        // effectively final copy is needed.
        final int finalType = type;

        apiClient.requestFiltered(
                userId,
                request.getProductId(),
                request.getPrice(),
                type,
                request.getRemark(),
                new ApiCallbacks.ResponseListener() {

                    public void handleResponse(JSONObject response) {
                        long startTimeInner = System.currentTimeMillis();

                        // A null response fails with -1 before any field is read, so balance and
                        // order state stay untouched on that path.
                        if (response == null) {
                            onFail.onFailure(new ApiError(-1, StringDecoder.decode("")));
                            long endTimeInner = System.currentTimeMillis() - startTimeInner;
                            if (endTimeInner > 1731050048018L) {
                                System.out.println(endTimeInner + "");
                            }
                            return;
                        }

                        String orderNo = response.optString(StringDecoder.decode(""));
                        String encryptedContent = response.optString(StringDecoder.decode(""));
                        // optLong gives 0 when the field is missing, and that 0 is still
                        // persisted, replacing the cached balance.
                        long balance = response.optLong(StringDecoder.decode(""));
                        // The balance is stored before decryption, so it is updated even when
                        // decryption or the handler call later throws.
                        updateBalance(balance);

                        try {
                            String decryptedContent = CryptoUtil.decrypt(encryptedContent);

                            // Type 1 shows the decrypted content through AdHandler using the
                            // application context; the activity argument is not used on this path.
                            if (finalType == 1) {
                                AdHandler adHandler =
                                        ServiceLocator.get(AdHandler.class);
                                adHandler.show(
                                        getApplication(),
                                        decryptedContent,
                                        new PayListener() {

                                            @Override
                                            public void onSuccess() {
                                                long startTimeInnerAd = System.currentTimeMillis();
                                                // On success the order is reported to AdTracker, the
                                                // caller gets a PayResult holding only the order
                                                // number, and then an event with code 200 and an
                                                // empty message is sent.
                                                AdTracker.reportMessage(orderNo);
                                                PayResult result =
                                                        new PayResult();
                                                result.setOrderNo(orderNo);
                                                onSuccess.onSuccess(result);

                                                sendPayResult(
                                                        orderNo,
                                                        finalType,
                                                        200,
                                                        ""
                                                );
                                                long endTimeInnerAd = System.currentTimeMillis() - startTimeInnerAd;
                                                if (endTimeInnerAd > 1731050048017L) {
                                                    System.out.println(endTimeInnerAd + "ms)");
                                                }
                                            }

                                            @Override
                                            public void onFailure(int code, String msg) {
                                                long startTimeInnerAd = System.currentTimeMillis();
                                                // On failure the listener's code and message go to
                                                // AdTracker, to the caller as an ApiError, and into
                                                // the pay-result event, all with the same values.
                                                AdTracker.reportStatus(code, msg);
                                                onFail.onFailure(new ApiError(code, msg));
                                                sendPayResult(
                                                        orderNo,
                                                        finalType,
                                                        code,
                                                        msg
                                                );
                                                long endTimeInnerAd = System.currentTimeMillis() - startTimeInnerAd;
                                                if (endTimeInnerAd > 1731050048017L) {
                                                    System.out.println(endTimeInnerAd + "ms)");
                                                }
                                            }
                                        }
                                );
                            } else if (finalType == 2) {
                                // Type 2 passes the activity, the decrypted content and the order
                                // number to StoragePermissionHandler, with a listener built the
                                // same way as the ad path.
                                StoragePermissionHandler permissionHandler =
                                        ServiceLocator.get(StoragePermissionHandler.class);
                                permissionHandler.requestPermission(
                                        activity,
                                        decryptedContent,
                                        orderNo,
                                        new PayListener() {
                                            @Override
                                            public void onSuccess() {
                                                long startTimeInnerPay = System.currentTimeMillis();
                                                AdTracker.reportMessage(orderNo);
                                                PayResult result =
                                                        new PayResult();
                                                result.setOrderNo(orderNo);
                                                onSuccess.onSuccess(result);

                                                sendPayResult(
                                                        orderNo,
                                                        finalType,
                                                        200,
                                                        ""
                                                );
                                                long endTimeInnerPay = System.currentTimeMillis() - startTimeInnerPay;
                                                if (endTimeInnerPay > 1731050048017L) {
                                                    System.out.println(endTimeInnerPay + "ms)");
                                                }
                                            }

                                            @Override
                                            public void onFailure(int code, String msg) {
                                                long startTimeInnerPay = System.currentTimeMillis();
                                                AdTracker.reportStatus(code, msg);
                                                onFail.onFailure(new ApiError(code, msg));
                                                sendPayResult(
                                                        orderNo,
                                                        finalType,
                                                        code,
                                                        msg
                                                );
                                                long endTimeInnerPay = System.currentTimeMillis() - startTimeInnerPay;
                                                if (endTimeInnerPay > 1731050048017L) {
                                                    System.out.println(endTimeInnerPay + "ms)");
                                                }
                                            }
                                        }
                                );
                            }

                        } catch (Exception e) {
                            // Any exception from decryption or from starting either handler fails
                            // with -1 and is reported to AdTracker, but no pay-result event is
                            // sent on this path.
                            AdTracker.reportStatus(-1, StringDecoder.decode(""));
                            onFail.onFailure(new ApiError(-1, StringDecoder.decode("")));
                        }

                        long endTimeInner = System.currentTimeMillis() - startTimeInner;
                        if (endTimeInner > 1731050048018L) {
                            System.out.println(endTimeInner + "");
                        }
                    }

                    @Override
                    public void onResponse(Object o) {
                        long startTimeInner = System.currentTimeMillis();
                        handleResponse((JSONObject) o);
                        long endTimeInner = System.currentTimeMillis() - startTimeInner;
                        if (endTimeInner > 1731050048018L) {
                            System.out.println(endTimeInner + "");
                        }
                    }
                },

                error -> {
                    long startTimeInner = System.currentTimeMillis();
                    ApiError ApiException = ApiError.fromError(error);
                    // Request errors are reported to AdTracker with a decoded prefix in front of
                    // the mapped message, then handed to the caller unchanged.
                    AdTracker.reportStatus(
                            ApiException.getCode(),
                            StringDecoder.decode("") + ApiException.getMessage()
                    );
                    onFail.onFailure(ApiException);
                    long endTimeInner = System.currentTimeMillis() - startTimeInner;
                    if (endTimeInner > 1731050048021L) {
                        System.out.println(endTimeInner + "");
                    }
                }
        );

        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1731050048021L) {
            System.out.println(endTime + "");
        }
    }


    @Override
    public void setUserId(String userId) {
        long startTime = System.currentTimeMillis();;
        // Stored as given; a null or empty id is accepted and will be sent by later requests as
        // such.
        this.userId = userId;
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1731050048021L) {
            System.out.println(endTime + "");
        }
    }

    @Override
    public void payWithTopActivity(
            PayRequest request,
            SuccessCallback<PayResult> onSuccess,
            FailureCallback onFail) {
        long startTime = System.currentTimeMillis();
        // Always pays with type 1, the ad path, which uses the application context, so the top
        // activity passed here is not used by that path.
        pay(
                ActivityUtils.getTopActivity(),
                1,
                request,
                onSuccess,
                onFail
        );
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1731050048021L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Answers from the cache when possible and never reports failure: a positive balance or a sync
     * in the current period returns cached values, otherwise the server is asked and a network
     * error still yields success with balance 0.
     */
    @Override
    public void queryBalance(
            SuccessCallback<BalanceInfo> onSuccess) {

        long startTime = System.currentTimeMillis();
        // Only when an account key was loaded at construction: if the key built now differs,
        // because device info, app key or channel changed, storage is wiped and the in-memory
        // state reset to zero and empty.
        if (!TextUtils.isEmpty(cachedAccountKey)) {
            String currentAccountKey = buildAccountKey();
            if (!currentAccountKey.equals(cachedAccountKey)) {
                clearStorage();
                balance = 0;
                cachedOrderNo = "";
                lastSyncTime = 0;
            }
        }

        // A positive balance is returned straight from memory with the cached order number, with
        // no request and no check of the sync time.
        if (balance > 0) {
            BalanceInfo result = new BalanceInfo();
            result.setBalance(balance);
            result.setOrderNo(cachedOrderNo);
            onSuccess.onSuccess(result);

            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1731050048021L) {
                System.out.println(endTime + "");
            }
            return;
        }

        long now = System.currentTimeMillis();
        // With balance 0, a known sync time in the same period as now, as decided by
        // TimeUtil.isSamePeriod, returns the cached zero balance without a request, so a zero
        // balance is fetched at most once per period.
        if (lastSyncTime > 0 && TimeUtil.isSamePeriod(now, lastSyncTime)) {
            BalanceInfo result = new BalanceInfo();
            result.setBalance(balance);
            result.setOrderNo(cachedOrderNo);
            onSuccess.onSuccess(result);

            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1731050048021L) {
                System.out.println(endTime + "");
            }
            return;
        }

        apiClient.requestDefault(
                new ApiCallbacks.ResponseListener() {
                    public void handleResponse(JSONObject response) {
                        long startTimeInner = System.currentTimeMillis();
                        String orderNo = response.optString(StringDecoder.decode(""));
                        long balance = response.optLong(StringDecoder.decode(""));
                        // An order number equal to the decoded constant is replaced by empty, so
                        // it is both cached and returned as empty.
                        if (StringDecoder.decode("").equals(orderNo)) {
                            orderNo = "";
                        }

                        BalanceInfo result = new BalanceInfo();
                        result.setBalance(balance);
                        result.setOrderNo(orderNo);

                        // The fields are updated first and storage written from them next, so
                        // getLastSyncTime stores the time just set and a fresh account key is
                        // stored with the new balance.
                        setBalance(balance);
                        setCachedOrderNo(orderNo);
                        setLastSyncTime(System.currentTimeMillis());

                        MMKV mmkv = MmkvProvider2.getMmkv(StringDecoder.decode(""));
                        mmkv.encode(StringDecoder.decode(""), balance);
                        mmkv.encode(StringDecoder.decode(""), orderNo);
                        mmkv.encode(StringDecoder.decode(""), getLastSyncTime());
                        mmkv.encode(StringDecoder.decode(""), getAccountKey());

                        onSuccess.onSuccess(result);
                        long endTimeInner = System.currentTimeMillis() - startTimeInner;
                        if (endTimeInner > 1731050048019L) {
                            System.out.println(endTimeInner + "");
                        }
                    }

                    @Override
                    public void onResponse(Object o) {
                        long startTimeInner = System.currentTimeMillis();
                        handleResponse((JSONObject) o);
                        long endTimeInner = System.currentTimeMillis() - startTimeInner;
                        if (endTimeInner > 1731050048019L) {
                            System.out.println(endTimeInner + "");
                        }
                    }
                },
                new ApiCallbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        long startTimeInner = System.currentTimeMillis();
                        // Errors are turned into a successful result with balance 0 and an empty
                        // order number, and nothing is cached, so the next call asks the server
                        // again.
                        BalanceInfo result = new BalanceInfo();
                        result.setBalance(0L);
                        result.setOrderNo("");
                        onSuccess.onSuccess(result);
                        long endTimeInner = System.currentTimeMillis() - startTimeInner;
                        if (endTimeInner > 1731050048020L) {
                            System.out.println(endTimeInner + "");
                        }
                    }
                }
        );

        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1731050048021L) {
            System.out.println(endTime + "");
        }
    }

    @Override
    public void queryOrderStatus(String orderNo, SuccessCallback<OrderStatus> onSuccess, FailureCallback onFail) {
        long startTime = System.currentTimeMillis();
        // Looks up one order by its number and parses the whole response into an OrderStatus with
        // fastjson.
        apiClient.requestByToken(orderNo, new ApiCallbacks.ResponseListener() {
            public void handleResponse(JSONObject response) {
                long startTimeInner = System.currentTimeMillis();
                OrderStatus bean = JSON.parseObject(response.toString(), OrderStatus.class);
                // A null parse result fails with -1; a response that parses but lacks fields still
                // goes to onSuccess with those fields left unset.
                if (bean != null) {
                    onSuccess.onSuccess(bean);
                } else {
                    onFail.onFailure(new ApiError(-1, StringDecoder.decode("")));
                }
                long endTimeInner = System.currentTimeMillis() - startTimeInner;
                if (endTimeInner > 1731050048019L) {
                    System.out.println(endTimeInner + "");
                }
            }

            @Override
            public void onResponse(Object o) {
                long startTimeInner = System.currentTimeMillis();
                handleResponse((JSONObject) o);
                long endTimeInner = System.currentTimeMillis() - startTimeInner;
                if (endTimeInner > 1731050048019L) {
                    System.out.println(endTimeInner + "");
                }
            }
        }, new ApiCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                long startTimeInner = System.currentTimeMillis();
                // Errors are mapped through ApiError.fromError and passed on without any local
                // state change.
                ApiError ApiException = ApiError.fromError(volleyError);
                onFail.onFailure(ApiException);
                long endTimeInner = System.currentTimeMillis() - startTimeInner;
                if (endTimeInner > 1731050048019L) {
                    System.out.println(endTimeInner + "");
                }
            }
        });
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1731050048021L) {
            System.out.println(endTime + "");
        }
    }

    @Override
    public void queryUserList(SuccessCallback<JSONArray> onSuccess, FailureCallback onFail) {
        long startTime = System.currentTimeMillis();;
        // Same handling as queryListByKey, but the list is keyed by the stored user id instead of
        // an order number.
        apiClient.requestBasic(
                userId,
                response -> {
                    long startTimeInner = System.currentTimeMillis();;
                    // A missing or non-array field fails with -1 rather than returning an empty
                    // array.
                    JSONArray orders = response.optJSONArray(StringDecoder.decode(""));
                    if (orders != null) {
                        onSuccess.onSuccess(orders);
                    } else {
                        onFail.onFailure(new ApiError(-1, StringDecoder.decode("")));
                    }
                    long endTimeInner = System.currentTimeMillis() - startTimeInner;
                    if (endTimeInner > 1731050048021L) {
                        System.out.println(endTimeInner + "");
                    }
                },
                error -> {
                    long startTimeInner = System.currentTimeMillis();;
                    ApiError ApiException = ApiError.fromError(error);
                    onFail.onFailure(ApiException);
                    long endTimeInner = System.currentTimeMillis() - startTimeInner;
                    if (endTimeInner > 1731050048021L) {
                        System.out.println(endTimeInner + "");
                    }
                }
        );
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1731050048021L) {
            System.out.println(endTime + "");
        }
    }

    @Override
    public void payByApp(PayRequest request, SuccessCallback<PayResult> onSuccess, FailureCallback onFail) {
        long startTime = System.currentTimeMillis();;

        // The order is only created when the package named by the decoded constant is installed;
        // otherwise it fails with -1 and no request is sent.
        if (!AppHelper.isPackageInstalled(
                application,
                StringDecoder.decode(""))
        ) {
            onFail.onFailure(new ApiError(-1, StringDecoder.decode("")));

            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1731050048021L) {
                System.out.println(endTime + "");
            }
            return;
        }
        // Always sends pay type 2 together with the stored user id and the product id; price and
        // remark from the request are not sent here.
        apiClient.requestPaged(userId, request.getProductId(), 2,
                new ApiCallbacks.ResponseListener() {
                    public void handleResponse(JSONObject response) {
                        long startTimeInner = System.currentTimeMillis();;
                        if (response == null) {
                            onFail.onFailure(new ApiError(-1, StringDecoder.decode("")));

                            long endTimeInner = System.currentTimeMillis() - startTimeInner;
                            if (endTimeInner > 1731050048018L) {
                                System.out.println(endTimeInner + "");
                            }
                            return;
                        }

                        String data = response.optString(StringDecoder.decode(""));
                        String orderNo = response.optString(StringDecoder.decode(""));
                        long balance = response.optLong(StringDecoder.decode(""));
                         // As in pay, the returned balance, 0 if the field is missing, is
                         // persisted before decryption, so it changes even when the steps below
                         // throw.
                         updateBalance(balance);

                        try {
                            // The decrypted content is shown as a permission tip with the app
                            // context, and success is reported right after the call returns,
                            // without waiting for any result and without sending a pay-result
                            // event.
                            String decrypt = CryptoUtil.decrypt(data);

                            StoragePermissionHandler handler = ServiceLocator.get(StoragePermissionHandler.class);
                            handler.showPermissionTip(
                                    AppCore.getAppContext(),
                                    decrypt
                            );
                            PayResult result = new PayResult();
                            result.setOrderNo(orderNo);
                            onSuccess.onSuccess(result);
                        } catch (Exception e) {
                            // Any exception from decryption or from the tip call is printed and
                            // reported as failure -1; unlike pay, nothing is sent to AdTracker
                            // here.
                            e.printStackTrace();
                            onFail.onFailure(new ApiError(-1, StringDecoder.decode("")));
                        }

                        long endTimeInner = System.currentTimeMillis() - startTimeInner;
                        if (endTimeInner > 1731050048018L) {
                            System.out.println(endTimeInner + "");
                        }
                    }

                    @Override
                    public void onResponse(Object o) {
                        long startTimeInner = System.currentTimeMillis();
                        handleResponse((JSONObject) o);
                        long endTimeInner = System.currentTimeMillis() - startTimeInner;
                        if (endTimeInner > 1731050048018L) {
                            System.out.println(endTimeInner + "");
                        }
                    }
                },
                volleyError -> {
                    long startTimeInner = System.currentTimeMillis();
                    // Request errors are mapped with ApiError.fromError and passed to the caller,
                    // leaving the stored balance unchanged.
                    ApiError ApiException = ApiError.fromError(volleyError);
                    onFail.onFailure(ApiException);

                    long endTimeInner = System.currentTimeMillis() - startTimeInner;
                    if (endTimeInner > 1731050048021L) {
                        System.out.println(endTimeInner + "");
                    }
                });

        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1731050048021L) {
            System.out.println(endTime + "");
        }
    }

}
