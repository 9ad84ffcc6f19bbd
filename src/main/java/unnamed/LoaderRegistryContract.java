/*
 * Contract for a registry of ad loaders keyed by string. Each key maps to loaders and their
 * AdEntry records, which can be counted, registered, removed, fetched or peeked.
 */
package unnamed;

import java.util.*;
import org.json.*;
import android.content.Context;
import android.app.*;
import android.view.*;
import com.talratra.guang.adcore.ad.data.*;
import com.talratra.guang.adcore.ad.loader.*;
import com.talratra.guang.adcore.ad.loader.config.*;
import com.talratra.guang.adcore.global.*;
import com.talratra.guang.base.beans.*;
import com.talratra.guang.base.net.*;

public interface LoaderRegistryContract {
    int countLoaderEntries(String key, boolean flag);
    void saveLoaders(String key, AdLoaderSource source);
    AdLoader obtainLoader(String key, AdLoader loader, boolean reuse);
    AdLoader createLoader(String key, String name, int index);
    void registerLoader(String key, AdLoader loader);
    void unregisterLoader(String key, AdLoader loader);
    Set<AdEntry> getLoaderSet(String key);
    /**
     * Entries come back as sorted sets, so an implementation must give AdEntry an ordering, either
     * through a comparator or Comparable.
     */
    Collection<? extends SortedSet<AdEntry>> getAllLoaders();
    void addLoader(String key, AdLoader loader);
    AdLoader peekLoader(String key);
    AdLoader fetchLoader(String key);
    Set<AdEntry> findLoaders(String key, boolean flag);
    AdLoader[] getLoaders(String key, AdLoader loader, boolean reuse);
    void removeAll(String key);
    boolean containsLoader(String key, boolean flag);
}
