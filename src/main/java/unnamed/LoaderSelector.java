package unnamed;

import java.util.HashMap;

/** Picks the cached loaders of a pool that pass a filter, by position type. */
public interface LoaderSelector {
    HashMap<Integer, AdEntry> select(AdPoolManager.AdFilter filter, boolean checkCache);
}
