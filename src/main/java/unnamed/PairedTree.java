/*
 * Combines several child Timelines into one by mapping window and period indices of the whole onto
 * a child plus an offset, using abstract lookups that a subclass supplies. Period uids become
 * Pairs of the child's key and the child's own uid, and getIndexOfPeriod and getPeriodByUid split
 * them back apart. Window navigation asks the current child first, then moves across children,
 * skipping empty ones, in list order or in the ShuffleOrder's order.
 */
package unnamed;

import android.util.Pair;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ShuffleOrder;
import com.google.common.base.Preconditions;

public abstract class PairedTree extends Timeline {
    /**
     * Number of children, taken from the ShuffleOrder length; it bounds stepping in list order.
     */
    private final int mPos;
    /**
     * When true, every navigation method drops the caller's reverse flag and treats dir 1 as dir
     * 2.
     */
    private final boolean mReverse;
    private final ShuffleOrder mTrees;

    public PairedTree(boolean reverse, ShuffleOrder children) {
        mReverse = reverse;
        mTrees = children;
        mPos = mTrees.getLength();
    }

    public static Object makePair(Object k1, Object k2) {
        return Pair.create(k1, k2);
    }

    private int nextIndex(int curr, boolean reverse) {
        // Without reverse this steps through children in list order, e.g. with 3 children 1 gives
        // 2 and 2 gives -1; with reverse the ShuffleOrder picks the next child and its -1 ends the
        // walk.
        return reverse ? mTrees.getNextIndex(curr) : curr < mPos - 1 ? curr + 1 : -1;
    }

    private int previousIndex(int curr, boolean reverse) {
        return reverse ? mTrees.getPreviousIndex(curr) : curr > 0 ? curr - 1 : -1;
    }

    @Override
    public int getNextWindowIndex(int position, int dir, boolean reverse) {
        int position2;
        int newDir = dir;
        // With mReverse set the reverse flag is ignored and dir 1 is treated as dir 2
        boolean reverse2 = mReverse ? false : reverse;
        if (mReverse && dir == 1) {
            newDir = 2;
        }
        int pos = childIndexOf(position);
        int offset = childPositionOffset(pos);
        // Dir 2 is passed down as 0 so the child never wraps on its own; wrapping across children
        // is done below, and -1 from the child means its last window was passed.
        int position3 = getChild(pos).getNextWindowIndex(position - offset, newDir != 2 ? newDir : 0, reverse2);
        if (position3 != -1) {
            return offset + position3;
        }
        int pos2;
        // Empty children hold no windows, so the loop skips them until it finds a non-empty child
        // or reaches -1.
        for (pos2 = nextIndex(pos, reverse2); pos2 != -1 && getChild(pos2).isEmpty(); pos2 = nextIndex(pos2, reverse2)) {
        }
        if (pos2 != -1) {
            return childPositionOffset(pos2) + getChild(pos2).getFirstWindowIndex(reverse2);
        }
        // Only dir 2 wraps past the last child to the first window of the whole; any other dir
        // ends with -1.
        if (newDir == 2) {
            position2 = getFirstWindowIndex(reverse2);
        } else {
            position2 = -1;
        }
        return position2;
    }

    @Override
    public int getPreviousWindowIndex(int position, int dir, boolean reverse) {
        boolean reverse2 = mReverse;
        if (reverse2) {
            reverse = false;
            if (dir == 1) {
                dir = 2;
            }
        }
        int pos = childIndexOf(position);
        int offset = childPositionOffset(pos);
        // Mirrors getNextWindowIndex: the child is asked without wrapping, and on -1 the walk
        // moves to the last window of the nearest non-empty earlier child.
        int position2 = getChild(pos).getPreviousWindowIndex(position - offset, dir != 2 ? dir : 0, reverse);
        if (position2 != -1) {
            return offset + position2;
        }
        int pos2;
        for (pos2 = previousIndex(pos, reverse); pos2 != -1 && getChild(pos2).isEmpty(); pos2 = previousIndex(pos2, reverse)) {
        }
        if (pos2 != -1) {
            return childPositionOffset(pos2) + getChild(pos2).getLastWindowIndex(reverse);
        }
        if (dir == 2) {
            return getLastWindowIndex(reverse);
        }
        return -1;
    }

    @Override
    public final Object getUidOfPeriod(int position) {
        // Period positions map to a child through childIndexAt and childKeyOffset, whereas window
        // positions use childIndexOf and childPositionOffset.
        int pos = childIndexAt(position);
        return makePair(getChildKey(pos), getChild(pos).getUidOfPeriod(position - childKeyOffset(pos)));
    }

