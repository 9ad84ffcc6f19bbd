/*
 * Keeps one ad unit's load, show and bid state in public flags and fields, sets them in the base
 * methods, and relays platform callbacks through the inner Relay. load marks the loader busy and
 * calls the subclass's loadAd; the platform's answers come back through Relay, which updates the
 * flags and tells the owning queue, then the outer listener. Failures from any source funnel into
 * loadFailed, which reports once per load attempt. Loaders link into a chain through next and
 * prev, which findShowable and findAvailable walk. Most other members are aliases reading the same
 * few fields, and the hooks return neutral defaults for subclasses to override.
 */
package com.talratra.guang.adcore.ad.loader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;
import java.util.Map;
import org.json.JSONObject;
import unnamed.*;

/**
 * One ad unit of one platform, built by a platform's loader factory for a position: the subclasses load and
 * show through the platform SDK (loadAd / showAd) and report to the listener; the queues link loaders into
 * waterfalls (next/prev) and read their state, price and ids. Many members are the same value under the
 * names the engine and the platform loaders call it by.
 */
public abstract class AdLoader {
    public final Context context;
    public final Application appContext;
    public final AdRequestParams source;
    public final PositionConfigBean.PositionConfigItem item, sourceConfig;
    /**
     * All four names start as the same Relay; loadFailed and getBoundListener cast adListener back
     * to Relay, so adListener must stay a Relay.
     */
    public AdListener adListener, listener, adCallback, callback;
    public AdContainer adContainer, container, statsTracker;
    /**
     * Each alias group is a set of separate fields filled once in the constructor; changing one
     * later, as storeAdUnitId does for adUnitId, leaves the others as they were.
     */
    public String logTag, tag, LOG_TAG, adKey, adId, positionId, posId, codeId, adCodeId, adUnitId, unitId, adSlotId, slotId,
            placementId, placement, adPosition, positionName, adSlotName, slotString, adTypeName, adScene, adName, adTag, adPlatform,
            sceneId, requestId, requestId2, errorMessage, extraData, extraInfo, primeRit, priceDesc, bidPayload, bidPrice, adInfo;
    public int adType, adloadSeq, bidState, adState, sourceCode, downloadConfirm, muteMode, videoSoundMode, status, priority,
            order, slotIndex, layerIndex, rank, loadType, flagBits, failCount, showCount, position;
    /**
     * valid, enabled, available and countEnabled start true; every other flag starts false.
     */
    public boolean valid = true, enabled = true, available = true, loaded, adLoaded, adReady, success, failed, finished, consumed,
            loadStarted, loading, running, started, active, completed, destroyed, expired, showing, used, cached, fromCache,
            filtered, isFiltered, isFinished, isSuccess, selected, tried, pendingShow, renderPending, isDispatched, highPriority,
            countEnabled = true;
    public double ecpm, weight;
    public Double pendingPrice, sortPrice;
    public Object adPrice, reportSource;
    public long timeout, loadTime, startTime;
    /**
     * The three names are one object, as are sessionConfig and statsCallback.
     */
    public final AdResultRecord statRecord = new AdResultRecord(), adConfig = statRecord, timing = statRecord;
    public final SessionConfig sessionConfig = new SessionConfig(), statsCallback = sessionConfig;
    public AdConfigStore adConfigStore = new AdConfigStore();
    public AdContent<?> adContent;
    private final AdInfo info = new AdInfo();
    private AdLoader next, prev, winLoader;
    private AbstractAdLoadQueue queue;
    private AdLoadController controller;
    private AdRequest2 request;
    private AdWaterfall waterfall;
    private Object owner;
    private PositionConfigBean positionConfig;
    private final ViewState2 viewState = new ViewState2();

