package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/** Queue of an automatic-strategy position that loads before the show. */
public class AutoPrimaryQueue extends AdShowManager {
    public AutoPrimaryQueue(ViewState2 state, PositionConfigBean config) {
        super(state);
    }
}
