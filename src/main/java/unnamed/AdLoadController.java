/*
 * Drives one ad position through a few flags. load() sets loading, the config answer builds the
 * chain in startChain, and the private adStats listener clears loading on the first load or
 * failure, marks loaded and passes events to the current listener. Showing is a separate step:
 * requestAdWithListener walks the chain for the first ready loader and hands it the container.
 * destroy() sets a flag that stops later loads and drops a pending config answer. Most id getters
 * resolve to positionId or sceneId, and the record methods append to one shared text log.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

/**
 * One request for an ad position: asks the ad server for the position's strategy (AdConfigLoader), builds the
 * load chain of platform loaders from it (AdLoaderFactory), starts it, and reports to its listener when an ad
 * is loaded or the request failed; show() puts the loaded ad into the container.
 */
public class AdLoadController {
    /** The engine-wide switches and tags that go with every config request. */
    public static class AdFacade {
        /**
         * May be null, as for the shared adFacade below; isLoading() then answers false instead of
         * reading a controller.
         */
        private final AdLoadController controller;
        /**
         * getAdStats() returns this map itself, so writes made by callers land in the facade's
         * tags.
         */
        private final Map<String, String> tags = new HashMap<>();
        private boolean initialized;

        public AdFacade(AdLoadController controller) {
            this.controller = controller;
        }

        public void start() { initialized = true; }
        public boolean isInitialized() { return initialized; }
        public boolean isLoading() { return controller != null && controller.loading; }
        public Map<String, String> getAdStats() { return tags; }
        public void registerListener(RegionLookup.RangeCandidate candidate) {}
        public void uploadConfig(JSONObject config) {}
    }

    /**
     * One facade for the whole process, built without a controller, so its isLoading() is always
     * false. Each controller's isInitialized() reads it, so every controller gives the same answer
     * once start() has run.
     */
    public static final AdFacade adFacade = new AdFacade(null);

    private final Context context;
    private final AdRequest2 request;
    private final String positionId;
    private AdContainer container;
    private AdListener adListener;
    private PositionConfigBean positionConfig;
    private AbstractAdLoadQueue head;
    private AdLoadParams cacheParams;
    private AdLoader currentLoader;
    private AdResponse rewardConfig;
    private final StringBuilder log = new StringBuilder();
    /**
     * loading is set by load() and cleared by adStats on the first load or failure. loaded is
     * cleared only when load() starts a new round. destroyed and expired are only ever set, never
     * cleared. virtual is set by the load*Virtual methods and copied by copyOf, and highPriority
     * is set by setHighEcpmConfig.
     */
    private boolean loading, loaded, destroyed, expired, virtual, highPriority;
    private String sceneId, adSourceTag;

    /** Gets the loaders' callbacks (through the load chain) and passes them to the listener. */
    private final AdErrorListener adStats = new AdErrorListener() {
        @Override public void onAdLoaded() {
            // The first success wins: a repeat call after loaded is ignored, including one routed
            // through onSlotLoaded or notifyLoaded.
            if (loaded) return;
            loading = false;
            loaded = true;
            if (adListener != null) adListener.onAdLoaded();
        }
        @Override public void onAdFailed(String msg) {
            // A failure is passed on only while a load runs and none has succeeded. Because it
            // clears loading, a second failure in the same round, or one after a success, is
            // dropped.
            if (loaded || !loading) return;
            loading = false;
            if (adListener != null) adListener.onAdFailed(msg);
        }
        @Override public void onAdShowed() { if (adListener != null) adListener.onAdShowed(); }
        @Override public void onAdClicked() { if (adListener != null) adListener.onAdClicked(); }
        @Override public void onAdClosed() { if (adListener != null) adListener.onAdClosed(); }
        @Override public void onSkippedVideo() { if (adListener != null) adListener.onSkippedVideo(); }
        @Override public void onVideoFinish() { if (adListener != null) adListener.onVideoFinish(); }
        @Override public void onRewardFinish() { if (adListener != null) adListener.onRewardFinish(); }
    };

