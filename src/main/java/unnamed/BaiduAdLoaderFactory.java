/*
 * Maps an ad unit's configured ad type to the Baidu loader that shows that kind. The kind comes
 * from AdSourceType.of on the item's ad type, and each unsupported case answers null.
 */
package unnamed;

import android.content.Context;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adcore.global.AdSourceType;

/** The Baidu loader of an ad unit, by its kind. */
public class BaiduAdLoaderFactory implements AdLoaderFactory2 {
    @Override
    public AdLoader createAdLoader(Context context, AdRequestParams params, PositionConfigBean.PositionConfigItem item,
                                          AdListener listener, AdContainer container, String tag) {
        // A null item is handled like an unknown type rather than throwing.
        AdSourceType kind = item != null ? AdSourceType.of(item.getAdType()) : null;
        if (kind == null) return null;
        switch (kind) {
            case SPLASH: return new BaiduSplashAd(context, params, item, listener, container, tag);
            case REWARD_VIDEO: return new RewardVideoAdAdapter(context, params, item, listener, container, tag);
            case FULL_VIDEO: return new FullScreenVideoLoader(context, params, item, listener, container, tag);
            case INTERACTION: return new ExpressInterstitialAdapter(context, params, item, listener, container, tag);
            case FEED: return new BaiduFeedAd(context, params, item, listener, container, tag);
            // Kinds without a Baidu adapter give null, so callers must handle a missing loader.
            default: return null;
        }
    }
}
