/*
 * Keeps a queue of ad loaders for one slot and, when the head loader cannot serve, replaces it
 * with another loader found by the inherited search methods and tries again. create seeds the
 * queue with one loader. onLoad and onRequest pass load results to dispatchAdLoad, which sets the
 * shared pendingLoaded flag and posts success or failure callbacks through TaskExecutor3. showAd
 * then requires pendingLoaded, checks the head loader, swaps in replacements, and picks the loader
 * to show through findAll or findNext depending on cacheEnabled. Before anything is shown, the
 * ECPM limit check must pass.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 广告插槽加载队列 — 兜底策略
 *
 * 当前加载器不可用时，依次切换到队列中的后续加载器。
 */
public class FallbackAdLoader extends AbstractAdLoadQueue {
    /**
     * Tag passed to every AdLogger call in this class.
     */
    private static final String TAG = StringDecoder.decode("");

    public FallbackAdLoader(ViewState2 viewState) {
        super(viewState);
        String defaultLabel = StringDecoder.decode("");
        // Read after super(viewState), so adConfig, adType and priority are the parent's fields
        // already set up by its constructor.
        String configLabel = adConfig.isEnabled()
                ? StringDecoder.decode("") : defaultLabel;
        // Built once and put in front of every log message, joining adType, the view label,
        // priority and the config label.
        logPrefix = StringDecoder.decode("") + adType
                + StringDecoder.decode("") + viewState.getLabel()
                + StringDecoder.decode("") + priority
                + StringDecoder.decode("") + configLabel
                + StringDecoder.decode("");
    }

    /**
     * 工厂方法：创建兜底加载队列并挂载初始加载器
     */
    public static FallbackAdLoader create(ViewState2 viewState, AdLoader initialLoader) {
        FallbackAdLoader loader = new FallbackAdLoader(viewState);
        // attachLoader2 is private, so this factory is the way a queue gets its first loader.
        loader.attachLoader2(initialLoader);
        return loader;
    }

    /**
     * Nothing to release in this queue.
     */
    @Override
    public void release() {
    }

    /**
     * Preloading is a no-op here.
     */
    @Override
    public void doPreload() {
    }

    @Override
    public void onLoad(AdLoader loader) {
        AdLogger.log(TAG, logPrefix + StringDecoder.decode("") + loader.getTag()
                + StringDecoder.decode("") + loader.getId() + StringDecoder.decode(""), loaderLocked);
        // Takes the same path as onRequest, but without its null check.
        dispatchAdLoad(loader);
    }

    @Override
    public void reset() {
        // An empty queue has nothing to reload.
        if (isEmpty()) {
            return;
        }
        AdLogger.logDebug(TAG, logPrefix + StringDecoder.decode("")
                + headLoader.getId());
        // The reload is deferred, and reloadCurrent reads headLoader only when the task runs, so
        // it uses whatever head exists at that moment.
        TaskExecutor3.executeDelayed(() -> reloadCurrent(), false);
    }

    @Override
    public void onRequest(AdLoader loader) {
        // Guards against reloadCurrent passing a head that is null by the time the delayed task
        // runs.
        if (loader == null) {
            return;
        }
        AdLogger.log(TAG, logPrefix + StringDecoder.decode("") + loader.getTag()
                + StringDecoder.decode("") + loader.getId() + StringDecoder.decode(""), loaderLocked);
        dispatchAdLoad(loader);
    }

    @Override
    public boolean canLoadNow() {
        AdLoader first = getFirstLoader();
        if (first == null) {
            return false;
        }
        boolean reusable = first.isReusable() || first.isRunning() || first.isStarted();
        // Precedence is !reusable || (!valid && !expired). Example: reusable true, valid false,
        // expired false gives true; a valid head falls through to replacement.
        if (!reusable || !first.isValid() && !AdEntry.isExpired(first)) {
            return true;
        }
        // When a replacement exists, the head is dropped, the new loader is enqueued and the check
        // runs again on the new head; with no replacement the answer is false.
        AdLoader next = findLoader(first.isStarted());
        if (next != null) {
            AdLogger.log(TAG, logPrefix + StringDecoder.decode("")
                    + next.getId(), loaderLocked);
            logBuffer.append(StringDecoder.decode(""));
            dropLoader(first);
            enqueueLoader(next);
            return canLoadNow();
        }
        return false;
    }

    @Override
    public AdLoader fetchLoader(boolean flag) {
        // Returns a loader only after a successful load. With a head it returns head.getNext();
        // with no head and flag true it enqueues a replacement and returns the new first loader;
        // otherwise null.
        if (pendingLoaded) {
            if (headLoader != null) {
                return headLoader.getNext();
            }
            if (!flag) {
                return null;
            }
            AdLoader next = findLoader(false);
            if (next != null) {
                AdLogger.log(TAG, logPrefix + StringDecoder.decode("")
                        + next.getId(), loaderLocked);
                enqueueLoader(next);
                return getFirstLoader();
            }
        }
        return null;
    }

