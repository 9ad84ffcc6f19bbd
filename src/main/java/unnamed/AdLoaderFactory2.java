package unnamed;

import android.content.Context;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/** Builds the loader of one ad unit of a platform (the loaderClass an initializer registers). */
public interface AdLoaderFactory2 {
    AdLoader createAdLoader(Context context, AdRequestParams params, PositionConfigBean.PositionConfigItem item,
                            AdListener listener, AdContainer container, String tag);
}
