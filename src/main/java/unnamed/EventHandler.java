package unnamed;

import org.json.JSONObject;

/** Takes statistics events and sends the pending ones on flush. */
public interface EventHandler {
    void dispatchEvent(String id, JSONObject details);

    void flush();
}
