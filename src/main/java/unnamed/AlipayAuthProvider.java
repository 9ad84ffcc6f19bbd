/*
 * Signs a user in through the Alipay SDK and runs Alipay payments, reporting outcomes to listeners
 * and to analytics events. Sign-in first checks the locally stored user. Otherwise it fetches auth
 * parameters from the app server and runs AuthTask on a background thread. Back on the main
 * thread, it either verifies the returned auth code with the server directly, or first fetches an
 * auth credential and then verifies it. Payment runs PayTask on a background thread and maps the
 * SDK result map to cancel or failure callbacks, posting some payloads back to the server. The
 * JsonApiClient built in onCreate carries every server call, so onCreate must run before any
 * request.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the storage-permission callbacks by mapping them to Alipay sign-in, Alipay payment
 * and opening a URL.
 */
public class AlipayAuthProvider extends BaseAuthProvider implements StoragePermissionHandler {
    private static final String TAG = StringCodec.decode("");
    /**
     * Created in onCreate; every server request in this class goes through it, so it must be set
     * before any auth or pay call.
     */
    private JsonApiClient authManager;
    /**
     * Time of the last accepted auth request in epoch milliseconds; zero means none yet, which
     * lets the first request through.
     */
    private long lastClickTime;

    @Override
    public void onCreate(Application application) {
        // The superclass call comes before the client is built, which reads the inherited
        // appContext field.
        super.onCreate(application);
        authManager = new JsonApiClient(appContext);
    }

    @Override
    public void requestStorageAccess(Activity activity, boolean isPromptUser, AuthListener authListener) {
        // 检查用户是否已在本地登录
        final UserService userService = ServiceLocator.get(UserService.class);
        // A local login skips the server entirely: success is logged and reported with the stored
        // Alipay user id, and isPromptUser is ignored on this path.
        if (userService.isLoggedIn()) {
            logAuthEvent(true, StringCodec.decode(""), userService.getUserInfo().getAliUserId(), null);
            AuthResult authResult = new AuthResult();
            authResult.setUserId(userService.getUserInfo().getAliUserId());
            authListener.onSuccess(authResult);
        } else {
            // 无本地信息，向服务器认证
            startAuthRequest(activity, isPromptUser, authListener);
        }
    }

    @Override
    public void requestPermission(Activity activity, String orderId, String userIdToBind, PayListener payListener) {
        // PayTask.payV2 blocks until the user leaves the payment flow, so it runs on TaskExecutor
        // rather than the caller's thread.
        TaskExecutor.execute(() -> payByAlipay(activity, orderId, payListener, userIdToBind));
    }

