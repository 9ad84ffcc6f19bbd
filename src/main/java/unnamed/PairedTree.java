package unnamed;

import android.util.Pair;

public abstract class PairedTree extends TreeNode {
    private final int mPos;
    private final boolean mReverse;
    private final ChildList mTrees;

    public PairedTree(boolean reverse, ChildList children) {
        mReverse = reverse;
        mTrees = children;
        mPos = mTrees.getLength();
    }

    public static Object makePair(Object k1, Object k2) {
        return Pair.create(k1, k2);
    }

    private int nextIndex(int curr, boolean reverse) {
        return reverse ? mTrees.next(curr) : curr < mPos - 1 ? curr + 1 : -1;
    }

    private int previousIndex(int curr, boolean reverse) {
        return reverse ? mTrees.previous(curr) : curr > 0 ? curr - 1 : -1;
    }

    @Override
    public int findPosition(int position, int dir, boolean reverse) {
        int position2;
        int newDir = dir;
        // With mReverse set the reverse flag is ignored and dir 1 is treated as dir 2
        boolean reverse2 = mReverse ? false : reverse;
        if (mReverse && dir == 1) {
            newDir = 2;
        }
        int pos = childIndexOf(position);
        int offset = childPositionOffset(pos);
        int position3 = getChild(pos).findPosition(position - offset, newDir != 2 ? newDir : 0, reverse2);
        if (position3 != -1) {
            return offset + position3;
        }
        int pos2;
        for (pos2 = nextIndex(pos, reverse2); pos2 != -1 && getChild(pos2).isEmpty(); pos2 = nextIndex(pos2, reverse2)) {
        }
        if (pos2 != -1) {
            return childPositionOffset(pos2) + getChild(pos2).firstOffset(reverse2);
        }
        if (newDir == 2) {
            position2 = firstOffset(reverse2);
        } else {
            position2 = -1;
        }
        return position2;
    }

    @Override
    public int findPositionOfChild(int position, int dir, boolean reverse) {
        boolean reverse2 = mReverse;
        if (reverse2) {
            reverse = false;
            if (dir == 1) {
                dir = 2;
            }
        }
        int pos = childIndexOf(position);
        int offset = childPositionOffset(pos);
        int position2 = getChild(pos).findPositionOfChild(position - offset, dir != 2 ? dir : 0, reverse);
        if (position2 != -1) {
            return offset + position2;
        }
        int pos2;
        for (pos2 = previousIndex(pos, reverse); pos2 != -1 && getChild(pos2).isEmpty(); pos2 = previousIndex(pos2, reverse)) {
        }
        if (pos2 != -1) {
            return childPositionOffset(pos2) + getChild(pos2).lastOffset(reverse);
        }
        if (dir == 2) {
            return lastOffset(reverse);
        }
        return -1;
    }

    @Override
    public final Object getItemAt(int position) {
        int pos = childIndexAt(position);
        return makePair(getChildKey(pos), getChild(pos).getItemAt(position - childKeyOffset(pos)));
    }

    @Override
    public final PositionState fillStateAt(int position, PositionState state, boolean topLevel) {
        int pos = childIndexAt(position);
        int positionOffset = childPositionOffset(pos);
        int keyOffset = childKeyOffset(pos);
        getChild(pos).fillStateAt(position - keyOffset, state, topLevel);
        state.position += positionOffset;
        if (topLevel) {
            state.key = PairedTree.makePair(getChildKey(pos), Preconditions.checkNotNull(state.key));
        }
        return state;
    }

    @Override
    public final PositionState restoreState(Object key, PositionState state) {
        Object k1 = getFirst(key);
        Object k2 = getSecond(key);
        int pos = keyToChildIndex(k1);
        int positionOffset = childPositionOffset(pos);
        getChild(pos).restoreState(k2, state);
        state.position += positionOffset;
        state.key = key;
        return state;
    }

    @Override
    public final SeekState seekState(int seek, SeekState state, long offset) {
        int pos = childIndexOf(seek);
        int positionOffset = childPositionOffset(pos);
        int keyOffset = childKeyOffset(pos);
        getChild(pos).seekState(seek - positionOffset, state, offset);
        Object key = getChildKey(pos);
        // The child's key is wrapped together with this child's own key
        state.key = !SeekState.NO_KEY.equals(state.key) ? makePair(key, state.key) : key;
        state.offset += keyOffset;
        state.totalOffset += keyOffset;
        return state;
    }

    @Override
    public int lastOffset(boolean reverse) {
        if (mPos == 0) {
            return -1;
        }
        boolean reverse2 = mReverse;
        if (reverse2) {
            reverse = false;
        }
        int pos = reverse ? mTrees.lastIndex() : mPos - 1;
        while (getChild(pos).isEmpty()) {
            pos = previousIndex(pos, reverse);
            if (pos == -1) {
                return -1;
            }
        }
        return childPositionOffset(pos) + getChild(pos).lastOffset(reverse);
    }

    @Override
    public int firstOffset(boolean reverse) {
        boolean reverse2 = mReverse;
        if (mPos == 0) {
            return -1;
        }
        if (reverse2) {
            reverse = false;
        }
        int pos = reverse ? mTrees.firstIndex() : 0;
        while (getChild(pos).isEmpty()) {
            pos = nextIndex(pos, reverse);
            if (pos == -1) {
                return -1;
            }
        }
        return childPositionOffset(pos) + getChild(pos).firstOffset(reverse);
    }

    public abstract int childIndexAt(int i);

    public abstract int childIndexOf(int i);

    public abstract int childKeyOffset(int i);

    public abstract int childPositionOffset(int i);

    public abstract TreeNode getChild(int i);

    public abstract Object getChildKey(int i);

    public abstract int keyToChildIndex(Object obj);

    public static Object getFirst(Object key) {
        return ((Pair<?, ?>) key).first;
    }

    public static Object getSecond(Object key) {
        return ((Pair<?, ?>) key).second;
    }

    @Override
    public final int indexOfKey(Object key) {
        if (!(key instanceof Pair)) {
            return -1;
        }
        Object k1 = getFirst(key);
        Object k2 = getSecond(key);
        int pos = keyToChildIndex(k1);
        if (pos == -1) {
            return -1;
        }
        int indexInChild = getChild(pos).indexOfKey(k2);
        if (indexInChild == -1) {
            return -1;
        }
        return childKeyOffset(pos) + indexInChild;
    }
}
