/*
 * Tracks time spent in one named activity and keeps a per-day counter in storage. onResume on that
 * activity creates a Timer2 that runs SessionTask after INITIAL_DELAY_MS and then every PERIOD_MS.
 * Each run saves elapsed time and the daily count, submits a UsageRecord to TaskExecutor3, then
 * schedules sessionUpdater, which logs and resets the clock. onPause of the target activity bumps
 * and saves the count, and onActivityStopped with zero seconds pauses the session and cancels the
 * timer. All of these share startTime, elapsedTime, paused, dailyCount and savedDayOfYear, and
 * each method times itself, printing the duration only above a fixed threshold.
 */
package unnamed;

import android.app.Activity;

import java.util.Calendar;

public class SessionTimer {

    private static final int INITIAL_DELAY_MS;
    private static final int PERIOD_MS;
    public static final String KEY_TOTAL_TIME, KEY_DAILY_COUNT, TAG;
    public static final String[] EXCLUDED_NAMES;
    /**
     * Holds the persisted daily count and day of year; created in initDailyState, so it exists
     * before any save.
     */
    private HttpClient storage;


    /**
     * startTime 0 marks a clock that has not started; onResume uses it to choose between reporting
     * and starting.
     */
    private long startTime, elapsedTime;
    private boolean paused;
    private final String mainActivityName;
    private Timer2 timer;
    private final Runnable sessionUpdater;
    private int savedDayOfYear, dailyCount;

    public SessionTimer(String activityName)
    {
        // Variable inizializzazioni
        this.mainActivityName = activityName;
        // Built once, so getSessionUpdater returns the same Runnable every time.
        this.sessionUpdater = () -> this.reportUsage();
        this.startTime = 0;
        this.elapsedTime = 0;
        this.paused = false;

        initDailyState();
    }

    // === Operazioni IO ===
    public static void flushSession(SessionTimer session) {
        long startTime = System.currentTimeMillis();
        session.saveSession();

        long endTime = System.currentTimeMillis() - startTime;
        long totalTime = 1731050036556L;
        if (endTime > totalTime) {
            System.out.println(endTime + "");
        }

    }

    /**
     * Loads the stored count and day; if the stored day is not today the count restarts at 0 for
     * the new day.
     */
    private void initDailyState() {
        long startTime = System.currentTimeMillis();
        this.storage = new HttpClient(AppCore.getAppContext(),
                (StringDecoder.decode("")));
        this.dailyCount = storage.getInt(StringDecoder.decode(""));
        this.savedDayOfYear = storage.getInt(StringDecoder.decode(""));
        int todayDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if (this.savedDayOfYear != todayDay) {
            this.dailyCount = 0;
            this.savedDayOfYear = todayDay;

        }

        long endTime = System.currentTimeMillis() - startTime;
        long maxTime = 1731050036555L;
        if(endTime > maxTime)
            System.out.println(endTime+"");

    }

    // === stati della sessione ===
    private long getElapsedMillis() {
        long initTime = System.currentTimeMillis();
        // Wall-clock time since startTime; if startTime is still 0 the result is the whole current
        // epoch time.
        long count = System.currentTimeMillis() - this.startTime;

        long endTime = System.currentTimeMillis() - initTime;

        long maxTime = 1731050036556L;
        if(endTime > maxTime){
            System.out.println(endTime+"");
        }

        return count;
    }

    private boolean isTargetActivity(Activity activity) {
        long currentTime = System.currentTimeMillis();
        boolean isTargetActivity = activity.getClass().getCanonicalName().equals(mainActivityName);
        long endTime = System.currentTimeMillis() - currentTime;
        long maxTime = 1731050036556L;
        if(endTime > maxTime){
            System.out.println(endTime+"");
        }
        return isTargetActivity;
    }

    private void restartClock() {
        long initTime = System.currentTimeMillis();

        // After a pause the clock is left at 0 so the next onResume starts it again; otherwise it
        // restarts from now.
        if (paused) {
            paused = false;
            this.startTime = 0L;
        } else {
            this.startTime = System.currentTimeMillis();
        }
        elapsedTime = 0L;

        long endTime = System.currentTimeMillis() - initTime;
        long maxTime = 1731050036556L;
        if(endTime > maxTime)
            System.out.println(endTime+"");

    }