    @Override
    public void showPermissionTip(Context context, String url) {
        Uri uri2 = Uri.parse(url);
        Intent intent = new Intent(StringCodec.decode(""), uri2);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 从应用服务器获取授权参数，启动授权流程
     *
     * @param activity Activity实例
     */
    private void startAuthRequest(Activity activity, boolean isAutoAuth, AuthListener authListener) {
        // 防止用户重复操作，确认两次操作时间间隔，小于1秒则不做响应
        if (lastClickTime != 0 && System.currentTimeMillis() - lastClickTime < 1000) {
            // A request within 1000 ms of the last accepted one is only logged and the listener
            // gets no callback. E.g. last at 10,000 ms and new at 10,600 ms gives 600 < 1000, so
            // it is dropped; at 11,000 ms it passes.
            AdLogger.log(TAG, StringCodec.decode(""));
        } else {
            // Updated only when a request is accepted, so rejected taps do not extend the window.
            lastClickTime = System.currentTimeMillis();
            // 生成授权请求，用于向支付宝请求用户授权
            authManager.fetchJson(response -> handleAuthResponse(isAutoAuth, activity, authListener, response), error -> handleError(authListener, error));
        }
    }

    /**
     * 向应用服务器请求授权信息
     *
     * @param authListener 授权回调
     */
    private void fetchAuthInfo(String appId, String authInfo, AuthListener authListener) {
        // The appId argument receives the user id string taken from the first server response (see
        // handleAuthResponse).
        authManager.postFieldsToEndpoint5(appId, authInfo, response -> handleAuthJson(authListener, response), error -> onFailure(authListener, error));
    }

    private void handleAuthJson(AuthListener authListener, JSONObject response) {
        // A null body ends the flow with an error callback and a level-3 event; every failure
        // logged through logEvent in this class uses level 3.
        if (response == null) {
            // json为空
            String errorInfo = StringCodec.decode("");
            authListener.onError(errorInfo);
            logEvent(3, errorInfo, null, null);
            return;
        }
        // optString returns an empty string for a missing key, so absent fields still reach
        // verifyAuthCode instead of failing here.
        String aliAuthCode = response.optString(StringCodec.decode(""));
        String aliUserId = response.optString(StringCodec.decode(""));
        // 向应用服务器请求后台认证
        verifyAuthCode(aliAuthCode, aliUserId, authListener);
    }

    /**
     * Final server step shared by both auth paths: on success handleLoginSuccess saves the user,
     * on error onAuthError reports the Volley error.
     */
    private void verifyAuthCode(String alipay_auth_code, String alipay_userid, AuthListener authListener) {
        // 记录后台验证请求日志
        logEvent(2, StringCodec.decode(""), alipay_userid, alipay_auth_code);
        // 向应用服务器请求后台认证
        authManager.postFieldsToEndpoint3(alipay_auth_code, alipay_userid, response -> handleLoginSuccess(alipay_userid, authListener, alipay_auth_code, response), error -> onAuthError(authListener, alipay_userid, alipay_auth_code, error));
    }

    private void handleAuthResponse(boolean isAutoAuth, Activity activity, AuthListener authListener, JSONObject response) {
        try {
            // Checks the key before getString, which would otherwise throw for a missing field.
            if (response == null || !response.has(StringCodec.decode(""))) {
                onFailure(StringCodec.decode(""), authListener);
                return;
            }
            // The auth string arrives Base64-encoded and is decoded before use.
            String authStr = Base64Codec.decodeString(response.getString(StringCodec.decode("")));
            // If the decoded string lacks a certain marker, one of two suffixes is appended
            // depending on isAutoAuth (silent or regular authorization); strings that already
            // contain it pass unchanged.
            if (!authStr.contains(StringCodec.decode(""))) {
                // 无感式授权
                if (isAutoAuth) {
                    authStr += StringCodec.decode("");
                } else {// 常规授权
                    authStr += StringCodec.decode("");
                }
            }
            // The second field is optional. optString gives an empty string when it is absent, and
            // it is used only if Alipay returns no user id.
            startAlipayAuth(activity, authStr, response.optString(StringCodec.decode("")), authListener);
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON takes the same listener error path as a missing key.
            onFailure(StringCodec.decode(""), authListener);
        }
    }

    // 在后台线程中调起支付宝授权
    private void startAlipayAuth(Activity activity, String authStr, String userId, AuthListener authListener) {
        // AuthTask.authV2 blocks, so it is kept off the main thread.
        TaskExecutor.execute(() -> authByAlipay(activity, authStr, userId, authListener));
    }

    private void authByAlipay(Activity activity, String authStr, String userId, AuthListener authListener) {
        try {
            // Probes for an SDK class by name; if it is absent, the ClassNotFoundException branch
            // reports an error before AuthTask is touched.
            Class.forName(StringCodec.decode(""));
            // Logs one of two level-1 messages, depending on AppHelper.hasResolvableActivity,
            // before auth starts.
            if (AppHelper.hasResolvableActivity(activity.getApplicationContext())) {
                logEvent(1, StringCodec.decode(""), null, null);
            } else {
                logEvent(1, StringCodec.decode(""), null, null);
            }
            AuthTask authTask = new AuthTask(activity);
            // Blocks this background thread until the Alipay flow returns; the boolean is the
            // SDK's show-loading option.
            Map<String, String> result = authTask.authV2(authStr, true);
            // Result handling and every listener callback below happen on the main thread.
            TaskExecutor3.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ParamBundle authResult = new ParamBundle(result, true);
                    String resultStatus = authResult.getPrimaryValue();
                    AdLogger.log(StringCodec.decode(""), StringCodec.decode("") + resultStatus);
                    // Only one status value counts as success. With a non-empty Alipay user id the
                    // code goes straight to verification; otherwise fetchAuthInfo first obtains a
                    // credential.
                    if (StringCodec.decode("").equals(resultStatus)) {
                        String authCode = authResult.getPrefixOneValue();
                        String aliUserId = authResult.getPrefixTwoValue();
                        if (!TextUtils.isEmpty(aliUserId)) {
                            verifyAuthCode(authCode, aliUserId, authListener);
                        } else {
                            // 向应用服务器请求获取授权凭证
                            String authInfo = authResult.getPrefixThreeValue();
                            fetchAuthInfo(userId, authInfo, authListener);
                        }
                    } else {
                        // The event gets a detailed message built from the status and the
                        // secondary value, while the listener gets a shorter message with only the
                        // status.
                        String loginStatus = String.format(StringCodec.decode(""), resultStatus, authResult.getSecondaryValue());
                        authListener.onError(StringCodec.decode("") + resultStatus);
                        logEventStatic(AlipayAuthProvider.this, 3, loginStatus, null, null);
                    }
                }
            });
        } catch (ClassNotFoundException e) {
            // When the SDK class is missing, the error and the level-3 event are still delivered
            // on the main thread.
            TaskExecutor3.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    String authFailInfo = StringCodec.decode("");
                    authListener.onError(authFailInfo);
                    logEventStatic(AlipayAuthProvider.this, 3, authFailInfo, null, null);
                }
            });
        }
    }

    private void payByAlipay(Activity activity, String orderInfo, PayListener payListener, String userId) {
        try {
            // Same SDK presence check as sign-in. When it fails, the 501 failure is reported on
            // this background thread rather than through runOnMainThread.
            Class.forName(StringCodec.decode(""));
            PayTask alipay = new PayTask(activity);
            // Returns a map of string result fields; the null case is handled below.
            Map<String, String> result = alipay.payV2(orderInfo, true);
            TaskExecutor3.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (result != null) {
                        String status_code = result.get(StringCodec.decode(""));
                        String str = result.get(StringCodec.decode(""));
                        // One status string means cancel. Any other status is passed to onFailure
                        // as a number, e.g. "12" gives onFailure(12, str). A null or non-numeric
                        // status makes parseInt throw, which maps to code 500.
                        if (StringCodec.decode("").equals(status_code)) {
                            payListener.onCancel();
                        } else {
                            try {
                                int code = Integer.parseInt(status_code);
                                payListener.onFailure(code, str);
                            } catch (Exception e) {
                                payListener.onFailure(500, StringCodec.decode(""));
                            }
                            // After the failure callback, the payload goes to handleResponse; any
                            // exception there is swallowed, so the callback already made is
                            // unaffected.
                            try {
                                String biz_content = result.get(StringCodec.decode(""));
                                handleResponseStatic(AlipayAuthProvider.this, biz_content, userId);
                            } catch (Exception ignore) {

                            }
                        }
                    } else {
                        // A null result map is reported as code 502.
                        payListener.onFailure(502, StringCodec.decode(""));
                    }
                }
            });
        } catch (ClassNotFoundException ex) {
            payListener.onFailure(501, StringCodec.decode(""));
        }
    }

    private void handleLoginSuccess(String userId, AuthListener authListener, String aliAuthCode, JSONObject response) {
        final UserService userService = ServiceLocator.get(UserService.class);
        // Persists the Alipay user id before reporting success; the response body itself is not
        // read.
        userService.saveUserId(userId);
        AuthResult authResult = new AuthResult();
        authResult.setUserId(userId);
        authListener.onSuccess(authResult);
        String remoteLoginSuccess = StringCodec.decode("");
        AdLogger.log(TAG, remoteLoginSuccess);
        logAuthEvent(true, remoteLoginSuccess, userId, aliAuthCode);
    }

    /**
     * Shared failure path: the same message goes to the listener and to a level-3 event.
     */
    private void onFailure(String string, AuthListener authListener) {
        authListener.onError(string);
        logEvent(3, string, null, null);
    }

    /**
     * A failed credential fetch reports a fixed message; the VolleyError content is not included.
     */
    private void onFailure(AuthListener authListener, VolleyError error) {
        String errorInfo = StringCodec.decode("");
        authListener.onError(errorInfo);
        logEvent(3, errorInfo, null, null);
    }

    /**
     * A failed initial auth-parameter fetch also reports a fixed message, ignoring the error
     * details.
     */
    private void handleError(AuthListener authListener, VolleyError error) {
        onFailure(StringCodec.decode(""), authListener);
    }

    /**
     * 记录事件日志
     *
     * @param logLevel  日志级别
     * @param descr     日志描述
     * @param accountId 用户ID
     * @param authCode  授权码
     */
    private void logEvent(int logLevel, String descr, String accountId, String authCode) {
        // Always sets the level, description and a constant field, and adds the account id and
        // auth code only when non-empty. A JSONException is printed and the partly filled object
        // is still sent.
        final JSONObject eventObject = new JSONObject();
        try {
            eventObject.put(StringCodec.decode(""), logLevel);
            eventObject.put(StringCodec.decode(""), descr);
            eventObject.put(StringCodec.decode(""), StringCodec.decode(""));
            if (!TextUtils.isEmpty(accountId)) {
                eventObject.put(StringCodec.decode(""), accountId);
            }
            if (!TextUtils.isEmpty(authCode)) {
                eventObject.put(StringCodec.decode(""), authCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppCore.sendJsonEvent(StringCodec.decode(""), eventObject);
    }

    /**
     * 记录授权成功/失败
     *
     * @param success   是否授权成功
     * @param reason    说明原因
     * @param userId    用户id
     * @param authCode  授权码
     */
    private void logAuthEvent(boolean success, String reason, String userId, String authCode) {
        // Same shape as logEvent, but with a success flag instead of a level and no constant
        // field.
        final JSONObject eventObject = new JSONObject();
        try {
            eventObject.put(StringCodec.decode(""), success);
            eventObject.put(StringCodec.decode(""), reason);
            if (!TextUtils.isEmpty(userId)) {
                eventObject.put(StringCodec.decode(""), userId);
            }
            if (!TextUtils.isEmpty(authCode)) {
                eventObject.put(StringCodec.decode(""), authCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppCore.sendJsonEvent(StringCodec.decode(""), eventObject);
    }

    private void onAuthError(AuthListener authListener, String userId, String aliAuthCode, VolleyError error) {
        // Unlike the other network failures, this message appends error.toString(). It is logged
        // locally, sent to the listener and recorded as a failed auth event.
        String authFailedInfo = StringCodec.decode("") + error.toString();
        AdLogger.log(TAG, authFailedInfo);
        // 通知回调登录未成功
        authListener.onError(authFailedInfo);
        // 记录授权失败事件
        logAuthEvent(false, authFailedInfo, userId, aliAuthCode);
    }

    public static void handleResponseStatic(AlipayAuthProvider alipayAuthProvider,
                                            String biz_content,
                                            String userId) {
        // Forwards to the private handleResponse on the given instance; payByAlipay calls it from
        // its Runnable.
        alipayAuthProvider.handleResponse(biz_content, userId);
    }

    private void handleResponse(String biz_content, String userId) {
        // An empty payload is ignored. Otherwise a status is read from a nested object, and the
        // payload plus user id are posted unless the status equals one specific value. A missing
        // object or key throws JSONException, which is printed and ends the call.
        if (!TextUtils.isEmpty(biz_content)) {
            try {
                JSONObject payInfo = (new JSONObject(biz_content));
                JSONObject alipay = payInfo.getJSONObject(StringCodec.decode(""));
                String status = alipay.getString(StringCodec.decode(""));
                if (!StringCodec.decode("").equals(status)) {
                    authManager.postPairToEndpoint4(biz_content, userId);
                }
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
        }
    }

    public static void logEventStatic(AlipayAuthProvider alipayAuthProvider, int logLevel, String descr, String accountId, String authCode) {
        // Forwards to the private logEvent; authByAlipay calls it from its Runnables.
        alipayAuthProvider.logEvent(logLevel, descr, accountId, authCode);
    }

    public static void verifyAuthCodeStatic(AlipayAuthProvider alipayAuthProvider, String alipay_auth_code, String alipay_userid, AuthListener authListener) {
        // Forwards to the private verifyAuthCode on the given instance.
        alipayAuthProvider.verifyAuthCode(alipay_auth_code, alipay_userid, authListener);
    }

    public static void fetchAuthInfoStatic(AlipayAuthProvider alipayAuthProvider, String userId, String authInfo, AuthListener authListener) {
        // Forwards to the private fetchAuthInfo on the given instance.
        alipayAuthProvider.fetchAuthInfo(userId, authInfo, authListener);
    }
}
