/*
 * Chooses which cached ad loader to show for an ad position. It queries up to four caches (normal,
 * priority, bid, background), each only when its configuration switch is on, and weighs the best
 * candidate against the loader currently in use. pickBestLoader returns a single winner or null,
 * and getBestLoader calls it with marking enabled. pickBidLoaders does the same weighing over
 * whole candidate arrays and also reports a runner-up as the losing bid. In both, a candidate
 * replaces the current loader only when it costs more, or costs the same with a strictly higher
 * rank from getLoaderRank, unless the current loader is excluded and replaceable; getLoaders
 * instead lists every cached entry for a position, merged across the enabled caches and sorted.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NavigableSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * <p>广告选择器</p>
 * <p>用于选出最佳的广告</p>
 */
public class AdSelector {

    /**
     * Runs pickBestLoader with preLoad false, so any loader returned here has already been marked
     * used; null means keep the current loader or no candidate was found.
     */
    public static AdLoader getBestLoader(String adPosId, AdLoadController adLoadController, AdLoader adLoader, boolean exceptCurLoader) {
        long mgr = System.currentTimeMillis();
        // 选择最佳广告
        AdLoader bestAd = pickBestLoader(adPosId, adLoadController, adLoader, exceptCurLoader, false);
        // The elapsed time is printed only when it exceeds the fixed constant in the check below;
        // the selection result is unaffected.
        long cf = System.currentTimeMillis() - mgr;
        if(cf>1731050036897L){
            System.out.println(cf+"");
        }
        return bestAd;
    }

