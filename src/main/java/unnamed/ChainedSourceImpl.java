package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/** Loader cache that hands out the two best loaders of a key. */
public class ChainedSourceImpl extends AdLoaderCache implements ChainedAdLoaderSource {
    public ChainedSourceImpl() {
    }

    public ChainedSourceImpl(String name, boolean chained) {
        super(name);
    }

    @Override
    public AdLoader[] getAdLoaders(String key, AdLoader loader, boolean reuse) {
        return pollLoaders(AdQuery.Builder.key(key).first(true).parent(loader).check(reuse).build());
    }
}
