package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/** Test-mode filter: leaves out the items of platforms that are not registered. */
public class DefaultItemFilter implements ItemFilter {
    @Override
    public boolean isBlocked(PositionConfigBean.PositionConfigItem item) {
        return AdPlatformManager.getInfo(item.getAdPlatform()) == null;
    }
}
