/*
 * Stores the queue, config, view state and multi flag, and copies the queue's logTag and logPrefix
 * at construction. The queue must therefore be non-null, and later changes to those queue fields
 * are not seen. Only buildAdList must be written: filterAds and prepareAds return their list
 * unchanged, loadAd links a loader to a candidate, requestAds swaps the config, and onAdsLoaded
 * and handleResult do nothing until overridden.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Template of a candidate loader of one queue: subclasses build, filter and sort the candidates of a position. */
public abstract class AdLoaderBase {
    protected final AbstractAdLoadQueue queue;
    protected final ViewState2 viewState;
    protected final boolean multi;
    protected final String tag, prefix;
    protected PositionConfigBean bean;

    public AdLoaderBase(AbstractAdLoadQueue queue, PositionConfigBean bean, ViewState2 viewState, boolean multi) {
        this.queue = queue;
        this.bean = bean;
        this.viewState = viewState;
        this.multi = multi;
        this.tag = queue.logTag;
        this.prefix = queue.logPrefix;
    }

    public abstract List<AdCandidate> buildAdList();

    public void requestAds(PositionConfigBean bean) {
        this.bean = bean;
    }

    public List filterAds(List ads) {
        return ads;
    }

    /**
     * Sorts the given list in place and returns that same list; a null comparator means natural
     * ordering.
     */
    public List sortAds(List ads, Comparator comparator) {
        Collections.sort(ads, comparator);
        return ads;
    }

    public List prepareAds(List successfulAds) {
        return successfulAds;
    }

    public void loadAd(AdCandidate ad, AdLoader loader) {
        ad.loader = loader;
    }

    public void logEvent(String event, String message) {
        AdLogger.log(tag, prefix + event + message);
    }

    public void onAdsLoaded(List<AdCandidate> successfulAds) {
    }

    public void handleResult(AdResultCallback callback) {
    }
}