    // === interazioni svolte ===
    private void reportUsage() {
        long initTime = System.currentTimeMillis();
        AdLogger.log(TAG,
                (StringDecoder.decode("")));
        // Runs after each timer tick's flush, so every period is measured from a fresh start.
        restartClock();
        long endTime = System.currentTimeMillis() - initTime;
        long maxTime = 1731050036556L;
        if(endTime > maxTime)
            System.out.println(endTime+"");

    }

    private void updateDailyCount(boolean increment) {
        long initTime = System.currentTimeMillis();
        int todayDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // On a new day the count becomes 1 whatever increment says: saved day 100 and today 101
        // give count 1 and day 101. On the same day only onPause, passing true, adds one.
        if (this.savedDayOfYear != todayDay) { // nuovo giorno
            this.dailyCount = 1;
            this.savedDayOfYear = todayDay;
        } else { // stesso giorno
            if (increment) dailyCount = dailyCount + 1;
        }

        long endTime = System.currentTimeMillis() - initTime;
        long maxTime = 1731050036555L;
        if(endTime > maxTime){
            System.out.println(endTime+"");
        }

    }

    private boolean hasTimer() {

        long initTime = System.currentTimeMillis();
        // cancel() does not clear the field, so this stays true after the session is paused.
        boolean hasTimer = this.timer != null;

        long endTime = System.currentTimeMillis() - initTime;
        long maxTime = 1731050036555L;
        if(endTime > maxTime){
            System.out.println(endTime+"");
        }
        return hasTimer;
    }

    private boolean isExcludedName(String fullName) {
        long initTime = System.currentTimeMillis();
       for (String name : EXCLUDED_NAMES) {

            // Matches substrings of the simple class name; with the empty list from the static
            // block this never matches and the method returns false.
            if (fullName.contains(name)){

                long endTime = System.currentTimeMillis() - initTime;
                long maxTime = 1731050036556L;
                if(endTime > maxTime){
                    System.out.println(endTime+"");
                }

                return true;
            }
            }

        long endTime = System.currentTimeMillis() - initTime;
        long maxTime = 1731050036556L;
        if(endTime > maxTime){
            System.out.println(endTime+"");
        }

        return false;
    }

    public static Runnable getSessionUpdater(SessionTimer session) {
        long initTime = System.currentTimeMillis();
        Runnable runnable = session.sessionUpdater;
        long endTime = System.currentTimeMillis() - initTime;
        long maxTime = 1731050036556L;
        if(endTime > maxTime){
            System.out.println(endTime+"");
        }
        return runnable;
    }

    private void saveDailyCounts() {
        long initTime = System.currentTimeMillis();
        storage.putInt(StringDecoder.decode(""), dailyCount);

        storage.putInt(StringDecoder.decode(""), this.savedDayOfYear);

        long endTime = System.currentTimeMillis() - initTime;
        long maxTime = 1731050036555L;
        if(endTime > maxTime){
            System.out.println(endTime+"");
        }

    }

    private void saveSession()
    {
        long initTime = System.currentTimeMillis();
        // Elapsed time is recomputed here, then the day is checked without incrementing before the
        // counts are written and the record is submitted.
        this.elapsedTime = getElapsedMillis();
        updateDailyCount(false);
        saveDailyCounts();
        TaskExecutor3.execute(new UsageRecord(elapsedTime, dailyCount));

        long endTime = System.currentTimeMillis() - initTime;
        long maxTime = 1731050036556L;
        if(endTime > maxTime)
        {
            System.out.println(endTime+"");
        }

    }

    // === funzioni accessorie ===
    private int getElapsedSeconds() {
        long initialTime = System.currentTimeMillis();
        // Integer division drops the remainder: 125999 ms gives 125 seconds.
        int elapsedSeconds = (int) (elapsedTime / 1000L);
        long endTime = System.currentTimeMillis() - initialTime;
        long endTime2 = 1731050036556L;
        if(endTime > endTime2)
        {
            System.out.println(endTime+"");
        }
        return elapsedSeconds;
    }
    // === classe task ===
    public class SessionTask implements Runnable {
        private SessionTask() {
        }
        @Override
        public void run() {
            long time = System.currentTimeMillis();
            // Save first, then queue the clock reset, so the record carries the time from before
            // the reset.
            flushSession(SessionTimer.this);
            TaskExecutor3.schedule(getSessionUpdater(SessionTimer.this));

            long endTime = System.currentTimeMillis() - time;
            long endTime2 = 1731050036554L;
            if(endTime > endTime2){
                System.out.println(endTime+"");
            }

        }
    }

