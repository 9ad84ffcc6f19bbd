/*
 * An immutable set of int events stored as the keys of a SparseBooleanArray, built through the
 * nested Builder. The Builder fills its own array and build() hands that same array to the new
 * set, then locks the Builder so no later add or remove can change a built set. Queries and
 * equality work only on keys, which the array keeps in ascending order.
 */
package unnamed;

import android.util.SparseBooleanArray;

import androidx.annotation.Nullable;

public final class BooleanSparseSet {

    private final SparseBooleanArray flags;

    @Override
    public boolean equals(@Nullable Object o) {

        if (this == o) {
            return true;
        }

        if (!(o instanceof BooleanSparseSet)) {
            return false;
        }

        BooleanSparseSet equalitySparseSet = (BooleanSparseSet) o;

        // On API 24 and later the array's own equals compares keys and values; below that, size
        // and keys are compared in index order, which is enough because every stored value is
        // true.
        if (Platform.SDK_INT >= 24) {

            return flags.equals(equalitySparseSet.flags);

        } else {

            if (size() != equalitySparseSet.size()) {

                return false;

            }

            /* below API 24 the keys are compared one by one */

            for (int i = 0; i < size(); i++) {

                // Both sets keep keys sorted, so matching positions means matching contents.
                if (keyAt(i) != equalitySparseSet.keyAt(i)) {

                    return false;

                }
            }
            return true;
        }
    }
    @Override
    public int hashCode() {
        // Below API 24 the hash starts at size() and folds in each key: keys {2, 5} give 2, then
        // 31*2+2 = 64, then 31*64+5 = 1989.
        if (Platform.SDK_INT >= 24) {
            return flags.hashCode();
        } else {
            /* below API 24 the hash is built from the keys */
            int hashCode = size();
            for (int x = 0; x < size(); x++) {
                hashCode = 31 * hashCode + keyAt(x);
            }
            return hashCode;
        }
    }

    public boolean isFlagged(int x) {
        // A key that was never added reads as false.
        return flags.get(x);
    }

    public int size() {
        return flags.size();
    }

    public int keyAt(int position) {
        // The position is checked against 0 and size() through Checks before the array is read.
        Checks.checkIndex(position, 0, size());
        return flags.keyAt(position);
    }

    /**
     * An empty argument list returns false.
     */
    public boolean containsAny(int... events) {
        for (int event : events) {
            if (isFlagged(event)) return true;
        }
        return false;
    }

    /**
     * The array is kept as passed, not copied, so it stays shared with the Builder that made it.
     */
    private BooleanSparseSet(SparseBooleanArray array) {
        flags = array;
    }


    public static final class Builder {

        private final SparseBooleanArray flags;
        /**
         * Set by build(); after that, add, remove and build fail their state checks.
         */
        private boolean flagged;

        public Builder() {
            flags = new SparseBooleanArray();
        }

        public Builder add(int event) {
            Checks.checkState(!flagged);
            // Adding an event already present leaves a single entry for it.
            flags.append(event, true);
            return this;
        }

        public Builder remove(int event) {
            Checks.checkState(!flagged);
            flags.delete(event);
            return this;
        }

        public Builder addIf(int event, boolean condition) {
            return condition ? add(event) : this;
        }

        public Builder removeIf(int event, boolean condition) {
            return condition ? remove(event) : this;
        }

        public Builder addAll(int... events) {
            for (int event : events) {
                add(event);
            }
            return this;
        }

        public Builder removeAll(int... events) {
            for (int event : events) {
                remove(event);
            }
            return this;
        }

        /**
         * Copies keys one by one through add, so it also fails once this Builder has built.
         */
        public Builder addAllFrom(BooleanSparseSet set) {
            for (int i = 0; i < set.size(); i++) {
                add(set.keyAt(i));
            }
            return this;
        }

        public BooleanSparseSet build() {
            Checks.checkState(!flagged);
            flagged = true;
            return new BooleanSparseSet(flags);
        }
    }
}
