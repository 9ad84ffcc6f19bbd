package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/** A lane of concurrent loads for one kind of ad: it takes loaders while it has room and starts them. */
public interface AdChannel {
    String getChannelName();

    boolean tryAddLoader(AdLoader loader);

    void setMaxSize(int maxSize);

    int getSize();

    void removeLoader(AdLoader loader, boolean isSuccess);

    boolean canLoad(AdLoader loader);

    void load(AdLoader loader, boolean isRetry);

    void setWeight(int weight);
}
