package unnamed;

import android.content.Context;

import org.json.JSONObject;

/** Stat events of StatReporter; the stats server is not rebuilt, events go to StatsReporter's log. */
public class EventStore {
    public EventStore(Context context) {
    }

    public void add(String eventName, JSONObject data) {
        StatsReporter.report(eventName, data);
    }

    public void addUrl(String url) {
        StatsReporter.report(url);
    }
}