    /**
     * Returns a two-element array: index 0 is the new winner, or null when the current loader
     * should stay or no candidate exists, and index 1 is the losing bid to report, possibly null.
     * When preLoad is false the winner is marked used before returning.
     */
    public static AdLoader[] pickBidLoaders(String adPosId, AdLoadController adLoadController, AdLoader adLoader, boolean exceptCurLoader, boolean preLoad) {
        long mgr = System.currentTimeMillis();
        // Baseline price of the current loader, or -1 when there is none, so a candidate priced
        // above -1 wins the price comparison against a missing loader.
        double assist;
        if (adLoader != null) {
            assist = adLoader.getEcpm();
        } else {
            assist = -1;
        }

        // The position config may be null; the cache switch then reads as off, and the null is
        // passed on to the other config checks.
        PositionConfigBean btkTypePosState = AdConfigCache.getPositionConfig(adPosId);
        // 正常流程的广告
        String scene = adLoadController.getSceneKey();

        //优先加载
        String priority = adLoadController.getPriorityKey();

        // 竞价广告
        String bid = adLoadController.getBidKey();

        // 后台加载
        String backgroundLoad = adLoadController.getBackgroundKey();

        String classTag = adLoadController.getLogTag();

        // 正常请求的广告
        AdLoader[] okLoaders = null;
        // 后台加载的广告
        AdLoader[] mkLoaders = null;
        // 优先加载的广告
        AdLoader[] bidAdLoaders = null;
        // Each of the four cache queries below is gated by its own switch and leaves its array
        // null when off; only element 0 of each result is logged, but every element is merged
        // later.
        boolean prependState = AdConfigStore2.getInstance().isPriorityEnabled(adPosId, btkTypePosState);
        if (prependState) {
            AdLogger.log(classTag, StringDecoder.decode(""));
            bidAdLoaders = AdLoaderCache.getPriorityCache().selectPriorityLoaders(priority, adLoader, exceptCurLoader);
            // The array is null-checked before indexing, and element 0 is tested separately
            // because a non-null array can still hold null there.
            if (bidAdLoaders != null && bidAdLoaders[0] != null) {
                AdLoader bidAdLoader = bidAdLoaders[0];
                AdLogger.log(classTag, StringDecoder.decode("") + bidAdLoader.getSourceName());
                AdLogger.log(classTag, StringDecoder.decode("") + bidAdLoader.getEcpm());
            } else {
                AdLogger.log(classTag, StringDecoder.decode(""));
            }
        } else {
            AdLogger.log(classTag, StringDecoder.decode(""));
        }

        AdLoader[] refreshAdLoaders = null;
        boolean refreshFlag = AdConfigManager.isBidEnabled();
        if (refreshFlag) {
            AdLogger.log(classTag, StringDecoder.decode(""));
            // Unlike the other caches, the bid cache query also takes the position id and the
            // controller's reload count.
            refreshAdLoaders = AdLoaderCache.getBidCache().selectBidLoaders(bid, adPosId, adLoadController.getReloadTimes(), adLoader, exceptCurLoader);
            if (refreshAdLoaders != null && refreshAdLoaders[0] != null) {
                AdLoader refreshAdLoader = refreshAdLoaders[0];
                AdLogger.log(classTag, StringDecoder.decode("") + refreshAdLoader.getSourceName());
                AdLogger.log(classTag, StringDecoder.decode("") + refreshAdLoader.getEcpm());
            } else {
                AdLogger.log(classTag, StringDecoder.decode(""));
            }
        } else {
            AdLogger.log(classTag, StringDecoder.decode(""));
        }

        // 首先看下缓存中是否有这个广告位加载的广告
        boolean enableCache = btkTypePosState != null && btkTypePosState.isEnableCache();
        if (enableCache) {
            AdLogger.log(classTag, StringDecoder.decode(""));
            okLoaders = AdLoaderCache.getNormalCache().selectCachedLoaders(scene, adLoader, exceptCurLoader);
            if (okLoaders != null && okLoaders[0] != null) {
                AdLoader okloader = okLoaders[0];
                AdLogger.log(classTag, StringDecoder.decode("") + okloader.getSourceName());
                AdLogger.log(classTag, StringDecoder.decode("") + okloader.getEcpm());
            } else {
                AdLogger.log(classTag, StringDecoder.decode(""));
            }
        } else {
            AdLogger.log(classTag, StringDecoder.decode(""));
        }

        boolean backgroundFlag = PoolConfigManager.getInstance().isBackgroundEnabled(adPosId,btkTypePosState);
        // 后台加载
        if (backgroundFlag) {
            AdLogger.log(classTag, StringDecoder.decode(""));
            mkLoaders = AdLoaderCache.getBackgroundCache().selectBackgroundLoaders(backgroundLoad, adLoader, exceptCurLoader);
            if (mkLoaders != null && mkLoaders[0] != null) {
                AdLoader mkloader = mkLoaders[0];
                AdLogger.log(classTag, StringDecoder.decode("") + mkloader.getSourceName());
                AdLogger.log(classTag, StringDecoder.decode("") + mkloader.getEcpm());
            } else {
                AdLogger.log(classTag, StringDecoder.decode(""));
            }
        } else {
            AdLogger.log(classTag, StringDecoder.decode(""));
        }

        //adLoaders[0] 为本次竞价中胜出的广告，adLoaders[1] 为本次竞价中失败的广告
        NavigableSet<SortedLoader> sortedResult = new TreeSet<>();
        // The TreeSet orders entries by SortedLoader's own comparison and drops any entry that
        // compares equal to one already present, so of two candidates tied under that ordering
        // only the first added survives; normal entries go in first, then priority, background and
        // bid.
        addLoaders(sortedResult, okLoaders);
        addLoaders(sortedResult, bidAdLoaders);
        addLoaders(sortedResult, mkLoaders);
        addLoaders(sortedResult, refreshAdLoaders);

        // The winner is taken before the current loader is added, so it always comes from the
        // caches; it can still be the current loader itself if a cache returned it, which the
        // check further down handles.
        SortedLoader bestLoader = sortedResult.isEmpty() ? null : sortedResult.first();
        //进行比价的广告，为最后胜出的广告，若无，则为null
        AdLoader rightLoader = bestLoader == null ? null : bestLoader.loader;
        //当前广告也加入比较
        addLoaders(sortedResult, adLoader);
        //次选广告，没有时为null
        AdLoader lossLoader = null;

        // Runner-up search: walks the set in its sort order and takes the first entry that is not
        // the winner, is not priced above it, and is not the same ad per isSameAd. The current
        // loader can be chosen here. With no winner or a single entry, lossLoader stays null.
        if (bestLoader != null && sortedResult.size() > 1) {
            for (SortedLoader sL : sortedResult) {
                if (sL == null) {
                    continue;
                }
                if (bestLoader.equals(sL)) {
                    continue;
                }
                AdLoader firstLoader = bestLoader.loader;
                AdLoader secondLoader = sL.loader;

                // Entries priced above the winner are skipped; this can happen when the current
                // loader, added after the winner was picked, outbids it.
                if (firstLoader != null && secondLoader != null && firstLoader.getEcpm() < secondLoader.getEcpm()) {
                    continue;
                }

                if (AdLoaderDispatcher.isSameAd(classTag, bestLoader.loader, sL.loader)) {
                    continue;
                } else {
                    lossLoader = sL.loader;
                    break;
                }
            }
        }
        // Index 0 starts null so every early return below reports no winner and keeps only the
        // runner-up found above.
        AdLoader[] adLoaders = new AdLoader[2];
        adLoaders[0] = null;
        adLoaders[1] = lossLoader;

        // No winner, or the winner is the current loader itself: there is nothing to swap, so the
        // array is returned with index 0 null.
        if (rightLoader != null) {
            if (rightLoader == adLoader) {
                AdLogger.log(classTag, StringDecoder.decode(""));
                long cfb = System.currentTimeMillis() - mgr;
                if(cfb>1731050036898L){
                    System.out.println(cfb+"");
                }
                return adLoaders;
            }
        } else {
            long cfb = System.currentTimeMillis() - mgr;
            if(cfb>1731050036898L){
                System.out.println(cfb+"");
            }
            return adLoaders;
        }
        double rightLoaderVal = rightLoader.getEcpm();
        AdLogger.log(classTag, StringDecoder.decode("") +
                rightLoader.getAdPositionId() + StringDecoder.decode("") +
                rightLoader.getSourceName() + StringDecoder.decode("") + rightLoaderVal);

        // An excluded, replaceable current loader is given up without a price check, so the winner
        // falls through and is used even if it is cheaper.
        if (exceptCurLoader && adLoader != null && AdCacheManager.isReplaceable(adLoader)) {
            AdLogger.log(classTag, StringDecoder.decode("") + rightLoaderVal);
        } else if (rightLoaderVal < assist) {
            AdLogger.log(classTag, StringDecoder.decode("") + rightLoaderVal
                    + StringDecoder.decode("") + assist
                    + StringDecoder.decode(""));
            if (!AdLoaderDispatcher.isSameAd(classTag, adLoader, rightLoader)) {
                adLoaders[1] = rightLoader;
            }
            long cfb = System.currentTimeMillis() - mgr;
            if(cfb>1731050036898L){
                System.out.println(cfb+"");
            }
            return adLoaders;
        } else if (rightLoaderVal == assist) {
            int rightLoaderRank = getLoaderRank(rightLoader);
            if (getLoaderRank(adLoader) >= rightLoaderRank) {
                AdLogger.log(classTag, StringDecoder.decode("") +
                        rightLoaderVal + StringDecoder.decode("") +
                        rightLoader.getSourceName() + StringDecoder.decode("") +
                        adLoader.getSourceName() + StringDecoder.decode(""));
                if (!AdLoaderDispatcher.isSameAd(classTag, adLoader, rightLoader)) {
                    adLoaders[1] = rightLoader;
                }
                long cfb = System.currentTimeMillis() - mgr;
                if(cfb>1731050036898L){
                    System.out.println(cfb+"");
                }
                return adLoaders;
            }
        }
        // preLoad callers only look at the winner; otherwise markUsed is called on it before it is
        // placed in index 0.
        if (!preLoad) {
            rightLoader.markUsed();
        }
        adLoaders[0] = rightLoader;
        long cfb = System.currentTimeMillis() - mgr;
        if(cfb>1731050036898L){
            System.out.println(cfb+"");
        }
        return adLoaders;
    }

