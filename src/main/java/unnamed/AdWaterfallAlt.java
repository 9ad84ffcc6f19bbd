package unnamed;

/** Waterfall of the positions that load before the show. */
public class AdWaterfallAlt extends AdWaterfall {
    public AdWaterfallAlt(ViewState2 state) {
        super(state);
    }
}
