/*
 * Coordinates a chain of ad-loader queues in which each manager turns loader callbacks into one
 * chosen loader for its slot. Callbacks from onLoad and onRequest go through handleLoaderEvent,
 * which records results, picks or dispatches a candidate and may call release. When observers are
 * registered, results go out as AdEvent objects through AdObservable; otherwise the AdListener
 * callback is called through TaskExecutor3. release in a child manager calls parent.reset, which
 * restarts that parent's loaders and may post loadFromStart on the main Handler. The flags
 * pendingLoaded, candidateReady and trackingEnabled decide which branch each later callback takes,
 * so calling order matters.
 */
package unnamed;

import static unnamed.StringUtil.decode;

import android.os.Handler;
import android.os.Looper;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Observer;

/**
 * Every method wraps its body in the same wall-clock timing block and prints the elapsed
 * milliseconds only when they exceed the fixed constant; early returns repeat that check before
 * leaving.
 */
public abstract class AdLoaderManager2 extends AbstractAdLoadQueue {

    /**
     * Loader chosen from callback results: kept on a level mismatch, on the first insertable
     * result, or when it outscores the current one; onLoadResult may dispatch it later, and
     * updateCandidate prefers it as the fallback.
     */
    public AdLoader candidateLoader;
    /**
     * This manager's own result. updateCandidate fills bestLoader and fallbackLoader, and reset
     * sets fallbackLoader; resolveBiddingResult returns it unless a parent AdLoaderManager2 has a
     * bestLoader.
     */
    public final BiddingResult biddingResult = new BiddingResult();
    /**
     * Bound to the main looper and carries the delayed loadFromStart posted by scheduleRetry;
     * removeCallbacksAndMessages(null) drops every pending post on it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * -1 means no price yet; reset stores the ecpm of the last loader in the chain, and release
     * sends a price event only when this is zero or more.
     */
    public double bidEcpm = -1.0;
    /**
     * Once true, neither the insertable branch of handleLoaderEvent nor the first branch of
     * onLoadResult dispatches a candidate. No method in this class sets it back to false.
     */
    public boolean candidateReady;
    /**
     * Created lazily by addObserver. While it is null or has no observers, hasObservers is false
     * and each method takes its direct-callback path.
     */
    public AdObservable observable;
    public volatile boolean stopped = false;

    public AdLoaderManager2(ViewState2 builder) {
        super(builder);
    }


    /**
     * Runs on the main thread after the delay posted by scheduleRetry. It queues one loader from
     * this source, from the config fallback, or at the root from the first filter queue that
     * offers one. It then preloads and releases when the result is not enough.
     */
    private void loadFromStart() {
        long a = System.currentTimeMillis();
        {
            // From here on, handleLoaderEvent routes active loaders through addLoadedLoader
            // instead of choosing a candidate, and it ignores inactive ones.
            trackingEnabled = true;
            pendingLoaded = false;
            AdLoader loader = createLoader(sourceName, 0);
            AdLoader local = adConfig.getFallbackLoader();
            // The config's fallback loader replaces the newly created one only when it serves this
            // manager's slot id.
            if (local != null && local.getSlotId().equals(slotId)) {
                AdLogger.log(logTag, logPrefix + decode(""), loaderLocked);

                loader = local;
            }
            if (loader != null) {
                AdLogger.log(logTag, logPrefix + decode("") + loader.getName(), loaderLocked);
                enqueueLoader(loader);
                // pendingLoaded is set before dispatchLoaded so that anything reached from the
                // dispatch already sees a queued loader.
                pendingLoaded = true;
                dispatchLoaded(loader);
                AdLogger.logDebug(logTag, logPrefix + decode(""));
                doPreload();
            } else {
                AdLogger.log(logTag, logPrefix + decode(""), loaderLocked);
                // Only the root manager searches other queues; a child that found nothing relies
                // on the release below, which resets its parent.
                if (parent == null) {
                    // Walk the queue chain for the first queue that offers a usable loader
                    AbstractAdLoadQueue manager = getAdConfig().getAdFilter();
                    while (manager != null) {
                        // Queues with empty loaderList are skipped; the walk follows getParent
                        // until it runs out, and break stops at the first queue whose selectBest
                        // returns a loader.
                        if (manager.loaderList.size() > 0) {
                            loader = selectBest(manager.loaderList);
                            if (loader != null) {
                                AdLogger.log(logTag, logPrefix + decode("") + loader.getName(), loaderLocked);
                                enqueueLoader(loader);
                                pendingLoaded = true;
                                // This clears this manager's loaderList, not the list of the queue
                                // the loader was taken from.
                                loaderList.clear();
                                dispatchLoaded(loader);
                                break;
                            }
                        }
                        manager = manager.getParent();
                    }
                    // doPreload runs whether or not the walk found a loader.
                    AdLogger.logDebug(logTag, logPrefix + decode(""));
                    doPreload();
                }
            }

            // Release when nothing is pending or too few results are counted: with mode 2 and
            // refCount 1 this releases even though a loader was queued.
            if (!pendingLoaded || settings.getRefCount() < mode) {
                release();
            }
        }
        long b = System.currentTimeMillis();
        if(b-a>1731050036839L){
            System.out.println(b-a+"");
        }
    }

