package unnamed;

import org.json.JSONObject;

/** Keeps statistics events until they are flushed to the server. */
public interface StatTracker {
    void flush();

    void logEvent(String eventName, JSONObject metadata);
}
