/*
 * Manages one ad slot's loaders as a doubly linked chain held in headLoader and tailLoader, while
 * subclasses supply the actual loading, showing and preloading through the abstract hooks. Loaders
 * enter at the tail through attachLoader, jump to the front through enqueueLoader or pushLoader,
 * and leave through removeLoader, which forwards to the owning queue when a loader belongs
 * elsewhere. postLoad and postLoadAndReport run onLoad or onRequest on a TaskRunner task, guarded
 * by each loader's loadStarted flag. tryRequest can swap in a loader from AdLoaderCache,
 * distributeLoad builds range candidates and copies them up the parent chain, and errors reach the
 * callback until cancel clears it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Set;

/**
 * Queues can be nested through parent, which setParent requires to be the same concrete class;
 * cancel walks upward through every ancestor, and preload runs only on a queue that has no parent.
 */
public abstract class AbstractAdLoadQueue {
    public final String adType;
    public final String sourceName;
    /**
     * Controller that builds, caches and hands out loaders for this slot; most delegating methods
     * here forward to it, and sourceName is read from it at construction.
     */
    public final AdLoadController adConfig;
    public final AdContainer loaderStore;
    public final Context context;
    public final String sceneId;
    /**
     * Copied from the config's size; distributeLoad hands range candidates to every chained loader
     * only when this is 0.
     */
    public final int priority;
    /**
     * Taken from the config's version and passed as the first argument of
     * RegionLookup.lookupCandidate in distributeLoad.
     */
    public final int maxLoaders;
    @Nullable
    public final String placementId;
    /**
     * From the config's level; exposed through getLoadCount and passed to
     * RegionLookup.lookupCandidate.
     */
    private final int loadCount;
    /**
     * Enclosing queue of the same concrete class; null marks the root, which is the only queue
     * that preload lets through.
     */
    public AbstractAdLoadQueue parent;
    public String slotId;
    /**
     * Diagnostic trail appended by the chain-editing methods; validateChain sends its whole
     * contents through AdReporter when it finds a loop. StringBuffer keeps each append
     * synchronized.
     */
    public StringBuffer logBuffer;
    /**
     * First loader of the chain linked through getNext and getPrev; null means the chain is empty,
     * which isEmpty and clear test.
     */
    public AdLoader headLoader;
    /**
     * Last loader of the chain, which lets attachLoader append without walking from the head.
     */
    public AdLoader tailLoader;
    public boolean cancelled;
    @Nullable
    public AdErrorListener callback;
    public ViewState2.RefCountedSlot settings;
    public boolean ready;
    public boolean preloadEnabled;
    public boolean retryEnabled;
    public boolean loaderLocked;
    public String logTag;
    public String logPrefix;
    public boolean autoRefresh;
    public List<AdLoader> loaderList;
    public long timestamp;
    public boolean cacheEnabled;
    public boolean expired;
    public int mode;
    /**
     * When true, loadAndReport sends a request stat after onRequest; it starts out false.
     */
    public boolean trackingEnabled;
    /**
     * Set by tryRequest when a cached loader was pushed with no current loader, and by
     * enqueueLoader on every move to the front; this class never clears it.
     */
    public boolean pendingLoaded;
    /**
     * Maps source id to range candidate; filled by distributeLoad and copied onto every ancestor
     * queue, and stays null until then or when the rates map is empty.
     */
    public Map<String, RegionLookup.RangeCandidate> resultMap;

    /**
     * Reads everything from the config up front, so the final fields keep the values read here.
     * cacheEnabled is a snapshot of the manager's flag taken once, while tryRequest asks the
     * manager again on each call.
     */
    public AbstractAdLoadQueue(ViewState2 config) {
        adConfig = config.getProfile();
        slotId = config.getRegion();
        priority = config.getSize();
        adType = config.getTitle();
        sceneId = config.getDescription();
        sourceName = adConfig.getPositionId();
        callback = config.getParent();
        loaderStore = config.getHandler();
        context = config.getContext();
        loadCount = config.getLevel();
        settings = config.getSlot();
        mode = config.getMode();
        ready = false;
        logTag = adConfig.getSourceTag() + StringDecoder.decode("");
        loaderList = new ArrayList<>();
        cacheEnabled = AdConfigManager.getInstance().isCacheEnabled();
        logBuffer = new StringBuffer();
        retryEnabled = config.isVisible();
        preloadEnabled = config.isEnabled();
        placementId = config.getCode();
        maxLoaders = config.getVersion();
        expired = false;
    }

    public abstract boolean canLoadNow();

    /**
     * Marks this queue cancelled and drops the callback, so dispatchResult and reportError stop
     * notifying; it then recurses into parent, so cancelling a child cancels every queue up to the
     * root.
     */
    public void cancel() {
        long ts = System.currentTimeMillis();
        cancelled = true;
        callback = null;
        if (parent != null) {
            parent.cancel();
        }
        long te = System.currentTimeMillis() - ts;
        if (te > 1731050036842L) {
            System.out.println(te + "");
        }
    }

    public abstract void reset();

    public boolean isEmpty() {
        long ts = System.currentTimeMillis();
        boolean e = headLoader == null;
        long te = System.currentTimeMillis() - ts;
        if (te > 1731050036841L) {
            System.out.println(te + "");
        }
        return e;
    }

    public int getLoadCount() {
        long ts = System.currentTimeMillis();
        int i = loadCount;
        long te = System.currentTimeMillis() - ts;
        if (te > 1731050036841L) {
            System.out.println(te + "");
        }
        return i;
    }

    public boolean isLoaderAvailable(AdLoader loader) {
        long ts = System.currentTimeMillis();
        boolean b = loader.isValid();
        long te = System.currentTimeMillis() - ts;
        if (te > 1731050036841L) {
            System.out.println(te + "");
        }
        return b;
    }

    /**
     * Counts by following next links from the head until null; tailLoader is not consulted.
     */
    public int countLoaders() {
        long ts = System.currentTimeMillis();
        AdLoader cur = headLoader;
        int n = 0;
        while (cur != null) {
            cur = cur.getNext();
            n++;
        }
        long te = System.currentTimeMillis() - ts;
        if (te > 1731050036841L) {
            System.out.println(te + "");
        }
        return n;
    }

