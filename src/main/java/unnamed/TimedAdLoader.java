/*
 * Runs each base loader step inside wall-clock timing: every override records the current time,
 * calls the superclass, and prints the elapsed milliseconds when they exceed a fixed threshold. It
 * also adds its own work. buildAdList turns the bean's position config items into AdCandidate
 * entries. It pairs each item with a RangeCandidate looked up by platform in the shared
 * adCache.resultMap, and with Metrics from RegionLookup.findByPosition. loadAd then hands each
 * candidate's range and metrics to the AdLoader. onAdsLoaded records how many ads succeeded for
 * the queue's slot.
 */
package unnamed;

import androidx.annotation.MainThread;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class TimedAdLoader extends AdLoaderBase {

    /**
     * Kept as a field besides being passed to super, because findAdSource reads its resultMap
     * directly.
     */
    public AdLoaderManager2 adCache;

    public TimedAdLoader(AdLoaderManager2 adCache, PositionConfigBean bean, ViewState2 viewState, boolean isMulti) {
        super(adCache, bean, viewState, isMulti);
        this.adCache = adCache;
    }

    @Override
    public List filterAds(List ads) {
        // Every override follows this same pattern: time the super call in milliseconds, print
        // only past the constant threshold, and return the result unchanged.
        long now = System.currentTimeMillis();
        List output = super.filterAds(ads);
        long elapsed = System.currentTimeMillis() - now;
        if (elapsed > 1731050036882L) {
            System.out.println(elapsed + "");
        }
        return output;
    }

    @Override
    public void requestAds(PositionConfigBean bean) {
        long now = System.currentTimeMillis();
        super.requestAds(bean);
        long elapsed = System.currentTimeMillis() - now;
        if (elapsed > 1731050036883L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void logEvent(String event, String message) {
        long now = System.currentTimeMillis();
        super.logEvent(event, message);
        long elapsed = System.currentTimeMillis() - now;
        if (elapsed > 1731050036883L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void loadAd(AdCandidate ad, AdLoader loader) {
        long now = System.currentTimeMillis();
        super.loadAd(ad, loader);
        // Runs after super.loadAd and reads the range and metrics that buildAdList stored on the
        // candidate; a candidate without them passes nulls to the loader.
        loader.setRangeCandidate(
                ad.range,
                ad.metrics
        );
        long elapsed = System.currentTimeMillis() - now;
        if (elapsed > 1731050036882L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void handleResult(@MainThread AdResultCallback callback) {
        long now = System.currentTimeMillis();
        super.handleResult(callback);
        long elapsed = System.currentTimeMillis() - now;
        if (elapsed > 1731050036882L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public List sortAds(List ads, Comparator comparator) {
        long now = System.currentTimeMillis();
        List output = super.sortAds(ads, comparator);
        long elapsed = System.currentTimeMillis() - now;
        if (elapsed > 1731050036882L) {
            System.out.println(elapsed + "");
        }
        return output;
    }

    // 构建广告候选列表
    @Override
    public List<AdCandidate> buildAdList() {
        long now = System.currentTimeMillis();
        List<AdCandidate> candidates = new ArrayList<>();
        // If the config list is null or empty, the loop is skipped and an empty list is returned,
        // never null.
        ArrayList<PositionConfigBean.PositionConfigItem> positionConfigItems = bean.getAdConfig();
        if (positionConfigItems != null && positionConfigItems.size() > 0) {
            for (PositionConfigBean.PositionConfigItem config : positionConfigItems) {
                double adPrice = config.getEcpmPrice();
                String adPlatform = config.getAdPlatform();
                // Uses a fallback key when the platform has no entry, so range is null only if
                // both lookups miss.
                RegionLookup.RangeCandidate range = findAdSource(adPlatform);
                PageIndex.Metrics position = null;
                if (range != null) {
                    // Position is computed only for a found range; otherwise it stays null, which
                    // selects the range == null branch below.
                    position = RegionLookup.findByPosition(
                            adPrice,
                            range
                    );
                }
                if (position != null) {
                    // A start of zero or less disables this floor check. Example: start 5.0 with
                    // price 3.0 is warned about and skipped, while a price of exactly 5.0 is kept.
                    if (range.start > 0 && adPrice < range.start) {
                        // This warning is written without the isEnabled check that guards the
                        // other log calls.
                        AdLogger.warn(
                                tag,
                                prefix + StringDecoder.decode("") + config.getAdId()
                                        + StringDecoder.decode("") + range.offset
                                        + StringDecoder.decode("") + adPrice
                                        + StringDecoder.decode("") + range.start
                                        + StringDecoder.decode("")
                        );
                    } else {
                        // Each kept candidate carries the range, the source config and the
                        // position metrics that loadAd later reads.
                        AdCandidate item = new AdCandidate();
                        item.range = range;
                        item.config = config;
                        item.metrics = position;
                        candidates.add(item);
                        if (AdLogger.isEnabled()) {
                            AdLogger.debug(
                                    tag,
                                    prefix + StringDecoder.decode("") + config.getAdId()
                                            + StringDecoder.decode("") + config.getAdPlatform() + StringDecoder.decode("")
                                            + adPrice + StringDecoder.decode("") + range.offset
                                            + StringDecoder.decode("") + position.getOffset()
                                            + StringDecoder.decode("") + position.getCount() + StringDecoder.decode("")
                            );
                        }
                    }
                } else if (range == null) {
                    // Reached when neither the platform nor the fallback key has a range; the item
                    // is dropped.
                    if (AdLogger.isEnabled()) {
                        AdLogger.warn(
                                tag,
                                prefix + StringDecoder.decode("") + config.getAdId()
                                        + StringDecoder.decode("") + config.getAdPlatform() + StringDecoder.decode("")
                                        + adPrice + StringDecoder.decode("") + config.getAdPlatform() + StringDecoder.decode("")
                        );
                    }
                } else {
                    // A range was found but findByPosition returned null for this price, so the
                    // item is dropped.
                    if (AdLogger.isEnabled()) {
                        AdLogger.warn(
                                tag,
                                prefix + StringDecoder.decode("") + config.getAdId() + StringDecoder.decode("")
                                        + config.getAdPlatform() + StringDecoder.decode("") + adPrice
                                        + StringDecoder.decode("") + range.offset + StringDecoder.decode("")
                        );
                    }
                }
            }
        }
        long elapsed = System.currentTimeMillis() - now;
        if (elapsed > 1731050036882L) {
            System.out.println(elapsed + "");
        }
        return candidates;
    }

    /**
     * Uses containsKey rather than a null result, so a platform key that is present but mapped to
     * null returns null instead of falling back.
     */
    public RegionLookup.RangeCandidate findAdSource(String adPlatform) {
        long now = System.currentTimeMillis();
        if (!adCache.resultMap.containsKey(adPlatform)) {
            adPlatform = StringDecoder.decode("");
        }
        RegionLookup.RangeCandidate source = adCache.resultMap.get(adPlatform);
        long elapsed = System.currentTimeMillis() - now;
        if (elapsed > 1731050036882L) {
            System.out.println(elapsed + "");
        }
        return source;
    }

    @Override
    public void onAdsLoaded(List<AdCandidate> successfulAds) {
        long now = System.currentTimeMillis();
        super.onAdsLoaded(successfulAds);
        // Runs after super.onAdsLoaded, so the count is recorded only if the base step returns
        // normally; an empty list records zero under the queue's slotId.
        this.queue.getAdConfig().recordCount(this.queue.slotId, successfulAds.size());
        long elapsed = System.currentTimeMillis() - now;
        if (elapsed > 1731050036882L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public List prepareAds(List successfulAds) {
        long now = System.currentTimeMillis();
        List output = super.prepareAds(successfulAds);
        long elapsed = System.currentTimeMillis() - now;
        if (elapsed > 1731050036882L) {
            System.out.println(elapsed + "");
        }
        return output;
    }
}
