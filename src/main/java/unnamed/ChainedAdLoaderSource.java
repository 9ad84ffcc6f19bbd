/*
 * Supplies an array of ad loaders for a key, a parent loader and a reuse flag.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public interface ChainedAdLoaderSource {
    AdLoader[] getAdLoaders(String key, AdLoader loader, boolean reuse);
}