    /**
     * Points both chain ends at the given loader, so it is the loader the head and tail fields
     * reference. A loader with no owning queue first goes through dropLoader, which for an unowned
     * loader only logs stray links, and is then claimed with setQueue; a loader already owned by
     * another queue keeps that owner.
     */
    public void pushLoader(AdLoader loader) {
        long ts = System.currentTimeMillis();
        logBuffer.append(StringDecoder.decode(""));
        headLoader = loader;
        tailLoader = loader;
        if (loader.getQueue() == null) {
            logBuffer.append(StringDecoder.decode(""));
            dropLoader(loader);
            // The ends are set again after dropLoader so they refer to this loader whatever the
            // removal path did to them.
            headLoader = loader;
            tailLoader = loader;
            loader.setQueue(this);
        }
        long te = System.currentTimeMillis() - ts;
        if (te > 1731050036841L) {
            System.out.println(te + "");
        }
    }

    /**
     * Loading runs on a TaskRunner task rather than on the caller's thread; doLoad's loadStarted
     * check makes a repeated post for the same loader return early once the first task has run.
     */
    public void postLoad(AdLoader loader) {
        long ts = System.currentTimeMillis();
        TaskRunner.execute(() -> doLoad(loader), false);
        long te = System.currentTimeMillis() - ts;
        if (te > 1731050036841L) {
            System.out.println(te + "");
        }
    }

    public long getTimestamp() {
        long ts = System.currentTimeMillis();
        long l = timestamp;
        long te = System.currentTimeMillis() - ts;
        if (te > 1731050036841L) {
            System.out.println(te + "");
        }
        return l;
    }

    public String getSlotId() {
        long ts = System.currentTimeMillis();
        String s = slotId;
        long te = System.currentTimeMillis() - ts;
        if (te > 1731050036842L) {
            System.out.println(te + "");
        }
        return s;
    }

    /**
     * Returns true only when every chained loader has finished and none of them succeeded; it
     * returns false at the first unfinished loader or the first success, and an empty chain yields
     * true. Example: two finished, failed loaders give true, while a failed loader followed by a
     * finished, succeeded one gives false.
     */
    public boolean isAllReady() {
        long ts = System.currentTimeMillis();
        AdLoader cur = headLoader;
        while (cur != null) {
            if (!cur.finished) {
                long te = System.currentTimeMillis() - ts;
                if (te > 1731050036841L) {
                    System.out.println(te + "");
                }
                return false;
            }
            if (cur.success) {
                long te = System.currentTimeMillis() - ts;
                if (te > 1731050036841L) {
                    System.out.println(te + "");
                }
                return false;
            }
            cur = cur.getNext();
        }
        long te = System.currentTimeMillis() - ts;
        if (te > 1731050036841L) {
            System.out.println(te + "");
        }
        return true;
    }

    // Position of the loader in the chain; -1 when the chain is empty.
    public int buildPayloadOf(AdLoader loader) {
        // If the loader is absent the walk runs off the end and returns the chain length. Example:
        // in chain A, B, C, B gives 1 and a loader not in the chain gives 3; attachLoader and
        // enqueueLoader store this result as the loader's position.
        long ts = System.currentTimeMillis();
        AdLoader cur = headLoader;
        if (cur == null) {
            long te = System.currentTimeMillis() - ts;
            if (te > 1731050036841L) {
                System.out.println(te + "");
            }
            return -1;
        }
        int index = 0;
        while (cur != null && cur != loader) {
            cur = cur.getNext();
            index++;
        }
        long te = System.currentTimeMillis() - ts;
        if (te > 1731050036841L) {
            System.out.println(te + "");
        }
        return index;
    }

    public void setTimestamp(long l) {
        long ts = System.currentTimeMillis();
        timestamp = l;
        long te = System.currentTimeMillis() - ts;
        if (te > 1731050036841L) {
            System.out.println(te + "");
        }
    }

    public void addObserver(Observer o) {
        long ts = System.currentTimeMillis();
        long te = System.currentTimeMillis() - ts;
        if (te > 1731050036841L) {
            System.out.println(te + "");
        }
    }

    public boolean isExpired() {
        long ts = System.currentTimeMillis();
        boolean b = expired;
        long te = System.currentTimeMillis() - ts;
        if (te > 1731050036841L) {
            System.out.println(te + "");
        }
        return b;
    }

    public abstract void showAd(Activity activity, int slotIndex);

    /**
     * Asks the controller for a loader with skipCache false; preferHead is passed on as
     * takeLoader's peek flag.
     */
    public AdLoader findLoader(boolean preferHead) {
        long ts = System.currentTimeMillis();
        AdLoader r = pollLoader(preferHead, false);
        long te = System.currentTimeMillis() - ts;
        if (te > 1731050036841L) {
            System.out.println(te + "");
        }
        return r;
    }

    /**
     * Runs only on the root queue and only when validateChain passes, so a chain holding an
     * invalid loader is never preloaded, and a detected loop is cut before doPreload sees the
     * chain.
     */
    public void preload() {
        long ts = System.currentTimeMillis();
        if (parent == null && validateChain()) {
            AdLog.d(logTag, logPrefix + StringDecoder.decode(""));
            doPreload();
        }
        long te = System.currentTimeMillis() - ts;
        if (te > 1731050036842L) {
            System.out.println(te + "");
        }
    }

