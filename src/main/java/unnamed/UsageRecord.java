/*
 * A Runnable, so it can be handed to an executor; each run sends one event under SessionTimer's
 * tag, with the elapsed time and the daily count stored under SessionTimer's keys. If building the
 * JSON throws, the exception is logged and no event is sent.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** Reports a session's time in the app and the day's session count. */
public class UsageRecord implements Runnable {
    private final long elapsedTime;
    private final int dailyCount;

    public UsageRecord(long elapsedTime, int dailyCount) {
        this.elapsedTime = elapsedTime;
        this.dailyCount = dailyCount;
    }

    @Override
    public void run() {
        try {
            EventTracker2.INSTANCE.reportEvent(SessionTimer.TAG, new JSONObject()
                    .put(SessionTimer.KEY_TOTAL_TIME, elapsedTime).put(SessionTimer.KEY_DAILY_COUNT, dailyCount));
        } catch (JSONException e) {
            AdLogger.error(SessionTimer.TAG, null, e);
        }
    }
}
