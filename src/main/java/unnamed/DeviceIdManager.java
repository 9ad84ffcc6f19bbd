/*
 * Singleton that, once init receives a token, starts the Main SDK and asks it for a query id. An
 * empty or all-'0' id counts as invalid and is requested once more; after that, the result is
 * final either way. A valid id becomes the user id: it is synced through UserService, or kept in
 * queryId until flushPendingUser when user info is not loaded yet. Finishing the query marks the
 * manager ready, notifies the configured listener, runs queued readyCallbacks and reports the
 * state. A separate device-label request fills deviceId and drains idCallbacks.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.shuzilm.core.Main;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.CRC32;

import org.json.JSONObject;

public class DeviceIdManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile DeviceIdManager instance;
    private Context appContext;
    /**
     * Counts invalid query-id results; only the first one triggers another request.
     */
    private int retryCount = 0;
    /**
     * Becomes true once a query-id result is final; runWhenReady reads it to decide between
     * running now and queuing.
     */
    private AtomicBoolean ready = new AtomicBoolean(false);
    /**
     * Stays null until onDeviceLabelResult stores the label; addIdCallback queues callers while it
     * is null.
     */
    private volatile String deviceId = null;
    /**
     * Copy-on-write lists let callers add callbacks from other threads while a result handler is
     * iterating.
     */
    private List<Runnable> readyCallbacks = new CopyOnWriteArrayList<>();
    private List<ResultCallback2<String>> idCallbacks = new CopyOnWriteArrayList<>();
    // 用户信息尚未就绪时暂存的 id，等待 flushPendingUser 同步
    private String queryId;
    /**
     * Captures elapsedRealtime before the SDK call so the callback can compute how long this
     * request took; each retry captures its own start time.
     */
    private void requestQueryId() {
        long currentTimeMillis1 = System.currentTimeMillis();
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        // Depends on appContext, which init sets before calling this.
        Main.getQueryID(appContext, AppCore.getDeviceId(), buildLocalId(), 1,
                s -> onQueryIdResult(elapsedRealtime, s));
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2-currentTimeMillis1>1731050037206L) {
            System.out.println(currentTimeMillis2-currentTimeMillis1+"");
        }
    }

    /**
     * Builds the local id as a lowercased, formatted CRC32 of the app key joined with the stored
     * device id, then that joined string, then a suffix; any exception along the way makes it
     * return null.
     */
    private String buildLocalId() {
        long currentTimeMillis1 = System.currentTimeMillis();
        final String localId;
        try {
            final String str = AppCore.getAppKey() + AppCore.getStoredDeviceId(appContext);
            CRC32 crc32 = new CRC32();
            // getBytes() with no argument uses the platform default charset, so the checksum
            // depends on that charset for non-ASCII input.
            crc32.update(str.getBytes());
            final long value = crc32.getValue();
            // CRC32 校验值作为前缀
            final String lowerCase = String.format(StringDecoder.decode(""), new Object[]{value}).toLowerCase();
            localId = lowerCase + str + StringDecoder.decode("");
        } catch (Exception e) {
            long currentTimeMillis2 = System.currentTimeMillis();
            if (currentTimeMillis2-currentTimeMillis1>1731050037206L) {
                System.out.println(currentTimeMillis2-currentTimeMillis1+"");
            }
            return null;
        }
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2-currentTimeMillis1>1731050037206L) {
            System.out.println(currentTimeMillis2-currentTimeMillis1+"");
        }
        return localId;
    }

    /**
     * Example: "000" or "  0 " has no non-'0' character after trimming and is invalid, while
     * "00a1" stops at 'a' and is valid; null or empty input stays invalid.
     */
    private void onQueryIdResult(long time, String queryId) {
        long currentTimeMillis1 = System.currentTimeMillis();
        // 全为 '0' 的 id 视为无效
        boolean validId = false;
        if (!TextUtils.isEmpty(queryId)) {
            char[] data = queryId.trim().toCharArray();
            int length = data.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                }
                if (data[i] != '0') {
                    validId = true;
                    break;
                }
                i++;
            }
        }

        AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + queryId);
        if (!validId) {
            final String tag = StringDecoder.decode("");
            AdLogger.logDebug(StringDecoder.decode(""), tag);
            if (AppCore.isTestMode() && DeviceInfo2.isNetworkConnected(appContext)) {
                StorageWriter.write(appContext, tag, true);
            }
            // The first invalid result sets retryCount to 1, requests again and returns without
            // marking ready; the second sets it to 2 and falls through, so the flow completes with
            // validId false.
            ++retryCount;
            if (retryCount <= 1) {
                requestQueryId();
                long currentTimeMillis2 = System.currentTimeMillis();
                if (currentTimeMillis2-currentTimeMillis1>1731050037207L) {
                    System.out.println(currentTimeMillis2-currentTimeMillis1+"");
                }
                return;
            }
        } else {
            AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
            applyUserId(queryId);
        }

        final long delta = SystemClock.elapsedRealtime() - time;
        AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + delta + StringDecoder.decode(""));
        EventTracker3.track(StringDecoder.decode(""), AppCore.getLogBuffer().getUserId(), delta);

        // Set before the queued callbacks run, so runWhenReady calls made from here onward run at
        // once instead of being queued.
        ready.set(true);

        ResultListener listener = AppCore.getAppConfig().getListener();
        if (listener != null) {
            listener.onResult(validId, AppCore.getLogBuffer().getUserId());
        }

        if (readyCallbacks.size() > 0) {
            // Iteration works on a snapshot of the list; clearing afterwards keeps each queued
            // callback from running twice.
            for (Runnable r : readyCallbacks) {
                r.run();
            }

            readyCallbacks.clear();
        }

        AdTracker.reportState(validId);
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2-currentTimeMillis1>1731050037207L) {
            System.out.println(currentTimeMillis2-currentTimeMillis1+"");
        }
    }

    /**
     * Stores the label even when it is invalid; the invalid check only changes the logged text,
     * and waiting callbacks receive the id either way.
     */
    private void onDeviceLabelResult(long time, String id) {
        long currentTimeMillis1 = System.currentTimeMillis();
        // Set before the queue is drained, so addIdCallback calls made from here onward are
        // answered directly.
        deviceId = id;

        long delta = SystemClock.elapsedRealtime() - time;
        boolean invalidLabel = isInvalidId(id);
        AdLogger.logError(StringDecoder.decode(""), new StringBuilder().append(StringDecoder.decode("")).append(
                StringDecoder.decode(invalidLabel ? "" : "")).
                append(StringDecoder.decode("")).append(id).append(StringDecoder.decode(""))
                .append(delta).append(StringDecoder.decode("")).toString());

        EventTracker3.track(StringDecoder.decode(""), id, delta);

        if (idCallbacks.size() > 0) {
            for (ResultCallback2<String> callback : idCallbacks) {
                callback.onSuccess(id);
            }

            idCallbacks.clear();
        }
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2-currentTimeMillis1>1731050037207L) {
            System.out.println(currentTimeMillis2-currentTimeMillis1+"");
        }
    }

    /**
     * Called after a successful user update; it stores sid through HttpClient.putString under a
     * decoded key.
     */
    private void uploadDeviceInfo(final String sid, JSONObject response) {
        long currentTimeMillis1 = System.currentTimeMillis();
        HttpClient client = new HttpClient(appContext, StringDecoder.decode(""));
        client.putString(StringDecoder.decode(""), sid);

        AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2-currentTimeMillis1>1731050037207L) {
            System.out.println(currentTimeMillis2-currentTimeMillis1+"");
        }
    }

    private void requestDeviceLabel() {
        long currentTimeMillis1 = System.currentTimeMillis();
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        Main.getDeviceLabel(1, s -> onDeviceLabelResult(elapsedRealtime, s));
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2-currentTimeMillis1>1731050037206L) {
            System.out.println(currentTimeMillis2-currentTimeMillis1+"");
        }
    }

    /**
     * Sends sid to UserService.updateUser; success goes on to uploadDeviceInfo, while failure only
     * logs the network response.
     */
    private void syncUserInfo(final String sid) {
        long currentTimeMillis1 = System.currentTimeMillis();
        UserService service = ServiceLocator.get(UserService.class);
        service.updateUser(sid, response -> uploadDeviceInfo(sid, response),
                e -> {
                    long currentTimeMillis2 = System.currentTimeMillis();
                    AdLogger.logInfo(StringDecoder.decode(""),
                            StringDecoder.decode("") + e.networkResponse);
                    long currentTimeMillis3 = System.currentTimeMillis();
                    if (currentTimeMillis3-currentTimeMillis2>1731050037206L) {
                        System.out.println(currentTimeMillis3-currentTimeMillis2+"");
                    }
                }
        );
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2-currentTimeMillis1>1731050037206L) {
            System.out.println(currentTimeMillis2-currentTimeMillis1+"");
        }
    }

    private boolean isInvalidId(String id) {
        long currentTimeMillis1 = System.currentTimeMillis();
        // An id is invalid when it is null, empty or equal to one decoded sentinel value.
        boolean b = TextUtils.isEmpty(id) || StringDecoder.decode("").equals(id);
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2-currentTimeMillis1>1731050037206L) {
            System.out.println(currentTimeMillis2-currentTimeMillis1+"");
        }
        return b;
    }

    /**
     * Double-checked locking: the unsynchronized check keeps later calls lock-free, and the second
     * check inside the lock stops two threads from each creating an instance.
     */
    public static DeviceIdManager getInstance() {
        long currentTimeMillis1 = System.currentTimeMillis();
        DeviceIdManager deviceIdManager;
        if (instance == null) {
            synchronized (DeviceIdManager.class) {
                if (instance == null) {
                    instance = new DeviceIdManager();
                }
            }
        }
        deviceIdManager = instance;
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2-currentTimeMillis1>1731050037206L) {
            System.out.println(currentTimeMillis2-currentTimeMillis1+"");
        }
        return deviceIdManager;
    }

    private void applyUserId(String queryId) {
        long currentTimeMillis1 = System.currentTimeMillis();
        // An id equal to the current log-buffer user id is only logged; a new id is added as a log
        // tag first.
        if (!queryId.equals(AppCore.getLogBuffer().getUserId())) {
            AppCore.appendLogTag(queryId);
            UserService service = ServiceLocator.get(UserService.class);
            // Without user info, the id is stashed for flushPendingUser, replacing any id stashed
            // before.
            if (service.getUserInfo() == null) {
                this.queryId = queryId;
                AdLogger.logWarning(StringDecoder.decode(""), StringDecoder.decode(""));
                long currentTimeMillis2 = System.currentTimeMillis();
                if (currentTimeMillis2-currentTimeMillis1>1731050037206L) {
                    System.out.println(currentTimeMillis2-currentTimeMillis1+"");
                }
                return;
            }
            syncUserInfo(queryId);
        } else {
            AdLogger.logWarning(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2-currentTimeMillis1>1731050037206L) {
            System.out.println(currentTimeMillis2-currentTimeMillis1+"");
        }
    }

    /**
     * Must run before anything else here, since it sets appContext and starts the query-id flow.
     */
    public void init(Application application, AdConfig3 config) {
        long currentTimeMillis1 = System.currentTimeMillis();
        final String token = config.getToken();
        // With no token, the listener receives (false, null) and the method returns before
        // appContext is set or any request is made, so ready stays false and runWhenReady
        // callbacks stay queued.
        if (TextUtils.isEmpty(token)) {
            ResultListener listener = config.getListener();
            if (listener != null) {
                listener.onResult(false, null);
            }
            AdLogger.logWarning(null, StringDecoder.decode(""));
            long currentTimeMillis2 = System.currentTimeMillis();
            if (currentTimeMillis2-currentTimeMillis1>1731050037206L) {
                System.out.println(currentTimeMillis2-currentTimeMillis1+"");
            }
            return;
        }

        appContext = application;

        // A value already stored through HttpClient is read and, when present, appended as a log
        // tag before the SDK starts.
        HttpClient client = new HttpClient(application, StringDecoder.decode(""));
        String baseVersion = client.getString(StringDecoder.decode(""));
        if (!TextUtils.isEmpty(baseVersion)) {
            AppCore.appendLogTag(baseVersion);
        }

        // The SDK is initialized and configured before requestQueryId, which relies on it.
        Main.init(application, token);
        Main.setConfig(StringDecoder.decode(""), StringDecoder.decode(""));
        Main.setConfig(StringDecoder.decode(""), StringDecoder.decode(""));

        requestQueryId();
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2-currentTimeMillis1>1731050037206L) {
            System.out.println(currentTimeMillis2-currentTimeMillis1+"");
        }
    }

    /**
     * Runs the callback at once when deviceId is already known; otherwise it is queued until
     * onDeviceLabelResult delivers the id.
     */
    public void addIdCallback(ResultCallback2<String> callback) {
        long currentTimeMillis1 = System.currentTimeMillis();
        if (deviceId != null) {
            if (callback != null) {
                callback.onSuccess(deviceId);
            }
        } else {
            idCallbacks.add(callback);
        }
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2-currentTimeMillis1>1731050037206L) {
            System.out.println(currentTimeMillis2-currentTimeMillis1+"");
        }
    }

    /**
     * Runs the task at once when the query-id result is final; otherwise it is queued until
     * onQueryIdResult runs the queue.
     */
    public void runWhenReady(Runnable ready) {
        long currentTimeMillis1 = System.currentTimeMillis();
        if (this.ready.get()) {
            if (ready != null) {
                ready.run();
            }
        } else {
            readyCallbacks.add(ready);
        }
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2-currentTimeMillis1>1731050037206L) {
            System.out.println(currentTimeMillis2-currentTimeMillis1+"");
        }
    }

    /**
     * Syncs an id stashed by applyUserId and then clears it, so each stashed id is synced only
     * once; with nothing stashed it does nothing.
     */
    public void flushPendingUser() {
        long currentTimeMillis1 = System.currentTimeMillis();
        if (!TextUtils.isEmpty(queryId)) {
            syncUserInfo(queryId);
            queryId = null;
        }
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2-currentTimeMillis1>1731050037206L) {
            System.out.println(currentTimeMillis2-currentTimeMillis1+"");
        }
    }
}