    /**
     * Orders null below any loader, then compares priority, then eCPM, then order, a larger value
     * counting as greater at each step. Example: equal priority with eCPM 1.5 against 1.2 returns
     * 1 without looking at order.
     */
    public int compareLoaders(AdLoader a, AdLoader b) {
        long ts = System.currentTimeMillis();
        if (a == null || b == null) {
            if (a != null && b == null) {
                long te = System.currentTimeMillis() - ts;
                if (te > 1731050036841L) {
                    System.out.println(te + "");
                }
                return 1;
            } else if (a == null && b != null) {
                long te = System.currentTimeMillis() - ts;
                if (te > 1731050036841L) {
                    System.out.println(te + "");
                }
                return -1;
            } else {
                long te = System.currentTimeMillis() - ts;
                if (te > 1731050036841L) {
                    System.out.println(te + "");
                }
                return 0;
            }
        }
        if (a.getPriority() == b.getPriority()) {
            if (a.getEcpm() == b.getEcpm()) {
                int ret = (a.getOrder() > b.getOrder() ? 1 : -1);
                long te = System.currentTimeMillis() - ts;
                if (te > 1731050036841L) {
                    System.out.println(te + "");
                }
                return ret;
            } else {
                int ret = (a.getEcpm() > b.getEcpm() ? 1 : -1);
                long te = System.currentTimeMillis() - ts;
                if (te > 1731050036841L) {
                    System.out.println(te + "");
                }
                return ret;
            }
        } else {
            int ret = (a.getPriority() > b.getPriority() ? 1 : -1);
            long te = System.currentTimeMillis() - ts;
            if (te > 1731050036841L) {
                System.out.println(te + "");
            }
            return ret;
        }
    }

    public void recordLoader(String source, AdLoader loader) {
        long ts = System.currentTimeMillis();
        adConfig.putLoader(source, loader);
        long te = System.currentTimeMillis() - ts;
        if (te > 1731050036841L) {
            System.out.println(te + "");
        }
    }

    public abstract void onLoad(AdLoader loader);

    /**
     * Returns true when the loader is filtered out, not when it loads. A non-empty filter path
     * from the loader's source config is matched against its source name; a match adds status 8
     * and marks the loader filtered, which buildErrorResult later turns into error type 605. In
     * debug builds a non-empty forced path from SourceFilter replaces the loader's own path and is
     * written back into its config.
     */
    public boolean tryLoadAd(AdLoader loader) {
        long ts = System.currentTimeMillis();
        String existingUnlockPath = loader.sourceConfig.getFilterPath();
        if (DevSettings.isDebug() && !TextUtils.isEmpty(SourceFilter.forcedPath)) {
            loader.sourceConfig.setFilterPath(SourceFilter.forcedPath);
            existingUnlockPath = SourceFilter.forcedPath;
        }
        if (!TextUtils.isEmpty(existingUnlockPath)) {
            AdLog.d(StringDecoder.decode(""),
                    StringDecoder.decode("") + loader.getPositionId()
                            + StringDecoder.decode("") + loader.getSourceName() + StringDecoder.decode(""));
            // A path that does not match the source name is only logged, and the method falls
            // through to false.
            if (SourceFilter.matches(loader.getSourceName(), existingUnlockPath)) {
                AdLog.w(logTag, StringDecoder.decode("")
                        + loader.getSourceName() + StringDecoder.decode("") + existingUnlockPath + StringDecoder.decode(""));
                loader.addStatus(8);
                loader.setFiltered(true);
                long te = System.currentTimeMillis() - ts;
                if (te > 1731050036842L) {
                    System.out.println(te + "");
                }
                return true;
            } else {
                AdLog.d(StringDecoder.decode(""),
                        StringDecoder.decode("") + existingUnlockPath + StringDecoder.decode(""));
            }
        }
        long te = System.currentTimeMillis() - ts;
        if (te > 1731050036842L) {
            System.out.println(te + "");
        }
        return false;
    }

    public boolean isPendingLoaded() {
        long ts = System.currentTimeMillis();
        boolean b = pendingLoaded;
        long te = System.currentTimeMillis() - ts;
        if (te > 1731050036842L) {
            System.out.println(te + "");
        }
        return b;
    }

    public abstract void doPreload();

    public AbstractAdLoadQueue getParent() {
        long ts = System.currentTimeMillis();
        AbstractAdLoadQueue p = parent;
        long te = System.currentTimeMillis() - ts;
        if (te > 1731050036841L) {
            System.out.println(te + "");
        }
        return p;
    }

    /**
     * markStart and loadStarted are set before onLoad, so any later call for the same loader,
     * including one made from inside onLoad, takes the early return.
     */
    private void doLoad(AdLoader loader) {
        long ts = System.currentTimeMillis();
        if (loader.loadStarted) {
            long te = System.currentTimeMillis() - ts;
            if (te > 1731050036842L) {
                System.out.println(te + "");
            }
            return;
        }
        loader.markStart();
        loader.loadStarted = true;
        onLoad(loader);
        long te = System.currentTimeMillis() - ts;
        if (te > 1731050036842L) {
            System.out.println(te + "");
        }
    }

    /**
     * Same TaskRunner dispatch as postLoad, but the task runs onRequest and may report a request
     * stat.
     */
    public void postLoadAndReport(AdLoader loader) {
        long ts = System.currentTimeMillis();
        TaskRunner.execute(() -> loadAndReport(loader), false);
        long te = System.currentTimeMillis() - ts;
        if (te > 1731050036841L) {
            System.out.println(te + "");
        }
    }

    /**
     * Appends at the tail: an empty chain makes the loader the head, otherwise it is linked after
     * the current tail in both directions. Its position is then recomputed by walking from the
     * head, so appending to a chain of two stores 2.
     */
    public void attachLoader(AdLoader loader) {
        long ts = System.currentTimeMillis();
        logBuffer.append(StringDecoder.decode("")).append(loader.getSourceName()).append(StringDecoder.decode("")).append(loader.getOrder()).append(StringDecoder.decode(""));
        if (headLoader == null) {
            headLoader = loader;
        } else {
            tailLoader.setNext(loader);
            loader.setPrev(tailLoader);
        }
        tailLoader = loader;
        loader.setQueue(this);
        loader.setPosition(buildPayloadOf(loader));
        long te = System.currentTimeMillis() - ts;
        if (te > 1731050036841L) {
            System.out.println(te + "");
        }
    }

