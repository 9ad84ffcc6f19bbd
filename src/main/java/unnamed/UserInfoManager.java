/*
 * Keeps the current user's profile in memory, loads it through UserApiClient and stores it, its
 * ctime and timestamps in MMKV. fetchUserInfo is the main entry point. It returns a loaded user at
 * once. Otherwise it queues the caller's callbacks and either applies a cached copy saved under 30
 * minutes ago or queries the server; callers arriving while callbacks are queued just join the
 * queue. applyUserInfo and onUserInfoError settle the queue, clear it and tell the registered
 * UserInfoListeners. The login paths parse and save the user directly, and retryPendingRefresh
 * later replaces a cached user with server data.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.base.beans.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class UserInfoManager {
    /**
     * Keys for MMKV: mmkvId selects the store passed to MmkvProvider2.getMmkv, and the other four
     * name entries inside it.
     */
    private static final String mmkvId = StringDecoder.decode("");
    private static final String ctimeKey = StringDecoder.decode("");
    private static final String currentTimeStampKey = StringDecoder.decode("");
    private static final String userInfoKey = StringDecoder.decode("");
    private static final String lastSaveTimeKey = StringDecoder.decode("");

    /**
     * Null means no user is loaded, and most public methods branch on that.
     */
    private UserInfo userInfo;
    private boolean bindWeixinFlag;
    private boolean bindAliFlag;
    private final UserApiClient userApi;
    private long ctime;
    private long currentTimeStamp;
    /**
     * A non-empty queue means a fetch is in flight. Copy-on-write lists let the notify loops
     * iterate a snapshot while other calls add entries.
     */
    private final List<ApiCallbacks.ResponseListener<UserInfo>> successCallbacks;
    private final List<ApiCallbacks.ErrorListener> errorCallbacks;
    /**
     * Filled by addUserInfoListener and never cleared here, so each listener hears every later
     * applyUserInfo or final failure.
     */
    private List<UserInfoListener> loginListeners;
    /**
     * Set only when both the server and the cache fail, so addUserInfoListener can answer at once;
     * fetchUserInfo resets it before each server query.
     */
    private boolean loadFailed = false;
    /**
     * Set when a cached user was applied without asking the server; retryPendingRefresh consumes
     * it.
     */
    private boolean pendingRefresh = false;

    /**
     * Restores values persisted by earlier runs; MMKV's decodeLong gives 0 for an absent key,
     * which getCurrentTimeStamp treats as unset.
     */
    public UserInfoManager(Context context) {
        userApi = new UserApiClient(context);
        successCallbacks = new CopyOnWriteArrayList<>();
        errorCallbacks = new CopyOnWriteArrayList<>();
        MMKV mmkv = MmkvProvider2.getMmkv(StringDecoder.decode(""));
        ctime = mmkv.decodeLong(StringDecoder.decode(""));
        currentTimeStamp = mmkv.decodeLong(StringDecoder.decode(""));
        loginListeners = new CopyOnWriteArrayList<>();
    }

    public void setCurrentTimeStamp(long currentTimeStamp) {
        // A zero value is ignored, so a missing server value never overwrites the stored one.
        if (currentTimeStamp == 0) return;
        this.currentTimeStamp = currentTimeStamp;
        MmkvProvider2.getMmkv(mmkvId).encode(currentTimeStampKey, this.currentTimeStamp);
    }

    /**
     * Prefers a positive stored timestamp and falls back to ctime; for example, currentTimeStamp 0
     * and ctime 5000 returns 5000.
     */
    public long getCurrentTimeStamp() {
        if (currentTimeStamp > 0) {
            return currentTimeStamp;
        }
        return ctime;
    }

    public void loginWithCredentials(String phone, String code, String nickname, String avatar) {
        // Once bindWeixinFlag is set, the call only logs and sends no request.
        if (bindWeixinFlag) {
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        // On success onBindSuccess stores the user. A failure is only logged, and the caller gets
        // no callback either way.
        userApi.loginWithAuth(phone, code, nickname, avatar, this::onBindSuccess, error -> {
            AdLogger.error(StringDecoder.decode(""), StringDecoder.decode("") + error.getMessage());
        });
    }

    public void loginWithAuth(ItemRecord item,
                              ApiCallbacks.ResponseListener<UserInfo> success,
                              ApiCallbacks.ErrorListener failure) {
        // A null item is reported to failure synchronously, with no request sent.
        if (item == null) {
            if (failure != null) {
                failure.onErrorResponse(new VolleyError(StringDecoder.decode("")));
            }
            return;
        }

        ItemRecord.ItemSpec spec = item.getPayload();
        // A missing payload gives empty strings instead of null. Note the payload's owner is
        // passed first and its region second.
        String appName = spec != null ? spec.getRegion() : "";
        String pkgName = spec != null ? spec.getOwner() : "";
        userApi.loginWithAuth(
                pkgName,
                appName,
                item.getLabel(),
                item.getOwner(),
                resp -> handleLoginResponse(success, resp),
                error -> {
                    AdLogger.error(StringDecoder.decode(""), StringDecoder.decode("") + error.getMessage());
                    if (failure != null) {
                        failure.onErrorResponse(error);
                    }
                }
        );
    }

    /**
     * Parses the response into userInfo, persists it and its ctime, then hands it to listener.
     * Unlike applyUserInfo, it does not run queued callbacks or login listeners.
     */
    private void handleLoginResponse(ApiCallbacks.ResponseListener<UserInfo> listener, JSONObject jsonObject) {
        AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + jsonObject);
        userInfo = JSON.parseObject(jsonObject.toString(), UserInfo.class);
        saveUserInfo(userInfo);
        saveCtime(userInfo.getCtime());
        // This can only set bindWeixinFlag to true; a response without the binding leaves an
        // earlier true in place.
        if (userInfo != null && userInfo.isBindWeixinFlag()) {
            bindWeixinFlag = true;
        }
        if (listener != null) {
            listener.onResponse(userInfo);
        }
    }

    public void requestWithParam(String param,
                                 ApiCallbacks.ResponseListener<JSONObject> success,
                                 ApiCallbacks.ErrorListener failure) {
        // Callers must pass a non-null failure, which is invoked immediately when no user is
        // loaded.
        if (userInfo == null) {
            failure.onErrorResponse(new VolleyError(StringDecoder.decode("")));
            return;
        }
        // The single argument is posted as the only entry of the parameter map.
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(""), param);
        userApi.postParams(params, success, failure);
    }

    public void requestWithToken(String token,
                                 ApiCallbacks.ResponseListener<JSONObject> success,
                                 ApiCallbacks.ErrorListener failure) {
        if (userInfo == null) {
            failure.onErrorResponse(new VolleyError(StringDecoder.decode("")));
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Same shape as requestWithParam, but the value goes under its own key.
        params.put(StringDecoder.decode(""), token);
        userApi.postParams(params, success, failure);
    }

    /**
     * The parsed result goes only to success: userInfo, the flags and storage are left untouched,
     * unlike fetchUserInfo.
     */
    public void refreshUserInfo(ApiCallbacks.ResponseListener<UserInfo> success,
                                ApiCallbacks.ErrorListener failure) {
        userApi.queryUserInfo(response -> {
            if (success != null) {
                success.onResponse(JSON.parseObject(response.toString(), UserInfo.class));
            }
        }, error -> {
            // The warning is logged only when a failure listener exists.
            if (failure != null) {
                AdLogger.warn(StringDecoder.decode(""), StringDecoder.decode("") + error.getMessage());
                failure.onErrorResponse(error);
            }
        });
    }

    /**
     * Ignored for an empty id or when no user is loaded. The change updates the in-memory user and
     * flag but is not persisted.
     */
    public void setAliUserId(String aliUserId) {
        if (TextUtils.isEmpty(aliUserId) || userInfo == null) return;
        userInfo.setAliUserId(aliUserId);
        userInfo.setBindAliFlag(true);
        bindAliFlag = true;
    }

    public boolean isBindWeixinFlag() {
        return bindWeixinFlag;
    }

    public boolean isBindAliFlag() {
        return bindAliFlag;
    }

    public long getCtime() {
        return ctime;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Shared completion for fetches; cached=true means entity came from MMKV, so the timestamp
     * push, ad initialization and re-saving are skipped. Queued callbacks run only for a non-null
     * entity, but the queues are cleared and login listeners called either way, so they can
     * receive null.
     */
    private void applyUserInfo(UserInfo entity, boolean cached) {
        this.userInfo = entity;
        if (userInfo != null) {
            AppConfigManager.getInstance().onLoginChanged(true);
            bindWeixinFlag = userInfo.isBindWeixinFlag();
            bindAliFlag = userInfo.isBindAliFlag();
            if (!cached) {
                // Only a fresh server result sets the TimeUtil timestamp and starts AdLoadManager
                // before being saved.
                TimeUtil.setTimeStamp(userInfo.getCurrentTimeStamp());
                AdLoadManager.initialize();
                saveCtime(userInfo.getCtime());
                saveUserInfo(userInfo);
            }
            DeviceIdManager.getInstance().flushPendingUser();
            for (ApiCallbacks.ResponseListener<UserInfo> listener : successCallbacks) {
                if (listener != null) {
                    listener.onResponse(userInfo);
                }
            }
        }
        // Emptying both queues marks the load finished, so the next fetch with no user starts a
        // new one.
        successCallbacks.clear();
        errorCallbacks.clear();
        if (loginListeners != null) {
            for (UserInfoListener listener : loginListeners) {
                listener.onSuccess(userInfo);
            }
        }
    }

    public void fetchUserInfo(ApiCallbacks.ResponseListener<UserInfo> success,
                              ApiCallbacks.ErrorListener failure) {
        if (userInfo != null) {
            if (success != null) {
                success.onResponse(userInfo);
            }
            return;
        }
        // Empty queues mean no load is in flight, so this caller starts one. Example: two calls
        // before the response; the first queues and requests, the second only queues, and
        // applyUserInfo answers both. A caller passing two nulls queues nothing, so the next call
        // sends another request.
        if (successCallbacks.isEmpty() && errorCallbacks.isEmpty()) {
            if (success != null) {
                successCallbacks.add(success);
            }
            if (failure != null) {
                errorCallbacks.add(failure);
            }
            // In test mode the cache is skipped and the server is always queried.
            if (!AppCore.isTestMode()) {
                UserInfo cachedUser = loadCachedUserInfo();
                long lastTimeMillis = MmkvProvider2.getMmkv(mmkvId).decodeLong(lastSaveTimeKey);
                // The cache counts only if saved under 30*60*1000 = 1,800,000 ms ago. A
                // never-written save time decodes to 0, making the difference far larger, so the
                // cache is not used.
                if (cachedUser != null && System.currentTimeMillis() - lastTimeMillis < 30 * 60 * 1000) {
                    AdLogger.debug(null, StringDecoder.decode(""));
                    // The server is not contacted on this path, so the flag lets
                    // retryPendingRefresh fetch fresh data later.
                    pendingRefresh = true;
                    applyUserInfo(cachedUser, true);
                    return;
                }
            }
            loadFailed = false;
            userApi.queryUserInfo(this::onRefreshSuccess, this::onUserInfoError);
        } else {
            if (success != null) {
                successCallbacks.add(success);
            }
            if (failure != null) {
                errorCallbacks.add(failure);
            }
            AdLogger.debug(null, StringDecoder.decode(""));
        }
    }

    public void retryPendingRefresh() {
        // Clearing the flag before the request means at most one refresh per cached apply, even if
        // it fails.
        if (!pendingRefresh) return;
        pendingRefresh = false;
        userApi.queryUserInfo(this::restoreUserInfo, new ApiCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // failures are ignored, the cached user stays in place
            }
        });
    }

    /**
     * Replaces the user, flags and TimeUtil timestamp, but does not save, notify listeners or
     * initialize ads.
     */
    private void restoreUserInfo(JSONObject jsonObject) {
        UserInfo info = JSON.parseObject(jsonObject.toString(), UserInfo.class);
        if (info != null) {
            this.userInfo = info;
            this.bindWeixinFlag = info.isBindWeixinFlag();
            this.bindAliFlag = this.userInfo.isBindAliFlag();
            TimeUtil.setTimeStamp(this.userInfo.getCurrentTimeStamp());
        }
    }

    private void onRefreshSuccess(JSONObject jsonObject) {
        applyUserInfo(JSON.parseObject(jsonObject.toString(), UserInfo.class), false);
    }

    /**
     * On a server error any cached copy is used regardless of age. Only with no cache is the load
     * marked failed, login reported off, and the queued error callbacks and each listener's onFail
     * called.
     */
    private void onUserInfoError(VolleyError error) {
        UserInfo cachedUser = loadCachedUserInfo();
        if (cachedUser != null) {
            applyUserInfo(cachedUser, true);
        } else {
            loadFailed = true;
            AppConfigManager.getInstance().onLoginChanged(false);
            for (ApiCallbacks.ErrorListener listener : errorCallbacks) {
                if (listener != null) {
                    listener.onErrorResponse(error);
                }
            }
            if (loginListeners != null) {
                for (UserInfoListener listener : loginListeners) {
                    listener.onFail(error.getMessage());
                }
            }
        }
        successCallbacks.clear();
        errorCallbacks.clear();
    }

    /**
     * Same steps as handleLoginResponse but with no listener to call.
     */
    private void onBindSuccess(JSONObject jsonObject) {
        AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + jsonObject);
        this.userInfo = JSON.parseObject(jsonObject.toString(), UserInfo.class);
        saveUserInfo(this.userInfo);
        saveCtime(this.userInfo.getCtime());
        if (userInfo != null && userInfo.isBindWeixinFlag()) {
            this.bindWeixinFlag = true;
        }
    }

    public void addUserInfoListener(UserInfoListener listener) {
        // A loaded user or an earlier failure is answered synchronously. Otherwise the listener
        // waits for applyUserInfo or onUserInfoError.
        if (userInfo != null) {
            listener.onSuccess(userInfo);
            return;
        }
        if (loadFailed) {
            listener.onFail(StringDecoder.decode(""));
            return;
        }
        if (loginListeners != null) {
            loginListeners.add(listener);
        }
    }

    /**
     * Returns null for an empty entry, any exception while parsing, or a device id that differs
     * from the stored one; an entry with no device id is accepted. The stale saved timestamp is
     * replaced with the current time.
     */
    private UserInfo loadCachedUserInfo() {
        try {
            String saved = MmkvProvider2.getMmkv(mmkvId).decodeString(userInfoKey);
            if (!TextUtils.isEmpty(saved)) {
                UserInfo info = JSON.parseObject(saved, UserInfo.class);
                //check deviceId
                if (TextUtils.isEmpty(info.getDeviceId()) ||
                        info.getDeviceId().equals(AppCore.getStoredDeviceId(AppCore.getAppContext()))) {
                    info.setCurrentTimeStamp(System.currentTimeMillis());
                    return info;
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    private void saveCtime(long ctime) {
        // A zero ctime is ignored, so the stored value survives responses that lack it.
        if (ctime == 0) return;
        this.ctime = ctime;
        MmkvProvider2.getMmkv(mmkvId).encode(ctimeKey, this.ctime);
    }

    private void saveUserInfo(final UserInfo userInfo) {
        // The device id is set synchronously so loadCachedUserInfo can later match it. The JSON
        // and a millisecond save time are written on TaskExecutor3, serializing the object as it
        // is when the task runs.
        userInfo.setDeviceId(AppCore.getStoredDeviceId(AppCore.getAppContext()));
        TaskExecutor3.execute(new Runnable() {
            @Override
            public void run() {
                MMKV mmkv = MmkvProvider2.getMmkv(StringDecoder.decode(""));
                mmkv.encode(StringDecoder.decode(""), JSON.toJSONString(userInfo));
                mmkv.encode(StringDecoder.decode(""), System.currentTimeMillis());
            }
        });
    }
}
