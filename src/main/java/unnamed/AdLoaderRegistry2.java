/*
 * Keeps ad loaders in pools keyed by position on top of the inherited AdLoaderCache. Most methods
 * build a pool key by putting a decoded prefix in front of the position id, then hand off to a
 * cache operation such as putLoader, pollLoader, removeLoader or clearKey. Every key is built the
 * same way, so calls that pass the same position id reach the same entry of the inherited
 * loaderPools map. Each entry is a ConcurrentSkipListSet of AdEntry. Each overriding method times
 * itself with System.currentTimeMillis, and that timing never changes what it returns.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;

public final class AdLoaderRegistry2 extends AdLoaderCache implements CacheStore {

    /**
     * Appends a decoded suffix to the inherited logTag. The named constructor further down leaves
     * logTag as the superclass set it.
     */
    public AdLoaderRegistry2() {
        logTag = logTag + StringDecoder.decode("");
    }

    /**
     * Passes recursive unchanged to countLoaders for the prefixed key.
     */
    @Override
    public int count(String positionId, boolean recursive) {
        // Start of the wall-clock timing block; the same start, elapsed and print steps wrap each
        // overriding method in this class.
        long startTime = System.currentTimeMillis();

        int result = countLoaders(StringDecoder.decode("") + positionId, recursive);

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1731050036916L) System.out.println(elapsedTime + "");
        return result;
    }

    /**
     * The tracker is asked for loaders under the raw position id, but the result is merged into
     * the pool under the prefixed key. A null tracker throws a NullPointerException before any
     * merge.
     */
    @Override
    public void addFromTracker(String positionId, RequestTracker tracker) {
        long startTime = System.currentTimeMillis();

        mergeLoaders(StringDecoder.decode("") + positionId, tracker.loaders(positionId));

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1731050036916L) System.out.println(elapsedTime + "");
    }

    /**
     * If no pool exists for the key, the result is only the decoded text the builder started with.
     * Otherwise it adds a label, the key, then each loader id followed by a separator, in the
     * set's ascending sort order.
     */
    @Override
    public String dump(String positionId) {
        long startTime = System.currentTimeMillis();

        String poolKey = StringDecoder.decode("") + positionId;
        StringBuilder sb = new StringBuilder(StringDecoder.decode(""));

        // Reads loaderPools directly instead of going through a cache method; a missing key gives
        // null and skips the listing.
        ConcurrentSkipListSet<AdEntry> pool = loaderPools.get(poolKey);
        if (pool != null) {
            sb.append(StringDecoder.decode(""));
            sb.append(poolKey);
            sb.append(StringDecoder.decode(""));

            for (AdEntry entry : pool) {
                sb.append(entry.loader.getLoaderId());
                sb.append(StringDecoder.decode(""));
            }
        }

        String result = sb.toString();

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1731050036916L) System.out.println(elapsedTime + "");
        return result;
    }

    @Override
    public void remove(String positionId, AdLoader loader) {
        long startTime = System.currentTimeMillis();

        removeLoader(StringDecoder.decode("") + positionId, loader);

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1731050036916L) System.out.println(elapsedTime + "");
    }

    /**
     * Polls one loader with first set, no parent and check off. The caller's recursive flag goes
     * into the query's strict field.
     */
    @Override
    public AdLoader find(String positionId, boolean recursive) {
        long startTime = System.currentTimeMillis();

        AdQuery query = AdQuery.Builder
                .key(StringDecoder.decode("") + positionId)
                .first(true)
                .parent(null)
                .check(false)
                .strict(recursive)
                .build();
        AdLoader result = pollLoader(query);

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1731050036916L) System.out.println(elapsedTime + "");
        return result;
    }

    @Override
    public void clear(String positionId) {
        long startTime = System.currentTimeMillis();

        clearKey(StringDecoder.decode("") + positionId);

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1731050036916L) System.out.println(elapsedTime + "");
    }

    @Override
    public AdLoader get(String positionId) {
        long startTime = System.currentTimeMillis();

        // Unlike find and pick, this sets first to false and never sets strict, so the builder's
        // default applies.
        AdQuery query = AdQuery.Builder
                .key(StringDecoder.decode("") + positionId)
                .first(false)
                .parent(null)
                .check(false)
                .build();
        AdLoader result = pollLoader(query);

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1731050036916L) System.out.println(elapsedTime + "");
        return result;
    }

    /**
     * concurrent and timeout reach findLoader unchanged; only the position id is prefixed.
     */
    @Override
    public AdLoader lookup(String positionId, String concurrent, int timeout) {
        long startTime = System.currentTimeMillis();

        AdLoader result = findLoader(StringDecoder.decode("") + positionId, concurrent, timeout);

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1731050036916L) System.out.println(elapsedTime + "");
        return result;
    }

    /**
     * Zero or negative values are ignored. A positive value is logged under logTag and passed to
     * the PositionCacheManager singleton as a decimal string, so 5 becomes "5".
     */
    @Override
    public void logElapsed(int elapsed) {
        long startTime = System.currentTimeMillis();

        if (elapsed > 0) {
            AdLogger.log(logTag, StringDecoder.decode("") + elapsed + StringDecoder.decode(""));
            PositionCacheManager.getInstance().triggerLoad(String.valueOf(elapsed), "");
        }

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1731050036916L) System.out.println(elapsedTime + "");
    }

    /**
     * Hands back the set from getLoaderSetRaw, while getSet below goes through getLoaderSet with
     * an isBatch flag.
     */
    @Override
    public Set<AdEntry> loaders(String positionId) {
        long startTime = System.currentTimeMillis();

        Set<AdEntry> result = getLoaderSetRaw(StringDecoder.decode("") + positionId);

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1731050036916L) System.out.println(elapsedTime + "");
        return result;
    }

    /**
     * Spans the pools of all positions, so no key prefix applies; the raw Collection from
     * getAllLoaderSets is returned under the wildcard type.
     */
    @Override
    public Collection<? extends SortedSet<AdEntry>> allSets() {
        long startTime = System.currentTimeMillis();

        Collection result = getAllLoaderSets();

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1731050036916L) System.out.println(elapsedTime + "");
        return result;
    }

    @Override
    public void put(String positionId, AdLoader loader) {
        long startTime = System.currentTimeMillis();

        // The loader is marked cached before putLoader makes it reachable in a pool, so other
        // threads polling that pool never find it unmarked.
        loader.markCached();
        putLoader(StringDecoder.decode("") + positionId, loader);

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1731050036916L) System.out.println(elapsedTime + "");
    }

    /**
     * Same query shape as pick, but group and pool are cleared, strict is always true, and
     * pollLoaders returns an array instead of one loader.
     */
    @Override
    public AdLoader[] selectAll(String positionId, @Nullable AdLoader loader, boolean check) {
        long startTime = System.currentTimeMillis();

        AdQuery query = AdQuery.Builder
                .key(StringDecoder.decode("") + positionId)
                .first(true)
                .group(null)
                .pool(null)
                .parent(loader)
                .check(check)
                .strict(true)
                .build();
        AdLoader[] result = pollLoaders(query);

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1731050036916L) System.out.println(elapsedTime + "");
        return result;
    }

    @Override
    public void add(String positionId, AdLoader loader) {
        long startTime = System.currentTimeMillis();
        // Goes through put, so the loader is marked cached here as well; this outer timing also
        // covers put's own.
        put(positionId, loader);

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1731050036916L) System.out.println(elapsedTime + "");
    }

    /**
     * The caller's loader becomes the query's parent, check is passed through, and isBatch decides
     * the strict field.
     */
    @Override
    public AdLoader pick(String positionId, @Nullable AdLoader loader, boolean check, boolean isBatch) {
        long startTime = System.currentTimeMillis();

        AdQuery query = AdQuery.Builder
                .key(StringDecoder.decode("") + positionId)
                .first(true)
                .parent(loader)
                .check(check)
                .strict(isBatch)
                .build();
        AdLoader result = pollLoader(query);

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1731050036916L) System.out.println(elapsedTime + "");
        return result;
    }

    @Override
    public Set<AdEntry> getSet(String positionId, boolean isBatch) {
        long startTime = System.currentTimeMillis();

        Set<AdEntry> result = getLoaderSet(StringDecoder.decode("") + positionId, isBatch);

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1731050036916L) System.out.println(elapsedTime + "");
        return result;
    }

    @Override
    public boolean has(String positionId) {
        long startTime = System.currentTimeMillis();

        boolean result = hasLoader(StringDecoder.decode("") + positionId);

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1731050036916L) System.out.println(elapsedTime + "");
        return result;
    }

    /**
     * Hands the name to AdLoaderCache and, unlike the no-argument constructor, leaves logTag
     * unchanged.
     */
    public AdLoaderRegistry2(String name) {
        super(name);
    }
}
