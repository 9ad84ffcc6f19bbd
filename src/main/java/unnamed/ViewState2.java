/*
 * A mutable holder for one view's state: a load controller, a container, an optional error
 * listener, an Android Context, several strings, ints and flags, and a RefCountedSlot that tracks
 * a payload with a reference count. Lombok's @Data generates equals, hashCode and any accessor not
 * written out, such as getBidPrice. The hand-written getters and setters only read and write
 * fields. copy() makes a shallow duplicate, so copies share the same slot and other referenced
 * objects.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;

import lombok.Data;

@Data
public class ViewState2 {

    private AdLoadController profile;
    private int size;
    private String description;
    private String title;
    /**
     * May be null, so callers of getParent must check before use.
     */
    @Nullable
    private AdErrorListener parent;
    private Context context;
    private AdContainer handler;
    private String label;
    private int level;
    private String region;
    private boolean visible;
    private String code;
    private int version;
    private boolean enabled;
    private int mode;
    private RefCountedSlot slot;

    // Copies every field except version.
    public ViewState2 copy() {
        // The new object's version keeps the int default of 0, and only references are copied: the
        // copy and the original share one RefCountedSlot, Context and AdContainer.
        ViewState2 o = new ViewState2();
        o.profile = profile;
        o.size = size;
        o.description = description;
        o.title = title;
        o.parent = parent;
        o.context = context;
        o.handler = handler;
        o.label = label;
        o.level = level;
        o.region = region;
        o.visible = visible;
        o.code = code;
        o.enabled = enabled;
        o.mode = mode;
        o.slot = slot;
        // bidPrice is declared at the end of the class but is copied like the other fields.
        o.bidPrice = bidPrice;
        return o;
    }

    /**
     * Lombok's generated equals calls canEqual on the other object, so two objects are equal only
     * when each accepts the other's type.
     */
    public boolean canEqual(Object other) {
        return other instanceof ViewState2;
    }

    @Override
    public String toString() {
        // Joins the getter results in field order, version included, between decoded text pieces;
        // bidPrice does not appear in the output.
        return StringDecoder.decode("") + getProfile() + StringDecoder.decode("") + getSize() + StringDecoder.decode("") + getDescription() + StringDecoder.decode("") + getTitle() + StringDecoder.decode("") + getParent() + StringDecoder.decode("") + getContext() + StringDecoder.decode("") + getHandler() + StringDecoder.decode("") + getLabel() + StringDecoder.decode("") + getLevel() + StringDecoder.decode("") + getRegion() + StringDecoder.decode("") + isVisible() + StringDecoder.decode("") + getCode() + StringDecoder.decode("") + getVersion() + StringDecoder.decode("") + isEnabled() + StringDecoder.decode("") + getMode() + StringDecoder.decode("") + getSlot() + StringDecoder.decode("");
    }

    public String getCode() {
        return code;
    }

    public int getSize() {
        return size;
    }

    public Context getContext() {
        return context;
    }

    public int getLevel() {
        return level;
    }

    public int getVersion() {
        return version;
    }

    public int getMode() {
        return mode;
    }

    public String getDescription() {
        return description;
    }

    public AdContainer getHandler() {
        return handler;
    }

    @Nullable
    public AdErrorListener getParent() {
        return parent;
    }

    public String getRegion() {
        return region;
    }

    public RefCountedSlot getSlot() {
        return slot;
    }

    public String getTitle() {
        return title;
    }

    public String getLabel() {
        return label;
    }

    public AdLoadController getProfile() {
        return profile;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setHandler(AdContainer handler) {
        this.handler = handler;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setParent(@Nullable AdErrorListener parent) {
        this.parent = parent;
    }

    public void setProfile(AdLoadController profile) {
        this.profile = profile;
    }

    public void setSlot(RefCountedSlot slot) {
        this.slot = slot;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Tracks how many holders use a payload, along with a kind and a timestamp; because copy()
     * shares the slot, increments made through any copy are visible to all of them.
     */
    @Data
    public static class RefCountedSlot {

        /**
         * volatile lets getRefCount see the latest value without taking the lock; every new slot
         * starts at zero.
         */
        private volatile int refCount = 0;

        private int kind;

        private AdRequest2 payload;

        private long timestamp;

        /**
         * Because this setter exists and is private, Lombok does not generate a public one, so
         * outside code can change the count only through incrementRefCount.
         */
        private void setRefCount(int refCount) {
            this.refCount = refCount;
        }

        public boolean canEqual(Object other) {
            return other instanceof RefCountedSlot;
        }

        @Override
        public String toString() {
            return StringDecoder.decode("") + getRefCount() + StringDecoder.decode("") + getKind() + StringDecoder.decode("") + getPayload() + StringDecoder.decode("") + getTimestamp() + StringDecoder.decode("");
        }

        public synchronized void incrementRefCount() {
            // ++ is a read, add and write, and volatile alone does not make it atomic; without
            // synchronized, two threads could both read 1, both write 2, and lose one increment.
            ++refCount;
        }

        public int getRefCount() {
            return refCount;
        }

        public int getKind() {
            return kind;
        }

        public AdRequest2 getPayload() {
            return payload;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setKind(int kind) {
            this.kind = kind;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setPayload(AdRequest2 payload) {
            this.payload = payload;
        }
    }
    /**
     * Declared public, so it can be set directly as well as through the setter, and Lombok's
     * equals and hashCode include it.
     */
    public double bidPrice;
    public void setBidPrice(double v) { bidPrice = v; }
}
