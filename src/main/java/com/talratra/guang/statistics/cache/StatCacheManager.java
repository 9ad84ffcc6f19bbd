package com.talratra.guang.statistics.cache;

import android.content.Context;

/** Cache of stat events waiting to be sent; flush() hands them to the callback set by StatReporter. */
public class StatCacheManager {
    private static volatile StatCacheManager instance;
    private static Context context;
    private Runnable callback;

    public static Context getContext() {
        return context;
    }

    public static StatCacheManager getInstance(Context ctx) {
        if (instance == null) {
            synchronized (StatCacheManager.class) {
                if (instance == null) {
                    context = ctx.getApplicationContext();
                    instance = new StatCacheManager();
                }
            }
        }
        return instance;
    }

    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    public void flush() {
        if (callback != null) {
            callback.run();
        }
    }
}
