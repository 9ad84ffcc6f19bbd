package unnamed;

import java.util.Comparator;

/** Orders cached slots: higher price weight first, then the higher priority (lower number). */
public class LoaderItemComparator implements Comparator<AdSlotInfo> {
    @Override
    public int compare(AdSlotInfo a, AdSlotInfo b) {
        int c = Double.compare(b.weight, a.weight);
        return c != 0 ? c : Integer.compare(a.priority, b.priority);
    }
}