    public AdLoader(Context context, AdRequestParams source, PositionConfigBean.PositionConfigItem item, AdListener listener,
                    AdContainer container, String tag) {
        this.context = context;
        // Needs getApplicationContext() to return an Application, or the cast throws; a null
        // context leaves appContext null.
        this.appContext = context != null ? (Application) context.getApplicationContext() : null;
        this.source = source;
        // A null item is replaced by an empty one, so the id fields below come out null but no
        // getter call fails.
        this.item = this.sourceConfig = item != null ? item : new PositionConfigBean.PositionConfigItem();
        this.adListener = this.listener = this.adCallback = this.callback = new Relay(listener);
        this.adContainer = this.container = this.statsTracker = container;
        this.logTag = this.tag = this.LOG_TAG = this.adKey = tag;
        adId = positionId = posId = codeId = adCodeId = adUnitId = unitId = adSlotId = slotId = placementId = placement =
                adPosition = slotString = adInfo = this.item.getAdId();
        positionName = adSlotName = adTypeName = adScene = adName = adTag = this.item.getAdPositionID();
        adPlatform = this.item.getAdPlatform();
        adType = this.item.getAdType();
        priority = this.item.getPriorityS();
        // ecpm takes the third-party price only when one is set, and otherwise stays 0.
        if (this.item.getThirdEcpm() != null) ecpm = this.item.getThirdEcpm();
        info.positionId = this.item.getAdPositionID();
        info.adId = adId;
        info.adType = adType;
        // The source id comes from the request params, or the platform name when source is null;
        // the session id is read once, here.
        info.sourceId = getSourceId();
        info.sessionId = StatsReporter.getSessionId();
    }

    /** Passes the platform's callbacks on and keeps this loader's state. */
    private final class Relay implements AdErrorListener {
        private final AdListener outer;

        Relay(AdListener outer) { this.outer = outer; }

        @Override public void onAdLoaded() {
            // Drops late answers: after destroy, or after a failure that ended the attempt. For
            // example, handleTimeout calls loadFailed, leaving failed true and loading false, so a
            // load answer arriving afterwards changes nothing.
            if (destroyed || (failed && !loading)) return;
            loading = running = false;
            loaded = adLoaded = adReady = success = isSuccess = finished = isFinished = true;
            // The queue hears of the load before the outer listener does.
            if (queue != null) queue.reportLoaded(AdLoader.this);
            if (outer != null) outer.onAdLoaded();
        }
        @Override public void onAdFailed(String msg) { loadFailed(msg); }
        @Override public void onAdError(AdError2 error) {
            // An outer AdErrorListener gets the error object here and then onAdFailed through
            // loadFailed, so it sees both callbacks.
            if (outer instanceof AdErrorListener) outer.onAdError(error);
            loadFailed(error != null ? error.getMessage() : null);
        }
        /**
         * Each show is counted, which isAdShown reads.
         */
        @Override public void onAdShowed() { showing = true; showCount++; if (outer != null) outer.onAdShowed(); }
        @Override public void onAdClicked() { if (outer != null) outer.onAdClicked(); }
        @Override public void onAdClosed() { showing = false; if (outer != null) outer.onAdClosed(); }
        @Override public void onSkippedVideo() { if (outer != null) outer.onSkippedVideo(); }
        @Override public void onVideoFinish() { if (outer != null) outer.onVideoFinish(); }
        @Override public void onRewardFinish() { if (outer != null) outer.onRewardFinish(); }
        @Override public void onVideoStart() { if (outer != null) outer.onVideoStart(); }
    }

    // ---- the platform loader's hooks
    public abstract void loadAd();

    public void showAd(Activity activity) {}

    public AdSourceType getAdSourceType() { return null; }

    public Object loadAdInfo() throws Throwable { return null; }

    public Object fetchBidConfig() throws Throwable { return null; }

    public Object getTrackingPayload() throws Throwable { return null; }

    /**
     * onBidWin and onBidLoss store different bidState values; markBidLoss stores the same value as
     * onBidLoss.
     */
    public void onBidWin(AdLoader winner) { bidState = 8; }

    public void onBidLoss(AdLoader winner) { bidState = 4; }

    /**
     * isBidding, isBid, isBidEnabled, isBiddingAd and isClientBidding all return this, so
     * overriding canBid alone turns them all on.
     */
    public boolean canBid() { return false; }

    public boolean reportsBidResult() { return false; }

    public void reportBiddingSuccess(AdLoader loader) {}

    public void reportBiddingFail(AdLoader loader) {}

    public boolean isBiddingSupported() { return false; }

    public boolean isBiddingEnabled() { return false; }

    public boolean isCacheEnabled() { return false; }

    public boolean isBidReady() { return true; }

    public boolean isBidValid() { return true; }

    public boolean supportsBidding() { return false; }

    public boolean isBidMode() { return false; }

    public void startBidding() {}

    public void parseAdFields() {}

    public void syncAdConfig() {}

    public void fillAdInfo() {}

    public void uploadTrackingData() {}

    public void loadPreloadAds() {}

    public void onAdLoaded2(AdLoader loader) {}

    public void onAdFinished(AdLoader loader) {}

    public void onAdClosed() {}

    public void onEvent() {}

    public boolean hasActivity() { return context instanceof Activity; }

