/*
 * Caches ad loaders in named pools, one pool per name, and each pool maps a string key to a
 * concurrent sorted set of AdEntry wrappers. put wraps a loader and adds it under its key. Lookups
 * first prune entries that report invalid or expired. They then walk the set in AdEntry's natural
 * order and return the first ready loader that is not the excluded one, removing it when the
 * caller takes it. The many lookup methods all funnel into findLoader or findLoaders and drop
 * their extra arguments, so only the key, the exclusion and take affect the result.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * A pool of loaded ads by key (position, scene, priority or bid key), best price first. The engine keeps
 * one pool per kind of cache; each lookup names the key it was stored under.
 */
public class AdLoaderPool {
    /**
     * Shared by the whole process; computeIfAbsent on a ConcurrentHashMap runs the factory at most
     * once per name, so concurrent callers of named with the same name get the same pool.
     */
    private static final Map<String, AdLoaderPool> POOLS = new ConcurrentHashMap<>();
    /**
     * The sets are built without a comparator, so AdEntry's compareTo fixes both the iteration
     * order and what counts as a duplicate: an entry comparing equal to one already present is not
     * added.
     */
    private final Map<String, ConcurrentSkipListSet<AdEntry>> sets = new ConcurrentHashMap<>();

    public static AdLoaderPool named(String name) {
        return POOLS.computeIfAbsent(name, n -> new AdLoaderPool());
    }

    /**
     * Same pool as named("default"), and getCacheInstance is the same as named("cache"), so mixing
     * the two call styles still shares one pool.
     */
    public static AdLoaderPool getInstance() { return named("default"); }

    public static AdLoaderPool getCacheInstance() { return named("cache"); }

    public void put(String key, AdLoader loader) {
        if (key == null || loader == null) return;
        // A null key or loader is dropped with no sign to the caller, and add's false result for
        // an equal entry is discarded as well.
        sets.computeIfAbsent(key, k -> new ConcurrentSkipListSet<>()).add(AdEntry.of(loader));
    }

    public Set<AdEntry> getEntries(String key, boolean prune) {
        // Returns the live stored set, not a copy, or null for a null or never-used key; with
        // prune, entries are removed from the pool itself, so even a read changes what later
        // callers see.
        ConcurrentSkipListSet<AdEntry> set = key != null ? sets.get(key) : null;
        if (set != null && prune) set.removeIf(e -> e.isInvalid() || e.isExpired());
        return set;
    }

    /**
     * All three return the same live view of the per-key sets.
     */
    public Collection<? extends SortedSet<AdEntry>> getSets() { return sets.values(); }
    public Collection<? extends SortedSet<AdEntry>> getEntries() { return sets.values(); }
    public Collection<? extends SortedSet<AdEntry>> getLoaders() { return sets.values(); }

    /** The best ready loader stored under the key, other than the one given. */
    public AdLoader findLoader(String key, AdLoader except, boolean take) {
        // Always prunes, whatever prune flag a delegating caller passed, and the exclusion test is
        // by identity, not equals.
        Set<AdEntry> set = getEntries(key, true);
        if (set == null) return null;
        for (AdEntry e : set) {
            if (e.loader != except && e.loader.isReady()) {
                // When two threads take at once, only one remove succeeds and the other moves on
                // to the next ready entry. Example: with A not ready, B ready but excluded, C
                // ready and D ready, a take returns C and leaves D, and a racing take that lost C
                // gets D.
                if (take && !set.remove(e)) continue;
                return e.loader;
            }
        }
        return null;
    }

    public AdLoader[] findLoaders(String key, AdLoader except) {
        List<AdLoader> out = new ArrayList<>();
        Set<AdEntry> set = getEntries(key, true);
        // Same filter as findLoader but nothing is removed: every ready, non-excluded loader in
        // set order, and an empty array rather than null for a missing key.
        if (set != null) for (AdEntry e : set) if (e.loader != except && e.loader.isReady()) out.add(e.loader);
        return out.toArray(new AdLoader[0]);
    }

    public int getCacheCount(String key, boolean prune) {
        // Counts every stored entry whether ready or not, and with prune false expired and invalid
        // ones are counted too; ConcurrentSkipListSet.size walks the whole set.
        Set<AdEntry> set = getEntries(key, prune);
        return set != null ? set.size() : 0;
    }

    /**
     * A peek that still prunes, so asking whether an ad is cached can drop expired entries.
     */
    public boolean hasCachedAd(String key) { return findLoader(key, null, false) != null; }
    public AdLoader getAdLoader(String key) { return findLoader(key, null, true); }
    public AdLoader getLoader(String key) { return findLoader(key, null, false); }
    public AdLoader findLoader(String key) { return findLoader(key, null, false); }
    /**
     * The prune argument here and in findMatch is ignored, since findLoader prunes on every call.
     */
    public AdLoader findLoader(String key, boolean prune) { return findLoader(key, null, false); }
    public AdLoader lookupLoader(String key) { return findLoader(key, null, false); }
    public AdLoader restore(String key) { return findLoader(key, null, true); }
    public AdLoader findByKey(String key) { return findLoader(key, null, false); }
    public AdLoader findMatch(String key, boolean prune) { return findLoader(key, null, false); }
    /**
     * Only the key picks the set; sourceId and adType do not filter anything.
     */
    public AdLoader matchLoader(String key, String sourceId, String adType, boolean prune) { return findLoader(key, null, false); }
    public AdLoader peek(String label, String key, String scene, boolean take) { return findLoader(key, null, take); }
    public AdLoader poll(String label, String key, String scene) { return findLoader(key, null, true); }
    public AdLoader findMatchingLoader(String label, String key, String scene, boolean prune) { return findLoader(key, null, false); }
    /**
     * positionId serves as the key, while scene and source play no part.
     */
    public AdLoader getCachedAdLoader(String scene, String positionId, AdRequestParams source, boolean take) { return findLoader(positionId, null, take); }
    /**
     * except is honoured only when exceptCur is true; otherwise nothing is excluded.
     */
    public AdLoader selectCachedLoader(String key, AdLoader except, boolean exceptCur, boolean take) { return findLoader(key, exceptCur ? except : null, take); }
    public AdLoader selectPriorityLoader(String key, AdLoader except, boolean exceptCur, boolean take) { return findLoader(key, exceptCur ? except : null, take); }
    /**
     * Always takes the loader out of the pool, unlike the other select methods, which leave that
     * to their take argument.
     */
    public AdLoader selectBackgroundLoader(String key, AdLoader except, boolean exceptCur) { return findLoader(key, exceptCur ? except : null, true); }
    /**
     * posId and times are ignored, as in selectBidLoaders below.
     */
    public AdLoader selectBidLoader(String key, String posId, int times, AdLoader except, boolean exceptCur, boolean take) { return findLoader(key, exceptCur ? except : null, take); }
    public AdLoader[] selectCachedLoaders(String key, AdLoader except, boolean exceptCur) { return findLoaders(key, exceptCur ? except : null); }
    public AdLoader[] selectPriorityLoaders(String key, AdLoader except, boolean exceptCur) { return findLoaders(key, exceptCur ? except : null); }
    public AdLoader[] selectBackgroundLoaders(String key, AdLoader except, boolean exceptCur) { return findLoaders(key, exceptCur ? except : null); }
    public AdLoader[] selectBidLoaders(String key, String posId, int times, AdLoader except, boolean exceptCur) { return findLoaders(key, exceptCur ? except : null); }
}
