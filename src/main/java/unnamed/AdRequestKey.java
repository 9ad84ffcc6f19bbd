/*
 * Immutable value key for an ad request: an arbitrary key object plus group id, position index,
 * timestamp and flags, with -1 marking an int field or timestamp as unset. The shorter
 * constructors fill missing parts with -1 and delegate to the private full constructor. equals and
 * hashCode compare all five fields, so instances can key hash-based collections, and the
 * with-methods return the same instance when nothing changes, otherwise a copy differing in one
 * field.
 */
package unnamed;

import androidx.annotation.Nullable;

/**
 * 广告请求Key
 */
public class AdRequestKey {

    /**
     * Must be non-null, because equals, hashCode and withKey call methods on it directly.
     */
    public final Object key;

    public final int groupId;

    public final int positionIndex;

    public final long timestamp;

    public final int flags;

    /**
     * Timestamp also becomes -1 here, so every numeric field is unset.
     */
    public AdRequestKey(Object key) {
        this(key, -1L);
    }

    public AdRequestKey(Object key, int groupId, int positionIndex, long timestamp) {
        this(key, groupId, positionIndex, timestamp, -1);
    }

    public AdRequestKey(Object key, long timestamp) {
        this(key, -1, -1, timestamp, -1);
    }

    public AdRequestKey(Object key, long timestamp, int flags) {
        this(key, -1, -1, timestamp, flags);
    }

    /**
     * Copies every field as-is, including any -1 markers.
     */
    public AdRequestKey(AdRequestKey partialKey) {
        key = partialKey.key;
        groupId = partialKey.groupId;
        positionIndex = partialKey.positionIndex;
        timestamp = partialKey.timestamp;
        flags = partialKey.flags;
    }

    private AdRequestKey(Object key, int groupId, int positionIndex, long timestamp, int flags) {
        this.key = key;
        this.groupId = groupId;
        this.positionIndex = positionIndex;
        this.timestamp = timestamp;
        this.flags = flags;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AdRequestKey)) {
            return false;
        }
        AdRequestKey that = (AdRequestKey) o;
        return key.equals(that.key)
                && groupId == that.groupId
                && positionIndex == that.positionIndex
                && timestamp == that.timestamp
                && flags == that.flags;
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + key.hashCode();
        result = 31 * result + groupId;
        result = 31 * result + positionIndex;
        // The cast keeps only the low 32 bits, so timestamps that differ only above bit 31 give
        // equal hashes while equals still tells them apart.
        result = 31 * result + (int) timestamp;
        result = 31 * result + flags;
        return result;
    }

    /**
     * 设置新key
     */
    public AdRequestKey withKey(Object newKey) {
        return key.equals(newKey)
                ? this
                : new AdRequestKey(newKey, groupId, positionIndex, timestamp, flags);
    }

    /**
     * -1 is the marker the constructors write when no group id is supplied.
     */
    public boolean hasGroupId() {
        return groupId != -1;
    }

    /**
     * 设置新时间戳
     */
    public AdRequestKey withTimestamp(long newTimestamp) {
        return timestamp == newTimestamp
                ? this
                : new AdRequestKey(key, groupId, positionIndex, newTimestamp, flags);
    }
}
