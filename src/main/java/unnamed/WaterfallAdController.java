/*
 * Picks which ad loader this waterfall queue puts forward for display. The loaders form a linked
 * chain starting at headLoader. Load and request callbacks (onLoad, onRequest) go to processLoader
 * when cacheEnabled is set and to handleLoadEvent otherwise. Once the chain has settled, those
 * handlers pass control through scheduleLoad or loadInBackground to handleShowRequest or
 * startBidding. The selection steps weigh the best ready loader against a floor price, minPrice,
 * the parent queue's BiddingResult and currentLoader from the fallback queue, then enqueue the
 * winner and report through callback via TaskExecutor3.runOnMainThread. loaderStateMap, isLoading,
 * pendingLoaded, pendingShow and the two handlers' 5000 ms timeouts are the state these paths
 * share.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 瀑布流广告加载队列：在加载器链表中按价格挑选可展示的加载器，
 * 并结合父队列的竞价结果、兜底队列和最低价格决定最终入队的加载器
 */
public abstract class WaterfallAdController extends AbstractAdLoadQueue implements Observer {

    /**
     * Caps the walks in hasPendingLoader, getTopLoader and validateChainFlag2 at the first 25
     * loaders. The counter reaches 0 whenever 25 loaders were visited, and that includes a chain
     * of exactly 25, which triggers the debug error log.
     */
    private static final int MAX_CHAIN_DEPTH = 25;
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = -1;

    /**
     * Set to true once a loader has been reported, a client bid is in flight or the load has
     * ended. While it is true, startBidding and handleShowRequest return early. dispatchLoad and
     * resetAll clear it.
     */
    public boolean isLoading;
    /**
     * Set when the loader just enqueued is a client-bidding ad. startBidding then looks up
     * getAdLoaderForShow and may start that bid, and doPreload delays finishing while it is set.
     * Only notifyLoadersOf clears it.
     */
    private boolean pendingShow;
    /**
     * Set only by the timeout callbacks onAdDismissed and onLoaderReady. After that,
     * handleLoadEvent treats a returning currentBiddingLoader as late and parks it in
     * biddingQueue. It also lets startBidding get past the chain-settled check.
     */
    public boolean isBiddingStarted;
    /**
     * True when the fallback queue is absent or findLoader(true) on it gave nothing. checkAndRetry
     * then ends the load through resetState instead of enqueuing currentLoader. While it is false
     * after onLoadFailed, currentLoader is non-null.
     */
    public boolean noLoaders;
    /**
     * Makes tryShowNext run its loss-notification pass at most once. It is set there, or by
     * resetAll(true) when every loader failed.
     */
    private boolean loopDone = false;
    /**
     * Carries the delayed runnables: the bid and pending-loader timeouts and the strategy timeout
     * task from reset. Most "chain settled" paths call removeCallbacksAndMessages(null) on it,
     * which cancels all of them at once.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    // what == 1：竞价加载器等待超时，在状态表中标记为已超时
    public final android.os.Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            long start = System.currentTimeMillis();
            if (msg.what == 1) {
                AdLoader loader = (AdLoader) msg.obj;
                // Marks the loader TRUE. validateChainFlag2 then counts this client bidder as
                // settled, and processLoader treats a later success from it as a late arrival to
                // drop and record.
                accessLoaderStateMap(WaterfallAdController.this).put(loader, Boolean.TRUE);
                String log = logPrefix + StringDecoder.decode("") + loader.getSource().getSourceType() + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("");
                AdLogger.log(logTag, log, loaderLocked);
            }
            long duration = System.currentTimeMillis() - start;
            if (duration > 1731050036833L) { System.out.println(duration + ""); }
        }
    };

    /**
     * Holds the client-bid state per loader. No entry means this queue never started the bid.
     * FALSE means processLoader started it and is waiting. TRUE means the what==1 timeout fired
     * first. processLoader removes the entry once it handles the result.
     */
    private final Map<AdLoader, Boolean> loaderStateMap = new HashMap<>();

    /**
     * Becomes true only in onLoadFailed, when the fallback queue result arrives. It switches
     * startBidding and handleShowRequest from checking the parent result or minPrice to comparing
     * with currentLoader.
     */
    public boolean isAutoLoad;

    /**
     * When true, processLoader and handleLoadEvent only record timing stats and return. It also
     * lets startBidding, handleShowRequest, refreshState and doPreload skip their chain-settled
     * checks.
     */
    public boolean isEnabled;
    /**
     * The value -1 means no minimum has arrived yet. In that state the non-autoload branch of
     * handleShowRequest always returns. With minPrice 2.0, a top loader at ecpm 3.5 proceeds and
     * one at 1.5 stops.
     */
    private double minPrice = -1;

    /**
     * Set only by dispatchLoad, after a bid or pending loader was dropped. It makes startBidding
     * skip findBestLoader, so selection falls to checkAndRetry and currentLoader.
     */
    private boolean isReadyToLoad;
    public boolean isDestroyed = false;
    /**
     * The loader that onLoadFailed takes from the fallback queue. The selection paths compare its
     * ecpm or price with this chain's best loader and move it into this queue when it wins.
     */
    public AdLoader currentLoader;

    /**
     * Set when startBidding rejects a floor-clearing client bidder in favour of currentLoader but
     * still starts its load. handleLoadEvent records it on success, and onLoaderReady drops it
     * after 5000 ms.
     */
    private AdLoader pendingLoader;

    /**
     * Set when a client bid is started in startBidding, or when a client bidder is chosen in
     * handleShowRequest. Its return to handleLoadEvent decides whether the bid won, lost or
     * arrived late. This code never clears it.
     */
    private AdLoader currentBiddingLoader;
    /**
     * The fallback queue delivered with the failure event. doPreload and refreshState check
     * whether it is ready or settled before ending the load.
     */
    public FallbackAdLoader lastError;

    /**
     * startBidding casts its getResult() to BiddingResult, so the parent must return that type.
     * cancel() also cancels the parent.
     */
    public AbstractAdLoadQueue parentController;

    /**
     * Must be set through setAdStrategy before reset, processLoader or release run, because each
     * of them dereferences it without a null check.
     */
    private AdStrategy adStrategy;

    public WaterfallAdController(ViewState2 viewState2) {
        super(viewState2);
    }

    /**
     * 判断链表中的加载器是否全部已结束且全部失败
     *
     * @return 全部结束且失败时返回 true
     */
    private boolean checkPriorityChain() {
        long start = System.currentTimeMillis();
        // Walks the whole chain with no depth cap. It returns false at the first loader still in
        // play, meaning a client bid with a response, a success or anything unfinished. It returns
        // true only when every loader finished and failed, and also for an empty chain.
        AdLoader currentStrategy = headLoader;
        while (currentStrategy != null) {
            // A client-bidding loader with a response counts as still in play even when isFinished
            // is false, so a returned bid keeps the chain from being declared failed.
            if (currentStrategy.isBiddingAd() && currentStrategy.isClientBidding() && currentStrategy.hasResponse()) {
                long duration = System.currentTimeMillis() - start;
                if (duration > 1731050036835L) { System.out.println(duration + ""); }
                return false;
            }
            if (currentStrategy.isFinished) {
                if (currentStrategy.isSuccess) {
                    long duration = System.currentTimeMillis() - start;
                    if (duration > 1731050036835L) { System.out.println(duration + ""); }
                    return false;
                }
            } else {
                long duration = System.currentTimeMillis() - start;
                if (duration > 1731050036835L) { System.out.println(duration + ""); }
                return false;
            }
            currentStrategy = currentStrategy.getNext();
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1731050036835L) { System.out.println(duration + ""); }
        return true;
    }

