/*
 * Gathers device, app and config fields into a JSON payload and posts it to an endpoint built from
 * a base URL, this reporter's tag and a path. collectAndSend fills most fields at once, while two
 * asynchronous steps add more: a config refresh adds ids to a shared set, and a step run when
 * device ids are ready adds log content and releases a latch. A background task waits on that
 * latch for a bounded time, then sends through sendReport. handleResponse either hands the
 * response to the caller or, when a delay is returned and allowed, re-runs the whole collection
 * once after it. The install time last sent is persisted so that a change in it is reported as a
 * separate event.
 */
package unnamed;

import com.android.volley.DefaultRetryPolicy;

import android.content.Context;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter extends BaseAdSource {
    /**
     * Used here only as a persistent long store: its value seeds lastSyncValue and saveSyncValue
     * writes back to it.
     */
    private HttpClient httpClient = new HttpClient(AppCore.getAppContext(), StringDecoder.decode(""));
    /**
     * Last saved install time, read back from the store; saveSyncValue compares against it so its
     * event fires only when the value changes.
     */
    private long lastSyncValue = httpClient.getLong(StringDecoder.decode(""));

    public EventReporter(Context context) {
        super(context);
    }

    /**
     * Builds the payload on the calling thread and defers only the send; allowDelay lets a
     * server-returned delay trigger one later re-run, and isRetry skips the wait for log content.
     * If building the payload throws, the exception is printed and nothing is sent.
     */
    public void collectAndSend(final boolean allowDelay, final boolean isRetry, final ApiCallbacks.ResponseListener<JSONObject> responseListener, final ApiCallbacks.ErrorListener errorListener) {
        final long currentTimeMillis = System.currentTimeMillis();
        // The URL is fixed before any field is gathered; see encrypt for how it is joined.
        final String buildUrl = this.encrypt(StringDecoder.decode(""));
        try {
            final JSONObject jSONObject = new JSONObject();
            // Install time goes into the payload and is also carried through to saveSyncValue
            // after sending.
            final long syncValue = DeviceInfo2.getAppInstallTime(this.context);
            jSONObject.put(StringDecoder.decode(""), syncValue);
            String deviceName = DeviceInfo2.getDeviceName();
            String deviceModel = DeviceInfo2.getDeviceModel();
            // Name and model are URL-encoded and left out entirely when empty.
            if (!TextUtils.isEmpty(deviceName)) {
                jSONObject.put(StringDecoder.decode(""), URLEncoder.encode(deviceName));
            }
            if (!TextUtils.isEmpty(deviceModel)) {
                jSONObject.put(StringDecoder.decode(""), URLEncoder.encode(deviceModel));
            }
            // Coordinates are added only when the app config enables location and the lookup
            // returns an array; its first and second entries become two separate fields.
            if (AppCore.getAppConfig().isLocationEnabled()) {
                double[] location = DeviceInfo2.getCoordinates(this.context);
                if (location != null) {
                    jSONObject.put(StringDecoder.decode(""), location[0]);
                    jSONObject.put(StringDecoder.decode(""), location[1]);
                }
            }
            jSONObject.put(StringDecoder.decode(""), DeviceInfo2.getNetworkType(this.context));
            jSONObject.put(StringDecoder.decode(""), DeviceInfo2.getSimOperatorCode(this.context));
            jSONObject.put(StringDecoder.decode(""), CommonUtils.getLanguage());
            jSONObject.put(StringDecoder.decode(""), DeviceInfo2.getOsVersion(this.context));
            String currentId = RemoteConfigManager.getInstance().getCurrentId();
            // A non-empty current id is sent as a one-element array.
            if (!TextUtils.isEmpty(currentId)) {
                JSONArray jSONArray = new JSONArray();
                jSONArray.put(currentId);
                jSONObject.put(StringDecoder.decode(""), jSONArray);
            }
            jSONObject.put(StringDecoder.decode(""), 1);
            // 1 when an app config exists with a non-empty account id, otherwise 0.
            jSONObject.put(StringDecoder.decode(""), AppCore.getAppConfig() != null && !TextUtils.isEmpty(AppCore.getAppConfig().getAccountId()) ? 1 : 0);
            final Set<String> hashSet = new HashSet<>();
            // The refresh callback adds ids to hashSet whenever it answers; sendReport reads
            // whatever the set holds at that moment, so an answer arriving after the send leaves
            // the array empty.
            RemoteConfigManager.getInstance().refresh(this.context, new ApiCallbacks.ResponseListener<List<String>>() {
                @Override
                public void onResponse(List<String> list) {
                    final long currentTimeMillis2 = System.currentTimeMillis();
                    hashSet.addAll(RemoteConfigManager.getInstance().getIds());
                    long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis2;
                    if (currentTimeMillis3 > 1731050037096L) {
                        System.out.println(currentTimeMillis3 + "");
                    }
                }
            });
            // Counted down once by the device-id step below; atomicBoolean records whether log
            // content was present and is later reported by sendReport.
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            final AtomicBoolean atomicBoolean = new AtomicBoolean(false);
            final Runnable sendTask = new Runnable() {
                public void run() {
                    sendReport(hashSet, jSONObject, buildUrl, allowDelay, responseListener, errorListener, isRetry, syncValue, atomicBoolean);
                }
            };
            DeviceIdManager.getInstance().runWhenReady(new Runnable() {
                public void run() {
                    final long currentTimeMillis = System.currentTimeMillis();
                    String content = AppCore.getLogBuffer().getContent();
                    try {
                        if (!TextUtils.isEmpty(content)) {
                            jSONObject.put(StringDecoder.decode(""), content);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Done in finally so the flag and the latch are set even if adding the
                        // content throws, letting the waiting task go on before its timeout.
                        atomicBoolean.set(!TextUtils.isEmpty(content));
                        countDownLatch.countDown();
                        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                        if (currentTimeMillis2 > 1731050037096L) {
                            System.out.println(currentTimeMillis2 + "");
                        }
                    }
                }
            });
            TaskExecutor.execute(new Runnable() {
                public void run() {
                    boolean awaited = false;
                    String suffix = "";
                    final long currentTimeMillis = System.currentTimeMillis();
                    // First attempts wait up to the configured timeout, e.g. 3000 ms; retries pass
                    // 0, so await returns true only if the latch was already released.
                    long timeout = !isRetry ? ConfigStateStore.getWaitTimeout() : 0;
                    try {
                        // A false result or an Exception here leaves awaited false, and the send
                        // still goes ahead, possibly without the log content.
                        awaited = countDownLatch.await(timeout, TimeUnit.MILLISECONDS);
                    } catch (Exception unused) {
                        // treated below as not awaited
                    } catch (Throwable th) {
                        // Throwables that are not Exceptions still trigger the send, with a
                        // test-mode warning, before being rethrown.
                        if (AppCore.isTestMode()) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(!jSONObject.has(StringDecoder.decode("")) ? StringDecoder.decode("") : suffix);
                            sb.append(StringDecoder.decode(""));
                            sb.append(timeout);
                            sb.append(StringDecoder.decode(""));
                            AdLogger.warn(StringDecoder.decode(""), sb.toString());
                        }
                        sendTask.run();
                        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                        if (currentTimeMillis2 > 1731050037096L) {
                            System.out.println(currentTimeMillis2 + "");
                        }
                        throw th;
                    }
                    // In test mode logs whether the wait finished; the suffix is only set when the
                    // payload lacks a particular key.
                    if (AppCore.isTestMode()) {
                        if (awaited) {
                            AdLogger.info(StringDecoder.decode(""), StringDecoder.decode(""));
                        } else {
                            StringBuilder sb2 = new StringBuilder();
                            if (!jSONObject.has(StringDecoder.decode(""))) {
                                suffix = StringDecoder.decode("");
                            }
                            sb2.append(StringDecoder.decode(""));
                            sb2.append(suffix);
                            sb2.append(StringDecoder.decode(""));
                            sb2.append(timeout);
                            sb2.append(StringDecoder.decode(""));
                            AdLogger.warn(StringDecoder.decode(""), sb2.toString());
                        }
                    }
                    // Each path through this task runs sendTask exactly once, whether or not the
                    // latch was released.
                    sendTask.run();
                    long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
                    if (currentTimeMillis3 > 1731050037096L) {
                        System.out.println(currentTimeMillis3 + "");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Elapsed time is compared with a fixed threshold and printed only above it; most methods
        // here end with the same check.
        long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis3 > 1731050037096L) {
            System.out.println(currentTimeMillis3 + "");
        }
    }

    /**
     * Adds the collected ids, sends the request, then records the install time and whether log
     * content was included. A failure while adding the ids is printed and the request is still
     * sent.
     */
    private void sendReport(final Set<String> set, final JSONObject jSONObject, final String url, final boolean allowDelay, final ApiCallbacks.ResponseListener<JSONObject> responseListener, final ApiCallbacks.ErrorListener errorListener, final boolean isRetry, final long syncValue, final AtomicBoolean atomicBoolean) {
        long currentTimeMillis = System.currentTimeMillis();
        try {
            JSONArray jSONArray = new JSONArray();
            int i = 0;
            // Ids are placed at indices 0 to n-1 in the set's iteration order, which HashSet does
            // not fix.
            for (String item : set) {
                jSONArray.put(i, item);
                i++;
            }
            jSONObject.put(StringDecoder.decode(""), jSONArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (AppCore.isTestMode()) {
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + jSONObject.toString());
        }
        ((JsonRequest) JsonRequest.create(this.context).setUrl(url).setParams(jSONObject).setResponseListener(new ApiCallbacks.ResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                EventReporter.this.handleResponse(allowDelay, responseListener, errorListener, isRetry, response);
            }
        }).setErrorListener(errorListener).setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1F)).build()).send();
        // Runs once send() returns, whatever the later outcome of the request; errors go straight
        // to the caller's errorListener, and the Volley policy gives a 10,000 ms initial timeout,
        // one retry and a backoff multiplier of 1.
        saveSyncValue(syncValue);
        Map<String, Boolean> hashMap = new HashMap<>();
        // The tracked flag is the one set by the log-content step, still false if that step had
        // not run before sending.
        hashMap.put(StringDecoder.decode(""), atomicBoolean.get());
        EventTracker3.track(hashMap, new HashMap<>());
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1731050037096L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Public entry for a first attempt: it waits for log content and lets a server delay trigger
     * one re-run.
     */
    public void sendDeferred(boolean allowDelay, ApiCallbacks.ResponseListener<JSONObject> responseListener, ApiCallbacks.ErrorListener errorListener) {
        long currentTimeMillis = System.currentTimeMillis();
        collectAndSend(allowDelay, false, responseListener, errorListener);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1731050037096L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Re-runs collection after a server delay with allowDelay false, so no further delay is
     * scheduled, and isRetry true, so it does not wait for log content.
     */
    private void sendStartEvent(ApiCallbacks.ResponseListener<JSONObject> responseListener, ApiCallbacks.ErrorListener errorListener) {
        long currentTimeMillis = System.currentTimeMillis();
        AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        collectAndSend(false, true, responseListener, errorListener);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1731050037096L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * The delay field defaults to -1 when absent. Example: with allowDelay true and 5000 returned,
     * the caller's listener is not called now; after a delay of 5000 the whole report is re-sent
     * through sendStartEvent, and that second response reaches the listener because it is sent
     * with allowDelay false.
     */
    private void handleResponse(boolean allowDelay, final ApiCallbacks.ResponseListener<JSONObject> responseListener, final ApiCallbacks.ErrorListener errorListener, boolean isRetry, final JSONObject jSONObject) {
        long currentTimeMillis = System.currentTimeMillis();
        int optInt = jSONObject.optInt(StringDecoder.decode(""), -1);
        if (allowDelay) {
            if (optInt > 0) {
                AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + optInt + StringDecoder.decode(""));
            } else {
                AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        }
        if (!allowDelay || optInt <= 0) {
            responseListener.onResponse(jSONObject);
        } else {
            final Runnable startTask = new Runnable() {
                public void run() {
                    EventReporter.this.sendStartEvent(responseListener, errorListener);
                }
            };
            TaskExecutor3.postDelayed(startTask, optInt);
        }
        // Only the re-sent report has isRetry true, so a retry is marked only when that second
        // response again carries a positive delay.
        if (isRetry && optInt > 0) {
            EventTracker3.markRetry();
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1731050037096L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Persists and reports the install time only when it differs from the last saved one; calling
     * twice with the same value reports once.
     */
    private void saveSyncValue(long syncValue) {
        long currentTimeMillis = System.currentTimeMillis();
        if (syncValue != this.lastSyncValue) {
            this.lastSyncValue = syncValue;
            this.httpClient.putLong(StringDecoder.decode(""), syncValue);
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put(StringDecoder.decode(""), AppCore.getAppKey());
                jSONObject.put(StringDecoder.decode(""), TimeFormatter.formatTime(this.lastSyncValue, null));
                EventTracker2.INSTANCE.reportEvent(StringDecoder.decode(""), jSONObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1731050037096L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    public void sendValue(String value) {
        long currentTimeMillis = System.currentTimeMillis();
        // Posts to a different path with a fixed true flag and the value, with no listeners, then
        // reports a stats event with the app key and value; failures are printed and not passed
        // on.
        String url = encrypt(StringDecoder.decode(""));
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(StringDecoder.decode(""), true);
            jSONObject.put(StringDecoder.decode(""), value);
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + value);
            ((JsonRequest) JsonRequest.create(this.context).setUrl(url).setParams(jSONObject).setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1F)).build()).send();
            JSONObject statsObject = new JSONObject();
            try {
                statsObject.put(StringDecoder.decode(""), AppCore.getAppKey());
                statsObject.put(StringDecoder.decode(""), value);
                EventTracker2.INSTANCE.reportEvent(StringDecoder.decode(""), statsObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1731050037096L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    @Override
    public String getTag() {
        long currentTimeMillis = System.currentTimeMillis();
        // Fixed tag, used by encrypt as the middle part of every URL built here.
        String tag = StringDecoder.decode("");
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1731050037096L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return tag;
    }

    @Override
    public String encrypt(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        // Builds a URL by joining the base URL, this reporter's tag and the given path; str is not
        // otherwise changed.
        String url = DeviceInfoHelper.joinUrl(DeviceInfoHelper.getBaseUrl(), getTag(), str);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1731050037096L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return url;
    }
}
