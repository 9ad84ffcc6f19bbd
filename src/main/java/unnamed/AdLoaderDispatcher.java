/*
 * Starts ad loaders in order, gated by two shared static counters: a primary and a secondary
 * remaining count. setCounts fills the counters, and dispatch walks a set of entries, starting
 * usable loaders until the chosen counter's number have been started. onLoaderSuccess handles a
 * finished load: for a cached loader on a loaded controller it may lower the loader's ecpm from
 * competing bid and chained-source loaders, then starts that loader again while the counters
 * allow. A separate pending count, set through setPendingCount, decides whether two loaders of the
 * matching source type block each other during that ecpm adjustment.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 广告 Loader 调度器
 * 按两个队列计数（primaryRemaining / secondaryRemaining）依次启动 Loader
 */
public class AdLoaderDispatcher {

    private static final String TAG = StringDecoder.decode("");

    /**
     * All three zero-valued states are equal, so the zero that setCounts may store is what
     * isDepleted treats as an empty queue.
     */
    private static final int STATE_NONE = 0;
    public static final int STATE_LOADING = 0;
    public static final int STATE_IDLE = 0;

    /**
     * A counter of -1 marks a queue as closed for isAllClosed; onLoaderSuccess also passes this
     * value as the index to startLoader, where index only appears in log text.
     */
    private static final int STATE_FAILED = -1;

    /**
     * Stays null until the first setPendingCount call, so hasPendingLoaders and isPendingTwo
     * return false before then.
     */
    private static AtomicInteger pendingCount = null;

    /**
     * Both counters start at 0, which makes isDepleted true, so dispatch and onLoaderSuccess start
     * nothing until setCounts stores non-zero values for both queues.
     */
    private static final AtomicInteger primaryRemaining = new AtomicInteger(STATE_NONE);
    private static final AtomicInteger secondaryRemaining = new AtomicInteger(STATE_NONE);