    @Override
    public void showAd(Activity activity, int timeout) {
        AdLogger.log(TAG, logPrefix + StringDecoder.decode(""), loaderLocked);
        // No successful load yet, so showing fails with code -500.
        if (!pendingLoaded) {
            AdLogger.log(TAG, logPrefix + StringDecoder.decode(""), loaderLocked);
            dispatchResult(new AdError2(-500, StringDecoder.decode("")));
            return;
        }

        AdLoader loader = getFirstLoader();
        if (loader == null) {
            // With no loader, an enabled config and a callback, the error (506) goes straight to
            // the callback; otherwise dispatchResult gets code 509.
            if (getAdConfig() != null && getAdConfig().isEnabled() && callback != null) {
                callback.onError(new AdError2(506, StringDecoder.decode("")));
                return;
            }
            AdLogger.log(TAG, logPrefix + StringDecoder.decode(""), loaderLocked);
            dispatchResult(new AdError2(509, StringDecoder.decode("")));
            return;
        }

        // Binds the head loader to this queue before it is inspected or shown.
        loader.attachTo(this);
        AdLogger.log(TAG, logPrefix + StringDecoder.decode(""), loaderLocked);
        // Despite its name, this holds the result of isValid.
        boolean reusable = loader.isValid();
        boolean expired = AdEntry.isExpired(loader);

        // A further load is tried only for a loader that is neither valid nor expired and whose
        // position AdLoadManager enables; the last argument is true only when the loader has no
        // failures.
        boolean allowed = !reusable && !expired && AdLoadManager.isPositionEnabled(
                loader.getConfig().getTitle(),
                loader.getPriority(),
                loader.getFailCount() == 0);

        // A successful tryLoadAd marks the loader as reusable, which sends it down the same
        // replacement branch as a valid loader.
        if (allowed && tryLoadAd(loader)) {
            reusable = true;
        }

        if (reusable || expired) {
            AdError2 error = buildErrorResult(loader, reusable, expired);
            AdLogger.log(TAG, logPrefix + error.getMessage() + StringDecoder.decode("")
                    + loader.getId(), loaderLocked);

            dropLoader(loader);
            // pollLoader returning the same loader is treated as no replacement.
            AdLoader nextInQueue = pollLoader(loader.isStarted(), true);
            if (nextInQueue == loader) {
                nextInQueue = null;
            }

            if (nextInQueue != null) {
                AdLogger.log(TAG, logPrefix + StringDecoder.decode("")
                        + nextInQueue.getId(), loaderLocked);
                logBuffer.append(StringDecoder.decode(""));
                removeLoaderLogged(loader, false);
                enqueueLoader(nextInQueue);
                // Retries with the new head; each pass drops the previous loader before recursing.
                showAd(activity, timeout);
            } else {
                AdLogger.log(TAG, logPrefix + StringDecoder.decode(""), loaderLocked);
                // Failure text is the error code, a separator and the message, reported against
                // the loader before the error is dispatched.
                String errMsg = error.getCode() + StringDecoder.decode("") + error.getMessage();
                loader.reportFailure(getAdConfig(), errMsg);
                dispatchResult(error);
            }
            return;
        }

        AdLogger.logInfo(TAG, logPrefix + StringDecoder.decode("")
                + loader.getId());
        // Passed to the candidate search in both branches below.
        boolean cacheValid = AdCacheManager.hasConfig(loader);

        AdLoader nextLoader;

        if (cacheEnabled) {
            // findAll returns two candidates: index 0 replaces the head, index 1 is only handed to
            // AdMediator.mediate.
            AdLoader[] found = findAll(loader, cacheValid);
            nextLoader = found[0];
            AdLoader second = found[1];

            if (nextLoader != null) {
                // A reusable head is destroyed before being dropped; only a non-reusable head has
                // its source recorded.
                if (loader.isReusable()) {
                    loader.destroy();
                }
                logBuffer.append(StringDecoder.decode(""));
                dropLoader(loader);
                enqueueLoader(nextLoader);

                if (!loader.isReusable()) {
                    recordLoader(sourceName, loader);
                    getAdConfig().recordSource(sourceName);
                }

                if (AdCacheManager.isLoadValid(loader)) {
                    StatsReporter.reportCodeEvent(loader.getSceneId(), 1);
                }

                AdLogger.logInfo(TAG, logPrefix + StringDecoder.decode("")
                        + nextLoader.getName() + StringDecoder.decode("")
                        + loader.getName() + StringDecoder.decode(""));
            } else {
                // With no replacement and a valid load, pendingLoaded is cleared and the -500
                // error goes directly to the callback; otherwise the current loader itself is
                // shown.
                if (AdCacheManager.isLoadValid(loader)) {
                    StringDecoder.decode("");
                    AdLogger.logWarn(TAG, logPrefix + StringDecoder.decode(""));
                    if (loader.isReusable()) {
                        AdLogger.logInfo(TAG, logPrefix + StringDecoder.decode(""));
                        loader.destroy();
                    }
                    StatsReporter.reportCodeEvent(loader.getSceneId(), 1);
                    pendingLoaded = false;
                    if (callback != null) {
                        callback.onError(new AdError2(-500, StringDecoder.decode("")));
                    }
                    return;
                }
                AdLogger.logInfo(TAG, logPrefix + StringDecoder.decode(""));
                nextLoader = loader;
            }

            // Mediation runs only with a config present and the chosen loader not below the ECPM
            // limit.
            if (adConfig != null && !adConfig.isBelowEcpmLimit(null, nextLoader)) {
                AdMediator.mediate(nextLoader, loader, second);
            }
        } else {
            // Without cache, a single candidate comes from findNext; this branch neither destroys
            // the old head nor reports a code event on a swap.
            nextLoader = findNext(loader, cacheValid);

            if (nextLoader != null) {
                logBuffer.append(StringDecoder.decode(""));
                dropLoader(loader);
                enqueueLoader(nextLoader);

                if (!loader.isReusable()) {
                    recordLoader(sourceName, loader);
                    getAdConfig().recordSource(sourceName);
                }

                AdLogger.logInfo(TAG, logPrefix + StringDecoder.decode("") + nextLoader.getName()
                        + StringDecoder.decode("") + loader.getName() + StringDecoder.decode(""));
            } else {
                if (AdCacheManager.isLoadValid(loader)) {
                    StringDecoder.decode("");
                    AdLogger.logWarn(TAG, logPrefix + StringDecoder.decode(""));
                    if (loader.isReusable()) {
                        AdLogger.logInfo(TAG, logPrefix + StringDecoder.decode(""));
                        loader.destroy();
                    }
                    StatsReporter.reportCodeEvent(loader.getSceneId(), 1);
                    pendingLoaded = false;
                    if (callback != null) {
                        callback.onError(new AdError2(-500, StringDecoder.decode("")));
                    }
                    return;
                }
                AdLogger.logInfo(TAG, logPrefix + StringDecoder.decode(""));
                nextLoader = loader;
            }
        }

        // A missing config or a loader below the ECPM limit ends with reportError, and nothing is
        // shown.
        if (adConfig == null || adConfig.isBelowEcpmLimit(null, nextLoader)) {
            reportError(nextLoader);
            return;
        }

        // The loader actually shown is built from nextLoader with the inherited context,
        // loaderStore, slotId and callback, then attached to this queue.
        AdLoader continuation = nextLoader.createNext(context, getAdConfig(), loaderStore, slotId, callback);
        continuation.attachTo(this);
        continuation.show(activity, timeout);
    }