    /**
     * Selection is delegated to AdSelector with this queue's ad type and controller; include is
     * forwarded unchanged.
     */
    public AdLoader findNext(AdLoader loader, boolean include) {
        long ts = System.currentTimeMillis();
        AdLoader r = AdSelector.getBestLoader(adType, adConfig, loader, include);
        long te = System.currentTimeMillis() - ts;
        if (te > 1731050036841L) {
            System.out.println(te + "");
        }
        return r;
    }

    /**
     * Shares the loadStarted guard with doLoad, so a loader started through either path is not
     * started again through the other. The stat is sent after onRequest returns and only when
     * trackingEnabled is set, stamped with the current time.
     */
    private void loadAndReport(AdLoader loader) {
        long ts = System.currentTimeMillis();
        if (loader.loadStarted) {
            long te = System.currentTimeMillis() - ts;
            if (te > 1731050036842L) {
                System.out.println(te + "");
            }
            return;
        }
        loader.markStart();
        loader.loadStarted = true;
        onRequest(loader);
        if (trackingEnabled) {
            StatsReporter.reportRequestStat(false, loader.getAdInfo().getPositionId(), loader.getStrategyId(),
                    loader.getAdInfo().getAdType(), loader.getSourceName(), loader.getSourceIndex(),
                    loader.getAdInfo().getSceneId(), loader.getAdInfo().getSessionId(), false,
                    System.currentTimeMillis());
        }
        long te = System.currentTimeMillis() - ts;
        if (te > 1731050036842L) {
            System.out.println(te + "");
        }
    }

    public abstract void onRequest(AdLoader loader);

    public abstract AdLoader fetchLoader(boolean preferHead);

    /**
     * Like findNext but asks AdSelector for the bidding set, with its last flag fixed to false.
     */
    public AdLoader[] findAll(AdLoader loader, boolean include) {
        long ts = System.currentTimeMillis();
        AdLoader[] all = AdSelector.pickBidLoaders(adType, adConfig, loader, include, false);
        long te = System.currentTimeMillis() - ts;
        if (te > 1731050036842L) {
            System.out.println(te + "");
        }
        return all;
    }

    public AdLoader getFirstLoader() {
        long ts = System.currentTimeMillis();
        AdLoader f = fetchLoader(true);
        long te = System.currentTimeMillis() - ts;
        if (te > 1731050036841L) {
            System.out.println(te + "");
        }
        return f;
    }

    /**
     * Logs the loader's source name and order before unlinking; cache true also destroys the
     * loader.
     */
    public void removeLoaderLogged(AdLoader loader, boolean cache) {
        long ts = System.currentTimeMillis();
        logBuffer.append(StringDecoder.decode("")).append(loader.getSourceName()).append(StringDecoder.decode("")).append(loader.getOrder()).append(StringDecoder.decode(""));
        removeLoader(loader, cache);
        long te = System.currentTimeMillis() - ts;
        if (te > 1731050036841L) {
            System.out.println(te + "");
        }
    }

    /**
     * Compares by identity with the subclass's fetchLoader(false) result, so an empty result gives
     * false even for a null argument.
     */
    public boolean isHead(AdLoader loader) {
        long ts = System.currentTimeMillis();
        AdLoader first = fetchLoader(false);
        boolean h = first != null && first == loader;
        long te = System.currentTimeMillis() - ts;
        if (te > 1731050036841L) {
            System.out.println(te + "");
        }
        return h;
    }

    /**
     * Only the owning queue edits links: a loader owned by this queue is unlinked here, one owned
     * by another queue is forwarded to that queue's removeLoader, and an unowned loader with
     * leftover links is only logged. The owner comes from getQueue, so callers need not know where
     * the loader lives.
     */
    private void removeLoader(AdLoader loader, boolean cache) {
        long ts = System.currentTimeMillis();
        if (loader == null) {
            long te = System.currentTimeMillis() - ts;
            if (te > 1731050036841L) {
                System.out.println(te + "");
            }
            return;
        }
        AbstractAdLoadQueue q = loader.getQueue();
        if (q == this) {
            // The head is matched directly; otherwise the walk stops on the loader or at null, and
            // a walk that ends back on the head leaves nothing to unlink.
            AdLoader target = headLoader;
            if (loader != target) {
                while (target != null && target != loader) {
                    target = target.getNext();
                }
                if (target == headLoader) {
                    target = null;
                }
            }
            // Three cases: the head advances to its successor, the tail retreats to its
            // predecessor whose next link is cut, and a middle loader is spliced out by joining
            // its neighbours. The removed loader's own links are cleared last.
            if (target != null) {
                if (target == headLoader) {
                    headLoader = target.getNext();
                } else if (target == tailLoader) {
                    tailLoader = target.getPrev();
                    if (target.getPrev() != null) {
                        target.getPrev().setNext(null);
                    }
                } else {
                    if (target.getPrev() != null) {
                        target.getPrev().setNext(target.getNext());
                    }
                    if (target.getNext() != null) {
                        target.getNext().setPrev(target.getPrev());
                    }
                }
                target.setPrev(null);
                target.setNext(null);
            }
            // Destruction applies to any loader owned by this queue when cache is true, even if
            // the walk did not find it in the chain.
            if (cache) {
                loader.destroy();
            }
        } else if (q != null) {
            q.removeLoader(loader, cache);
        } else if (loader.getPrev() != null || loader.getNext() != null) {
            logBuffer.append(StringDecoder.decode(""));
            logBuffer.append(StringDecoder.decode(""));
        }
        long te = System.currentTimeMillis() - ts;
        if (te > 1731050036841L) {
            System.out.println(te + "");
        }
    }

    /**
     * Always returns null in this class, so callers must handle a null result.
     */
    public AdResult getResult() {
        long ts = System.currentTimeMillis();
        long te = System.currentTimeMillis() - ts;
        if (te > 1731050036841L) {
            System.out.println(te + "");
        }
        return null;
    }

