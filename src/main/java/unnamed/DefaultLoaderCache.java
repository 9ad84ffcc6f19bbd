/*
 * Convenience constructors for ExecutorLoaderCache. Each one passes CachePolicies.defaultPolicy()
 * and names the cache "default" unless a logging name is given. Each uses the default listener
 * unless an error listener is given.
 */
package unnamed;

import com.google.common.eventbus.ElementTypesAreNonnullByDefault;

import java.util.concurrent.Executor;

@ElementTypesAreNonnullByDefault
public class DefaultLoaderCache extends ExecutorLoaderCache {

    public DefaultLoaderCache(String loggingName, Executor executor) {
        super(
                loggingName,
                executor,
                CachePolicies.defaultPolicy(),
                ExecutorLoaderCache.Listeners.DEFAULT_LISTENER);
    }

    /**
     * This is the only constructor that takes the caller's ErrorListener.
     */
    public DefaultLoaderCache(Executor executor, ErrorListener errorListener) {
        super("default", executor, CachePolicies.defaultPolicy(), errorListener);
    }

    public DefaultLoaderCache(Executor executor) {
        super(
                "default",
                executor,
                CachePolicies.defaultPolicy(),
                ExecutorLoaderCache.Listeners.DEFAULT_LISTENER);
    }
}
