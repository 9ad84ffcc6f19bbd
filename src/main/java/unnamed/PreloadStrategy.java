package unnamed;

/** Loads the bidding configs first. */
public class PreloadStrategy extends AdStrategy {
    public PreloadStrategy(WaterfallAdController controller) {
        super(controller);
    }
}