    /**
     * Logs source names from start through end inclusive; if end is never reached the walk runs to
     * the chain's end. validateChain passes the head and the repeated loader.
     */
    public void appendRange(AdLoader start, AdLoader end) {
        long ts = System.currentTimeMillis();
        AdLoader cur = start;
        while (cur != null) {
            logBuffer.append(cur.getSourceName());
            logBuffer.append(StringDecoder.decode(""));
            if (cur == end) {
                cur = null;
            } else {
                cur = cur.getNext();
            }
        }
        long te = System.currentTimeMillis() - ts;
        if (te > 1731050036841L) {
            System.out.println(te + "");
        }
    }

    /**
     * Pass-through to the controller's takeLoader; findLoader is the shortcut with skipCache
     * false.
     */
    public AdLoader pollLoader(boolean peek, boolean skipCache) {
        long ts = System.currentTimeMillis();
        AdLoader l = adConfig.takeLoader(peek, skipCache);
        long te = System.currentTimeMillis() - ts;
        if (te > 1731050036841L) {
            System.out.println(te + "");
        }
        return l;
    }

    /**
     * Considers only loaders whose success flag is set and keeps the one with the highest
     * priority, then highest eCPM, then highest order; on a full tie the earlier candidate stays
     * because every test is strict. Example: A (priority 1, eCPM 5) and B (priority 1, eCPM 7),
     * both succeeded, gives B. Returns null for a null or empty list or when nothing succeeded.
     */
    public AdLoader selectBest(List<AdLoader> candidates) {
        long ts = System.currentTimeMillis();
        if (candidates == null || candidates.size() == 0) {
            long te = System.currentTimeMillis() - ts;
            if (te > 1731050036842L) {
                System.out.println(te + "");
            }
            return null;
        }
        AdLoader best = null;
        for (AdLoader l : candidates) {
            if (l.success) {
                if (best == null) {
                    best = l;
                } else if (best.getPriority() < l.getPriority()) {
                    best = l;
                } else if (best.getPriority() == l.getPriority()) {
                    if (best.getEcpm() < l.getEcpm()) {
                        best = l;
                    } else if (best.getEcpm() == l.getEcpm()) {
                        if (best.getOrder() < l.getOrder()) {
                            best = l;
                        }
                    }
                }
            }
        }
        long te = System.currentTimeMillis() - ts;
        if (te > 1731050036842L) {
            System.out.println(te + "");
        }
        return best;
    }

    public boolean isReady() {
        long ts = System.currentTimeMillis();
        boolean r = ready;
        long te = System.currentTimeMillis() - ts;
        if (te > 1731050036842L) {
            System.out.println(te + "");
        }
        return r;
    }

    /**
     * Walks from the head, remembering each loader in a HashSet. Any loader failing
     * isLoaderAvailable makes the result false at once; a loop is repaired and still yields true.
     */
    public boolean validateChain() {
        long ts = System.currentTimeMillis();
        AdLoader cur = headLoader;
        Set<AdLoader> seen = new HashSet<>();
        while (cur != null) {
            if (!isLoaderAvailable(cur)) {
                long te = System.currentTimeMillis() - ts;
                if (te > 1731050036841L) {
                    System.out.println(te + "");
                }
                return false;
            }
            // A loader seen twice means a loop: the trail from head to it is logged, the next link
            // of that loader's predecessor is cleared, the buffer is reported through AdReporter
            // and the walk stops.
            if (seen.contains(cur)) {
                logBuffer.append(StringDecoder.decode(""));
                appendRange(headLoader, cur);
                logBuffer.append(StringDecoder.decode(""));
                AdLoader prev = cur.getPrev();
                if (prev != null) prev.setNext(null);
                AdReporter.reportMessage(1, logBuffer.toString());
                cur = null;
            } else {
                seen.add(cur);
                cur = cur.getNext();
            }
        }
        long te = System.currentTimeMillis() - ts;
        if (te > 1731050036841L) {
            System.out.println(te + "");
        }
        return true;
    }

    public String getAdType() {
        long ts = System.currentTimeMillis();
        String s = adType;
        long te = System.currentTimeMillis() - ts;
        if (te > 1731050036841L) {
            System.out.println(te + "");
        }
        return s;
    }

    /**
     * Tells the controller that this queue's slot id has loaded.
     */
    public void reportLoaded(AdLoader loader) {
        long ts = System.currentTimeMillis();
        getAdConfig().onSlotLoaded(slotId);
        long te = System.currentTimeMillis() - ts;
        if (te > 1731050036841L) {
            System.out.println(te + "");
        }
    }

    public abstract void release();

    /**
     * Drops the event silently once cancel has cleared the callback.
     */
    public void dispatchResult(AdError2 event) {
        long ts = System.currentTimeMillis();
        if (callback == null) {
            long te = System.currentTimeMillis() - ts;
            if (te > 1731050036841L) {
                System.out.println(te + "");
            }
            return;
        }
        callback.onError(event);
        long te = System.currentTimeMillis() - ts;
        if (te > 1731050036841L) {
            System.out.println(te + "");
        }
    }

    /**
     * Returns the first loader in chain order whose finished flag is false, or null when all have
     * finished or the chain is empty.
     */
    public AdLoader findFirstIdle() {
        long ts = System.currentTimeMillis();
        AdLoader cur = headLoader;
        while (cur != null) {
            if (!cur.finished) {
                AdLoader r = cur;
                long te = System.currentTimeMillis() - ts;
                if (te > 1731050036841L) {
                    System.out.println(te + "");
                }
                return r;
            }
            cur = cur.getNext();
        }
        long te = System.currentTimeMillis() - ts;
        if (te > 1731050036841L) {
            System.out.println(te + "");
        }
        return null;
    }

