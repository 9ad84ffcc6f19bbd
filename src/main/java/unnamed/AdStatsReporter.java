/*
 * Passes ad tracking events on to StatsReporter. Each method hands its arguments, unchanged and in
 * the same order, to the StatsReporter overload that matches their types, and adds no state or
 * filtering of its own.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

/** Ad event sink behind StatReporter; the stats server is not rebuilt, events go to StatsReporter's log. */
public class AdStatsReporter {
    private static final AdStatsReporter INSTANCE = new AdStatsReporter();

    /**
     * The context is ignored; every caller gets the same stateless instance.
     */
    public static AdStatsReporter getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * eventName and adType sit where reportAdLoad passes adUnitId and adLocation, and both reach
     * the same five-argument StatsReporter.report overload, so there the two calls differ only by
     * the strings given.
     */
    public void reportAdTrack(AdRequest2 adRequest, String eventName, String adType, int adnType, Map<String, Object> extras) {
        StatsReporter.report(adRequest, eventName, adType, adnType, extras);
    }

    public void reportAdRecord(int type, String key, String value, String title, String extra) {
        StatsReporter.report(type, key, value, title, extra);
    }

    /**
     * Takes the same arguments as reportAdDetail but sends them to the six-argument report
     * overload instead of StatsReporter.reportAdDetail.
     */
    public void reportAdFull(AdRequest2 adRequest, String adUnitId, String adLocation, int adnType, Map<String, Object> extras, Map<String, Object> extraExtras) {
        StatsReporter.report(adRequest, adUnitId, adLocation, adnType, extras, extraExtras);
    }

    public void reportAdDetail(AdRequest2 adRequest, String adUnitId, String adLocation, int adnType, Map<String, Object> extras, Map<String, Object> extraExtras) {
        StatsReporter.reportAdDetail(adRequest, adUnitId, adLocation, adnType, extras, extraExtras);
    }

    public void reportAdLoad(AdRequest2 adRequest, String adUnitId, String adLocation, int adnType, Map<String, Object> extras) {
        StatsReporter.report(adRequest, adUnitId, adLocation, adnType, extras);
    }

    public void reportAdMeta(String key, String value, String title, int type, Map<String, Object> extras) {
        StatsReporter.report(key, value, title, type, extras);
    }
}
