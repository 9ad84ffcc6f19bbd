/*
 * Hands out one factory, created on first request. The synchronized method keeps concurrent first
 * calls from creating two.
 */
package unnamed;

import android.content.Context;

/** Makes the {@link SyncScheduler}s of the app. */
public final class SchedulerFactory {
    private static SchedulerFactory instance;

    public static synchronized SchedulerFactory getInstance(Context context) {
        if (instance == null) instance = new SchedulerFactory();
        return instance;
    }

    /**
     * Each call returns a new SyncScheduler, so equal names never share one.
     */
    public SyncScheduler createScheduler(String name) {
        return new SyncScheduler();
    }
}