    // === metodi livello di guida (come vengono gestiti gli eventi) ===
    public void onResume(Activity activity, int seconds) {
        long initTime = System.currentTimeMillis();
        // The timer is created only once, on the target activity; since it is never set back to
        // null, later resumes go to the start branch below to reschedule it.
        if (timer == null && isTargetActivity(activity)) {
            this.timer = new Timer2();
            timer.schedule(new SessionTask(), INITIAL_DELAY_MS, PERIOD_MS);
            AdLogger.log(TAG,(
                    StringDecoder.decode("")));
        }
        if (hasTimer()) {
            AdLogger.log(TAG,
                    (StringDecoder.decode("")));
            // A running clock is only reported; elapsedTime is refreshed without resetting
            // startTime.
            if (this.startTime != 0L) {
                // cronometro già partito
                elapsedTime = getElapsedMillis();
                AdLogger.log(TAG,
                        (StringDecoder.decode("")) + getElapsedSeconds() + (StringDecoder.decode("")));
            } else {
                String activityName
                        = activity.getClass().getSimpleName();
                if (isExcludedName(activityName))
                    { AdLogger.logSkip(TAG,
                            (StringDecoder.decode(""))
                            + activityName);
                }
                else {
                    // Starts the clock and restarts the timer schedule so the first tick comes
                    // INITIAL_DELAY_MS after this start.
                    this.startTime = System.currentTimeMillis();
                    if (timer != null) {
                        timer.cancel();
                        timer.schedule(new SessionTask(), INITIAL_DELAY_MS, PERIOD_MS);
                    }
                    AdLogger.log(TAG, (StringDecoder.decode("")));

                }
            }
        }

        long endTime = System.currentTimeMillis() - initTime;
        long time = 1731050036556L;
        if(endTime > time){
            System.out.println(endTime+"");
        }

    }

    public void onPause(Activity activity) {
        long initTime = System.currentTimeMillis();
        // Only the target activity's pauses count toward the daily total.
        if (false == isTargetActivity(activity)) {
            long endTime = System.currentTimeMillis() - initTime;
            long time = 1731050036555L;
            if (endTime > time){
                System.out.println(endTime+"");
            }
            return;
        }
        updateDailyCount(true);
        saveDailyCounts();
        long endTime = System.currentTimeMillis() - initTime;
        long time = 1731050036555L;
        if (endTime > time){
            System.out.println(endTime+"");
        }

    }

    public void onActivityStopped(Activity activity, int seconds) {
        long initTime = System.currentTimeMillis();

        // With no timer the session never started, so there is nothing to measure.
        if (!hasTimer()) {
            long endTime = System.currentTimeMillis() - initTime;
            long time = 1731050036556L;
            if(endTime > time){
                System.out.println(endTime+"");
            }
            return;
        }
        this.elapsedTime = getElapsedMillis();
        // Only a zero seconds argument pauses; any other value just logs the elapsed time.
        if (seconds == 0) {
            if (isExcludedName(activity.getClass().getSimpleName())) {
                AdLogger.logSkip(TAG, (StringDecoder.decode("")) +
                        activity.getClass().getSimpleName());
                long endTime = System.currentTimeMillis() - initTime;
                long time = 1731050036556L;
                if(endTime > time){
                    System.out.println(endTime+"");
                }
                return;
            }
            else{
                AdLogger.log(TAG, (StringDecoder.decode("")));
                // paused makes the next restartClock leave startTime at 0, so a later onResume
                // starts a new clock.
                paused = true;
                timer.cancel(); }
        }

        AdLogger.log(TAG, (StringDecoder.decode("")) +
                getElapsedSeconds() + (StringDecoder.decode("")));
        long endTime = System.currentTimeMillis() - initTime;
        long time = 1731050036556L;
        if(endTime > time){
            System.out.println(endTime+"");
        }


    }


    static {
        // These values are passed as the period and initial delay of every Timer2.schedule call in
        // this class.
        PERIOD_MS = 180000;
        INITIAL_DELAY_MS = 60000;

        TAG = StringDecoder.decode("");

        KEY_TOTAL_TIME = (
                StringDecoder.decode(""));

        KEY_DAILY_COUNT = (
                StringDecoder.decode(""));

        // An empty exclusion list makes isExcludedName return false for every name.
        EXCLUDED_NAMES = new String[0];
    }

}