    /**
     * These three delegate to isReady, so an override of isReady changes them too.
     */
    public boolean isAdValid() { return isReady(); }

    public boolean canShowAd() { return isReady(); }

    public boolean isLoadReady() { return isReady(); }

    public boolean isAdShown() { return showCount > 0; }

    public boolean supportsPreload() { return false; }

    public boolean isSupportFullScreen() { return false; }

    public boolean canLoad() { return true; }

    /**
     * Both wrap hooks hand the callback back unchanged unless overridden.
     */
    public AdListener wrapCallback(AdListener callback) { return callback; }

    public AdShowCallback wrapShowCallback(AdShowCallback callback) { return callback; }

    // ---- load
    public void load() {
        // A call while a load is running is ignored, as is any call after destroy; failed is not
        // cleared here, retryLoad does that.
        if (destroyed || loading) return;
        loading = running = started = loadStarted = true;
        startTime = System.currentTimeMillis();
        // A throw from loadAd becomes an ordinary failure, with the exception's text as the
        // message.
        try {
            loadAd();
        } catch (Throwable e) {
            loadFailed(String.valueOf(e));
        }
    }

    /**
     * Only a failure raised during the call shows in the result; an asynchronous answer arrives
     * later through the listener.
     */
    public boolean loadWithPayload(JSONObject payload) { attachPayload(payload); load(); return !failed; }

    /**
     * A null payload leaves any earlier extraData in place.
     */
    public void attachPayload(JSONObject payload) { if (payload != null) extraData = payload.toString(); }

    /** The load failed: keeps the reason and tells the listener once. */
    public void loadFailed(String msg) {
        // Only the first failure of an attempt is reported: once failed is set and loading
        // cleared, further calls return early until a new load starts.
        if (failed && !loading) return;
        loading = running = false;
        failed = finished = isFinished = true;
        failCount++;
        errorMessage = msg;
        // Measured from startTime, which load or markStart sets.
        loadTime = System.currentTimeMillis() - startTime;
        // The queue is told before the outer listener.
        if (queue != null) queue.reportError(this);
        AdListener outer = ((Relay) adListener).outer;
        if (outer != null) outer.onAdFailed(msg);
    }

    /**
     * Only records the reason and clears showing; no listener is told.
     */
    public void onShowFailed(String msg) { errorMessage = msg; showing = false; }
    public void handleShowError(String msg) { onShowFailed(msg); }
    /**
     * Code and message are joined by a space: 40001 and no fill give 40001 no fill.
     */
    public void notifyFail(int code, String msg) { loadFailed(code + " " + msg); }
    public void markError(AdLoadController c, String msg) { loadFailed(msg); }
    public void setError(AdLoadController c, String msg) { loadFailed(msg); }
    public void reportFailure(AdLoadController c, String msg) { loadFailed(msg); }
    /**
     * Clears failed first, so the next failure is reported again; a load already running still
     * ignores the call.
     */
    public void retryLoad() { failed = false; load(); }
    /**
     * Starts the linked next loader, if any; this loader's own state is untouched.
     */
    public void loadNextAd() { if (next != null) next.load(); }
    /**
     * Acts only while a load is still running, so a timeout after a success or a failure does
     * nothing.
     */
    public void handleTimeout() { if (loading) loadFailed("timeout"); }

    // ---- show
    public void show(Activity activity, int parentType) {
        // With no activity, or nothing ready, a show failure with a null message is recorded and
        // showAd is never called.
        if (activity == null || !isReady()) {
            onShowFailed(null);
            return;
        }
        // Marked used before showAd runs, so findAvailable skips this loader even if showing fails
        // inside the platform.
        used = true;
        showAd(activity);
    }

    /**
     * Without an Activity context this passes null and so fails at the check above.
     */
    public void show() { show(context instanceof Activity ? (Activity) context : null, 0); }

    public boolean isReady() { return loaded && !destroyed && !expired; }

    // ---- release
    public void destroy() { destroyed = true; valid = false; loading = running = false; }

    public void clearPendingLoad() { loading = false; }
    public void stopLoad() { loading = running = false; }
    public void notifyFinished() { finished = isFinished = true; }
    /**
     * Clears the in-progress and failure flags but keeps loaded, so a loaded loader stays ready.
     */
    public void resetState() { loading = running = failed = finished = isFinished = false; }
    public void refreshState() { expired = false; }

