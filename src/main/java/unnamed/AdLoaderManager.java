/*
 * Declares a contract for a store of AdLoader objects that every method addresses by a tag string,
 * optionally narrowed by source name, source id and a parent loader. It supports add, set and
 * remove operations, lookups that return one loader or an array of them, and boolean existence
 * checks. Through RequestTracker it also takes on that interface's methods.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public interface AdLoaderManager extends RequestTracker {

    /**
     * Set once when the interface is initialized, from StringDecoder.decode, and shared by all
     * implementers and callers.
     */
    String TAG = StringDecoder.decode("");

    AdLoader[] getLoaders(String tag, @Nullable String sourceName, @Nullable String sourceId, @Nullable AdLoader parent,
                          boolean acceptNoReceiveImpression);

    AdLoader getLoader(String tag, @Nullable String sourceName, @Nullable String sourceId, @Nullable AdLoader parent,
                       boolean triggerTracker, boolean onlyReturnReadyAd);

    void removeLoader(String tag);

    void addLoader(String tag, AdLoader adLoader);

    AdLoader findLoader(String tag, @Nullable String sourceName, @Nullable String sourceId, boolean checkReadyAd);

    boolean hasLoader(String tag, String requestSource);

    AdLoader obtainLoader(String tag, @Nullable String sourceName, @Nullable String sourceId);

    boolean containsLoader(String tag, @Nullable String sourceName, @Nullable String sourceId);

    void setLoader(String tag, AdLoader loader);
}
