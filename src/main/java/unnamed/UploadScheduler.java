/*
 * Schedules a repeating sync job. start() picks the delay and period, either from the app's sync
 * config callback or from defaults, and scheduleSync() installs a java.util.Timer on API 31+ or a
 * SyncScheduler otherwise. Each tick runs performSync(), which flushes stats, sends an empty JSON
 * payload and logs a timestamped line. The static timer and syncScheduler fields carry the active
 * job between calls.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class UploadScheduler {

    /**
     * 5 × 60 × 1000 = 300000 ms, used when no sync config exists or it supplies a delay of zero or
     * less.
     */
    private static final int DEFAULT_DELAY = 5 * 60 * 1000;

    /**
     * 25 × 60 × 1000 = 1500000 ms, the fallback repeat interval.
     */
    private static final int DEFAULT_PERIOD = 25 * 60 * 1000;

    /**
     * Selects the Logger2 instance that logMessage writes to when file logging is on.
     */
    private static final String prefix = StringDecoder.decode("");

    /**
     * Cancelled and replaced on each Timer-path reschedule, so repeated calls never leave two
     * periodic tasks running.
     */
    private static Timer timer;

    /**
     * Created once on the pre-31 path and reused by later reschedules.
     */
    private static SyncScheduler syncScheduler;


    private static void touchContext(Context context) {
        long startTime = System.currentTimeMillis();
        if (System.currentTimeMillis()-startTime>1731050037103L){System.out.println((System.currentTimeMillis()-startTime)+"");} }

    /**
     * Runs on every tick; with no application available it skips the flush and send but still
     * logs.
     */
    public static void performSync() {
        long startTime = System.currentTimeMillis();
        Application application = AppCore.getApplication();
        if (application != null) {
            StatsReporter2.getInstance().flush();
            JSONObject jsonObject=new JSONObject();
            AdCacheHelper.sendPayload(StringDecoder.decode(""), jsonObject);
            touchContext(application);
        }

        logMessage(currentTimestamp() + StringDecoder.decode(""));
        if (System.currentTimeMillis()-startTime>1731050037103L){System.out.println((System.currentTimeMillis()-startTime)+"");} }

    /**
     * A new SimpleDateFormat is built per call because the class is not thread-safe and this runs
     * on timer threads.
     */
    public static String currentTimestamp() {
        long startTime = System.currentTimeMillis();
        Date date=new Date();
        String result= new SimpleDateFormat(StringDecoder.decode("")).format(date);
        if (System.currentTimeMillis()-startTime>1731050037103L){System.out.println((System.currentTimeMillis()-startTime)+"");} return result;
    }

    /**
     * Logcat and file output are independent, so a message may go to both, either or neither.
     */
    private static void logMessage(String latestLog) {
        long startTime = System.currentTimeMillis();
        if (AppCore.isLogEnabled()) {
            Log.i(StringDecoder.decode(""), latestLog);
        }
        boolean printToFile = AppCore.getAppConfig() != null && AppCore.getAppConfig().isFileLogEnabled();
        if (printToFile) {
            Logger2.getLogger(prefix).write(latestLog);
        }
        if (System.currentTimeMillis()-startTime>1731050037103L){System.out.println((System.currentTimeMillis()-startTime)+"");} }

    /**
     * Requires AppCore's config to be set already, because getAppConfig() is dereferenced without
     * a null check; with a sync config, scheduling waits until onConfig fires.
     */
    public static void start() {
        long startTime = System.currentTimeMillis();
        if (AppCore.getAppConfig().getSyncConfig() != null) {
            AppCore.getAppConfig().getSyncConfig().setCallback(new SyncConfig.ConfigCallback() {
                @Override
                public void onConfig(long delay, long period) {
                    long callbackStart = System.currentTimeMillis();
                    // For example onConfig(0, 600000) schedules with delay 300000 and period
                    // 600000.
                    if (delay <= 0) {
                        delay = DEFAULT_DELAY;
                    }
                    if (period <= 0) {
                        period = DEFAULT_PERIOD;
                    }
                    scheduleWithDelays(delay, period);
                    if (System.currentTimeMillis()-callbackStart>1731050037102L){System.out.println((System.currentTimeMillis()-callbackStart)+"");} }
            });
        } else {
            scheduleSync(DEFAULT_DELAY, DEFAULT_PERIOD);
        }
        if (System.currentTimeMillis()-startTime>1731050037103L){System.out.println((System.currentTimeMillis()-startTime)+"");} }

    private static void scheduleSync(long startDelay, long period) {
        long startTime = System.currentTimeMillis();
        logMessage(currentTimestamp() + StringDecoder.decode(""));

        Context context = AppCore.getApplication();
        ApplicationInfo appInfo = context.getApplicationInfo();

        // The Timer is used only when both the app's target SDK and the device are at API 31 or
        // above.
        if (appInfo.targetSdkVersion >= 31 && Build.VERSION.SDK_INT >= 31) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    long taskStart = System.currentTimeMillis();
                    performSync();
                    if (System.currentTimeMillis()-taskStart>1731050037103L){System.out.println((System.currentTimeMillis()-taskStart)+"");} }
            };
            // Fixed-delay repetition on the Timer's own background thread.
            timer.schedule(task, startDelay, period);
        } else {
            if (syncScheduler != null) {
                // On a repeat call the existing scheduler is first told to sync with the same type
                // 4 that schedulePeriodic uses below.
                syncScheduler.performSync(4);
            } else {
                syncScheduler = SchedulerFactory.getInstance(AppCore.getApplication())
                        .createScheduler(StringDecoder.decode(""));
            }
            syncScheduler.schedulePeriodic(4, startDelay, period, true, new SyncScheduler.SyncCallback() {
                @Override
                public void onSync(int syncType) {
                    long callbackStart = System.currentTimeMillis();
                    performSync();
                    if (System.currentTimeMillis()-callbackStart>1731050037103L){System.out.println((System.currentTimeMillis()-callbackStart)+"");} }
            });
        }
        if (System.currentTimeMillis()-startTime>1731050037103L){System.out.println((System.currentTimeMillis()-startTime)+"");} }

    /**
     * Passes values straight through with no default substitution, so callers must supply a
     * positive period or Timer.schedule throws IllegalArgumentException.
     */
    public static void scheduleWithDelays(long delayFromStart, long interval) {
        long startTime = System.currentTimeMillis();
        scheduleSync(delayFromStart, interval);
        if (System.currentTimeMillis()-startTime>1731050037103L){System.out.println((System.currentTimeMillis()-startTime)+"");} }
}