    public AdLoadController(Context context, AdRequest2 request) {
        this(context, request, null, null);
    }

    public AdLoadController(Context context, AdRequest2 request, AdContainer container) {
        this(context, request, container, null);
    }

    public AdLoadController(Context context, AdRequest2 request, AdContainer container, AdListener listener) {
        this.context = context;
        this.request = request;
        // A null request gives a null positionId, and sceneId copies it; sceneId is never
        // reassigned afterwards, so the scene getters always return the position id.
        this.positionId = request != null ? request.getAdId() : null;
        this.container = container;
        this.adListener = listener;
        this.sceneId = positionId;
    }

    public static AdLoadController copyOf(AdLoadController other) {
        // The copy keeps context, request, container, listener and the virtual flag. It starts
        // with no config, chain, cache params, source tag, log or load state, so it can load
        // afresh.
        AdLoadController c = new AdLoadController(other.context, other.request, other.container, other.adListener);
        c.virtual = other.virtual;
        return c;
    }

    // ---- loading
    /** Asks for the position's strategy, then builds and starts its load chain. */
    public void load() {
        // Ignored while a round is running or after destroy(). Once a round ends, by a load or a
        // failure, load() may run again and first clears loaded.
        if (loading || destroyed) return;
        loading = true;
        loaded = false;
        // The config answer arrives through this callback. A failure goes through adStats, so its
        // guards apply; code 3 with message timeout becomes "3 timeout".
        AdRequest configRequest = new AdRequest(positionId, new AdConfigCallback() {
            @Override
            public void onSuccess(PositionConfigBean bean) {
                startChain(bean);
            }

            @Override
            public void onFail(int code, String msg) {
                adStats.onAdFailed(code + " " + msg);
            }
        });
        // cacheParams is assigned only by loadFromCache, so once it is set every later load() also
        // sends its ecpm as the cache price.
        if (cacheParams != null) configRequest.setCachePrice(cacheParams.getEcpm());
        AdConfigLoader.getInstance(context).requestAd(configRequest);
    }

    private void startChain(PositionConfigBean bean) {
        // A config answer that arrives after destroy() is dropped: no chain is built and the
        // listener hears nothing.
        if (destroyed) return;
        positionConfig = bean;
        if (AppCore.getAppConfig() == null) {
            adStats.onAdFailed(positionId);
            return;
        }
        AdPlatformManager.createInstance(AppCore.getAppConfig());
        AdLoaderFactory.LoadRequest r = new AdLoaderFactory.LoadRequest();
        r.sceneId = sceneId;
        r.context = context;
        r.config = bean;
        r.params = this;
        r.listener = request;
        AdConfig5 strategy = AdConfigCache.loadStrategy();
        // Uses the strategy's timeout in milliseconds when it is positive; with no strategy, or a
        // value of 0 or below, the timeout is 5000 ms.
        r.timeout = strategy != null && strategy.loadTimeoutMs > 0 ? strategy.loadTimeoutMs : 5000L;
        head = AdLoaderFactory.createLoadChain(r);
        // A null chain ends the round as a failure; reset() is reached only on a chain just built
        // and stored in head.
        if (head == null) {
            adStats.onAdFailed(positionId);
            return;
        }
        head.reset();
    }

    public void startLoading() { load(); }
    public void startRequest(AdListener listener) { adListener = listener; load(); }
    /** Loads the position again while a cached ad (params) is kept: the new load has to beat its price. */
    public void loadFromCache(AdLoadParams params) { cacheParams = params; load(); }
    public void loadDirectly() { load(); }
    public void preload() { load(); }
    /**
     * virtual is never cleared, so after any of these three calls every later load of this
     * controller counts as virtual.
     */
    public void loadVirtual() { virtual = true; load(); }
    public void preloadVirtual() { virtual = true; load(); }
    public void loadVirtualDirectly() { virtual = true; load(); }
    public void requestLoad(String slotId) { if (head != null && !loaded) head.preload(); }
    public void requestSlot(String slotId) { log.append(slotId).append(' '); }
    /**
     * Both slot notifications go through adStats, so only the first load of a round reaches the
     * listener.
     */
    public void onSlotLoaded(String slotId) { adStats.onAdLoaded(); }
    public void notifyLoaded(String slotId) { adStats.onAdLoaded(); }

