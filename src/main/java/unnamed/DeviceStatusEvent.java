/*
 * Wraps one list of changed status keys, stored as passed without copying. Every getter returns
 * that same list reference, so a change made through any of them is seen through all the others.
 */
package unnamed;

import java.util.List;

/** Device status keys that changed since the last dispatch (time, battery, network ...). */
public class DeviceStatusEvent {
    private final List<String> changedKeys;

    public DeviceStatusEvent(List<String> changedKeys) {
        this.changedKeys = changedKeys;
    }

    /**
     * The seven getters below return this same list under other names.
     */
    public List<String> getChangedKeys() { return changedKeys; }

    public List<String> changedKeys() { return changedKeys; }

    public List<String> getChangedTypes() { return changedKeys; }

    public List<String> getChanges() { return changedKeys; }

    public List<String> statusKeys() { return changedKeys; }

    public List<String> getStatuses() { return changedKeys; }

    public List<String> getStatusList() { return changedKeys; }

    public List<String> statusTypes() { return changedKeys; }
}
