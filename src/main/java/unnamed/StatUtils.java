/*
 * Backs the statistics pipeline. Handlers run on fresh background threads, and Stat records are
 * converted to and from an object holding a stats array. toJson and parseStats use the same four
 * keys, so a list written by one can be read back by the other.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

import com.talratra.guang.statistics.cache.repository.Stat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Statistics helpers: worker handlers, the log, and statistics to and from their upload JSON. */
public final class StatUtils {
    private static final String TAG = StatUtils.class.getSimpleName();

    public static Handler createHandler(String name) {
        return createHandler(name, null);
    }

    public static Handler createHandler(String name, Handler.Callback callback) {
        // Each call starts a new HandlerThread that this class never stops, so callers should keep
        // the returned handler rather than create one per task.
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        return new Handler(thread.getLooper(), callback);
    }

    public static void log(String message) {
        AdLogger.debug(TAG, message);
    }

    public static Stat buildStat(String eventName, JSONObject meta) {
        Stat stat = new Stat();
        // Every built stat gets a fresh random id and the current time, and is marked for upload.
        stat.sessionId = UUID.randomUUID().toString();
        stat.eventName = eventName;
        stat.content = meta != null ? meta.toString() : null;
        stat.statCacheTime = System.currentTimeMillis();
        stat.uploadEnable = true;
        return stat;
    }

    public static JSONObject toJson(List<Stat> stats) {
        JSONArray list = new JSONArray();
        try {
            for (Stat stat : stats) {
                // A null content is left out of the entry, because Android's JSONObject.put
                // removes the key when the value is null.
                list.put(new JSONObject().put("sessionId", stat.sessionId).put("eventName", stat.eventName)
                        .put("content", stat.content).put("statCacheTime", stat.statCacheTime));
            }
            return new JSONObject().put("stats", list);
        } catch (JSONException e) {
            // Any JSONException is rethrown as an unchecked IllegalStateException, so callers need
            // no try block.
            throw new IllegalStateException(e);
        }
    }

    public static List<Stat> parseStats(JSONObject json) {
        JSONArray list = json != null ? json.optJSONArray("stats") : null;
        // A null json or a missing stats array yields null, while an empty array yields an empty
        // list.
        if (list == null) return null;
        List<Stat> stats = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            // Entries that are not objects are skipped rather than failing the whole parse.
            if (item == null) continue;
            // buildStat supplies a fresh id and the current time, and the lines below replace them
            // with the stored values when those are present.
            Stat stat = buildStat(item.optString("eventName"), null);
            stat.sessionId = item.optString("sessionId", stat.sessionId);
            // The fallback is null, so a stat that toJson wrote without content reads back with
            // null content.
            stat.content = item.optString("content", null);
            // A missing time falls back to the parse moment, for example an entry without
            // statCacheTime gets the current millis.
            stat.statCacheTime = item.optLong("statCacheTime", stat.statCacheTime);
            stats.add(stat);
        }
        return stats;
    }
}