    /**
     * Wraps each non-null loader in a SortedLoader and adds it; a null array, an empty array or
     * null elements add nothing. A single AdLoader argument uses the varargs form, so a null
     * loader arrives as a one-element array holding null and is skipped.
     */
    private static void addLoaders(Collection<SortedLoader> sortedResult, AdLoader... loaders) {
        long mgr = System.currentTimeMillis();
        if (loaders != null && loaders.length != 0) {
            for (AdLoader loader : loaders) {
                if (loader != null) {
                    SortedLoader sortedLoader = new SortedLoader(loader);
                    sortedResult.add(sortedLoader);
                }
            }
        }
        long cfb = System.currentTimeMillis() - mgr;
        if(cfb>1731050036898L){
            System.out.println(cfb+"");
        }
    }

    /**
     * 获取排序后的广告列表
     */
    public static List<AdSlotInfo> getLoaders(@NonNull String adPosId, int adType) {
        long mgr = System.currentTimeMillis();
        // Builds a new list of AdSlotInfo for every entry in each enabled cache, using the same
        // config switches as the pick methods, then sorts it with LoaderItemComparator.
        PositionConfigBean state = AdConfigCache.getPositionConfig(adPosId);
        // The normal cache is keyed by the config's virtual position id when it is non-empty,
        // otherwise by adPosId.
        String virAdPosId = state != null ? state.getVAdPosId() : null;
        // 没有虚拟广告位时使用原广告位
        String cachePosId = TextUtils.isEmpty(virAdPosId) ? adPosId : virAdPosId;

        // The priority, bid and background caches are all looked up by the ad type as a string,
        // e.g. type 3 gives the key "3", not by position id.
        String feedsPosId = String.valueOf(adType);
        String refreshPosId = String.valueOf(adType);
        String backgroundPosId = String.valueOf(adType);
        ArrayList<AdSlotInfo> resources = new ArrayList<>();
        boolean normalTypeOpen = AdConfigStore2.getInstance().isPriorityEnabled(adPosId,state);
        boolean refreshTypeOpen = AdConfigManager.isBidEnabled();
        boolean enableCache =  state != null && state.isEnableCache();
        boolean backgroundTypeOpen = PoolConfigManager.getInstance().isBackgroundEnabled(adPosId,state);
        // Entries are appended in the order normal, priority, background, bid; Collections.sort is
        // stable, so entries the comparator ranks equal keep that order.
        if (enableCache) {
            addItems(resources, AdLoaderCache.getNormalCache().getEntries(cachePosId, true));
        }
        if (normalTypeOpen) {
            addItems(resources, AdLoaderCache.getPriorityCache().getEntries(refreshPosId, true));
        }
        if (backgroundTypeOpen) {
            addItems(resources, AdLoaderCache.getBackgroundCache().getEntries(backgroundPosId, true));
        }
        if (refreshTypeOpen) {
            Set<AdEntry> set = AdLoaderCache.getBidCache().getEntries(feedsPosId, true);
            // With position filtering on, a bid entry is kept only if its loader's position id
            // equals adPosId, or both virAdPosId and the loader's virtual id are non-empty and
            // equal. Removal goes through the iterator of the set returned by getEntries. Example:
            // adPosId "a", no virtual id, loader position "b" is removed.
            if (set != null && AdConfigManager.getInstance().isPositionFilterEnabled(adPosId)) {
                for (Iterator<AdEntry> it = set.iterator(); it.hasNext(); ) {
                    AdLoader loader = it.next().loader;
                    if (!((!TextUtils.isEmpty(loader.getAdPositionId())
                            && loader.getAdPositionId().equals(adPosId))
                            || (!TextUtils.isEmpty(virAdPosId)
                            && !TextUtils.isEmpty(loader.getVAdPositionId())
                            && loader.getVAdPositionId().equals(virAdPosId)))) {
                        it.remove();
                    }
                }
            }
            addItems(resources, set);
        }

        Collections.sort(resources, new LoaderItemComparator());
        long cfb = System.currentTimeMillis() - mgr;
        if(cfb>1731050036898L){
            System.out.println(cfb+"");
        }
        return resources;
    }

