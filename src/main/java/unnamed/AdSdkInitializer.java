/*
 * Wraps the TTAdSdk ad library as an AdRequestParams implementation: it starts the library once,
 * reports the outcome to callers, updates its personalization setting and asks for runtime
 * permissions when an Activity becomes available. startAdSdk claims the initStarted flag, resolves
 * an app id from the config, then calls TTAdSdk.init and TTAdSdk.start. Both the start result and
 * an early failure pass through notifyPendingCallbacks, which clears the flag and answers the
 * direct callback plus any callbacks queued by concurrent calls. AdSdkController answers the
 * library's device-data questions, returning false for every permission query it overrides while
 * still supplying IMEI, OAID and a stored device id.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdSdkInitializer extends AdRequestParams {
    // Callbacks waiting for an initialization that is already running
    private final Set<PrivacyCallback> pendingCallbacks = new HashSet<>();
    /**
     * Set by compareAndSet in startAdSdk and cleared in notifyPendingCallbacks, so it is true only
     * between claiming initialization and reporting its result.
     */
    private final AtomicBoolean initStarted = new AtomicBoolean(false);

    /**
     * Static entry point used by the anonymous TTAdSdk.Callback in startAdSdk to deliver the start
     * result through notifyPendingCallbacks.
     */
    public static void dispatchResult(AdSdkInitializer initializer, boolean success, String error, PrivacyCallback callback) {
        long start = System.currentTimeMillis();
        initializer.notifyPendingCallbacks(success, error, callback);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1731050038175L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Produces a JSON array holding one object with two entries, where the second value depends on
     * allowPersonalization; setPrivacyAgreed sends the resulting text to the library.
     */
    private String buildConfigJson(boolean allowPersonalization) {
        long start = System.currentTimeMillis();
        JSONArray array = new JSONArray();
        try {
            JSONObject obj = new JSONObject();
            obj.put(StringDecoder.decode(""), StringDecoder.decode(""));
            obj.put(StringDecoder.decode(""), allowPersonalization ? StringDecoder.decode("") : StringDecoder.decode(""));
            array.put(obj);
        } catch (Exception e) {
            // The object is appended only after both puts succeed, so an exception here leaves the
            // array empty and the method returns "[]".
            e.printStackTrace();
        }
        String result = array.toString();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1731050038175L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Callers must be on API 23 or higher because checkSelfPermission and requestPermissions only
     * exist from that level; onActivityPrepared checks this before calling.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestMissingPermissions(Activity activity) {
        long start = System.currentTimeMillis();
        List<String> missing = new ArrayList<>();
        // A result other than 0 (PackageManager.PERMISSION_GRANTED) means the permission is not
        // granted yet, so it is added to the request list.
        if (activity.checkSelfPermission(StringDecoder.decode("")) != 0) {
            missing.add(StringDecoder.decode(""));
        }
        if (activity.checkSelfPermission(StringDecoder.decode("")) != 0) {
            missing.add(StringDecoder.decode(""));
        }
        if (activity.checkSelfPermission(StringDecoder.decode("")) != 0) {
            missing.add(StringDecoder.decode(""));
        }
        if (activity.checkSelfPermission(StringDecoder.decode("")) != 0) {
            missing.add(StringDecoder.decode(""));
        }
        // The permission dialog is requested only when at least one of the four checks failed;
        // with all granted nothing is shown.
        if (missing.size() > 0) {
            String[] permissions = new String[missing.size()];
            missing.toArray(permissions);
            // 1025 is the request code Android passes back with the user's answer in the
            // Activity's onRequestPermissionsResult.
            activity.requestPermissions(permissions, 1025);
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1731050038175L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Reports one initialization outcome to everyone waiting: the direct callback first, then each
     * queued callback, after which the queue is emptied.
     */
    private void notifyPendingCallbacks(boolean success, String error, PrivacyCallback callback) {
        long start = System.currentTimeMillis();
        // The flag is cleared before callbacks run, so a startAdSdk call made after this point
        // claims the flag again and runs a new initialization.
        initStarted.set(false);

        if (callback != null) {
            callback.onResult(success, error);
        }

        // The queue is read under the same lock that startAdSdk uses to add to it. Because it is a
        // HashSet, a callback queued twice by equal instances is answered only once.
        synchronized (pendingCallbacks) {
            if (pendingCallbacks.size() > 0) {
                for (PrivacyCallback pending : pendingCallbacks) {
                    pending.onResult(success, error);
                }
                pendingCallbacks.clear();
            }
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1731050038175L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public boolean isRetryStatus(int adType) {
        long start = System.currentTimeMillis();
        // True only for types 2, 4, 6, 8 and 12; for example 4 gives true and 5 gives false.
        boolean result = adType == 2 || adType == 4 || adType == 6 || adType == 8 || adType == 12;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1731050038175L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Starts the library with no callback, so the outcome is only logged and passed to any
     * callbacks already queued.
     */
    @Override
    public void initSdk(Context context, AdConfig3 config) {
        long start = System.currentTimeMillis();
        AdLogger.logInfo(null, StringDecoder.decode(""));
        startAdSdk(context, config, null);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1731050038175L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public boolean isTargetStatus(int adType) {
        long start = System.currentTimeMillis();
        // True only for types 2 and 5; type 4 returns false here even though isRetryStatus accepts
        // it.
        boolean result = adType == 2 || adType == 5;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1731050038175L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    @Override
    public void onActivityPrepared(Activity activity) {
        long start = System.currentTimeMillis();
        super.onActivityPrepared(activity);
        // permissionPending is inherited state. The request runs only when it is set and the
        // device is on API 23 or higher.
        if (permissionPending && Build.VERSION.SDK_INT >= 23) {
            requestMissingPermissions(activity);
        }
        // Cleared whether or not a request was made, so later Activities do not trigger the
        // permission dialog again until the flag is set anew.
        permissionPending = false;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1731050038175L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public boolean isEnabled() {
        long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1731050038175L) {
            System.out.println(elapsed + "");
        }
        return true;
    }

    @Override
    public String getAppIdKey() {
        long start = System.currentTimeMillis();
        String result = StringDecoder.decode("");
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1731050038175L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * A callback passed here receives exactly one answer. It is answered immediately when
     * initialization is already claimed and the SDK is available, queued when initialization is
     * claimed but the SDK is not yet available, and otherwise answered through
     * notifyPendingCallbacks after this call's own attempt.
     */
    @Override
    public void startAdSdk(final Context context, AdConfig3 config, final PrivacyCallback callback) {
        long start = System.currentTimeMillis();

        // Only the caller that switches the flag from false to true performs initialization;
        // concurrent callers fall into this branch.
        if (!initStarted.compareAndSet(false, true)) {
            // Initialization already running or done: answer now or queue the callback
            if (callback != null) {
                if (isSdkAvailable()) {
                    callback.onResult(true, null);
                    AdLogger.logInfo(null, StringDecoder.decode(""));
                } else {
                    // Queued callbacks are answered when the running attempt calls
                    // notifyPendingCallbacks, with the same success flag and error.
                    synchronized (pendingCallbacks) {
                        pendingCallbacks.add(callback);
                    }
                    AdLogger.logInfo(null, StringDecoder.decode(""));
                }
            }
        } else {
            AdLogger.logInfo(null, StringDecoder.decode(""));
            String authority = StringDecoder.decode("");
            // The app id comes from the config's main title. When that is empty, the first entry
            // of the extra list under the decoded key is used instead.
            String appName = config.getMainTitle();
            if (TextUtils.isEmpty(appName)) {
                List<String> list = config.getExtraList(authority);
                if (list != null && list.size() > 0) {
                    appName = list.get(0);
                }
            }
            // With no app id the attempt fails at once, and notifyPendingCallbacks releases the
            // flag so a later call can retry.
            if (TextUtils.isEmpty(appName)) {
                StringDecoder.decode("");
                AdLogger.logError(null, StringDecoder.decode(""));
                notifyPendingCallbacks(false, StringDecoder.decode(""), callback);
            } else {
                // The app id is the value resolved above, while the app name comes from
                // getPrefixText. Debug mode follows AppCore.isDebug().
                TTAdConfig.Builder builder = new TTAdConfig.Builder().appId(appName).appName(config.getPrefixText()).titleBarTheme(1).allowShowNotify(true).debug(AppCore.isDebug()).directDownloadNetworkType(new int[]{4, 3, 5, 2}).supportMultiProcess(true);
                // The controller governs which device identifiers and capabilities the library may
                // use; it must be set before build() so it is part of the config passed to init.
                builder.customController(new AdSdkController(context));
                TTAdSdk.init(context, builder.build());
                // init only configures the library. The outcome arrives asynchronously in one of
                // these two methods, and each ends in dispatchResult so waiting callers are
                // released.
                TTAdSdk.start(new TTAdSdk.Callback() {
                    @Override
                    public void success() {
                        long callbackStart = System.currentTimeMillis();
                        // notifyStarted runs before any callback is answered, so code reacting to
                        // success sees the initializer already marked as started.
                        AdSdkInitializer.this.notifyStarted();
                        AdLogger.logInfo(null, StringDecoder.decode(""));
                        AdSdkInitializer.dispatchResult(AdSdkInitializer.this, true, null, callback);
                        long callbackElapsed = System.currentTimeMillis() - callbackStart;
                        if (callbackElapsed > 1731050038174L) {
                            System.out.println(callbackElapsed + "");
                        }
                    }

                    @Override
                    public void fail(int code, String message) {
                        long callbackStart = System.currentTimeMillis();
                        // The failure code and library message are formatted with a fixed locale
                        // into one string, which is then both logged and passed on as the error.
                        String fullMessage = String.format(Locale.CHINA, StringDecoder.decode(""), new Object[]{code, message});
                        AdLogger.logError(null, fullMessage);
                        AdSdkInitializer.dispatchResult(AdSdkInitializer.this, false, fullMessage, callback);
                        long callbackElapsed = System.currentTimeMillis() - callbackStart;
                        if (callbackElapsed > 1731050038174L) {
                            System.out.println(callbackElapsed + "");
                        }
                    }
                });
            }
        }

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1731050038175L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Rebuilds the personalization JSON and pushes it to the already initialized library through
     * updateAdConfig, then logs the app id key together with the chosen flag.
     */
    @Override
    public void setPrivacyAgreed(boolean allowPersonalization) {
        long start = System.currentTimeMillis();
        String configJson = buildConfigJson(allowPersonalization);
        TTAdSdk.updateAdConfig((new TTAdConfig.Builder()).data(configJson).build());
        AdLogger.logDebug(null, this.getAppIdKey() + StringDecoder.decode("") + allowPersonalization);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1731050038175L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Answers the library's questions about which device data it may collect. Its constructor is
     * private, so only this outer class creates it, in startAdSdk.
     */
    public static final class AdSdkController extends TTCustomController {
        private Context appContext;

        private AdSdkController(Context context) {
            // Storing the application context means the controller never keeps a reference to an
            // Activity passed as context.
            this.appContext = context.getApplicationContext();
        }

        @Override
        public boolean isCanUseLocation() {
            long start = System.currentTimeMillis();
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1731050038174L) {
                System.out.println(elapsed + "");
            }
            return false;
        }

        @Override
        public boolean isCanUsePhoneState() {
            long start = System.currentTimeMillis();
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1731050038174L) {
                System.out.println(elapsed + "");
            }
            return false;
        }

        @Override
        public String getDevImei() {
            long start = System.currentTimeMillis();

            // The IMEI is still supplied from DeviceInfo2 even though isCanUsePhoneState returns
            // false.
            String imei = DeviceInfo2.getImei(this.appContext);
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1731050038174L) {
                System.out.println(elapsed + "");
            }
            return imei;
        }

        /**
         * Returns false, like every boolean query in this controller.
         */
        @Override
        public boolean alist() {
            long start = System.currentTimeMillis();
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1731050038174L) {
                System.out.println(elapsed + "");
            }
            return false;
        }

        /**
         * The OAID is read from AppCore on each call rather than cached in the controller.
         */
        @Override
        public String getDevOaid() {
            long start = System.currentTimeMillis();
            String oaid = AppCore.getOaid();
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1731050038174L) {
                System.out.println(elapsed + "");
            }
            return oaid;
        }

        @Override
        public boolean isCanUseAndroidId() {
            long start = System.currentTimeMillis();
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1731050038174L) {
                System.out.println(elapsed + "");
            }
            return false;
        }

        /**
         * Returns the device id stored by AppCore, read through AppCore's global context rather
         * than appContext.
         */
        @Override
        public String getAndroidId() {
            long start = System.currentTimeMillis();
            String deviceId = AppCore.getStoredDeviceId(AppCore.getAppContext());
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1731050038174L) {
                System.out.println(elapsed + "");
            }
            return deviceId;
        }
    }
}