    /**
     * Runs on TaskExecutor3 when dispatchOrSchedule finds no loader. The callback is read into a
     * local once, so the null check and the call see the same listener.
     */
    private void notifyFailure() {
        long a = System.currentTimeMillis();
        {
            if (adConfig != null) {
                adConfig.appendLog(decode(""));
            }
            AdLogger.log(logTag, logPrefix + decode(""), loaderLocked);
            AdListener handler = callback;
            if (handler != null) {
                handler.onAdFailed(decode(""));
            }

        }
        long b = System.currentTimeMillis();
        if(b-a>1731050036839L){
            System.out.println(b-a+"");
        }
    }

    /**
     * True when a level has been recorded and it does not exceed this manager's priority: priority
     * 3 with kind 2 gives true, kind 0 or kind 4 gives false, and reset then schedules a retry.
     */
    private boolean isLevelActive() {
        long a = System.currentTimeMillis();
        boolean bReturnBoolean = settings.getKind() > 0 && settings.getKind() <= priority;
        long b = System.currentTimeMillis();
        if(b-a>1731050036839L){
            System.out.println(b-a+"");
        }
        return bReturnBoolean;
    }

    /**
     * The loader is used only for the log line; onAdLoaded takes no argument.
     */
    private void notifyLoaded(final AdLoader loader) {
        long a = System.currentTimeMillis();
        {

            AdLogger.log(logTag, logPrefix + decode("") + loader.getName() + decode(""), loaderLocked);
            AdListener handler = callback;
            if (handler != null) {
                handler.onAdLoaded();
            }
        }
        long b = System.currentTimeMillis();
        if(b-a>1731050036839L){
            System.out.println(b-a+"");
        }
    }

    /**
     * Runs on TaskExecutor3 from dispatchLoaded when no observer is registered. It writes the
     * first loader's code, priority, score, position type and name to the config log, hands the
     * loader to checkAndShow, then reports onAdLoaded.
     */
    private void dispatchHeadLoaded() {
        long a = System.currentTimeMillis();
        {

            if (adConfig != null) {
                AdLoader loader = getFirstLoader();
                if (loader != null) {
                    adConfig.appendLog(decode("") + loader.getConfig().getCode());
                    adConfig.appendLog(decode("") + priority);
                    adConfig.appendLog(decode("") + loader.getScore());
                    adConfig.appendLog(decode("") + adConfig.getPositionType());
                    adConfig.appendLog(decode("") + loader.getName());
                }
            }
            AdLoader loader = getFirstLoader();
            // An empty name keeps the log line working when the queue has no first loader.
            String name = loader != null ? loader.getName() : "";
            AdLogger.log(logTag, logPrefix + decode("") + name + decode(""), loaderLocked);
            // checkAndShow is called even when loader is null.
            checkAndShow(loader);
            AdListener handler = callback;
            if (handler != null) {
                handler.onAdLoaded();
            }
        }
        long b = System.currentTimeMillis();
        if(b-a>1731050036839L){
            System.out.println(b-a+"");
        }
    }

