package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/** Queue of a bidding position that loads before the show. */
public class BidPrimaryQueue extends AdShowManager {
    public BidPrimaryQueue(ViewState2 state, PositionConfigBean config) {
        super(state);
    }
}
