package unnamed;

/** A queue that shares the range candidate its parent picked (see AbstractAdLoadQueue.distributeLoad). */
public abstract class LoadQueue extends AbstractAdLoadQueue {
    public RegionLookup.RangeCandidate sharedCandidate;

    public LoadQueue(ViewState2 config) {
        super(config);
    }
}
