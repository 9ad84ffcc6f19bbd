package unnamed;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/** Download listener of a CSJ app-install ad, made for the loader of the ad. */
public class AdDownloadListener implements TTAppDownloadListener {
    public AdDownloadListener(AdLoader loader) {
    }
}
