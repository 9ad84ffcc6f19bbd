/*
 * Contract of a store of ad loaders kept per position id. It covers counting, adding, putting,
 * lookups, removal and clearing a whole position. The sets it returns hold AdEntry values, and
 * allSets exposes them as SortedSets, so implementations keep each position's entries in an order.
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

public interface CacheStore {
    int count(String positionId, boolean recursive);
    /**
     * Unlike add and put, which take one loader, this fills a position from a RequestTracker.
     */
    void addFromTracker(String positionId, RequestTracker tracker);
    String dump(String positionId);
    void remove(String positionId, AdLoader loader);
    AdLoader find(String positionId, boolean recursive);
    void clear(String positionId);
    AdLoader get(String positionId);
    AdLoader lookup(String positionId, String concurrent, int timeout);
    Set<AdEntry> loaders(String positionId);
    /**
     * One SortedSet per position, so callers walking all positions see each position's entries in
     * its sort order.
     */
    Collection<? extends SortedSet<AdEntry>> allSets();
    void put(String positionId, AdLoader loader);
    AdLoader[] selectAll(String positionId, AdLoader loader, boolean check);
    void add(String positionId, AdLoader loader);
    AdLoader pick(String positionId, AdLoader loader, boolean check, boolean isBatch);
    Set<AdEntry> getSet(String positionId, boolean isBatch);
    boolean has(String positionId);
}