    /**
     * 选出最优加载器，与父队列的竞价结果、兜底价格和最低价格比较后决定入队的加载器，
     * 必要时发起客户端竞价，否则通知加载结果
     */
    private void startBidding() {
        long start = System.currentTimeMillis();
        // During an active load this call does no new selection. If currentLoader is not already
        // first in this queue, it is recorded with its own queue and that queue's controller is
        // notified. Either way the method returns.
        if (isLoading) {
            if (currentLoader != null) {
                AdLoader bestLoader = findLoader(true);
                // 当前加载器已在队首，无需处理
                if (bestLoader != null && bestLoader == currentLoader) {
                    long duration = System.currentTimeMillis() - start;
                    if (duration > 1731050036835L) { System.out.println(duration + ""); }
                    return;
                }
                if (currentLoader.getQueue() != null) {
                    currentLoader.getQueue().recordLoader(sourceName, currentLoader);
                    if (currentLoader.getController() != null) {
                        currentLoader.getController().notifyLoaded(sourceName);
                    }
                }
            }
            long duration = System.currentTimeMillis() - start;
            if (duration > 1731050036835L) { System.out.println(duration + ""); }
            return;
        }
        // Selection runs only once the chain has settled (validateChain), a bid timed out
        // (isBiddingStarted), or isEnabled is set. Otherwise it waits for the next loader callback
        // to call in again.
        if (!isEnabled && !isBiddingStarted && !validateChain()) {
            AdLogger.log(logTag, logPrefix + StringDecoder.decode(""), loaderLocked);
            long duration = System.currentTimeMillis() - start;
            if (duration > 1731050036835L) { System.out.println(duration + ""); }
            return;
        }
        AdLogger.info(logTag, logPrefix + StringDecoder.decode(""));

        AdLoader bestLoader;
        // After dispatchLoad, this chain's own loaders are skipped. With bestLoader null the flow
        // goes to checkAndRetry, which falls back to currentLoader or ends the load.
        if (isReadyToLoad) {
            bestLoader = null;
        } else {
            bestLoader = findBestLoader();
        }
        if (bestLoader == null) {
            AdLogger.info(logTag, logPrefix + StringDecoder.decode(""));
        } else {
            String loaderInfo = logPrefix + StringDecoder.decode("") + bestLoader.getPositionId() + StringDecoder.decode("") + bestLoader.getEcpm();
            AdLogger.info(logTag, loaderInfo);
        }

        AdLoader fallbackLoader;
        boolean beatsParent;
        // Before any fallback queue result exists, bestLoader has to beat the parent queue's
        // bidding result. In autoload mode that comparison is skipped.
        if (!isAutoLoad) {
            AdLogger.log(logTag, logPrefix + StringDecoder.decode(""), loaderLocked);
            // 与父队列的竞价胜者或备选比较价格
            if (bestLoader != null && parentController != null) {
                BiddingResult result = (BiddingResult) parentController.getResult();
                AdLoader winner = result.bestLoader;
                fallbackLoader = result.fallbackLoader;
                double newPlayerPrice = bestLoader.getPrice();
                if (winner != null) {
                    double winnerPrice = winner.getPrice();
                    AdLogger.info(logTag, logPrefix + StringDecoder.decode("") + winner.getPositionId() + StringDecoder.decode("") + winnerPrice);
                    // For example, with the parent winner at 5.0 and bestLoader at 4.0: if the
                    // winner already succeeded, bestLoader loses. If it has not succeeded and the
                    // parent's fallback is at 3.0, then 4.0 >= 3.0 and bestLoader wins with the
                    // fallback as the parent pick. A fallback at 4.5 would make bestLoader lose.
                    if (!(newPlayerPrice >= winnerPrice)) {
                        if (!winner.isSuccess) {
                            if (fallbackLoader == null) {
                                AdLogger.info(logTag, logPrefix + StringDecoder.decode(""));
                                winner = null;
                                beatsParent = true;
                            } else {
                                double backupPrice = fallbackLoader.getPrice();
                                AdLogger.info(logTag, logPrefix + StringDecoder.decode("") + fallbackLoader.getPositionId() + StringDecoder.decode("") + backupPrice);
                                if (newPlayerPrice >= backupPrice) {
                                    AdLogger.info(logTag, logPrefix + StringDecoder.decode(""));
                                    winner = fallbackLoader;
                                    beatsParent = true;
                                } else {
                                    winner = null;
                                    beatsParent = false;
                                }
                            }
                        } else {
                            winner = null;
                            beatsParent = false;
                        }
                    } else {
                        AdLogger.info(logTag, logPrefix + StringDecoder.decode(""));
                        // bestLoader matches or beats the parent winner's price. The winner itself
                        // stays as the parent pick.
                        beatsParent = true;
                    }
                    // The parent pick (the winner, its fallback, or null) becomes fallbackLoader.
                    // It is a candidate compare target further down.
                    fallbackLoader = winner;
                } else if (fallbackLoader != null) {
                    double backupPrice = fallbackLoader.getPrice();
                    AdLogger.info(logTag, logPrefix + StringDecoder.decode("") + fallbackLoader.getPositionId() + StringDecoder.decode("") + backupPrice);
                    if (newPlayerPrice >= backupPrice) {
                        AdLogger.info(logTag, logPrefix + StringDecoder.decode(""));
                        beatsParent = true;
                    } else {
                        fallbackLoader = null;
                        beatsParent = false;
                    }
                } else {
                    fallbackLoader = null;
                    beatsParent = false;
                }
            } else {
                fallbackLoader = null;
                beatsParent = false;
            }
            // In non-autoload mode, a bestLoader that did not beat the parent ends the call here,
            // so the parent queue's choice stands.
            if (!beatsParent) {
                long duration = System.currentTimeMillis() - start;
                if (duration > 1731050036835L) { System.out.println(duration + ""); }
                return;
            }
        } else {
            beatsParent = false;
            fallbackLoader = null;
        }

        if (bestLoader != null) {
            AdLogger.log(logTag, logPrefix + StringDecoder.decode(""), loaderLocked);
            // With the floor disabled, moveNow starts true. With it enabled, moveNow becomes true
            // only when the floor is null or bestLoader's ecpm reaches it. For example, floor 2.0
            // and ecpm 1.5 is rejected, while ecpm 2.0 passes.
            boolean moveNow = !adConfig.isFloorEnabled();
            boolean bound = adConfig.isFloorEnabled();
            Double lowestPrice = adConfig.getFloorPrice();
            if (bound) {
                // 低于设置的最低价格
                if (lowestPrice != null && bestLoader.getEcpm() < lowestPrice) {
                    AdLogger.warn(logTag, logPrefix + StringDecoder.decode("") + bestLoader.priceDesc + StringDecoder.decode("") + adConfig.getFloorPrice() + StringDecoder.decode(""));
                    // The walk starts at bestLoader itself, so bestLoader and every bidding loader
                    // after it get notifyLoss with bestLoader as the winner. pendingLoaded is
                    // cleared and currentLoader moves into this queue.
                    notifyLoadersOf(bestLoader, bestLoader, false);
                    // True means noLoaders was set and the load has already ended. Otherwise
                    // currentLoader has been enqueued and flow goes on to tryShowNext.
                    if (checkAndRetry()) {
                        long duration = System.currentTimeMillis() - start;
                        if (duration > 1731050036835L) { System.out.println(duration + ""); }
                        return;
                    }
                } else {
                    AdLogger.log(logTag, logPrefix + StringDecoder.decode("") + adConfig.getFloorPrice(), loaderLocked);
                    moveNow = true;
                }
            }
            if (moveNow) {
                // In non-autoload mode this point is reached only with beatsParent true. This
                // branch therefore runs only in autoload mode with noLoaders false, where
                // currentLoader is non-null.
                if (!beatsParent && (!isAutoLoad || !noLoaders)) {
                    // 与兜底队列的当前加载器比较价格
                    AdLogger.log(logTag, logPrefix + StringDecoder.decode("") + bestLoader.getEcpm() + StringDecoder.decode("") + currentLoader.getEcpm(), loaderLocked);
                    // A tie goes to the chain's loader. For example, 3.0 against 3.0 enqueues
                    // bestLoader, and 2.9 against 3.0 hands the slot to currentLoader.
                    if (bestLoader.getEcpm() >= currentLoader.getEcpm()) {
                        AdLogger.log(logTag, logPrefix + StringDecoder.decode(""), loaderLocked);
                        AdLoader lastPoint = findBestFallback(bestLoader);
                        AdLoader current = currentLoader;
                        // The compare target is the best other ready loader when its ecpm is
                        // strictly above currentLoader's, and currentLoader otherwise. For
                        // example, with lastPoint at 2.5 and currentLoader at 2.0, lastPoint is
                        // chosen. With lastPoint at 2.0, currentLoader is chosen.
                        bestLoader.setCompareTarget(lastPoint == null || !(lastPoint.getEcpm() > currentLoader.getEcpm()) ? current : lastPoint);
                        if (bestLoader.isBiddingAd() && bestLoader.isClientBidding()) {
                            // A client-bidding winner still has to bid, so pendingShow makes the
                            // block after tryShowNext start its load with a timeout.
                            pendingShow = true;
                        }
                        enqueueLoader(bestLoader);
                    } else {
                        AdLogger.log(logTag, logPrefix + StringDecoder.decode(""), loaderLocked);
                        // currentLoader wins. pendingLoaded lets getAdLoaderForShow and
                        // fetchLoader read the queue head from now on.
                        pendingLoaded = true;
                        // The losing bestLoader is kept only if its price still clears the floor.
                        // It is removed from this queue, then either loaded late as pendingLoader
                        // (an unfinished client bid) or recorded at once when it already
                        // succeeded.
                        if (adConfig.isFloorEnabled() && adConfig.getFloorPrice() != null && bestLoader.getPrice() >= adConfig.getFloorPrice()) {
                            AdLogger.log(logTag, logPrefix + StringDecoder.decode("") + adConfig.getFloorPrice(), loaderLocked);
                            logBuffer.append(StringDecoder.decode(""));
                            removeLoaderLogged(bestLoader, false);
                            bestLoader.setCompareTarget(null);
                            if (bestLoader.isClientBidding()) {
                                if (!bestLoader.isSuccess) {
                                    isLoading = true;
                                    pendingLoader = bestLoader;
                                    AdLoader readyLoader = bestLoader;
                                    // readyLoader is a separate local because bestLoader is
                                    // assigned on two branches above and so cannot be captured by
                                    // the lambda. If the loader returns within 5000 ms,
                                    // handleLoadEvent cancels this timer.
                                    mainHandler.postDelayed(() -> onLoaderReady(readyLoader), LOAD_TIMEOUT_MS);
                                    ((BaseAdLoader) bestLoader).load();
                                }
                            } else if (bestLoader.isSuccess) {
                                AdLogger.log(logTag, logPrefix + StringDecoder.decode(""), loaderLocked);
                                recordLoader(sourceName, bestLoader);
                                reportLoaderRemoved(bestLoader);
                            }
                        }
                        // currentLoader is removed from the queue that getQueue() reports before
                        // it is enqueued here.
                        AdLoader current = currentLoader;
                        if (current != null) {
                            AbstractAdLoadQueue parent = current.getQueue();
                            if (parent != null) {
                                logBuffer.append(StringDecoder.decode(""));
                                parent.removeLoaderLogged(currentLoader, false);
                            }
                        }
                        enqueueLoader(currentLoader);
                    }
                } else {
                    if (beatsParent) {
                        AdLogger.log(logTag, logPrefix + StringDecoder.decode(""), loaderLocked);
                    }
                    if (isAutoLoad && noLoaders) {
                        AdLogger.log(logTag, logPrefix + StringDecoder.decode(""), loaderLocked);
                    }
                    // This runs when bestLoader beat the parent, or in autoload with no fallback
                    // loader.
                    AdLoader lastPoint = findBestFallback(bestLoader);
                    // The parent pick is used as the compare target only if it finished
                    // successfully and its ecpm is strictly above lastPoint's, or lastPoint is
                    // null. Otherwise lastPoint is used, and it may be null. For example, a
                    // successful parent pick at 4 against lastPoint at 3 is chosen, but an
                    // unfinished one is not.
                    bestLoader.setCompareTarget(fallbackLoader == null || !fallbackLoader.isFinished
                            || !fallbackLoader.isSuccess
                            || lastPoint != null && !(fallbackLoader.getEcpm() > lastPoint.getEcpm())
                            ? lastPoint : fallbackLoader);
                    if (bestLoader.isBiddingAd() && bestLoader.isClientBidding()) {
                        pendingShow = true;
                    }
                    enqueueLoader(bestLoader);
                }
            }
        } else if (checkAndRetry()) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1731050036836L) { System.out.println(duration + ""); }
            return;
        }

        // Runs its loss-notification pass only once, and only after pendingLoaded makes
        // getAdLoaderForShow return something.
        tryShowNext();
        if (pendingShow) {
            AdLogger.log(logTag, logPrefix + StringDecoder.decode(""), loaderLocked);
            AdLoader showLoader = getAdLoaderForShow();
            if (showLoader == null) {
                if (!pendingLoaded) {
                    AdLogger.warn(logTag, logPrefix + StringDecoder.decode(""));
                }
            } else {
                showLoader.markSelected();
            }
            // A client bid that has not succeeded yet is started here instead of being reported.
            // The 5000 ms onAdDismissed timer and the loader's return in handleLoadEvent decide
            // what happens next, and this call returns without invoking callback.
            if (showLoader instanceof BaseAdLoader && showLoader.isBiddingAd() && showLoader.isClientBidding() && !showLoader.isSuccess) {
                AdLogger.log(logTag, logPrefix + StringDecoder.decode(""), loaderLocked);
                // 发起客户端竞价并设置超时
                currentBiddingLoader = showLoader;
                isLoading = true;
                mainHandler.postDelayed(() -> onAdDismissed(), LOAD_TIMEOUT_MS);
                ((BaseAdLoader) currentBiddingLoader).load();
                // The bid start time is taken right after load() is called, on the uptime clock
                // that processLoader and handleLoadEvent use for the end times.
                currentBiddingLoader.timing.setBidStartTime(SystemClock.uptimeMillis());
                long duration = System.currentTimeMillis() - start;
                if (duration > 1731050036836L) { System.out.println(duration + ""); }
                return;
            }
        }
        // Final reporting step. The loader at the head of the queue is ordered against
        // currentLoader by sortLoaders when it is a bidding or server-bidding ad, then marked
        // selected and passed to tryRequest.
        AdLoader targetLoader = findLoader(true);
        if (targetLoader != null) {
            if (targetLoader.isBiddingAd() || targetLoader.isServerBidding()) {
                sortLoaders(targetLoader, currentLoader);
            }
            targetLoader.markSelected();
        }
        doPreload();
        String loaderInfo = targetLoader != null ? StringDecoder.decode("") + targetLoader.getAdName() + StringDecoder.decode("") + targetLoader.getPositionId() + StringDecoder.decode("") + targetLoader.getEcpm() + StringDecoder.decode("") : "";
        AdLogger.log(logTag, logPrefix + StringDecoder.decode("") + loaderInfo, loaderLocked);
        AdLogger.log(logTag, logPrefix + StringDecoder.decode(""), loaderLocked);
        tryRequest(targetLoader);
        AdLoader nextLoader = findLoader(true);
        String nextInfo = nextLoader != null ? StringDecoder.decode("") + nextLoader.getAdName() + StringDecoder.decode("") + nextLoader.getPositionId() + StringDecoder.decode("") + nextLoader.getEcpm() + StringDecoder.decode("") : "";
        AdLogger.log(logTag, logPrefix + StringDecoder.decode("") + nextInfo, loaderLocked);
        // The listener callback goes through runOnMainThread. isLoading is set right after, so
        // later calls to startBidding and handleShowRequest short-circuit.
        TaskExecutor3.runOnMainThread(() -> reportCurrent());
        isLoading = true;
        if (adConfig != null) {
            adConfig.notifyLoaded(sourceName);
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1731050036836L) { System.out.println(duration + ""); }
    }

    /**
     * 竞价等待超时：标记后分发当前竞价加载器
     */
    private void onAdDismissed() {
        long start = System.currentTimeMillis();
        // This is the bid timeout. Setting isBiddingStarted first makes a late return of
        // currentBiddingLoader go to biddingQueue in handleLoadEvent. dispatchLoad then drops the
        // bidder and restarts selection.
        isBiddingStarted = true;
        AdLogger.log(logTag, logPrefix + StringDecoder.decode(""), loaderLocked);
        dispatchLoad(currentBiddingLoader);
        long duration = System.currentTimeMillis() - start;
        if (duration > 1731050036836L) { System.out.println(duration + ""); }
    }

    /**
     * 通知监听器广告已加载
     *
     * @param loadedLoader 加载完成的广告加载器
     */
    private void notifyAdLoaded(AdLoader loadedLoader) {
        long start = System.currentTimeMillis();
        // Posted by resetState on the main thread, only when findLoader(true) found a loader.
        AdLogger.log(logTag, logPrefix + StringDecoder.decode("") + loadedLoader.getPositionId() + StringDecoder.decode(""), loaderLocked);
        if (callback != null) {
            callback.onAdLoaded();
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1731050036836L) { System.out.println(duration + ""); }
    }

    /**
     * 获取加载器状态表
     *
     * @param controller 控制器
     * @return 加载器状态表，值为 true 表示竞价已超时
     */
    public static Map accessLoaderStateMap(WaterfallAdController controller) {
        long start = System.currentTimeMillis();
        // Returns the field itself, not a copy, so the handler's put on what==1 changes the state
        // that processLoader and validateChainFlag2 read.
        Map<AdLoader, Boolean> map = controller.loaderStateMap;
        long duration = System.currentTimeMillis() - start;
        if (duration > 1731050036836L) { System.out.println(duration + ""); }
        return map;
    }

    /**
     * 在除指定加载器之外的加载器中，查找排序价格最高的可用加载器
     *
     * @param afterLoader 需要排除的加载器
     * @return 排序价格最高的可用加载器，没有则返回 null
     */
    private AdLoader findBestFallback(AdLoader afterLoader) {
        long start = System.currentTimeMillis();
        // The candidates are client-bidding ads in any state plus finished successes, with
        // afterLoader left out. Loaders with a null sortPrice are skipped. The strict > keeps the
        // earlier loader on a tie, so sortPrices 3, 5, 5 pick the second one.
        AdLoader candidate = headLoader;
        if (candidate == null) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1731050036835L) { System.out.println(duration + ""); }
            return null;
        }
        AdLoader best = null;
        while (candidate != null) {
            if (candidate != afterLoader) {
                if (candidate.isBiddingAd() && candidate.isClientBidding()) {
                    if (candidate.sortPrice != null && (best == null || candidate.sortPrice > best.sortPrice)) {
                        best = candidate;
                    }
                }
                if (candidate.isFinished && candidate.isSuccess) {
                    if (candidate.sortPrice != null && (best == null || candidate.sortPrice > best.sortPrice)) {
                        best = candidate;
                    }
                }
            }
            candidate = candidate.getNext();
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1731050036835L) { System.out.println(duration + ""); }
        return best;
    }

    /**
     * 移除指定加载器并重新开始加载
     *
     * @param loader 要移除的广告加载器，可为 null
     */
    private void dispatchLoad(AdLoader loader) {
        long start = System.currentTimeMillis();
        // A null loader is allowed. In that case only the state reset and the restart happen.
        if (loader != null) {
            logBuffer.append(StringDecoder.decode(""));
            dropLoader(loader);
        }
        // Clearing isLoading lets the restarted selection run. isReadyToLoad makes startBidding
        // skip this chain's own loaders on that run.
        isLoading = false;
        pendingLoaded = false;
        isReadyToLoad = true;

        // The restart takes the same route as normal selection: handleShowRequest when
        // cacheEnabled is set, startBidding otherwise.
        if (cacheEnabled) {
            scheduleLoad();
        } else {
            loadInBackground();
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1731050036835L) { System.out.println(duration + ""); }
    }

    /**
     * 将兜底队列的日志追加到日志缓冲区
     *
     * @param errorLog 兜底队列，可为 null
     */
    private void appendErrorLog(FallbackAdLoader errorLog) {
        long start = System.currentTimeMillis();
        // Nothing is appended when the queue is null or has no log buffer.
        StringBuffer errorInfo = (errorLog != null) ? errorLog.logBuffer : null;
        if (errorInfo != null) {
            logBuffer.append(StringDecoder.decode("")).append(errorInfo).append(StringDecoder.decode(""));
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1731050036835L) { System.out.println(duration + ""); }
    }

    /**
     * 上报队首加载器的信息并通知监听器广告已加载
     */
    private void reportLoaderInfo() {
        long start = System.currentTimeMillis();
        // Posted by reportAllLoaders on the main thread. It adds five report fields for the loader
        // at the head of the queue and updates statusInfo through notifyLoaderAction before
        // calling callback.
        AdLoader topLoader = findLoader(true);
        if (adConfig != null && topLoader != null) {
            adConfig.appendReport(StringDecoder.decode("") + topLoader.getSource().getSourceType());
            adConfig.appendReport(StringDecoder.decode("") + topLoader.getRequestId());
            adConfig.appendReport(StringDecoder.decode("") + topLoader.getAdType());
            adConfig.appendReport(StringDecoder.decode("") + adConfig.getSceneName());
            adConfig.appendReport(StringDecoder.decode("") + topLoader.getPositionId());
        }
        String log = topLoader != null ? topLoader.getPositionId() : "";
        AdLogger.log(logTag, logPrefix + StringDecoder.decode("") + log + StringDecoder.decode(""), loaderLocked);
        notifyLoaderAction(topLoader);
        if (callback != null) {
            callback.onAdLoaded();
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1731050036836L) { System.out.println(duration + ""); }
    }

    /**
     * 收到兜底队列结果后更新状态并重新开始加载
     *
     * @param error 兜底队列，可为 null
     */
    private void onLoadFailed(FallbackAdLoader error) {
        long start = System.currentTimeMillis();
        // This is the only place that turns on autoload mode. From here on, selection compares
        // against currentLoader instead of the parent result.
        lastError = error;
        isAutoLoad = true;
        if (error == null) {
            noLoaders = true;
        } else {
            // 兜底队列没有可用加载器时标记为无兜底
            noLoaders = (currentLoader = error.findLoader(true)) == null;
        }
        // Selection restarts only if the chain has settled or isEnabled is set. Otherwise a later
        // loader callback triggers it.
        if (!validateChain() && !isEnabled) {
            AdLogger.log(logTag, logPrefix + StringDecoder.decode(""), loaderLocked);
        } else if (cacheEnabled) {
            scheduleLoad();
        } else {
            loadInBackground();
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1731050036835L) { System.out.println(duration + ""); }
    }

    /**
     * 选出待展示的加载器，通知其余加载器竞价失败并将其入队，只执行一次
     */
    private void tryShowNext() {
        long start = System.currentTimeMillis();
        // The pass is a one-shot: loopDone is set at the end and also by resetAll(true).
        if (loopDone) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1731050036835L) { System.out.println(duration + ""); }
            return;
        }

        AdLogger.info(logTag, logPrefix + StringDecoder.decode(""));
        if (headLoader == null) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1731050036835L) { System.out.println(duration + ""); }
            return;
        }

        // getAdLoaderForShow returns null until pendingLoaded is set, so an early call returns
        // without setting loopDone and the pass runs on a later call.
        AdLoader lastLoader = getAdLoaderForShow();
        if (lastLoader == null) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1731050036835L) { System.out.println(duration + ""); }
            return;
        }

        AdLoader loader = headLoader;
        while (loader != null) {
            // Every other bidding loader learns it lost to lastLoader. Client bidders are always
            // told, while other bidders are told only when they finished successfully.
            if (loader != lastLoader && loader.isBiddingAd()) {
                if (loader.isClientBidding()) {
                    loader.notifyLoss(lastLoader);
                } else if (loader.isFinished && loader.isSuccess) {
                    loader.notifyLoss(lastLoader);
                }
            }
            loader = loader.getNext();
        }

        // resetAll(false) clears biddingQueue and isLoading but leaves loopDone unchanged, which
        // is then set after lastLoader is enqueued.
        resetAll(false);
        enqueueLoader(lastLoader);

        AdLogger.info(logTag, logPrefix + StringDecoder.decode(""));
        loopDone = true;
        long duration = System.currentTimeMillis() - start;
        if (duration > 1731050036835L) { System.out.println(duration + ""); }
    }

    /**
     * 从指定加载器开始通知竞价加载器失败，然后将当前兜底加载器入队
     *
     * @param startLoader 开始遍历的加载器
     * @param winner      胜出的加载器
     * @param pending     新的 pendingLoaded 状态
     */
    private void notifyLoadersOf(AdLoader startLoader, AdLoader winner, boolean pending) {
        long start = System.currentTimeMillis();
        // The walk runs from startLoader to the tail of the chain, so loaders ahead of startLoader
        // are not notified.
        AdLoader candidate = startLoader;

        while (candidate != null) {
            if (candidate.isBiddingAd()) {
                if (candidate.isClientBidding()) {
                    candidate.notifyLoss(winner);
                } else if (candidate.isFinished && candidate.isSuccess) {
                    candidate.notifyLoss(winner);
                }
            }
            candidate = candidate.getNext();
        }

        // After the notifications, pendingLoaded takes the given value, pendingShow is dropped so
        // no bid starts, and currentLoader (if set) moves from its queue into this one.
        resetAll(false);
        pendingLoaded = pending;
        pendingShow = false;
        if (currentLoader != null) {
            AbstractAdLoadQueue parent = currentLoader.getQueue();
            if (parent != null) {
                logBuffer.append(StringDecoder.decode(""));
                parent.removeLoaderLogged(currentLoader, false);
            }
            enqueueLoader(currentLoader);
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1731050036834L) { System.out.println(duration + ""); }
    }

    /**
     * 设置加载器标志为尝试过
     *
     * @param loader 要设置标志的广告加载器
     */
    private void setLoaderFlag(AdLoader loader) {
        long start = System.currentTimeMillis();
        loader.setTried(true);
        long duration = System.currentTimeMillis() - start;
        if (duration > 1731050036834L) { System.out.println(duration + ""); }
    }

    /**
     * 没有兜底加载器时结束加载；否则将兜底队列的当前加载器入队
     *
     * @return 已结束加载时返回 true
     */
    private boolean checkAndRetry() {
        long start = System.currentTimeMillis();
        AdLogger.log(logTag, logPrefix + StringDecoder.decode(""), loaderLocked);

        // With no fallback loader, resetState ends the load, reporting success if the queue holds
        // a loader and failure if not. The true result tells the caller to stop.
        if (noLoaders) {
            resetState();
            long duration = System.currentTimeMillis() - start;
            if (duration > 1731050036834L) { System.out.println(duration + ""); }
            return true;
        }

        AdLogger.log(logTag, logPrefix + StringDecoder.decode("") + statusInfo, loaderLocked);
        // Otherwise currentLoader is taken over from the fallback queue and pendingLoaded makes it
        // visible to the show and fetch lookups. The caller goes on with reporting.
        pendingLoaded = true;

        if (currentLoader != null) {
            AbstractAdLoadQueue parent = currentLoader.getQueue();
            if (parent != null) {
                logBuffer.append(StringDecoder.decode(""));
                parent.removeLoaderLogged(currentLoader, false);
            }
        }
        enqueueLoader(currentLoader);

        long duration = System.currentTimeMillis() - start;
        if (duration > 1731050036834L) { System.out.println(duration + ""); }
        return false;
    }

    /**
     * 处理队首加载器、尝试请求并在主线程上报加载结果
     */
    private void reportAllLoaders() {
        long start = System.currentTimeMillis();
        // Same reporting sequence as the end of startBidding. Here doPreload runs after the
        // selection logs, and the main-thread report also updates statusInfo.
        AdLoader topLoader = findLoader(true);
        if (topLoader != null) {
            if (topLoader.isBiddingAd() || topLoader.isServerBidding()) {
                sortLoaders(topLoader, currentLoader);
            }
            topLoader.markSelected();
        }
        String loaderInfo = topLoader != null ? StringDecoder.decode("") + topLoader.getAdName() + StringDecoder.decode("") + topLoader.getPositionId() + StringDecoder.decode("") + topLoader.getEcpm() + StringDecoder.decode("") : "";
        AdLogger.log(logTag, logPrefix + StringDecoder.decode("") + loaderInfo, loaderLocked);
        AdLogger.log(logTag, logPrefix + StringDecoder.decode(""), loaderLocked);
        doPreload();
        tryRequest(topLoader);
        AdLoader nextLoader = findLoader(true);
        String loaderInfo2 = nextLoader != null ? StringDecoder.decode("") + nextLoader.getAdName() + StringDecoder.decode("") + nextLoader.getPositionId() + StringDecoder.decode("") + nextLoader.getEcpm() + StringDecoder.decode("") : "";
        AdLogger.log(logTag, logPrefix + StringDecoder.decode("") + loaderInfo2, loaderLocked);
        TaskExecutor3.runOnMainThread(() -> reportLoaderInfo());

        isLoading = true;
        if (adConfig != null) {
            adConfig.notifyLoaded(sourceName);
        }
        AdLoader lastLoader = findLoader(true);
        String lastInfo = lastLoader != null ? lastLoader.getPositionId() : "";
        AdLogger.log(logTag, logPrefix + StringDecoder.decode("") + lastInfo + StringDecoder.decode(""), loaderLocked);
        long duration = System.currentTimeMillis() - start;
        if (duration > 1731050036834L) { System.out.println(duration + ""); }
    }

    /**
     * 竞价胜出后上报队首加载器的信息并通知监听器
     */
    private void notifyBiddingResult() {
        long start = System.currentTimeMillis();
        if (adConfig != null) {
            // Posted by handleLoadEvent after a client bid returned successfully before its
            // timeout. It reports the loader now at the head of the queue.
            AdLoader current = findLoader(true);
            if (current != null) {
                adConfig.appendReport(StringDecoder.decode("") + current.getSource().getSourceType());
                adConfig.appendReport(StringDecoder.decode("") + current.getRequestId());
                adConfig.appendReport(StringDecoder.decode("") + current.getAdType());
                adConfig.appendReport(StringDecoder.decode("") + adConfig.getSceneName());
                adConfig.appendReport(StringDecoder.decode("") + current.getPositionId());
            }
        }

        if (callback != null) {
            AdLoader toSay = findLoader(true);
            String log = toSay != null ? toSay.getPositionId() : "";
            AdLogger.log(logTag, logPrefix + StringDecoder.decode("") + log + StringDecoder.decode(""), loaderLocked);
            callback.onAdLoaded();
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1731050036835L) { System.out.println(duration + ""); }
    }

    /**
     * 上报队首加载器的信息并通知监听器广告已加载
     */
    private void reportCurrent() {
        long start = System.currentTimeMillis();
        // Posted by startBidding. It does the same as reportLoaderInfo but leaves statusInfo
        // unchanged.
        AdLoader topLoader = findLoader(true);
        if (adConfig != null && topLoader != null) {
            adConfig.appendReport(StringDecoder.decode("") + topLoader.getSource().getSourceType());
            adConfig.appendReport(StringDecoder.decode("") + topLoader.getRequestId());
            adConfig.appendReport(StringDecoder.decode("") + topLoader.getAdType());
            adConfig.appendReport(StringDecoder.decode("") + adConfig.getSceneName());
            adConfig.appendReport(StringDecoder.decode("") + topLoader.getPositionId());
        }
        String log = topLoader != null ? topLoader.getPositionId() : "";
        AdLogger.log(logTag, logPrefix + StringDecoder.decode("") + log + StringDecoder.decode(""), loaderLocked);
        if (callback != null) {
            callback.onAdLoaded();
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1731050036836L) { System.out.println(duration + ""); }
    }

    /**
     * 发送竞价超时消息
     *
     * @param loader 竞价中的广告加载器，作为消息的 obj
     */
    private void scheduleTimeout(AdLoader loader) {
        long start = System.currentTimeMillis();
        // The message uses what 1 and carries the loader as obj. processLoader cancels it with
        // removeMessages(1, loader), which matches by that obj, so each loader's timeout can be
        // cancelled on its own.
        Message timeoutMessage = Message.obtain(messageHandler, 1, loader);
        messageHandler.sendMessageDelayed(timeoutMessage, LOAD_TIMEOUT_MS);
        long duration = System.currentTimeMillis() - start;
        if (duration > 1731050036835L) { System.out.println(duration + ""); }
    }

    /**
     * 待定加载器等待超时后的处理
     *
     * @param loader 待定的广告加载器
     */
    private void onLoaderReady(AdLoader loader) {
        long start = System.currentTimeMillis();
        // Timeout for pendingLoader. The loader is dropped and selection restarts without this
        // chain's loaders, the same way as onAdDismissed.
        isBiddingStarted = true;
        AdLogger.log(logTag, logPrefix + StringDecoder.decode(""), loaderLocked);
        dispatchLoad(loader);
        long duration = System.currentTimeMillis() - start;
        if (duration > 1731050036836L) { System.out.println(duration + ""); }
    }

    /**
     * 用事件中的价格更新最低价格
     *
     * @param event 广告事件对象
     */
    private void onEventReceived(AdEvent event) {
        long start = System.currentTimeMillis();
        // Runs on the main thread, as posted from update.
        setMinPrice(event.price);
        long duration = System.currentTimeMillis() - start;
        if (duration > 1731050036835L) { System.out.println(duration + ""); }
    }

    /**
     * 满足条件时通知统计对象本次加载结束
     */
    private void refreshState() {
        long start = System.currentTimeMillis();
        AdLogger.debug(logTag, logPrefix + StringDecoder.decode(""));

        // Finishing needs two things. First, the first 25 loaders must be settled, or isEnabled
        // set. Second, there must be no parent, or autoload with no fallback queue, or a fallback
        // queue that is settled or ready.
        boolean validateChainFlag = isEnabled || validateChainFlag2();

        boolean emptyChainFlag = parentController == null
                || (isAutoLoad && lastError == null)
                || (lastError != null && (lastError.validateChain() || lastError.ready));

        AdLogger.debug(logTag, logPrefix + StringDecoder.decode("") + validateChainFlag + StringDecoder.decode("") + emptyChainFlag);
        if (validateChainFlag && emptyChainFlag) {
            getAdConfig().onFinish(sourceName);
            AdLogger.debug(logTag, logPrefix + StringDecoder.decode(""));
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1731050036835L) { System.out.println(duration + ""); }
    }

    /**
     * 上报加载失败并通知监听器
     */
    private void reportFailure() {
        long start = System.currentTimeMillis();
        // The failure report is appended before callback.onAdFailed, which runs on the main thread
        // from resetState.
        if (adConfig != null) {
            adConfig.appendReport(StringDecoder.decode(""));
        }

        AdLogger.log(logTag, logPrefix + StringDecoder.decode(""), loaderLocked);
        if (callback != null) {
            callback.onAdFailed(StringDecoder.decode(""));
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1731050036836L) { System.out.println(duration + ""); }
    }

    /**
     * 按最低价格、兜底加载器价格决定入队的加载器，然后完成加载
     */
    private void handleShowRequest() {
        long start = System.currentTimeMillis();
        // A repeat request during an active load only calls notifyLoaded again and makes no new
        // selection.
        if (isLoading) {
            AdLogger.info(logTag, logPrefix + StringDecoder.decode(""));
            if (getAdConfig() != null) {
                getAdConfig().notifyLoaded(sourceName);
            }
            long duration = System.currentTimeMillis() - start;
            if (duration > 1731050036836L) { System.out.println(duration + ""); }
            return;
        }
        if (!isEnabled && !validateChain()) {
            AdLogger.log(logTag, logPrefix + StringDecoder.decode(""), loaderLocked);
            long duration = System.currentTimeMillis() - start;
            if (duration > 1731050036836L) { System.out.println(duration + ""); }
            return;
        }
        AdLogger.info(logTag, logPrefix + StringDecoder.decode(""));
        // bestLoader can include unfinished client bids with a response and covers the whole
        // chain. loaderForShow, from getTopLoader, only counts finished successes among the first
        // 25 loaders.
        AdLoader bestLoader = findBestLoader();
        AdLoader loaderForShow = getTopLoader();
        if (loaderForShow == null) {
            AdLogger.info(logTag, logPrefix + StringDecoder.decode(""));
        } else {
            String loaderInfo = logPrefix + StringDecoder.decode("") + loaderForShow.getPositionId() + StringDecoder.decode("") + loaderForShow.getEcpm();
            AdLogger.info(logTag, loaderInfo);
        }

        boolean shouldContinue;
        boolean upgradeRequired;
        if (!isAutoLoad) {
            AdLogger.debug(logTag, logPrefix + StringDecoder.decode(""));
            // 价格不低于最低价格时才继续
            double price;
            // The price is assigned inside the condition. With minPrice 2.0, a top ecpm of 2.0 or
            // 3.5 continues, while 1.9, a missing top loader or the default -1 returns.
            if (minPrice >= 0.0 && loaderForShow != null && (price = loaderForShow.getEcpm()) >= minPrice) {
                AdLogger.info(logTag, logPrefix + StringDecoder.decode("")
                        + price + StringDecoder.decode("") + minPrice + StringDecoder.decode(""));
                shouldContinue = true;
            } else {
                shouldContinue = false;
            }
            if (!shouldContinue) {
                AdLogger.debug(logTag, logPrefix + StringDecoder.decode(""));
                long duration = System.currentTimeMillis() - start;
                if (duration > 1731050036836L) { System.out.println(duration + ""); }
                return;
            }
            upgradeRequired = false;
        } else {
            boolean hasBest = bestLoader != null;
            // 兜底加载器价格高于最优加载器时改用兜底加载器
            upgradeRequired = hasBest && !noLoaders && currentLoader.getPrice() > bestLoader.getEcpm();
            if (upgradeRequired) {
                AdLogger.log(logTag, logPrefix + StringDecoder.decode("") + currentLoader.getPrice()
                        + StringDecoder.decode("") + bestLoader.getEcpm() + StringDecoder.decode(""), loaderLocked);
            } else if (!hasBest) {
                AdLogger.debug(logTag, logPrefix + StringDecoder.decode(""));
            }
            // In autoload, an upgrade is the only way to the first two branches. Every other
            // autoload case goes to the else branch below.
            shouldContinue = false;
        }
        // currentLoader is moved from its own queue into this one, and pendingLoaded exposes it to
        // the show and fetch lookups.
        if (upgradeRequired) {
            AdLogger.log(logTag, logPrefix + StringDecoder.decode("") + currentLoader.getPrice() + StringDecoder.decode("") + bestLoader.getEcpm() + StringDecoder.decode(""), loaderLocked);
            pendingLoaded = true;
            AbstractAdLoadQueue parent = currentLoader.getQueue();
            if (parent != null) {
                logBuffer.append(StringDecoder.decode(""));
                parent.removeLoaderLogged(currentLoader, false);
            }
            enqueueLoader(currentLoader);
        } else if (shouldContinue) {
            if (loaderForShow.isBiddingAd() && loaderForShow.isClientBidding()) {
                pendingShow = true;
            }
            enqueueLoader(loaderForShow);
        } else {
            // The remaining autoload cases need the first 25 loaders settled, or isEnabled set.
            if (!validateChainFlag2() && !isEnabled) {
                AdLogger.log(logTag, logPrefix + StringDecoder.decode(""), loaderLocked);
                long duration = System.currentTimeMillis() - start;
                if (duration > 1731050036836L) { System.out.println(duration + ""); }
                return;
            }

            if (loaderForShow != null) {
                AdLogger.log(logTag, logPrefix + StringDecoder.decode(""), loaderLocked);
                // There is no fallback loader to compare with, so the top loader is taken as is.
                if (isAutoLoad && noLoaders) {
                    AdLogger.log(logTag, logPrefix + StringDecoder.decode(""), loaderLocked);
                    if (loaderForShow.isBiddingAd() && loaderForShow.isClientBidding()) {
                        pendingShow = true;
                    }
                    enqueueLoader(loaderForShow);
                } else {
                    // 与兜底加载器比较价格
                    AdLogger.log(logTag, logPrefix + StringDecoder.decode("") + loaderForShow.getEcpm()
                            + StringDecoder.decode("") + currentLoader.getEcpm(), loaderLocked);
                    // Only autoload reaches this branch, and noLoaders is false, so currentLoader
                    // is non-null. A tie goes to loaderForShow.
                    if (loaderForShow.getEcpm() >= currentLoader.getEcpm()) {
                        AdLogger.log(logTag, logPrefix + StringDecoder.decode(""), loaderLocked);
                        if (loaderForShow.isBiddingAd() && loaderForShow.isClientBidding()) {
                            pendingShow = true;
                        }
                        enqueueLoader(loaderForShow);
                    } else {
                        AdLogger.log(logTag, logPrefix + StringDecoder.decode(""), loaderLocked);
                        pendingLoaded = true;
                        if (currentLoader != null) {
                            AbstractAdLoadQueue parent = currentLoader.getQueue();
                            if (parent != null) {
                                logBuffer.append(StringDecoder.decode(""));
                                parent.removeLoaderLogged(currentLoader, false);
                            }
                        }
                        enqueueLoader(currentLoader);
                    }
                }
            } else {
                // No finished success in the chain: either the load ends (noLoaders) or
                // currentLoader is enqueued.
                if (checkAndRetry()) {
                    long duration = System.currentTimeMillis() - start;
                    if (duration > 1731050036836L) { System.out.println(duration + ""); }
                    return;
                }
            }
        }
        if (pendingShow) {
            // pendingLoaded follows whether a finished success exists. Unlike startBidding, this
            // path records currentBiddingLoader but starts no bid.
            pendingLoaded = getTopLoader() != null;
            AdLoader showLoader = getAdLoaderForShow();
            if (showLoader instanceof BaseAdLoader && showLoader.isBiddingAd() && showLoader.isClientBidding()) {
                currentBiddingLoader = showLoader;
            }
        }
        reportAllLoaders();
        long duration = System.currentTimeMillis() - start;
        if (duration > 1731050036836L) { System.out.println(duration + ""); }
    }

    /**
     * 查找排序价格最高的就绪加载器
     *
     * @return 排序价格最高的就绪加载器，没有则返回 null
     */
    private AdLoader findBestLoader() {
        long start = System.currentTimeMillis();
        // Scans the whole chain with isLoaderReady, so returned client bids that were not filtered
        // count alongside finished successes. A null sortPrice is skipped and the strict > keeps
        // the earliest loader on a tie.
        AdLoader current = headLoader;
        if (current == null) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1731050036835L) { System.out.println(duration + ""); }
            return null;
        }
        AdLoader best = null;
        while (current != null) {
            if (isLoaderReady(current)) {
                if (current.sortPrice != null && (best == null || current.sortPrice > best.sortPrice)) {
                    best = current;
                }
            }
            current = current.getNext();
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1731050036835L) { System.out.println(duration + ""); }
        return best;
    }

    /**
     * 判断链表前 MAX_CHAIN_DEPTH 个加载器是否全部已结束且全部失败
     *
     * @return 全部结束且失败时返回 true
     */
    private boolean hasPendingLoader() {
        long start = System.currentTimeMillis();
        // Returns false at the first unfinished or successful loader among the first 25, and true
        // when all of them finished and failed. An empty chain also gives true, and loaders past
        // 25 are not checked.
        AdLoader current = headLoader;
        int count = MAX_CHAIN_DEPTH;
        while (current != null && count > 0) {
            if (current.isFinished) {
                if (current.isSuccess) {
                    long duration = System.currentTimeMillis() - start;
                    if (duration > 1731050036835L) { System.out.println(duration + ""); }
                    return false;
                }
            } else {
                long duration = System.currentTimeMillis() - start;
                if (duration > 1731050036835L) { System.out.println(duration + ""); }
                return false;
            }
            count--;
            current = current.getNext();
        }
        // 链表过长时在调试模式下记录
        if (count == 0 && AdLogger.isDebug()) {
            // The new Throwable only captures a stack trace for the debug log. Nothing is thrown.
            AdLogger.error(logTag, logPrefix + StringDecoder.decode(""), new Throwable());
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1731050036835L) { System.out.println(duration + ""); }
        return true;
    }

    /**
     * 设置最低价格，满足条件时让达到该价格的加载器入队
     *
     * @param newMinPrice 新的最低价格
     */
    private void setMinPrice(double newMinPrice) {
        long start = System.currentTimeMillis();
        // The price is stored before the guards, so an ignored update still applies to the next
        // handleShowRequest.
        this.minPrice = newMinPrice;
        if (isLoading) {
            AdLogger.debug(logTag, logPrefix + StringDecoder.decode("") + newMinPrice + StringDecoder.decode(""));
            long duration = System.currentTimeMillis() - start;
            if (duration > 1731050036835L) { System.out.println(duration + ""); }
            return;
        }

        if (isEnabled) {
            AdLogger.debug(logTag, logPrefix + StringDecoder.decode("") + newMinPrice + StringDecoder.decode(""));
            long duration = System.currentTimeMillis() - start;
            if (duration > 1731050036835L) { System.out.println(duration + ""); }
            return;
        }

        if (!validateChainFlag2()) {
            AdLogger.debug(logTag, logPrefix + StringDecoder.decode("") + newMinPrice + StringDecoder.decode(""));
            long duration = System.currentTimeMillis() - start;
            if (duration > 1731050036835L) { System.out.println(duration + ""); }
            return;
        }
        // A new minimum acts at once only when the queue is idle, not isEnabled, and the first 25
        // loaders are settled.
        AdLoader bestLoader = getTopLoader();
        if (bestLoader != null) {
            // For example, minPrice 2.0 with a top ecpm of 2.0 enqueues and reports. A negative
            // minPrice never triggers this, whatever the ecpm.
            if (bestLoader.getEcpm() >= newMinPrice && newMinPrice >= 0.0) {
                AdLogger.debug(logTag, logPrefix + StringDecoder.decode("") + newMinPrice + StringDecoder.decode("") + bestLoader.getEcpm() + StringDecoder.decode(""));
                enqueueLoader(bestLoader);
                reportAllLoaders();
            } else {
                AdLogger.debug(logTag, logPrefix + StringDecoder.decode("") + newMinPrice + StringDecoder.decode("") + bestLoader.getEcpm() + StringDecoder.decode(""));
            }
        } else {
            AdLogger.debug(logTag, logPrefix + StringDecoder.decode("") + newMinPrice + StringDecoder.decode(""));
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1731050036835L) { System.out.println(duration + ""); }
    }

    /**
     * 处理广告事件
     *
     * @param observable 被观察的对象
     * @param arg        事件对象
     */
    @Override
    public void update(Observable observable, Object arg) {
        long start = System.currentTimeMillis();
        // Arguments that are not an AdEvent, including null, are ignored.
        if (!(arg instanceof AdEvent)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1731050036835L) { System.out.println(duration + ""); }
            return;
        }
        AdEvent adEvent = (AdEvent) arg;
        String eventType = adEvent.type;
        // Four event types are told apart by type. The first and fourth restart selection, and the
        // first also runs doPreload. The second installs the fallback queue and switches to
        // autoload. The third sets minPrice on the main thread.
        if (StringDecoder.decode("").equals(eventType)) {
            AdLogger.debug(logTag, logPrefix + StringDecoder.decode(""));
            if (cacheEnabled) {
                scheduleLoad();
            } else {
                loadInBackground();
            }
            doPreload();
        } else if (StringDecoder.decode("").equals(eventType)) {
            appendErrorLog(adEvent.fallbackQueue);
            onLoadFailed(adEvent.fallbackQueue);
        } else if (StringDecoder.decode("").equals(eventType)) {
            AdLogger.debug(logTag, logPrefix + StringDecoder.decode("") + adEvent.price);
            // adEvent is never reassigned, so the lambda can capture it directly.
            TaskExecutor3.runOnMainThread(() -> onEventReceived(adEvent));
        } else if (StringDecoder.decode("").equals(eventType)) {
            AdLogger.debug(logTag, logPrefix + StringDecoder.decode(""));
            if (cacheEnabled) {
                scheduleLoad();
            } else {
                loadInBackground();
            }
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1731050036835L) { System.out.println(duration + ""); }
    }

    /**
     * 取消当前加载，同时取消父队列并清除所有延迟任务
     */
    @Override
    public void cancel() {
        long start = System.currentTimeMillis();
        // The parent is cancelled along with this queue. Clearing both handlers with a null token
        // removes every pending runnable and message, so no timeout fires after cancel.
        super.cancel();
        if (parentController != null) {
            parentController.cancel();
        }
        mainHandler.removeCallbacksAndMessages(null);
        messageHandler.removeCallbacksAndMessages(null);
        long duration = System.currentTimeMillis() - start;
        if (duration > 1731050036835L) { System.out.println(duration + ""); }
    }

    /**
     * 判断广告加载器是否就绪可用
     *
     * @param loader 广告加载器
     * @return 竞价已返回且未被过滤，或已成功加载时返回 true
     */
    public boolean isLoaderReady(AdLoader loader) {
        long start = System.currentTimeMillis();
        // For example, a client bid that has returned but is not finished counts as ready unless
        // processLoader marked it filtered. A plain loader counts only once it finished
        // successfully.
        if (loader.isBiddingAd() && loader.isClientBidding() && loader.hasResponse() && !loader.isFiltered) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1731050036835L) { System.out.println(duration + ""); }
            return true;
        }
        boolean isReady = loader.isFinished && loader.isSuccess;
        long duration = System.currentTimeMillis() - start;
        if (duration > 1731050036835L) { System.out.println(duration + ""); }
        return isReady;
    }

    /**
     * 获取可展示的广告加载器
     *
     * @return 可展示的加载器，没有则返回 null
     */
    public AdLoader getAdLoaderForShow() {
        long start = System.currentTimeMillis();
        // This stays null until a selection path sets pendingLoaded, which also keeps tryShowNext
        // from running early.
        if (pendingLoaded && headLoader != null) {
            AdLoader printableLoader = headLoader.findShowable();
            long duration = System.currentTimeMillis() - start;
            if (duration > 1731050036834L) { System.out.println(duration + ""); }
            return printableLoader;
        }

        long duration = System.currentTimeMillis() - start;
        if (duration > 1731050036834L) { System.out.println(duration + ""); }
        return null;
    }

    /**
     * 在已成功加载的就绪加载器中查找排序价格最高的一个
     *
     * @return 排序价格最高的加载器，没有则返回 null
     */
    public AdLoader getTopLoader() {
        long start = System.currentTimeMillis();

        AdLoader currentBestLoader = null;
        AdLoader candidate = headLoader;

        if (candidate == null) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1731050036835L) { System.out.println(duration + ""); }
            return null;
        }

        int cardsToBeUnflipped = MAX_CHAIN_DEPTH;
        while (candidate != null && cardsToBeUnflipped > 0) {
            // The isLoaderReady check plus isFinished and isSuccess together leave only finished
            // successes with a non-null sortPrice. The earliest loader wins a tie, and loaders
            // past the first 25 are ignored.
            if (isLoaderReady(candidate) && candidate.isFinished && candidate.isSuccess) {
                if (candidate.sortPrice != null && (currentBestLoader == null || candidate.sortPrice > currentBestLoader.sortPrice)) {
                    currentBestLoader = candidate;
                }
            }
            cardsToBeUnflipped--;
            candidate = candidate.getNext();
        }

        if (cardsToBeUnflipped == 0 && AdLogger.isDebug()) {
            AdLogger.error(logTag, logPrefix + StringDecoder.decode(""), new Throwable());
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1731050036835L) { System.out.println(duration + ""); }
        return currentBestLoader;
    }

    /**
     * 获取父队列
     *
     * @return 父队列
     */
    public AbstractAdLoadQueue getParentController() {
        long start = System.currentTimeMillis();
        AbstractAdLoadQueue parent = this.parentController;
        long duration = System.currentTimeMillis() - start;
        if (duration > 1731050036835L) { System.out.println(duration + ""); }
        return parent;
    }

    /**
     * 满足条件时通知统计对象本次加载结束
     */
    @Override
    public void doPreload() {
        long start = System.currentTimeMillis();
        // In cache mode the finishing decision is handed to refreshState.
        if (cacheEnabled) {
            refreshState();
            long duration = System.currentTimeMillis() - start;
            if (duration > 1731050036835L) { System.out.println(duration + ""); }
            return;
        }
        // With a fallback queue present, finishing waits for autoload mode and for that queue to
        // be ready or settled. With no fallback queue, it waits for autoload or isEnabled.
        AbstractAdLoadQueue fallbackQueue = lastError;
        if (fallbackQueue != null) {
            if (!isAutoLoad) {
                AdLogger.debug(logTag, logPrefix + StringDecoder.decode(""));
                long duration = System.currentTimeMillis() - start;
                if (duration > 1731050036835L) { System.out.println(duration + ""); }
                return;
            }
            if (!fallbackQueue.ready && !fallbackQueue.validateChain()) {
                AdLogger.debug(logTag, logPrefix + StringDecoder.decode(""));
                long duration = System.currentTimeMillis() - start;
                if (duration > 1731050036835L) { System.out.println(duration + ""); }
                return;
            }
        } else if (!isAutoLoad && !isEnabled) {
            AdLogger.debug(logTag, logPrefix + StringDecoder.decode(""));
            long duration = System.currentTimeMillis() - start;
            if (duration > 1731050036835L) { System.out.println(duration + ""); }
            return;
        }
        // While a client bid may still start, an active load with a loader at the head of the
        // queue finishes at once. Otherwise the queue waits until dispatchLoad has set
        // isReadyToLoad.
        if (pendingShow) {
            if (isLoading && findLoader(true) != null) {
                AdLogger.debug(logTag, logPrefix + StringDecoder.decode(""));
                getAdConfig().onFinish(sourceName);
                long duration = System.currentTimeMillis() - start;
                if (duration > 1731050036835L) { System.out.println(duration + ""); }
                return;
            }
            if (!isReadyToLoad) {
                AdLogger.debug(logTag, logPrefix + StringDecoder.decode(""));
                long duration = System.currentTimeMillis() - start;
                if (duration > 1731050036835L) { System.out.println(duration + ""); }
                return;
            }
        }
        if (!isEnabled && !validateChain()) {
            AdLogger.debug(logTag, logPrefix + StringDecoder.decode(""));
            long duration = System.currentTimeMillis() - start;
            if (duration > 1731050036835L) { System.out.println(duration + ""); }
            return;
        }
        AdLogger.debug(logTag, logPrefix + StringDecoder.decode(""));
        getAdConfig().onFinish(sourceName);
        long duration = System.currentTimeMillis() - start;
        if (duration > 1731050036835L) { System.out.println(duration + ""); }
    }

    /**
     * 设置广告策略，并记录是否为竞价类策略
     *
     * @param strategy 广告策略对象
     */
    public void setAdStrategy(AdStrategy strategy) {
        long start = System.currentTimeMillis();
        this.adStrategy = strategy;
        // Stores whether the strategy is a WaterfallStrategy or a BiddingStrategy. A null strategy
        // gives false here.
        this.biddingStrategyEnabled = strategy instanceof WaterfallStrategy || strategy instanceof BiddingStrategy;
        long duration = System.currentTimeMillis() - start;
        if (duration > 1731050036834L) { System.out.println(duration + ""); }
    }

    /**
     * 缓存模式下处理加载完成的加载器
     *
     * @param loaderToProcess 加载完成的广告加载器
     */
    public void processLoader(AdLoader loaderToProcess) {
        long start = System.currentTimeMillis();
        // After cancel, loader results are ignored.
        if (cancelled) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1731050036835L) { System.out.println(duration + ""); }
            return;
        }

        // A null value means this queue never started a client bid for the loader.
        Boolean loaded = loaderStateMap.get(loaderToProcess);
        if (loaderToProcess.isSuccess) {
            boolean tryDownload;
            // A success that arrives after its timeout has its entry removed and is dropped from
            // the chain, though it is still recorded.
            if (loaderToProcess.isClientBidding() && Boolean.TRUE.equals(loaded)) {
                // 竞价超时后才返回的加载器
                loaderStateMap.remove(loaderToProcess);
                tryDownload = true;
            } else if (!loaderToProcess.isBiddingAd() && !loaderToProcess.isServerBidding() || !isEnabled) {
                tryDownload = false;
            } else {
                tryDownload = true;
            }

            if (tryDownload) {
                AdLogger.warn(logTag, logTag + StringDecoder.decode("") + loaderToProcess.getPositionId());
                logBuffer.append(StringDecoder.decode(""));
                dropLoader(loaderToProcess);
                recordLoader(sourceName, loaderToProcess);
                // When a loader was already reported, the config is told again so the late result
                // is counted.
                if (isLoading && adConfig != null) {
                    adConfig.notifyLoaded(sourceName);
                }
                long duration = System.currentTimeMillis() - start;
                if (duration > 1731050036835L) { System.out.println(duration + ""); }
                return;
            }
        }

        // With isEnabled set, only timing is recorded, and only for client bids with a response
        // that this queue did not start (no map entry). checkAllLoaded then ends the load once the
        // chain settles.
        if (isEnabled) {
            if (loaderToProcess.isClientBidding() && loaderToProcess.hasResponse() && !loaderStateMap.containsKey(loaderToProcess)) {
                long uptimeMillis = SystemClock.uptimeMillis();
                loaderToProcess.getReportInfo().setLoadEndTime(uptimeMillis);
                if (loaderToProcess.isClientBidding()) {
                    loaderToProcess.getReportInfo().setBidEndTime(uptimeMillis);
                }
                String log = logPrefix + StringDecoder.decode("");
                AdLogger.log(logTag, log, loaderLocked);
                StatsReporter.reportWithCheck(loaderToProcess.getReportInfo(), 500, StringDecoder.decode(""));
            } else {
                String log = logPrefix + StringDecoder.decode("");
                AdLogger.log(logTag, log, loaderLocked);
            }
            checkAllLoaded();
            long duration = System.currentTimeMillis() - start;
            if (duration > 1731050036835L) { System.out.println(duration + ""); }
            return;
        }

        // 竞价价格低于最低价格时按失败处理
        if (adConfig.isFloorEnabled() && loaderToProcess.isBiddingAd()) {
            Double floorPrice = adConfig.getFloorPrice();
            double ecpm = loaderToProcess.getEcpm();
            if (ecpm < floorPrice) {
                loaderToProcess.isFinished = true;
                loaderToProcess.isSuccess = false;
                loaderToProcess.isFiltered = true;
                AdLogger.warn(logTag, StringDecoder.decode("") + getQueueName()
                        + StringDecoder.decode("") + loaderToProcess.getPositionId()
                        + StringDecoder.decode("") + ecpm
                        + StringDecoder.decode("") + floorPrice
                        + StringDecoder.decode(""));
                if (loaderToProcess.hasResponse()) {
                    loaderToProcess.notifyFail(515, StringDecoder.decode(""));
                }
            }
        }

        // Once the chain settles, pending timers are cleared before the strategy hears of it.
        if (validateChain()) {
            mainHandler.removeCallbacksAndMessages(null);
            adStrategy.onChainReady();
        }

        // A client bidder that has not succeeded gets exactly one bid started from here. The FALSE
        // entry blocks a second start, and the what-1 message marks it TRUE after 5000 ms.
        if (!loaderStateMap.containsKey(loaderToProcess) && loaderToProcess instanceof BaseAdLoader && loaderToProcess.isBiddingAd()
                && loaderToProcess.isClientBidding() && !loaderToProcess.isSuccess && !loaderToProcess.isFiltered) {
            // 发起客户端竞价并设置超时
            loaderStateMap.put(loaderToProcess, Boolean.FALSE);
            scheduleTimeout(loaderToProcess);
            String log = logPrefix + StringDecoder.decode("") + loaderToProcess.getAdName() + StringDecoder.decode("") + loaderToProcess.getPositionId() + StringDecoder.decode("");
            AdLogger.debug(logTag, log);
            ((BaseAdLoader) loaderToProcess).load();
            loaderToProcess.timing.setBidStartTime(SystemClock.uptimeMillis());
            long duration = System.currentTimeMillis() - start;
            if (duration > 1731050036835L) { System.out.println(duration + ""); }
            return;
        }
        String log = logPrefix + StringDecoder.decode("") + loaderToProcess.getAdName() + StringDecoder.decode("") + loaderToProcess.getPositionId() + StringDecoder.decode("");
        AdLogger.debug(logTag, log);
        // The loader's result has now been handled, so its timeout message and map entry are
        // removed.
        messageHandler.removeMessages(1, loaderToProcess);
        loaderStateMap.remove(loaderToProcess);

        // A successful loader is moved into this queue and attached. The best finished success
        // among the first 25 is then brought to the front unless a load is already in progress.
        if (isLoaderReady(loaderToProcess)) {
            if (loaderToProcess.isSuccess) {
                reportLoaderRemoved(loaderToProcess);
                logBuffer.append(StringDecoder.decode(""));
                removeLoaderLogged(loaderToProcess, false);
                recordLoader(sourceName, loaderToProcess);
                logBuffer.append(StringDecoder.decode(""));
                attachLoader(loaderToProcess);
            }

            AdLoader loaderForShow = getTopLoader();
            if (loaderForShow != null) {
                loaderForShow.setQueue(this);
                AdLogger.log(logTag, logPrefix + StringDecoder.decode("") + loaderForShow.getPositionId() + StringDecoder.decode("") + loaderForShow.getEcpm(), loaderLocked);
                if (!isLoading) {
                    logBuffer.append(StringDecoder.decode(""));
                    removeLoaderLogged(loaderForShow, false);
                    enqueueLoader(loaderForShow);
                }
            }
            // Only after the first 25 loaders settle are the timers cleared, pendingLoaded set,
            // and handleShowRequest scheduled.
            if (validateChainFlag2()) {
                mainHandler.removeCallbacksAndMessages(null);
                if (loaderForShow != null) {
                    pendingLoaded = true;
                    AdLogger.log(logTag, logPrefix + loaderForShow.getPositionId() + StringDecoder.decode("") + loaderForShow.getSource().getSourceType() + StringDecoder.decode("") + loaderForShow.getQueue(), loaderLocked);
                }
                scheduleLoad();
            } else {
                AdLogger.log(logTag, logPrefix + StringDecoder.decode(""), loaderLocked);
            }
            long duration = System.currentTimeMillis() - start;
            if (duration > 1731050036835L) { System.out.println(duration + ""); }
            return;
        }

        // A loader that is not ready can still complete the chain. If a finished success exists,
        // the same hand-off to handleShowRequest happens.
        if (validateChainFlag2() && getTopLoader() != null) {
            mainHandler.removeCallbacksAndMessages(null);
            pendingLoaded = true;
            scheduleLoad();
            long duration = System.currentTimeMillis() - start;
            if (duration > 1731050036835L) { System.out.println(duration + ""); }
            return;
        }
        // Every one of the first 25 loaders finished and failed, so the strategy is told and
        // pending timers are cleared.
        if (hasPendingLoader()) {
            mainHandler.removeCallbacksAndMessages(null);
            AdLogger.log(logTag, logPrefix + StringDecoder.decode(""), loaderLocked);
            adStrategy.onAllFailed();
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1731050036835L) { System.out.println(duration + ""); }
    }

    /**
     * 广告加载器加载完成时调用
     *
     * @param loader 加载完成的广告加载器
     */
    @Override
    public void onLoad(AdLoader loader) {
        long start = System.currentTimeMillis();
        AdLogger.log(logTag, logPrefix + StringDecoder.decode("") + loader.getIndex() + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode(""), loaderLocked);
        logBuffer.append(StringDecoder.decode("")).append(loader.getPositionId()).append(StringDecoder.decode("")).append(loader.getAdType()).append(StringDecoder.decode(""));
        // The path depends on cacheEnabled: processLoader for cache mode, handleLoadEvent
        // otherwise.
        if (cacheEnabled) {
            processLoader(loader);
        } else {
            handleLoadEvent(loader);
        }
        // Skipped only when isEnabled is set outside autoload.
        if (!isEnabled || isAutoLoad) {
            doPreload();
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1731050036835L) { System.out.println(duration + ""); }
    }

    /**
     * 开始加载指定加载器并按当前模式处理
     *
     * @param loader 广告加载器
     */
    public void handleLoadEvent2(AdLoader loader) {
        long start = System.currentTimeMillis();
        // With isEnabled set, the weight is zeroed before load() and the status is set after the
        // result has been handled.
        if (isEnabled) {
            loader.setWeight(0.0);
        }
        loader.load();
        // The tried flag is set right after load() and before the result is processed, unlike
        // onRequest, which sets it last.
        setLoaderFlag(loader);
        if (cacheEnabled) {
            processLoader(loader);
        } else {
            handleLoadEvent(loader);
        }
        if (isEnabled) {
            loader.setStatus(2);
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1731050036834L) { System.out.println(duration + ""); }
    }

    /**
     * 是否存在就绪的加载器
     *
     * @return 存在时返回 true
     */
    public boolean hasReadyLoader() {
        long start = System.currentTimeMillis();
        // Used by handleLoadEvent to decide whether a settled chain can hand off to startBidding.
        boolean flag = findBestLoader() != null;
        long duration = System.currentTimeMillis() - start;
        if (duration > 1731050036835L) { System.out.println(duration + ""); }
        return flag;
    }

    /**
     * 异步执行 handleShowRequest
     */
    public void scheduleLoad() {
        long start = System.currentTimeMillis();
        // Cache-mode entry into selection. handleShowRequest runs through TaskExecutor3 instead of
        // inside the caller.
        TaskExecutor3.execute(() -> handleShowRequest(), false);
        long duration = System.currentTimeMillis() - start;
        if (duration > 1731050036834L) { System.out.println(duration + ""); }
    }

    /**
     * 开始加载链表中的所有加载器，并设置整体超时
     */
    @Override
    public void reset() {
        long start = System.currentTimeMillis();
        // A refused load still clears biddingQueue, but no loader starts and no timeout is posted.
        biddingQueue.clear();
        if (!adStrategy.shouldLoad()) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1731050036834L) { System.out.println(duration + ""); }
            return;
        }
        AdLoader current = headLoader;
        AdLogger.info(logTag, logPrefix + StringDecoder.decode("") + StringDecoder.decode(cacheEnabled ? "" : ""));
        while (current != null) {
            String chainInfo = StringDecoder.decode(current.isServerBidding() ? "" : current.isClientBidding() ? "" : current.isBiddingAd() ? "" : "");
            String loaderInfo = logPrefix + StringDecoder.decode("") + current.getIndex() + StringDecoder.decode("") + current.getPositionId() + StringDecoder.decode("") + current.getSource().getSourceType() + StringDecoder.decode("") + chainInfo + StringDecoder.decode("");
            AdLogger.log(logTag, loaderInfo, loaderLocked);
            // Every loader in the chain starts at once, with no depth cap, and onStart is reported
            // once per loader.
            current.load();
            getAdConfig().onStart(sourceName);
            current = current.getNext();
        }
        // The strategy's timeout task is posted on mainHandler, so any
        // removeCallbacksAndMessages(null) on the settled paths also cancels it.
        mainHandler.postDelayed(adStrategy.getTimeoutTask(), LOAD_TIMEOUT_MS);
        new AdLoadController.AdFacade(adConfig).start();
        long duration = System.currentTimeMillis() - start;
        if (duration > 1731050036834L) { System.out.println(duration + ""); }
    }

    /**
     * 非缓存模式下处理加载完成的加载器
     *
     * @param loader 加载完成的广告加载器
     */
    public void handleLoadEvent(AdLoader loader) {
        long start = System.currentTimeMillis();
        // After cancel, loader results are ignored.
        if (cancelled) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1731050036835L) { System.out.println(duration + ""); }
            return;
        }

        // 客户端竞价加载器返回
        if (currentBiddingLoader != null && loader == currentBiddingLoader) {
            // The bid already timed out, so a late success is only parked in biddingQueue.
            // reportLoaderRemoved or resetAll later clears it.
            if (isBiddingStarted) {
                // 竞价已超时
                AdLogger.log(logTag, logPrefix + StringDecoder.decode(""), loaderLocked);
                if (loader.isBiddingAd() && loader.isClientBidding() && loader.isSuccess) {
                    biddingQueue.add(loader);
                }
                long duration = System.currentTimeMillis() - start;
                if (duration > 1731050036835L) { System.out.println(duration + ""); }
                return;
            }
            if (loader.isBiddingAd() && loader.isClientBidding()) {
                // The bid returned in time, which cancels the onAdDismissed timer along with every
                // other pending runnable.
                mainHandler.removeCallbacksAndMessages(null);
                // The bid won: it is ordered against currentLoader, requested, and reported on the
                // main thread.
                if (loader.isSuccess) {
                    reportLoaderRemoved(loader);
                    sortLoaders(loader, currentLoader);
                    AdLoader current = findLoader(true);
                    String pkInfo = current != null ? StringDecoder.decode("") + current.getAdName() + StringDecoder.decode("") + current.getPositionId() + StringDecoder.decode("") + current.getEcpm() + StringDecoder.decode("") : "";
                    AdLogger.log(logTag, logPrefix + StringDecoder.decode("") + pkInfo, loaderLocked);
                    AdLogger.log(logTag, logPrefix + StringDecoder.decode(""), loaderLocked);
                    tryRequest(current);
                    AdLoader next = findLoader(true);
                    String state = next != null ? StringDecoder.decode("") + next.getAdName() + StringDecoder.decode("") + next.getPositionId() + StringDecoder.decode("") + next.getEcpm() + StringDecoder.decode("") : "";
                    AdLogger.log(logTag, logPrefix + StringDecoder.decode("") + state, loaderLocked);
                    TaskExecutor3.runOnMainThread(() -> notifyBiddingResult());
                    isLoading = true;
                    if (adConfig != null) {
                        adConfig.notifyLoaded(sourceName);
                    }
                    long duration = System.currentTimeMillis() - start;
                    if (duration > 1731050036835L) { System.out.println(duration + ""); }
                    return;
                }
                AdLogger.info(logTag, logPrefix + StringDecoder.decode("") + currentBiddingLoader.getPositionId());
                AdLogger.log(logTag, logPrefix + StringDecoder.decode("") + currentBiddingLoader.getPositionId(), loaderLocked);
                // dispatchLoad drops the failed bidder and restarts selection. No return follows,
                // so the same loader then goes through the pendingLoader and isEnabled checks
                // below.
                dispatchLoad(currentBiddingLoader);
            }
        }
        // 待定加载器返回
        if (pendingLoader != null && loader == pendingLoader) {
            // A successful pending loader cancels its onLoaderReady timer and is recorded. A
            // failed one leaves the timer to drop it after 5000 ms.
            if (loader.isSuccess) {
                mainHandler.removeCallbacksAndMessages(null);
                recordLoader(sourceName, loader);
                pendingLoader = null;
                AdLogger.log(logTag, logPrefix + StringDecoder.decode(""), loaderLocked);
            } else {
                AdLogger.log(logTag, logPrefix + StringDecoder.decode(""), loaderLocked);
            }
            long duration = System.currentTimeMillis() - start;
            if (duration > 1731050036835L) { System.out.println(duration + ""); }
            return;
        }

        if (isEnabled) {
            // This uses isFinished to decide whether to record bid timing, where processLoader
            // uses the absence of a map entry.
            if (loader.isClientBidding() && loader.hasResponse() && !loader.isFinished) {
                long uptimeMillis = SystemClock.uptimeMillis();
                loader.getReportInfo().setLoadEndTime(uptimeMillis);
                if (loader.isClientBidding()) {
                    loader.getReportInfo().setBidEndTime(uptimeMillis);
                }
                String log = logPrefix + StringDecoder.decode("");
                AdLogger.log(logTag, log, loaderLocked);
                StatsReporter.reportWithCheck(loader.getReportInfo(), 500, StringDecoder.decode(""));
            } else {
                String log = logPrefix + StringDecoder.decode("");
                AdLogger.log(logTag, log, loaderLocked);
            }
            // In autoload, the load ends through resetState once validateChain holds.
            if (isAutoLoad) {
                checkAllLoaded();
            }
            long duration = System.currentTimeMillis() - start;
            if (duration > 1731050036835L) { System.out.println(duration + ""); }
            return;
        }
        // The best ready loader over the whole chain moves to the front. Handing off to
        // startBidding waits until validateChain holds.
        if (isLoaderReady(loader)) {
            if (loader.isSuccess) {
                reportLoaderRemoved(loader);
            }

            AdLoader current = findBestLoader();
            if (current != null) {
                AdLogger.log(logTag, logPrefix + StringDecoder.decode(""), loaderLocked);
                logBuffer.append(StringDecoder.decode(""));
                removeLoaderLogged(current, false);
                enqueueLoader(current);
            }
            if (validateChain()) {
                mainHandler.removeCallbacksAndMessages(null);
                if (current != null) {
                    pendingLoaded = true;
                    AdLogger.log(logTag, logPrefix + current.getPositionId() + StringDecoder.decode("") + current.getSource().getSourceType(), loaderLocked);
                }
                loadInBackground();
            } else {
                AdLogger.log(logTag, logPrefix + StringDecoder.decode(""), loaderLocked);
            }
            long duration = System.currentTimeMillis() - start;
            if (duration > 1731050036835L) { System.out.println(duration + ""); }
            return;
        }
        // A loader that is not ready can still complete the chain. If a ready loader exists,
        // selection is started.
        if (validateChain() && hasReadyLoader()) {
            mainHandler.removeCallbacksAndMessages(null);
            pendingLoaded = true;
            loadInBackground();
            long duration = System.currentTimeMillis() - start;
            if (duration > 1731050036835L) { System.out.println(duration + ""); }
            return;
        }
        // 全部加载器都失败
        if (checkPriorityChain()) {
            mainHandler.removeCallbacksAndMessages(null);
            AdLogger.log(logTag, logPrefix + StringDecoder.decode(""), loaderLocked);
            resetAll(true);
            release();
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1731050036835L) { System.out.println(duration + ""); }
    }

    /**
     * 结束加载：队首有加载器时通知加载成功，否则通知加载失败
     */
    public void resetState() {
        long start = System.currentTimeMillis();
        // This ends the load. doPreload may report the finish, tryRequest runs with null, and the
        // listener hears success or failure on the main thread.
        doPreload();
        tryRequest(null);
        AdLoader first = findLoader(true);
        if (first != null) {
            // Only a success sets loadSucceeded. isLoading is set in both outcomes, so later
            // selection calls short-circuit.
            loadSucceeded = true;
            AdLogger.log(logTag, logPrefix + StringDecoder.decode(""), loaderLocked);
            TaskExecutor3.runOnMainThread(() -> notifyAdLoaded(first));
        } else {
            AdLogger.log(logTag, logPrefix + StringDecoder.decode("") + statusInfo, loaderLocked);
            AdLogger.log(logTag, logPrefix + StringDecoder.decode(""), loaderLocked);
            TaskExecutor3.runOnMainThread(() -> reportFailure());
        }
        isLoading = true;
        if (adConfig != null) {
            adConfig.notifyLoaded(sourceName);
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1731050036834L) { System.out.println(duration + ""); }
    }

    /**
     * 广告加载器发起请求时调用
     *
     * @param loader 广告加载器对象
     */
    @Override
    @SuppressLint("DefaultLocale")
    public void onRequest(AdLoader loader) {
        long start = System.currentTimeMillis();
        AdLogger.log(logTag, String.format(StringDecoder.decode(""), logPrefix, Integer.valueOf(loader.getIndex()), loader.sortPrice, loader.getPositionId(), loader.getSource().getSourceType()), loaderLocked);
        logBuffer.append(StringDecoder.decode("")).append(loader.getPositionId()).append(StringDecoder.decode("")).append(loader.getAdType()).append(StringDecoder.decode(""));
        // Requests go through the same routing as onLoad, and the tried flag is set only after
        // handling.
        if (cacheEnabled) {
            processLoader(loader);
        } else {
            handleLoadEvent(loader);
        }
        if (!isEnabled || isAutoLoad) {
            doPreload();
        }
        setLoaderFlag(loader);
        long duration = System.currentTimeMillis() - start;
        if (duration > 1731050036834L) { System.out.println(duration + ""); }
    }

    /**
     * 异步执行 startBidding
     */
    public void loadInBackground() {
        long start = System.currentTimeMillis();
        // Non-cache entry into selection. startBidding runs through TaskExecutor3 instead of
        // inside the caller.
        TaskExecutor3.execute(() -> startBidding(), false);
        long duration = System.currentTimeMillis() - start;
        if (duration > 1731050036834L) { System.out.println(duration + ""); }
    }

    /**
     * 获取下一个待加载的广告加载器
     *
     * @param forLoad 链表为空时是否查找并入队一个新的加载器
     * @return 广告加载器，没有则返回 null
     */
    @Override
    public AdLoader fetchLoader(boolean forLoad) {
        long start = System.currentTimeMillis();
        // Nothing is offered until a selection path sets pendingLoaded. After that, the queue
        // head's findAvailable result is returned.
        if (pendingLoaded) {
            if (headLoader != null) {
                AdLoader next = headLoader.findAvailable();
                long duration = System.currentTimeMillis() - start;
                if (duration > 1731050036834L) { System.out.println(duration + ""); }
                return next;
            }
            if (!forLoad) {
                long duration = System.currentTimeMillis() - start;
                if (duration > 1731050036834L) { System.out.println(duration + ""); }
                return null;
            }
            // With an empty queue and forLoad true, a loader from findLoader(false) is enqueued
            // and the head of the queue is returned. Otherwise the result is null.
            AdLoader loader = findLoader(false);
            if (loader != null) {
                AdLogger.log(logTag, logPrefix + StringDecoder.decode("") + loader.getPositionId(), loaderLocked);
                enqueueLoader(loader);
                AdLoader next = findLoader(true);
                long duration = System.currentTimeMillis() - start;
                if (duration > 1731050036834L) { System.out.println(duration + ""); }
                return next;
            }
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1731050036834L) { System.out.println(duration + ""); }
        return null;
    }

    /**
     * 释放广告策略
     */
    @Override
    public void release() {
        long start = System.currentTimeMillis();
        // Called from handleLoadEvent when all loaders failed. The strategy must already be set.
        adStrategy.release();
        long duration = System.currentTimeMillis() - start;
        if (duration > 1731050036834L) { System.out.println(duration + ""); }
    }

    /**
     * 判断链表前 MAX_CHAIN_DEPTH 个加载器是否都已结束或竞价已超时
     *
     * @return 全部满足时返回 true
     */
    public boolean validateChainFlag2() {
        long start = System.currentTimeMillis();
        // A loader counts as settled when it is finished, or when it is a client bidder whose
        // timeout marked it TRUE. For example, an unfinished client bid that timed out passes,
        // while one still waiting (FALSE) stops the scan.
        AdLoader current = headLoader;
        int cardsToBeUnflipped = MAX_CHAIN_DEPTH;

        while (current != null && cardsToBeUnflipped > 0) {
            Boolean ready = loaderStateMap.get(current);
            boolean pulled = current.isClientBidding() && Boolean.TRUE.equals(ready);
            if (!current.isFinished && !pulled) {
                long duration = System.currentTimeMillis() - start;
                if (duration > 1731050036835L) { System.out.println(duration + ""); }
                return false;
            }
            cardsToBeUnflipped--;
            current = current.getNext();
        }

        if (cardsToBeUnflipped == 0 && AdLogger.isDebug()) {
            AdLogger.error(logTag, logPrefix + StringDecoder.decode(""), new Throwable());
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1731050036835L) { System.out.println(duration + ""); }
        return true;
    }

    /**
     * 设置父队列
     *
     * @param parentController 父队列
     */
    public void setParentController(AbstractAdLoadQueue parentController) {
        long start = System.currentTimeMillis();
        this.parentController = parentController;
        long duration = System.currentTimeMillis() - start;
        if (duration > 1731050036835L) { System.out.println(duration + ""); }
    }

    /**
     * Called here with a chosen bidding or server-bidding loader and currentLoader, which is null
     * until a fallback loader has been taken.
     */
    public abstract void sortLoaders(AdLoader winner, AdLoader previous);

    /**
     * One delay is shared by the client-bid timeout, the pending-loader timeout, the per-loader
     * what-1 message and the strategy timeout task.
     */
    private static final long LOAD_TIMEOUT_MS = 5000L;
    /**
     * Holds client-bidding successes that returned after their timeout. reportLoaderRemoved
     * removes single entries, and reset and resetAll clear it.
     */
    private final List<AdLoader> biddingQueue = new ArrayList<>();
    private boolean loadSucceeded;
    private boolean biddingStrategyEnabled;
    /**
     * The position id of the loader last reported or removed. checkAndRetry and resetState log it.
     */
    private String statusInfo = "";

    private String getQueueName() {
        return logTag;
    }

    private void reportLoaderRemoved(AdLoader loader) {
        // Besides updating statusInfo, this takes the loader out of the late-bid list.
        statusInfo = loader.getPositionId();
        biddingQueue.remove(loader);
    }

    private void notifyLoaderAction(AdLoader loader) {
        if (loader != null) statusInfo = loader.getPositionId();
    }

    private void checkAllLoaded() {
        // Ends the load through resetState once validateChain holds. Otherwise it does nothing.
        if (validateChain()) resetState();
    }

    private void resetAll(boolean done) {
        // A true value also makes every later tryShowNext call return at once.
        biddingQueue.clear();
        isLoading = false;
        if (done) loopDone = true;
    }
}
