package unnamed;

/** Queue of a plain position that loads before the show. */
public class RefreshLoadQueue extends AdShowManager {
    public RefreshLoadQueue(ViewState2 state) {
        super(state);
    }
}
