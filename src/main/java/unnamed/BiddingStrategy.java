package unnamed;

/** Client-side bidding between the loaders. */
public class BiddingStrategy extends AdStrategy {
    public BiddingStrategy(WaterfallAdController controller) {
        super(controller);
    }
}
