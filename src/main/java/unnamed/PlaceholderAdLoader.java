package unnamed;

import android.content.Context;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/** Stands for an item that no platform factory could build: it fails at once. */
public class PlaceholderAdLoader extends AdLoader {
    public PlaceholderAdLoader(Context context, AdRequestParams source, PositionConfigBean.PositionConfigItem item,
                               AdListener listener, AdContainer container, String tag) {
        super(context, source, item, listener, container, tag);
        setAvailable(false);
    }

    @Override
    public void loadAd() {
        loadFailed(getSourceName());
    }
}
