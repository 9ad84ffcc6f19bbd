/*
 * Coordinates staged ad loading over a list of candidates grouped by position. A failure or
 * new-pass signal reaches the main-thread handler, which calls handleFailure unless the manager is
 * cancelled. handleFailure admits one background pass at a time; the pass computes a position
 * range with getLoadRange and schedules delayed starts for the unstarted candidates in it. Each
 * start that fires loads the loader, hands it to its channel, and posts a request message that
 * loops back into the failure path, so loading spreads to later positions. selectNextLoader picks
 * a loaded winner allowed by position order, sets the shared finished flag and prunes unavailable
 * loaders from the manager's chain. setItems must precede any pass, since the range and lookup
 * methods iterate items without a null check.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoadDispatcher2  implements AdQueueController {
    private String logPrefix;
    private static final int NO_VALUE = -1;
    /**
     * Message codes the handler dispatches on; MODE_NORMAL and MODE_FORCED travel as arg1 of
     * MSG_REQUEST.
     */
    private static final int MSG_START_LOAD = 4;
    private static final int MSG_REQUEST = 2;
    private static final int MODE_NORMAL = 1;
    private static final int MODE_FORCED = 2;
    private static final int MSG_FAIL = 3;
    /**
     * Set when a signal arrives while a pass is running, so the running pass schedules one more
     * pass when it ends; several signals during one pass collapse into a single rerun.
     */
    public final AtomicBoolean retryPending = new AtomicBoolean(false);
    /**
     * True while a background pass from handleFailure is queued or running; the compareAndSet
     * calls in handleFailure and executeLoad keep at most one pass active.
     */
    private final AtomicBoolean isLoading;
    /**
     * Once set, by setFinished or by selectNextLoader choosing a winner, passes return early and
     * request messages go to checkFinished instead of the failure path.
     */
    private final AtomicBoolean finished;
    private final AdLoaderManager2 adManager;
    private final AdapterProvider channelFactory;
    private String reportTag;
    private String requestId;
    private String logTag;
    public List<AdCandidate> items;
    /**
     * Keys of loaders already handed to their channel; doStartLoad checks it, so a key is loaded
     * once until clearPending or destroy empties the set.
     */
    public final Set<String> pendingKeys;
    /**
     * Bound to the main looper, so every message below runs on the main thread whichever thread
     * posted it.
     */
    public final Handler handler;

    public AdLoadDispatcher2(final AdLoaderManager2 manager) {
        this.adManager  = manager;
        this.isLoading = new AtomicBoolean(false);
        this.finished = new AtomicBoolean(false);

        this.pendingKeys = new HashSet<>();

        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                int strategy = msg.what;
                if (strategy == MSG_REQUEST) {
                    int retryCount = msg.arg1;
                    boolean isRetry = retryCount == MODE_FORCED;
                    // doStartLoad puts the loader priority in arg2, so a forced start forwards
                    // that priority as the retry index while a normal start forwards -1; e.g. a
                    // forced loader of priority 5 yields MSG_FAIL with arg1 5.
                    int retryIndex = isRetry ? msg.arg2 : -1;
                    String failReason = (String) msg.obj;

                    // After a winner is chosen, further request signals only log and check whether
                    // the manager can be cleared.
                    if (AdLoadDispatcher2.getFinished(AdLoadDispatcher2.this).get()) {
                        String status = StringDecoder.decode(isRetry ? "" : "");
                        String velocity = StringDecoder.decode("") + failReason + StringDecoder.decode("") + status;
                        AdLogger.d(AdLoadDispatcher2.getLogTag(AdLoadDispatcher2.this),
                                AdLoadDispatcher2.getLogPrefix(AdLoadDispatcher2.this) + velocity + StringDecoder.decode(""));
                        AdLoadDispatcher2.this.checkFinished();
                        return;
                    }

                    // Re-posting instead of calling handleFailure directly runs the failure path
                    // as its own main-thread message, after anything already queued.
                    obtainMessage(MSG_FAIL, retryIndex, 0, failReason).sendToTarget();
                } else if (strategy == MSG_FAIL) {
                    String failReason = msg.obj != null ? (String) msg.obj : null;
                    int retryIndex = msg.arg1;

                    // A cancelled manager drops the signal, so no new pass starts after
                    // cancellation.
                    if (!manager.cancelled) {
                        AdLoadDispatcher2.this.handleFailure(failReason, retryIndex);
                    }
                } else if (strategy == MSG_START_LOAD) {
                    AdLoader loader = (AdLoader) msg.obj;
                    AdLoadDispatcher2.handleLoad(AdLoadDispatcher2.this, loader);
                }
            }
        };
        this.channelFactory = new AdapterProvider();
    }

    private Handler getHandler() {
        return this.handler;
    }

    /**
     * The start is deferred by the manager's loadDelay; the loader is the message object so
     * cancelDelayedLoad can remove just this loader's pending start.
     */
    private void sendLoadDelayed(final AdLoader loader) {
        Handler handler = getHandler();
        handler.sendMessageDelayed(handler.obtainMessage(MSG_START_LOAD, loader), this.adManager.loadDelay);
    }

    /**
     * Runs on the main thread when a scheduled start fires: loads, hands the loader to its channel
     * through the key check, then tries to settle a winner before reporting the load to the
     * manager.
     */
    private void performLoad(final AdLoader loader) {
        String velocity = StringDecoder.decode("") + loader.getId() + StringDecoder.decode("");
        AdLogger.w(logTag, logPrefix + velocity);
        loader.load();
        doStartLoad(loader, false);
        selectNextLoader(loader);
        String volume = StringDecoder.decode("");
        AdLogger.i(logTag, logPrefix + volume);
        this.adManager.reportLoaded(loader);
    }

    /**
     * Background body of one pass; retryIndex only changes the log text here.
     */
    private void executeLoad(String failReason, int retryIndex) {
        boolean isRetry = retryIndex > 0;
        boolean retrySuccess = false;

        try {
            // A winner may have been chosen between scheduling and running, in which case the pass
            // does nothing.
            if (finished.get()) {
                if (AdLogger.isDebugEnabled()) {
                    String current = StringDecoder.decode(isRetry ? "" : "");
                    String peak = StringDecoder.decode("") + failReason + StringDecoder.decode("") + current;
                    AdLogger.d(logTag, logPrefix + peak + StringDecoder.decode(""));
                }
                return;
            }

            int[] bounds = getLoadRange();
            // Null means no candidate is left to start, so nothing is scheduled and retrySuccess
            // stays false.
            if (bounds == null) {
                return;
            }

            loadInRange(bounds[0], bounds[1]);
            String slot = StringDecoder.decode("") + failReason + StringDecoder.decode("");
            AdLogger.d(logTag, logPrefix + slot);
            retrySuccess = true;
        } finally {
            // Runs on every exit, early returns and exceptions included, so isLoading cannot stay
            // true after a pass.
            isLoading.compareAndSet(true, false);
            // Only a pass that actually scheduled a range consumes a pending rerun; after an early
            // return retryPending stays set for the next pass that gets this far.
            if (retrySuccess && retryPending.compareAndSet(true, false)) {
                if (finished.get()) return;

                String bandwidth = StringDecoder.decode("");
                AdLogger.d(logTag, logPrefix + bandwidth);
                // The rerun goes through MSG_FAIL so it meets the cancelled check and the
                // isLoading gate like any other signal.
                handler.obtainMessage(MSG_FAIL, -1, 0, null).sendToTarget();
            }
        }
    }

    public static String getLogPrefix(AdLoadDispatcher2 dispatcher) {
        return dispatcher.logPrefix;
    }

    /**
     * Returns the position of the first candidate in list order whose loader is enabled, loaded
     * and not failed, or -1 when none is.
     */
    private int findReadyPosition() {
        for (AdCandidate item : this.items) {
            AdLoader loader = item.loader;
            if (loader.enabled && loader.loaded && !loader.isFailed()) {
                String msg = StringDecoder.decode("") + item.loader.getName() + StringDecoder.decode("") + item.position + StringDecoder.decode("");
                AdLogger.i(logTag, logPrefix + msg);
                return item.position;
            }
        }
        return -1;
    }

    private boolean isLogEnabled() {
        return AdLogger.isDebugEnabled();
    }


    public static void handleLoad(AdLoadDispatcher2 dispatcher, AdLoader loader) {
        dispatcher.performLoad(loader);
    }

    private void cancelDelayedLoad(final AdLoader loader) {
        getHandler().removeMessages(MSG_START_LOAD, loader);
    }

    public static String getLogTag(AdLoadDispatcher2 dispatcher) {
        return dispatcher.logTag;
    }

    public static AtomicBoolean getFinished(AdLoadDispatcher2 dispatcher) {
        return dispatcher.finished;
    }

    @Override
    public void destroy() {
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        this.pendingKeys.clear();

        this.items = null;
    }

    @Override
    public boolean isHigherPriority(AdLoader loader, AdLoader existing) {
        if (loader.priority == existing.priority) {
            
            int loaderPos = 0;
            int existingPos = 0;
            int index = 0;
            
            for (AdCandidate item : this.items) {
                index++;
                if (item.loader == loader) {
                    loaderPos = index;
                } else if (item.loader == existing) {
                    existingPos = index;
                }
                
                if (loaderPos > 0 && existingPos > 0) break;
            }
            
            return loaderPos > existingPos;
        }
        
        return loader.priority > existing.priority;
    }

    /**
     * Both bounds are inclusive. Candidates already started are skipped, so overlapping ranges
     * from successive passes start each candidate once.
     */
    public void loadInRange(int start, int end) {
        for (final AdCandidate item : this.items) {
            int position = item.position;
            if (position >= start && position <= end) {
                if (item.started.get()) {
                    if (AdLogger.isDebugEnabled()) {
                        String message = StringDecoder.decode("") + item.loader.getId() + StringDecoder.decode("") + item.position + StringDecoder.decode("") + describeLoader(item.loader) + StringDecoder.decode("");
                        AdLogger.i(reportTag, logPrefix + message);
                    }
                    continue;
                }
                
                AdChannel adapter = getChannel(item.loader);
                // When the channel refuses, the candidate stays unstarted, so findNextItem can
                // return it again on a later pass.
                if (adapter.canLoad(item.loader)) {
                    adManager.getAdConfig().requestSlot(adManager.slotId);
                    
                    // Marked at scheduling time rather than when the start fires, so later passes
                    // and selectNextLoader already treat it as started during the delay.
                    item.started.set(true);
                    sendLoadDelayed(item.loader);
                    
                    String message = StringDecoder.decode("") + item.loader.getId() + StringDecoder.decode("") + item.position + StringDecoder.decode("") + adapter.getChannelName() + StringDecoder.decode("");
                    AdLogger.d(logTag, logPrefix + message);
                } else {
                    String message = StringDecoder.decode("") + item.loader.getId() + StringDecoder.decode("") + item.position + StringDecoder.decode("") + adapter.getChannelName() + StringDecoder.decode("");
                    AdLogger.i(logTag, logPrefix + message);
                }
            }
        }
    }

    @Override
    public boolean isFinished() {
        return this.finished.get();
    }

    @Override
    public void clearPending() {
        // Unlike destroy, keeps the items list, while discarding pending keys and any delayed
        // starts not yet fired.
        this.pendingKeys.clear();
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void startLoad(AdLoader loader, boolean isRetry) {
        doStartLoad(loader, isRetry);
    }

    @Override
    public void setFinished() {
        this.finished.set(true);
    }

    @Override
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    @Override
    public void setItems(List<AdCandidate> items) {
        this.items = items;
    }

    /**
     * If no pass is active this claims isLoading and runs executeLoad through TaskExecutor3;
     * otherwise it only records retryPending so the active pass reruns once it ends. A null or
     * empty reason skips the debug log and nothing else.
     */
    public void handleFailure(String reason, int retryIndex) {
        if (isLoading.compareAndSet(false, true)) {
            if (AdLogger.isDebugEnabled() && !TextUtils.isEmpty(reason)) {
                String condition = retryIndex > 0 ? StringDecoder.decode("") + retryIndex + StringDecoder.decode("") : StringDecoder.decode("");
                String info = StringDecoder.decode("") + reason + StringDecoder.decode("") + condition;
                AdLogger.d(logTag, logPrefix + info);
            }
            TaskExecutor3.execute(() -> executeLoad(reason, retryIndex));
        } else {
            if (AdLogger.isDebugEnabled() && !TextUtils.isEmpty(reason)) {
                String condition = retryIndex > 0 ? StringDecoder.decode("") + retryIndex + StringDecoder.decode("") : StringDecoder.decode("");
                String info = StringDecoder.decode("") + reason + StringDecoder.decode("") + condition;
                AdLogger.d(logTag, logPrefix + info);
            }
            retryPending.set(true);
        }
    }

    @Override
    public boolean selectNextLoader(AdLoader loader) {
        // A null loader is accepted and only changes the log text.
        String failReason = loader != null ? loader.getId() : "";

        if (isLogEnabled()) {
            String velocity = StringDecoder.decode("") + failReason + StringDecoder.decode("");
            AdLogger.i(reportTag, logPrefix + velocity);
        }

        // No items, or an already finished dispatcher, counts as settled and returns true without
        // choosing anything.
        if (this.items == null || this.items.size() == 0 || this.finished.get()) {
            if (isLogEnabled()) {
                String message = StringDecoder.decode("") + failReason + StringDecoder.decode("");
                AdLogger.i(reportTag, logPrefix + message);
            }
            return true;
        }

        // previous and breakNext implement the stop: a started, enabled loader that has not loaded
        // yet only records its position, while any other non-winning candidate arms breakNext,
        // after which the scan ends at the next position change. E.g. positions [1 loading, 1
        // unstarted, 2 loaded] give no winner, because the stop fires on reaching position 2,
        // whereas [1 loading, 2 loaded] pick the loader at position 2.
        int previous = 0;
        boolean breakNext = false;

        AdCandidate nextItem = null;
        // Stops at the first position change once a candidate has been examined
        for (AdCandidate item : this.items) {
            int position = item.position;
            if (breakNext) {
                if (isLogEnabled()) {
                    String message = StringDecoder.decode("") + previous + StringDecoder.decode("");
                    AdLogger.i(reportTag, logPrefix + message);
                }
                if (previous != position) {
                    if (isLogEnabled()) {
                        String message = StringDecoder.decode("") + previous + StringDecoder.decode("");
                        AdLogger.i(reportTag, logPrefix + message);
                    }
                    break;
                }
            }

            // A winner must be started, enabled and loaded; the first such item in list order
            // reached before the stop is taken.
            if (item.started.get()) {
                if (item.loader.enabled) {
                    if (item.loader.loaded) {
                        nextItem = item;
                        if (isLogEnabled()) {
                            String slot = StringDecoder.decode("") + item.loader.getId() + StringDecoder.decode("") + position + StringDecoder.decode("") + describeLoader(item.loader) + StringDecoder.decode("");
                            AdLogger.i(reportTag, logPrefix + slot);
                        }
                        break;
                    } else {
                        if (isLogEnabled()) {
                            String penalty = StringDecoder.decode("") + item.loader.getId() + StringDecoder.decode("") + position + StringDecoder.decode("") + describeLoader(item.loader);
                            AdLogger.i(reportTag, logPrefix + penalty);
                        }
                        previous = position;
                        continue;
                    }
                } else {
                    if (isLogEnabled()) {
                        String velocity = StringDecoder.decode("") + item.loader.getId() + StringDecoder.decode("") + position + StringDecoder.decode("");
                        AdLogger.i(reportTag, logPrefix + velocity);
                    }
                }
            } else {
                if (isLogEnabled()) {
                    String velocity = StringDecoder.decode("") + item.loader.getId() + StringDecoder.decode("") + position + StringDecoder.decode("");
                    AdLogger.i(reportTag, logPrefix + velocity);
                }
            }

            breakNext = true;
            previous = position;
        }

        if (nextItem != null) {
            AdLoader nextLoader = nextItem.loader;
            // Setting finished here ends all later passes and diverts request messages to
            // checkFinished.
            this.finished.set(true);
            String message = requestId + StringDecoder.decode("") + nextLoader.getId() + StringDecoder.decode("") + nextLoader.priority + StringDecoder.decode("") + nextLoader.getName() + StringDecoder.decode("");
            AdLogger.i(logTag, logPrefix + message);

            AdLoader current = this.adManager.headLoader;
            while (current != null) {
                // The successor is read before any removal, so dropping current does not cut the
                // walk short.
                AdLoader next = current.getNext();
                // Only loaders reporting not available are removed; the winner and other available
                // loaders stay in the chain.
                if (!current.isAvailable()) {
                    this.adManager.removeLoaderLogged(current, true);
                    if (isLogEnabled()) {
                        String message2 = StringDecoder.decode("") + current.getId() + StringDecoder.decode("") + current.priority + StringDecoder.decode("");
                        AdLogger.i(reportTag, logPrefix + message2);
                    }
                }
                current = next;
            }
        }

        return nextItem != null;
    }


    @WorkerThread
    public int[] getLoadRange() {
        int[] positions = new int[2];
        int maxPos = findReadyPosition();

        AdCandidate candidate = findNextItem(maxPos);
        if (candidate == null) {
            if (AdLogger.isDebugEnabled()) {
                // Debug-only; with no ready position the log shows the last item's position
                // instead.
                int max1 = maxPos == -1 ? items.get(items.size() - 1).position : maxPos;
                String a = maxPos > 0 ? StringDecoder.decode("") + max1 + StringDecoder.decode("") : StringDecoder.decode("");
                String b = a + StringDecoder.decode("");
                AdLogger.w(logTag, logPrefix + b);
            }
            return null;
        }

        // With a ready candidate at a positive position the range runs from the next unstarted or
        // disabled candidate up to it; e.g. a candidate at 2 and ready at 5 give [2, 5]. A ready
        // position of 0 takes the lookahead path below, like -1.
        if (maxPos > 0) {
            positions[0] = candidate.position;
            positions[1] = maxPos;
            return positions;
        }

        int start = candidate.position;
        AdConfig5 settings = AdConfigCache.loadStrategy();

        // Without a cached strategy the lookahead defaults to 3 positions.
        int depth = settings != null ? settings.range : 3;

        int end = start + depth;
        int threshold = items.get(items.size() - 1).position;
        // Clamped to the last item's position; e.g. start 4, depth 3 and last position 6 give [4,
        // 6] rather than [4, 7].
        end = Math.min(threshold, end);

        if (AdLogger.isDebugEnabled()) {
            String message = StringDecoder.decode("") + candidate.loader.getId() + StringDecoder.decode("") + candidate.loader.getName() + StringDecoder.decode("") + start + StringDecoder.decode("") + depth + StringDecoder.decode("") + start + StringDecoder.decode("") + end + StringDecoder.decode("");
            AdLogger.i(logTag, logPrefix + message);
        }

        positions[0] = start;
        positions[1] = end;

        return positions;
    }

    /**
     * Clears the manager with false only when isPendingLoaded returns true; otherwise it only
     * returns.
     */
    public void checkFinished() {
        if (this.adManager.isPendingLoaded()) {
            String message = StringDecoder.decode("");
            AdLogger.i(logTag, logPrefix + message);
            this.adManager.clear(false);
        }
    }

    @Override
    public void notifyAllFailed() {
        // A null reason skips the debug logs in handleFailure but otherwise starts or queues a
        // pass like any failure.
        handleFailure(null, -1);
    }

    /**
     * Membership is by getKey, so distinct loader objects sharing a key count as the same pending
     * load.
     */
    public boolean containsLoader(AdLoader loader) {
        String key = loader.getKey();
        return pendingKeys.contains(key);
    }

    @Override
    public void cancelLoader(AdLoader loader, boolean killHead) {
        cancelDelayedLoad(loader);
        selectNextLoader(loader);
    }

    /**
     * Each accepted start posts MSG_REQUEST with arg1 MODE_FORCED for retries or MODE_NORMAL, arg2
     * the priority and obj the id, which feeds the failure path and so the next pass.
     */
    public void doStartLoad(AdLoader loader, boolean isRetry) {
        if (containsLoader(loader)) {
            return;
        }

        String key = loader.getKey();
        pendingKeys.add(key);

        AdChannel channel = getChannel(loader);
        channel.load(loader, isRetry);

        int mode = isRetry ? MODE_FORCED : MODE_NORMAL;
        handler.obtainMessage(MSG_REQUEST, mode, loader.priority, loader.getId()).sendToTarget();
    }

    @Override
    public void init(String manager, String prefix2, String prefix) {
        this.logPrefix = prefix2;
        this.reportTag = prefix;
        this.logTag = manager;
    }


    /**
     * Returns the first candidate in list order that is unstarted or has a disabled loader. With a
     * positive lastProcessedPosition the scan returns null at the first started, enabled item
     * beyond that position; with -1 or 0 it covers the whole list.
     */
    public AdCandidate findNextItem(int lastProcessedPosition) {
        for (AdCandidate item : this.items) {
            if (!item.started.get()) {
                return item;
            }

            if (!item.loader.enabled) {
                return item;
            }

            if (lastProcessedPosition > 0 && item.position > lastProcessedPosition) {
                String message = StringDecoder.decode("");
                AdLogger.d(logTag, logPrefix + message);
                break;
            }
        }

        return null;
    }

    @Override
    public String describeLoader(AdLoader loader) {
        String failed = loader.isFailed() ? StringDecoder.decode("") : "";
        String status;

        if (loader.enabled) {
            status = loader.loaded ? StringDecoder.decode("") : loader.isCached() ? StringDecoder.decode("") : StringDecoder.decode("");
        } else if (!loader.isAvailable()) {
            status = StringDecoder.decode("");
        } else {
            status = StringDecoder.decode("");
        }

        return failed + status;
    }

    /**
     * Each call asks the AdapterProvider created in the constructor to resolve the channel for the
     * loader.
     */
    public AdChannel getChannel(AdLoader loader) {
        return this.channelFactory.resolveAdapter(loader);
    }

    @Override
    public void onLoaderError(AdLoader loader, int errorCode) {
        boolean enabled = loader.enabled;
        String message = StringDecoder.decode("");
        AdLogger.e(logTag, logPrefix + message);
    }
}
