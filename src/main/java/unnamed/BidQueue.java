package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/** Queue of a bidding position. */
public class BidQueue extends AdShowManager {
    public BidQueue(ViewState2 state, PositionConfigBean config) {
        super(state);
    }
}
