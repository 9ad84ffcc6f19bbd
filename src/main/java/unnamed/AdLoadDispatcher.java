/*
 * Runs a staged ad-load pipeline and reports where each attempt stops. loadAd checks a series of
 * preconditions, and each failing check goes to reportStage with its stage code. Once the checks
 * pass, it sends a strategy request, and the JSON response configures and builds a new AdLoader.
 * When that loader accepts its payload, the pools are scanned in a fixed order: the controller's
 * platform adapter sets, then the default, running, excluded and timed-out AdLoaderCache sets.
 * collectCandidates picks the matching entries in each pool, and dispatchLoaders flags them and
 * files the new loader into a cache chosen from the controller's state. A single StringBuilder
 * stage log is shared by the synchronous checks and the later callbacks, and every report passes
 * it to StageReporter.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.android.volley.VolleyError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.base.net.YGServerError;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.SortedSet;

import org.json.JSONObject;

public class AdLoadDispatcher {
    /**
     * Stage codes passed to reportStage and from there to the callback. STAGE_SHOWN is the only
     * code that leads to onLoaded; all others reach onFailed. The numbers do not follow pipeline
     * order: STAGE_INIT is 21, yet it is the first check in loadAd.
     */
    public static final int STAGE_ALREADY_LOADED = 8;
    public static final int STAGE_EMPTY_TOKEN = 25;
    public static final int STAGE_INIT = 21;
    public static final int STAGE_LOADER_NULL = 9;
    public static final int STAGE_JSON_EMPTY = 7;
    public static final int STAGE_NOT_LOADED = 5;
    public static final int STAGE_INVALID_RESPONSE = 3;
    public static final int STAGE_SKIPPED = 23;
    public static final int STAGE_UNSUPPORTED = 28;
    public static final int STAGE_NO_SETTINGS = 27;
    public static final int STAGE_PLATFORM_NULL = 24;
    public static final int STAGE_REQUEST_ERROR = 4;
    /**
     * MATCH_ values are return codes of collectCandidates and use a separate numbering from the
     * stage codes, so MATCH_FOUND and STAGE_CACHE_HIT can both be 2 without meaning the same
     * thing.
     */
    public static final int MATCH_NONE = 1;
    public static final int STAGE_CACHE_HIT = 2;
    public static final int MATCH_FALLBACK = 4;
    public static final int STAGE_PRECHECK_FAILED = 22;
    public static final int STAGE_LOAD_FAILED = 6;
    public static final int STAGE_SHOWN = 1;
    public static final int MATCH_RUNNING = 3;
    public static final int STAGE_ASYNC_CHECK = 29;
    public static final int MATCH_FOUND = 2;

    /**
     * In test mode, a non-empty value here overwrites the session config's device id inside loadAd
     * before the report JSON is built. It is static and public, so it affects every later loadAd
     * call until it is reset.
     */
    public static String pendingReportTag;

    public static void requestAd(Context context, String triggerToken, AdLoader request,
                                 PositionConfigBean.PositionConfigItem requestConfig) {
        long start = System.currentTimeMillis();
        long end = System.currentTimeMillis();
        if (end - start > 1731050036816L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Public entry point that forwards every argument unchanged to reportStage. The response and
     * error callbacks in loadAd report through it.
     */
    public static void reportStageTimed(int stage, String msg, String tag, LoadResultCallback callback,
                                        boolean reportOnFailure, JSONObject inputParams, JSONObject outputResult,
                                        long enterUptime, long enterElapsed, long totalElapsed, long stageDone, StringBuilder stageLog) {
        long start = System.currentTimeMillis();
        AdLoadDispatcher.reportStage(stage, msg, tag, callback, reportOnFailure, inputParams, outputResult,
                enterUptime, enterElapsed, totalElapsed, stageDone, stageLog);
        long end = System.currentTimeMillis();
        if (end - start > 1731050036817L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Scans every set in the pool and appends matches to outputList, returning a MATCH_ code. An
     * entry whose placement key equals deviceToken is a primary match: if its loader is running,
     * the scan returns MATCH_RUNNING at once, otherwise the entry is added and the result becomes
     * MATCH_FOUND. Separately, an entry from one fixed source whose group key equals platformToken
     * and whose loader is unavailable is added as non-primary, and it raises the result only from
     * MATCH_NONE to MATCH_FALLBACK. For example, a primary entry followed by a fallback entry adds
     * both and returns MATCH_FOUND. deviceToken and platformToken must be non-null, since equals
     * is called on them.
     */
    private static int collectCandidates(Collection<? extends SortedSet<AdEntry>> candidates, String platformToken, String deviceToken, List<LoadCandidate> outputList, String poolName, String tag) {
        long start = System.currentTimeMillis();
        if (candidates != null && !candidates.isEmpty()) {
            // Starts at MATCH_NONE so that a fallback hit can upgrade it. A primary hit later
            // overwrites it with MATCH_FOUND, and a fallback hit never downgrades MATCH_FOUND.
            int result = MATCH_NONE;
            for (SortedSet<AdEntry> retryPool : candidates) {
                if (retryPool == null) continue;
                for (AdEntry adEntry : retryPool) {
                    if (adEntry == null) continue;
                    AdLoader adLoader = adEntry.loader;
                    if (adLoader == null) continue;
                    // The same entry can also pass the source and group test further down, so one
                    // entry may be added to outputList twice: once as primary and once as
                    // non-primary.
                    if (deviceToken.equals(adLoader.getPlacementKey())) {
                        // An early return leaves any candidates already added from earlier entries
                        // in outputList. The caller stops on MATCH_RUNNING, so those candidates
                        // are never dispatched.
                        if (adLoader.isRunning()) {
                            if (AppCore.isTestMode()) {
                                AdLogger.log(StringDecoder.decode(""), tag + StringDecoder.decode("") + poolName + StringDecoder.decode("") + adEntry.toString());
                            }
                            long end = System.currentTimeMillis();
                            if (end - start > 1731050036816L) {
                                System.out.println((end - start) + "");
                            }
                            return MATCH_RUNNING;
                        }
                        if (AppCore.isTestMode()) {
                            AdLogger.log(StringDecoder.decode(""), tag + StringDecoder.decode("") + poolName + StringDecoder.decode("") + adEntry.toString());
                        }
                        result = MATCH_FOUND;
                        // Primary candidate. Its fallback and excluded flags come from whether the
                        // pool name contains fixed substrings, so they depend on which pool is
                        // being scanned rather than on the entry.
                        LoadCandidate candidate = new LoadCandidate(retryPool, adEntry, true, poolName.contains(StringDecoder.decode("")), poolName.contains(StringDecoder.decode("")));
                        outputList.add(candidate);
                    }

                    // Loaders with no source get a null id. The equals call below is made on the
                    // fixed string, so a null id simply fails the match.
                    String sourceId = adLoader.getSource() != null ? adLoader.getSource().getSourceId() : null;
                    if (StringDecoder.decode("").equals(sourceId)) {
                        // Only loaders that are not yet available count here. An available loader
                        // in the same group is left out of the fallback list.
                        if (platformToken.equals(adLoader.getGroupKey()) && !adLoader.isAvailable()) {
                            if (AppCore.isTestMode()) {
                                AdLogger.log(StringDecoder.decode(""), tag + StringDecoder.decode("") + poolName + StringDecoder.decode("") + adEntry.toString());
                            }
                            // Keeps an earlier MATCH_FOUND from the same scan. Within one pool, a
                            // fallback hit can only lift the result from MATCH_NONE.
                            if (result == MATCH_NONE) {
                                result = MATCH_FALLBACK;
                            }
                            // Non-primary candidate. dispatchLoaders only flags it and never files
                            // the new loader for it, because filing requires isPrimary.
                            LoadCandidate candidate = new LoadCandidate(retryPool, adEntry, false, poolName.contains(StringDecoder.decode("")), poolName.contains(StringDecoder.decode("")));
                            outputList.add(candidate);
                        }
                    }
                }
            }
            long end = System.currentTimeMillis();
            if (end - start > 1731050036816L) {
                System.out.println((end - start) + "");
            }
            return result;
        }
        long end = System.currentTimeMillis();
        if (end - start > 1731050036816L) {
            System.out.println((end - start) + "");
        }
        return MATCH_NONE;
    }

    /**
     * Public wrapper over dispatchLoaders that takes a raw List. The caller's list is still
     * cleared by the call whenever it is non-empty.
     */
    public static boolean dispatchCandidates(List candidateList, AdLoader currentLoader, boolean startNewLoad, String tag) {
        long start = System.currentTimeMillis();
        boolean result = AdLoadDispatcher.dispatchLoaders(candidateList, currentLoader, startNewLoad, tag);
        long end = System.currentTimeMillis();
        if (end - start > 1731050036817L) {
            System.out.println((end - start) + "");
        }
        return result;
    }

    /**
     * Flags every candidate entry's loader as high priority with bit 16, the same bit loadAd
     * treats as a reason to skip. When startNewLoad is false, it also files currentLoader for each
     * primary candidate. Returns true only if at least one primary candidate was filed, so
     * startNewLoad true always yields false. currentLoader must be non-null for primary
     * candidates, because its controller is read without a check.
     */
    private static boolean dispatchLoaders(List<LoadCandidate> candidateList, AdLoader currentLoader, boolean startNewLoad, String tag) {
        long start = System.currentTimeMillis();
        String label;
        AdLoadController controller;
        boolean dispatched = false;
        // Null or empty input dispatches nothing and leaves the list untouched.
        if (candidateList == null || candidateList.isEmpty()) {
            long end = System.currentTimeMillis();
            if (end - start > 1731050036817L) {
                System.out.println((end - start) + "");
            }
            return dispatched;
        }
        for (LoadCandidate item : candidateList) {
            if (item == null) continue;
            // A candidate without a set is skipped entirely, so its entry is not flagged either.
            if (LoadCandidate.getLoaders(item) == null) continue;
            if (LoadCandidate.getLoader(item) != null) {
                LoadCandidate.getLoader(item).loader.setHighPriority(true);
                // Setting bit 16 makes later loadAd calls for this loader stop at STAGE_SKIPPED,
                // and the post-response recheck stop at STAGE_ALREADY_LOADED.
                LoadCandidate.getLoader(item).loader.setFlagBits(16);
                if (AppCore.isTestMode()) {
                    label = tag + StringDecoder.decode("");
                    AdLogger.log(StringDecoder.decode(""), label + LoadCandidate.getLoader(item).toString());
                }
            }
            // Filing happens once per primary candidate. Several primary candidates in one list
            // file the same currentLoader several times, into caches or sets picked per candidate.
            if (!startNewLoad && LoadCandidate.isPrimary(item)) {
                boolean notFallback = !LoadCandidate.isFallback(item);
                controller = currentLoader.getController();
                if (controller != null) {
                    if (notFallback) {
                        // For non-fallback candidates, the controller's state picks the cache and
                        // its key, checked in this order: running (keyed by running key), then
                        // timed out (keyed by priority), then an excluded candidate (keyed by
                        // excluded key), then the default cache keyed by the resolved scene.
                        if (controller.isAdRunning()) {
                            AdLoaderCache.getRunningCache().put(controller.getRunningKey(), currentLoader);
                            if (AppCore.isTestMode()) {
                                label = tag + StringDecoder.decode("");
                                AdLogger.log(StringDecoder.decode(""), label + AdLoadDispatcher.describeLoader(currentLoader));
                            }
                        } else if (controller.isTimedOut()) {
                            AdLoaderCache.getTimedOutCache().put(controller.getPriority(), currentLoader);
                            if (AppCore.isTestMode()) {
                                label = tag + StringDecoder.decode("");
                                AdLogger.log(StringDecoder.decode(""), label + AdLoadDispatcher.describeLoader(currentLoader));
                            }
                        } else if (LoadCandidate.isExcluded(item)) {
                            AdLoaderCache.getExcludedCache().put(controller.getExcludedKey(), currentLoader);
                            if (AppCore.isTestMode()) {
                                label = tag + StringDecoder.decode("");
                                AdLogger.log(StringDecoder.decode(""), label + AdLoadDispatcher.describeLoader(currentLoader));
                            }
                        } else {
                            AdLoaderCache.getDefaultCache().put(controller.resolveScene(), currentLoader);
                            if (AppCore.isTestMode()) {
                                label = tag + StringDecoder.decode("");
                                AdLogger.log(StringDecoder.decode(""), label + AdLoadDispatcher.describeLoader(currentLoader));
                            }
                        }
                    } else {
                        // Candidates from a fallback-named pool go through the controller's own
                        // cache, keyed by position id, instead of AdLoaderCache.
                        controller.cacheLoader(controller.getPositionId(), currentLoader);
                        if (AppCore.isTestMode()) {
                            label = tag + StringDecoder.decode("");
                            AdLogger.log(StringDecoder.decode(""), label + AdLoadDispatcher.describeLoader(currentLoader));
                        }
                    }
                } else {
                    // With no controller, a non-fallback candidate destroys currentLoader before
                    // it is added to the candidate's set. The set then holds an entry wrapping the
                    // destroyed loader.
                    if (notFallback) {
                        currentLoader.destroy();
                    }
                    LoadCandidate.getLoaders(item).add(AdEntry.of(currentLoader));
                    if (AppCore.isTestMode()) {
                        label = tag + StringDecoder.decode("");
                        AdLogger.log(StringDecoder.decode(""), label + AdLoadDispatcher.describeLoader(currentLoader));
                    }
                }
                // Any primary candidate marks the dispatch as done, whichever branch above filed
                // the loader.
                dispatched = true;
            }
        }
        // Clearing the caller's list means candidates from this pool are not dispatched again with
        // the next pool.
        candidateList.clear();
        long end = System.currentTimeMillis();
        if (end - start > 1731050036817L) {
            System.out.println((end - start) + "");
        }
        return dispatched;
    }

    public static void timedLog(String value) {
        long start = System.currentTimeMillis();
        AdLoadDispatcher.flushLog(value);
        long end = System.currentTimeMillis();
        if (end - start > 1731050036817L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Logs the message in test mode, then appends "stage code plus time since enterElapsed" to
     * stageLog and sends the full log to StageReporter. Example: with enterUptime 1000,
     * enterElapsed 1400 and a current uptime of 1450, it logs 50 for this stage and a totalTime of
     * 450. enterElapsed is the start of the current stage, not of the whole load. Every caller in
     * this class passes true for reportOnFailure.
     */
    private static void reportStage(int stage, String msg, String tag, LoadResultCallback callback,
                                    boolean reportOnFailure, JSONObject inputParams, JSONObject outputResult,
                                    long enterUptime, long enterElapsed, long totalElapsed, long stageDone,
                                    StringBuilder stageLog) {
        long start = System.currentTimeMillis();
        if (AppCore.isTestMode()) {
            AdLogger.log(StringDecoder.decode(""), tag + msg);
        }
        if (reportOnFailure) {
            // Clamped at zero so that a later enterUptime never produces a negative total.
            long totalTime = Math.max(SystemClock.uptimeMillis() - enterUptime, 0L);
            stageLog.append(stage).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - enterElapsed).append(StringDecoder.decode(""));
            StageReporter.report(inputParams, outputResult, stage, msg, totalElapsed, stageDone, totalTime, stageLog.toString());
        }
        if (callback != null) {
            // A successful load calls onLoaded with two nulls, so implementations must not expect
            // the loaders here. Every other stage, including STAGE_ASYNC_CHECK, goes to onFailed
            // with its code.
            if (stage == STAGE_SHOWN) {
                callback.onLoaded(null, null);
            } else {
                callback.onFailed(stage, msg);
            }
        }
        long end = System.currentTimeMillis();
        if (end - start > 1731050036816L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Builds the request body for the strategy request from the session config, plus platform
     * version, session id, device id, sequence number and total memory. A null config gives an
     * empty object. If any put throws, the remaining fields are skipped and the partly filled
     * object is still returned. loadAd later adds enterUptime to this same object and nests it in
     * the loader payload.
     */
    private static JSONObject buildReportJson(SessionConfig config) {
        long start = System.currentTimeMillis();
        JSONObject report = new JSONObject();
        if (config != null) {
            try {
                report.put(StringDecoder.decode(""), config.getPageId());
                report.put(StringDecoder.decode(""), config.getSessionKey());
                // The platform version is added only when the platform info lookup finds an entry.
                // Otherwise that key is absent.
                AdSourceInfo platformConfig = AdPlatformManager.getInfo(StringDecoder.decode(""));
                if (platformConfig != null) {
                    report.put(StringDecoder.decode(""), platformConfig.version);
                }
                report.put(StringDecoder.decode(""), StatsReporter.getSessionId());
                report.put(StringDecoder.decode(""), config.getModelName());
                report.put(StringDecoder.decode(""), config.getOsVersion());
                report.put(StringDecoder.decode(""), config.getVersionName());
                report.put(StringDecoder.decode(""), config.getRatio2());
                report.put(StringDecoder.decode(""), config.getPublisher());
                report.put(StringDecoder.decode(""), config.getCode3());
                report.put(StringDecoder.decode(""), config.getSeries());
                report.put(StringDecoder.decode(""), config.getFileName());
                report.put(StringDecoder.decode(""), config.getGenre());
                report.put(StringDecoder.decode(""), config.getPrefixText());
                report.put(StringDecoder.decode(""), config.getSuffixText());
                report.put(StringDecoder.decode(""), config.getAuthor());
                report.put(StringDecoder.decode(""), DeviceIdUtils.getDeviceId(AppCore.getAppContext()));
                report.put(StringDecoder.decode(""), SyncState.getInstance().currentSequence());
                report.put(StringDecoder.decode(""), getTotalMemory());
            } catch (Exception e) {
            }
        }
        long end = System.currentTimeMillis();
        if (end - start > 1731050036817L) {
            System.out.println((end - start) + "");
        }
        return report;
    }

    /**
     * Test-mode description of a loader for log lines, built from its type, ids, position, loader
     * type, source id and tag. A null loader gives an empty string. A non-null loader must have a
     * source, since getSourceId is called without a check.
     */
    private static String describeLoader(AdLoader loader) {
        long start = System.currentTimeMillis();
        if (loader == null) {
            long end = System.currentTimeMillis();
            if (end - start > 1731050036817L) {
                System.out.println((end - start) + "");
            }
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(""));
        sb.append(loader.getAdType());
        sb.append(StringDecoder.decode(""));
        sb.append(loader.getAdId());
        sb.append(StringDecoder.decode(""));
        sb.append(loader.getAdPosition());
        sb.append(StringDecoder.decode(""));
        sb.append(loader.getLoaderType());
        sb.append(StringDecoder.decode(""));
        sb.append(loader.getSource().getSourceId());
        sb.append(StringDecoder.decode(""));
        sb.append(loader.getTag());
        sb.append(StringDecoder.decode(""));
        String result = sb.toString();
        long end = System.currentTimeMillis();
        if (end - start > 1731050036817L) {
            System.out.println((end - start) + "");
        }
        return result;
    }

    /**
     * Public raw-typed wrapper over collectCandidates. Arguments map in order: platformName to
     * platformToken, adPositionName to deviceToken, tagKey to the pool name, and appName to the
     * log tag.
     */
    public static int gatherLoaders(Collection adEntries, String platformName, String adPositionName, List adLoaderArrayList, String tagKey, String appName) {
        long _start = System.currentTimeMillis();
        int result = AdLoadDispatcher.collectCandidates(adEntries, platformName, adPositionName, adLoaderArrayList, tagKey, appName);
        long __end = System.currentTimeMillis();
        if (__end - _start > 1731050036817L) System.out.println((__end - _start) + "");
        return result;
    }

    /**
     * Returns true when some other loader in the same group key is already available in any pool.
     * In that case, it flags the pooled entry equal to request (or request itself, if no pooled
     * entry equals it) as high priority with bit 16. This blocks later loads of it the same way
     * dispatchLoaders does. A null request returns false. request.getGroupKey() must be non-null.
     */
    private static boolean promoteExistingLoader(AdLoader request, String tag) {
        long start = System.currentTimeMillis();
        if (request == null) {
            long end = System.currentTimeMillis();
            if (end - start > 1731050036817L) {
                System.out.println((end - start) + "");
            }
            return false;
        }
        // Same pool order as in the response handler: the controller's adapter sets come first,
        // and only when a controller exists.
        List<Pair<String, Collection<? extends SortedSet<AdEntry>>>> pools = new ArrayList<>();
        if (request.getController() != null) {
            pools.add(new Pair<>(StringDecoder.decode(""), request.getController().getPlatformAdapter().getSets()));
        }
        pools.add(new Pair<>(StringDecoder.decode(""), AdLoaderCache.getDefaultCache().getSets()));
        pools.add(new Pair<>(StringDecoder.decode(""), AdLoaderCache.getRunningCache().getSets()));
        pools.add(new Pair<>(StringDecoder.decode(""), AdLoaderCache.getExcludedCache().getSets()));
        pools.add(new Pair<>(StringDecoder.decode(""), AdLoaderCache.getTimedOutCache().getSets()));
        AdEntry matched = null;
        boolean alreadyLoaded = false;
        String platform = request.getGroupKey();
        for (Pair<String, Collection<? extends SortedSet<AdEntry>>> pool : pools) {
            if (pool == null || pool.second == null) continue;
            // The three break checks stop the scan only once both a match and an available sibling
            // are found. If only one of them turns up, every pool is scanned to the end.
            if (alreadyLoaded && matched != null) break;
            for (SortedSet<AdEntry> adEntries : pool.second) {
                if (adEntries == null) continue;
                if (alreadyLoaded && matched != null) break;
                for (AdEntry adEntry : adEntries) {
                    if (adEntry == null) continue;
                    if (alreadyLoaded && matched != null) break;
                    AdLoader loader = adEntry.loader;
                    // The request's own entry is recorded and skipped, so an available request
                    // never counts as its own sibling.
                    if (request.equals(loader)) {
                        matched = adEntry;
                        continue;
                    }
                    if (platform.equals(loader.getGroupKey())) {
                        if (loader.isAvailable()) {
                            alreadyLoaded = true;
                        }
                    }
                }
            }
        }

        if (alreadyLoaded) {
            // Without a pooled match, the flags go on request directly, so the promotion still
            // takes effect.
            if (matched != null) {
                matched.loader.setHighPriority(true);
                matched.loader.setFlagBits(16);
            } else {
                request.setHighPriority(true);
                request.setFlagBits(16);
            }
            if (AppCore.isTestMode()) {
                AdLogger.log(StringDecoder.decode(""), tag + StringDecoder.decode("") + String.valueOf(matched));
            }
            long end = System.currentTimeMillis();
            if (end - start > 1731050036817L) {
                System.out.println((end - start) + "");
            }
            return true;
        }
        long end = System.currentTimeMillis();
        if (end - start > 1731050036817L) {
            System.out.println((end - start) + "");
        }
        return false;
    }

    private static void flushLog(String value) {
        long start = System.currentTimeMillis();
        long end = System.currentTimeMillis();
        if (end - start > 1731050036817L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Runs the checks in order: ads enabled, request and config present, request idle and
     * unflagged, session config present, author non-empty, platform settings present, ad type
     * supported. Each failure reports its stage and returns. After a check passes, its code and
     * duration are appended to the shared stage log. Then either the existing-loader check is
     * handed to TaskExecutor, or the strategy request is sent and the rest happens in its
     * callbacks. callback may be null.
     */
    private static void loadAd(Context context, String triggerToken,
                               AdLoader request,
                               PositionConfigBean.PositionConfigItem requestConfig,
                               LoadResultCallback callback) {

        long _start = System.currentTimeMillis();
        // Base time for every total-duration figure reported from here and from the callbacks.
        long enterUptime = SystemClock.uptimeMillis();
        // Shared stage log. The lambda and both callbacks keep appending to it after loadAd has
        // returned, so one attempt's log covers the asynchronous stages too.
        StringBuilder outputResult = new StringBuilder();
        String baseTag = StringDecoder.decode("");

        if (AppCore.isTestMode()) {
            AdLogger.log(StringDecoder.decode(""),
                    baseTag + StringDecoder.decode(""));
        }

        JSONObject inputParams = new JSONObject();
        try {
            inputParams.put(StringDecoder.decode(""), triggerToken);
        } catch (Exception ignored) {
        }

        long stageStartElapsed = SystemClock.uptimeMillis();

        // With ads disabled, the load stops before any other check, with STAGE_INIT.
        if (!AdConfigManager.getInstance().isAdEnabled()) {
            reportStage(STAGE_INIT, StringDecoder.decode(""),
                    baseTag, callback, true, inputParams,
                    null, enterUptime, stageStartElapsed,
                    SystemClock.uptimeMillis() - enterUptime, 0L, outputResult);
            long __end = System.currentTimeMillis();
            if (__end - _start > 1731050036816L) System.out.println((__end - _start) + "");
            return;
        }
        // From here on, a passed check appends its own failure code with the time it took. So the
        // log lists the codes of the checks that passed, followed by the code of the stage that
        // ended the attempt.
        outputResult.append(STAGE_INIT).append(StringDecoder.decode(""))
                .append(SystemClock.uptimeMillis() - stageStartElapsed)
                .append(StringDecoder.decode(""));

        long stageElapsed = SystemClock.uptimeMillis();
        if (request == null || requestConfig == null) {
            reportStage(STAGE_PRECHECK_FAILED, StringDecoder.decode(""),
                    baseTag, callback, true, inputParams,
                    null, enterUptime, stageElapsed,
                    SystemClock.uptimeMillis() - enterUptime, 0L, outputResult);
            long __end = System.currentTimeMillis();
            if (__end - _start > 1731050036816L) System.out.println((__end - _start) + "");
            return;
        }
        outputResult.append(STAGE_PRECHECK_FAILED).append(StringDecoder.decode(""))
                .append(SystemClock.uptimeMillis() - stageElapsed)
                .append(StringDecoder.decode(""));

        stageElapsed = SystemClock.uptimeMillis();
        // Bits 2, 4, 8 and 16 each block the load, as does a running request. Bit 16 is the one
        // set by dispatchLoaders and promoteExistingLoader, so a loader promoted by an earlier
        // attempt ends here.
        if (request.isRunning() || request.hasFlag(2)
                || request.hasFlag(4) || request.hasFlag(8)
                || request.hasFlag(16)) {

            reportStage(STAGE_SKIPPED, StringDecoder.decode(""),
                    baseTag, callback, true, inputParams,
                    null, enterUptime, stageElapsed,
                    SystemClock.uptimeMillis() - enterUptime, 0L, outputResult);
            long __end = System.currentTimeMillis();
            if (__end - _start > 1731050036816L) System.out.println((__end - _start) + "");
            return;
        }
        outputResult.append(STAGE_SKIPPED).append(StringDecoder.decode(""))
                .append(SystemClock.uptimeMillis() - stageElapsed)
                .append(StringDecoder.decode(""));

        stageElapsed = SystemClock.uptimeMillis();
        // Log tag built from the base tag and the config's platform and ad id. Later reports use
        // it instead of baseTag, and the response handler extends it with the returned ad id.
        String positionKey = baseTag + StringDecoder.decode("") +
                requestConfig.getAdPlatform() + StringDecoder.decode("") +
                requestConfig.getAdId() + StringDecoder.decode("");
        SessionConfig config = request.getSessionConfig();

        if (config == null) {
            reportStage(STAGE_PLATFORM_NULL, StringDecoder.decode(""),
                    positionKey, callback, true, inputParams,
                    null, enterUptime, stageElapsed,
                    SystemClock.uptimeMillis() - enterUptime, 0L, outputResult);
            long __end = System.currentTimeMillis();
            if (__end - _start > 1731050036816L) System.out.println((__end - _start) + "");
            return;
        }
        outputResult.append(STAGE_PLATFORM_NULL).append(StringDecoder.decode(""))
                .append(SystemClock.uptimeMillis() - stageElapsed)
                .append(StringDecoder.decode(""));

        stageElapsed = SystemClock.uptimeMillis();
        // Applied before buildReportJson, so the overridden device id goes into the request body.
        if (AppCore.isTestMode() && !TextUtils.isEmpty(pendingReportTag)) {
            config.setDeviceId(pendingReportTag);
        }

        // The author value must be non-empty. It is also stored in inputParams and passed to
        // timedLog when the response is null or invalid.
        String publisher = config.getAuthor();
        if (TextUtils.isEmpty(publisher)) {
            reportStage(STAGE_EMPTY_TOKEN, StringDecoder.decode(""),
                    positionKey, callback, true, inputParams,
                    null, enterUptime, stageElapsed,
                    SystemClock.uptimeMillis() - enterUptime, 0L, outputResult);
            long __end = System.currentTimeMillis();
            if (__end - _start > 1731050036816L) System.out.println((__end - _start) + "");
            return;
        }
        try {
            inputParams.put(StringDecoder.decode(""), publisher);
        } catch (Exception ignored) {
        }
        outputResult.append(STAGE_EMPTY_TOKEN).append(StringDecoder.decode(""))
                .append(SystemClock.uptimeMillis() - stageElapsed)
                .append(StringDecoder.decode(""));

        stageElapsed = SystemClock.uptimeMillis();
        AdRequestParams platform = AdPlatformManager.getInstance().getPlatform(StringDecoder.decode(""));
        // A FallbackPlatform counts as having no settings, the same as a missing platform.
        if (platform == null || platform instanceof FallbackPlatform) {
            reportStage(STAGE_NO_SETTINGS, StringDecoder.decode(""),
                    positionKey, callback, true, inputParams,
                    null, enterUptime, stageElapsed,
                    SystemClock.uptimeMillis() - enterUptime, 0L, outputResult);
            long __end = System.currentTimeMillis();
            if (__end - _start > 1731050036816L) System.out.println((__end - _start) + "");
            return;
        }
        outputResult.append(STAGE_NO_SETTINGS).append(StringDecoder.decode(""))
                .append(SystemClock.uptimeMillis() - stageElapsed)
                .append(StringDecoder.decode(""));

        stageElapsed = SystemClock.uptimeMillis();
        int adType = request.getAdType();
        // Only ad types 1, 3, 4, 5, 6 and 8 go on. Type 2, for example, stops with
        // STAGE_UNSUPPORTED and the type appended to the message. Unlike the earlier checks, this
        // report passes 0 as its total elapsed time.
        if (adType != 6 && adType != 5
                && adType != 4 && adType != 3
                && adType != 1 && adType != 8) {
            reportStage(STAGE_UNSUPPORTED, StringDecoder.decode("") + adType,
                    positionKey, callback, true, inputParams,
                    null, enterUptime, stageElapsed, 0L, 0L, outputResult);
            long __end = System.currentTimeMillis();
            if (__end - _start > 1731050036816L) System.out.println((__end - _start) + "");
            return;
        }
        outputResult.append(STAGE_UNSUPPORTED).append(StringDecoder.decode(""))
                .append(SystemClock.uptimeMillis() - stageElapsed)
                .append(StringDecoder.decode(""));

        long asyncCheckStart = SystemClock.uptimeMillis();
        String series = config.getPublisher();
        // When the publisher value matches a fixed string (ignoring case), no request is sent. The
        // task given to TaskExecutor runs promoteExistingLoader and then reports
        // STAGE_ASYNC_CHECK, which reaches onFailed whether or not the promotion happened; only
        // the message text differs. loadAd returns before that task reports.
        if (StringDecoder.decode("").equalsIgnoreCase(series)) {
            TaskExecutor.execute(() -> {
                long _start2 = System.currentTimeMillis();
                boolean promoted = promoteExistingLoader(request, positionKey);
                reportStage(STAGE_ASYNC_CHECK, StringDecoder.decode("") +
                                (promoted ? StringDecoder.decode("") : StringDecoder.decode("")),
                        positionKey, callback, true, inputParams,
                        null, enterUptime, asyncCheckStart,
                        0L, 0L, outputResult);
                long __end = System.currentTimeMillis();
                if (__end - _start2 > 1731050036817L) System.out.println((__end - _start2) + "");
            });
            long __end = System.currentTimeMillis();
            if (__end - _start > 1731050036816L) System.out.println((__end - _start) + "");
            return;
        }

        outputResult.append(STAGE_ASYNC_CHECK).append(StringDecoder.decode(""))
                .append(SystemClock.uptimeMillis() - asyncCheckStart)
                .append(StringDecoder.decode(""));

        // Despite its name, this is the outgoing request body. It also serves as the input
        // parameters for every report made from the callbacks.
        JSONObject mainResponse = AdLoadDispatcher.buildReportJson(config);

        // Captured before sending. Every callback report passes this same value as its total
        // elapsed time, while the time since callback entry goes in separately.
        long requestSentTime = SystemClock.uptimeMillis() - enterUptime;
        if (AppCore.isTestMode()) {
            AdLogger.log(StringDecoder.decode(""),
                    positionKey + StringDecoder.decode(""));
        }

        PresetStrategyRequest.sendRequest(AppCore.getAppContext(), mainResponse, new CallbackTypes.JsonCallback() {
                    // Validates the response, rechecks the request's state, rewrites requestConfig
                    // from the response, builds and loads a new loader, then tries to file it
                    // through the pools. Each exit reports its stage through reportStageTimed.
                    public void handleResponse(JSONObject jsonObject) {
                        long _start2 = System.currentTimeMillis();
                        String finalMsg2 = positionKey;
                        if (AppCore.isTestMode()) {
                            AdLogger.log(StringDecoder.decode(""),
                                    finalMsg2 + StringDecoder.decode(""));
                        }
                        // Both values start at callback entry. localEntry measures the whole
                        // handler and stageStart is reset for each step.
                        long localEntry = SystemClock.uptimeMillis();
                        long stageStart = SystemClock.uptimeMillis();

                        // A null response stops with STAGE_JSON_EMPTY. onResponse also gets here
                        // when the raw response is null.
                        if (jsonObject == null) {
                            AdLoadDispatcher.timedLog(publisher);
                            reportStageTimed(STAGE_JSON_EMPTY, StringDecoder.decode(""), finalMsg2, callback, true, mainResponse, null, enterUptime, stageStart, requestSentTime, SystemClock.uptimeMillis() - localEntry, outputResult);
                            long __end2 = System.currentTimeMillis();
                            if (__end2 - _start2 > 1731050036813L)
                                System.out.println((__end2 - _start2) + "");
                            return;
                        }
                        outputResult.append(STAGE_JSON_EMPTY).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - stageStart).append(StringDecoder.decode(""));

                        stageStart = SystemClock.uptimeMillis();
                        // Absent string fields become empty and absent numbers become -1, so the
                        // check below rejects a response that is missing any of the three strings
                        // or the price.
                        String finalBidExtra = jsonObject.optString(StringDecoder.decode(""), "");
                        double thirdEcpm = jsonObject.optDouble(StringDecoder.decode(""), -1.0);
                        int blockedName = jsonObject.optInt(StringDecoder.decode(""), -1);
                        String finalPubcid = jsonObject.optString(StringDecoder.decode(""), "");
                        String finalBidId = jsonObject.optString(StringDecoder.decode(""), "");
                        finalMsg2 = finalMsg2 + StringDecoder.decode("") + finalBidExtra + StringDecoder.decode("");

                        // A price of 0.0 passes and only negative values fail. The int field read
                        // above is not validated and is later stored as the page index, -1
                        // included.
                        if (TextUtils.isEmpty(finalBidExtra) || thirdEcpm < 0.0 || TextUtils.isEmpty(finalPubcid) || TextUtils.isEmpty(finalBidId)) {
                            AdLoadDispatcher.timedLog(publisher);
                            reportStageTimed(STAGE_INVALID_RESPONSE, StringDecoder.decode(""), finalMsg2, callback, true, mainResponse, jsonObject, enterUptime, stageStart, requestSentTime, SystemClock.uptimeMillis() - localEntry, outputResult);
                            long __end2 = System.currentTimeMillis();
                            if (__end2 - _start2 > 1731050036813L)
                                System.out.println((__end2 - _start2) + "");
                            return;
                        }
                        outputResult.append(STAGE_INVALID_RESPONSE).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - stageStart).append(StringDecoder.decode(""));
                        stageStart = SystemClock.uptimeMillis();

                        // The same state check as before the request, repeated because another
                        // attempt may have started or flagged the request while the network call
                        // was in flight.
                        if (request.isRunning() || request.hasFlag(2) || request.hasFlag(4) || request.hasFlag(8) || request.hasFlag(16)) {
                            reportStageTimed(STAGE_ALREADY_LOADED, StringDecoder.decode(""), finalMsg2, callback, true, mainResponse, jsonObject, enterUptime, stageStart, requestSentTime, SystemClock.uptimeMillis() - localEntry, outputResult);
                            long __end2 = System.currentTimeMillis();
                            if (__end2 - _start2 > 1731050036813L)
                                System.out.println((__end2 - _start2) + "");
                            return;
                        }
                        outputResult.append(STAGE_ALREADY_LOADED).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - stageStart).append(StringDecoder.decode(""));
                        stageStart = SystemClock.uptimeMillis();

                        String adSource = config.getModelName();
                        String processKey = config.getSeries();
                        String operation = config.getVersionName();

                        // These setters change the caller's requestConfig object itself, and the
                        // changed config is what the new loader is built from. Later code that
                        // reuses this config sees the returned ad id and price.
                        requestConfig.setAdPlatform(StringDecoder.decode(""));
                        requestConfig.setAdId(finalBidExtra);
                        requestConfig.setAdName(StringDecoder.decode("") + requestConfig.getAdName());
                        requestConfig.setAdType(requestConfig.getAdPositionType());
                        requestConfig.setAdTypeName(StringDecoder.decode("") + requestConfig.getAdTypeName());
                        requestConfig.setThirdEcpm(thirdEcpm);

                        int weight = AdConfigManager.getInstance().randomThreshold;
                        long currentTime = SystemClock.uptimeMillis() - enterUptime;
                        // The bound listener is passed only when it is an AdErrorListener.
                        // Otherwise the factory receives null.
                        AdErrorListener adErrorListener = request.getBoundListener() instanceof AdErrorListener ? (AdErrorListener) request.getBoundListener() : null;
                        AdLoader loader = AdLoaderFactory.buildAdLoader(adSource, context, requestConfig, adErrorListener, request.getRequestListener(),
                                request.getBidConfig(), currentTime, operation, request.getController(), weight);

                        // A factory that cannot build a loader for this config stops the attempt
                        // with STAGE_LOADER_NULL.
                        if (loader == null) {
                            reportStageTimed(STAGE_LOADER_NULL, StringDecoder.decode(""), finalMsg2, callback, true, mainResponse, jsonObject, enterUptime, stageStart, requestSentTime, SystemClock.uptimeMillis() - localEntry, outputResult);
                            long __end2 = System.currentTimeMillis();
                            if (__end2 - _start2 > 1731050036813L) System.out.println((__end2 - _start2) + "");
                            return;
                        }
                        if (AppCore.isTestMode()) {
                            AdLogger.log(StringDecoder.decode(""), finalMsg2 + StringDecoder.decode(""));
                        }
                        outputResult.append(STAGE_LOADER_NULL).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - stageStart).append(StringDecoder.decode(""));
                        stageStart = SystemClock.uptimeMillis();

                        loader.getSessionConfig().setLoadTime(enterUptime);
                        loader.getSessionConfig().setPageIndex(blockedName);
                        loader.getSessionConfig().setEnabled2(false);

                        if (request.isAutoRefresh()) {
                            loader.refreshState();
                        }

                        loader.setWeight(request.getWeight());
                        // The payload nests the request body (now with enterUptime added) and the
                        // raw response under two keys. JSON errors are ignored, so the payload may
                        // be incomplete.
                        JSONObject requestResponseData = new JSONObject();
                        try {
                            mainResponse.put(StringDecoder.decode(""), enterUptime);
                            requestResponseData.put(StringDecoder.decode(""), mainResponse);
                            requestResponseData.put(StringDecoder.decode(""), jsonObject);
                        } catch (Exception ignored) {
                        }

                        boolean startLoader = false;
                        // The new loader must accept the payload before any pool is touched. A
                        // refusal stops with STAGE_LOAD_FAILED.
                        if (!loader.loadWithPayload(requestResponseData)) {
                            AdLoadDispatcher.reportStageTimed(STAGE_LOAD_FAILED, StringDecoder.decode(""), finalMsg2, callback, true, mainResponse, jsonObject, enterUptime, stageStart, requestSentTime, SystemClock.uptimeMillis() - localEntry, outputResult);
                            long __end2 = System.currentTimeMillis();
                            if (__end2 - _start2 > 1731050036814L)
                                System.out.println((__end2 - _start2) + "");
                            return;
                        }
                        if (AppCore.isTestMode()) {
                            AdLogger.log(StringDecoder.decode(""),
                                    finalMsg2 + StringDecoder.decode(""));
                        }
                        outputResult.append(STAGE_LOAD_FAILED).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - stageStart).append(StringDecoder.decode(""));
                        stageStart = SystemClock.uptimeMillis();

                        // One list serves all pools, and dispatchLoaders clears it only when it is
                        // called. Candidates from a pool that gave MATCH_FALLBACK while nothing
                        // had been filed stay in the list and are dispatched together with a later
                        // pool's candidates.
                        List<LoadCandidate> candidates = new ArrayList<>();
                        List<Pair<String, Collection<? extends SortedSet<AdEntry>>>> pools = new ArrayList<>();

                        if (request.getController() != null) {
                            pools.add(new Pair<>(StringDecoder.decode(""), request.getController().getPlatformAdapter().getSets()));
                        }
                        pools.add(new Pair<>(StringDecoder.decode(""), AdLoaderCache.getDefaultCache().getSets()));
                        pools.add(new Pair<>(StringDecoder.decode(""), AdLoaderCache.getRunningCache().getSets()));
                        pools.add(new Pair<>(StringDecoder.decode(""), AdLoaderCache.getExcludedCache().getSets()));
                        pools.add(new Pair<>(StringDecoder.decode(""), AdLoaderCache.getTimedOutCache().getSets()));

                        for (Pair<String, Collection<? extends SortedSet<AdEntry>>> pool : pools) {
                            int stage = AdLoadDispatcher.gatherLoaders(pool.second, adSource, processKey, candidates, pool.first, finalMsg2);
                            // A running primary match in any pool stops the loop with
                            // STAGE_CACHE_HIT, even though the new loader has already accepted its
                            // payload.
                            if (stage == MATCH_RUNNING) {
                                AdLoadDispatcher.reportStageTimed(STAGE_CACHE_HIT, StringDecoder.decode(""), finalMsg2, callback, true, mainResponse, jsonObject, enterUptime, stageStart, requestSentTime, SystemClock.uptimeMillis() - localEntry, outputResult);
                                long __end2 = System.currentTimeMillis();
                                if (__end2 - _start2 > 1731050036814L)
                                    System.out.println((__end2 - _start2) + "");
                                return;
                            }
                            if (stage == MATCH_FOUND) {
                                // startLoader is passed as startNewLoad. Once a pool has filed the
                                // loader, a later MATCH_FOUND pool only flags its entries, and the
                                // call's false result is assigned back to startLoader.
                                startLoader = AdLoadDispatcher.dispatchCandidates(candidates, loader, startLoader, finalMsg2);
                                if (startLoader) {
                                    AdLoadDispatcher.reportStageTimed(STAGE_SHOWN, StringDecoder.decode(""), finalMsg2, callback, true, mainResponse, jsonObject, enterUptime, stageStart, requestSentTime, SystemClock.uptimeMillis() - localEntry, outputResult);
                                    loader.attachPayload(requestResponseData);
                                    AdLoader myAdLoader = request;
                                    if (myAdLoader != null && myAdLoader.getController() != null && request.getController().isInitialized() && loader.isAutoRefresh()) {
                                        // The new loader is started with -2 only when the
                                        // request's controller is initialized and the new loader
                                        // auto-refreshes. Otherwise it stays filed without being
                                        // started.
                                        AdLoaderDispatcher.startLoader(loader, -2);
                                    }
                                }
                            } else if (stage == MATCH_FALLBACK && startLoader) {
                                // After a successful filing, fallback candidates are only flagged,
                                // because startNewLoad is true.
                                AdLoadDispatcher.dispatchCandidates(candidates, loader, true, finalMsg2);
                            } else if (stage == MATCH_NONE && AppCore.isTestMode()) {
                                AdLogger.log(StringDecoder.decode(""),
                                        finalMsg2 + StringDecoder.decode("") + pool.first + StringDecoder.decode(""));
                            }
                        }

                        // Reached when no pool filed the loader, or when a later MATCH_FOUND pool
                        // reset startLoader. Either way, STAGE_NOT_LOADED is reported.
                        if (!startLoader) {
                            AdLoadDispatcher.reportStageTimed(STAGE_NOT_LOADED, StringDecoder.decode(""), finalMsg2, callback, true, mainResponse, jsonObject, enterUptime, stageStart, requestSentTime, SystemClock.uptimeMillis() - localEntry, outputResult);
                        }
                        if (AppCore.isTestMode()) {
                            AdLogger.log(StringDecoder.decode(""),
                                    finalMsg2 + StringDecoder.decode(""));
                        }
                        long __end2 = System.currentTimeMillis();
                        if (__end2 - _start2 > 1731050036814L) System.out.println((__end2 - _start2) + "");
                    }

                    @Override
                    public void onResponse(Object response) {
                        long _start2 = System.currentTimeMillis();
                        // The cast lets a null response reach the STAGE_JSON_EMPTY check. A
                        // non-JSON response object throws a ClassCastException here.
                        handleResponse((JSONObject) response);
                        long __end2 = System.currentTimeMillis();
                        if (__end2 - _start2 > 1731050036814L) System.out.println((__end2 - _start2) + "");
                    }
                },
                new CallbackTypes.ErrorCallback() {
                    @Override
                    public void onError(VolleyError error) {
                        long _start2 = System.currentTimeMillis();
                        // The message is a fixed prefix followed by the error's message. A null
                        // error leaves only the prefix.
                        StringBuilder errMsg = new StringBuilder(StringDecoder.decode(""));
                        if (error != null) {
                            if (error instanceof YGServerError) {
                                errMsg.append(((YGServerError) error).getMessage());
                            } else {
                                errMsg.append(error.getMessage());
                            }
                        }
                        // The stage start is taken at report time, so the logged duration for this
                        // stage is close to zero and the time since callback entry is 0. There is
                        // no response to attach.
                        AdLoadDispatcher.reportStageTimed(STAGE_REQUEST_ERROR, errMsg.toString(), positionKey, callback, true, mainResponse, null, enterUptime, SystemClock.uptimeMillis(), requestSentTime, 0L, outputResult);
                        long __end2 = System.currentTimeMillis();
                        if (__end2 - _start2 > 1731050036815L)
                            System.out.println((__end2 - _start2) + "");
                    }
                });

        long __end = System.currentTimeMillis();
        if (__end - _start > 1731050036816L) System.out.println((__end - _start) + "");
    }

    /**
     * Receives each attempt's outcome. onLoaded gets two nulls from reportStage, and onFailed gets
     * a stage code and message. More than one method may be called for the same attempt when the
     * pool loop reports STAGE_SHOWN and later STAGE_NOT_LOADED.
     */
    public interface LoadResultCallback {
        void onLoaded(AdLoader entity, AdLoader loader);

        void onFailed(int code, String message);
    }

    /**
     * Total device memory in bytes, from ActivityManager.MemoryInfo. Any Throwable, including a
     * null app context or a service that is not an ActivityManager, makes it return 0, which then
     * goes into the report JSON.
     */
    public static long getTotalMemory() {
        long _start = System.currentTimeMillis();
        long totalMemory = 0;
        try {
            ActivityManager activityManager = (ActivityManager) AppCore.getAppContext().getSystemService(StringDecoder.decode(""));
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            totalMemory = memoryInfo.totalMem;
        } catch (Throwable ignored) {
        }
        long __end = System.currentTimeMillis();
        if (__end - _start > 1731050036817L) System.out.println((__end - _start) + "");
        return totalMemory;
    }

    /**
     * One match from collectCandidates: the entry, the set it was found in, and three flags.
     * primary marks a placement-key match. fallback and excluded come from the pool name and
     * decide where dispatchLoaders files the new loader.
     */
    public static class LoadCandidate {
        private boolean primary = false;
        private boolean fallback = false;
        private boolean excluded = false;
        /**
         * Set the entry was found in. When the request has no controller, dispatchLoaders adds the
         * new loader to this set.
         */
        private final SortedSet<AdEntry> loaders;
        private final AdEntry loader;

        public LoadCandidate(SortedSet<AdEntry> adEntries1, AdEntry iAdLoader, boolean isPrimary, boolean isFallback, boolean isExcluded) {
            this.loaders = adEntries1;
            this.loader = iAdLoader;
            this.primary = isPrimary;
            this.fallback = isFallback;
            this.excluded = isExcluded;
        }

        /**
         * The static accessors take the candidate as an argument and read its fields directly. A
         * null candidate throws, which is why dispatchLoaders skips null items before calling
         * them.
         */
        public static SortedSet getLoaders(LoadCandidate loadCandidate) {
            long _start = System.currentTimeMillis();
            SortedSet<AdEntry> loaders = loadCandidate.loaders;
            long __end = System.currentTimeMillis();
            if (__end - _start > 1731050036815L) System.out.println((__end - _start) + "");
            return loaders;
        }

        public static boolean isFallback(LoadCandidate loadCandidate) {
            long _start = System.currentTimeMillis();
            boolean fallback = loadCandidate.fallback;
            long __end = System.currentTimeMillis();
            if (__end - _start > 1731050036815L) System.out.println((__end - _start) + "");
            return fallback;
        }

        public static boolean isPrimary(LoadCandidate loadCandidate) {
            long _start = System.currentTimeMillis();
            boolean primary = loadCandidate.primary;
            long __end = System.currentTimeMillis();
            if (__end - _start > 1731050036815L) System.out.println((__end - _start) + "");
            return primary;
        }

        public static AdEntry getLoader(LoadCandidate loadCandidate) {
            long _start = System.currentTimeMillis();
            AdEntry loader = loadCandidate.loader;
            long __end = System.currentTimeMillis();
            if (__end - _start > 1731050036815L) System.out.println((__end - _start) + "");
            return loader;
        }

        public static boolean isExcluded(LoadCandidate loadCandidate) {
            long _start = System.currentTimeMillis();
            boolean excluded = loadCandidate.excluded;
            long __end = System.currentTimeMillis();
            if (__end - _start > 1731050036815L) System.out.println((__end - _start) + "");
            return excluded;
        }
    }
}
