package unnamed;

/** Queue that holds one loader. */
public class SingleAdQueue extends AdShowManager {
    public SingleAdQueue(ViewState2 state) {
        super(state);
    }
}
