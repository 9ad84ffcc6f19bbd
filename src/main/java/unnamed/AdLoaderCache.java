/*
 * Keeps ad loaders in per-key sorted pools and answers lookups against them. Each key in
 * loaderPools maps to a ConcurrentSkipListSet of AdEntry wrappers held in AdEntry's natural order.
 * putLoader and addLoaders insert entries, then cleanAndSort trims surplus exhausted entries past
 * the configured retry count, and putLoader renumbers ranks through removeLoaderFlags. The lookup
 * methods hasMatchingLoader, countLoaders, getLoaderSet, pollLoader and pollLoaders first call
 * pruneLoaders, which removes expired, flagged and destroyed entries from the live set and reports
 * each one. The poll methods then use pickPreferred to favour an equal-price entry that matches
 * the query's source id or sub key. Static accessors hand out shared singletons from
 * ProviderHolder, fresh named instances, or pools looked up by a fixed name.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * Mutating methods change the per-key sets in place. A set returned by getLoaderSet or
 * getAllLoaderSets therefore keeps reflecting later insertions, pruning and trimming, except when
 * removeEntryFor replaces the set stored under a key.
 */
public abstract class AdLoaderCache {
    /**
     * Prefix for every log line this instance writes; the suffix constructor extends it so that
     * several pools can be told apart in the logs.
     */
    public String logTag = ExtraCodec.decode("");
    /**
     * While true, cleanAndSort leaves sets untouched, so a set may grow past the configured retry
     * count; cleanAndSort is the only method here that reads it.
     */
    public boolean closed = false;
    /**
     * Maps a key to its entries in AdEntry's natural order. ConcurrentHashMap never stores null
     * values, so get returns null only for an absent key. The skip-list sets let one thread
     * iterate while others add or remove entries, without ConcurrentModificationException.
     */
    public final Map<String, ConcurrentSkipListSet<AdEntry>> loaderPools = new ConcurrentHashMap<>();

    public AdLoaderCache() {
    }

    /**
     * Appends a separator taken from ExtraCodec and then the suffix to the base tag, so a pool
     * created with a name logs under its own tag.
     */
    public AdLoaderCache(String suffix) {
        logTag = logTag + ExtraCodec.decode("") + suffix;
    }

    /**
     * Holds the four shared singletons. The JVM runs these static initializers once, when a getter
     * first touches this nested class, so creation is lazy and thread-safe without explicit
     * locking.
     */
    public static class ProviderHolder {
        private static final CacheStore cacheStore = new AdLoaderRegistry2();
        private static final ChainedAdLoaderSource chainedSource = new ChainedSourceImpl();
        private static final AdLoaderManager loaderManager = new AdLoaderManagerImpl();
        private static final LoaderRegistryContract adProvider = new AdLoaderRegistry();

        private ProviderHolder() {
        }

        /**
         * Returns the same instance on every call; the outer class's static getChainedSource
         * delegates here.
         */
        public static ChainedAdLoaderSource getChainedSource() {
            long startTime = System.currentTimeMillis();
            try {
                return chainedSource;
            } finally {
                long count = System.currentTimeMillis() - startTime;
                if (count > 1731050036910L) {
                    System.out.println(count + "");
                }
            }
        }

        /**
         * Returns the shared registry contract created when the holder class was initialized.
         */
        public static LoaderRegistryContract getLoaderRegistryContract() {
            long startTime = System.currentTimeMillis();
            try {
                return adProvider;
            } finally {
                long count = System.currentTimeMillis() - startTime;
                if (count > 1731050036910L) {
                    System.out.println(count + "");
                }
            }
        }

        /**
         * Returns the shared loader manager; repeated calls give the same object.
         */
        public static AdLoaderManager getLoaderManager() {
            long startTime = System.currentTimeMillis();
            try {
                return loaderManager;
            } finally {
                long count = System.currentTimeMillis() - startTime;
                if (count > 1731050036910L) {
                    System.out.println(count + "");
                }
            }
        }

        /**
         * Returns the shared cache store; newCacheStore builds separate ones instead.
         */
        public static CacheStore getCacheStore() {
            long startTime = System.currentTimeMillis();
            try {
                return cacheStore;
            } finally {
                long count = System.currentTimeMillis() - startTime;
                if (count > 1731050036910L) {
                    System.out.println(count + "");
                }
            }
        }
    }

    /**
     * Lists every pool whose key starts with the ExtraCodec prefix, writing the key, a separator,
     * the set's toString and a blank line. A key removed during the walk yields null from get and
     * is skipped.
     */
    public String dumpAll() {
        long startTime = System.currentTimeMillis();
        try {
            StringBuffer logBuilder = new StringBuffer(ExtraCodec.decode(""));
            Set<String> keys = this.loaderPools.keySet();
            for (String key : keys) {
                if (key.startsWith(ExtraCodec.decode(""))) {
                    ConcurrentSkipListSet<AdEntry> loaderSet = this.loaderPools.get(key);
                    if (loaderSet != null) {
                        logBuilder.append(key);
                        logBuilder.append(ExtraCodec.decode(""));
                        logBuilder.append(loaderSet.toString());
                        logBuilder.append("\n");
                        logBuilder.append("\n");
                    }
                }
            }
            return logBuilder.toString();
        } finally {
            long count = System.currentTimeMillis() - startTime;
            if (count > 1731050036913L) {
                System.out.println(count + "");
            }
        }
    }

    /**
     * Mirror of dumpAll with the prefix test negated, so the two outputs together cover each key
     * exactly once.
     */
    public String dumpOtherKeys() {
        long startTime = System.currentTimeMillis();
        try {
            StringBuffer logBuilder = new StringBuffer(ExtraCodec.decode(""));
            Set<String> keys = this.loaderPools.keySet();
            for (String key : keys) {
                if (!key.startsWith(ExtraCodec.decode(""))) {
                    ConcurrentSkipListSet<AdEntry> loaderSet = this.loaderPools.get(key);
                    if (loaderSet != null) {
                        logBuilder.append(key);
                        logBuilder.append(ExtraCodec.decode(""));
                        logBuilder.append(loaderSet.toString());
                        logBuilder.append("\n");
                        logBuilder.append("\n");
                    }
                }
            }
            return logBuilder.toString();
        } finally {
            long count = System.currentTimeMillis() - startTime;
            if (count > 1731050036913L) {
                System.out.println(count + "");
            }
        }
    }

    /**
     * Pools the source loader of adLoader under key, provided adLoader is non-null, loads
     * automatically and is not destroyed. The controller's state first decides whether the set may
     * be trimmed. The entry is then added, the set is trimmed when allowed, every entry is
     * renumbered, and the set is stored under key again.
     */
    public void putLoader(String key, AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        // A null loader leaves the pools unchanged.
        if (adLoader == null) {
            long count = System.currentTimeMillis() - startTime;
            if (count > 1731050036912L) {
                System.out.println(count + "");
            }
            return;
        }
        boolean autoLoad = adLoader.isAutoLoad();
        String empty = "";
        // Loaders that do not load automatically are never pooled; when Global.isTestMode() is
        // true the refusal is logged with key, unit id and scene.
        if (!autoLoad) {
            if (Global.isTestMode()) {
                StringBuilder append = new StringBuilder().append(ExtraCodec.decode("")).append(key).append(ExtraCodec.decode("")).append(adLoader.getUnitId()).append(ExtraCodec.decode("")).append(adLoader.getController() != null ? adLoader.getController().resolveScene() : empty).append(ExtraCodec.decode(""));
                AdLogger.info(this.logTag, append.toString());
            }
            long count = System.currentTimeMillis() - startTime;
            if (count > 1731050036912L) {
                System.out.println(count + "");
            }
            return;
        }
        // Destroyed loaders are likewise rejected, before any controller state is touched.
        if (adLoader.isDestroyed()) {
            if (Global.isTestMode()) {
                StringBuilder append2 = new StringBuilder().append(ExtraCodec.decode("")).append(key).append(ExtraCodec.decode("")).append(adLoader.getUnitId()).append(ExtraCodec.decode("")).append(adLoader.getController() != null ? adLoader.getController().resolveScene() : empty).append(ExtraCodec.decode(""));
                AdLogger.info(this.logTag, append2.toString());
            }
            long count = System.currentTimeMillis() - startTime;
            if (count > 1731050036912L) {
                System.out.println(count + "");
            }
            return;
        }
        AdLoadController controller = adLoader.getController();
        // isOk records whether the set may be trimmed afterwards; it stays true when there is no
        // controller.
        boolean isOk = true;
        if (controller != null) {
            // A destroyed or loaded controller marks the loader done and still allows trimming. A
            // running controller resets the loader and blocks trimming. An idle controller that
            // has timed out triggers handleTimeout and blocks trimming. An idle controller that
            // has not timed out changes nothing.
            if (controller.isDestroyed() || controller.isLoaded()) {
                adLoader.markDone();
            } else if (!controller.isAdRunning()) {
                if (controller.isTimedOut()) {
                    adLoader.handleTimeout();
                    isOk = false;
                }
            } else {
                adLoader.resetState();
                isOk = false;
            }
        }
        // The pooled object is the source loader, not adLoader itself. adLoader still drives the
        // controller checks, the trimming reference and the rank start.
        AdLoader loader = adLoader.getSourceLoader();
        ConcurrentSkipListSet<AdEntry> loaderSet;
        // An existing set is reused so its entries keep their order. The null branch covers only a
        // mapping removed concurrently, and the put after ranking registers the new set.
        if (this.loaderPools.containsKey(key)) {
            loaderSet = this.loaderPools.get(key);
            if (loaderSet == null) {
                loaderSet = new ConcurrentSkipListSet<>();
            }
        } else {
            loaderSet = new ConcurrentSkipListSet<>();
            this.loaderPools.put(key, loaderSet);
        }
        // Adding an entry that AdEntry considers equal to one already present leaves the set
        // unchanged.
        loaderSet.add(AdEntry.of(loader));
        if (Global.isTestMode()) {
            StringBuilder append3 = new StringBuilder().append(ExtraCodec.decode("")).append(key).append(ExtraCodec.decode("")).append(loader.getUnitId()).append(ExtraCodec.decode("")).append(loader.getPrice()).append(ExtraCodec.decode("")).append(loader.getController() != null ? loader.getController().resolveScene() : empty).append(ExtraCodec.decode(""));
            AdLogger.info(this.logTag, append3.toString());
        }
        // Trimming runs only when the controller checks above left isOk true.
        if (isOk) {
            cleanAndSort(loaderSet, adLoader);
        }
        // Ranks start at 1 when the controller is initialized and adLoader has a next loader, and
        // at 0 otherwise; for example, a start of 1 over three entries gives ranks 1, 2 and 3.
        removeLoaderFlags(loaderSet, controller != null && controller.isInitialized() && adLoader.getNext() != null ? 1 : 0);
        // Re-putting is harmless for an existing mapping and is what publishes a set created in
        // the null branch.
        this.loaderPools.put(key, loaderSet);
        if (Global.isTestMode()) {
            AdLogger.info(this.logTag, ExtraCodec.decode("") + key + ExtraCodec.decode("") + loaderSet.toString());
        }
        long count = System.currentTimeMillis() - startTime;
        if (count > 1731050036913L) {
            System.out.println(count + "");
        }
    }

