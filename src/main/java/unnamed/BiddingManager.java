package unnamed;

/** Server-to-server bidding of CSJ ads; the bidding server is not rebuilt: every request answers no bid. */
public class BiddingManager {
    private static final BiddingManager INSTANCE = new BiddingManager();

    public static BiddingManager getInstance() {
        return INSTANCE;
    }

    public void requestBidding(String bidPosition, String payload, String codeId, String sceneId, String sessionKey,
                               long basePriceCents, ResultCallback2 callback) {
        callback.onFail(null);
    }
}
