/*
 * Gives the set of loader entries tracked under a key.
 */
package unnamed;

import java.util.Set;

public interface RequestTracker {
    Set<AdEntry> loaders(String key);
}