    // ---- links and owners
    public AdLoader getNext() { return next; }
    public void setNext(AdLoader l) { next = l; }
    public AdLoader getPrev() { return prev; }
    public void setPrev(AdLoader l) { prev = l; }
    public AdLoader getSourceLoader() { return this; }
    public AdLoader getWinLoader() { return winLoader; }
    /**
     * Stores the winner, then runs the onBidLoss hook, which by default stores the loss state.
     */
    public void notifyLoss(AdLoader winner) { winLoader = winner; onBidLoss(winner); }
    /**
     * Walks from this loader along next and returns the first ready one, or null; prev is never
     * followed.
     */
    public AdLoader findShowable() { for (AdLoader l = this; l != null; l = l.next) if (l.isReady()) return l; return null; }
    /**
     * Same walk, but picks the first loader that is available, not destroyed and not yet used: in
     * a chain A, B, C where A was shown, B comes back even if it has not loaded.
     */
    public AdLoader findAvailable() { for (AdLoader l = this; l != null; l = l.next) if (l.isAvailable() && !l.used) return l; return null; }
    public AbstractAdLoadQueue getQueue() { return queue; }
    /**
     * The queue also becomes the owner that getOwner reports.
     */
    public void setQueue(AbstractAdLoadQueue q) { queue = q; owner = q; }
    public void attach(AdLoaderManager2 q) { setQueue(q); }
    public void attachTo(FallbackAdLoader q) { setQueue(q); }
    public void setWaterfall(AdWaterfall w) { waterfall = w; }
    public Object getOwner() { return owner; }
    public AbstractAdLoadQueue getFallbackController() { return queue; }
    public AdLoadController getController() { return controller; }
    public void bindLoadController(AdLoadController c, String scene) { controller = c; sceneId = scene; }
    public void setRequest(AdRequest2 r) { request = r; }
    public AdRequest2 getBidConfig() { return request; }
    public AdListener getBoundListener() { return ((Relay) adListener).outer; }
    public AdContainer getRequestListener() { return adContainer; }
    public AdContainer getAdContainer() { return adContainer; }
    public void applyConfig(PositionConfigBean config) { positionConfig = config; }
    public ViewState2 getConfig() { return viewState; }
    /**
     * Returns the already linked next loader; none of the arguments is used.
     */
    public AdLoader createNextLoader(Context ctx, AdLoadController c, AdContainer box, String slot, AdListener l) { return next; }
    public AdLoader createNext(Context ctx, AdLoadController c, AdContainer box, String slot, AdListener l) { return next; }