    /**
     * Trims a set that holds more entries than AdConfigManager's retry count. Expired ready
     * entries are removed at once. Ready entries with nothing available become candidates, sorted
     * by score, and only the best retryCount of them are kept unconditionally. Any further
     * candidate is removed unless a controller still wants it or it has pending work. All other
     * entries survive unchanged.
     */
    private void cleanAndSort(ConcurrentSkipListSet<AdEntry> entrySet, AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        try {
            // Nothing happens when the pool is closed or the set is null or empty, nor, as checked
            // below, when the set holds no more entries than the retry count.
            if (!this.closed && entrySet != null && entrySet.size() >= 1) {
                // topLoader is the loader whose controller can rescue surplus candidates; when the
                // caller passes none, the head entry's loader is used.
                AdLoader topLoader = adLoader == null ? entrySet.first().loader : adLoader;
                int retryCount = AdConfigManager.getInstance().getRetryCount();
                if (entrySet.size() > retryCount) {
                    // sorted collects every entry that survives, while entries judged stale are
                    // removed from entrySet directly during the walk.
                    ConcurrentSkipListSet<AdEntry> sorted = new ConcurrentSkipListSet<>();
                    AdLogger.debug(ExtraCodec.decode(""), ExtraCodec.decode("") + retryCount + ExtraCodec.decode("") + entrySet.size());
                    AdEntry topOne = entrySet.first();
                    ArrayList<AdEntry> tobeRemoved = new ArrayList<>();
                    for (AdEntry e : entrySet) {
                        AdLoader loader = e.loader;
                        // Loaders that are not ready are always kept, whatever their availability.
                        if (!loader.isReady()) {
                            sorted.add(e);
                        } else if (e.isExpired()) {
                            // Removing during iteration is allowed on a ConcurrentSkipListSet. The
                            // removed loader is then passed to logLoaderState with the head
                            // entry's loader as the merge target.
                            boolean success = entrySet.remove(e);
                            AdLogger.debug(ExtraCodec.decode(""), ExtraCodec.decode("") + loader.getSourceId() + ExtraCodec.decode("") + loader.getUnitId() + ExtraCodec.decode("") + loader.getPrice() + ExtraCodec.decode("") + success + ExtraCodec.decode("") + Integer.toHexString(e.hashCode()));
                            logLoaderState(loader, topOne.loader);
                        } else if (loader.getAvailableCount() == 0 && !loader.isDestroyed()) {
                            tobeRemoved.add(e);
                        } else {
                            sorted.add(e);
                        }
                    }
                    // Higher score first; on equal score, the more recently added entry first
                    Collections.sort(tobeRemoved, (o1, o2) -> {
                        long compareStart = System.currentTimeMillis();
                        try {
                            if (o1.loader.getScore() > o2.loader.getScore()) {
                                return -1;
                            }
                            if (o1.loader.getScore() < o2.loader.getScore()) {
                                return 1;
                            }
                            return o1.getAddedTime() > o2.getAddedTime() ? -1 : 1;
                        } finally {
                            long count = System.currentTimeMillis() - compareStart;
                            if (count > 1731050036913L) {
                                System.out.println(count + "");
                            }
                        }
                    });
                    AdLogger.debug(ExtraCodec.decode(""), ExtraCodec.decode("") + tobeRemoved.size());
                    // Only surplus candidates are at risk. For example, with retryCount 2 and four
                    // candidates scored 5, 4, 3 and 1, the first two are kept and the other two
                    // are removed unless protected.
                    if (tobeRemoved.size() > retryCount) {
                        int i = 0;
                        for (AdEntry entry : tobeRemoved) {
                            i++;
                            if (i <= retryCount) {
                                sorted.add(entry);
                            } else {
                                AdLoader loader2 = entry.loader;
                                // A surplus candidate survives if topLoader's controller or the
                                // candidate's own fallback controller still reports it available,
                                // or if its pending count is above zero.
                                boolean shouldKeep = topLoader.getController() != null && topLoader.getController().isLoaderAvailable(loader2);
                                boolean shouldKeep2 = loader2.getFallbackController() != null && loader2.getFallbackController().isLoaderAvailable(loader2);
                                if (!shouldKeep && !shouldKeep2 && loader2.getPendingCount() <= 0) {
                                    boolean success2 = entrySet.remove(entry);
                                    AdLogger.debug(ExtraCodec.decode(""), ExtraCodec.decode("") + loader2.getSourceId() + ExtraCodec.decode("") + loader2.getUnitId() + ExtraCodec.decode("") + loader2.getPrice() + ExtraCodec.decode("") + success2 + ExtraCodec.decode("") + Integer.toHexString(entry.hashCode()));
                                    logLoaderState(loader2, topOne.loader);
                                } else {
                                    sorted.add(entry);
                                    AdLogger.debug(ExtraCodec.decode(""), ExtraCodec.decode("") + loader2.getSourceId() + ExtraCodec.decode("") + loader2.getUnitId() + ExtraCodec.decode("") + loader2.getPrice() + ExtraCodec.decode("") + Integer.toHexString(entry.hashCode()));
                                }
                            }
                        }
                    } else {
                        // With at most retryCount candidates, all of them are kept.
                        sorted.addAll(tobeRemoved);
                    }
                    // After the in-place removals, sorted normally has the same size as entrySet.
                    // The rebuild runs only when the sizes differ, for example after a remove
                    // returned false or entries arrived from another thread, and then resets
                    // entrySet to exactly the survivors. It never runs with no survivors, so it
                    // cannot empty the set.
                    if (sorted.size() > 0 && sorted.size() != entrySet.size()) {
                        entrySet.clear();
                        entrySet.addAll(sorted);
                    }
                    // Outside test mode the method ends here; the loop below only logs each
                    // survivor.
                    if (!Global.isTestMode()) {
                        return;
                    }
                    for (AdEntry e2 : entrySet) {
                        AdLoader loader3 = e2.loader;
                        StringBuilder append = new StringBuilder().append(ExtraCodec.decode("")).append(loader3.getSourceId()).append(ExtraCodec.decode("")).append(loader3.getUnitId()).append(ExtraCodec.decode("")).append(Integer.toHexString(e2.hashCode())).append(ExtraCodec.decode("")).append(loader3.getAvailableCount() == 0);
                        // Age is printed in whole seconds measured against
                        // SystemClock.elapsedRealtime; for example, an entry added 65,400 ms ago
                        // shows 65.
                        append.append(ExtraCodec.decode("")).append((SystemClock.elapsedRealtime() - e2.getAddedTime()) / 1000L).append(ExtraCodec.decode("")).append(loader3.getScore());
                        AdLogger.debug(ExtraCodec.decode(""), append.toString());
                    }
                }
            }
        } finally {
            long count = System.currentTimeMillis() - startTime;
            if (count > 1731050036913L) {
                System.out.println(count + "");
            }
        }
    }

    /**
     * Answers for key with no source id or sub key, passing the negation of isConfigEnabled as
     * checkReady. If the filtered branch of hasMatchingLoader applies, null ids can match nothing,
     * so the answer is then false.
     */
    public boolean hasLoader(String key) {
        long startTime = System.currentTimeMillis();
        try {
            return hasMatchingLoader(key, null, null, !isConfigEnabled());
        } finally {
            long count = System.currentTimeMillis() - startTime;
            if (count > 1731050036912L) {
                System.out.println(count + "");
            }
        }
    }

