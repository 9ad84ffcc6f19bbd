/*
 * Process-wide singleton that holds the registered sign-out listeners.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the listeners told of the account's sign-out check. */
public final class LogoutManager {
    private static final LogoutManager instance = new LogoutManager();
    /**
     * Copy-on-write, so the list can be read while other threads add listeners; adding the same
     * listener twice keeps both entries.
     */
    private final List<LogoutListener> listeners = new CopyOnWriteArrayList<>();

    public static LogoutManager getInstance() {
        return instance;
    }

    public void addListener(LogoutListener listener) {
        listeners.add(listener);
    }
}