    /**
     * A null or empty set adds nothing; otherwise each entry's loader is wrapped in a new
     * AdSlotInfo and appended in the set's iteration order.
     */
    private static void addItems(List<AdSlotInfo> resources, Set<AdEntry> items) {
        long mgr = System.currentTimeMillis();
        if (items == null || items.size() == 0) {
            long cfb = System.currentTimeMillis() - mgr;
            if(cfb>1731050036898L){
                System.out.println(cfb+"");
            }
            return;
        }
        for (AdEntry loaderBean : items) {
            resources.add(new AdSlotInfo(loaderBean.loader));
        }
        long cfb = System.currentTimeMillis() - mgr;
        if(cfb>1731050036898L){
            System.out.println(cfb+"");
        }
    }

    //取价值更高的广告
    private static AdLoader higherPriceLoader(AdLoader rightOne, AdLoader search) {
        // A null on either side returns the other, so two nulls give null; on equal eCPM the first
        // argument wins, e.g. 3.0 against 3.0 returns rightOne.
        long mgr = System.currentTimeMillis();
        if (search == null) {
            long cfb = System.currentTimeMillis() - mgr;
            if(cfb>1731050036898L){
                System.out.println(cfb+"");
            }
            return rightOne;
        } else if (rightOne == null) {
            long cfb = System.currentTimeMillis() - mgr;
            if(cfb>1731050036898L){
                System.out.println(cfb+"");
            }
            return search;
        } else {
            if (rightOne.getEcpm() >= search.getEcpm()) {
                long cfb = System.currentTimeMillis() - mgr;
                if(cfb>1731050036898L){
                    System.out.println(cfb+"");
                }
                return rightOne;
            } else {
                long cfb = System.currentTimeMillis() - mgr;
                if(cfb>1731050036898L){
                    System.out.println(cfb+"");
                }
                return search;
            }
        }
    }

