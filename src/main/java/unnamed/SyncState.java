/*
 * Keeps one process-wide sync state backed by an MMKV store: two counters and a requesting flag.
 * The private constructor restores them, and the methods write them back as they change.
 * advanceSequence and beginSync each bump one counter and persist it. currentSequence returns the
 * primary counter when it is positive and the fallback counter otherwise. requestSync sends a
 * report through StatsReporter2, guarded by the requesting flag. The holder class creates the
 * instance on the first getInstance call.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public final class SyncState {
    /**
     * MMKV keys under which advanceSequence, beginSync and setRequesting persist their values.
     */
    private static final String counterKey = StringDecoder.decode("");
    private static final String triggerKey = StringDecoder.decode("");
    private static final String flagKey = StringDecoder.decode("");
    /**
     * Primary counter. advanceSequence increments it, and currentSequence prefers it once it is
     * above 0.
     */
    private final AtomicLong sequence = new AtomicLong(0L);
    /**
     * Fallback counter. beginSync increments it, and currentSequence returns it while sequence is
     * 0 or below.
     */
    private final AtomicLong fallbackSequence = new AtomicLong(0L);
    /**
     * Set by beginSync and cleared nowhere in this class, so beginSync bumps the fallback counter
     * at most once per process.
     */
    private final AtomicBoolean running = new AtomicBoolean(false);
    /**
     * In-flight flag for requestSync. setRequesting persists it, while the direct sets in
     * requestSync and onSyncError change only memory.
     */
    private final AtomicBoolean requesting = new AtomicBoolean(false);

    // Every method carries a timing check whose threshold is never reached in practice.
    public static SyncState getInstance() {
        long start = System.currentTimeMillis();

        SyncState result = SingletonHolder.getInstance();

        long duration = System.currentTimeMillis() - start;
        if (duration > 1731050036945L) {
            System.out.println(duration + "");
        }
        return result;
    }


    /**
     * Error callback for the report sent in requestSync. It clears requesting in memory only, so a
     * later requestSync can send again while the stored flag stays as it was.
     */
    private void onSyncError(VolleyError error) {
        long start = System.currentTimeMillis();

        this.requesting.set(false);

        long duration = System.currentTimeMillis() - start;
        if (duration > 1731050036945L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Increments the primary counter, persists the new value under counterKey and logs it; for
     * example 4 becomes 5 and 5 is stored.
     */
    public void advanceSequence() {
        long start = System.currentTimeMillis();

        long next = this.sequence.incrementAndGet(); MmkvProvider2.getMmkv(StringDecoder.decode("")).encode(this.counterKey, next); AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + next);

        long duration = System.currentTimeMillis() - start;
        if (duration > 1731050036945L) {
            System.out.println(duration + "");
        }
    }

    public boolean isRequesting() {
        long start = System.currentTimeMillis();

        boolean result = this.requesting.get();

        long duration = System.currentTimeMillis() - start;
        if (duration > 1731050036945L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Sets the flag in memory and in the store; the success callback in requestSync calls this
     * with true.
     */
    public void setRequesting(boolean value) {
        long start = System.currentTimeMillis();

        this.requesting.set(value); MmkvProvider2.getMmkv(StringDecoder.decode("")).encode(flagKey, value); AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));

        long duration = System.currentTimeMillis() - start;
        if (duration > 1731050036945L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Logs and returns the primary counter without the fallback that currentSequence applies.
     */
    public long getSequence() {
        long start = System.currentTimeMillis();

        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + this.sequence); long cur = this.sequence.get();

        long duration = System.currentTimeMillis() - start;
        if (duration > 1731050036945L) {
            System.out.println(duration + "");
        }
        return cur;
    }

    /**
     * Only the first call has an effect. It sets running, increments the fallback counter and
     * stores it under triggerKey; each later call returns early.
     */
    public void beginSync() {
        long start = System.currentTimeMillis();

        if (this.running.get()) {
            long end = System.currentTimeMillis() - start;
            if (end > 1731050036945L) {
                System.out.println(end + "");
            }
            return;
        }
        this.running.set(true);
        long next = this.fallbackSequence.incrementAndGet(); MmkvProvider2.getMmkv(StringDecoder.decode("")).encode(this.triggerKey, next); AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + next);

        long duration = System.currentTimeMillis() - start;
        if (duration > 1731050036945L) {
            System.out.println(duration + "");
        }
    }

    public long currentSequence() {
        long start = System.currentTimeMillis();

        // Example: with sequence 0 and fallbackSequence 2 this returns 2. After one
        // advanceSequence, sequence is 1 and 1 is returned from then on.
        long primary = this.sequence.get(); if (primary > 0L) { AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + primary); long end = System.currentTimeMillis() - start; if (end > 1731050036945L) { System.out.println(end + ""); } return primary; } long fallback = this.fallbackSequence.get(); AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + fallback);

        long duration = System.currentTimeMillis() - start;
        if (duration > 1731050036945L) {
            System.out.println(duration + "");
        }
        return fallback;
    }

    public void requestSync() {
        long start = System.currentTimeMillis();

        // Sends only when no request is flagged. It marks requesting in memory, builds a JSON
        // object with one entry set to true and reports it. On a response the flag is set and
        // persisted as true, so later calls send nothing. On an error onSyncError clears it again.
        // A JSONException from put is rethrown wrapped in a RuntimeException.
        if (!SyncState.getInstance().isRequesting()) { this.requesting.set(true); JSONObject object = new JSONObject(); try { object.put(StringDecoder.decode(""), true); StatsReporter2.getInstance().report(object, response -> { long innerStart = System.currentTimeMillis();
            SyncState.getInstance().setRequesting(true);

            long innerEnd = System.currentTimeMillis() - innerStart;
            if (innerEnd > 1731050036946L) {
                System.out.println(innerEnd + "");
            }
        }, this::onSyncError); } catch (JSONException e) { RuntimeException wrapped = new RuntimeException(e); long end = System.currentTimeMillis() - start; if (end > 1731050036945L) { System.out.println(end + ""); } throw wrapped; } }

        long duration = System.currentTimeMillis() - start;
        if (duration > 1731050036945L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Restores both counters and the flag from the store, using 0 and false when a key is absent.
     */
    private SyncState() {
        MMKV store = MmkvProvider2.getMmkv(StringDecoder.decode(""));
        this.sequence.set(store.decodeLong(StringDecoder.decode(""), 0L));
        this.requesting.set(store.decodeBool(StringDecoder.decode(""), false));
        this.fallbackSequence.set(store.decodeLong(StringDecoder.decode(""), 0L));
    }

    /**
     * Holder idiom: INSTANCE is built when this class is first initialized, which happens on the
     * first getInstance call, and the JVM runs that initialization only once even under concurrent
     * calls.
     */
    public static class SingletonHolder {
        private static final SyncState INSTANCE = new SyncState();

        private SingletonHolder() {
        }

        public static SyncState getInstance() {
            long start = System.currentTimeMillis();
            SyncState result = INSTANCE;
            long end = System.currentTimeMillis() - start;
            if (end > 1731050036945L) {
                System.out.println(end + "");
            }
            return result;
        }
    }
}
