/*
 * Collects analytics events as JSON and routes them either into an in-memory pending list or into
 * an EventStore, depending on ConfigService.isEnabled(). Most public methods build a JSONObject
 * from their arguments and pass it to report(), while the ad-related methods delegate straight to
 * the AdStatsReporter singleton with the stored application context. Events buffered while the
 * config is enabled stay in pendingEvents until flushPending(false) replays them through report()
 * and flushes the StatCacheManager. A static pendingValue, set by setPendingValue, is attached to
 * the next reportWithPending call and then cleared. Every method also times itself and prints the
 * elapsed milliseconds when they exceed a fixed constant; this never changes a method's result.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.uroi.sdk.stats.sdk.ad.enums.UROIAdEnum;
import com.talratra.guang.base.beans.UserInfo;
import com.talratra.guang.statistics.cache.StatCacheManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A process-wide singleton obtained through getInstance(Context). Its instance fields are shared
 * by every caller: pendingEvents buffers events, eventStore persists them, and appContext is
 * passed on to the other singletons.
 */
public class StatReporter {
    /**
     * Set once by getInstance under the class lock and never reset. Later calls therefore return
     * this object, whatever context they pass.
     */
    private static StatReporter instance;
    private Context appContext;
    /**
     * The destination report() uses whenever the config service is not enabled, and the one
     * reportUrlWithTimestamp uses through addUrl.
     */
    private EventStore eventStore;
    /**
     * Starts as null and is created by addPending on first use, so code that reads it must check
     * for null, as flushPending does.
     */
    private List<PendingEvent> pendingEvents;

