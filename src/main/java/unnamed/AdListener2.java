package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/** Listener of loaded and dismissed ads, called in priority order. */
public interface AdListener2 {
    int getPriority();

    void onAdLoaded(AdLoader adLoader, AdEventListener listener);

    void onAdDismissed(AdEventListener listener);
}