    /**
     * 按目标队列的计数依次启动条目中的 Loader
     * @param adEntries 广告条目集合（null 或空时仅打印日志）
     * @param isPrimary true=使用 primaryRemaining，false=使用 secondaryRemaining
     */
    public static void dispatch(Set<AdEntry> adEntries, boolean isPrimary) {
        long start = System.currentTimeMillis();

        // A null or empty set ends the call before any counter is read.
        if (adEntries == null || adEntries.size() < 1) {
            AdLogger.log(TAG, StringDecoder.decode(""));
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1731050036902L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        if (AppCore.isTestMode()) {
            AdLogger.log(TAG, StringDecoder.decode("") + adEntries.toString());
        }
        // Either queue at zero stops this call even when the other queue is the target; for
        // example, counts (3, 0) block dispatch(entries, true).
        if (isAllClosed() || isDepleted()) {
            if (AppCore.isTestMode()) {
                AdLogger.log(TAG, StringDecoder.decode("") + primaryRemaining.get() + StringDecoder.decode("") + secondaryRemaining.get());
            }
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1731050036902L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        // 目标队列剩余可填充数量
        int count = isPrimary ? primaryRemaining.get() : secondaryRemaining.get();

        if (AppCore.isTestMode()) {
            AdLogger.log(TAG, StringDecoder.decode("") + count + StringDecoder.decode("") + (isPrimary ? StringDecoder.decode("") : StringDecoder.decode("")));
        }

        // A negative count gets here only when the other queue is not also -1; for example, counts
        // (-1, 3) pass both checks above, yet dispatch(entries, true) returns at this point.
        if (count < 1) {
            if (AppCore.isTestMode()) {
                AdLogger.log(TAG, StringDecoder.decode("") + count + StringDecoder.decode("") + (isPrimary ? StringDecoder.decode("") : StringDecoder.decode("")));
            }
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1731050036902L) {
                System.out.println(elapsed + "");
            }
            return;  // 目标队列无剩余位置，无需启动 Loader
        }

        // index counts loaders handed to startLoader, not positions in the set, so skipped entries
        // never use up the count, and the skip logs show the count so far.
        int index = 0;
        for (AdEntry adEntry : adEntries) {
            if (adEntry == null
                    || adEntry.isInvalid()) {
                if (AppCore.isTestMode()) {
                    AdLogger.log(TAG, StringDecoder.decode("") + index + StringDecoder.decode("") + (adEntry != null ? adEntry.toString() : StringDecoder.decode("")));
                }
                // 已失效的条目，不再加载
                continue;
            }
            AdLoader adLoaderTmp = adEntry.loader;
            if (adLoaderTmp == null || adLoaderTmp.isClosed()) {// 已关闭的广告也不再加载
                if (AppCore.isTestMode()) {
                    AdLogger.log(TAG, StringDecoder.decode("") + index + StringDecoder.decode(""));
                }
                continue;
            }

            if (AppCore.isTestMode()) {
                logLoader(StringDecoder.decode(""), adLoaderTmp, adLoaderTmp.getSourceTag());
            }

            startLoader(adLoaderTmp, index);
            // index is raised even if startLoader declines the loader for a null item or another
            // source type. With count 2 and entries [invalid, A, B, C], A gets index 0 and B gets
            // index 1, then index reaches 2 and C is never started.
            if (++index < count) {
                continue;
            }
            if (AppCore.isTestMode()) {
                AdLogger.log(TAG, StringDecoder.decode(""));
            }

            // 已启动的数量达到计数，停止
            break;
        }
        if (AppCore.isTestMode()) {
            AdLogger.log(TAG, StringDecoder.decode(""));
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1731050036902L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * @return true=pendingCount 已设置且大于 0
     */
    public static boolean hasPendingLoaders() {
        long start = System.currentTimeMillis();
        boolean ret = pendingCount != null && pendingCount.get() > 0;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1731050036902L) {
            System.out.println(elapsed + "");
        }
        return ret;
    }

    /**
     * 根据竞价得到的 Loader 调整已加载 Loader 的 ecpm
     * @param adLoadController 控制器
     */
    private static void fillFromRequest(final AdLoadController adLoadController, final AdLoader adLoader) {
        long start = System.currentTimeMillis();

        if (adLoadController == null) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1731050036902L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // adLoader must be non-null here; onLoaderSuccess checks this before calling. A loader
        // already used keeps its ecpm untouched.
        if (adLoader.isUsed()) {
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1731050036902L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        String key = adLoadController.getKey();
        String tag = adLoadController.getPageId();
        logLoader(StringDecoder.decode(""), adLoader, tag);

        // The returned array is read at slots 0 and 1, the best and the next bid loader, so it is
        // expected to hold at least two slots. Slot 1 may be null, and logLoader ignores null.
        AdLoader[] bidLoaders = AdSelector.pickBidLoaders(key, adLoadController, null, true, true);
        AdLoader adLoaderTmpMax = null;
        if (bidLoaders != null && bidLoaders[0] != null) {
            AdLoader adLoaderTmp = bidLoaders[0];
            AdLoader adLoaderTmp2 = bidLoaders[1];
            logLoader(StringDecoder.decode(""), adLoaderTmp, tag);
            logLoader(StringDecoder.decode(""), adLoaderTmp2, tag);

            // If the best bid already beats this loader, the method returns and the ecpm stays as
            // it is, without the chained source being consulted.
            if (adLoaderTmp.getEcpm() > adLoader.getEcpm()) {
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1731050036902L) {
                    System.out.println(elapsed + "");
                }
                return;
            } else if (!adLoaderTmp.equals(adLoader) && !isLoaderBlocked(StringDecoder.decode(""), adLoader, adLoaderTmp)) {
                adLoaderTmpMax = adLoaderTmp;
            } else {
                adLoaderTmpMax = adLoaderTmp2;
            }
            logLoader(StringDecoder.decode(""), adLoaderTmp2, tag);
        }

        // Only a platform adapter that is a ChainedAdLoaderSource adds a second set of
        // competitors. Its pair is read the same way, as best and runner-up.
        if (adLoadController.getPlatformAdapter() instanceof ChainedAdLoaderSource) {
            AdLoader[] adLoaders = ((ChainedAdLoaderSource) adLoadController.getPlatformAdapter()).getAdLoaders(adLoadController.getPositionId(), null, true);
            if (adLoaders != null && adLoaders[0] != null) {
                logLoader(StringDecoder.decode(""), adLoaders[0], tag);
                logLoader(StringDecoder.decode(""), adLoaders[1], tag);

                // A chained loader with a higher ecpm also ends the call with no change, even when
                // a bid candidate was already chosen.
                if (adLoaders[0].getEcpm() > adLoader.getEcpm()) {
                    AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1731050036902L) {
                        System.out.println(elapsed + "");
                    }
                    return;
                } else {
                    // The chained best replaces the bid candidate only when it is strictly higher.
                    // When it is blocked, its runner-up is stored in the slot instead.
                    if (!adLoaders[0].equals(adLoader)) {
                        if (adLoaderTmpMax == null
                                || adLoaderTmpMax.getEcpm() < adLoaders[0].getEcpm()) {
                            // 互相阻挡
                            if (isLoaderBlocked(StringDecoder.decode(""), adLoader, adLoaders[0])) {
                                adLoaderTmpMax = adLoaders[1];
                            } else {
                                adLoaderTmpMax = adLoaders[0];
                            }
                        }
                    } else {
                        // When the chained best is this loader itself, only its runner-up can
                        // compete, and only if it is non-null and higher than the current
                        // candidate.
                        if (adLoaders[1] != null
                                && (adLoaderTmpMax == null
                                || adLoaderTmpMax.getEcpm() < adLoaders[1].getEcpm())) {
                            adLoaderTmpMax = adLoaders[1];
                        }
                    }
                }
            }
        }

        // ecpm比较赋值
        logLoader(StringDecoder.decode(""), adLoaderTmpMax, tag);
        // With no competitor left, the loader's own ecpm is written back unchanged.
        if (adLoaderTmpMax == null) {
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + adLoader.getEcpm());
            adLoader.setEcpm(adLoader.getEcpm());
        } else {
            // The new value is one above the competitor's ecpm step, capped at the loader's
            // current ecpm. For example, ecpm 50 with step 30 gives min(50, 31) = 31, while step
            // 60 gives 61, so 50 stays. The addition uses BigDecimal built from each double's
            // decimal form before converting back.
            double ecpmNew = BigDecimal.valueOf(adLoaderTmpMax.getEcpmStep()).add(BigDecimal.valueOf(1d)).doubleValue();
            ecpmNew = Math.min(adLoader.getEcpm(), ecpmNew);
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + ecpmNew);
            adLoader.setEcpm(ecpmNew);
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1731050036902L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 设置 pendingCount
     * @param count 数量
     */
    public static void setPendingCount(int count) {
        long start = System.currentTimeMillis();
        // The AtomicInteger is created only once. Later calls overwrite its value, so every reader
        // sees the same instance after the first call.
        if (pendingCount == null) {
            pendingCount = new AtomicInteger(count);
        }
        pendingCount.set(count);
        if (AppCore.isTestMode()) {
            AdLogger.log(TAG, StringDecoder.decode("") + count);
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1731050036902L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Loader 加载成功的回调：必要时调整 ecpm，并在队列仍可用时启动该 Loader
     */
    public static void onLoaderSuccess(AdLoadController adLoadController, AdLoader adLoader) {
        long start = System.currentTimeMillis();
        // Only a loader whose item has the one source type accepted here goes on; any other
        // loader, or a loader with no item, is ignored entirely.
        if (adLoader == null || adLoader.getItem() == null
                || !StringDecoder.decode("")
                .equals(adLoader.getItem().getSourceType())) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1731050036902L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // The ecpm may be adjusted only when the controller reports loaded and the loader is
        // cacheable. A null controller skips this step, but the loader can still be restarted
        // below.
        if (adLoadController != null) {
            if (adLoadController.isLoaded()) {
                if (adLoader.isCacheable()) {
                    fillFromRequest(adLoadController, adLoader);
                } else {
                    logLoader(StringDecoder.decode(""), adLoader, "");
                }
            } else {
                if (AppCore.isTestMode()) {
                    AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + adLoadController.isLoaded());
                }
            }
        }

        // The same counter gates as dispatch apply. Passing -1 as the index only tags the log
        // line, and no counter is decremented here.
        if (isAllClosed() || isDepleted()) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1731050036902L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        startLoader(adLoader, STATE_FAILED);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1731050036902L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Writes a test-mode log line of the loader's item source type, ecpm, load time, load count,
     * state, error code, position and source tag. A null loader writes nothing.
     */
    private static void logLoader(String tag1, AdLoader adLoader, String tag) {
        long start = System.currentTimeMillis();
        if (adLoader == null) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1731050036902L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        if (AppCore.isTestMode()) {
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + tag1 + StringDecoder.decode("")
                    + (adLoader.getItem() != null ? adLoader.getItem().getSourceType() : StringDecoder.decode("")) + StringDecoder.decode("") + adLoader.getEcpm()
                    + StringDecoder.decode("") + adLoader.getLoadTime() + StringDecoder.decode("") + adLoader.getLoadCount()
                    + StringDecoder.decode("") + adLoader.getState() + StringDecoder.decode("") + adLoader.getErrorCode()
                    + StringDecoder.decode("") + adLoader.getPosition() + StringDecoder.decode("") + adLoader.getSourceTag()
                    + StringDecoder.decode("") + tag);
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1731050036902L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 判断广告对象是否阻挡
     * @param adLoader1 广告对象
     * @param adLoader2 广告对象
     * @return true=阻住
     */
    public static boolean isLoaderBlocked(String tag, AdLoader adLoader1, AdLoader adLoader2) {
        long start = System.currentTimeMillis();
        // Blocking applies only while a positive pending count is set. The first loader must have
        // an item of the accepted source type and be unused, and the second must have an item.
        if (hasPendingLoaders() && adLoader1 != null && adLoader1.getItem() != null && StringDecoder.decode("")
                .equals(adLoader1.getItem().getSourceType()) && !adLoader1.isUsed() && adLoader2 != null && adLoader2.getItem() != null) {
            // Returns true only when the second loader also has that source type and is unused.
            // Every other case falls through to false.
            if (StringDecoder.decode("")
                    .equals(adLoader2.getItem().getSourceType()) && !adLoader2.isUsed()) {
                if (AppCore.isTestMode()) {
                    AdLogger.log(tag, StringDecoder.decode(""));
                }
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1731050036902L) {
                    System.out.println(elapsed + "");
                }
                return true;
            } else {
                if (AppCore.isTestMode()) {
                    AdLogger.log(tag, StringDecoder.decode("") + adLoader2.getItem().getSourceType());
                }
            }
        }

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1731050036902L) {
            System.out.println(elapsed + "");
        }
        return false;
    }

    /**
     * 启动指定的 Loader
     */
    public static void startLoader(AdLoader adLoader, int index) {
        long start = System.currentTimeMillis();
        // A null or closed loader, or one with no item, is skipped without loading.
        if (adLoader == null || adLoader.isClosed() || adLoader.getItem() == null) {
            if (AppCore.isTestMode()) {
                AdLogger.log(TAG, StringDecoder.decode("") + index + StringDecoder.decode(""));
            }
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1731050036902L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // Loaders of any other source type are not loaded. This is the same source-type test used
        // by onLoaderSuccess and isLoaderBlocked.
        if (!StringDecoder.decode("")
                .equals(adLoader.getItem().getSourceType())) {
            if (AppCore.isTestMode()) {
                AdLogger.log(TAG, StringDecoder.decode("") + index + StringDecoder.decode("") + adLoader.getItem().getSourceType());
            }
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1731050036902L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        if (AppCore.isTestMode()) {
            AdLogger.log(TAG, StringDecoder.decode("") + index + StringDecoder.decode(""));
        }
        // load() is called with no check of the counters. Callers do the counter gating before
        // reaching this point.
        adLoader.load();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1731050036902L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 两个队列计数都为 -1
     */
    public static boolean isAllClosed() {
        long start = System.currentTimeMillis();
        boolean ret = primaryRemaining.get() == STATE_FAILED && secondaryRemaining.get() == STATE_FAILED;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1731050036902L) {
            System.out.println(elapsed + "");
        }
        return ret;
    }

    /**
     * 任一队列计数为 0
     */
    public static boolean isDepleted() {
        long start = System.currentTimeMillis();
        // Each check reads one counter at a time, so a setCounts running on another thread can be
        // seen half applied.
        boolean ret = primaryRemaining.get() == STATE_IDLE || secondaryRemaining.get() == STATE_IDLE;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1731050036902L) {
            System.out.println(elapsed + "");
        }
        return ret;
    }

    /**
     * True only when a pending count has been set and equals exactly 2.
     */
    public static boolean isPendingTwo() {
        long start = System.currentTimeMillis();
        boolean ret = pendingCount != null && pendingCount.get() == 2;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1731050036902L) {
            System.out.println(elapsed + "");
        }
        return ret;
    }

    /**
     * 设置队列剩余数目
     */
    public static void setCounts(int remainingPrimary, int remainingSecondary) {
        long start = System.currentTimeMillis();
        // The two counters are written one after the other, not as a single atomic pair.
        primaryRemaining.set(remainingPrimary);
        secondaryRemaining.set(remainingSecondary);
        if (AppCore.isTestMode()) {
            AdLogger.log(TAG, StringDecoder.decode("") + primaryRemaining.get() + StringDecoder.decode("") + secondaryRemaining.get());
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1731050036902L) {
            System.out.println(elapsed + "");
        }
    }
    /**
     * All three overloads ignore their arguments and always return false.
     */
    public static boolean isSameAd(String a0, Object a1, Object a2) { return false; }
    public static boolean isSameAd(String a0, AdLoader a1, AdLoader a2) { return false; }
    public static boolean isDuplicate(String a0, AdLoader a1, AdLoader a2) { return false; }
}