    /**
     * Used for active loaders while trackingEnabled is set. The loader is moved out of its old
     * place by dropLoader, recorded under sourceName, attached and added to loaderList, which the
     * root's chain walk in loadFromStart reads through selectBest.
     */
    public void addLoadedLoader(AdLoader loader) {
        long a = System.currentTimeMillis();
        {
            if (loader != null) {
                AdLogger.log(logTag, logPrefix + decode("") + loader.getState() + decode("") + loader.getName() + decode("") + loader.getName(), loaderLocked);
                logBuffer.append(decode(""));
                dropLoader(loader);
                recordLoader(sourceName, loader);
                logBuffer.append(decode(""));
                attachLoader(loader);
                ready = true;
                loaderList.add(loader);
                if (isConfigValid()) {
                    adConfig.notifyPositionStart(sourceName);
                }
            } else {
                // A null loader is only logged; preload still runs below.
                AdLogger.log(logTag, logPrefix + decode(""), loaderLocked);
            }
            preload();
        }
        long b = System.currentTimeMillis();
        if(b-a>1731050036839L){
            System.out.println(b-a+"");
        }
    }

    @Override
    public void cancel() {
        long a = System.currentTimeMillis();
        {
            // Pending loadFromStart retries and all observers are removed before the base cancel,
            // so neither can fire after cancellation.
            mainHandler.removeCallbacksAndMessages(null);
            if (observable != null) {
                observable.deleteObservers();
            }
            super.cancel();
        }
        long b = System.currentTimeMillis();
        if(b-a>1731050036839L){
            System.out.println(b-a+"");
        }
    }

    /**
     * Settles the outcome once an inactive result arrives and trackingEnabled is false. A stored
     * candidate that was never dispatched and is still insertable is dispatched now. Otherwise,
     * when every loader is ready and no candidate exists, the queue is cleared and released.
     */
    public void onLoadResult(AdLoader loader) {
        long a = System.currentTimeMillis();
        {
            if (candidateLoader != null && !candidateReady && isInsertable(candidateLoader)) {
                mainHandler.removeCallbacksAndMessages(null);
                pendingLoaded = true;
                AdLogger.log(logTag, logPrefix + decode("") + candidateLoader.getState() + decode(
                        "") + candidateLoader.getName() + decode("") + candidateLoader.getName(), loaderLocked);
                enqueueLoader(candidateLoader);
                dispatchLoaded(candidateLoader);
                candidateReady = true;
                // Records the priority that delivered the ad; isLevelActive and isLevelMismatch
                // compare later callbacks against this value.
                settings.setKind(priority);
                // The current loader is passed along, but the checks use only counters and the
                // chain state.
                checkPriority(loader);
                long b = System.currentTimeMillis();
                if(b-a>1731050036839L){
                    System.out.println(b-a+"");
                }
                return;
            }

            if (isAllReady() && candidateLoader == null) {
                mainHandler.removeCallbacksAndMessages(null);
                pendingLoaded = false;
                refreshState();
                clear(true);
                // When reached from handleLoaderEvent, trackingEnabled is already false, so this
                // branch always releases there.
                if (!trackingEnabled) {
                    AdLogger.log(logTag, logPrefix + decode(""), loaderLocked);
                    release();
                }
            }
            // Reached unless the first branch returned, including after the clear and release
            // above.
            preload();
        }
        long b = System.currentTimeMillis();
        if(b-a>1731050036839L){
            System.out.println(b-a+"");
        }
    }

    /**
     * Body is empty apart from timing; onLoadResult calls it just before clear(true), and
     * subclasses can override it.
     */
    public void refreshState() {
        long a = System.currentTimeMillis();
        {
        }
        long b = System.currentTimeMillis();
        if(b-a>1731050036839L){
            System.out.println(b-a+"");
        }
    }