    // ---- showing
    /** Shows the loaded ad in the container (or the one given). */
    public void requestAdWithListener(Activity activity, AdContainer box) {
        if (box != null) container = box;
        AdLoader l = takeLoader(true, false);
        if (l == null) {
            // When no loader is ready, only a listener that is an AdLoadCallback2 hears of it,
            // through onAdShowFailed; other listeners get no callback.
            if (adListener instanceof AdLoadCallback2) ((AdLoadCallback2) adListener).onAdShowFailed();
            return;
        }
        currentLoader = l;
        l.adContainer = l.container = container;
        l.show(activity, 0);
    }

    /** The best loaded ad of the chain. */
    public AdLoader takeLoader(boolean peek, boolean skipCache) {
        // Returns the first ready loader found, going from head along each queue's parent link
        // and, within a queue, from headLoader along getNext(). The chain's order decides which ad
        // is picked, and null means none is ready.
        for (AbstractAdLoadQueue q = head; q != null; q = q.parent) {
            for (AdLoader l = q.headLoader; l != null; l = l.getNext()) {
                if (l.isReady()) return l;
            }
        }
        return null;
    }

    /**
     * Before any show this falls back to the first ready loader of the chain, so its result can
     * change as loaders become ready.
     */
    public AdLoader getCurrentLoader() { return currentLoader != null ? currentLoader : takeLoader(true, false); }
    public AdLoader getFallbackLoader() { return head != null ? head.getFirstLoader() : null; }
    public void putLoader(String key, AdLoader loader) { AdLoaderCache.getDefaultCache().put(key, loader); }
    public void cacheLoader(String key, AdLoader loader) { AdLoaderCache.getDefaultCache().put(key, loader); }
    public AdLoader buildLoader(String sourceName, String slotId, int priority) { return null; }

    /**
     * The flag is set before cancelling, so startChain drops a config answer still in flight and
     * load() refuses from then on.
     */
    public void destroy() { destroyed = true; if (head != null) head.cancel(); }

    // ---- state
    public boolean isLoading() { return loading; }
    public boolean isLoaded() { return loaded; }
    public boolean hasLoaded() { return loaded; }
    public boolean isDestroyed() { return destroyed; }
    public boolean isAdRunning() { return loading; }
    public boolean isTimedOut() { return expired; }
    public void markExpired() { expired = true; }
    public boolean isCacheHit() { return false; }
    public boolean isVirtual() { return virtual; }
    public boolean isInitialized() { return adFacade.isInitialized(); }
    public boolean isEnabled() { return !destroyed; }
    public boolean isHighPriority() { return highPriority; }
    public boolean isFloorEnabled() { return getFloorPrice() != null; }
    public Double getFloorPrice() { return AdConfigManager.getFloorPrice(); }
    public Double getEcpm() { return currentLoader != null ? currentLoader.getEcpm() : null; }
    public boolean hasConfig(String slotId) { return positionConfig != null; }
    public boolean isSlotValid(String slotId) { return !destroyed; }
    public boolean isReadyFor(String slotId) { return loaded; }
    public boolean allows(Object filter, AdLoader loader) { return !destroyed; }
    /**
     * With no config yet, every loader passes. Otherwise the check is strict: with a limit of
     * 10.0, a loader at 10.0 fails and one at 9.5 passes. loader must be non-null once a config
     * exists.
     */
    public boolean isBelowEcpmLimit(Object filter, AdLoader loader) {
        return positionConfig == null || loader.getEcpm() < positionConfig.getEcpmLimit();
    }