    // ---- ids and info
    public AdRequestParams getSource() { return source; }
    public PositionConfigBean.PositionConfigItem getItem() { return item; }
    public AdInfo getAdInfo() { return info; }
    /**
     * Never null: without content, a new empty AdContent is returned on each call.
     */
    public AdContent<?> getAdContent() { return adContent != null ? adContent : new AdContent<>(null, null); }
    public AdResultRecord getReportInfo() { return statRecord; }
    public AdResultRecord getStatistics() { return statRecord; }
    public AdResultRecord getReportData() { return statRecord; }
    public SessionConfig getSessionConfig() { return sessionConfig; }
    public SessionConfig getBidInfo() { return sessionConfig; }
    public String getAdId() { return adId; }
    public String getPositionId() { return item.getAdPositionID(); }
    public String getAdPositionId() { return item.getAdPositionID(); }
    public String getVAdPositionId() { return item.getVAdPosId(); }
    public String getSceneId() { return sceneId; }
    public void setSceneId(String id) { sceneId = id; }
    public String getSessionId() { return info.sessionId; }
    public String getSessionKey() { return info.sessionId; }
    public String getRequestId() { return requestId; }
    public String getStrategyId() { return item.getStgId(); }
    public String getSourceName() { return source != null ? source.getSourceName() : adPlatform; }
    public String getSourceId() { return source != null ? source.getSourceId() : adPlatform; }
    /**
     * Source name and ad id concatenated, so S and 42 give S42; with no source it is the platform
     * plus the ad id. The key getters from getId through getRevenueKey return this same string.
     */
    public String getSourceKey() { return getSourceName() + adId; }
    public String getSourceTag() { return tag; }
    public String getTag() { return tag; }
    public String getTagName() { return tag; }
    public String getLabel() { return tag; }
    /**
     * The runtime class's simple name, so each subclass reports its own; an anonymous subclass
     * yields an empty string.
     */
    public String getName() { return getClass().getSimpleName(); }
    public String getAdName() { return getName(); }
    public String getLoaderName() { return getName(); }
    public String getId() { return getSourceKey(); }
    public String getKey() { return getSourceKey(); }
    public String getLoaderId() { return getSourceKey(); }
    public String getLoaderKey() { return getSourceKey(); }
    public String getCacheKey() { return getSourceKey(); }
    public String getRevenueKey() { return getSourceKey(); }
    public String getSubKey() { return sceneId; }
    public String getGroupId() { return item.getAdPositionID(); }
    public String getGroupKey() { return item.getAdPositionID(); }
    public String getPlacementKey() { return item.getIp(); }
    public String getUnitId() { return adId; }
    public String getAdSourceId() { return adId; }
    public String getPlacementId() { return adId; }
    public String getSlotId() { return adId; }
    public String getAdPosition() { return adId; }
    public String getPosId() { return adId; }
    public String getUserId() { return AppCore.getDeviceId(); }
    public String getUserExtra() { return null; }
    public String getCustomData() { return null; }
    public String getMediaExtra() { return null; }
    /**
     * Name, id and price separated by spaces.
     */
    public String getAdSummary() { return getSourceName() + " " + adId + " " + ecpm; }
    public int getAdType() { return adType; }
    public int getPosType() { return item.getAdPositionType(); }
    public int getType() { return loadType; }
    public int getLoaderType() { return loadType; }
    public void setLoadType(int t) { loadType = t; }
    public int getState() { return status; }
    public int getStatus() { return status; }
    public void setStatus(int s) { status = s; }
    /**
     * Only two values: -1 after a failure, else 0.
     */
    public int getErrorCode() { return failed ? -1 : 0; }
    public long getLoadTime() { return loadTime; }
    /**
     * Failures plus one if loaded: two failures followed by a success give 3.
     */
    public int getLoadCount() { return failCount + (loaded ? 1 : 0); }
    public int getShowCount() { return showCount; }
    public int getFailCount() { return failCount; }
    public int getPendingCount() { return loading ? 1 : 0; }
    /**
     * getPendingCount and getAvailableCount count only this loader, so each is 0 or 1.
     */
    public int getAvailableCount() { return isReady() ? 1 : 0; }
    public int getPriority() { return priority; }
    public void setPriority(int p) { priority = p; }
    public int getOrder() { return order; }
    public int getSourceIndex() { return order; }
    public int getRank() { return rank; }
    public void setRank(int rank) { this.rank = rank; }
    public int getIndex() { return layerIndex; }
    public int getPositionIndex() { return position; }
    public int getPosition() { return position; }
    public void setPosition(int p) { position = p; }
    public int getSlotIndex() { return slotIndex; }
    public void setLayerIndex(int i) { layerIndex = i; }
    public int getIntervalMinutes() { return 0; }
    /**
     * startTime plus 1,800,000 ms, that is 30 minutes; before any load or markStart, startTime is
     * 0.
     */
    public long getExpireTime() { return startTime + 30 * 60 * 1000L; }

    // ---- price
    public double getEcpm() { return ecpm; }
    public double getPrice() { return ecpm; }
    public double getScore() { return ecpm; }
    public double getBidPrice() { return ecpm; }
    public double getPriceYuan() { return ecpm; }
    public double getEcpmStep() { return ecpm; }
    public double getWeight() { return weight; }
    public void setWeight(double w) { weight = w; }
    public void setEcpm(double v) { ecpm = v; }
    /**
     * A null price leaves ecpm as it was.
     */
    public void setEcpm(Double v) { if (v != null) ecpm = v; }
    public void setPrice(double v) { ecpm = v; }
    public void updateEcpm(Double v) { setEcpm(v); }
    /**
     * Parses the price and divides by 100, so 1250 becomes 12.5; text that does not parse, or
     * null, leaves ecpm unchanged, and level is ignored.
     */
    public void setEcpmInfo(String price, String level) { try { ecpm = Double.parseDouble(price) / 100d; } catch (Exception ignored) {} }
    public void setBidStatus(int s) { bidState = s; }
    /**
     * Writes to the stored winLoader, not to this loader; without one it does nothing.
     */
    public void setRivalBidStatus(int s) { if (winLoader != null) winLoader.bidState = s; }
    public void markBidReady() { bidState = 5; }
    public void markBidLoss() { bidState = 4; }
    public void onBidInfoSet() {}
    public void logBidInfo(String info) { AdLogger.log(tag, info); }
    public void logEvent(String event) { AdLogger.logEvent(tag, event); }
    public void clearBidState() { bidState = 0; }
    public void clearBidStateSilently() { bidState = 0; }
    /**
     * Shares the winLoader field with notifyLoss, so either call replaces the other's value.
     */
    public void setCompareTarget(AdLoader l) { winLoader = l; }
    /**
     * A null map is stored as the text null.
     */
    public void setMediaExtraInfo(Map<String, Object> extra) { extraInfo = String.valueOf(extra); }
    public void storeAdUnitId(String id) { adUnitId = id; }
    public String buildExtraInfo(boolean reward) { return null; }

