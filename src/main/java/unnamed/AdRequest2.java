package unnamed;

/** A request for an ad position (the position id the app's ad tag names). */
public class AdRequest2 {
    private final String adId;

    public AdRequest2(String adId) {
        this.adId = adId;
    }

    public String getAdId() { return adId; }
}