    /**
     * Three cases, each requiring validateChain: fewer results than mode releases, enough results
     * with mode above 1 only warns, and mode of 1 or less only logs. With mode 3, refCount 2
     * releases and refCount 3 warns; mode 1 with refCount 0 releases because the first test wins.
     */
    public void checkPriority(AdLoader loader) {
        long a = System.currentTimeMillis();
        {
            if (settings.getRefCount() < mode && validateChain()) {
                AdLogger.logWarn(logTag, logPrefix + decode("") + settings.getRefCount() + decode("") + mode + decode(""));
                release();
            } else if (validateChain() && mode > 1 && settings.getRefCount() >= mode) {
                AdLogger.logWarn(logTag, logPrefix + decode("") + settings.getRefCount() + decode("") + mode + decode(""));
            } else if (validateChain() && mode <= 1) {
                AdLogger.logInfo(logTag, logPrefix + decode(""));
            }
        }
        long b = System.currentTimeMillis();
        if(b-a>1731050036839L){
            System.out.println(b-a+"");
        }
    }

    @Override
    public void addObserver(Observer observer) {
        long a = System.currentTimeMillis();
        {
            // The observable exists only once someone registers, which keeps hasObservers false
            // until then.
            if (observable == null) {
                observable = new AdObservable();
            }
            observable.addObserver(observer);
        }
        long b = System.currentTimeMillis();
        if(b-a>1731050036838L){
            System.out.println(b-a+"");
        }
    }

    /**
     * With observers, one event carrying this manager as source is sent and the caller's loader is
     * not used. Without observers, loading of the first queued loader is stopped, tryRequest runs,
     * and dispatchHeadLoaded is posted to TaskExecutor3 before the position start is reported.
     */
    public void dispatchLoaded(AdLoader loader) {
        long a = System.currentTimeMillis();
        {
            if (hasObservers()) {
                if (mode > 1) {
                    AdLogger.logDebug(logTag, logPrefix + decode("") + mode + decode("") + settings.getRefCount());
                }
                final AdEvent event = new AdEvent(decode(""));
                event.source = this;

                observable.notifyObservers(event);
            } else {
                AdLoader loader1 = getFirstLoader();
                if (loader1 != null) {
                    loader1.stopLoad();
                }
                tryRequest(loader1);

                AdLogger.log(logTag, logPrefix + decode(""), loaderLocked);
                TaskExecutor3.execute(() -> dispatchHeadLoaded());
                if (adConfig != null) {
                    adConfig.notifyPositionStart(sourceName);
                }
            }
            checkState();
        }
        long b = System.currentTimeMillis();
        if(b-a>1731050036839L){
            System.out.println(b-a+"");
        }
    }

    public BiddingResult resolveBiddingResult() {
        long a = System.currentTimeMillis();
        {
            // Parents that are not AdLoaderManager2 are not asked, so their results are never used
            // here.
            if (parent != null && parent instanceof AdLoaderManager2) {
                BiddingResult result = ((AdLoaderManager2) parent).resolveBiddingResult();
                // The nearest ancestor with a bestLoader wins, because each parent applies the
                // same rule to its own parent first. A parent without one falls back to this
                // manager's own result.
                if (result.bestLoader != null) {
                    long b = System.currentTimeMillis();
                    if(b-a>1731050036839L){
                        System.out.println(b-a+"");
                    }
                    return result;
                }
            }
            long b = System.currentTimeMillis();
            if(b-a>1731050036839L){
                System.out.println(b-a+"");
            }
            return biddingResult;
        }

    }

    /**
     * Walks the chain from headLoader and stops at the first loader whose valid flag is false. The
     * first loader fills an empty bestLoader. A later loader replaces it only while the current
     * best is inactive and the new one is not blocked. For A (inactive), B (active), C: A is
     * taken, B replaces it, and C is skipped because B is active.
     */
    public void updateCandidate() {
        long a = System.currentTimeMillis();
        {
            AdLoader loader = headLoader;
            while (loader != null && loader.valid) {
                // biddingResult is a field, so a bestLoader left from an earlier call is not
                // replaced by the head unless that rule allows it.
                if (biddingResult.bestLoader != null) {
                    if (!biddingResult.bestLoader.active && !loader.isBlocked()) {
                        biddingResult.bestLoader = loader;
                    }
                } else {
                    biddingResult.bestLoader = loader;
                }
                loader = loader.getNext();
            }

            // Fallback order is candidateLoader, then the loader after the best, then the parent's
            // head; when none applies, the previous fallbackLoader stays.
            if (biddingResult.bestLoader != null) {
                if (candidateLoader != null) {
                    biddingResult.fallbackLoader = candidateLoader;
                } else if (biddingResult.bestLoader.getNext() != null) {
                    biddingResult.fallbackLoader = biddingResult.bestLoader.getNext();
                } else if (parent != null && parent.headLoader != null) {
                    biddingResult.fallbackLoader = parent.headLoader;
                }
            }
        }
        long b = System.currentTimeMillis();
        if(b-a>1731050036839L){
            System.out.println(b-a+"");
        }
    }

