package unnamed;

import org.json.JSONObject;

/** Sends a batch of statistics to the server. */
public interface RequestHandler {
    void report(JSONObject metadata);
}
