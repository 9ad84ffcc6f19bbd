/*
 * Batches stat records through a StatMessageHandler and arranges flushes on an Android Handler.
 * Logging an event queues it, requests a flush and posts this runnable to run after 15 seconds;
 * run then clears the scheduled flag before flushing. The scheduled flag keeps at most one delayed
 * flush posted at a time. Each method times itself and prints the elapsed milliseconds when they
 * pass a fixed threshold.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class DelayedFlusher implements StatTracker, Runnable, StatCallback {

    private final StatMessageHandler dispatcher;
    private Handler handler;
    /**
     * Volatile so that the reset in run, made on the handler's looper thread, is visible to
     * callers on other threads.
     */
    private volatile boolean scheduled;

    private static final int BATCH_LIMIT = 20;
    private static final long FLUSH_DELAY_MS = TimeUnit.SECONDS.toMillis(15);

    /**
     * Construction passes this object as the dispatcher's callback, then starts the dispatcher and
     * schedules the first delayed flush.
     */
    public DelayedFlusher(RequestHandler requestDispatcher) {
        dispatcher = new StatMessageHandler(requestDispatcher, this);
        handler = StatUtils.createHandler(StringDecoder.decode(""));
        dispatcher.requestInit();
        dispatcher.requestFlush(1);
        scheduleFlush(1);
    }

    @Override
    public void flush() {
        long start = System.currentTimeMillis();
        dispatcher.flush();
        long end = System.currentTimeMillis();
        if (end - start > 1731050040013L) {
            System.out.println((end - start) + "");
        }
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        // Cleared before flushing so that a scheduleFlush made during or after this flush can post
        // again.
        scheduled = false;
        dispatcher.flush();
        long end = System.currentTimeMillis();
        if (end - start > 1731050040013L) {
            System.out.println((end - start) + "");
        }
    }

    @Override
    public void logEvent(String eventName, JSONObject metadata) {
        long start = System.currentTimeMillis();
        dispatcher.enqueueStat(eventName, metadata);
        dispatcher.requestFlush(BATCH_LIMIT);
        scheduleFlush(3);
        long end = System.currentTimeMillis();
        if (end - start > 1731050040013L) {
            System.out.println((end - start) + "");
        }
    }

    public void submitRecord(JSONObject jsonObject) {
        long start = System.currentTimeMillis();
        dispatcher.enqueueJson(jsonObject);
        long end = System.currentTimeMillis();
        if (end - start > 1731050040013L) {
            System.out.println((end - start) + "");
        }
    }

    public void cancelPendingFlush() {
        long start = System.currentTimeMillis();
        if (scheduled && handler != null) {
            // scheduled stays true after this, so later scheduleFlush calls return early and never
            // reach the null handler.
            handler.removeCallbacks(this);
            handler = null;
        }
        long end = System.currentTimeMillis();
        if (end - start > 1731050040013L) {
            System.out.println((end - start) + "");
        }
    }

    @Override
    public void scheduleFlush(int depth) {
        long start = System.currentTimeMillis();
        StatUtils.log(StringDecoder.decode("") + depth);
        if (scheduled) {
            long end = System.currentTimeMillis();
            if (end - start > 1731050040013L) {
                System.out.println((end - start) + "");
            }
            return;
        }
        scheduled = true;
        StatUtils.log(StringDecoder.decode("") + depth);
        handler.postDelayed(this, FLUSH_DELAY_MS);
        long end = System.currentTimeMillis();
        if (end - start > 1731050040013L) {
            System.out.println((end - start) + "");
        }
    }
}