    @Override
    public void doPreload() {
        long a = System.currentTimeMillis();
        {
            // Observers receive a single event and the request logic is skipped.
            if (hasObservers()) {
                AdEvent event = new AdEvent(decode(""));
                observable.notifyObservers(event);
            } else {
                // The branches are tested in order and each ends in requestLoad, but the first two
                // request only at the root. A child whose chain is valid and has nothing pending
                // stops at the second branch, so it never reaches the later validateChain branch.
                if (isAllReady()) {
                    if (parent == null) {
                        getAdConfig().requestLoad(slotId);
                    }
                } else if (validateChain() && !pendingLoaded) {
                    if (parent == null) {
                        getAdConfig().requestLoad(slotId);
                    }
                } else if (trackingEnabled && getFirstLoader() != null) {
                    getAdConfig().requestLoad(slotId);
                } else if (trackingEnabled && parent == null) {
                    getAdConfig().requestLoad(slotId);
                } else if (validateChain()) {
                    getAdConfig().requestLoad(slotId);
                }
            }
        }
        long b = System.currentTimeMillis();
        if(b-a>1731050036839L){
            System.out.println(b-a+"");
        }
    }

    /**
     * Strictly greater, so on a tie, for example 5 against 5, the existing candidate is kept.
     */
    public boolean isHigherScore(AdLoader loader, AdLoader candidate) {
        long a = System.currentTimeMillis();
        {
            boolean bReturnBoolean = loader.getScore() > candidate.getScore();
            long b = System.currentTimeMillis();
            if(b-a>1731050036839L){
                System.out.println(b-a+"");
            }
            return bReturnBoolean;
        }

    }

    /**
     * True only when a level has been recorded by a different manager priority: kind 2 with
     * priority 1 gives true, and kind 0 gives false.
     */
    public boolean isLevelMismatch() {
        long a = System.currentTimeMillis();
        {
            boolean bReturnBoolean = settings.getKind() > 0 && settings.getKind() != priority;
            long b = System.currentTimeMillis();
            if(b-a>1731050036839L){
                System.out.println(b-a+"");
            }
            return bReturnBoolean;
        }

    }

    @Override
    public void onLoad(final AdLoader loader) {
        long a = System.currentTimeMillis();
        {
            // onLoad and onRequest differ only in what they log and handle the loader the same
            // way.
            AdLogger.log(logTag, logPrefix + decode("") + loader.getState() + decode("") + loader.getName() + decode(""), loaderLocked);
            logBuffer.append(decode("")).append(loader.getTag()).append(decode("")).append(decode
                    (""))
                    .append(loader.getName()).append(decode("")).append(loader.getScore()).append(decode(""));
            handleLoaderEvent(loader);
            // With tracking off, an empty chain only notifies observers, and a non-empty chain
            // preloads.
            if (!trackingEnabled) {
                if (headLoader == null) {
                    if (hasObservers()) {
                        AdEvent event = new AdEvent(decode(""));
                        observable.notifyObservers(event);
                    }
                } else {
                    doPreload();
                }
            }
        }
        long b = System.currentTimeMillis();
        if(b-a>1731050036839L){
            System.out.println(b-a+"");
        }
    }

