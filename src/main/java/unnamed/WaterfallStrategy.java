package unnamed;

/** Waterfall by price order. */
public class WaterfallStrategy extends AdStrategy {
    public WaterfallStrategy(WaterfallAdController controller) {
        super(controller);
    }
}
