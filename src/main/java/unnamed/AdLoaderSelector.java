/*
 * Picks the loader class for one configured ad unit: the item's ad type goes through
 * AdSourceType.of, and each known kind constructs its loader from the same six arguments.
 */
package unnamed;

import android.content.Context;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adcore.global.AdSourceType;

/** The CSJ (Pangle) loader of an ad unit, by its kind. */
public final class AdLoaderSelector {
    public static AdLoader createLoader(Context context, AdRequestParams params, PositionConfigBean.PositionConfigItem item,
                                          AdListener listener, AdContainer container, String tag) {
        // A null item, a type that AdSourceType.of does not map, or a kind without a case all
        // yield null, so callers must handle a missing loader.
        AdSourceType kind = item != null ? AdSourceType.of(item.getAdType()) : null;
        if (kind == null) return null;
        switch (kind) {
            case SPLASH: return new SplashAd2(context, params, item, listener, container, tag);
            case REWARD_VIDEO: return new RewardVideoAdController(context, params, item, listener, container, tag);
            case FULL_VIDEO: return new FullScreenVideoAdapter(context, params, item, listener, container, tag);
            case INTERACTION: return new TtFullScreenVideoAdapter(context, params, item, listener, container, tag);
            case FEED: return new BiddingNativeAdController(context, params, item, listener, container, tag);
            default: return null;
        }
    }
}