    /**
     * Compares the DAY_OF_YEAR of the given timestamp with the DAY_OF_YEAR of the current time,
     * both in the default time zone. For example, a timestamp from 23:59 yesterday returns false,
     * and one from 00:01 today returns true.
     */
    private boolean isSameDay(long timestamp) {
        long startTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        Calendar today = Calendar.getInstance();
        boolean result = calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        // The timing check in this and every other method only prints; it does not affect the
        // return value or any state.
        if (executionTime > 1731050040009L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    /**
     * A one-shot value shared by all threads through the static volatile field. reportWithPending
     * reads it and sets it back to null after attaching it.
     */
    private static volatile String pendingValue;

    /**
     * Stores the value for the next reportWithPending call. A second call before then replaces the
     * first value.
     */
    public static void setPendingValue(String value) {
        long startTime = System.currentTimeMillis();
        pendingValue = value;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1731050040009L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * Reports only when value is non-empty. Empty or null input returns early without building any
     * JSON, and valueAlt and prefix are added only when they are themselves non-empty.
     */
    public void reportIfNotEmpty(String prefix, String value, String valueAlt) {
        long startTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(value)) {
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1731050040009L) {
                System.out.println(executionTime + "");
            }
            return;
        }
        try {
            JSONObject data = new JSONObject();
            data.put(StringDecoder.decode(""), value);
            if (!TextUtils.isEmpty(valueAlt)) {
                data.put(StringDecoder.decode(""), valueAlt);
            }
            if (!TextUtils.isEmpty(prefix)) {
                data.put(StringDecoder.decode(""), prefix);
            }
            report(StringDecoder.decode(""), data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1731050040009L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * A null map reaches report() as null data rather than an empty object. Exceptions thrown
     * while converting the map are caught and printed, so nothing is reported in that case.
     */
    public void reportMap(String eventName, Map<?, ?> map) {
        long startTime = System.currentTimeMillis();
        try {
            JSONObject data = map == null ? null : new JSONObject(map);
            report(eventName, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1731050040009L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * Passes all arguments unchanged to AdStatsReporter, using the application context held by
     * this object. The other reportAd* methods below follow the same pattern.
     */
    public void reportAdTrack(AdRequest2 adRequest, String eventName, String adType, int adnType, @Nullable Map<String, Object> extras) {
        long startTime = System.currentTimeMillis();
        AdStatsReporter.getInstance(appContext).reportAdTrack(adRequest, eventName, adType, adnType, extras);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1731050040009L) {
            System.out.println(executionTime + "");
        }
    }

    public void reportAdRecord(int type, String key, String value, String title, String extra) {
        long startTime = System.currentTimeMillis();
        AdStatsReporter.getInstance(appContext).reportAdRecord(type, key, value, title, extra);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1731050040009L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * Builds a fixed two-field payload and sends it straight to ConfigService.reportEvent. It
     * skips report(), so neither the pending list nor the EventStore sees it.
     */
    public void reportUserEvent() {
        long startTime = System.currentTimeMillis();
        JSONObject data = new JSONObject();
        try {
            data.put(StringDecoder.decode(""), StringDecoder.decode(""));
            data.put(StringDecoder.decode(""), StringDecoder.decode(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ServiceLocator.get(ConfigService.class).reportEvent(StringDecoder.decode(""), data);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1731050040009L) {
            System.out.println(executionTime + "");
        }
    }

    private UROIAdEnum.ADN getAdnType(String adnName) {
        long startTime = System.currentTimeMillis();
        if (StringDecoder.decode("").equals(adnName)) {
            UROIAdEnum.ADN adn = UROIAdEnum.ADN.bytedance_pangle;
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1731050040009L) {
                System.out.println(executionTime + "");
            }
            return adn;
        }
        if (StringDecoder.decode("").equals(adnName)) {
            UROIAdEnum.ADN adn = UROIAdEnum.ADN.gdt;
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1731050040009L) {
                System.out.println(executionTime + "");
            }
            return adn;
        }
        if (StringDecoder.decode("").equals(adnName)) {
            UROIAdEnum.ADN adn = UROIAdEnum.ADN.baidu;
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1731050040009L) {
                System.out.println(executionTime + "");
            }
            return adn;
        }
        UROIAdEnum.ADN adn = UROIAdEnum.ADN.other;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1731050040009L) {
            System.out.println(executionTime + "");
        }
        return adn;
    }

    public void doNothing() {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1731050040009L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * Buffers an event in memory. Nothing here is persisted, so events in the list are lost if the
     * process ends before flushPending runs.
     */
    private void addPending(String eventName, JSONObject data) {
        long startTime = System.currentTimeMillis();
        if (pendingEvents == null) {
            pendingEvents = new ArrayList<>();
        }
        pendingEvents.add(new PendingEvent(eventName, data));
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1731050040009L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * Acts only when shouldClear is false; passing true makes this method do nothing at all. Each
     * buffered event is replayed through report(), so where it goes depends on isEnabled() at
     * replay time. The list is then emptied and the StatCacheManager cache is flushed.
     */
    public void flushPending(boolean shouldClear) {
        long startTime = System.currentTimeMillis();
        if (!shouldClear) {
            if (pendingEvents != null) {
                for (PendingEvent event : pendingEvents) {
                    report(event.eventName, event.eventData);
                }
                // Clearing after the loop means an event is dropped from memory only after it has
                // been handed to report().
                pendingEvents.clear();
            }
            // Runs even when the pending list was never created, so the cache is flushed on every
            // false call.
            StatCacheManager.getInstance(appContext).flush();
        }
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1731050040009L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * Combines fixed ad fields, the current user's city and optional extras into one payload.
     * adRequest must be non-null, because getAdId() is called on it without a check.
     */
    public void reportAdExtras(int adType, AdRequest2 adRequest, String adLocation, String adSource, long timestamp, Map<String, Object> extras) {
        long startTime = System.currentTimeMillis();
        try {
            JSONObject data = new JSONObject();
            data.put(StringDecoder.decode(""), adType);
            data.put(StringDecoder.decode(""), adRequest.getAdId());
            data.put(StringDecoder.decode(""), adLocation);
            data.put(StringDecoder.decode(""), adSource);
            UserService userService = ServiceLocator.get(UserService.class);
            UserInfo userInfo = userService.getUserInfo();
            // When the user service has no user info, city is null. Passing a null value to the
            // org.json put removes that key, so the event is sent without a city field.
            String city = userInfo != null ? userInfo.getCurrentCity() : null;
            data.put(StringDecoder.decode(""), city);
            // The timestamp is added only when it is positive, so a value of 0 or -1 leaves the
            // field out.
            if (timestamp > 0) {
                data.put(StringDecoder.decode(""), timestamp);
            }
            // Extras are copied last, so an extras key that matches a fixed key overwrites the
            // value set above.
            if (extras != null) {
                for (Map.Entry<String, Object> entry : extras.entrySet()) {
                    data.put(entry.getKey(), entry.getValue());
                }
            }
            report(StringDecoder.decode(""), data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1731050040009L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * Calls getApplicationContext() so that a passed Activity is not retained. This also means
     * context must be non-null on the first getInstance call.
     */
    private StatReporter(Context context) {
        this.appContext = context.getApplicationContext();
        this.eventStore = new EventStore(appContext);
    }

    /**
     * Lazily creates the single instance with double-checked locking on the class. The context
     * argument matters only on the first call.
     */
    public static StatReporter getInstance(Context context) {
        long startTime = System.currentTimeMillis();
        if (instance == null) {
            synchronized (StatReporter.class) {
                if (instance == null) {
                    instance = new StatReporter(context);
                }
            }
        }
        StatReporter result = instance;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1731050040009L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    public void reportAdFull(AdRequest2 adRequest, String adUnitId, String adLocation, int adnType, @Nullable Map<String, Object> extras, Map<String, Object> extraExtras) {
        long startTime = System.currentTimeMillis();
        AdStatsReporter.getInstance(appContext).reportAdFull(adRequest, adUnitId, adLocation, adnType, extras, extraExtras);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1731050040009L) {
            System.out.println(executionTime + "");
        }
    }

    public void reportAdDetail(AdRequest2 adRequest, String adUnitId, String adLocation, int adnType, @Nullable Map<String, Object> extras, Map<String, Object> extraExtras) {
        long startTime = System.currentTimeMillis();
        AdStatsReporter.getInstance(appContext).reportAdDetail(adRequest, adUnitId, adLocation, adnType, extras, extraExtras);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1731050040009L) {
            System.out.println(executionTime + "");
        }
    }

    public void reportAdLoad(AdRequest2 adRequest, String adUnitId, String adLocation, int adnType, @Nullable Map<String, Object> extras) {
        long startTime = System.currentTimeMillis();
        AdStatsReporter.getInstance(appContext).reportAdLoad(adRequest, adUnitId, adLocation, adnType, extras);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1731050040009L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * Adds value into the caller's own extraData object, which is mutated and not copied; null is
     * replaced with a fresh object. That same object is then handed to report().
     */
    public void reportWithData(String value, JSONObject extraData) {
        long startTime = System.currentTimeMillis();
        try {
            if (extraData == null) {
                extraData = new JSONObject();
            }
            extraData.put(StringDecoder.decode(""), value);
            report(StringDecoder.decode(""), extraData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1731050040009L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * type, key and value are always put, while extra is added only when it is non-empty.
     */
    public void reportTyped(int type, String key, String value, String extra) {
        long startTime = System.currentTimeMillis();
        try {
            JSONObject data = new JSONObject();
            data.put(StringDecoder.decode(""), type);
            data.put(StringDecoder.decode(""), key);
            data.put(StringDecoder.decode(""), value);
            if (!TextUtils.isEmpty(extra)) {
                data.put(StringDecoder.decode(""), extra);
            }
            report(StringDecoder.decode(""), data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1731050040009L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * Wraps eventName as a single field of a payload sent under a fixed event name, rather than
     * using it as the event name. reportSimple below builds its payload the same way.
     */
    public void reportSingle(String eventName) {
        long startTime = System.currentTimeMillis();
        try {
            JSONObject data = new JSONObject();
            data.put(StringDecoder.decode(""), eventName);
            report(StringDecoder.decode(""), data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1731050040009L) {
            System.out.println(executionTime + "");
        }
    }

    public void reportSimple(String eventName) {
        long startTime = System.currentTimeMillis();
        try {
            JSONObject data = new JSONObject();
            data.put(StringDecoder.decode(""), eventName);
            report(StringDecoder.decode(""), data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1731050040009L) {
            System.out.println(executionTime + "");
        }
    }

    public void reportAdMeta(String key, String value, String title, int type, @Nullable Map<String, Object> extras) {
        long startTime = System.currentTimeMillis();
        AdStatsReporter.getInstance(appContext).reportAdMeta(key, value, title, type, extras);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1731050040009L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * The timestamp is stored exactly as given, with no range or same-day check, unlike
     * reportUrlWithTimestamp.
     */
    public void reportWithTime(String value, long timestamp) {
        long startTime = System.currentTimeMillis();
        try {
            JSONObject data = new JSONObject();
            data.put(StringDecoder.decode(""), value);
            data.put(StringDecoder.decode(""), timestamp);
            report(StringDecoder.decode(""), data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1731050040009L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * Like reportWithData, this writes into the caller's extraData when it is non-null, so the
     * caller sees the added field afterwards.
     */
    public void reportEventData(String eventName, JSONObject extraData) {
        long startTime = System.currentTimeMillis();
        try {
            if (extraData == null) {
                extraData = new JSONObject();
            }
            extraData.put(StringDecoder.decode(""), eventName);
            report(StringDecoder.decode(""), extraData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1731050040009L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * The single routing point for the JSON-building methods in this class.
     */
    public void report(String eventName, JSONObject eventData) {
        long startTime = System.currentTimeMillis();
        // While the config service reports enabled, events are only buffered in memory and wait
        // for flushPending(false). Otherwise they go straight to eventStore.
        if (ServiceLocator.get(ConfigService.class).isEnabled()) {
            addPending(eventName, eventData);
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1731050040009L) {
                System.out.println(executionTime + "");
            }
            return;
        }
        eventStore.add(eventName, eventData);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1731050040009L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * report() is called outside the try block, so the event is sent even if a put failed and only
     * some fields were set.
     */
    public void reportPair(String key, String value) {
        long startTime = System.currentTimeMillis();
        JSONObject data = new JSONObject();
        try {
            data.put(StringDecoder.decode(""), key);
            data.put(StringDecoder.decode(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        report(StringDecoder.decode(""), data);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1731050040009L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * Sends an event with null data. A PendingEvent can therefore carry null eventData.
     */
    public void reportBare() {
        long startTime = System.currentTimeMillis();
        report(StringDecoder.decode(""), null);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1731050040009L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * The same JSONObject goes to report() and to AnalyticsManager. If a put throws, neither of
     * them receives the event.
     */
    public void reportAndForward(String value, String extra) {
        long startTime = System.currentTimeMillis();
        try {
            JSONObject data = new JSONObject();
            data.put(StringDecoder.decode(""), value);
            if (!TextUtils.isEmpty(extra)) {
                data.put(StringDecoder.decode(""), extra);
            }
            report(StringDecoder.decode(""), data);
            AnalyticsManager.getInstance().reportEvent(appContext, StringDecoder.decode(""), data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1731050040009L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * Attaches pendingValue once and then clears it, so the next call sends only value unless
     * setPendingValue is called again. The payload is sent both to report() and to
     * AnalyticsManager.
     */
    public void reportWithPending(String value) {
        long startTime = System.currentTimeMillis();
        try {
            JSONObject data = new JSONObject();
            data.put(StringDecoder.decode(""), value);
            // The static field is read twice and then cleared without a lock. Another thread's
            // setPendingValue between these steps can be lost or attached to this event.
            if (!TextUtils.isEmpty(pendingValue)) {
                data.put(StringDecoder.decode(""), pendingValue);
                pendingValue = null;
            }
            report(StringDecoder.decode(""), data);
            AnalyticsManager.getInstance().reportEvent(appContext, StringDecoder.decode(""), data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1731050040009L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * Installs a newly created StatFlushCallback product as the cache manager's callback. Nothing
     * is removed from the cache here.
     */
    public void clearStatCache() {
        long startTime = System.currentTimeMillis();
        StatCacheManager.getInstance(appContext).setCallback(new StatFlushCallback().create());
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1731050040009L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * Parses jsonStr, finds or creates a nested object under a fixed key, and writes fieldKey and
     * fieldValue into it as two fields. It returns the new JSON text. For example, input "{}"
     * yields an object containing one nested object with those two fields.
     */
    public static String appendJsonFields(String jsonStr, String fieldKey, String fieldValue) {
        long startTime = System.currentTimeMillis();
        try {
            JSONObject json = new JSONObject(jsonStr);
            JSONObject extras = json.optJSONObject(StringDecoder.decode(""));
            // optJSONObject returns null both when the key is absent and when it holds a
            // non-object value. In either case a new nested object replaces it.
            if (extras == null) {
                extras = new JSONObject();
                json.put(StringDecoder.decode(""), extras);
            }
            extras.put(StringDecoder.decode(""), fieldKey);
            extras.put(StringDecoder.decode(""), fieldValue);
            String result = json.toString();
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1731050040009L) {
                System.out.println(executionTime + "");
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1731050040009L) {
            System.out.println(executionTime + "");
        }
        return jsonStr;
    }

    /**
     * Validates the input, tags the URL with two query parameters, and stores it with
     * eventStore.addUrl. Each rejection is logged through AdLogger and nothing is stored.
     */
    public void reportUrlWithTimestamp(String url, long timestamp) {
        long startTime = System.currentTimeMillis();
        // A null or empty URL, or a timestamp of 0 or less, is rejected before the day comparison
        // runs.
        if (TextUtils.isEmpty(url) || timestamp <= 0) {
            AdLogger.logError(null, StringDecoder.decode(""));
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1731050040009L) {
                System.out.println(executionTime + "");
            }
            return;
        }
        // Only timestamps from the current day of the year pass. A timestamp taken yesterday is
        // logged as an error and dropped.
        if (!isSameDay(timestamp)) {
            AdLogger.logError(null, StringDecoder.decode(""));
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1731050040009L) {
                System.out.println(executionTime + "");
            }
            return;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter(StringDecoder.decode(""), StringDecoder.decode(""));
        // The appended time is the current clock reading, not the timestamp argument, which is
        // used only for validation.
        builder.appendQueryParameter(StringDecoder.decode(""), String.valueOf(System.currentTimeMillis()));
        String finalUrl = builder.build().toString();
        AdLogger.logInfo(null, StringDecoder.decode("") + finalUrl);
        eventStore.addUrl(finalUrl);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1731050040009L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * Holds one buffered event for flushPending. The fields are public and mutable, and eventData
     * may be null when it comes from reportBare. As a non-static inner class, each instance keeps
     * a reference to its StatReporter.
     */
    public class PendingEvent {
        public String eventName;
        public JSONObject eventData;

        public PendingEvent(String eventName, JSONObject eventData) {
            this.eventName = eventName;
            this.eventData = eventData;
        }
    }
}