    // ---- listeners, records
    public AdErrorListener getAdStats() { return adStats; }
    public AdContainer getListener() { return container; }
    public void setAdListener(AdListener listener) { adListener = listener; }
    public void setRewardConfig(AdResponse config) { rewardConfig = config; }
    public void setAdSourceTag(String tag) { adSourceTag = tag; }
    /**
     * Only flips highPriority, which then stays true for this controller; the item and the times
     * are not stored.
     */
    public void setHighEcpmConfig(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item, long start, long end) { highPriority = true; }
    /**
     * Every record method below appends to the same StringBuilder, which grows for the
     * controller's whole life. getTrackInfo() returns the whole text, with lines and
     * space-separated entries mixed.
     */
    public void appendLog(String s) { log.append(s).append('\n'); }
    public void appendReport(String s) { log.append(s).append('\n'); }
    public String getTrackInfo() { return log.toString(); }
    public void recordSource(String sourceName) { log.append(sourceName).append(' '); }
    public void addToCache(String sourceName) { log.append(sourceName).append(' '); }
    public void removeKey(String sourceName) { log.append('-').append(sourceName).append(' '); }
    public void recordCount(String slotId, int count) { log.append(slotId).append(':').append(count).append(' '); }
    public void onStart(String sourceName) { log.append(sourceName).append(' '); }
    public void onFinish(String sourceName) { log.append(sourceName).append('\n'); }
    public void notifyPositionStart(String key) { log.append(key).append(' '); }
    public void setRangeCandidate(String slotId, RegionLookup.RangeCandidate candidate) {}
    public AdPlatformLoader getOrCreateEntry(String slotId) { return new AdPlatformLoader(); }
    public AbstractAdLoadQueue getAdFilter() { return head; }
    public boolean isLoaderAvailable(AdLoader loader) { return head != null && head.isLoaderAvailable(loader); }
    public AdRequestParams getRequestParams() { return currentLoader != null ? currentLoader.getSource() : null; }
    public AdLoaderPool getPlatformAdapter() { return AdLoaderPool.named(positionId); }
    public AdResponse getOptions() { return rewardConfig; }
    public AdResult getAdConfig() { return head != null ? head.getResult() : null; }

    // ---- ids (the position, scene and cache keys this request goes by)
    public String resolveScene() { return sceneId; }
    public String getPositionId() { return positionId; }
    public String getSceneId() { return sceneId; }
    public String getSceneName() { return sceneId; }
    public String getSourceTag() { return adSourceTag != null ? adSourceTag : positionId; }
    public String getLogTag() { return getSourceTag(); }
    /**
     * These key getters return the position id, and getLastScene, getPageId and getSceneKey return
     * the scene id, which equals it. Two controllers whose requests give the same getAdId()
     * therefore produce identical keys.
     */
    public String getKey() { return positionId; }
    public String getCacheKey() { return positionId; }
    public String getLoaderKey() { return positionId; }
    public String getServerKey() { return positionId; }
    public String getPositionKey() { return positionId; }
    public String getRequestKey() { return positionId; }
    public String getPlacementKey() { return positionId; }
    public String getRunningKey() { return positionId; }
    public String getExcludedKey() { return positionId; }
    public String getStateLabel() { return positionId; }
    public String getStateText() { return positionId; }
    public String getLastScene() { return sceneId; }
    public String getPageId() { return sceneId; }
    public String getSceneKey() { return sceneId; }
    public String getPriorityKey() { return positionId; }
    public String getBidKey() { return positionId; }
    public String getBackgroundKey() { return positionId; }
    public String getPriority() { return positionId; }
    public String getSourceId() { return currentLoader != null ? currentLoader.getSourceId() : null; }
    public String getAdType() { return positionConfig != null ? String.valueOf(positionConfig.getAdPositionType()) : null; }
    public int getPositionType() { return positionConfig != null ? positionConfig.getAdPositionType() : 0; }
    public int getReloadTimes() { return 0; }
}
