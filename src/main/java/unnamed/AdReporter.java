package unnamed;

import android.content.Context;

/** Show / complete reports of full-screen ads and the engine's error reports; the report server is not rebuilt, they go to StatsReporter's log. */
public class AdReporter {
    private static final AdReporter INSTANCE = new AdReporter();

    public static AdReporter getInstance(Context context) {
        return INSTANCE;
    }

    public void reportShow(String containerId) {
        StatsReporter.report(containerId);
    }

    public void reportComplete() {
        StatsReporter.report();
    }

    public static void reportMessage(int type, String message) {
        StatsReporter.report(type, message);
    }

    public static void reportFailure(AdInfo info, String trackInfo, int code, String message) {
        StatsReporter.reportError(info, trackInfo, code, message);
    }
}