    /**
     * Root-level finish called by release. A successful tryRequest marks a loader pending. Success
     * or failure is then reported to the listener through TaskExecutor3 depending on whether the
     * queue has a first loader, and the position start is reported in both cases.
     */
    public void dispatchOrSchedule() {
        long a = System.currentTimeMillis();
        {
            if (hasObservers()) {
                AdEvent event = new AdEvent(decode(""));
                observable.notifyObservers(event);
            } else {
                if (tryRequest(null)) {
                    pendingLoaded = true;
                }
                AdLoader loader = getFirstLoader();
                if (loader != null) {
                    ready = true;
                    pendingLoaded = true;
                    AdLogger.log(logTag, logPrefix + decode(""), loaderLocked);
                    // loader is effectively final, so the lambda sees the loader that was current
                    // when the task was posted.
                    TaskExecutor3.execute(() -> notifyLoaded(loader));
                } else {
                    AdLogger.log(logTag, logPrefix + decode(""), loaderLocked);
                    TaskExecutor3.execute(() -> notifyFailure());
                }
                if (adConfig != null) {
                    adConfig.notifyPositionStart(sourceName);
                }
            }
            checkState();
        }
        long b = System.currentTimeMillis();
        if(b-a>1731050036839L){
            System.out.println(b-a+"");
        }
    }

    public boolean hasObservers() {
        long a = System.currentTimeMillis();
        {
            // An observable with no remaining observers counts as none, so cancel's
            // deleteObservers switches every later call to the direct path.
            boolean bReturnBoolean = observable != null && observable.countObservers() > 0;
            long b = System.currentTimeMillis();
            if(b-a>1731050036839L){
                System.out.println(b-a+"");
            }
            return bReturnBoolean;
        }

    }

    /**
     * Called on a parent by a child's release. An empty queue releases again, which can pass the
     * reset further up. Otherwise every loader in the chain is started and the slot is requested
     * once per loader. For A→B→C there are three loads and three requestSlot calls, and bidEcpm
     * ends as C's ecpm.
     */
    @Override
    public void reset() {
        long a = System.currentTimeMillis();
        {
            loaderList.clear();
            if (isEmpty()) {
                release();
            } else {
                AdLoader loader = headLoader;
                while (loader != null) {
                    AdLogger.log(logTag, logPrefix + decode("") + loader.getState() + decode("") + loader.getName() + decode("") + loader.getConfig().getCode() + decode(""), loaderLocked);
                    logBuffer.append(decode("")).append(getPriority()).append(decode(""));
                    loader.load();
                    getAdConfig().requestSlot(slotId);
                    AdLoader next = loader.getNext();
                    if (next == null) {
                        bidEcpm = loader.getEcpm();
                    }
                    loader = next;
                }
                // A retry is scheduled only while no recorded level is at or below this priority.
                if (!isLevelActive()) {
                    scheduleRetry();
                } else {
                    AdLogger.logDebug(logTag, logPrefix + decode(""));
                }
                biddingResult.fallbackLoader = headLoader;
            }
        }
        long b = System.currentTimeMillis();
        if(b-a>1731050036838L){
            System.out.println(b-a+"");
        }
    }

    public void scheduleRetry() {
        long a = System.currentTimeMillis();
        {
            // Handler.postDelayed takes milliseconds, so timestamp is the retry delay. The retry
            // runs on the main looper until cancel or a dispatch branch removes it.
            mainHandler.postDelayed(() -> loadFromStart(), timestamp);
        }
        long b = System.currentTimeMillis();
        if(b-a>1731050036839L){
            System.out.println(b-a+"");
        }
    }

    @Override
    public void onRequest(final AdLoader loader) {
        long a = System.currentTimeMillis();
        {
            AdLogger.log(logTag, logPrefix + decode("") + loader.getState() + decode("") + loader.getName() + decode("") + loader.getEcpm(), loaderLocked);
            logBuffer.append(decode("")).append(loader.getTag()).append(decode("")).append(decode
                    (""))
                    .append(loader.getName()).append(decode("")).append(loader.getScore()).append(decode(""));
            handleLoaderEvent(loader);
            if (!trackingEnabled) {
                if (headLoader == null) {
                    if (hasObservers()) {
                        AdEvent event = new AdEvent(decode(""));
                        observable.notifyObservers(event);
                    }
                } else {
                    doPreload();
                }
            }
        }
        long b = System.currentTimeMillis();
        if(b-a>1731050036839L){
            System.out.println(b-a+"");
        }
    }