    // ---- state
    public boolean isValid() { return valid; }
    public boolean isAvailable() { return available && !destroyed; }
    public void setAvailable(boolean b) { available = b; }
    public boolean isFillable() { return available; }
    public boolean isRunning() { return running; }
    public boolean isLoading() { return loading; }
    public boolean isStarted() { return started; }
    public boolean isLoaded() { return loaded; }
    public boolean isAdLoaded() { return loaded; }
    /**
     * True once any answer has come, success or failure.
     */
    public boolean hasResponse() { return loaded || failed; }
    public boolean isFailed() { return failed; }
    public boolean isCompleted() { return finished; }
    public boolean isDestroyed() { return destroyed; }
    public boolean isClosed() { return destroyed; }
    public boolean isExpired() { return expired; }
    public boolean isShowing() { return showing; }
    public boolean isUsed() { return used; }
    public void markUsed() { used = true; }
    public boolean isCached() { return cached; }
    public void markCached() { cached = true; }
    public void prepareForCache() { cached = true; }
    /**
     * isCacheable and isReusable differ: the first ignores loaded, the second ignores destroyed.
     */
    public boolean isCacheable() { return !used && !destroyed; }
    public void setFromCache(boolean b) { fromCache = b; }
    public boolean isReusable() { return !used && loaded; }
    public boolean isSticky() { return false; }
    public boolean isLocked() { return false; }
    public boolean isBlocked() { return !enabled; }
    public boolean isAutoLoad() { return false; }
    public boolean isAutoRefresh() { return false; }
    public boolean isBidding() { return canBid(); }
    public boolean isBid() { return canBid(); }
    public boolean isBidEnabled() { return canBid(); }
    public boolean isBiddingAd() { return canBid(); }
    public boolean isClientBidding() { return canBid(); }
    public boolean isServerBidding() { return false; }
    public boolean isHeadBidding() { return false; }
    public boolean isPreferred() { return highPriority; }
    public boolean isClientPreferred() { return false; }
    public boolean isFilterOnLoaded() { return filtered; }
    /**
     * Layer indexes 1, 2 and 3 map to these three; the default 0 matches none of them.
     */
    public boolean isPrimary() { return layerIndex == 1; }
    public boolean isSecondary() { return layerIndex == 2; }
    public boolean isTertiary() { return layerIndex == 3; }
    public boolean isPrimarySource() { return isPrimary(); }
    public boolean isSecondarySource() { return isSecondary(); }
    public boolean usesGlobalInterval() { return false; }
    public void setHighPriority(boolean b) { highPriority = b; }
    /**
     * ORs bits in and never clears them: after setFlagBits(5), hasFlag(4) and hasFlag(1) are true
     * and hasFlag(2) is false. addStatus and hasStatus use the same bits.
     */
    public void setFlagBits(int bits) { flagBits |= bits; }
    public boolean hasFlag(int bit) { return (flagBits & bit) != 0; }
    public void addStatus(int bit) { flagBits |= bit; }
    public boolean hasStatus(int bit) { return (flagBits & bit) != 0; }
    /**
     * Keeps both filtered names equal.
     */
    public void setFiltered(boolean b) { filtered = isFiltered = b; }
    public void setSelected(boolean b) { selected = b; }
    public void markSelected() { selected = true; }
    public void setTried(boolean b) { tried = b; }
    public void setCountEnabled(boolean b) { countEnabled = b; }
    public void setTimeout(long t) { timeout = t; }
    public void markStart() { startTime = System.currentTimeMillis(); }
    public void markDone() { finished = true; }
    public void markDispatching() { isDispatched = true; }
    private RegionLookup.RangeCandidate rangeCandidate;
    private PageIndex.Metrics rangeMetrics;

    /**
     * Stores the candidate and its metrics as a pair, replacing any earlier pair.
     */
    public void setRangeCandidate(RegionLookup.RangeCandidate candidate, PageIndex.Metrics metrics) {
        rangeCandidate = candidate;
        rangeMetrics = metrics;
    }
}
