/*
 * Holds one strategy request: the position id and callback fixed at construction, a session id
 * read once from StatsReporter, and a cache price the caller may set. The other getters return
 * fixed values: zero types, no preload ids, no bid map and not remote-only. The product id is read
 * from AppCore on every call.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** A request to the ad server for the strategy of one position; the answer goes to the callback. */
public class AdRequest {
    private final String positionId;
    private final AdConfigCallback callback;
    /**
     * Captured when the object is built, so a request keeps that session id even if
     * StatsReporter's value changes later.
     */
    private final String sessionId = StatsReporter.getSessionId();
    private Double cachePrice;

    public AdRequest(String positionId, AdConfigCallback callback) {
        this.positionId = positionId;
        this.callback = callback;
    }

    public String getPositionId() { return positionId; }
    public AdConfigCallback getCallback() { return callback; }
    public String getSessionId() { return sessionId; }
    public String getProductId() { return AppCore.getAppKey(); }
    public int getAdType() { return 0; }
    public int getStgType() { return 0; }
    public int getRealTimeBidType() { return 0; }
    public int getFirstAdPosType() { return 0; }
    /**
     * A boxed Double, so null means no cache price was set, which is distinct from 0.0.
     */
    public Double getCachePrice() { return cachePrice; }
    public void setCachePrice(Double cachePrice) { this.cachePrice = cachePrice; }
    /**
     * Null rather than an empty map, so callers must check before reading entries.
     */
    public Map<String, Double> getMaxBidEcpmMap() { return null; }
    public List<String> getPreloadIds() { return Collections.emptyList(); }
    public boolean isRemoteOnly() { return false; }
}
