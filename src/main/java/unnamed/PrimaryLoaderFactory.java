/*
 * Finds the platform info registered for the request's source name, creates its factory class by
 * reflection and hands loader creation to that factory. It returns null when params is null or
 * nothing is registered.
 */
package unnamed;

import android.content.Context;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/** Builds a loader through the loader factory that the item's platform registered. */
public final class PrimaryLoaderFactory {
    public static AdLoader createAdLoader(Context context, AdRequestParams params, PositionConfigBean.PositionConfigItem item,
                                          AdListener listener, AdContainer container, String tag) {
        AdSourceInfo info = params != null ? AdPlatformManager.getInfo(params.getSourceName()) : null;
        if (info == null || info.loaderClass == null) return null;
        try {
            // newInstance needs an accessible no-argument constructor, and each call makes a new
            // factory. If reflection fails, the error is logged under the tag and null is
            // returned.
            return info.loaderClass.newInstance().createAdLoader(context, params, item, listener, container, tag);
        } catch (ReflectiveOperationException e) {
            AdLogger.logError(tag, String.valueOf(e));
            return null;
        }
    }
}
