package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/** The lane of one ad type; its weight is the number of loads it runs at once. */
public class AdChannelImpl extends AbstractLoaderCache {
    private final String adType;

    public AdChannelImpl(String adType) {
        this.adType = adType;
    }

    @Override
    public String getChannelName() {
        return adType;
    }

    @Override
    public boolean canLoad(AdLoader loader) {
        return countLoaders() < maxSize;
    }

    @Override
    public void load(AdLoader loader, boolean isRetry) {
        tryAddLoader(loader);
    }

    @Override
    public void setWeight(int weight) {
        setMaxSize(weight);
    }
}
