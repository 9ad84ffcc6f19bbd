package unnamed;

import java.util.HashSet;
import java.util.Set;

/** The permission requests recorded in this run. */
public class RecordStore {
    private final Set<String> records = new HashSet<>();

    public void remove(String key) {
        records.remove(key);
    }

    public void clear() {
        records.clear();
    }
}