    /**
     * Counts the loaders pooled under key after pruning, returning 0 for a null or absent key.
     * Because pruning removes stale entries from the live set and may dispatch it, counting
     * changes the pool.
     */
    public int countLoaders(String key, boolean includeAll) {
        Set<AdEntry> apSet;
        long startTime = System.currentTimeMillis();
        try {
            if (key == null) {
                return 0;
            }
            if (!this.loaderPools.containsKey(key)) {
                return 0;
            }
            ConcurrentSkipListSet<AdEntry> apSet2 = this.loaderPools.get(key);
            // Only non-empty sets are pruned; an empty set counts as 0.
            if (apSet2 == null || apSet2.isEmpty()) {
                apSet = apSet2;
            } else {
                apSet = pruneLoaders(apSet2);
            }
            ArrayList<AdEntry> availables = new ArrayList<>();
            if (apSet != null) {
                for (AdEntry entry : apSet) {
                    AdLoader adLoader = entry.loader;
                    if (adLoader != null) {
                        // includeAll counts every entry that has a loader; otherwise isUnusable
                        // entries are left out. For example, three entries with one unusable count
                        // as 3 or 2.
                        if (includeAll) {
                            availables.add(entry);
                        } else if (!isUnusable(adLoader)) {
                            availables.add(entry);
                        }
                    }
                }
            }
            return availables.size();
        } finally {
            long count = System.currentTimeMillis() - startTime;
            if (count > 1731050036912L) {
                System.out.println(count + "");
            }
        }
    }

    /**
     * Mode 1 accepts a loader that is loading or expired; any other mode accepts one that is
     * neither, so the two results are exact complements.
     */
    private boolean isLoaderAvailable(AdLoader adLoader, int mode) {
        long startTime = System.currentTimeMillis();
        boolean z = false;
        try {
            if (mode == 1) {
                if (adLoader.isLoading() || adLoader.isExpired()) {
                    z = true;
                }
                return z;
            }
            if (!adLoader.isLoading() && !adLoader.isExpired()) {
                z = true;
            }
            return z;
        } finally {
            long count = System.currentTimeMillis() - startTime;
            if (count > 1731050036912L) {
                System.out.println(count + "");
            }
        }
    }

    /**
     * Passes includeAll through as checkReady. When it is true, unusable loaders are not skipped,
     * and in the unfiltered branch any entry that survives pruning is enough.
     */
    public boolean hasLoaderFor(String key, boolean includeAll) {
        long startTime = System.currentTimeMillis();
        try {
            return hasMatchingLoader(key, null, null, includeAll);
        } finally {
            long count = System.currentTimeMillis() - startTime;
            if (count > 1731050036912L) {
                System.out.println(count + "");
            }
        }
    }

    /**
     * Returns the first entry under key, in set order, that is not expired, whose loader is not
     * destroyed, whose placement key equals locationId and that passes isLoaderAvailable for mode.
     * A null locationId or a missing set gives null, and a null key makes
     * ConcurrentHashMap.containsKey throw.
     */
    public AdLoader findLoader(String key, String locationId, int mode) {
        long startTime = System.currentTimeMillis();
        try {
            if (locationId == null) {
                return null;
            }
            if (!this.loaderPools.containsKey(key)) {
                return null;
            }
            ConcurrentSkipListSet<AdEntry> loaderSet = this.loaderPools.get(key);
            if (loaderSet == null) {
                return null;
            }
            for (AdEntry e : loaderSet) {
                // Unlike the poll methods, nothing is pruned or marked used here, so repeated
                // calls can return the same loader.
                if (!e.isExpired()) {
                    AdLoader l = e.loader;
                    if (l != null && !l.isDestroyed() && locationId.equals(l.getPlacementKey()) && isLoaderAvailable(l, mode)) {
                        return l;
                    }
                }
            }
            return null;
        } finally {
            long count = System.currentTimeMillis() - startTime;
            if (count > 1731050036912L) {
                System.out.println(count + "");
            }
        }
    }

    /**
     * Builds a new, unshared store whose tag is the ExtraCodec prefix followed by suffix, unlike
     * getCacheStore, which returns the shared one.
     */
    public static CacheStore newCacheStore(String suffix) {
        long startTime = System.currentTimeMillis();
        try {
            return new AdLoaderRegistry2(ExtraCodec.decode("") + suffix);
        } finally {
            long count = System.currentTimeMillis() - startTime;
            if (count > 1731050036911L) {
                System.out.println(count + "");
            }
        }
    }

    /**
     * The static getters return the ProviderHolder singletons, while the methods named new...
     * build a fresh instance on every call.
     */
    public static LoaderRegistryContract getLoaderRegistryContract() {
        long startTime = System.currentTimeMillis();
        try {
            return ProviderHolder.getLoaderRegistryContract();
        } finally {
            long count = System.currentTimeMillis() - startTime;
            if (count > 1731050036911L) {
                System.out.println(count + "");
            }
        }
    }

    /**
     * Builds a fresh registry contract tagged with the ExtraCodec prefix and suffix.
     */
    public static LoaderRegistryContract newLoaderRegistryContract(String suffix) {
        long startTime = System.currentTimeMillis();
        try {
            return new AdLoaderRegistry(ExtraCodec.decode("") + suffix);
        } finally {
            long count = System.currentTimeMillis() - startTime;
            if (count > 1731050036911L) {
                System.out.println(count + "");
            }
        }
    }

    public static CacheStore getCacheStore() {
        long startTime = System.currentTimeMillis();
        try {
            return ProviderHolder.getCacheStore();
        } finally {
            long count = System.currentTimeMillis() - startTime;
            if (count > 1731050036911L) {
                System.out.println(count + "");
            }
        }
    }

    public static ChainedAdLoaderSource getChainedSource() {
        long startTime = System.currentTimeMillis();
        try {
            return ProviderHolder.getChainedSource();
        } finally {
            long count = System.currentTimeMillis() - startTime;
            if (count > 1731050036911L) {
                System.out.println(count + "");
            }
        }
    }

    /**
     * Builds a new named chained source, always passing true as the second argument.
     */
    public static ChainedAdLoaderSource newChainedSource(String name) {
        long startTime = System.currentTimeMillis();
        try {
            return new ChainedSourceImpl(name, true);
        } finally {
            long count = System.currentTimeMillis() - startTime;
            if (count > 1731050036911L) {
                System.out.println(count + "");
            }
        }
    }

    public static AdLoaderManager getLoaderManager() {
        long startTime = System.currentTimeMillis();
        try {
            return ProviderHolder.getLoaderManager();
        } finally {
            long count = System.currentTimeMillis() - startTime;
            if (count > 1731050036911L) {
                System.out.println(count + "");
            }
        }
    }

    /**
     * Returns the live set for key without pruning, so stale entries are included and changes made
     * through it alter the pool.
     */
    public Set<AdEntry> getLoaderSetRaw(String key) {
        long startTime = System.currentTimeMillis();
        try {
            return getLoaderSet(key, false);
        } finally {
            long count = System.currentTimeMillis() - startTime;
            if (count > 1731050036913L) {
                System.out.println(count + "");
            }
        }
    }

    /**
     * Returns the live set stored under key, or null for a null or absent key. With prune set, a
     * non-empty set is pruned first; pruneLoaders hands back the same instance, so the result is
     * still the pooled set.
     */
    public Set<AdEntry> getLoaderSet(String key, boolean prune) {
        long startTime = System.currentTimeMillis();
        try {
            if (key == null) {
                return null;
            }
            if (!this.loaderPools.containsKey(key)) {
                return null;
            }
            ConcurrentSkipListSet<AdEntry> loaderSet = this.loaderPools.get(key);
            if (prune && loaderSet != null && loaderSet.size() > 0) {
                loaderSet = pruneLoaders(loaderSet);
            }
            return loaderSet;
        } finally {
            long count = System.currentTimeMillis() - startTime;
            if (count > 1731050036913L) {
                System.out.println(count + "");
            }
        }
    }

    /**
     * Returns the map's live values view, which tracks keys added or removed later.
     */
    public Collection<? extends SortedSet<AdEntry>> getAllLoaderSets() {
        long startTime = System.currentTimeMillis();
        try {
            return this.loaderPools.values();
        } finally {
            long count = System.currentTimeMillis() - startTime;
            if (count > 1731050036913L) {
                System.out.println(count + "");
            }
        }
    }

