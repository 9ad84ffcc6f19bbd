/*
 * Starts the GDT ad SDK with at most one start in progress at a time and passes the outcome to
 * every caller waiting on it. startAdSdk claims the initStarted flag, resolves the app id from the
 * config, sets privacy and collection options on GlobalSetting, then initialises and starts the
 * SDK. A caller that arrives while a start is under way gets an immediate success if the SDK is
 * already available, or is queued in pendingListeners. notifyPendingListeners clears the flag,
 * answers the current callback and then each queued one, so a later call can start again. On API
 * 23 and above, preparing an activity also requests any missing runtime permissions.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdSdkInitializer2 extends AdRequestParams {

    /**
     * Set by the caller that begins a start and cleared again in notifyPendingListeners, so no
     * second start runs until the first one's result is delivered.
     */
    private final AtomicBoolean initStarted = new AtomicBoolean(false);
    /**
     * Callbacks that arrived while a start was running, guarded by synchronizing on the set
     * itself; because it is a set, a callback registered twice is answered once.
     */
    private final Set<PrivacyCallback> pendingListeners = new HashSet<>();
    /**
     * Resolved in startAdSdk and null until a start has begun.
     */
    private String appId;

    /**
     * Used by the anonymous start listener to read the resolved app id.
     */
    public static String readAppId(AdSdkInitializer2 initializer) {
        return initializer.appId;
    }

    /**
     * Lets the anonymous start listener report its result through this instance's
     * notifyPendingListeners.
     */
    public static void deliverResult(AdSdkInitializer2 initializer, boolean success, String message,
            PrivacyCallback callback) {
        initializer.notifyPendingListeners(success, message, callback);
    }

    @Override
    public String getSdkName() {
        return StringDecoder.decode("");
    }

    @Override
    public String getAppIdKey() {
        return StringDecoder.decode("");
    }

    @Override
    public int getSdkVersion() {
        return 30902;
    }

    @Override
    public void setPrivacyAgreed(boolean accepted) {
        GlobalSetting.setAgreePrivacyStrategy(accepted);
        AdLogger.logVerbose(null, getAppIdKey() + StringDecoder.decode("") + accepted);
    }

    @Override
    public void startAdSdk(final Context context, AdConfig3 config, final PrivacyCallback callback) {
        // Only the caller that flips the flag from false to true performs the start; concurrent
        // and later callers take the else branch until the flag is reset.
        if (initStarted.compareAndSet(false, true)) {
            String appIdKey = StringDecoder.decode("");
            // The config's own value wins; the extra list is consulted only when that value is
            // empty, and then only its first entry is used.
            this.appId = config.muted();
            if (TextUtils.isEmpty(this.appId)) {
                List<String> appIds = config.getExtraList(appIdKey);
                if (appIds != null && appIds.size() > 0) {
                    this.appId = appIds.get(0);
                }
            }
            // Without an app id the start fails at once; notifyPendingListeners also clears
            // initStarted, so a later call can retry.
            if (TextUtils.isEmpty(appId)) {
                StringDecoder.decode("");
                AdLogger.logError(null, StringDecoder.decode(""));
                notifyPendingListeners(false, StringDecoder.decode(""), callback);
                return;
            }

            Map<String, Boolean> confOptimizeInfo = new HashMap<>();
            confOptimizeInfo.put(StringDecoder.decode(""), false);
            GlobalSetting.setConvOptimizeInfo(confOptimizeInfo);

            // 用于配置接受隐私数据的访问授权
            Map<String, Boolean> agreeReadPrivacyInfo = new HashMap<>();
            agreeReadPrivacyInfo.put(StringDecoder.decode(""), false);
            agreeReadPrivacyInfo.put(StringDecoder.decode(""), false);
            // Two more entries are added only when AppCore reports the service ready, and every
            // entry is set to false.
            if (AppCore.isServiceReady()) {
                agreeReadPrivacyInfo.put(StringDecoder.decode(""), false);
                agreeReadPrivacyInfo.put(StringDecoder.decode(""), false);
            }
            if (AppCore.isTestMode()) {
                AdLogger.logDebug(null, StringDecoder.decode("") + agreeReadPrivacyInfo.toString());
            }
            GlobalSetting.setAgreeReadPrivacyInfo(agreeReadPrivacyInfo);

            // 关闭应用安装状态收集
            GlobalSetting.setEnableCollectAppInstallStatus(false);

            MultiProcessFlag.setMultiProcess(true);

            // The SDK is initialised with the resolved app id before start is called, and start
            // reports back through the listener below.
            GDTAdSdk.initWithoutStart(context, appId);
            GDTAdSdk.start(new GDTAdSdk.OnStartListener() {

                @Override
                public void onStartSuccess() {
                    // myLooper is null on a thread without a looper, so that case counts as off
                    // the UI thread.
                    boolean inUiThread = Looper.getMainLooper() != null && Looper.getMainLooper().equals(Looper.myLooper());
                    String successMessage = getAppIdKey() + StringDecoder.decode("") + readAppId(AdSdkInitializer2.this) + StringDecoder.decode("") + inUiThread;
                    AdLogger.logDebug(null, successMessage);

                    // On the main thread the callbacks run inline; otherwise they are handed to
                    // TaskExecutor3.
                    Runnable r = () -> dispatchSuccess(callback);
                    if (inUiThread) {
                        r.run();
                    } else {
                        TaskExecutor3.execute(r);
                    }
                }

                @Override
                public void onStartFailed(Exception e) {
                    boolean inUiThread = Looper.getMainLooper() != null && Looper.getMainLooper().equals(Looper.myLooper());
                    String failureMessage = getAppIdKey() + StringDecoder.decode("") + readAppId(AdSdkInitializer2.this) + StringDecoder.decode("") + inUiThread;
                    AdLogger.logError(null, failureMessage);

                    Runnable r = () -> dispatchFailure(failureMessage, callback);
                    if (inUiThread) {
                        r.run();
                    } else {
                        TaskExecutor3.execute(r);
                    }
                }

                // notifyStarted runs before any callback is answered with success.
                private void dispatchSuccess(PrivacyCallback callback) {
                    notifyStarted();
                    deliverResult(AdSdkInitializer2.this, true, null, callback);
                }

                private void dispatchFailure(String message, PrivacyCallback callback) {
                    deliverResult(AdSdkInitializer2.this, false, message, callback);
                }
            });
        } else {
            // 初始化已开始：SDK 可用则直接回调，否则等待初始化结果
            if (callback != null) {
                // An already available SDK answers at once; otherwise the callback waits in
                // pendingListeners for the running start's result. A null callback is dropped.
                if (isSdkAvailable()) {
                    callback.onResult(true, null);
                    AdLogger.logInfo(null, StringDecoder.decode(""));
                } else {
                    synchronized (pendingListeners) {
                        pendingListeners.add(callback);
                    }
                    AdLogger.logInfo(null, StringDecoder.decode(""));
                }
            }
        }
    }

    /**
     * Logs and returns the current app id, which can be null before any start.
     */
    public String getAppId() {
        AdLogger.logDebug(null, getAppIdKey() + StringDecoder.decode("") + appId);
        return appId;
    }

    /**
     * Answers the caller's own callback first, then every queued callback with the same result,
     * and clears the queue afterwards. Queued callbacks run while the pendingListeners lock is
     * held.
     */
    private void notifyPendingListeners(boolean success, String message, PrivacyCallback currentCallback) {
        if (AppCore.isTestMode()) {
            boolean inUiThread = Looper.getMainLooper() != null && Looper.getMainLooper().equals(Looper.myLooper());
            String logMessage = getAppIdKey() + StringDecoder.decode("") + appId + StringDecoder.decode("") + inUiThread;
            AdLogger.logDebug(null, logMessage);
        }

        // 用于下一次的初始化请求
        initStarted.set(false);

        if (currentCallback != null) {
            currentCallback.onResult(success, message);
        }

        synchronized (pendingListeners) {
            if (pendingListeners.size() > 0) {
                for (PrivacyCallback callback : pendingListeners) {
                    callback.onResult(success, message);
                }
                pendingListeners.clear();
            }
        }
    }

    @Override
    public boolean isTargetStatus(int status) {
        return status == 6;
    }

    @Override
    public boolean isRetryStatus(int status) {
        // Status 6 counts both as the target and as retryable, while 12 is retryable only.
        return status == 6
                || status == 12;
    }

    @Override
    public void initSdk(Context context, AdConfig3 config) {
        AdLogger.logInfo(null, StringDecoder.decode(""));
        // With a null callback, the result reaches only callbacks queued by other startAdSdk
        // calls.
        startAdSdk(context, config, null);
    }

    @Override
    public void onActivityPrepared(Activity activity) {
        super.onActivityPrepared(activity);

        // checkSelfPermission and requestPermissions exist only from API 23, hence the version
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestMissingPermissions(activity);
        }
    }

    @TargetApi(23)
    private void requestMissingPermissions(Activity activity) {
        List<String> missingList = new ArrayList<>();
        if (activity.checkSelfPermission(StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED) {
            missingList.add(StringDecoder.decode(""));
        }
        if (activity.checkSelfPermission(StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED) {
            missingList.add(StringDecoder.decode(""));
        }

        if (activity.checkSelfPermission(StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED) {
            missingList.add(StringDecoder.decode(""));
        }

        // A request is made only when at least one of the three permissions is missing; 1024 is
        // the request code the activity's result callback receives.
        if (missingList.size() > 0) {
            String[] array = new String[missingList.size()];
            missingList.toArray(array);

            activity.requestPermissions(array, 1024);
        }
    }

    /**
     * Always returns null.
     */
    public String path() { return null; }
}
