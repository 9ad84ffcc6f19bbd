/*
 * Keeps one shared instance and the application context for the statistics code, and flushes
 * StatsReporter2 followed by an optional callback.
 */
package com.talratra.guang.statistics.cache;

import android.content.Context;

import unnamed.AppCore;
import unnamed.StatsReporter2;

/** The statistics cache of the app: its context, and flushing the cached statistics to the server. */
public final class StatCacheManager {
    private static StatCacheManager instance;
    private static Context context;
    private Runnable flushCallback;

    public static synchronized StatCacheManager getInstance(Context appContext) {
        if (instance == null) {
            // Only the first call's context is kept, as its application context; contexts passed
            // later are ignored.
            context = appContext.getApplicationContext();
            instance = new StatCacheManager();
        }
        return instance;
    }

    public static Context getContext() {
        // Before getInstance has run, AppCore's context is returned instead.
        return context != null ? context : AppCore.getAppContext();
    }

    public void flush() {
        StatsReporter2.getInstance().flush();
        // At most one callback is held; setCallback replaces it, and it runs after the reporter's
        // flush.
        if (flushCallback != null) flushCallback.run();
    }

    public void setCallback(Runnable callback) {
        flushCallback = callback;
    }
}
