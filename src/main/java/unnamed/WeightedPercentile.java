/*
 * Keeps a sliding window of weighted float samples capped at maxWeight and answers weighted
 * percentile queries over it. add keeps the list in insertion order and trims weight from the
 * oldest entries, while percentile re-sorts the same list by value. The sortState flag means the
 * list is sorted again only when the required order changes. Removed entries are kept in a small
 * pool for reuse.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Keeps weighted samples up to a maximum total weight, trimming the oldest weight first,
 * and answers weighted percentile queries over them.
 */
public class WeightedPercentile {

    private static final int POOL_CAPACITY = 5;
    private static final Comparator<WeightedEntry> BY_SEQUENCE =
            (left, right) -> left.sequence - right.sequence;

    private static final Comparator<WeightedEntry> BY_VALUE =
            (left, right) -> Float.compare(left.value, right.value);

    private static final int SORTED_BY_VALUE = 0;
    private static final int UNSORTED = -1;
    private static final int SORTED_BY_SEQUENCE = 1;

    private final ArrayList<WeightedEntry> entries;
    private final WeightedEntry[] pool;
    private final int maxWeight;
    private int sortState;
    private int totalWeight;
    private int nextSequence;
    private int poolCount;

    public WeightedPercentile(int maxWeight) {
        this.maxWeight = maxWeight;
        this.pool = new WeightedEntry[POOL_CAPACITY];
        this.entries = new ArrayList<>();
        this.sortState = UNSORTED;
    }

    private void sortByValue() {
        if (sortState != SORTED_BY_VALUE) {
            Collections.sort(entries, BY_VALUE);
            sortState = SORTED_BY_VALUE;
        }
    }

    private void sortBySequence() {
        if (sortState != SORTED_BY_SEQUENCE) {
            Collections.sort(entries, BY_SEQUENCE);
            sortState = SORTED_BY_SEQUENCE;
        }
    }

    public void add(int weight, float value) {
        WeightedEntry entry;
        // The list must be in sequence order so that index 0 is the oldest entry. The new entry
        // gets the highest sequence, so appending it keeps that order.
        sortBySequence();

        if (poolCount > 0) {
            entry = pool[--poolCount];
        } else {
            entry = new WeightedEntry();
        }

        entry.sequence = nextSequence++;
        entry.weight = weight;
        entry.value = value;
        entries.add(entry);
        totalWeight += weight;

        // With maxWeight 10 and weights 4, 5, adding 3 gives total 12 and excess 2. Because 4 > 2,
        // the oldest entry shrinks to 2 and the total drops to 10.
        while (totalWeight > maxWeight) {
            int excess = totalWeight - maxWeight;
            WeightedEntry oldest = entries.get(0);
            int oldestWeight = oldest.weight;

            if (oldestWeight <= excess) {
                totalWeight -= oldestWeight;
                entries.remove(0);

                // The pool holds at most 5 entries, and any further removed entries are left for
                // garbage collection.
                if (poolCount < POOL_CAPACITY) {
                    pool[poolCount++] = oldest;
                }
            } else {
                oldest.weight = oldestWeight - excess;
                totalWeight -= excess;
            }
        }
    }

    public float percentile(float percentile) {
        sortByValue();
        // With values 1, 3, 7 weighted 2, 5, 3 and p 0.5, the target is 5. The running total goes
        // from 2 to 7, so the result is 3.
        float targetWeight = percentile * totalWeight;
        int cumulativeWeight = 0;

        for (int i = 0; i < entries.size(); i++) {
            WeightedEntry entry = entries.get(i);
            cumulativeWeight += entry.weight;

            if (cumulativeWeight >= targetWeight) {
                return entry.value;
            }
        }

        // This is reached only when the list is empty (NaN) or the target is above the total
        // weight, as with p > 1.
        return entries.isEmpty() ? Float.NaN : entries.get(entries.size() - 1).value;
    }

    /**
     * Cleared entries are not returned to the pool.
     */
    public void clear() {
        entries.clear();
        sortState = UNSORTED;
        nextSequence = 0;
        totalWeight = 0;
    }

    public static class WeightedEntry {
        public int sequence;
        public int weight;
        public float value;

        private WeightedEntry() {
        }
    }
}
