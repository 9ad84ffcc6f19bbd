package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/** Queue of an automatic-strategy position. */
public class AutoQueue extends AdShowManager {
    public AutoQueue(ViewState2 state, PositionConfigBean config) {
        super(state);
    }
}