    /**
     * Single-winner counterpart of pickBidLoaders: the same four gated cache queries, each
     * yielding at most one loader, then the same comparison with the current loader. Returns the
     * loader to switch to, or null when the current loader should stay, the best candidate is the
     * current loader, or no cache had one.
     */
    public static AdLoader pickBestLoader(String adPosId, AdLoadController adLoadController, AdLoader adLoader, boolean exceptCurLoader, boolean preLoad) {
        long mgr = System.currentTimeMillis();
        double assist;
        if (adLoader != null) {
            assist = adLoader.getEcpm();
        } else {
            assist = -1;
        }

        PositionConfigBean btkTypePosState = AdConfigCache.getPositionConfig(adPosId);
        // 正常流程的广告
        String scene = adLoadController.getSceneKey();

        //优先加载
        String priority = adLoadController.getPriorityKey();

        // 竞价广告
        String bid = adLoadController.getBidKey();

        // 后台加载
        String backgroundLoad = adLoadController.getBackgroundKey();

        String classTag = adLoadController.getLogTag();

        // 正常请求的广告
        AdLoader okLoader = null;
        // 优先加载的广告
        AdLoader pkLoader = null;
        // 竞价广告
        AdLoader lkLoader = null;
        // 后台加载的广告
        AdLoader mkLoader = null;
        // The priority, bid and normal queries pass true as a final argument that the background
        // query does not take.
        boolean prependState = AdConfigStore2.getInstance().isPriorityEnabled(adPosId, btkTypePosState);
        if (prependState) {
            AdLogger.log(classTag, StringDecoder.decode(""));
            pkLoader = AdLoaderCache.getPriorityCache().selectPriorityLoader(priority, adLoader, exceptCurLoader, true);
            if (pkLoader != null) {
                AdLogger.log(classTag, StringDecoder.decode("") + pkLoader.getSourceName());
                AdLogger.log(classTag, StringDecoder.decode("") + pkLoader.getEcpm());
            } else {
                AdLogger.log(classTag, StringDecoder.decode(""));
            }
        } else {
            AdLogger.log(classTag, StringDecoder.decode(""));
        }

        boolean refreshFlag = AdConfigManager.isBidEnabled();
        if (refreshFlag) {
            AdLogger.log(classTag, StringDecoder.decode(""));
            lkLoader = AdLoaderCache.getBidCache().selectBidLoader(bid, adPosId, adLoadController.getReloadTimes(), adLoader, exceptCurLoader, true);
            if (lkLoader != null) {
                AdLogger.log(classTag, StringDecoder.decode("") + lkLoader.getSourceName());
                AdLogger.log(classTag, StringDecoder.decode("") + lkLoader.getEcpm());
            } else {
                AdLogger.log(classTag, StringDecoder.decode(""));
            }
        } else {
            AdLogger.log(classTag, StringDecoder.decode(""));
        }

        // 首先看下缓存中是否有这个广告位加载的广告
        boolean enableCache = btkTypePosState != null && btkTypePosState.isEnableCache();
        if (enableCache) {
            AdLogger.log(classTag, StringDecoder.decode(""));
            okLoader = AdLoaderCache.getNormalCache().selectCachedLoader(scene, adLoader, exceptCurLoader, true);
            if (okLoader != null) {
                AdLogger.log(classTag, StringDecoder.decode("") + okLoader.getSourceName());
                AdLogger.log(classTag, StringDecoder.decode("") + okLoader.getEcpm());
            } else {
                AdLogger.log(classTag, StringDecoder.decode(""));
            }
        } else {
            AdLogger.log(classTag, StringDecoder.decode(""));
        }

        boolean backgroundFlag = PoolConfigManager.getInstance().isBackgroundEnabled(adPosId,btkTypePosState);
        // 后台加载
        if (backgroundFlag) {
            AdLogger.log(classTag, StringDecoder.decode(""));
            mkLoader = AdLoaderCache.getBackgroundCache().selectBackgroundLoader(backgroundLoad, adLoader, exceptCurLoader);
            if (mkLoader != null) {
                AdLogger.log(classTag, StringDecoder.decode("") + mkLoader.getSourceName());
                AdLogger.log(classTag, StringDecoder.decode("") + mkLoader.getEcpm());
            } else {
                AdLogger.log(classTag, StringDecoder.decode(""));
            }
        } else {
            AdLogger.log(classTag, StringDecoder.decode(""));
        }

        // Nested so ties resolve toward the outer argument: normal first, then priority,
        // background, bid. Example: normal 3.0, priority 3.0, background 2.0, bid 4.0 gives the
        // bid loader; with all four at 3.0 the normal loader wins.
        AdLoader bestLoader = higherPriceLoader(okLoader, higherPriceLoader(pkLoader, higherPriceLoader(mkLoader, lkLoader)));
        if (bestLoader != null) {
            // The best candidate being the current loader means no switch, so null is returned.
            if (bestLoader == adLoader) {
                AdLogger.log(classTag, StringDecoder.decode(""));
                long cfb = System.currentTimeMillis() - mgr;
                if(cfb>1731050036898L){
                    System.out.println(cfb+"");
                }
                return null;
            }
        } else {
            long cfb = System.currentTimeMillis() - mgr;
            if(cfb>1731050036898L){
                System.out.println(cfb+"");
            }
            return null;
        }
        double rightLoaderVal = bestLoader.getEcpm();
        AdLogger.log(classTag, StringDecoder.decode("") +
                bestLoader.getAdPositionId() + StringDecoder.decode("") +
                bestLoader.getSourceName() + StringDecoder.decode("") + rightLoaderVal);

        // Same three-way decision as in pickBidLoaders, but each case that keeps the current
        // loader returns null instead of reporting a losing bid.
        if (exceptCurLoader && adLoader != null && AdCacheManager.isReplaceable(adLoader)) {
            AdLogger.log(classTag, StringDecoder.decode("") + rightLoaderVal);
        } else if (rightLoaderVal < assist) {
            AdLogger.log(classTag, StringDecoder.decode("") + rightLoaderVal
                    + StringDecoder.decode("") + assist
                    + StringDecoder.decode(""));
            long cfb = System.currentTimeMillis() - mgr;
            if(cfb>1731050036898L){
                System.out.println(cfb+"");
            }
            return null;
        } else if (rightLoaderVal == assist) {
            int rightLoaderRank = getLoaderRank(bestLoader);
            if (getLoaderRank(adLoader) >= rightLoaderRank) {
                AdLogger.log(classTag, StringDecoder.decode("") +
                        rightLoaderVal + StringDecoder.decode("") +
                        bestLoader.getSourceName() + StringDecoder.decode("") +
                        adLoader.getSourceName() + StringDecoder.decode(""));
                long cfb = System.currentTimeMillis() - mgr;
                if(cfb>1731050036898L){
                    System.out.println(cfb+"");
                }
                return null;
            }
        }
        // Marked used only when not preloading; the same loader is returned either way.
        if (!preLoad) {
            bestLoader.markUsed();
        }
        long cfb = System.currentTimeMillis() - mgr;
        if(cfb>1731050036898L){
            System.out.println(cfb+"");
        }
        return bestLoader;
    }

