/*
 * Obtains the device OAID, caches it in store, hands it to AppCore and reports the first outcome
 * as a stats event. getOaid picks among three paths: a stored id is reused at once, a limited flag
 * stops fetching, otherwise one request runs with startTime marking it in flight. requestOaid uses
 * OaidSdkHelper when the app config carries an OAID config and MiitHelper otherwise; foreground
 * results go through sendReport and saveOaid, while the background check started by loadIfNeeded
 * only refreshes the cached id. The reported and limited flags are read from store on
 * construction.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.talratra.guang.base.utils.MiitHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class OaidManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance;
     * the context of later calls is ignored.
     */
    private static volatile OaidManager instance;
    private HttpClient store;
    private boolean started = false;
    private String oaid;
    private boolean reported;
    private boolean limited;
    /**
     * Elapsed-realtime start of the in-flight foreground request, or -1 when none; static, so
     * shared by all instances.
     */
    public static long startTime = -1;

    public OaidManager(Context context) {
        store = new HttpClient(context, StringDecoder.decode(""));
        oaid = store.getString(StringDecoder.decode(""));
        reported = store.getBoolean(StringDecoder.decode(""), false);
        limited = store.getBoolean(StringDecoder.decode(""), false);
    }

    public static OaidManager getInstance(Context context) {
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager(context);
                }
            }
        }
        return instance;
    }


    public void getOaid(Context context, Runnable runnable) {
        // A cached id is used at once: the callback runs, state becomes 3, then a single
        // background check may refresh the cache for later calls.
        if (!TextUtils.isEmpty(oaid)) {
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("")+oaid);
            saveOaid(oaid, runnable);
            loadIfNeeded(context);
            return;
        }
        // Once limited, the id is not fetched in the foreground; state 4 is set and runnable is
        // not run.
        if (limited) {
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            AdSdkHelper.getInstance().updateOaidState(4);
            loadIfNeeded(context);
            return;
        }
        // A request already in flight makes this call return without running runnable; sendReport
        // resets startTime to -1 when a result or error arrives.
        if (startTime != -1) {return;}
        startTime = SystemClock.elapsedRealtime();
        requestOaid(context,false, runnable);
    }

    private boolean isDisabled() {
        return false;
    }

    private void loadIfNeeded(Context context) {
        if (started) return;
        started = true;
        requestOaid(context, true, null);
    }
    // isCheck: background refresh, the result is only stored and not reported
    private void requestOaid(Context context, boolean isCheck, Runnable oaidCallback) {
        AdConfig3 config = AppCore.getAppConfig();
        // Without an OAID config, MiitHelper is used, but first the manufacturer check skips
        // fetching for manufacturers matching either decoded name, compared case-insensitively.
        if (isDisabled() || config == null || TextUtils.isEmpty(config.getOaidConfig())) {
            String manufacture = Build.MANUFACTURER;
            String mf = manufacture == null ? StringDecoder.decode("") : manufacture.trim();
            if (StringDecoder.decode("").equalsIgnoreCase(mf) || StringDecoder.decode("").equalsIgnoreCase(mf)) {
                // Only a foreground request reports, with code 1008611; a background check just
                // returns.
                if (!isCheck) {
                    sendReport(context, 1008611, "");
                    AdSdkHelper.getInstance().updateOaidState(4);
                }
                return;
            }
            MiitHelper helper = new MiitHelper(new MiitHelper.Callback() {
                @Override
                public void onOaid(@NonNull String idSupplier) {
                    // Background checks only refresh AppCore, the oaid field and store; foreground
                    // results report 200 and then run saveOaid with the caller's runnable.
                    if (isCheck) {
                        AppCore.setOaid(idSupplier);
                        setOaid(OaidManager.this, idSupplier);
                        getStore(OaidManager.this).putString(StringDecoder.decode(""), idSupplier);
                    } else {
                        reportOaidResult(OaidManager.this, context, 200, idSupplier);
                        notifyOaid(OaidManager.this, idSupplier, oaidCallback);
                    }
                }
                @Override
                public void onError(int miitErrCode) {
                    // Errors in a background check are dropped; in the foreground the error code
                    // is reported and state 4 set, without running the callback.
                    if (!isCheck) {
                        reportOaidResult(OaidManager.this, context, miitErrCode, "");
                        AdSdkHelper.getInstance().updateOaidState(4);
                    }
                }
            });
            helper.fetchOaid(context);
        } else {
            OaidSdkHelper helper = new OaidSdkHelper(new OaidSdkHelper.Callback() {
                @Override
                public void onOaid(@NonNull String oaid) {
                    if (isCheck) {
                        AppCore.setOaid(oaid);
                        setOaid(OaidManager.this, oaid);
                        getStore(OaidManager.this).putString(StringDecoder.decode(""), oaid);
                    } else {
                        reportOaidResult(OaidManager.this, context, 200, oaid);
                        notifyOaid(OaidManager.this, oaid, oaidCallback);
                    }
                }
                @Override
                public void onError(int retCode) {
                    if (!isCheck) {
                        reportOaidResult(OaidManager.this, context, retCode, "");
                        AdSdkHelper.getInstance().updateOaidState(4);
                    }
                }
            });
            helper.fetchOaid(context, config.getOaidConfig());
        }
    }
    private void sendReport(Context context, int retCode, String oaid) {
        // Elapsed time since getOaid set startTime, e.g. started at 1000 ms and answered at 1350
        // ms gives 350.
        long time = SystemClock.elapsedRealtime() - startTime;
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("")+time+StringDecoder.decode("")+retCode+StringDecoder.decode("")+oaid);
        // Cleared before the reported check so a new getOaid can start even after the event was
        // sent earlier.
        startTime = -1;
        // The stats event is sent at most once, as reported is also written to store below.
        if (reported) return;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(""), time);
            jsonObject.put(StringDecoder.decode(""), retCode == 200);
            // Failures carry a description chosen by code, with unknown codes taking the default;
            // success carries the id instead.
            if (retCode != 200)  {
                String desc;
                switch (retCode) {
                    case 1008611:
                        desc = StringDecoder.decode("");
                        break;
                    case 1008612:
                        desc = StringDecoder.decode("");
                        break;
                    case 1008613:
                        desc = StringDecoder.decode("");
                        break;
                    case 1008615:
                        desc = StringDecoder.decode("");
                        break;
                    case 500:
                        desc = StringDecoder.decode("");
                        break;
                    default:
                        desc = StringDecoder.decode("");
                        break;
                }
                jsonObject.put(StringDecoder.decode(""), desc);
            } else {
                jsonObject.put(StringDecoder.decode(""), oaid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatsReporter2.getInstance().dispatchEvent(StringDecoder.decode(""), jsonObject);
        store.putBoolean(StringDecoder.decode(""), true);
        reported = true;
        // Only code 500 while the network is connected sets limited, and only on the first report,
        // since later calls return above.
        if (retCode == 500 && DeviceInfo2.isNetworkConnected(context)) {
            limited = true;
            store.putBoolean(StringDecoder.decode(""), true);
        }
    }

    /**
     * Runs the callback after AppCore.setOaid but before the id is written to store and the state
     * set to 3.
     */
    private void saveOaid(String idSupplier, Runnable oaidCallback) {
        AppCore.setOaid(idSupplier);
        if (oaidCallback != null) { oaidCallback.run(); }
        store.putString(StringDecoder.decode(""), idSupplier);
        AdSdkHelper.getInstance().updateOaidState(3);
    }

    public static String setOaid(OaidManager oaidManager, String oaid) {
        oaidManager.oaid = oaid;
        return oaid;
    }

    public static HttpClient getStore(OaidManager oaidManager) {
        return oaidManager.store;
    }

    public static void notifyOaid(OaidManager oaidManager, String oaid, Runnable oaidCallback) {
        oaidManager.saveOaid(oaid, oaidCallback);
    }

    public static void reportOaidResult(OaidManager oaidManager, Context context, int retCode, String oaid) {
        oaidManager.sendReport(context, retCode, oaid);
    }
}
