/*
 * Picks cached ad loaders to reload when a high-eCPM value arrives, using per-platform rules
 * fetched from a server. loadAds checks the shared running flag and an eCPM floor, then calls
 * fetchRiskPlatforms, which sends a request and passes the parsed rule list to a callback. The
 * callback keys the rules by lower-cased platform name with buildPlatformMap and runs
 * selectLoaders over four provider caches into one shared map. It then hands that map to
 * loadEligible, which filters each loader through isLoaderAllowed and starts the ones that pass
 * with startLoader. The static running flag is set before the fetch and cleared when the floor
 * check fails or when the callback finishes.
 */
package unnamed;

import com.android.volley.DefaultRetryPolicy;
import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.talratra.guang.adcore.ad.data.AbnormalParamResp;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.List;
import java.util.SortedSet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 异常参数广告过滤器
 * 用于根据平台配置过滤和加载广告
 */
public class AdRiskFilter {
    /**
     * Shared across all calls: set to true at the start of a run and reset to false in the
     * floor-rejection branch and on both exits of the fetch callback, so at most one run proceeds
     * while it stays true.
     */
    private static final AtomicBoolean running = new AtomicBoolean(false);

    /**
     * 从提供者中选择加载器并标记为选中
     */
    private static void selectLoaders(Collection<? extends SortedSet<AdEntry>> entries,
                                      ArrayMap<String, AbnormalParamResp.AbnormalParam> platformMap,
                                      ArrayMap<String, AdLoader> outputMap, String providerName) {
        long startTime = System.currentTimeMillis();

        // A provider with no loader groups only logs and returns, leaving outputMap unchanged, so
        // the other providers are still scanned by loadAds.
        if (entries == null || entries.isEmpty()) {
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + providerName + StringDecoder.decode(""));
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1731050036906L) {
                System.out.println(costTime + "");
            }
            return;
        }

        // Null groups, null entries and entries without a loader are skipped one by one, so one
        // bad entry does not end the scan of the rest.
        for (SortedSet<AdEntry> entryset : entries) {
            if (entryset == null) {
                continue;
            }
            for (AdEntry adEntry : entryset) {
                if (adEntry == null) {
                    continue;
                }
                AdLoader loader = adEntry.adLoader;
                if (loader == null) {
                    continue;
                }

                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + providerName + StringDecoder.decode("") + adEntry.toString());

                // A loader without a source falls back to a decoded default name; the name is
                // lower-cased because buildPlatformMap stores lower-cased keys, so "ABC" and "abc"
                // find the same rule.
                String platform = loader.getSource() != null ? loader.getSource().getName() : StringDecoder.decode("");
                if (!platformMap.containsKey(platform.toLowerCase())) {
                    AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("")+ providerName +StringDecoder.decode("")+ platform +StringDecoder.decode("")+ platformMap.keySet().toString());
                    continue;
                }

                // containsKey succeeded, but the stored rule may itself be null, so it is checked
                // again before use.
                AbnormalParamResp.AbnormalParam param = platformMap.get(platform.toLowerCase());
                if (param == null) {
                    continue;
                }

                // A loader is chosen only if all four nested checks pass: its ad id is listed (or
                // the id list holds the decoded marker value), its position type is listed (or the
                // list holds -99), the rule eCPM is strictly below the loader's, and the bid check
                // below passes. For example, with rule eCPM 300 a loader at 300 is rejected and
                // one at 301 passes.
                if (param.getAdIds().contains(StringDecoder.decode("")) || param.getAdIds().contains(loader.getAdId())) {
                    if (param.getAdPosTypes().contains(-99) || param.getAdPosTypes().contains(loader.getPosType())) {
                        if (param.getEcpm() < loader.getEcpm()) {
                            // A loader that is neither bid nor bidding always passes; a bid or
                            // bidding loader passes only when the rule has isIncludeBid set.
                            if (param.isIncludeBid() || (!loader.isBid() && !loader.isBidding())) {
                                // The output key is the source id, or the loader key when the
                                // source id is empty; a later loader with the same key, from this
                                // or another provider, replaces the earlier one, so each key is
                                // started at most once.
                                String sourceId = TextUtils.isEmpty(loader.getSourceId()) ? loader.getLoaderKey() : loader.getSourceId();
                                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + providerName + StringDecoder.decode("") + sourceId);
                                // The selected flag and priority 2 are written onto the cached
                                // loader object itself, so they stay on it after this run ends.
                                loader.setSelected(true);
                                loader.setPriority(2);
                                outputMap.put(sourceId, loader);
                            } else {
                                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + providerName + StringDecoder.decode(""));
                            }
                        } else {
                            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + providerName + StringDecoder.decode("") + loader.getEcpm() + StringDecoder.decode("") + param.getEcpm());
                        }
                    } else {
                        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + providerName + StringDecoder.decode("") + loader.getPosType());
                    }
                } else {
                    AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + providerName + StringDecoder.decode("") + loader.getAdId());
                }
            }
        }

        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1731050036906L) {
            System.out.println(costTime + "");
        }
    }


    /**
     * 构建平台映射表
     */
    private static ArrayMap<String, AbnormalParamResp.AbnormalParam> buildPlatformMap(
            List<AbnormalParamResp.AbnormalParam> platformList) {
        long startTime = System.currentTimeMillis();

        // platformList must be non-null and each item needs a platform name; loadAds calls this
        // only after checking the list is non-empty. If two rules differ only in case, the later
        // one in the list wins.
        ArrayMap<String, AbnormalParamResp.AbnormalParam> map = new ArrayMap<>();
        for (AbnormalParamResp.AbnormalParam item : platformList) {
            map.put(item.getPlatform().toLowerCase(), item);
        }

        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1731050036906L) {
            System.out.println(costTime + "");
        }
        return map;
    }

    /**
     * 加载符合条件的广告
     */
    private static void loadEligible(Context ctx, ArrayMap<String, AdLoader> loaders) {
        long startTime = System.currentTimeMillis();

        if (loaders == null || loaders.isEmpty()) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1731050036906L) {
                System.out.println(costTime + "");
            }
            return;
        }

        // Each selected loader is checked and started on its own, so one rejected loader does not
        // stop the others.
        for (String key : loaders.keySet()) {
            AdLoader loader = loaders.get(key);
            if (loader == null) {
                continue;
            }
            if (isLoaderAllowed(loader)) {
                startLoader(ctx, loader);
            }
        }

        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1731050036906L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 获取风险平台列表
     */
    private static void fetchRiskPlatforms(Observer<List<AbnormalParamResp.AbnormalParam>> callback) {
        long startTime = System.currentTimeMillis();

        // The first decoded part is chosen by the config mode (0 or any other value) and joined
        // with a timestamp by DeviceInfoHelper to build the request URL.
        String targetUrl = DeviceInfoHelper.concatWithTimestamp(StringDecoder.decode(ServiceLocator.getService(ConfigService.class).getMode() == 0 ? "" : ""), StringDecoder.decode(""), StringDecoder.decode(""));

        // With Volley's DefaultRetryPolicy(15000, 3, 1.0F) the timeout starts at 15 seconds and up
        // to 3 retries are made; the multiplier 1.0 keeps each retry at the same timeout.
        JsonRequest.create(AppCore.getAppContext()).setUrl(targetUrl).setResponseListener(response -> {
            long costTime1 = System.currentTimeMillis();
            List<AbnormalParamResp.AbnormalParam> paramList = null;
            // A null response, or a body that fastjson parses to null, leaves paramList null, so
            // the callback sees the same value as on a request error.
            if (response != null) {
                if (AppCore.isTestMode()) {
                    AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + response.toString());
                }
                AbnormalParamResp resp = JSON.parseObject(response.toString(), AbnormalParamResp.class);
                if (resp != null) {
                    paramList = resp.getRiskPlatforms();
                }
            }
            if (callback != null) {
                callback.onChanged(paramList);
            }

            long costTime = System.currentTimeMillis() - costTime1;
            if (costTime > 1731050036906L) {
                System.out.println(costTime + "");
            }
        }).setErrorListener(error -> {
            long costTime1 = System.currentTimeMillis();
            // On any request error the callback gets null, which lets loadAds end the run and
            // clear the running flag.
            if (callback != null) {
                callback.onChanged(null);
            }

            long costTime = System.currentTimeMillis() - costTime1;
            if (costTime > 1731050036906L) {
                System.out.println(costTime + "");
            }
        }).setMethod(1).setRetryPolicy(new DefaultRetryPolicy(15000, 3, 1.0F)).build().send();

        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1731050036906L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 启动加载器
     */
    private static void startLoader(Context ctx, AdLoader loader) {
        long startTime = System.currentTimeMillis();

        // With no context or no loader nothing is started.
        if (ctx == null || loader == null) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1731050036906L) {
                System.out.println(costTime + "");
            }
            return;
        }

        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + loader.getLoaderKey() + StringDecoder.decode(""));
        // A fresh request is built from the loader key and wrapped in a new controller, and
        // markExpired is called on that new controller; the loader's own controller, which
        // isLoaderAllowed inspects, is not used here.
        AdRequest2 request = new AdRequest2(loader.getLoaderKey());
        AdLoadController controller = new AdLoadController(ctx, request);
        controller.markExpired();

        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1731050036906L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 加载广告
     */
    public static void loadAds(Context ctx, double ecpm) {
        long startTime = System.currentTimeMillis();

        // A call made while an earlier run is still active, including one waiting on the network,
        // is dropped, not queued.
        if (running.get()) {
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1731050036906L) {
                System.out.println(costTime + "");
            }
            return;
        }

        running.set(true);
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));

        // The floor is 500.0 unless default settings exist, in which case their threshold replaces
        // it. With no config, ecpm 450 gives 450 < 500, so the run ends and the flag is cleared;
        // ecpm 500 passes because the comparison is strict.
        double threshold = 500.0;
        AdConfig5.FloorConfig defaults = AdConfigManager.getInstance().getDefaultSettings();
        if (defaults != null) {
            threshold = defaults.threshold;
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + threshold);
        }

        if (ecpm < threshold) {
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + ecpm + StringDecoder.decode("") + threshold);
            running.set(false);
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1731050036906L) {
                System.out.println(costTime + "");
            }
            return;
        }

        // The rest of the run happens in this callback, which receives the rule list or null from
        // either listener in fetchRiskPlatforms.
        fetchRiskPlatforms(params -> {
            long costTime1 = System.currentTimeMillis();
            // A null or empty rule list ends the run without selecting any loaders.
            if (params == null || params.size() < 1) {
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                running.set(false);
                long costTime = System.currentTimeMillis() - costTime1;
                if (costTime > 1731050036906L) {
                    System.out.println(costTime + "");
                }
                return;
            }

            ArrayMap<String, AbnormalParamResp.AbnormalParam> platformMap = buildPlatformMap(params);
            if (AppCore.isTestMode()) {
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + JSON.toJSONString(platformMap));
            }

            ArrayMap<String, AdLoader> selected = new ArrayMap<>();
            // The four providers are scanned in this order into one map, so for a duplicate key
            // the loader from a later provider replaces the earlier one; the decoded names are
            // used only in log lines.
            selectLoaders(AdLoaderCache.getOkProvider().getLoaders(), platformMap, selected, StringDecoder.decode(""));
            selectLoaders(AdLoaderCache.getPkProvider().getLoaders(), platformMap, selected, StringDecoder.decode(""));
            selectLoaders(AdLoaderCache.getLkProvider().getLoaders(), platformMap, selected, StringDecoder.decode(""));
            selectLoaders(AdLoaderCache.getMkProvider().getLoaders(), platformMap, selected, StringDecoder.decode(""));

            loadEligible(ctx, selected);
            // The flag is cleared only after loadEligible returns, so every selected loader has
            // been checked and started before a new run can begin.
            running.set(false);
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));

            long costTime = System.currentTimeMillis() - costTime1;
            if (costTime > 1731050036906L) {
                System.out.println(costTime + "");
            }
        });

        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1731050036906L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 检查加载器是否允许加载
     */
    private static boolean isLoaderAllowed(AdLoader loader) {
        long startTime = System.currentTimeMillis();

        // A loader without its own controller cannot be checked and is rejected.
        if (loader == null || loader.getController() == null) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1731050036906L) {
                System.out.println(costTime + "");
            }
            return false;
        }

        AdLoadController controller = loader.getController();

        // Checks run in a fixed order and the first match rejects the loader: an ad already
        // running, a timed-out controller, a cache hit, then a non-null result from any of the
        // four provider lookups built from the controller's state.
        if (controller.isAdRunning()) {
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + loader.getLoaderKey() + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode(""));
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1731050036906L) {
                System.out.println(costTime + "");
            }
            return false;
        }

        if (controller.isTimedOut()) {
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + loader.getLoaderKey() + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode(""));
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1731050036906L) {
                System.out.println(costTime + "");
            }
            return false;
        }

        if (controller.isCacheHit()) {
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + loader.getLoaderKey() + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode(""));
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1731050036906L) {
                System.out.println(costTime + "");
            }
            return false;
        }

        if (AdLoaderCache.getOkProvider().findLoader(controller.resolveScene()) != null) {
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + loader.getLoaderKey() + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode(""));
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1731050036906L) {
                System.out.println(costTime + "");
            }
            return false;
        }

        // The priority-provider lookup is skipped when the controller's options exist and are
        // enabled; otherwise a match for the controller's priority rejects the loader.
        boolean isLoading = controller.getOptions() != null && controller.getOptions().isEnabled();
        if (!isLoading && AdLoaderCache.getPkProvider().findMatch(controller.getPriority(), true) != null) {
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + loader.getLoaderKey() + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode(""));
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1731050036906L) {
                System.out.println(costTime + "");
            }
            return false;
        }

        if (AdLoaderCache.getLkProvider().findMatchingLoader(controller.getStateLabel(), controller.getKey(), controller.getLastScene(), true) != null) {
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + loader.getLoaderKey() + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode(""));
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1731050036906L) {
                System.out.println(costTime + "");
            }
            return false;
        }

        if (AdLoaderCache.getMkProvider().findByKey(controller.getStateText()) != null) {
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + loader.getLoaderKey() + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode(""));
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1731050036906L) {
                System.out.println(costTime + "");
            }
            return false;
        }

        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1731050036906L) {
            System.out.println(costTime + "");
        }
        // Reached only when none of the checks above rejected the loader.
        return true;
    }
}