    /**
     * Turns a map of source id to rate into range candidates. The first pass skips negative rates
     * and finds the count, total, largest rate and its id; the average is then put back into the
     * map under a fixed summary key, so the caller's map must be mutable. Example: x 2.0, y 4.0, z
     * -1.0 gives count 2, total 6, largest 4 from y and average 3.
     */
    public void distributeLoad(Map<String, Double> rates, AbstractAdLoadQueue parent) {
        long ts = System.currentTimeMillis();
        Map<String, RegionLookup.RangeCandidate> lookupMap = null;
        double prev = 0.0d;
        String first = StringDecoder.decode("");
        double avg = 0.0d;
        RegionLookup.RangeCandidate first2 = null;
        AdLoadController.AdFacade facade = new AdLoadController.AdFacade(adConfig);
        if (rates.size() > 0) {
            int cnt = 0;
            double total = 0.0d;
            lookupMap = new HashMap<>();
            for (Map.Entry<String, Double> e : rates.entrySet()) {
                double rate = e.getValue().doubleValue();
                String id = e.getKey();
                // Negative rates are left out of the maximum and the average here, but still get a
                // candidate in the second pass.
                if (rate < 0.0d) continue;
                cnt++;
                // The maximum starts at 0, so only a positive rate replaces the default id; with
                // all rates zero or negative the default id stays.
                if (prev < rate) {
                    prev = rate;
                    first = id;
                }
                total += rate;
            }
            // Dividing only when the total is positive also rules out a zero count, since a
            // positive total needs at least one counted rate.
            if (total > 0.0d) avg = total / cnt;
            rates.put(StringDecoder.decode(""), Double.valueOf(avg));
            // This pass also visits the summary entry just added, whose value is the average.
            for (Map.Entry<String, Double> e : rates.entrySet()) {
                boolean dyn = false;
                String id = e.getKey();
                String desc = id;
                if (StringDecoder.decode("").equals(id)) {
                    desc = StringDecoder.decode("");
                }
                RegionLookup.RangeCandidate candidate = null;
                // Candidates are looked up only when a parent queue is given; otherwise every id
                // maps to null.
                if (parent != null) {
                    double weight = e.getValue().doubleValue();
                    // A negative rate borrows the largest rate and is marked dynamic, so in the
                    // example z is looked up with weight 4 and gets y as its extra.
                    if (weight < 0.0d) {
                        weight = prev;
                        dyn = true;
                    }
                    AdLog.i(logTag, logPrefix + StringDecoder.decode("") + placementId + StringDecoder.decode("") + desc
                            + StringDecoder.decode("") + weight + StringDecoder.decode(""));
                    candidate = RegionLookup.lookupCandidate(maxLoaders, placementId, loadCount, weight, id);
                    // The entry for the largest-rate id overrides the first candidate looked up;
                    // while the chosen candidate is null, each later entry can still fill it.
                    if (first2 == null || id.equals(first)) {
                        first2 = candidate;
                    }
                    // A failed lookup is reported under the parent's ad type and stored in the map
                    // as null.
                    if (candidate == null) {
                        AdLog.w(logTag, logPrefix + StringDecoder.decode("") + placementId + StringDecoder.decode("")
                                + desc + StringDecoder.decode("") + weight + StringDecoder.decode(""));
                        AdConfigManager.getInstance().reportKey(parent.getAdType());
                    } else {
                        // Every found candidate records the largest rate as start, the average as
                        // end and the largest-rate id as description.
                        candidate.start = prev;
                        candidate.end = avg;
                        candidate.description = first;
                        if (dyn) candidate.extra = first;
                        AdLog.i(logTag, logPrefix + StringDecoder.decode("")
                                + placementId + StringDecoder.decode("")
                                + desc + StringDecoder.decode("")
                                + weight + StringDecoder.decode("")
                                + candidate.describe());
                        facade.registerListener(candidate);
                    }
                }
                lookupMap.put(id, candidate);
            }
            // With priority 0, each chained loader gets the candidate for its source id, or a
            // fresh one built from the placement, largest rate, average and that id when none
            // exists.
            if (priority == 0) {
                AdLoader cur = headLoader;
                while (cur != null) {
                    RegionLookup.RangeCandidate c = lookupMap.get(cur.getSource().getId());
                    if (c == null) {
                        c = RegionLookup.RangeCandidate.create(placementId, prev, avg, first);
                    }
                    cur.setRangeCandidate(c, null);
                    cur = cur.getNext();
                }
            }
        }
        RegionLookup.RangeCandidate candidate2 = first2;
        this.resultMap = lookupMap;
        // When no candidate was chosen, including when the rates map is empty, a default built the
        // same way is stored on the controller for this slot.
        if (candidate2 == null) {
            candidate2 = RegionLookup.RangeCandidate.create(placementId, prev, avg, first);
        }
        if (getAdConfig() != null) {
            getAdConfig().setRangeCandidate(slotId, candidate2);
        }
        AbstractAdLoadQueue p = parent;
        RegionLookup.RangeCandidate finalDyn = candidate2;
        // Every ancestor receives the same result map; after each step up, an ancestor that is a
        // LoadQueue also gets the chosen candidate as sharedCandidate.
        while (p != null) {
            p.resultMap = lookupMap;
            p = p.parent;
            if ((p instanceof LoadQueue)) {
                ((LoadQueue) p).sharedCandidate = finalDyn;
            }
        }
        long te = System.currentTimeMillis() - ts;
        if (te > 1731050036842L) {
            System.out.println(te + "");
        }
    }

    /**
     * Unlinks without destroying, so the loader stays usable elsewhere, as tryRequest relies on
     * when it caches the loader it displaced.
     */
    public void dropLoader(AdLoader loader) {
        long ts = System.currentTimeMillis();
        removeLoaderLogged(loader, false);
        long te = System.currentTimeMillis() - ts;
        if (te > 1731050036841L) {
            System.out.println(te + "");
        }
    }

    public int getPriority() {
        long ts = System.currentTimeMillis();
        int p = priority;
        long te = System.currentTimeMillis() - ts;
        if (te > 1731050036842L) {
            System.out.println(te + "");
        }
        return p;
    }

    /**
     * The parent must have exactly this object's runtime class, so a subclass or superclass
     * instance throws IllegalArgumentException; a null parent fails earlier with a
     * NullPointerException from getClass.
     */
    public void setParent(AbstractAdLoadQueue parent) {
        long ts = System.currentTimeMillis();
        if (parent.getClass() != getClass()) {
            IllegalArgumentException e = new IllegalArgumentException(StringDecoder.decode(""));
            long te = System.currentTimeMillis() - ts;
            if (te > 1731050036841L) {
                System.out.println(te + "");
            }
            throw e;
        }
        this.parent = parent;
        long te = System.currentTimeMillis() - ts;
        if (te > 1731050036841L) {
            System.out.println(te + "");
        }
    }

