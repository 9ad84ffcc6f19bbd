package unnamed;

/** Automatic strategy of a position. */
public class RefreshStrategy extends AdStrategy {
    public RefreshStrategy(WaterfallAdController controller) {
        super(controller);
    }
}