    @Override
    public AdLoader fetchLoader(boolean autoStart) {
        long a = System.currentTimeMillis();
        {
            AdLoader loader = findLocalLoader(autoStart);
            if (loader != null) {
                long b = System.currentTimeMillis();
                if(b-a>1731050036838L){
                    System.out.println(b-a+"");
                }
                return loader;
            }

            if (parent != null) {
                AdLoader adLoader = parent.fetchLoader(autoStart);
                long b = System.currentTimeMillis();
                if(b-a>1731050036838L){
                    System.out.println(b-a+"");
                }
                return adLoader;
            }
            long b = System.currentTimeMillis();
            if(b-a>1731050036838L){
                System.out.println(b-a+"");
            }
            return null;
        }

    }


    /**
     * Only a manager with a pending loader answers. When headLoader exists it returns the loader
     * after the head, which is null for a one-loader chain. Without a head it may queue a loader
     * from findLoader(false) and retry.
     */
    public AdLoader findLocalLoader(boolean autoStart) {
        long a = System.currentTimeMillis();
        {
            if (pendingLoaded) {
                if (headLoader != null) {
                    AdLoader adLoader = headLoader.getNext();
                    long b = System.currentTimeMillis();
                    if(b-a>1731050036838L){
                        System.out.println(b-a+"");
                    }
                    return adLoader;
                }

                // Without autoStart a missing head yields null instead of creating a loader.
                if (!autoStart) {
                    long b = System.currentTimeMillis();
                    if(b-a>1731050036838L){
                        System.out.println(b-a+"");
                    }
                    return null;
                }

                AdLoader loader = findLoader(false);
                if (loader != null) {
                    AdLogger.log(logTag, logPrefix + decode("") + loader.getName(), loaderLocked);
                    pendingLoaded = true;
                    enqueueLoader(loader);
                    // The recursion ends once a head exists or findLoader returns null.
                    AdLoader adLoader = findLocalLoader(autoStart);
                    long b = System.currentTimeMillis();
                    if(b-a>1731050036838L){
                        System.out.println(b-a+"");
                    }
                    return adLoader;
                }
            }
            long b = System.currentTimeMillis();
            if(b-a>1731050036838L){
                System.out.println(b-a+"");
            }
            return null;
        }

    }

    @Override
    public BiddingResult getResult() {
        long a = System.currentTimeMillis();
        {
            BiddingResult result = resolveBiddingResult();
            long b = System.currentTimeMillis();
            if(b-a>1731050036839L){
                System.out.println(b-a+"");
            }
            return result;
        }

    }

    @Override
    public void release() {
        long a = System.currentTimeMillis();
        {
            // A price event goes out only after reset has set bidEcpm, because the initial -1
            // fails the test.
            if (hasObservers() && bidEcpm >= 0) {
                AdEvent event = new AdEvent(decode(""));
                event.price = bidEcpm;
                observable.notifyObservers(event);
            }

            // A child clears its log buffer and hands control to its parent's reset; only the root
            // reports to the listener.
            if (parent != null) {
                AdLogger.log(logTag, logPrefix + decode(""), loaderLocked);
                logBuffer.setLength(0);
                parent.reset();
            } else {
                AdLogger.log(logTag, logPrefix + decode(""), loaderLocked);
                dispatchOrSchedule();
                // Set after the root's dispatch, so later insertable results are no longer
                // dispatched.
                candidateReady = true;
            }
        }
        long b = System.currentTimeMillis();
        if(b-a>1731050036839L){
            System.out.println(b-a+"");
        }
    }

    /**
     * Body is empty apart from timing; dispatchLoaded and dispatchOrSchedule call it last.
     */
    public void checkState() {
        long a = System.currentTimeMillis();
        {
        }
        long b = System.currentTimeMillis();
        if(b-a>1731050036839L){
            System.out.println(b-a+"");
        }
    }