    /**
     * Builds through the controller with this queue's slot id; the parameters shadow the
     * sourceName and priority fields, so the arguments are what gets used.
     */
    public AdLoader createLoader(String sourceName, int priority) {
        long ts = System.currentTimeMillis();
        AdLoader l = adConfig.buildLoader(sourceName, slotId, priority);
        long te = System.currentTimeMillis() - ts;
        if (te > 1731050036841L) {
            System.out.println(te + "");
        }
        return l;
    }

    public boolean isTrackingOn() {
        long ts = System.currentTimeMillis();
        boolean t = trackingEnabled;
        long te = System.currentTimeMillis() - ts;
        if (te > 1731050036842L) {
            System.out.println(te + "");
        }
        return t;
    }

    /**
     * When release is true only the head loader is destroyed; the head reference is then dropped
     * so isEmpty reports true, and tailLoader is left as it was.
     */
    public void clear(boolean release) {
        long ts = System.currentTimeMillis();
        if (headLoader == null) {
            long te = System.currentTimeMillis() - ts;
            if (te > 1731050036841L) {
                System.out.println(te + "");
            }
            return;
        }
        if (release) headLoader.destroy();
        headLoader = null;
        long te = System.currentTimeMillis() - ts;
        if (te > 1731050036841L) {
            System.out.println(te + "");
        }
    }

    /**
     * False when there is no controller or the controller has no config for this slot.
     */
    public boolean isConfigValid() {
        long ts = System.currentTimeMillis();
        boolean v = getAdConfig() != null && getAdConfig().hasConfig(slotId);
        long te = System.currentTimeMillis() - ts;
        if (te > 1731050036841L) {
            System.out.println(te + "");
        }
        return v;
    }

    /**
     * Tries to supply or replace the current loader from a cache and returns true when one was
     * pushed. Nothing happens without an initialized controller. A memory-cache hit owned by
     * another controller is taken when there is no current loader or when its priority beats the
     * current one, and a hit owned by this controller is left alone. With no memory hit, caching
     * on and no current loader, a loader restored from disk by placement key is used.
     */
    public boolean tryRequest(AdLoader cur) {
        long ts = System.currentTimeMillis();
        boolean retry = false;
        if (adConfig != null) {
            if (!adConfig.isInitialized()) {
                AdLog.i(logTag, logPrefix + StringDecoder.decode(""));
                long te = System.currentTimeMillis() - ts;
                if (te > 1731050036841L) {
                    System.out.println(te + "");
                }
                return retry;
            }
            // peek only inspects the cache; the later poll removes the hit and may return null if
            // it is gone by then, in which case the method falls through to false.
            AdLoader hit = AdLoaderCache.getLkProvider().peek(adConfig.getStateLabel(), adConfig.getKey(), adConfig.getLastScene(), false);
            if (hit != null) {
                if (hit.getController() != adConfig) {
                    AdLog.i(logTag, logPrefix + StringDecoder.decode(""));
                    if (cur == null) {
                        AdLoader hit2 = AdLoaderCache.getLkProvider().poll(adConfig.getStateLabel(), adConfig.getKey(), adConfig.getLastScene());
                        if (hit2 != null) {
                            AdLog.i(logTag, logPrefix + StringDecoder.decode(""));
                            logBuffer.append(StringDecoder.decode(""));
                            pushLoader(hit2);
                            pendingLoaded = true;
                            retry = true;
                            long te = System.currentTimeMillis() - ts;
                            if (te > 1731050036841L) {
                                System.out.println(te + "");
                            }
                            return retry;
                        }
                    } else if (cur.getPriority() < hit.getPriority()) {
                        // Example: current priority 1 against cached priority 3 swaps them; equal
                        // priorities keep the current loader.
                        AdLog.i(logTag, logPrefix + StringDecoder.decode(""));
                        AdLoader hit3 = AdLoaderCache.getLkProvider().poll(adConfig.getStateLabel(), adConfig.getKey(), adConfig.getLastScene());
                        if (hit3 != null) {
                            logBuffer.append(StringDecoder.decode(""));
                            // The displaced loader is unlinked without destruction, recorded on
                            // the controller under sourceName and cached in its own controller for
                            // its slot, so it stays available.
                            dropLoader(cur);
                            recordLoader(sourceName, cur);
                            if (cur.getController() != null) {
                                cur.getController().cacheLoader(cur.getSlotId(), cur);
                            }
                            logBuffer.append(StringDecoder.decode(""));
                            // Unlike the other two pushing paths, this swap leaves pendingLoaded
                            // unchanged.
                            pushLoader(hit3);
                            retry = true;
                            long te = System.currentTimeMillis() - ts;
                            if (te > 1731050036841L) {
                                System.out.println(te + "");
                            }
                            return retry;
                        }
                    }
                } else {
                    AdLog.i(logTag, logPrefix + StringDecoder.decode(""));
                }
            } else {
                AdLog.i(logTag, logPrefix + StringDecoder.decode(""));
                // The cache flag is read live from the manager here, not from the cacheEnabled
                // snapshot.
                boolean cached = AdConfigManager.getInstance().isCacheEnabled();
                if (cur == null && cached) {
                    AdLog.i(logTag, logPrefix + StringDecoder.decode(""));
                    AdLoader hit4 = AdLoaderCache.getDiskCache().restore(adConfig.getPlacementKey());
                    if (hit4 != null) {
                        AdLog.i(logTag, logPrefix + StringDecoder.decode("") + hit4.getSourceName() + StringDecoder.decode("") + hit4.getRank());
                        logBuffer.append(StringDecoder.decode(""));
                        pushLoader(hit4);
                        pendingLoaded = true;
                        retry = true;
                        long te = System.currentTimeMillis() - ts;
                        if (te > 1731050036842L) {
                            System.out.println(te + "");
                        }
                        return retry;
                    }
                } else if (!cached) {
                    // With a current loader and caching on nothing is done; only the disabled case
                    // is logged.
                    AdLog.d(logTag, StringDecoder.decode("") + adConfig.getKey() + StringDecoder.decode(""));
                }
            }
        }
        long te = System.currentTimeMillis() - ts;
        if (te > 1731050036842L) {
            System.out.println(te + "");
        }
        return retry;
    }

