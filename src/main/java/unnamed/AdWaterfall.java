/*
 * Picks and shows one ad loader for a slot by working through the loader queue held by
 * WaterfallAdController. showAd takes the head loader, or asks AdSelector for a bid loader when
 * there is none. It swaps out a failed or expired head for the next valid loader and retries
 * recursively. It then lets findNext or findAll pick a better cached loader, depending on
 * cacheEnabled, and finally shows a loader or reports an error code. canLoadNow does a similar
 * head swap before answering, and sortLoaders puts one loader in place of another; every method
 * here changes shared queue state that later getFirstLoader and loaderList calls see.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Iterator;

/**
 * 广告瀑布流控制器
 * 负责在广告位的 Loader 队列中挑选、替换并展示广告
 *
 * 核心流程：
 * 1. showAd() - 展示广告，从队列中取首个候选，没有则向 AdSelector 申请
 * 2. 候选验证：失败 / 过期时换用下一个可用 Loader，没有则回报错误
 * 3. 候选正常：按 batchMode 选用 findNext 或 findAll 选出要展示的 Loader
 * 4. 展示选中的 Loader，或回报错误
 */
public class AdWaterfall extends WaterfallAdController {

    public AdWaterfall(ViewState2 state) {
        super(state);
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(""));
        sb.append(adType);
        sb.append(StringDecoder.decode(""));
        sb.append(state.getLabel());
        sb.append(StringDecoder.decode(""));
        sb.append(priority);
        sb.append(StringDecoder.decode(""));
        // Built after super(state) has run, so it uses whatever adType and priority hold at that
        // point; every log line in this class starts with this prefix.
        logPrefix = sb.toString();
    }

    /**
     * 从 loaderList 中选择第一个可用的 AdLoader
     * 跳过已失败、已过期的 Loader，调用 remove() 实际移出集合
     */
    private AdLoader pollValidLoader() {
        long j = System.currentTimeMillis();
        if (loaderList == null || loaderList.size() == 0) {
            long j2 = System.currentTimeMillis() - j;
            if (j2 > 1731050036866L) {
                System.out.println(j2 + "");
            }
            return null;
        }
        // Failed or expired loaders are removed through the iterator as they are passed, while the
        // first valid one is returned but left in the list; for [failed A, expired B, C, D] the
        // list becomes [C, D] and C is returned.
        Iterator<AdLoader> it = loaderList.iterator();
        try {
            while (it.hasNext()) {
                AdLoader adLoader = it.next();
                if (adLoader.isFailed() || AdEntry.isExpired(adLoader)) {
                    it.remove();
                } else {
                    long j3 = System.currentTimeMillis() - j;
                    if (j3 > 1731050036866L) {
                        System.out.println(j3 + "");
                    }
                    return adLoader;
                }
            }
        } catch (Exception ignored) {
        }
        // Reached when every loader was pruned or an exception cut the scan short; removals made
        // before the exception stay in effect.
        long j5 = System.currentTimeMillis() - j;
        if (j5 > 1731050036866L) {
            System.out.println(j5 + "");
        }
        return null;
    }

    /**
     * 用 adLoader 替换 adLoader2：旧 Loader 移出其队列并记录，
     * 未缓存的 adLoader 被移除、记录后重新入队
     */
    @Override
    public void sortLoaders(AdLoader adLoader, AdLoader adLoader2) {
        long j = System.currentTimeMillis();
        if (adLoader2 != null) {
            // The old loader is taken out of the queue it reports through getQueue(), not
            // necessarily this controller's, and is recorded under sourceName only when it is not
            // cached.
            if (adLoader2.getQueue() != null) {
                logBuffer.append(StringDecoder.decode(""));
                adLoader2.getQueue().dropLoader(adLoader2);
            }
            if (!adLoader2.isCached()) {
                recordLoader(sourceName, adLoader2);
            }
        }
        // A cached new loader is left untouched; an uncached one is dropped, recorded and enqueued
        // again, in that order.
        if (!adLoader.isCached()) {
            logBuffer.append(StringDecoder.decode(""));
            dropLoader(adLoader);
            recordLoader(sourceName, adLoader);
            enqueueLoader(adLoader);
        }
        long j2 = System.currentTimeMillis() - j;
        if (j2 > 1731050036866L) {
            System.out.println(j2 + "");
        }
    }

    /**
     * 是否可以立即加载
     * 如果当前 Loader 失败/过期，换用同类 Loader 后重新判断
     */
    @Override
    public boolean canLoadNow() {
        long j = System.currentTimeMillis();
        AdLoader firstLoader = getFirstLoader();
        if (firstLoader == null) {
            long j2 = System.currentTimeMillis() - j;
            if (j2 > 1731050036866L) {
                System.out.println(j2 + "");
            }
            return false;
        }
        // True when the head is idle (not cached, loading or showing) or is neither failed nor
        // expired, so a failed but idle head still counts as loadable; only a failed or expired
        // head that is cached, loading or showing goes on to the swap below.
        if ((!firstLoader.isCached() && !firstLoader.isLoading() && !firstLoader.isShowing())
                || (!firstLoader.isFailed() && !AdEntry.isExpired(firstLoader))) {
            long j3 = System.currentTimeMillis() - j;
            if (j3 > 1731050036866L) {
                System.out.println(j3 + "");
            }
            return true;
        }
        // The replacement is looked up by whether the current head is showing.
        AdLoader findLoaderByKey = findLoader(firstLoader.isShowing());
        if (findLoaderByKey == null) {
            long j4 = System.currentTimeMillis() - j;
            if (j4 > 1731050036866L) {
                System.out.println(j4 + "");
            }
            return false;
        }
        AdLogger.logInfo(logTag, logPrefix + StringDecoder.decode("") + findLoaderByKey.getLoaderKey(), loaderLocked);
        logBuffer.append(StringDecoder.decode(""));
        dropLoader(firstLoader);
        enqueueLoader(findLoaderByKey);
        // The recursive call re-checks whatever getFirstLoader returns after the swap and stops
        // once a head passes the test above or findLoader finds nothing.
        boolean canLoadNow = canLoadNow();
        long j5 = System.currentTimeMillis() - j;
        if (j5 > 1731050036866L) {
            System.out.println(j5 + "");
        }
        return canLoadNow;
    }

    /**
     * 展示广告 - 瀑布流核心入口
     *
     * 步骤1: 从队列拿首个候选，没有则调 AdSelector 申请候选
     * 步骤2: 候选失败/过期 → 换用下一个可用 Loader 并重试，没有则回报 503
     * 步骤3: batchMode=false → findNext 选出要展示的 Loader
     * 步骤4: batchMode=true → findAll 选出要展示的 Loader 与备选
     * 步骤5: 展示选中的 Loader，或回报错误
     */
    @Override
    public void showAd(Activity activity, int i) {
        long j = System.currentTimeMillis();
        AdLogger.logInfo(logTag, logPrefix + StringDecoder.decode(""), loaderLocked);

        // When there is no head, the first bid loader from AdSelector is enqueued and
        // pendingLoaded is set; an empty pick only logs a warning and falls through to the
        // no-candidate branch at the end.
        AdLoader candidate = getFirstLoader();

        if (candidate == null) {
            AdLoader[] picked = AdSelector.pickBidLoaders(adType, adConfig, null, true, false);
            if (picked.length > 0) {
                candidate = picked[0];
            }
            if (candidate != null) {
                pendingLoaded = true;
                enqueueLoader(candidate);
            } else {
                AdLogger.logWarn(logTag, logPrefix + StringDecoder.decode(""));
            }
        }

        // loaderList is pruned here before the candidate is judged; the result is the fallback
        // used when the candidate fails and the rival it is compared against when cacheEnabled is
        // false.
        AdLoader advance = pollValidLoader();

        if (candidate != null) {
            candidate.setWaterfall(this);
            AdLogger.logInfo(logTag, logPrefix + StringDecoder.decode(""), loaderLocked);

            boolean isFailed = candidate.isFailed();
            boolean isExpired = AdEntry.isExpired(candidate);
            // A disabled position makes isLoadable false without touching isFailed or isExpired,
            // so tryLoadAd is skipped and the candidate still goes on to selection below.
            boolean isLoadable = !isFailed && !isExpired &&
                    AdLoadManager.isPositionEnabled(candidate.getConfig().getTitle(), candidate.getPositionIndex(), candidate.getType() == 0);

            // tryLoadAd is called only for a loadable candidate, and a true result is handled
            // exactly like a failed candidate.
            boolean freqMissed = isLoadable && tryLoadAd(candidate);
            if (freqMissed) {
                isFailed = true;
            }

            if (isFailed || isExpired) {
                AdError2 error = buildErrorResult(candidate, isFailed, isExpired);
                AdLogger.logInfo(logTag, logPrefix + error.getMessage() + StringDecoder.decode("") + candidate.getLoaderKey(), loaderLocked);

                if (advance != null) {
                    AdLogger.logInfo(logTag, logPrefix + StringDecoder.decode("") + advance.getLoaderKey(), loaderLocked);
                } else {
                    // With no fallback from loaderList, the candidate is dropped and pollLoader is
                    // asked for another; getting the candidate itself back counts as none.
                    dropLoader(candidate);
                    advance = pollLoader(candidate.isShowing(), true);
                    if (advance == candidate) advance = null;
                    if (advance != null) {
                        AdLogger.logInfo(logTag, logPrefix + StringDecoder.decode("") + advance.getLoaderKey(), loaderLocked);
                    }
                }

                if (advance != null) {
                    logBuffer.append(StringDecoder.decode(""));
                    removeLoaderLogged(candidate, false);
                    enqueueLoader(advance);
                    // This pass ends here, and the recursive call starts over with the replacement
                    // at the head.
                    showAd(activity, i);
                } else {
                    AdLogger.logInfo(logTag, logPrefix + StringDecoder.decode(""), loaderLocked);
                    // The loader is marked with both code and message, while listeners get a fixed
                    // 503 that keeps only the message.
                    String errMsg = error.getCode() + StringDecoder.decode("") + error.getMessage();
                    candidate.markError(getAdConfig(), errMsg);
                    AdError2 finalErr = new AdError2(503, error.getMessage());
                    dispatchResult(finalErr);
                }

                long elapsed = System.currentTimeMillis() - j;
                if (elapsed > 1731050036866L) System.out.println(elapsed + "");
                return;
            }

            AdLogger.logDebug(logTag, logPrefix + StringDecoder.decode("") + candidate.getLoaderKey());

            // Records whether AdCacheManager holds a config for the candidate; this is passed as
            // the second argument to findNext or findAll.
            boolean isReplaceable = AdCacheManager.hasConfig(candidate);
            AdLoader choice;

            if (!cacheEnabled) {
                // A negative compareLoaders result means advance wins: it is moved to the queue
                // and replaces candidate before findNext runs.
                if (compareLoaders(candidate, advance) < 0) {
                    logBuffer.append(StringDecoder.decode(""));
                    dropLoader(advance);
                    enqueueLoader(advance);
                    candidate = advance;
                }

                // A non-null result takes the candidate's place in the queue; an uncached
                // candidate is then recorded and sourceName is added to the config's cache.
                choice = findNext(candidate, isReplaceable);
                if (choice != null) {
                    logBuffer.append(StringDecoder.decode(""));
                    dropLoader(candidate);
                    enqueueLoader(choice);
                    if (!candidate.isCached()) {
                        recordLoader(sourceName, candidate);
                        getAdConfig().addToCache(sourceName);
                    }
                    AdLogger.logDebug(logTag, logPrefix + StringDecoder.decode("") + choice.getLoaderName() + StringDecoder.decode("") + candidate.getLoaderName() + StringDecoder.decode(""));
                } else {
                    // With no replacement, a candidate accepted by AdCacheManager.isLoadValid ends
                    // the show: pendingLoaded is cleared and a cache event is reported. An
                    // uncached candidate is recorded and a cached one destroyed, and only the
                    // callback gets -500, with no dispatchResult; otherwise the candidate itself
                    // is shown.
                    if (AdCacheManager.isLoadValid(candidate)) {
                        StringDecoder.decode("");
                        AdLogger.logError(logTag, logPrefix + StringDecoder.decode(""));
                        pendingLoaded = false;
                        StatsReporter.reportCacheEvent(candidate.getAdSourceId(), 1);
                        if (!candidate.isCached()) {
                            recordLoader(sourceName, candidate);
                            getAdConfig().addToCache(sourceName);
                        } else {
                            AdLogger.logDebug(logTag, logPrefix + StringDecoder.decode(""));
                            candidate.destroy();
                        }
                        AdErrorListener errorListener = callback;
                        if (errorListener != null) {
                            errorListener.onError(new AdError2(-500, StringDecoder.decode("")));
                        }
                        long elapsed2 = System.currentTimeMillis() - j;
                        if (elapsed2 > 1731050036866L) System.out.println(elapsed2 + "");
                        return;
                    }
                    AdLogger.logDebug(logTag, logPrefix + StringDecoder.decode(""));
                    choice = candidate;
                }
            } else {
                // findAll returns a pair: index 0 is a loader to show instead of the candidate,
                // and index 1 is a fallback passed to AdMediator, so the array needs at least two
                // slots.
                AdLoader[] result = findAll(candidate, isReplaceable);
                AdLoader cached = result[0];
                AdLoader fallback = result[1];
                // A cached candidate is destroyed before it is dropped, and the cache event is
                // reported only when isLoadValid accepts the candidate.
                if (cached != null) {
                    if (candidate.isCached()) {
                        candidate.destroy();
                    }
                    logBuffer.append(StringDecoder.decode(""));
                    dropLoader(candidate);
                    enqueueLoader(cached);
                    if (!candidate.isCached()) {
                        recordLoader(sourceName, candidate);
                        getAdConfig().addToCache(sourceName);
                    }
                    if (AdCacheManager.isLoadValid(candidate)) {
                        StatsReporter.reportCacheEvent(candidate.getAdSourceId(), 1);
                    }
                    AdLogger.logDebug(logTag, logPrefix + StringDecoder.decode("") + cached.getLoaderName() + StringDecoder.decode("") + candidate.getLoaderName() + StringDecoder.decode(""));
                    choice = cached;
                } else {
                    // This is the same -500 exit as on the findNext path, taken when findAll
                    // offers nothing better.
                    if (AdCacheManager.isLoadValid(candidate)) {
                        StringDecoder.decode("");
                        AdLogger.logError(logTag, logPrefix + StringDecoder.decode(""));
                        pendingLoaded = false;
                        StatsReporter.reportCacheEvent(candidate.getAdSourceId(), 1);
                        if (!candidate.isCached()) {
                            recordLoader(sourceName, candidate);
                            getAdConfig().addToCache(sourceName);
                        } else {
                            AdLogger.logDebug(logTag, logPrefix + StringDecoder.decode(""));
                            candidate.destroy();
                        }
                        AdErrorListener errorListener = callback;
                        if (errorListener != null) {
                            errorListener.onError(new AdError2(-500, StringDecoder.decode("")));
                        }
                        long elapsed2 = System.currentTimeMillis() - j;
                        if (elapsed2 > 1731050036866L) System.out.println(elapsed2 + "");
                        return;
                    }
                    AdLogger.logDebug(logTag, logPrefix + StringDecoder.decode(""));
                    choice = candidate;
                }

                // Mediation runs only on this findAll path, under the same eCPM condition that
                // later decides between showing and reporting an error.
                if (adConfig != null && !adConfig.isBelowEcpmLimit(null, choice)) {
                    AdMediator.mediate(choice, candidate, fallback);
                }
            }

            // A null adConfig or a choice below the eCPM limit goes to reportError; otherwise the
            // loader returned by choice.createNextLoader is attached to this waterfall and shown,
            // not choice itself.
            if (adConfig != null && !adConfig.isBelowEcpmLimit(null, choice)) {
                AdLoader next = choice.createNextLoader(context, getAdConfig(), loaderStore, slotId, callback);
                next.setWaterfall(this);
                next.show(activity, i);
            } else {
                reportError(choice);
            }
        } else {
            AdLogger.logInfo(logTag, logPrefix + StringDecoder.decode(""), loaderLocked);
            pendingLoaded = false;
            int code;
            String msg;
            // With no candidate at all, the code is 509 when the config reports ready for slotId
            // and 500 otherwise; both go through dispatchResult.
            if (getAdConfig().isReadyFor(slotId)) {
                code = 509;
                msg = StringDecoder.decode("");
            } else {
                code = 500;
                msg = StringDecoder.decode("");
            }
            dispatchResult(new AdError2(code, msg));
        }

        long elapsed = System.currentTimeMillis() - j;
        if (elapsed > 1731050036866L) System.out.println(elapsed + "");
    }
}