    @Override
    public final Period getPeriod(int position, Period state, boolean topLevel) {
        int pos = childIndexAt(position);
        int positionOffset = childPositionOffset(pos);
        int keyOffset = childKeyOffset(pos);
        // The child fills state with its own numbering, so windowIndex is shifted afterwards into
        // this timeline's numbering.
        getChild(pos).getPeriod(position - keyOffset, state, topLevel);
        state.windowIndex += positionOffset;
        if (topLevel) {
            // Only top-level requests wrap the uid; checkNotNull throws if the child left it null.
            state.uid = PairedTree.makePair(getChildKey(pos), Preconditions.checkNotNull(state.uid));
        }
        return state;
    }

    @Override
    public final Period getPeriodByUid(Object key, Period state) {
        Object k1 = getFirst(key);
        Object k2 = getSecond(key);
        int pos = keyToChildIndex(k1);
        int positionOffset = childPositionOffset(pos);
        getChild(pos).getPeriodByUid(k2, state);
        state.windowIndex += positionOffset;
        // The whole pair is put back, since the child set state.uid to its own half only.
        state.uid = key;
        return state;
    }

    @Override
    public final Window getWindow(int seek, Window state, long offset) {
        int pos = childIndexOf(seek);
        int positionOffset = childPositionOffset(pos);
        int keyOffset = childKeyOffset(pos);
        getChild(pos).getWindow(seek - positionOffset, state, offset);
        Object key = getChildKey(pos);
        // The child's key is wrapped together with this child's own key
        state.uid = !Window.SINGLE_WINDOW_UID.equals(state.uid) ? makePair(key, state.uid) : key;
        // Period indices are shifted by the child's first period index, e.g. a child whose periods
        // start at 5 turns 0..1 into 5..6.
        state.firstPeriodIndex += keyOffset;
        state.lastPeriodIndex += keyOffset;
        return state;
    }

    @Override
    public int getLastWindowIndex(boolean reverse) {
        // No children means no windows.
        if (mPos == 0) {
            return -1;
        }
        boolean reverse2 = mReverse;
        if (reverse2) {
            reverse = false;
        }
        // Starts at the last child in the chosen order and walks backward past empty ones; if
        // every child is empty the result is -1.
        int pos = reverse ? mTrees.getLastIndex() : mPos - 1;
        while (getChild(pos).isEmpty()) {
            pos = previousIndex(pos, reverse);
            if (pos == -1) {
                return -1;
            }
        }
        return childPositionOffset(pos) + getChild(pos).getLastWindowIndex(reverse);
    }

    @Override
    public int getFirstWindowIndex(boolean reverse) {
        boolean reverse2 = mReverse;
        if (mPos == 0) {
            return -1;
        }
        if (reverse2) {
            reverse = false;
        }
        // Starts at the first child in the chosen order and walks forward past empty ones; if
        // every child is empty the result is -1.
        int pos = reverse ? mTrees.getFirstIndex() : 0;
        while (getChild(pos).isEmpty()) {
            pos = nextIndex(pos, reverse);
            if (pos == -1) {
                return -1;
            }
        }
        return childPositionOffset(pos) + getChild(pos).getFirstWindowIndex(reverse);
    }

    public abstract int childIndexAt(int i);

    public abstract int childIndexOf(int i);

    public abstract int childKeyOffset(int i);

    public abstract int childPositionOffset(int i);

    public abstract Timeline getChild(int i);

    public abstract Object getChildKey(int i);

    public abstract int keyToChildIndex(Object obj);

    /**
     * Casts without checking, so a key that is not a Pair throws ClassCastException;
     * getIndexOfPeriod checks the type first.
     */
    public static Object getFirst(Object key) {
        return ((Pair<?, ?>) key).first;
    }

    public static Object getSecond(Object key) {
        return ((Pair<?, ?>) key).second;
    }

    @Override
    public final int getIndexOfPeriod(Object key) {
        // Only a Pair can be split into child key and child uid, so any other key gives -1.
        if (!(key instanceof Pair)) {
            return -1;
        }
        Object k1 = getFirst(key);
        Object k2 = getSecond(key);
        int pos = keyToChildIndex(k1);
        if (pos == -1) {
            return -1;
        }
        // Both halves must resolve; the result is the child's period index plus the child's first
        // period offset.
        int indexInChild = getChild(pos).getIndexOfPeriod(k2);
        if (indexInChild == -1) {
            return -1;
        }
        return childKeyOffset(pos) + indexInChild;
    }
}
