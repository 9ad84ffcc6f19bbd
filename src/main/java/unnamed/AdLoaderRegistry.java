/*
 * Maps string keys onto the inherited loader pools. Each method joins a decoded prefix to the
 * caller's key and hands the result to an inherited pool call such as putLoader, pollLoader,
 * pollLoaders, removeLoader or clearKey. Retrievals are described with AdQuery builders that set
 * whether the first entry is wanted, the parent loader and the reuse check. Methods that forward
 * to a sibling here, such as peekLoader and addLoader, pass the raw key on, so the prefix is
 * joined once per call path.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;

public final class AdLoaderRegistry extends AdLoaderCache implements LoaderRegistryContract {

    /**
     * Appends a decoded suffix to the inherited logTag; the tagged constructor below leaves logTag
     * to the parent.
     */
    public AdLoaderRegistry() {
        logTag += StringDecoder.decode("");
    }


    /**
     * Counts through the inherited countLoaders with the prefixed key, passing the flag through
     * unchanged.
     */
    @Override
    public int countLoaderEntries(String key, boolean flag) {
        long startTime, elapsed;
        int count;
        startTime = System.currentTimeMillis();
        count = countLoaders(StringDecoder.decode("") + key, flag);
        elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050036915L) {
            System.out.println(elapsed + "");
        }
        return count;
    }

    /**
     * The source is queried with the caller's key as given; only the key under which the set is
     * merged gets the prefix.
     */
    @Override
    public void saveLoaders(String key, AdLoaderSource source) {
        long startTime, elapsed;
        startTime = System.currentTimeMillis();
        mergeLoaders(StringDecoder.decode("") + key, source.getLoaderSet(key));
        elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050036915L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Builds a text listing of the pool under the prefixed key: a header, the key, then each
     * entry's loader id with a separator, in the set's sorted order. When no pool exists for the
     * key, only the header is returned.
     */
    @Override
    public String dumpKey(String key) {
        long startTime, elapsed;
        startTime = System.currentTimeMillis();
        // Reassigned so that both the pool lookup and the printed key use the prefixed form.
        key = StringDecoder.decode("") + key;
        StringBuilder builder = new StringBuilder(StringDecoder.decode(""));
        ConcurrentSkipListSet<AdEntry> loaders = loaderPools.get(key);
        if (loaders != null) {
            builder.append(StringDecoder.decode(""));
            builder.append(key);
            builder.append(StringDecoder.decode(""));
            for (AdEntry loader : loaders) {
                builder.append(loader.loader.getLoaderId());
                builder.append(StringDecoder.decode(""));
            }
        }
        String toStringValue = builder.toString();
        elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050036915L) {
            System.out.println(elapsed + "");
        }
        return toStringValue;
    }

    /**
     * Polls one loader with first set, passing the optional parent and the reuse flag into the
     * query's check.
     */
    @Override
    public AdLoader obtainLoader(String key, @Nullable AdLoader loader, boolean reuse) {
        long startTime, elapsed;
        AdLoader result;
        startTime = System.currentTimeMillis();
        result = pollLoader(AdQuery.Builder.key(
                StringDecoder.decode("") + key).first(true).parent(loader).check(
                reuse).build());
        elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050036915L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Does not construct a loader itself; it delegates to the inherited findLoader with the
     * prefixed key, the name and the index.
     */
    @Override
    public AdLoader createLoader(String key, String name, int index) {
        long startTime, elapsed;
        AdLoader result;
        startTime = System.currentTimeMillis();
        result = findLoader(StringDecoder.decode("") + key, name, index);
        elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050036915L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    @Override
    public void registerLoader(String key, AdLoader loader) {
        long startTime, elapsed;
        startTime = System.currentTimeMillis();
        // Prepared before it is put into the pool, so it enters the pool already prepared.
        loader.prepareForCache();
        putLoader(StringDecoder.decode("") + key, loader);
        elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050036915L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Logs under logTag and asks the PoolConfigManager singleton to fetch the high-eCPM pool
     * config.
     */
    @Override
    public void logElapsed(int value) {
        long startTime, elapsed;
        startTime = System.currentTimeMillis();
        AdLogger.log(logTag, StringDecoder.decode(""));
        PoolConfigManager.getInstance().fetchHighEcpmConfig();
        elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050036915L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Removes through the inherited two-argument removeLoader under the prefixed key.
     */
    @Override
    public void unregisterLoader(String key, AdLoader loader) {
        long startTime, elapsed;
        startTime = System.currentTimeMillis();
        removeLoader(StringDecoder.decode("") + key, loader);
        elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050036915L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns false on every call.
     */
    @Override
    public boolean isConfigEnabled() {
        long startTime, elapsed;
        startTime = System.currentTimeMillis();

        elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050036915L) {
            System.out.println(elapsed + "");
        }
        return false;
    }

    /**
     * Reads the set for the prefixed key through getLoaderSetRaw; findLoaders instead uses the
     * inherited two-argument getLoaderSet.
     */
    @Override
    public Set<AdEntry> getLoaderSet(String key) {
        long startTime, elapsed;
        Set<AdEntry> entries;
        startTime = System.currentTimeMillis();
        entries = getLoaderSetRaw(StringDecoder.decode("") + key);
        elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050036915L) {
            System.out.println(elapsed + "");
        }
        return entries;
    }

    @Override
    public Collection<? extends SortedSet<AdEntry>> getAllLoaders() {
        long startTime, elapsed;
        Collection<? extends SortedSet<AdEntry>> allSets;
        startTime = System.currentTimeMillis();
        allSets = getAllLoaderSets();
        elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050036915L) {
            System.out.println(elapsed + "");
        }
        return allSets;
    }

    /**
     * Passes the raw key to registerLoader, which adds the prefix and prepares the loader.
     */
    @Override
    public void addLoader(String key, AdLoader loader) {
        long startTime, elapsed;
        startTime = System.currentTimeMillis();
        registerLoader(key, loader);
        elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050036915L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Same as obtainLoader with no parent and the reuse check off.
     */
    @Override
    public AdLoader peekLoader(String key) {
        long startTime, elapsed;
        AdLoader adLoader;
        startTime = System.currentTimeMillis();
        adLoader = obtainLoader(key, null, false);
        elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050036915L) {
            System.out.println(elapsed + "");
        }
        return adLoader;
    }

    /**
     * Unlike obtainLoader, polls with first cleared and sets no parent or reuse check on the
     * query.
     */
    @Override
    public AdLoader fetchLoader(String key) {
        long startTime, elapsed;
        AdLoader result;
        startTime = System.currentTimeMillis();
        result =
                pollLoader(AdQuery.Builder.key(StringDecoder.decode("") + key)
                                     .first(false).build());
        elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050036915L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    @Override
    public Set<AdEntry> findLoaders(String key, boolean flag) {
        long startTime, elapsed;
        Set<AdEntry> entries;
        startTime = System.currentTimeMillis();
        entries = getLoaderSet(StringDecoder.decode("") + key, flag);
        elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050036915L) {
            System.out.println(elapsed + "");
        }
        return entries;
    }

    /**
     * Multi-result form of obtainLoader: the query also clears group and pool and turns strict on,
     * and pollLoaders returns an array.
     */
    @Override
    public AdLoader[] getLoaders(String key, @Nullable AdLoader loader, boolean reuse) {
        long startTime, elapsed;
        AdLoader[] loaders;
        startTime = System.currentTimeMillis();
        loaders =
                pollLoaders(AdQuery.Builder.key(StringDecoder.decode("") + key)
                                      .first(true)
                                      .group(null)
                                      .pool(null)
                                      .parent(loader)
                                      .check(reuse)
                                      .strict(true)
                                      .build());
        elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050036915L) {
            System.out.println(elapsed + "");
        }
        return loaders;
    }

    /**
     * Delegates to clearKey with the prefixed key.
     */
    @Override
    public void removeAll(String key) {
        long startTime, elapsed;
        startTime = System.currentTimeMillis();
        clearKey(StringDecoder.decode("") + key);
        elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050036915L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Delegates to hasLoaderFor with the prefixed key and the flag unchanged.
     */
    @Override
    public boolean containsLoader(String key, boolean flag) {
        long startTime, elapsed;
        boolean contains;
        startTime = System.currentTimeMillis();
        contains = hasLoaderFor(StringDecoder.decode("") + key, flag);
        elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050036915L) {
            System.out.println(elapsed + "");
        }
        return contains;
    }

    /**
     * Passes the tag to the parent and, unlike the no-argument constructor, adds no suffix to
     * logTag.
     */
    public AdLoaderRegistry(String tag) {
        super(tag);
    }
}