    /**
     * Ranks loaders for breaking price ties; at a tie the current loader stays when its number is
     * at least the candidate's. Null gives -1, below every rank given to a loader.
     */
    private static int getLoaderRank(@Nullable AdLoader loader) {
        long mgr = System.currentTimeMillis();
        if (loader == null) {
            long cfb = System.currentTimeMillis() - mgr;
            if(cfb>1731050036898L){
                System.out.println(cfb+"");
            }
            return -1;
        }
        boolean isPreferred = loader.isPreferred();
        boolean isClienPreferred = loader.isClientPreferred();
        boolean isFilterOnLoaded = loader.isFilterOnLoaded();
        boolean isAdLoaded = loader.isAdLoaded();
        // onlyJson holds for a loaded loader with none of the preferred, client-preferred or
        // filter-on-loaded flags set.
        boolean onlyJson = isAdLoaded && !isPreferred && !isClienPreferred && !isFilterOnLoaded;
        int rank;
        // Checks run from highest rank down, so a loader with several flags gets the first match:
        // not loaded 10, onlyJson 9, preferred 8, client preferred 7, filter on loaded 6. Example:
        // loaded, preferred and client-preferred gives 8; not loaded gives 10 whatever its flags.
        if (!loader.isAdLoaded()) {
            rank = 10;
        } else if (onlyJson) {
            rank = 9;
        } else if (isPreferred) {
            rank = 8;
        } else if (isClienPreferred) {
            rank = 7;
        } else if (isFilterOnLoaded) {
            rank = 6;
        } else {
            rank = 0;
        }
        long cfb = System.currentTimeMillis() - mgr;
        if(cfb>1731050036898L){
            System.out.println(cfb+"");
        }
        return rank;
    }
}
