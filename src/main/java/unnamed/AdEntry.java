/*
 * Wraps a loader with the moment it was pooled and orders entries highest eCPM first. An entry
 * expires 30 minutes after pooling, 30 minutes after the loader's startTime, or when the loader
 * reports itself expired. A null loader counts as expired and invalid.
 */
package unnamed;

import android.os.SystemClock;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/** A cached loader in a sorted pool: higher price first, then the older entry. */
public class AdEntry implements Comparable<AdEntry> {
    /**
     * 30 × 60 × 1000 = 1,800,000 ms.
     */
    private static final long MAX_AGE_MS = 30 * 60 * 1000L;
    public final AdLoader loader, adLoader;
    private final long addedTime = SystemClock.elapsedRealtime();
    private boolean flagged;

    private AdEntry(AdLoader loader) {
        this.loader = this.adLoader = loader;
    }

    public static AdEntry of(AdLoader loader) {
        return new AdEntry(loader);
    }

    public static boolean isExpired(AdLoader loader) {
        return loader == null || loader.isExpired() || System.currentTimeMillis() - loader.startTime > MAX_AGE_MS;
    }

    public boolean isExpired() { return SystemClock.elapsedRealtime() - addedTime > MAX_AGE_MS || isExpired(loader); }
    public boolean isInvalid() { return loader == null || loader.isDestroyed() || !loader.isValid(); }
    public boolean isUsed() { return loader != null && loader.isUsed(); }
    public long getAddedTime() { return addedTime; }
    public long getLoadTime() { return addedTime; }
    public String getExtra() { return loader != null ? loader.getLabel() : null; }
    public boolean isFlagged() { return flagged; }
    public void setFlagged(boolean flagged) { this.flagged = flagged; }

    @Override
    public int compareTo(AdEntry o) {
        if (o == this) return 0;
        // The arguments are swapped to get descending price. With this at 2.0 and o at 1.5,
        // Double.compare(1.5, 2.0) = -1, so this sorts first. Equal prices fall to the earlier
        // addedTime.
        int c = Double.compare(o.loader.getEcpm(), loader.getEcpm());
        if (c == 0) c = Long.compare(addedTime, o.addedTime);
        return c != 0 ? c : Integer.compare(System.identityHashCode(this), System.identityHashCode(o));
    }
}
