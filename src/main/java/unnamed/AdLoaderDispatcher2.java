/*
 * Turns the unit's ad type into an AdSourceType and picks one of five adapter classes, for splash,
 * reward video, full video, interaction and feed, passing the same six arguments to each. Any
 * other kind, or a null item, yields null, so callers must handle a null loader.
 */
package unnamed;

import android.content.Context;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adcore.global.AdSourceType;

/** The Kuaishou loader of an ad unit, by its kind. */
public final class AdLoaderDispatcher2 {
    public static AdLoader createAdLoader(Context context, AdRequestParams params, PositionConfigBean.PositionConfigItem item,
                                          AdListener listener, AdContainer container, String tag) {
        AdSourceType kind = item != null ? AdSourceType.of(item.getAdType()) : null;
        // Returning here keeps a null kind out of the switch, which would throw a
        // NullPointerException on it.
        if (kind == null) return null;
        switch (kind) {
            case SPLASH: return new KsSplashAd(context, params, item, listener, container, tag);
            case REWARD_VIDEO: return new KuaishouRewardAd(context, params, item, listener, container, tag);
            case FULL_VIDEO: return new FullScreenVideoAdAdapter(context, params, item, listener, container, tag);
            case INTERACTION: return new InterstitialAdapter(context, params, item, listener, container, tag);
            case FEED: return new KsDrawAdAdapter(context, params, item, listener, container, tag);
            default: return null;
        }
    }
}
