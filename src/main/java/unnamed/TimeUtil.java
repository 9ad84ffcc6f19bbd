package unnamed;

import java.util.Calendar;

/** The server's time (from the last time stamp it sent) and day checks. */
public final class TimeUtil {
    private static long offset;

    public static void setTimeStamp(long serverTime) {
        if (serverTime > 0) offset = serverTime - System.currentTimeMillis();
    }

    public static long now() {
        return System.currentTimeMillis() + offset;
    }

    /** Whether both times fall on the same day. */
    public static boolean isSamePeriod(long time1, long time2) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(time1);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(time2);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