    /**
     * Removes adLoader's entry from the set under key and then dispatches that set. It first
     * relies on AdEntry equality and falls back to a search by loader identity. A null key only
     * logs, and an absent key or empty set is left alone.
     */
    public void removeLoader(String key, AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        try {
            AdLogger.info(this.logTag, ExtraCodec.decode("") + key);
            if (key == null) {
                return;
            }
            if (this.loaderPools.containsKey(key)) {
                ConcurrentSkipListSet<AdEntry> loaderSet = this.loaderPools.get(key);
                if (Global.isTestMode()) {
                    AdLogger.info(this.logTag, ExtraCodec.decode("") + key + ExtraCodec.decode("") + loaderSet.toString());
                }
                if (!loaderSet.isEmpty()) {
                    AdEntry entry = AdEntry.of(adLoader);
                    // A fresh wrapper built from adLoader is used for the equality-based removal;
                    // when it succeeds, adLoader must be non-null for the unit-id log line that
                    // follows.
                    boolean removed = loaderSet.remove(entry);
                    AdLogger.info(this.logTag, ExtraCodec.decode("") + removed);
                    if (removed) {
                        StringBuilder append = new StringBuilder().append(ExtraCodec.decode("")).append(key).append(ExtraCodec.decode("")).append(adLoader.getUnitId()).append(ExtraCodec.decode("")).append(adLoader.getController() == null ? "" : adLoader.getController().resolveScene()).append(ExtraCodec.decode(""));
                        AdLogger.info(this.logTag, append.toString());
                        if (Global.isTestMode()) {
                            AdLogger.info(this.logTag, ExtraCodec.decode("") + key + ExtraCodec.decode("") + loaderSet.toString());
                        }
                    } else {
                        // If equality finds nothing, removeEntryFor searches by loader identity
                        // and replaces the whole set under key.
                        removeEntryFor(key, loaderSet, entry);
                        if (Global.isTestMode()) {
                            AdLogger.info(this.logTag, ExtraCodec.decode("") + key + ExtraCodec.decode("") + this.loaderPools.get(key).toString());
                        }
                    }
                    // The set is handed to AdLoaderDispatcher with false, the same flag
                    // pruneLoaders uses; addLoaders passes true.
                    AdLoaderDispatcher.dispatch(loaderSet, false);
                }
            }
        } finally {
            long count = System.currentTimeMillis() - startTime;
            if (count > 1731050036912L) {
                System.out.println(count + "");
            }
        }
    }

    /**
     * Merges entries under key without an exclusion set, so destroyed entries are added too; they
     * are dropped by the next pruning pass.
     */
    public void mergeLoaders(String key, Set<AdEntry> entries) {
        long startTime = System.currentTimeMillis();
        try {
            addLoaders(key, entries, null);
        } finally {
            long count = System.currentTimeMillis() - startTime;
            if (count > 1731050036913L) {
                System.out.println(count + "");
            }
        }
    }

    /**
     * Adds entries to the set under key, creating the set if needed, while skipping entries found
     * in excluded. The set is then trimmed with cleanAndSort and dispatched with true. The
     * caller's entries set is emptied afterwards, so it must be mutable. A null or empty entries
     * set only logs.
     */
    public void addLoaders(String key, Set<AdEntry> entries, Set<AdEntry> excluded) {
        long startTime = System.currentTimeMillis();
        try {
            AdLogger.info(this.logTag, ExtraCodec.decode("") + key + ExtraCodec.decode(""));
            if (entries != null && !entries.isEmpty()) {
                for (AdEntry entry : entries) {
                    // Destroyed entries are recorded in the caller's excluded set, which therefore
                    // both filters this call and reports what was refused.
                    if (excluded != null && entry != null && entry.loader.isDestroyed()) {
                        excluded.add(entry);
                    }
                }
                AdLogger.info(this.logTag, ExtraCodec.decode("") + key + ExtraCodec.decode("") + entries.toString());
                ConcurrentSkipListSet<AdEntry> loaderSet = this.loaderPools.get(key);
                if (loaderSet == null) {
                    loaderSet = new ConcurrentSkipListSet<>();
                    this.loaderPools.put(key, loaderSet);
                }
                // When excluded holds anything, including entries the caller put there beforehand,
                // those entries are skipped with a warning; otherwise all entries are added in one
                // call.
                if (excluded != null && excluded.size() != 0) {
                    for (AdEntry entry : entries) {
                        if (!excluded.contains(entry)) {
                            loaderSet.add(entry);
                            continue;
                        }
                        AdLogger.warn(this.logTag, ExtraCodec.decode("") + key + ExtraCodec.decode("") + entry.loader.getUnitId() + ExtraCodec.decode(""));
                    }
                } else {
                    loaderSet.addAll(entries);
                }
                // The first entry's loader serves as topLoader for trimming; the iterator is
                // guaranteed an element because entries was checked to be non-empty.
                cleanAndSort(loaderSet, entries.iterator().next().loader);
                AdLogger.info(this.logTag, ExtraCodec.decode("") + key + ExtraCodec.decode("") + loaderSet.toString());
                // Emptying happens after the merge, so the entries stay in the pool but the
                // caller's collection no longer holds them.
                entries.clear();
                AdLogger.info(this.logTag, ExtraCodec.decode("") + key + ExtraCodec.decode("") + entries.toString());
                AdLoaderDispatcher.dispatch(loaderSet, true);
            } else {
                AdLogger.info(this.logTag, ExtraCodec.decode("") + key + ExtraCodec.decode(""));
            }
        } finally {
            long count = System.currentTimeMillis() - startTime;
            if (count > 1731050036913L) {
                System.out.println(count + "");
            }
        }
    }

    /**
     * A loader is unusable when it is non-null, has an available count of zero and is not running;
     * a null loader counts as usable.
     */
    public boolean isUnusable(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        try {
            return loader != null && loader.getAvailableCount() == 0 && !loader.isRunning();
        } finally {
            long count = System.currentTimeMillis() - startTime;
            if (count > 1731050036912L) {
                System.out.println(count + "");
            }
        }
    }

    /**
     * Empties the set but keeps the mapping, so containsKey stays true and later lookups see an
     * empty set rather than none.
     */
    public void clearKey(String key) {
        long startTime = System.currentTimeMillis();
        try {
            if (key != null) {
                AdLogger.info(this.logTag, ExtraCodec.decode("") + key + ExtraCodec.decode(""));
                if (this.loaderPools.containsKey(key)) {
                    ConcurrentSkipListSet<AdEntry> loaderSet = this.loaderPools.get(key);
                    if (loaderSet != null) {
                        loaderSet.clear();
                        if (Global.isTestMode()) {
                            AdLogger.info(this.logTag, ExtraCodec.decode("") + key + ExtraCodec.decode("") + loaderSet.toString());
                        }
                    }
                }
            }
        } finally {
            long count = System.currentTimeMillis() - startTime;
            if (count > 1731050036912L) {
                System.out.println(count + "");
            }
        }
    }

    public void logElapsed(int slotIndex) {
        long startTime = System.currentTimeMillis();
        try {
        } finally {
            long count = System.currentTimeMillis() - startTime;
            if (count > 1731050036913L) {
                System.out.println(count + "");
            }
        }
    }

    /**
     * Returns AdConfigManager's shouldSkipSync flag. hasLoader and canLoad pass its negation as
     * checkReady, and pollLoader and pickPreferred skip unusable loaders only while it is true.
     */
    public boolean isConfigEnabled() {
        long startTime = System.currentTimeMillis();
        try {
            return AdConfigManager.getInstance().shouldSkipSync();
        } finally {
            long count = System.currentTimeMillis() - startTime;
            if (count > 1731050036912L) {
                System.out.println(count + "");
            }
        }
    }

