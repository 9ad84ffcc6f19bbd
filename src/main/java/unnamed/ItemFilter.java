package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/** Leaves some items of a position out of its load chain. */
public interface ItemFilter {
    boolean isBlocked(PositionConfigBean.PositionConfigItem item);
}