    /** 挂载广告加载器到队列中 */
    private void attachLoader2(AdLoader loader) {
        // Head and tail both point at the single initial loader.
        headLoader = loader;
        tailLoader = loader;

        // Loaders already owned by a FallbackAdLoader are kept as they are. Others go through
        // removeLoaderLogged, have head and tail set again, and are then attached to this queue.
        if (loader.getOwner() == null || !(loader.getOwner() instanceof FallbackAdLoader)) {
            logBuffer.append(StringDecoder.decode(""));
            removeLoaderLogged(loader, false);
            headLoader = loader;
            tailLoader = loader;
            loader.attachTo(this);
        }
    }

    /** 广告加载成功的回调通知 */
    private void notifyAdLoaded() {
        AdLogger.log(TAG, logPrefix + StringDecoder.decode(""), loaderLocked);
        if (callback != null) {
            // Runs on TaskExecutor3, posted from dispatchAdLoad.
            callback.onAdLoaded();
        }
    }

    /** 广告加载失败的回调通知 */
    private void notifyAdFailed() {
        if (callback != null) {
            // Also posted from dispatchAdLoad; a null callback is skipped.
            callback.onAdFailed(StringDecoder.decode(""));
        }
    }

    /** 重新加载当前头部加载器 */
    private void reloadCurrent() {
        // Uses the head current at call time, which may be null.
        onRequest(headLoader);
    }

    /** 内部方法：根据加载结果分发到成功/失败处理 */
    private void dispatchAdLoad(AdLoader loader) {
        if (isEmpty()) {
            return;
        }
        // The loader's loaded field decides the outcome; pendingLoaded set here gates showAd and
        // fetchLoader.
        if (loader.loaded) {
            pendingLoaded = true;
            AdLoader first = getFirstLoader();
            // Empty when the queue has no first loader, so the log still prints.
            String firstInfo = first != null ? StringDecoder.decode("") + first.getSourceName()
                    + StringDecoder.decode("") + first.getId()
                    + StringDecoder.decode("") + first.getStatus()
                    + StringDecoder.decode("") : "";
            AdLogger.log(TAG, logPrefix + StringDecoder.decode("")
                    + loader.getTag() + StringDecoder.decode("") + loader.getId()
                    + StringDecoder.decode("") + loader.getId(), loaderLocked);
            AdLogger.log(TAG, logPrefix + StringDecoder.decode("") + firstInfo,
                    loaderLocked);
            // Callbacks are posted rather than called inline, so they run after this method
            // returns.
            TaskExecutor3.execute(this::notifyAdLoaded);
        } else {
            pendingLoaded = false;
            TaskExecutor3.execute(this::notifyAdFailed);
        }
    }
}