    /**
     * Central handler for every loader callback. With an empty queue it only records active
     * loaders that are not completed. Otherwise it refreshes the bidding result. Active loaders
     * are counted and then either added, stored as candidate, dispatched or compared by score;
     * inactive ones go to onLoadResult unless tracking is on.
     */
    public void handleLoaderEvent(AdLoader loader) {
        long a = System.currentTimeMillis();
        {
            if (isEmpty()) {
                AdLogger.log(logTag, logPrefix + decode(""), loaderLocked);
                if (loader.active && !loader.isCompleted()) {
                    dropLoader(loader);
                    recordLoader(sourceName, loader);
                    if (isConfigValid()) {
                        adConfig.notifyPositionStart(sourceName);
                    }
                }
                long b = System.currentTimeMillis();
                if(b-a>1731050036839L){
                    System.out.println(b-a+"");
                }
                return;
            }
            updateCandidate();
            logBuffer.append(decode(""));
            logBuffer.append(loader.getName());
            logBuffer.append(decode(""));
            logBuffer.append(loader.getScore());
            logBuffer.append(decode(""));
            if (loader.active) {
                reportLoaded(loader);
                // The count increases before any branch, so checkPriority below already sees this
                // result.
                settings.incrementRefCount();
                if (trackingEnabled) {
                    addLoadedLoader(loader);
                    long b = System.currentTimeMillis();
                    if(b-a>1731050036839L){
                        System.out.println(b-a+"");
                    }
                    return;
                }
                // On a level mismatch the loader is queued and kept as candidate but not
                // dispatched; onLoadResult dispatches it later if it is still insertable.
                if (isLevelMismatch()) {
                    AdLogger.logInfo(logTag, logPrefix + decode("") + mode + decode("") + settings.getRefCount());
                    mainHandler.removeCallbacksAndMessages(null);
                    pendingLoaded = true;
                    dropLoader(loader);
                    recordLoader(sourceName, loader);
                    enqueueLoader(loader);
                    candidateLoader = loader;
                    if (isConfigValid()) {
                        adConfig.notifyPositionStart(sourceName);
                    }
                } else if (!candidateReady && isInsertable(loader)) {
                    mainHandler.removeCallbacksAndMessages(null);
                    pendingLoaded = true;
                    logBuffer.append(decode(""));
                    dropLoader(loader);
                    recordLoader(sourceName, loader);
                    enqueueLoader(loader);
                    AdLogger.log(logTag, logPrefix + decode("") + loader.getState() + decode("") + loader.getName() + decode("") + loader.getName(), loaderLocked);
                    candidateLoader = loader;
                    dispatchLoaded(loader);
                    candidateReady = true;
                    settings.setKind(priority);
                } else {
                    // Otherwise only a strictly higher score replaces the candidate; this branch
                    // neither queues the loader nor cancels retries.
                    if (candidateLoader == null || isHigherScore(loader, candidateLoader)) {
                        candidateLoader = loader;
                    }
                    AdLogger.log(logTag, logPrefix + decode("") + loader.getState() + decode("") + loader.getName() + decode("") + loader.getName(), loaderLocked);
                    logBuffer.append(decode(""));
                    dropLoader(loader);
                    recordLoader(sourceName, loader);
                }
                checkPriority(loader);
                long b = System.currentTimeMillis();
                if(b-a>1731050036839L){
                    System.out.println(b-a+"");
                }
                return;
            }
            AdLogger.log(logTag, logPrefix + decode("") + loader.getState() + decode("") + loader.getName() + decode("") + loader.getName(), loaderLocked);
            AdLogger.logInfo(logTag, logPrefix + decode("") + mode + decode("") + loader.getName() + decode("") + settings.getRefCount());
            // While tracking, inactive results are logged and ignored.
            if (trackingEnabled) {
                AdLogger.log(logTag, logPrefix + decode(""), loaderLocked);
                long b = System.currentTimeMillis();
                if(b-a>1731050036839L){
                    System.out.println(b-a+"");
                }
                return;
            }
            onLoadResult(loader);
        }
        long b = System.currentTimeMillis();
        if(b-a>1731050036839L){
            System.out.println(b-a+"");
        }
    }

    public StringBuffer getLogBuffer() {
        long a = System.currentTimeMillis();
        {
            // The live buffer is returned, so changes made by callers, such as setLength, also
            // change what this manager logs.
            StringBuffer stringBuffer = logBuffer;
            long b = System.currentTimeMillis();
            if(b-a>1731050036839L){
                System.out.println(b-a+"");
            }
            return stringBuffer;
        }

    }

    public long loadDelay;
}