    /**
     * Prunes the set under key, then decides whether anything suitable is left. For keys with the
     * ExtraCodec prefix and a whitelisted source id, only a loader matching the source id or sub
     * key counts, and unusable ones are skipped unless checkReady is set. For all other keys,
     * checkReady accepts any remaining entry; otherwise at least one loader with a positive
     * available count is required.
     */
    public boolean hasMatchingLoader(String key, String sourceId, String subKey, boolean checkReady) {
        long startTime = System.currentTimeMillis();
        try {
            if (key == null) {
                return false;
            }
            if (!this.loaderPools.containsKey(key)) {
                return false;
            }
            ConcurrentSkipListSet<AdEntry> loaderSet = this.loaderPools.get(key);
            if (loaderSet != null && !loaderSet.isEmpty()) {
                loaderSet = pruneLoaders(loaderSet);
            }
            if (loaderSet != null && !loaderSet.isEmpty()) {
                // Filtering applies only when both the prefix test and AdConfigManager's whitelist
                // check pass.
                if (key.startsWith(ExtraCodec.decode("")) && AdConfigManager.getInstance().isWhitelisted(sourceId)) {
                    for (AdEntry e : loaderSet) {
                        AdLoader loader = e.loader;
                        if (!checkReady && isUnusable(loader)) {
                            continue;
                        }
                        // A loader matches on a non-empty source id equal to the query's, or else
                        // on a non-empty sub key equal to the query's; when both query ids are
                        // null, nothing matches.
                        boolean matches = !TextUtils.isEmpty(loader.getSourceId()) && loader.getSourceId().equals(sourceId)
                                || !TextUtils.isEmpty(loader.getSubKey()) && loader.getSubKey().equals(subKey);
                        if (matches) {
                            return true;
                        }
                    }
                } else {
                    // For example, with shouldSkipSync true, hasLoader passes checkReady false, so
                    // a pool whose loaders all have zero available reports false.
                    if (checkReady) {
                        return true;
                    }
                    for (AdEntry e : loaderSet) {
                        if (e.loader.getAvailableCount() > 0) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } finally {
            long count = System.currentTimeMillis() - startTime;
            if (count > 1731050036912L) {
                System.out.println(count + "");
            }
        }
    }

    /**
     * Returns the first usable loader under the query's key after pruning, or null. Each accepted
     * entry may be swapped by pickPreferred for an equal-price entry that matches the query
     * better. A limited choice is skipped when the query checks limits. Unless peeking, the
     * returned loader is marked used, and its bid price is always reset to -1.0. A null key makes
     * containsKey throw.
     */
    public AdLoader pollLoader(AdQuery query) {
        long startTime = System.currentTimeMillis();
        try {
            String key = query.getKey();
            boolean peek = query.isPeek();
            String sourceId = query.getSourceId();
            String subKey = query.getSubKey();
            AdLoader currentLoader = query.getCurrentLoader();
            boolean checkLimit = query.isCheckLimit();
            boolean allowUnusable = query.isAllowUnusable();
            if (!this.loaderPools.containsKey(key)) {
                return null;
            }
            ConcurrentSkipListSet<AdEntry> loaderSet = this.loaderPools.get(key);
            if (loaderSet != null && !loaderSet.isEmpty()) {
                ConcurrentSkipListSet<AdEntry> prunedSet = pruneLoaders(loaderSet);
                if (prunedSet.isEmpty()) {
                    return null;
                }
                // Source filtering uses the same prefix and whitelist rule as hasMatchingLoader.
                boolean filtered = key.startsWith(ExtraCodec.decode("")) && AdConfigManager.getInstance().isWhitelisted(sourceId);
                boolean skippedCurrent = false;
                for (AdEntry entry : prunedSet) {
                    AdLoader loader = entry.loader;
                    int slot = loader.getSlotIndex();
                    if (filtered) {
                        boolean matches = !TextUtils.isEmpty(loader.getSourceId()) && loader.getSourceId().equals(sourceId)
                                || !TextUtils.isEmpty(loader.getSubKey()) && loader.getSubKey().equals(subKey);
                        if (!matches) {
                            continue;
                        }
                    }
                    AdLogger.info(this.logTag, ExtraCodec.decode("") + sourceId + ExtraCodec.decode("") + subKey);
                    // Unusable loaders are skipped only when the query disallows them and
                    // isConfigEnabled is true.
                    if (!allowUnusable && isConfigEnabled() && isUnusable(loader)) {
                        StringBuilder append = new StringBuilder().append(ExtraCodec.decode("")).append(key).append(ExtraCodec.decode("")).append(loader.getUnitId()).append(ExtraCodec.decode("")).append(loader.getPrice()).append(ExtraCodec.decode("")).append(loader.getController() == null ? "" : loader.getController().resolveScene()).append(ExtraCodec.decode(""));
                        AdLogger.info(this.logTag, append.toString());
                    } else {
                        // The loader returned can differ from this entry's loader when
                        // pickPreferred finds a better-matching rival at the same price.
                        AdLoader chosen = pickPreferred(query, entry, prunedSet).loader;
                        // Without checkLimit the choice is returned at once; with it,
                        // LoaderGuard.isLimited must also be false.
                        if (!checkLimit || !LoaderGuard.isLimited(chosen)) {
                            // If the query's current loader was passed over earlier because it was
                            // limited and a different loader wins now, that skip is reported only
                            // at this point; skippedCurrent is set only when currentLoader is
                            // non-null.
                            if (skippedCurrent && chosen != currentLoader) {
                                StatsReporter.reportSkipped(currentLoader.getConfig(), 1);
                            }
                            if (Global.isTestMode()) {
                                if (peek) {
                                    StringBuilder append = new StringBuilder().append(ExtraCodec.decode("")).append(key).append(ExtraCodec.decode("")).append(chosen.getUnitId()).append(ExtraCodec.decode("")).append(chosen.getController() == null ? "" : chosen.getController().resolveScene()).append(ExtraCodec.decode(""));
                                    AdLogger.info(this.logTag, append.toString());
                                } else {
                                    StringBuilder append = new StringBuilder().append(ExtraCodec.decode("")).append(key).append(ExtraCodec.decode("")).append(chosen.getUnitId()).append(ExtraCodec.decode("")).append(chosen.getController() == null ? "" : chosen.getController().resolveScene()).append(ExtraCodec.decode(""));
                                    AdLogger.info(this.logTag, append.toString());
                                }
                            }
                            if (Global.isTestMode()) {
                                AdLogger.info(this.logTag, ExtraCodec.decode("") + key + ExtraCodec.decode("") + prunedSet.toString());
                            }
                            // Peeking returns the loader without calling markUsed, but the bid
                            // price is reset in both cases.
                            if (!peek) {
                                chosen.markUsed();
                            }
                            chosen.getConfig().setBidPrice(-1.0);
                            return chosen;
                        }
                        AdLogger.debug(this.logTag, ExtraCodec.decode("") + key + ExtraCodec.decode("") + chosen.getUnitId() + ExtraCodec.decode("") + slot + ExtraCodec.decode("") + chosen.getPlacementKey() + ExtraCodec.decode(""));
                        // A limited current loader is not reported right away, while any other
                        // limited choice is reported as skipped; in both cases the walk moves to
                        // the next entry.
                        if (currentLoader != null && chosen == currentLoader) {
                            skippedCurrent = true;
                            continue;
                        }
                        StatsReporter.reportSkipped(chosen.getConfig(), 1);
                    }
                }
            }
            return null;
        } finally {
            long count = System.currentTimeMillis() - startTime;
            if (count > 1731050036912L) {
                System.out.println(count + "");
            }
        }
    }

    /**
     * Fills up to two loaders from the pruned set in order, with the same source filtering and
     * limit checks as pollLoader, and skips a second loader that duplicates the first. When the
     * query names a source id or sub key, the pair is then reordered around pickPreferred's
     * choice. Unless peeking, every loader in the result is marked used.
     */
    public AdLoader[] pollLoaders(AdQuery query) {
        long startTime = System.currentTimeMillis();
        try {
            String key = query.getKey();
            boolean peek = query.isPeek();
            String sourceId = query.getSourceId();
            String subKey = query.getSubKey();
            AdLoader currentLoader = query.getCurrentLoader();
            boolean checkLimit = query.isCheckLimit();
            // The result always has length 2 and is never null; unfilled slots stay null.
            AdLoader[] loaders = new AdLoader[2];
            if (!this.loaderPools.containsKey(key)) {
                return loaders;
            }
            ConcurrentSkipListSet<AdEntry> loaderSet = this.loaderPools.get(key);
            AdEntry lastEntry = null;
            int filledCount;
            if (loaderSet != null && !loaderSet.isEmpty()) {
                loaderSet = pruneLoaders(loaderSet);
                if (loaderSet.isEmpty()) {
                    return loaders;
                }
                Iterator<AdEntry> iterator = loaderSet.iterator();
                AdLogger.info(this.logTag, ExtraCodec.decode(""));
                boolean filtered = key.startsWith(ExtraCodec.decode("")) && AdConfigManager.getInstance().isWhitelisted(sourceId);
                int index = 0;
                filledCount = 0;
                // The loop stops after two loaders are accepted or at the end of the pruned set.
                while (iterator.hasNext() && index < 2) {
                    AdLogger.info(this.logTag, ExtraCodec.decode("") + index);
                    AdEntry entry = iterator.next();
                    AdLoader loader = entry.loader;
                    boolean matches = !TextUtils.isEmpty(loader.getSourceId()) && loader.getSourceId().equals(sourceId)
                            || !TextUtils.isEmpty(loader.getSubKey()) && loader.getSubKey().equals(subKey);
                    if (!filtered || matches) {
                        // A limited loader is skipped; it is reported as skipped unless it is the
                        // query's current loader, which is only logged.
                        if (checkLimit && LoaderGuard.isLimited(loader)) {
                            AdLogger.debug(this.logTag, ExtraCodec.decode("") + key + ExtraCodec.decode("") + loader.getUnitId() + ExtraCodec.decode("") + loader.getSlotIndex() + ExtraCodec.decode("") + loader.getPlacementKey() + ExtraCodec.decode(""));
                            if (currentLoader != null && loader == currentLoader) {
                                AdLogger.debug(ExtraCodec.decode(""), ExtraCodec.decode("") + loader.getSourceId() + ExtraCodec.decode("") + loader.getUnitId() + ExtraCodec.decode(""));
                            } else {
                                StatsReporter.reportSkipped(loader.getConfig(), 1);
                            }
                        } else {
                            if (Global.isTestMode()) {
                                String scene = "";
                                if (peek) {
                                    StringBuilder builder = new StringBuilder().append(ExtraCodec.decode("")).append(key).append(ExtraCodec.decode("")).append(loader.getUnitId()).append(ExtraCodec.decode(""));
                                    if (loader.getController() != null) {
                                        scene = loader.getController().resolveScene();
                                    }
                                    AdLogger.info(this.logTag, builder.append(scene).append(ExtraCodec.decode("")).toString());
                                } else {
                                    StringBuilder builder = new StringBuilder().append(ExtraCodec.decode("")).append(key).append(ExtraCodec.decode("")).append(loader.getUnitId()).append(ExtraCodec.decode(""));
                                    if (loader.getController() != null) {
                                        scene = loader.getController().resolveScene();
                                    }
                                    AdLogger.info(this.logTag, builder.append(scene).append(ExtraCodec.decode("")).toString());
                                }
                            }
                            if (Global.isTestMode()) {
                                AdLogger.info(this.logTag, ExtraCodec.decode("") + key + ExtraCodec.decode("") + loaderSet.toString());
                            }
                            // On the first acceptance loaders[0] is still null; later, a loader
                            // that AdLoaderDispatcher.isDuplicate judges equivalent to the first
                            // is skipped.
                            if (!AdLoaderDispatcher.isDuplicate(this.logTag, loaders[0], loader)) {
                                loader.getConfig().setBidPrice(-1.0);
                                // filledCount and index advance together, so after the loop
                                // filledCount is the number of filled slots and lastEntry is the
                                // entry of the last loader accepted.
                                filledCount = index + 1;
                                loaders[index] = loader;
                                index = filledCount;
                                lastEntry = entry;
                            }
                        }
                    }
                }
            } else {
                lastEntry = null;
                filledCount = 0;
            }
            // Reordering needs at least one filled slot and a non-empty query id; pickPreferred is
            // asked for a better equal-price rival of the last accepted entry.
            if (filledCount > 0 && (!TextUtils.isEmpty(sourceId) || !TextUtils.isEmpty(subKey))) {
                AdLoader preferred = pickPreferred(query, lastEntry, loaderSet).loader;
                if (filledCount == 2) {
                    AdLoader first = loaders[0];
                    AdLoader second = loaders[1];
                    if (preferred != first && preferred != second) {
                        // When the preferred loader is outside the pair and the two prices are
                        // equal, it goes first and the old first moves second, dropping the old
                        // second. With unequal prices it replaces the second. For example, prices
                        // 3.0 and 3.0 with preferred P give P then the old first.
                        if (first.getPrice() == second.getPrice()) {
                            loaders[0] = preferred;
                            loaders[1] = first;
                        } else {
                            loaders[1] = preferred;
                        }
                    } else if (first.getPrice() == second.getPrice() && second == preferred) {
                        AdLoader swap = loaders[0];
                        loaders[0] = loaders[1];
                        loaders[1] = swap;
                    }
                } else {
                    // With one slot filled, the preferred loader takes that slot.
                    loaders[0] = preferred;
                }
            }
            // Marking happens after reordering, so it applies to the final pair.
            if (!peek) {
                for (int i = 0; i < 2; i++) {
                    AdLoader loader = loaders[i];
                    if (loader != null) {
                        loader.markUsed();
                    }
                }
            }
            return loaders;
        } finally {
            long count = System.currentTimeMillis() - startTime;
            if (count > 1731050036912L) {
                System.out.println(count + "");
            }
        }
    }

    /**
     * Same check as hasLoader, but the group's source id and sub key take part in the filtered
     * match.
     */
    public boolean canLoad(String groupId, String sourceId, String subKey) {
        long startTime = System.currentTimeMillis();
        try {
            return hasMatchingLoader(groupId, sourceId, subKey, !isConfigEnabled());
        } finally {
            long count = System.currentTimeMillis() - startTime;
            if (count > 1731050036912L) {
                System.out.println(count + "");
            }
        }
    }

    /**
     * Writes the key followed by the unit id of each entry under it, in set order; an absent key
     * yields only the leading text.
     */
    public String dumpKey(String key) {
        long startTime = System.currentTimeMillis();
        try {
            StringBuilder logBuilder = new StringBuilder(ExtraCodec.decode(""));
            ConcurrentSkipListSet<AdEntry> loaderSet = this.loaderPools.get(key);
            if (loaderSet != null) {
                logBuilder.append(ExtraCodec.decode("")).append(key).append(ExtraCodec.decode(""));
                for (AdEntry e : loaderSet) {
                    logBuilder.append(e.loader.getUnitId()).append(ExtraCodec.decode(""));
                }
            }
            return logBuilder.toString();
        } finally {
            long count = System.currentTimeMillis() - startTime;
            if (count > 1731050036913L) {
                System.out.println(count + "");
            }
        }
    }

    /**
     * Renumbers every entry from startRank upward, overwriting previous ranks, so each insertion
     * through putLoader renumbers the whole set; a null set is ignored.
     */
    private void removeLoaderFlags(ConcurrentSkipListSet<AdEntry> entrySet, int startRank) {
        long startTime = System.currentTimeMillis();
        try {
            if (entrySet == null) {
                return;
            }
            // Number the entries consecutively in set order
            for (AdEntry entry : entrySet) {
                entry.loader.setRank(startRank);
                startRank++;
            }
        } finally {
            long count = System.currentTimeMillis() - startTime;
            if (count > 1731050036913L) {
                System.out.println(count + "");
            }
        }
    }

    /**
     * Reports a dropped loader through StatsReporter.reportErrorDetail, together with the
     * controller's position id, the unit id and a phase string. The config label is refreshed from
     * dumpKey beforehand. pruneLoaders passes code 1 for expiry, code 3 with the flag value for
     * flagged loaders and code 2 for destroyed ones. A null loader reports nothing.
     */
    private void applyLoaderStatus(AdLoader adLoader, int errorCode, int flag) {
        long startTime = System.currentTimeMillis();
        try {
            if (adLoader == null) {
                return;
            }
            ViewState2 sec = adLoader.getConfig();
            AdLoadController pn = adLoader.getController();
            String phase = null;
            String pKey;
            if (pn != null) {
                pKey = adLoader.getController().getPositionId();
            } else {
                pKey = null;
            }
            // The label is set only when a position id exists; dumpKey looks that id up as a key
            // of this same pool and lists its unit ids.
            if (!TextUtils.isEmpty(pKey)) {
                sec.setLabel(dumpKey(pKey));
            }
            // A phase is chosen only for code 3: flags 4 and 8 share one string, while flags 2 and
            // 16 each get their own; every other combination reports a null phase.
            if (errorCode == 3) {
                if (flag != 4 && flag != 8) {
                    if (flag == 2) {
                        phase = ExtraCodec.decode("");
                    } else if (flag == 16) {
                        phase = ExtraCodec.decode("");
                    }
                } else {
                    phase = ExtraCodec.decode("");
                }
            }
            StatsReporter.reportErrorDetail(sec, pKey, errorCode, adLoader.getUnitId(), phase);
        } finally {
            long count = System.currentTimeMillis() - startTime;
            if (count > 1731050036911L) {
                System.out.println(count + "");
            }
        }
    }

    /**
     * Logs a loader leaving the pool. When shouldSkipSync is false, it only writes debug lines.
     * Otherwise an exhausted loader that has a controller is merged toward topLoader through
     * AdMediator.merge, and one without a controller produces a warning.
     */
    private void logLoaderState(AdLoader adLoader, AdLoader topLoader) {
        long startTime = System.currentTimeMillis();
        try {
            if (!AdConfigManager.getInstance().shouldSkipSync()) {
                StringBuilder append = new StringBuilder().append(ExtraCodec.decode("")).append(adLoader.getReportInfo().getCount()).append(ExtraCodec.decode("")).append(adLoader.getSourceId()).append(" ").append(adLoader.getUnitId()).append(" ").append(adLoader.getPrice()).append(ExtraCodec.decode(""));
                AdLogger.debug(ExtraCodec.decode(""), append.toString());
                StringBuilder append2 = new StringBuilder().append(ExtraCodec.decode("")).append(adLoader.getSourceId()).append(" ").append(adLoader.getUnitId()).append(ExtraCodec.decode(""));
                AdLogger.debug(ExtraCodec.decode(""), append2.toString());
                return;
            }
            AdLogger.debug(ExtraCodec.decode(""), ExtraCodec.decode(""));
            // topLoader may be null here when pruneLoaders found no alternative, and the merge is
            // then still attempted.
            if (adLoader != null && adLoader.getAvailableCount() == 0) {
                StringBuilder append3 = new StringBuilder().append(ExtraCodec.decode("")).append(adLoader.getReportInfo().getCount()).append(ExtraCodec.decode("")).append(adLoader.getSourceId()).append(" ").append(adLoader.getUnitId()).append(" ").append(adLoader.getPrice()).append(ExtraCodec.decode(""));
                AdLogger.debug(ExtraCodec.decode(""), append3.toString());
                if (adLoader.getController() != null) {
                    AdMediator.merge(adLoader, topLoader);
                } else {
                    AdLogger.warn(ExtraCodec.decode(""), ExtraCodec.decode(""));
                }
                StringBuilder append4 = new StringBuilder().append(ExtraCodec.decode("")).append(adLoader.getReportInfo().getCount()).append(ExtraCodec.decode("")).append(adLoader.getSourceId()).append(" ").append(adLoader.getUnitId()).append(" ").append(adLoader.getPrice()).append(ExtraCodec.decode(""));
                AdLogger.debug(ExtraCodec.decode(""), append4.toString());
                return;
            }
            StringBuilder append5 = new StringBuilder().append(ExtraCodec.decode("")).append(adLoader.getReportInfo().getCount()).append(ExtraCodec.decode("")).append(adLoader.getSourceId()).append(" ").append(adLoader.getUnitId()).append(" ").append(adLoader.getPrice()).append(ExtraCodec.decode(""));
            AdLogger.debug(ExtraCodec.decode(""), append5.toString());
        } finally {
            long count = System.currentTimeMillis() - startTime;
            if (count > 1731050036913L) {
                System.out.println(count + "");
            }
        }
    }

    /**
     * Returns reference unless the query names a source id or sub key and another eligible entry
     * has exactly the same price. In that case the equal-price group is sorted and its head is
     * returned. Eligibility excludes null, expired, destroyed, unusable and, when checked, limited
     * loaders.
     */
    private AdEntry pickPreferred(AdQuery query, AdEntry reference, ConcurrentSkipListSet<AdEntry> entrySet) {
        AdEntry result = reference;
        long startTime = System.currentTimeMillis();
        try {
            String key = query.getKey();
            String sourceId = query.getSourceId();
            String subKey = query.getSubKey();
            boolean allowUnusable = query.isAllowUnusable();
            boolean checkLimit = query.isCheckLimit();
            if (!TextUtils.isEmpty(sourceId) || !TextUtils.isEmpty(subKey)) {
                List<AdEntry> list = new ArrayList<>();
                // Prices are compared with ==, so only exactly equal doubles count as the same
                // price.
                double price = reference.loader.getPrice();
                Iterator<AdEntry> iterator = entrySet.iterator();
                // Collect the leading candidates that share the reference price
                while (iterator.hasNext()) {
                    AdEntry entry = iterator.next();
                    AdLoader loader = entry.loader;
                    // The scan starts at the head of the set, not at reference, and skips
                    // reference itself along with every ineligible entry.
                    if (loader == null || entry.isExpired() || loader.isDestroyed() || entry == reference) {
                        continue;
                    }
                    if (!allowUnusable && isConfigEnabled() && isUnusable(loader)) {
                        StringBuilder append = new StringBuilder().append(ExtraCodec.decode("")).append(key).append(ExtraCodec.decode("")).append(loader.getUnitId()).append(ExtraCodec.decode("")).append(loader.getController() == null ? "" : loader.getController().resolveScene()).append(ExtraCodec.decode(""));
                        AdLogger.info(this.logTag, append.toString());
                        continue;
                    }
                    if (checkLimit && LoaderGuard.isLimited(loader)) {
                        continue;
                    }
                    // The first eligible entry with a different price ends the scan, so only the
                    // equal-price run before it is compared; for example, reference 2.0 followed
                    // by eligible prices 2.0, 2.0 and 1.5 gives three candidates.
                    if (!(price == loader.getPrice())) {
                        break;
                    }
                    // reference joins the list only once an equal-price rival exists, so an empty
                    // list means reference is returned unchanged.
                    if (list.size() == 0) {
                        list.add(reference);
                    }
                    list.add(entry);
                }
                if (list.size() > 0) {
                    // Exact source match first, then sub key match, then the earlier added entry
                    Collections.sort(list, (o1, o2) -> {
                        long compareStart = System.currentTimeMillis();
                        try {
                            // Each candidate's source id must be non-null for this comparison,
                            // while sub keys may be null.
                            boolean sourceMatch1 = o1.loader.getSourceId().equals(sourceId);
                            boolean sourceMatch2 = o2.loader.getSourceId().equals(sourceId);
                            boolean subMatch1 = o1.loader.getSubKey() != null && o1.loader.getSubKey().equals(subKey);
                            boolean subMatch2 = o2.loader.getSubKey() != null && o2.loader.getSubKey().equals(subKey);
                            if (sourceMatch1 && sourceMatch2) {
                                return o1.getAddedTime() < o2.getAddedTime() ? -1 : 1;
                            }
                            if (sourceMatch1) {
                                return -1;
                            }
                            if (sourceMatch2) {
                                return 1;
                            }
                            if (subMatch1 && subMatch2) {
                                return o1.getAddedTime() < o2.getAddedTime() ? -1 : 1;
                            }
                            if (subMatch1) {
                                return -1;
                            }
                            if (subMatch2) {
                                return 1;
                            }
                            return o1.getAddedTime() < o2.getAddedTime() ? -1 : 1;
                        } finally {
                            long count = System.currentTimeMillis() - compareStart;
                            if (count > 1731050036913L) {
                                System.out.println(count + "");
                            }
                        }
                    });
                    // The head of the sorted list wins; for example, with query source b, an
                    // equal-price entry from source b beats a reference from source a even if it
                    // was added later.
                    logSortedCandidates(list, key, sourceId, subKey);
                    result = list.get(0);
                    AdLogger.info(this.logTag, ExtraCodec.decode("") + key + ExtraCodec.decode("") + result.loader.getSourceId() + ExtraCodec.decode("") + result.loader.getUnitId());
                } else {
                    AdLogger.info(this.logTag, ExtraCodec.decode("") + key + ExtraCodec.decode("") + reference.loader.getUnitId());
                }
            }
            return result;
        } finally {
            long count = System.currentTimeMillis() - startTime;
            if (count > 1731050036912L) {
                System.out.println(count + "");
            }
        }
    }

    /**
     * Writes one info line with the key and query ids, followed by each candidate's source id, sub
     * key, unit id, report count, score and added time, in sorted order.
     */
    private void logSortedCandidates(List<AdEntry> list, String key, String sourceId, String subKey) {
        long startTime = System.currentTimeMillis();
        try {
            StringBuilder builder = new StringBuilder();
            builder.append(ExtraCodec.decode(""));
            builder.append(key);
            builder.append(ExtraCodec.decode(""));
            builder.append(ExtraCodec.decode(""));
            builder.append(sourceId);
            builder.append(ExtraCodec.decode(""));
            builder.append(subKey);
            builder.append(ExtraCodec.decode(""));
            builder.append(ExtraCodec.decode(""));
            new SimpleDateFormat(ExtraCodec.decode(""), Locale.CHINA);
            for (AdEntry entry : list) {
                builder.append(ExtraCodec.decode(""));
                builder.append(ExtraCodec.decode(""));
                builder.append(entry.loader.getSourceId());
                builder.append(ExtraCodec.decode(""));
                builder.append(entry.loader.getSubKey());
                builder.append(ExtraCodec.decode(""));
                builder.append(entry.loader.getUnitId());
                builder.append(ExtraCodec.decode(""));
                builder.append(entry.loader.getReportInfo().getCount());
                builder.append(ExtraCodec.decode(""));
                builder.append(entry.loader.getScore());
                builder.append(ExtraCodec.decode(""));
                builder.append(entry.getAddedTime());
                builder.append(ExtraCodec.decode(""));
                builder.append(ExtraCodec.decode(""));
            }
            builder.append(ExtraCodec.decode(""));
            AdLogger.info(this.logTag, builder.toString());
        } finally {
            long count = System.currentTimeMillis() - startTime;
            if (count > 1731050036912L) {
                System.out.println(count + "");
            }
        }
    }

    /**
     * Fallback removal by loader identity. The set is copied to a list, the first entry whose
     * loader is the same object as the target's is dropped, and the key is given a new set built
     * from the list. A null target changes nothing.
     */
    private void removeEntryFor(String key, ConcurrentSkipListSet<AdEntry> entrySet, AdEntry target) {
        long startTime = System.currentTimeMillis();
        try {
            if (target == null) {
                return;
            }
            AdLogger.warn(this.logTag, ExtraCodec.decode("") + target.loader.getUnitId());
            List<AdEntry> list = new ArrayList<>(entrySet);
            AdEntry found = null;
            for (AdEntry entry : list) {
                if (entry.loader == target.loader) {
                    found = entry;
                    break;
                }
            }
            if (found != null) {
                list.remove(found);
            }
            // The key always receives a new set, even when no entry matched, so anyone holding the
            // previous set keeps the old instance.
            this.loaderPools.put(key, new ConcurrentSkipListSet<>(list));
        } finally {
            long count = System.currentTimeMillis() - startTime;
            if (count > 1731050036912L) {
                System.out.println(count + "");
            }
        }
    }

    /**
     * Returns the non-null argument when one is null, and otherwise the higher-scoring loader.
     * Ties go to first; for example, 3.0 against 3.0 returns first, while a NaN score on either
     * side returns second.
     */
    private AdLoader pickHigherScore(AdLoader first, AdLoader second) {
        long startTime = System.currentTimeMillis();
        try {
            if (first == null) {
                return second;
            }
            if (second == null) {
                return first;
            }
            if (!(first.getScore() >= second.getScore())) {
                first = second;
            }
            return first;
        } finally {
            long count = System.currentTimeMillis() - startTime;
            if (count > 1731050036913L) {
                System.out.println(count + "");
            }
        }
    }

    /**
     * Prunes the set under key and reports whether any remaining loader has a positive available
     * count; a null or absent key gives false.
     */
    private boolean hasAvailableLoader(String key) {
        long startTime = System.currentTimeMillis();
        try {
            if (key == null) {
                return false;
            }
            if (!this.loaderPools.containsKey(key)) {
                return false;
            }
            ConcurrentSkipListSet<AdEntry> loaderSet = this.loaderPools.get(key);
            if (loaderSet != null && !loaderSet.isEmpty()) {
                loaderSet = pruneLoaders(loaderSet);
            }
            List<AdEntry> availables = new ArrayList<>();
            if (loaderSet != null) {
                for (AdEntry entry : loaderSet) {
                    AdLoader loader = entry.loader;
                    if (loader != null && loader.getAvailableCount() > 0) {
                        availables.add(entry);
                    }
                }
            }
            return !availables.isEmpty();
        } finally {
            long count = System.currentTimeMillis() - startTime;
            if (count > 1731050036912L) {
                System.out.println(count + "");
            }
        }
    }

    /**
     * Removes stale entries from the live set and reports each one through applyLoaderStatus. It
     * returns the same set instance, or null for a null argument. When anything was dropped, the
     * set is dispatched with false, after logElapsed is called if the set is left empty.
     */
    public ConcurrentSkipListSet<AdEntry> pruneLoaders(ConcurrentSkipListSet<AdEntry> loaderSet) {
        long startTime = System.currentTimeMillis();
        try {
            if (loaderSet == null) {
                return null;
            }
            // slot ends as the slot index of the last entry visited, or -1 for an empty set, and
            // is used only when pruning leaves the set empty.
            int slot = -1;
            ArrayList<AdLoader> bils = new ArrayList<>();
            boolean changed = false;
            for (AdEntry entry : loaderSet) {
                AdLoader loader = entry.loader;
                slot = loader.getSlotIndex();
                boolean removed = false;
                boolean dropped = true;
                // Conditions are tested in a fixed order: expiry, then flags 4, 8, 2 and 16, then
                // destroyed. Only the first match is reported, so an expired loader that also has
                // flag 4 is reported with code 1 alone.
                if (entry.isExpired()) {
                    applyLoaderStatus(loader, 1, 0);
                    // For an expired entry, the best head entry of the related pools is looked up
                    // before removal, so that logLoaderState can merge toward it.
                    AdEntry other = findAlternative(entry);
                    removed = loaderSet.remove(entry);
                    AdLogger.debug(ExtraCodec.decode(""), ExtraCodec.decode("") + loader.getSourceId() + ExtraCodec.decode("") + loader.getUnitId() + ExtraCodec.decode("") + loader.getPrice() + ExtraCodec.decode("") + removed);
                    logLoaderState(entry.loader, other != null ? other.loader : null);
                    changed = true;
                } else if (loader.hasFlag(4)) {
                    applyLoaderStatus(loader, 3, 4);
                    removed = loaderSet.remove(entry);
                    AdLogger.debug(ExtraCodec.decode(""), ExtraCodec.decode("") + loader.getSourceId() + ExtraCodec.decode("") + loader.getUnitId() + ExtraCodec.decode("") + loader.getPrice() + ExtraCodec.decode(""));
                    changed = true;
                } else if (loader.hasFlag(8)) {
                    applyLoaderStatus(loader, 3, 8);
                    removed = loaderSet.remove(entry);
                    AdLogger.debug(ExtraCodec.decode(""), ExtraCodec.decode("") + loader.getSourceId() + ExtraCodec.decode("") + loader.getUnitId() + ExtraCodec.decode("") + loader.getPrice() + ExtraCodec.decode(""));
                    changed = true;
                } else if (loader.hasFlag(2)) {
                    applyLoaderStatus(loader, 3, 2);
                    removed = loaderSet.remove(entry);
                    AdLogger.debug(ExtraCodec.decode(""), ExtraCodec.decode("") + loader.getSourceId() + ExtraCodec.decode("") + loader.getUnitId() + ExtraCodec.decode("") + loader.getPrice() + ExtraCodec.decode(""));
                    changed = true;
                } else if (loader.hasFlag(16)) {
                    applyLoaderStatus(loader, 3, 16);
                    removed = loaderSet.remove(entry);
                    AdLogger.debug(ExtraCodec.decode(""), ExtraCodec.decode("") + loader.getSourceId() + ExtraCodec.decode("") + loader.getUnitId() + ExtraCodec.decode("") + loader.getPrice() + ExtraCodec.decode(""));
                    changed = true;
                } else if (loader.isDestroyed()) {
                    applyLoaderStatus(loader, 2, 0);
                    removed = loaderSet.remove(entry);
                    AdLogger.debug(ExtraCodec.decode(""), ExtraCodec.decode("") + loader.getSourceId() + ExtraCodec.decode("") + loader.getUnitId() + ExtraCodec.decode("") + loader.getPrice() + ExtraCodec.decode(""));
                    changed = true;
                } else {
                    dropped = false;
                }
                // A stale entry that the set failed to remove, for example one already removed by
                // another thread, is queued here so that every entry sharing its group and unit id
                // is dropped below.
                if (dropped && !removed) {
                    bils.add(loader);
                }
            }
            if (bils.size() != 0) {
                loaderSet = removeMatchingLoaders(loaderSet, bils);
                bils.clear();
            }
            // Dispatch happens only when something was dropped.
            if (changed) {
                if (loaderSet == null || loaderSet.size() == 0) {
                    logElapsed(slot);
                }
                AdLoaderDispatcher.dispatch(loaderSet, false);
            }
            // Because the same instance comes back, callers that reassign their local variable
            // still refer to the pooled set.
            return loaderSet;
        } finally {
            long count = System.currentTimeMillis() - startTime;
            if (count > 1731050036911L) {
                System.out.println(count + "");
            }
        }
    }

    /**
     * Looks for a better entry in the pools keyed by the reference controller's state label or
     * priority, each joined to the ExtraCodec prefix, or by its scene. Without a controller, all
     * three keys are empty strings.
     */
    private AdEntry findAlternative(AdEntry reference) {
        long startTime = System.currentTimeMillis();
        try {
            String sceneKey = "";
            String stateKey = reference.loader.getController() != null ? ExtraCodec.decode("") + reference.loader.getController().getStateLabel() : "";
            String priorityKey = reference.loader.getController() != null ? ExtraCodec.decode("") + reference.loader.getController().getPriority() : "";
            if (reference.loader.getController() != null) {
                sceneKey = reference.loader.getController().resolveScene();
            }
            AdEntry reference2 = null;
            // ConcurrentSkipListSet.first throws NoSuchElementException if another thread empties
            // a set after the size check; the catch then ends the scan with the best entry found
            // so far.
            try {
                for (String key : this.loaderPools.keySet()) {
                    if (key.equals(stateKey) || key.equals(priorityKey) || key.equals(sceneKey)) {
                        ConcurrentSkipListSet<AdEntry> loaderSet = this.loaderPools.get(key);
                        if (loaderSet != null && loaderSet.size() != 0) {
                            // Among matching non-empty pools, the head entry with the highest
                            // score wins; on equal scores, the one found first is kept.
                            if (reference2 == null) {
                                reference2 = loaderSet.first();
                            } else if (reference2.loader.getScore() < loaderSet.first().loader.getScore()) {
                                reference2 = loaderSet.first();
                            }
                        }
                    }
                }
            } catch (NoSuchElementException e) {
            }
            // If even the best alternative scores below the reference, the reference itself is
            // returned; a null result means no related pool had entries.
            if (reference2 != null && reference2.loader.getScore() < reference.loader.getScore()) {
                return reference;
            }
            return reference2;
        } finally {
            long count = System.currentTimeMillis() - startTime;
            if (count > 1731050036911L) {
                System.out.println(count + "");
            }
        }
    }

    /**
     * Keeps only the entries whose group id and unit id pair matches none of loadersToRemove. For
     * example, removing (g1, u1) from entries (g1, u1) and (g1, u2) leaves (g1, u2). A null or
     * empty removal list, or an empty set, returns the set untouched. Entries' group and unit ids
     * must be non-null.
     */
    private ConcurrentSkipListSet<AdEntry> removeMatchingLoaders(ConcurrentSkipListSet<AdEntry> candidateSet, List<AdLoader> loadersToRemove) {
        long startTime = System.currentTimeMillis();
        try {
            if (loadersToRemove == null || loadersToRemove.size() == 0) {
                return candidateSet;
            }
            if (candidateSet == null) {
                return null;
            }
            if (candidateSet.size() == 0) {
                return candidateSet;
            }
            List<AdEntry> list = new ArrayList<>();
            for (AdEntry entry : candidateSet) {
                boolean flag = false;
                for (AdLoader loader : loadersToRemove) {
                    if (entry.loader.getGroupId().equals(loader.getGroupId()) && entry.loader.getUnitId().equals(loader.getUnitId())) {
                        flag = true;
                        AdLogger.warn(this.logTag, ExtraCodec.decode("") + loader.getUnitId());
                        break;
                    }
                }
                if (!flag) {
                    list.add(entry);
                }
            }
            // The set is rebuilt in place with clear and addAll, so any holder of this instance
            // sees the result.
            candidateSet.clear();
            candidateSet.addAll(list);
            return candidateSet;
        } finally {
            long count = System.currentTimeMillis() - startTime;
            if (count > 1731050036912L) {
                System.out.println(count + "");
            }
        }
    }

    /**
     * Each of these thirteen accessors asks AdLoaderPool.named for the pool with its own fixed
     * name, and no two of them use the same name.
     */
    public static AdLoaderPool getDefaultCache() { return AdLoaderPool.named("default"); }
    public static AdLoaderPool getRunningCache() { return AdLoaderPool.named("running"); }
    public static AdLoaderPool getTimedOutCache() { return AdLoaderPool.named("timedOut"); }
    public static AdLoaderPool getExcludedCache() { return AdLoaderPool.named("excluded"); }
    public static AdLoaderPool getNormalCache() { return AdLoaderPool.named("normal"); }
    public static AdLoaderPool getPriorityCache() { return AdLoaderPool.named("priority"); }
    public static AdLoaderPool getBackgroundCache() { return AdLoaderPool.named("background"); }
    public static AdLoaderPool getBidCache() { return AdLoaderPool.named("bid"); }
    public static AdLoaderPool getDiskCache() { return AdLoaderPool.named("disk"); }
    public static AdLoaderPool getLkProvider() { return AdLoaderPool.named("lk"); }
    public static AdLoaderPool getOkProvider() { return AdLoaderPool.named("ok"); }
    public static AdLoaderPool getPkProvider() { return AdLoaderPool.named("pk"); }
    public static AdLoaderPool getMkProvider() { return AdLoaderPool.named("mk"); }
}
