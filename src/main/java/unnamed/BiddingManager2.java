package unnamed;

/** Server-to-server bidding of Kuaishou ads; the bidding server is not rebuilt: every request answers no bid. */
public class BiddingManager2 {
    private static final BiddingManager2 INSTANCE = new BiddingManager2();

    public static BiddingManager2 getInstance() {
        return INSTANCE;
    }

    public void requestBidding(String token, String posId, String sceneId, String extra, AdConfigCallback callback) {
        callback.onFail(null);
    }
}
