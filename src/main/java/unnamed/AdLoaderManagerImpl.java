/*
 * Maps AdLoaderManager calls onto the inherited cache. Each lookup builds an AdQuery with tag as
 * key, sourceName as group and sourceId as pool, plus flags from the caller, and polls the cache.
 * addLoader and setLoader both store with putLoader, removeLoader clears the tag's key, and
 * loaders() returns the raw entry set for a tag.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Set;

/** AdLoaderManager over a loader cache: loaders kept by tag, looked up by source name / id. */
public class AdLoaderManagerImpl extends AdLoaderCache implements AdLoaderManager {
    @Override
    public AdLoader[] getLoaders(String tag, String sourceName, String sourceId, AdLoader parent, boolean acceptNoReceiveImpression) {
        return pollLoaders(AdQuery.Builder.key(tag).first(true).group(sourceName).pool(sourceId).parent(parent)
                .strict(acceptNoReceiveImpression).build());
    }

    @Override
    public AdLoader getLoader(String tag, String sourceName, String sourceId, AdLoader parent, boolean triggerTracker, boolean onlyReturnReadyAd) {
        // The flags are inverted here: triggerTracker true gives first(false), and
        // onlyReturnReadyAd true gives strict(false). getLoaders passes its flag through as
        // strict, while findLoader inverts checkReadyAd.
        return pollLoader(AdQuery.Builder.key(tag).first(!triggerTracker).group(sourceName).pool(sourceId).parent(parent)
                .strict(!onlyReturnReadyAd).build());
    }

    @Override
    public void removeLoader(String tag) {
        clearKey(tag);
    }

    @Override
    public void addLoader(String tag, AdLoader adLoader) {
        putLoader(tag, adLoader);
    }

    @Override
    public AdLoader findLoader(String tag, String sourceName, String sourceId, boolean checkReadyAd) {
        return pollLoader(AdQuery.Builder.key(tag).first(true).group(sourceName).pool(sourceId).strict(!checkReadyAd).build());
    }

    @Override
    public boolean hasLoader(String tag, String requestSource) {
        // Passes requestSource in the group slot with no pool and false, whereas containsLoader
        // passes a pool and true.
        return hasMatchingLoader(tag, requestSource, null, false);
    }

    @Override
    public AdLoader obtainLoader(String tag, String sourceName, String sourceId) {
        // Sets neither first nor strict, so the builder's own defaults decide.
        return pollLoader(AdQuery.Builder.key(tag).group(sourceName).pool(sourceId).build());
    }

    @Override
    public boolean containsLoader(String tag, String sourceName, String sourceId) {
        return hasMatchingLoader(tag, sourceName, sourceId, true);
    }

    @Override
    public void setLoader(String tag, AdLoader loader) {
        putLoader(tag, loader);
    }

    @Override
    public Set<AdEntry> loaders(String tag) {
        return getLoaderSetRaw(tag);
    }
}