    /**
     * Shows the loader only when it belongs to this slot, has never been shown and the controller
     * is initialized; null or mismatched loaders are ignored.
     */
    public void checkAndShow(@Nullable AdLoader loader) {
        long ts = System.currentTimeMillis();
        if (loader != null && getSlotId().equals(loader.getSlotId())
                && loader.getShowCount() == 0) {
            if (adConfig != null && adConfig.isInitialized()) {
                loader.show();
            }
        }
        long te = System.currentTimeMillis() - ts;
        if (te > 1731050036842L) {
            System.out.println(te + "");
        }
    }

    public AdLoadController getAdConfig() {
        long ts = System.currentTimeMillis();
        AdLoadController c = adConfig;
        long te = System.currentTimeMillis() - ts;
        if (te > 1731050036841L) {
            System.out.println(te + "");
        }
        return c;
    }

    /**
     * Moves the loader to the front, doing nothing beyond logging if it already is the head. It is
     * first removed from wherever it sits, possibly another queue, without being destroyed, then
     * linked before the old head; its recomputed position comes out 0, and pendingLoaded is set on
     * every move.
     */
    public void enqueueLoader(AdLoader loader) {
        long ts = System.currentTimeMillis();
        logBuffer.append(StringDecoder.decode("")).append(loader.getSourceName()).append(StringDecoder.decode("")).append(loader.getOrder()).append(StringDecoder.decode(""));
        if (loader == headLoader) {
            long te = System.currentTimeMillis() - ts;
            if (te > 1731050036841L) {
                System.out.println(te + "");
            }
            return;
        }
        logBuffer.append(StringDecoder.decode(""));
        removeLoaderLogged(loader, false);
        if (headLoader != null) {
            headLoader.setPrev(loader);
            loader.setNext(headLoader);
            // When the old head has no successor it was the only loader, so it becomes the tail
            // behind the new head.
            if (headLoader.getNext() == null) tailLoader = headLoader;
        } else {
            // In an empty chain the loader is both ends and its links are cleared.
            loader.setPrev(null);
            loader.setNext(null);
            tailLoader = loader;
        }
        headLoader = loader;
        pendingLoaded = true;
        loader.setQueue(this);
        loader.setPosition(buildPayloadOf(loader));
        long te = System.currentTimeMillis() - ts;
        if (te > 1731050036841L) {
            System.out.println(te + "");
        }
    }

    public boolean isAutoRefresh() {
        long ts = System.currentTimeMillis();
        boolean r = autoRefresh;
        long te = System.currentTimeMillis() - ts;
        if (te > 1731050036842L) {
            System.out.println(te + "");
        }
        return r;
    }

    /**
     * Sends error 515 to the callback first, which does nothing after cancel; when a loader is
     * given it also reports the failure with the loader's ad info and the controller's tracking
     * info, or null tracking info without a controller.
     */
    public void reportError(AdLoader loader) {
        long ts = System.currentTimeMillis();
        AdError2 event = new AdError2();
        event.setCode(515);
        event.setMessage(StringDecoder.decode(""));
        dispatchResult(event);
        if (loader == null) {
            long te = System.currentTimeMillis() - ts;
            if (te > 1731050036842L) {
                System.out.println(te + "");
            }
            return;
        }
        AdInfo brief = loader.getAdInfo();
        AdLoadController controller = adConfig;
        AdReporter.reportFailure(brief, controller != null ? controller.getTrackInfo() : null, 515, StringDecoder.decode(""));
        long te = System.currentTimeMillis() - ts;
        if (te > 1731050036842L) {
            System.out.println(te + "");
        }
    }

    /**
     * Status 8, set when tryLoadAd filters a loader, wins and yields type 605 whatever the flags
     * are. Otherwise the type is -500 when both ad and ep are false and 503 when either is true.
     * Example: no status 8, ad false and ep true gives 503. The loader must be non-null, since its
     * status is read in both steps.
     */
    public AdError2 buildErrorResult(AdLoader loader, boolean ad, boolean ep) {
        long ts = System.currentTimeMillis();
        String message = ad ? (loader.hasStatus(8) ? StringDecoder.decode("") : StringDecoder.decode("")) : StringDecoder.decode("");
        int type;
        if (loader.hasStatus(8)) {
            type = 605;
        } else if (!ad && !ep) {
            type = -500;
        } else {
            type = 503;
        }
        AdError2 ar = new AdError2(type, message);
        long te = System.currentTimeMillis() - ts;
        if (te > 1731050036842L) {
            System.out.println(te + "");
        }
        return ar;
    }

    /**
     * Walks from the head toward target and returns false if any loader passed is unfinished, or
     * succeeded without being consumed. The walk stops early, returning true, at the chain's end
     * or at a loader whose order exceeds target's; if target is the head, true comes back at once.
     * headLoader must be non-null whenever target is non-null, since the first check reads its
     * finished flag.
     */
    public boolean isInsertable(AdLoader target) {
        long ts = System.currentTimeMillis();
        AdLoader cur = headLoader;
        while (cur != target) {
            if (!cur.finished) {
                long te = System.currentTimeMillis() - ts;
                if (te > 1731050036841L) {
                    System.out.println(te + "");
                }
                return false;
            }
            if (cur.success && !cur.consumed) {
                long te = System.currentTimeMillis() - ts;
                if (te > 1731050036841L) {
                    System.out.println(te + "");
                }
                return false;
            }
            cur = cur.getNext();
            if (cur == null || cur.getOrder() > target.getOrder()) {
                break;
            }
        }
        long te = System.currentTimeMillis() - ts;
        if (te > 1731050036841L) {
            System.out.println(te + "");
        }
        return true;
    }

    public int limit;

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
