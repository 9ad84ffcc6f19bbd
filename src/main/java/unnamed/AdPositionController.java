/*
 * Tracks the load lifecycle of one ad position in a single AdInfo2 record, filling it from
 * configuration, load callbacks and walks up the load chain, and passing it to StatsReporter at
 * several points. applyConfig, applyConfigPrefetch and bindConfig set mode, strategy, request
 * state and descriptive fields. recordRequest and onTokenUpdate start sessions, and loadAndDeliver
 * fills price, score and load result before reporting. onPreloadReady and onLoadSuccess lead into
 * processLoadResult, which computes codes and, unless it defers, clears the flags and commits. The
 * two atomic flags decide when ensureInitialized starts a new session and when it dispatches
 * another load.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.atomic.AtomicBoolean;

public class AdPositionController {

    public static final String LOG_TAG = StringDecoder.decode("");

    /**
     * The mode constants are passed to refreshCache as its type; only MODE_PRELOAD can create a
     * session there. MODE_PRELOAD is also the opMode written by applyConfigPrefetch.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_PRELOAD = 1;

    /**
     * Written into the record by the constructor and again by bindConfig, and included in the
     * getLoadStartTime log.
     */
    private final String positionKey;
    /**
     * The one mutable record every method reads and writes. getPositionCache returns this same
     * instance, so callers see later changes.
     */
    private final AdInfo2 positionCache;
    /**
     * Set true by beginSession and cleared when processLoadResult commits. loadAndDeliver tests it
     * with compareAndSet, so concurrent calls start at most one session per cycle.
     */
    private final AtomicBoolean initialized;
    /**
     * Set true once loadAndDeliver gets past its session and slot checks, and cleared on commit.
     * While this and initialized are both true, ensureInitialized dispatches nothing.
     */
    private final AtomicBoolean requestPending;

    /**
     * Uptime of the first recordRequest since construction or reset. It stays null until then, and
     * getLoadStartTime falls back to the current uptime while it is null.
     */
    private Long loadStartTime;

    public AdPositionController(String positionKey) {
        this.positionKey = positionKey;
        this.positionCache = new AdInfo2();
        this.positionCache.setPositionKey(positionKey);
        this.initialized = new AtomicBoolean(false);
        this.requestPending = new AtomicBoolean(false);
    }

    /**
     * A status code of 500 with a non-empty token key defers the commit once. The first such call
     * finds the entry unhandled, marks it handled and returns without committing. A later call
     * with the same token finds it handled and commits.
     */
    private void processLoadResult(AdLoadController loadQueue) {
        long timeMillis = System.currentTimeMillis();
        boolean commit = true;
        // 状态为 500 且对应条目尚未处理时，只标记为已处理，不提交结果
        if (positionCache.getStatusCode() == 500) {
            String bufferedToken = positionCache.getTokenKey();
            if (!TextUtils.isEmpty(bufferedToken)) {
                AdPlatformLoader bufferedLoader = loadQueue.getOrCreateEntry(bufferedToken);
                boolean bufferedLoaded = bufferedLoader.isHandled();
                if (!bufferedLoaded) {
                    bufferedLoader.setHandled(true);
                    commit = false;
                }
            }
        }
        // The error code is written on both paths, so even a deferred call leaves a fresh chain
        // result in the record.
        int defaultFlag = resolveChainResult(loadQueue.getAdFilter());
        positionCache.setErrorCode(defaultFlag);
        if (commit) {
            // Both flags are cleared before committing, so the next recordRequest starts a new
            // session and dispatches a new load.
            requestPending.set(false);
            initialized.set(false);
            commitResult(loadQueue.getAdFilter());
        } else {
            AdLogger.info(LOG_TAG, StringDecoder.decode(""));
        }
        long cost = System.currentTimeMillis() - timeMillis;
        if (cost > 1731050036980L) {
            System.out.println(cost + "");
        }
    }

    /**
     * The config must be non-null. A null or empty ad config list counts as no config and leads to
     * request state 2; otherwise the state is 1.
     */
    public void applyConfig(PositionConfigBean config) {
        long timeMillis = System.currentTimeMillis();
        positionCache.setOpMode(0);
        positionCache.setAutoStrategyId(config.getAutoStrategyId());
        positionCache.setAutoStrategyType(config.getAutoStrategyType());
        if (config.getAdConfig() != null && config.getAdConfig().size() > 0) {
            markConfigured();
        } else {
            markFallback();
        }
        long cost = System.currentTimeMillis() - timeMillis;
        if (cost > 1731050036980L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Same as applyConfig, except that opMode becomes MODE_PRELOAD instead of 0.
     */
    public void applyConfigPrefetch(PositionConfigBean config) {
        long timeMillis = System.currentTimeMillis();
        positionCache.setOpMode(MODE_PRELOAD);
        positionCache.setAutoStrategyId(config.getAutoStrategyId());
        positionCache.setAutoStrategyType(config.getAutoStrategyType());
        if (config.getAdConfig() != null && config.getAdConfig().size() > 0) {
            markConfigured();
        } else {
            markFallback();
        }
        long cost = System.currentTimeMillis() - timeMillis;
        if (cost > 1731050036980L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Commits straight from the given chain without touching either flag, unlike the commit inside
     * processLoadResult.
     */
    public void onChainLoad(AbstractAdLoadQueue chain) {
        long timeMillis = System.currentTimeMillis();
        AdLogger.info(LOG_TAG, StringDecoder.decode(""));
        commitResult(chain);
        long cost = System.currentTimeMillis() - timeMillis;
        if (cost > 1731050036980L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Request state values written in this class: 0 on reset, 1 configured, 2 fallback, 3 loading
     * with no current loader, 4 loading with a current loader.
     */
    public void markFallback() {
        long timeMillis = System.currentTimeMillis();
        positionCache.setRequestState(2);
        long cost = System.currentTimeMillis() - timeMillis;
        if (cost > 1731050036980L) {
            System.out.println(cost + "");
        }
    }

    public void markConfigured() {
        long timeMillis = System.currentTimeMillis();
        positionCache.setRequestState(1);
        long cost = System.currentTimeMillis() - timeMillis;
        if (cost > 1731050036980L) {
            System.out.println(cost + "");
        }
    }

    /**
     * The main load path: ensure a session, fill the record's pricing from the slot entry, set
     * request state and load result from the loading check or the chain, then report.
     */
    public void loadAndDeliver(AdLoadController loadQueue) {
        long timeMillis = System.currentTimeMillis();
        AdLoader curAdLoader = loadQueue.getCurrentLoader();
        AdContainer listener = loadQueue.getListener();
        String slotId = "";
        // With no ad filter the slot id stays empty, so the method returns at the empty-slot
        // check.
        if (loadQueue.getAdFilter() != null) {
            slotId = loadQueue.getAdFilter().getSlotId();
        }
        // In preload mode, refreshCache calls onTokenUpdate when the session id is empty. That
        // creates a session only if the settings are initialized and the config is ready.
        refreshCache(MODE_PRELOAD, extractAdToken(listener));
        // With no session yet, nothing is reported and requestPending keeps its previous value.
        if (positionCache.getSessionId() == null) {
            AdLogger.info(LOG_TAG, StringDecoder.decode(""));
            AdLogger.info(LOG_TAG, StringDecoder.decode(""));
            long cost = System.currentTimeMillis() - timeMillis;
            if (cost > 1731050036980L) {
                System.out.println(cost + "");
            }
            return;
        }
        if (TextUtils.isEmpty(slotId)) {
            AdLogger.info(LOG_TAG, StringDecoder.decode(""));
            long cost = System.currentTimeMillis() - timeMillis;
            if (cost > 1731050036980L) {
                System.out.println(cost + "");
            }
            return;
        }
        // From here on, a repeated recordRequest skips dispatch while initialized is also true.
        requestPending.set(true);
        long currentTime = SystemClock.uptimeMillis();
        positionCache.setLastLoad(currentTime);
        // The first load time is set only once, until reset nulls it again.
        if (positionCache.getFirstLoadTime() == null) {
            positionCache.setFirstLoadTime(currentTime);
        }
        // slotTime and loadTime feed only the log line below.
        long slotTime = positionCache.getCurrentTime() - positionCache.getLastLoadTime();
        long loadTime = positionCache.getLoadCount();
        AdLogger.info(LOG_TAG, StringDecoder.decode("") + slotTime + StringDecoder.decode("") + loadTime);
        AdPlatformLoader buffer = loadQueue.getOrCreateEntry(slotId);
        SessionConfig slotInfo = buffer.getSessionConfig();
        // An entry with a non-empty token supplies price (ratio2), ecpm (weight), score, token and
        // tag (subtitle3). Without one, mode 1 clears score to -1 along with token and tag. Any
        // other mode sets score to 0 and keeps the earlier token and tag.
        if (slotInfo != null && !TextUtils.isEmpty(slotInfo.getToken())) {
            positionCache.setPrice(slotInfo.getRatio2());
            positionCache.setEcpm(slotInfo.getWeight());
            positionCache.setScore(slotInfo.getScore());
            positionCache.setAdToken(slotInfo.getToken());
            positionCache.setTag(slotInfo.getSubtitle3());
        } else {
            if (positionCache.getMode() == 1) {
                positionCache.setScore(-1.0);
                positionCache.setAdToken("");
                positionCache.setTag("");
            } else {
                positionCache.setScore(0.0);
            }
        }
        // Cleared first, so the flag is true only when this request is loading and a current
        // loader exists.
        positionCache.setLoaderAttached(false);
        AdLoadController.AdFacade guard = new AdLoadController.AdFacade(loadQueue);
        boolean loading = guard.isLoading();
        // While loading, the load result is -2 and the chain is not walked. Otherwise
        // resolveChainResult supplies the result, and its duration goes into the log.
        if (loading) {
            if (curAdLoader != null) {
                positionCache.setLoaderAttached(true);
                positionCache.setRequestState(4);
            } else {
                positionCache.setRequestState(3);
            }
            positionCache.setLoadResult(-2);
        } else {
            long curTime = System.currentTimeMillis();
            int firstLoaded = resolveChainResult(loadQueue.getAdFilter());
            positionCache.setLoadResult(firstLoaded);
            long duration = System.currentTimeMillis() - curTime;
            AdLogger.info(LOG_TAG, StringDecoder.decode("") + positionCache.getLoadResult() + StringDecoder.decode("") + duration + StringDecoder.decode(""));
        }
        if (positionCache.getBoundLoader() == null) {
            positionCache.setBoundLoader(positionCache.getDefaultLoader());
        }
        // The session check above means a session id already exists. When initialized is false,
        // for example after a commit cleared it, beginSession still replaces that id before the
        // report.
        if (initialized.compareAndSet(false, true)) {
            AdLogger.info(LOG_TAG, StringDecoder.decode(""));
            beginSession();
        }
        AdLogger.info(LOG_TAG, StringDecoder.decode(""));
        StatsReporter.reportAdResult(positionCache);
        long cost = System.currentTimeMillis() - timeMillis;
        if (cost > 1731050036980L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Ignored until a session exists and the config is ready. The status code is left unchanged
     * here, so processLoadResult acts on whatever status an earlier callback stored.
     */
    public void onPreloadReady(AdLoadController chain, AdLoader curAdLoader) {
        long timeMillis = System.currentTimeMillis();
        if (positionCache.getSessionId() == null || !AppSettings.getInstance().isConfigReady()) {
            AdLogger.info(LOG_TAG, StringDecoder.decode(""));
            long cost = System.currentTimeMillis() - timeMillis;
            if (cost > 1731050036980L) {
                System.out.println(cost + "");
            }
            return;
        }
        // Price and ecpm come from the loader's bid info only when a loader is passed; otherwise
        // the earlier values stay.
        if (curAdLoader != null) {
            positionCache.setPrice(curAdLoader.getBidInfo().getRatio2());
            positionCache.setEcpm(curAdLoader.getBidInfo().getWeight());
        }
        positionCache.setLoading(true);
        positionCache.setSourceType(0);
        positionCache.setTimeout(200);
        positionCache.setErrorMessage("");
        AdLogger.info(LOG_TAG, StringDecoder.decode(""));
        processLoadResult(chain);
        long cost = System.currentTimeMillis() - timeMillis;
        if (cost > 1731050036980L) {
            System.out.println(cost + "");
        }
    }

    /**
     * An error code of 701 returns before any other check, leaving the record and flags untouched.
     */
    public void onLoadSuccess(AdLoadController chain, AdLoader curAdLoader, AdError2 errorCode) {
        long timeMillis = System.currentTimeMillis();
        if (errorCode != null && errorCode.getErrorCode() == 701) {
            long cost = System.currentTimeMillis() - timeMillis;
            if (cost > 1731050036980L) {
                System.out.println(cost + "");
            }
            return;
        }
        if (positionCache.getSessionId() == null || !AppSettings.getInstance().isConfigReady()) {
            AdLogger.info(LOG_TAG, StringDecoder.decode(""));
            long cost = System.currentTimeMillis() - timeMillis;
            if (cost > 1731050036980L) {
                System.out.println(cost + "");
            }
            return;
        }
        if (curAdLoader != null) {
            positionCache.setPrice(curAdLoader.getBidInfo().getRatio2());
            positionCache.setEcpm(curAdLoader.getBidInfo().getWeight());
        }
        positionCache.setLoading(false);
        // A null error becomes status 0 with an empty message. Status 500 here makes
        // processLoadResult defer its first commit.
        positionCache.setStatusCode(errorCode != null ? errorCode.getErrorCode() : 0);
        positionCache.setErrorMessage(errorCode != null ? errorCode.getErrorMessage() : "");
        AdLogger.info(LOG_TAG, StringDecoder.decode(""));
        processLoadResult(chain);
        long cost = System.currentTimeMillis() - timeMillis;
        if (cost > 1731050036980L) {
            System.out.println(cost + "");
        }
    }

    /**
     * The result code comes from resolveFirstLoaded and is separate from the error code that
     * resolveChainResult writes, and the whole record goes to reportAdDetail.
     */
    private void commitResult(AbstractAdLoadQueue bufferedChain) {
        long timeMillis = System.currentTimeMillis();
        int firstLoaded = resolveFirstLoaded(bufferedChain);
        positionCache.setResultCode(firstLoaded);
        AdLogger.info(LOG_TAG, StringDecoder.decode(""));
        StatsReporter.reportAdDetail(positionCache);
        long cost = System.currentTimeMillis() - timeMillis;
        if (cost > 1731050036980L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Session id, status code, load result and both flags survive a reset, so a later load can
     * report under the same session. Score returns to -1 and request state to 0.
     */
    public void reset() {
        long timeMillis = System.currentTimeMillis();
        positionCache.setTimestamp(0L);
        loadStartTime = null;
        positionCache.setOpMode(2);
        positionCache.setBoundLoader(null);
        positionCache.setFirstLoadTime(null);
        positionCache.setErrorCode(-1);
        positionCache.setPrice(0.0);
        positionCache.setEcpm(0.0);
        positionCache.setScore(-1.0);
        positionCache.setTag("");
        positionCache.setAdToken("");
        positionCache.setRequestState(0);
        long cost = System.currentTimeMillis() - timeMillis;
        if (cost > 1731050036980L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Does nothing until the config is ready. ensureInitialized may run loadAndDeliver
     * synchronously before the timing below. The first call fixes loadStartTime: a call at uptime
     * 5000 stores 5000, and a later call at 5300 only logs both values.
     */
    public void recordRequest(AdLoadController loadEngine, String cacheKey, String retryCount) {
        long timeMillis = System.currentTimeMillis();
        if (!AppSettings.getInstance().isConfigReady()) {
            long cost = System.currentTimeMillis() - timeMillis;
            if (cost > 1731050036980L) {
                System.out.println(cost + "");
            }
            return;
        }
        ensureInitialized(loadEngine);
        if (loadStartTime != null) {
            AdLogger.info(LOG_TAG, StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + retryCount + StringDecoder.decode("") + SystemClock.uptimeMillis() + StringDecoder.decode("") + loadStartTime);
        } else {
            long currentTime = SystemClock.uptimeMillis();
            AdLogger.info(LOG_TAG, StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + retryCount + StringDecoder.decode("") + currentTime);
            loadStartTime = currentTime;
        }
        long cost = System.currentTimeMillis() - timeMillis;
        if (cost > 1731050036980L) {
            System.out.println(cost + "");
        }
    }

    /**
     * With initialized false, starts a session and then dispatches. With initialized true but no
     * pending request, dispatches only. With both flags true, does nothing.
     */
    private void ensureInitialized(AdLoadController loadEngine) {
        long timeMillis = System.currentTimeMillis();
        boolean flag = initialized.get();
        boolean requestState = requestPending.get();
        if (!flag || !requestState) {
            if (!flag) {
                AdLogger.info(LOG_TAG, StringDecoder.decode(""));
                // beginSession sets initialized to true, so the compareAndSet in loadAndDeliver
                // fails and the same dispatch does not create a second session.
                beginSession();
            } else {
                AdLogger.info(LOG_TAG, StringDecoder.decode(""));
            }
            dispatchLoad(loadEngine);
        }
        long cost = System.currentTimeMillis() - timeMillis;
        if (cost > 1731050036980L) {
            System.out.println(cost + "");
        }
    }

    private void dispatchLoad(AdLoadController loadEngine) {
        long timeMillis = System.currentTimeMillis();
        AdLogger.info(LOG_TAG, StringDecoder.decode(""));
        loadAndDeliver(loadEngine);
        long cost = System.currentTimeMillis() - timeMillis;
        if (cost > 1731050036980L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Each call replaces any earlier session id with a fresh one from IdGenerator.
     */
    private void beginSession() {
        long timeMillis = System.currentTimeMillis();
        positionCache.setSessionId(IdGenerator.generate());
        AdLogger.info(LOG_TAG, StringDecoder.decode("") + positionCache.getSessionId());
        initialized.set(true);
        long cost = System.currentTimeMillis() - timeMillis;
        if (cost > 1731050036980L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Acts only when a settings instance exists and is initialized. The token is passed on only in
     * MODE_PRELOAD with an empty session id; MODE_NORMAL just enables the settings.
     */
    private void refreshCache(int type, String token) {
        long timeMillis = System.currentTimeMillis();
        AppSettings appConfig = AppSettings.getInstance();
        if (appConfig != null && AppSettings.isInitialized()) {
            appConfig.setEnabled(true);
            if (type == MODE_PRELOAD && TextUtils.isEmpty(positionCache.getSessionId())) {
                onTokenUpdate(token);
            }
        }
        long cost = System.currentTimeMillis() - timeMillis;
        if (cost > 1731050036980L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Writes the record's timestamp. The loadStartTime field read by getLoadStartTime is set only
     * in recordRequest.
     */
    public void setLoadStartTime(long startTime) {
        long timeMillis = System.currentTimeMillis();
        positionCache.setTimestamp(startTime);
        long cost = System.currentTimeMillis() - timeMillis;
        if (cost > 1731050036980L) {
            System.out.println(cost + "");
        }
    }

    public void onTokenUpdate(String adKey) {
        long timeMillis = System.currentTimeMillis();
        // A non-empty key is stored even when the config is not ready and no session starts.
        if (!TextUtils.isEmpty(adKey)) {
            positionCache.setSourceToken(adKey);
        }
        if (!AppSettings.getInstance().isConfigReady()) {
            AdLogger.info(LOG_TAG, StringDecoder.decode(""));
            long cost = System.currentTimeMillis() - timeMillis;
            if (cost > 1731050036980L) {
                System.out.println(cost + "");
            }
            return;
        }
        // The session start uptime is recorded before beginSession, so the summary report carries
        // both.
        positionCache.setSessionStartTime(SystemClock.uptimeMillis());
        AdLogger.info(LOG_TAG, StringDecoder.decode(""));
        beginSession();
        StatsReporter.reportAdSummary(positionCache);
        long cost = System.currentTimeMillis() - timeMillis;
        if (cost > 1731050036980L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Returns -1 for a null root or a FallbackAdLoader, and -2 when unwrapping yields null.
     * Otherwise it returns the priority of the first node, walking up through parents, that is
     * auto-refresh or pending-loaded. It returns -1 if the top node is ready first or the walk
     * ends without a match.
     */
    public int resolveFirstLoaded(AbstractAdLoadQueue root) {
        long start = System.currentTimeMillis();
        AdLogger.debug(LOG_TAG, StringDecoder.decode(""));
        int result = -1;
        if (root == null) {
            AdLogger.debug(LOG_TAG, StringDecoder.decode(""));
            long time = System.currentTimeMillis() - start;
            if (time > 1731050036980L) {
                System.out.println(time + "");
            }
            return -1;
        }
        root = unwrapAdWrapper(root);
        if (root == null) {
            AdLogger.debug(LOG_TAG, StringDecoder.decode(""));
            long time = System.currentTimeMillis() - start;
            if (time > 1731050036980L) {
                System.out.println(time + "");
            }
            return -2;
        }
        if (root instanceof FallbackAdLoader) {
            AdLogger.debug(LOG_TAG, StringDecoder.decode(""));
            long time = System.currentTimeMillis() - start;
            if (time > 1731050036980L) {
                System.out.println(time + "");
            }
            return -1;
        }
        AbstractAdLoadQueue anchor = root;
        do {
            AdLogger.debug(LOG_TAG, StringDecoder.decode("") + anchor.getPriority());
            // Auto-refresh is tested first, so an auto-refresh top node returns its priority even
            // when it is also ready.
            if (anchor.isAutoRefresh()) {
                result = anchor.getPriority();
                AdLogger.debug(LOG_TAG, StringDecoder.decode("") + result);
                break;
            }
            // Ready counts only on the top node. Example: for chain A, then B, then C as top,
            // where only B is pending-loaded with priority 3, the result is 3. If only C were
            // ready, the result would be -1.
            boolean canStop = anchor.getParent() == null;
            boolean needMore = anchor.isReady();
            if (canStop && needMore) {
                AdLogger.debug(LOG_TAG, StringDecoder.decode(""));
                long time = System.currentTimeMillis() - start;
                if (time > 1731050036980L) {
                    System.out.println(time + "");
                }
                return -1;
            }
            if (anchor.isPendingLoaded()) {
                result = anchor.getPriority();
                AdLogger.debug(LOG_TAG, StringDecoder.decode("") + result);
                break;
            }
            anchor = anchor.getParent();
        } while (anchor != null);
        long time = System.currentTimeMillis() - start;
        if (time > 1731050036980L) {
            System.out.println(time + "");
        }
        return result;
    }

    /** 展开广告包装层，返回实际的加载队列 */
    private AbstractAdLoadQueue unwrapAdWrapper(AbstractAdLoadQueue root) {
        long timeMillis = System.currentTimeMillis();
        // Only a priority-0 WaterfallAdController is replaced by its parent controller; every
        // other queue is returned unchanged. The result is null only if that parent controller is
        // null.
        if (root.getPriority() == 0) {
            if (root instanceof WaterfallAdController) {
                root = ((WaterfallAdController) root).getParentController();
            }
        }
        long cost = System.currentTimeMillis() - timeMillis;
        if (cost > 1731050036980L) {
            System.out.println(cost + "");
        }
        return root;
    }

    private String extractAdToken(AdContainer listener) {
        long timeMillis = System.currentTimeMillis();
        String result = null;
        // A null listener yields a null token, which onTokenUpdate treats as empty.
        if (listener != null) {
            result = listener.getAdToken();
        }
        long cost = System.currentTimeMillis() - timeMillis;
        if (cost > 1731050036980L) {
            System.out.println(cost + "");
        }
        return result;
    }

    /**
     * Returns -1 for a null start and -2 when unwrapping yields null. Otherwise it walks up the
     * chain and returns the first code found, or -2 when the walk finds none.
     */
    private int resolveChainResult(AbstractAdLoadQueue startLoader) {
        long timeMillis = System.currentTimeMillis();
        AdLogger.debug(LOG_TAG, StringDecoder.decode(""));
        int parentMissingCode = -1;
        if (startLoader == null) {
            AdLogger.debug(LOG_TAG, StringDecoder.decode(""));
            long cost = System.currentTimeMillis() - timeMillis;
            if (cost > 1731050036980L) {
                System.out.println(cost + "");
            }
            return -1;
        }
        AbstractAdLoadQueue targetLoader = unwrapAdWrapper(startLoader);
        // Stays -2 unless a branch below overwrites it, so a pending-loaded node or reaching the
        // top without a hit returns -2.
        int errorCode = -2;
        if (targetLoader == null) {
            AdLogger.debug(LOG_TAG, StringDecoder.decode(""));
            long cost = System.currentTimeMillis() - timeMillis;
            if (cost > 1731050036980L) {
                System.out.println(cost + "");
            }
            return -2;
        }
        AbstractAdLoadQueue current = targetLoader;
        // 沿父节点向上查找，直到得出结果码
        while (true) {
            AdLogger.debug(LOG_TAG, StringDecoder.decode("") + current.getPriority());
            boolean loaded = current.isPendingLoaded();
            boolean isLeaf = current.isTrackingOn();
            if (loaded) {
                AdLogger.debug(LOG_TAG, StringDecoder.decode("") + current.getPriority());
                break;
            }
            // Tracking-on nodes are skipped upward. When such a node has no parent, the walk ends
            // with -2.
            if (isLeaf) {
                if (current.getParent() == null) {
                    AdLogger.info(LOG_TAG, StringDecoder.decode(""));
                    parentMissingCode = -2;
                }
                current = current.getParent();
            } else {
                // A chain that fails validateChain counts as having a task.
                boolean hasTask = !current.validateChain();
                // Expiry is checked on the starting loader, not on the current node, unless the
                // current node is a SingleAdQueue. An empty node that qualifies yields 0.
                if (current.isEmpty() && (startLoader.isExpired() || current instanceof SingleAdQueue)) {
                    errorCode = 0;
                    AdLogger.debug(LOG_TAG, StringDecoder.decode("") + "0");
                    break;
                }
                if (hasTask) {
                    // A live task yields the node's priority. An expired one yields the error code
                    // of the first idle loader, or -2 when none exists. Example: start X with
                    // tracking on, parent Y with a failing chain, not empty, not expired, priority
                    // 2, gives 2.
                    if (!current.isExpired()) {
                        errorCode = current.getPriority();
                        AdLogger.debug(LOG_TAG, StringDecoder.decode("") + errorCode);
                        break;
                    } else {
                        AdLoader sub = current.findFirstIdle();
                        if (sub != null) {
                            errorCode = sub.getErrorCode();
                        }
                        AdLogger.debug(LOG_TAG, StringDecoder.decode("") + errorCode);
                        break;
                    }
                }
                if (current.getParent() == null) {
                    AdLogger.info(LOG_TAG, StringDecoder.decode(""));
                    break;
                }
                current = current.getParent();
            }
            if (current == null) {
                errorCode = parentMissingCode;
                break;
            }
        }
        long cost = System.currentTimeMillis() - timeMillis;
        if (cost > 1731050036980L) {
            System.out.println(cost + "");
        }
        return errorCode;
    }

    /**
     * Returns the session id, which is null until beginSession first runs.
     */
    public String getCacheKey() {
        long timeMillis = System.currentTimeMillis();
        String value = positionCache.getSessionId();
        long cost = System.currentTimeMillis() - timeMillis;
        if (cost > 1731050036980L) {
            System.out.println(cost + "");
        }
        return value;
    }

    public long getLoadStartTime(String eName) {
        long timeMillis = System.currentTimeMillis();
        // The fallback uptime is returned but not stored, so repeated calls before recordRequest
        // return different values.
        long ts = loadStartTime != null ? loadStartTime : SystemClock.uptimeMillis();
        AdLogger.info(LOG_TAG, StringDecoder.decode("") + positionKey + StringDecoder.decode("") + eName + StringDecoder.decode("") + ts);
        long cost = System.currentTimeMillis() - timeMillis;
        if (cost > 1731050036980L) {
            System.out.println(cost + "");
        }
        return ts;
    }

    public void onAdStart(String adKey) {
        long timeMillis = System.currentTimeMillis();
        // MODE_NORMAL never creates a session, so adKey is not used on this path.
        refreshCache(MODE_NORMAL, adKey);
        AdLogger.info(LOG_TAG, StringDecoder.decode(""));
        long cost = System.currentTimeMillis() - timeMillis;
        if (cost > 1731050036980L) {
            System.out.println(cost + "");
        }
    }

    public AdInfo2 getPositionCache() {
        long timeMillis = System.currentTimeMillis();
        AdInfo2 result = positionCache;
        long cost = System.currentTimeMillis() - timeMillis;
        if (cost > 1731050036980L) {
            System.out.println(cost + "");
        }
        return result;
    }

    /**
     * Copies descriptive fields and stores source as the extra value. The priority comes from the
     * last ad config item's getPriorityS; for example, with three items the third one's value is
     * used, and 0 with no items.
     */
    public void bindConfig(PositionConfigBean config, String source) {
        long timeMillis = System.currentTimeMillis();
        positionCache.setPositionKey(positionKey);
        positionCache.setAdPosName(config.getAdPosName());
        positionCache.setAdPositionType(config.getAdPositionType());
        positionCache.setAdPositionTypeName(config.getAdPositionTypeName());
        positionCache.setVAdPosId(config.getVAdPosId());
        positionCache.setVadPosName(config.getVadPosName());
        positionCache.setStgId(config.getStgId());
        positionCache.setStgName(config.getStgName());
        positionCache.setCrowdId(config.getCrowdId());
        positionCache.setExtraValue(source);
        PositionConfigBean.PositionConfigItem fallbackConfig = null;
        if (config.getAdConfig() != null && config.getAdConfig().size() > 0) {
            fallbackConfig = config.getAdConfig().get(config.getAdConfig().size() - 1);
        }
        int defaultPriority = 0;
        if (fallbackConfig != null) {
            defaultPriority = fallbackConfig.getPriorityS();
        }
        positionCache.setPriorityValue(defaultPriority);
        long cost = System.currentTimeMillis() - timeMillis;
        if (cost > 1731050036980L) {
            System.out.println(cost + "");
        }
    }

    public void updateAutoStrategy(AutoStrategyConfig.StrategyInfo strategyInfo) {
        long timeMillis = System.currentTimeMillis();
        String strategyId = null;
        if (strategyInfo != null) {
            strategyId = strategyInfo.strategyId;
        }
        // A null strategy or an empty id leaves the stored id unchanged; otherwise the id is
        // written only when it differs from the current one.
        if (TextUtils.isEmpty(strategyId)) {
            long cost = System.currentTimeMillis() - timeMillis;
            if (cost > 1731050036980L) {
                System.out.println(cost + "");
            }
            return;
        }
        String currentId = positionCache.getAutoStrategyId();
        if (TextUtils.isEmpty(currentId) || !strategyId.equals(currentId)) {
            positionCache.setAutoStrategyId(strategyId);
        }
        long cost = System.currentTimeMillis() - timeMillis;
        if (cost > 1731050036980L) {
            System.out.println(cost + "");
        }
    }
}
