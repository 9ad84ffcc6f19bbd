/*
 * get caches, per type in a concurrent map, the first provider that ServiceLoader finds, and
 * getService only forwards to get.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

/** Service implementations found through META-INF/services, one instance per type. */
public final class ServiceLocator {
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    private ServiceLocator() {
    }

    public static <T> T get(Class<T> type) {
        Object service = SERVICES.get(type);
        if (service == null) {
            Iterator<T> it = ServiceLoader.load(type).iterator();
            if (it.hasNext()) {
                service = it.next();
                // If two threads load the same type at once, putIfAbsent keeps whichever instance
                // landed first, and both callers return that one.
                Object prior = SERVICES.putIfAbsent(type, service);
                if (prior != null) service = prior;
            }
        }
        // When no provider is found, service stays null and null is returned, and nothing is
        // cached, so the next call scans again.
        return type.cast(service);
    }

    public static <T> T getService(Class<T> type) {
        return get(type);
    }
}
