/*
 * Loads ad position configuration for a request, either from a preset local config or from the
 * server through configCache, and passes the result to the request's callback. Each successful
 * config goes through loadPreStgThenRequest, which may swap in a cached config, and then through
 * deliver, which rejects empty configs, fills in the placement key and copies position-level
 * fields onto every ad and bid item. On a server error, onRequestError falls back to the cache or
 * to the provider's local config, unless the connection is missing or the request is remote-only.
 * Separate methods fetch high-eCPM pool configs, preload settings and the product-to-position
 * mapping, and report through a ResultCallback2.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.data.PreLoadBean;
import com.talratra.guang.adcore.ad.loader.config.AdProdID2PosAdIDBean;
import com.talratra.guang.base.net.YGServerError;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdConfigLoader {
    /**
     * Marked volatile so that the double-checked locking in getInstance never hands out a
     * half-built instance to another thread.
     */
    private static volatile AdConfigLoader instance;
    private final Context context;
    private final AdConfigClient configCache;
    private final BottomAdPoolLoader dataFetcher;
    private static final String modulePrefix = StringDecoder.decode("");

    private AdConfigLoader(Context context) {
        // Keeps the application context rather than the caller's one; as a singleton, only the
        // first caller's context is ever used.
        this.context = context.getApplicationContext();
        this.configCache = new AdConfigClient(this.context);
        this.dataFetcher = new BottomAdPoolLoader();
    }

    /**
     * Double-checked locking: the context argument is ignored once the instance exists.
     */
    public static AdConfigLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (AdConfigLoader.class) {
                if (instance == null) {
                    instance = new AdConfigLoader(context);
                }
            }
        }
        return instance;
    }

    public void requestAd(final AdRequest request) {
        // Both listeners serve the local and the remote path alike, so a preset config passes
        // through the same pre-strategy, delivery and caching steps as a server response.
        ApiCallbacks.ResponseListener<PositionConfigBean> jsonSuccess = bean -> loadPreStgThenRequest(request, bean);
        ApiCallbacks.ErrorListener jsonError = error -> onRequestError(request, error);

        AdLogger.info(StringDecoder.decode(""), StringDecoder.decode(""));
        AdConfig adConfig = PositionConfigProvider.getInstance().findConfig(
                request.getPositionId(), request.getAdType());
        // Use the preset local config when there is one, otherwise ask the server
        PositionConfigBean localConfig;
        // hasLocalConfig alone is not enough: if the local config is null, the request goes to the
        // server.
        if (adConfig.hasLocalConfig && (localConfig = adConfig.getLocalConfig()) != null) {
            AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + request.getPositionId() + StringDecoder.decode(""));
            localConfig.setUseLocalStgReason(StringDecoder.decode(""));
            // Setting usePresetCache makes shouldRequestRemote return false, so this config is
            // later stored with putPositionConfig rather than savePositionConfig.
            localConfig.setUsePresetCache(true);
            // Runs synchronously on the caller's thread, unlike the server path.
            jsonSuccess.onResponse(localConfig);
        } else {
            configCache.requestAdConfig(request, jsonSuccess, jsonError);
        }
    }

    public void loadHighEcpmConfig(final ResultCallback2<HighEcpmPositionConfigBean> callback2) {
        configCache.postWithCustomTags(new ApiCallbacks.ResponseListener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                parseHighEcpmConfig(callback2, response);
            }
        }, new ApiCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback2.onFail(error.getMessage());
            }
        });
    }

    /**
     * Takes a raw ResultCallback2. A null parse result is still passed to onSuccess, whereas
     * loadPreLoadConfig reports a null bean through onFail.
     */
    private void parseHighEcpmConfig(ResultCallback2 callback2, JSONObject jsonObject) {
        HighEcpmPositionConfigBean bean = JSON.parseObject(jsonObject.toString(),
                HighEcpmPositionConfigBean.class);
        if (bean != null) {
            // Each of the four pool lists is normalised in place; a null list is skipped.
            applyPoolConfigs(bean.poolConfigs);
            applyPoolConfigs(bean.errorPoolConfigs);
            applyPoolConfigs(bean.bottomAdPoolConfigs);
            applyPoolConfigs(bean.errorBottomAdPoolConfigs);
        }
        callback2.onSuccess(bean);
    }

    public void loadPreLoadConfig(final ResultCallback2<PreLoadBean> callback2) {
        configCache.postJsonRequest(new ApiCallbacks.ResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Converts through a string so that fastjson can map the org.json object onto the
                // bean.
                PreLoadBean bean = JSON.parseObject(response.toString(),
                        PreLoadBean.class);
                if (bean != null) {
                    callback2.onSuccess(bean);
                } else {
                    callback2.onFail(StringDecoder.decode(""));
                }
            }
        }, new ApiCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback2.onFail(error.getMessage());
            }
        });
    }

    public void loadProdPosMapping(ResultCallback2<List<AdProdID2PosAdIDBean>> callback2) {
        configCache.postRequest(jsonObject -> {
            // A missing field, or one that is not an array, is reported as onFail(null).
            JSONArray data = jsonObject.optJSONArray(StringDecoder.decode(""));
            if (data == null) {
                callback2.onFail(null);
            } else {
                List<AdProdID2PosAdIDBean> configs = JSON.parseArray(data.toString(),
                        AdProdID2PosAdIDBean.class);
                callback2.onSuccess(configs);
            }
        }, error -> {
            // The network error's details are dropped, and the callback only gets a null message.
            callback2.onFail(null);
        });
    }

    /**
     * Fallback order: a NoConnectionError skips every fallback, and a remote-only request only
     * logs the error. Otherwise it tries the cached config for the position, then the provider's
     * local config. A bean found this way is delivered as a success and then stored with
     * putPositionConfig; with no bean, the callback gets the error code and message.
     */
    private void onRequestError(AdRequest request, VolleyError error) {
        PositionConfigBean bean = null;
        if (!(error instanceof NoConnectionError)) {
            if (!request.isRemoteOnly()) {
                bean = AdConfigCache.loadPositionConfigFromCache(request.getPositionId());
                if (bean == null) {
                    AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + error.getClass().getSimpleName());
                    // Looks up type 0 with getConfig, unlike requestAd, which uses findConfig with
                    // the request's ad type.
                    AdConfig adConfig = PositionConfigProvider.getInstance().getConfig(request.getPositionId(), 0);
                    bean = adConfig.getLocalConfig();
                    if (bean == null) {
                        AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + request.getPositionId() + StringDecoder.decode(""));
                    }
                } else {
                    AdLogger.info(StringDecoder.decode(""), StringDecoder.decode(""));
                }
            } else {
                AdLogger.error(StringDecoder.decode(""), StringDecoder.decode("")
                        + error);
            }
        }

        // Built even when a fallback bean exists, because its code and message become that bean's
        // local-strategy reason.
        Pair<Integer, String> pair = buildErrorPair(error);

        if (bean != null) {
            bean.setLocalCacheConfig(true);
            bean.setUseLocalStgReason(pair.first + StringDecoder.decode("") + pair.second);
            // deliver may still report failure for an empty bean; the bean is stored afterwards
            // either way.
            deliver(request, request.getCallback(), bean);
            AdConfigCache.putPositionConfig(request.getPositionId(), bean);
        } else if (request.getCallback() != null) {
            // With no callback, the error is silently dropped.
            request.getCallback().onFail(pair.first, pair.second);
        }
    }

    /**
     * Maps the error to a code and message. A YGServerError keeps its own code and gets a prefixed
     * message. A ParseError keeps -500 and has every stack frame appended. A TimeoutError gets 500
     * and a fixed message. A NoConnectionError keeps -500 with a fixed message. Any other error
     * gets -1 with its class name and message. For example, a TimeoutError yields (500, fixed
     * text).
     */
    private Pair<Integer, String> buildErrorPair(VolleyError error) {
        Pair<Integer, String> pair;
        // Starts as the error's simple class name, a separator and its message, such as
        // "ParseError" followed by the message; only some branches replace it.
        StringBuilder errMsg = new StringBuilder(error.getClass().getSimpleName() + StringDecoder.decode("") + error.getMessage());
        Integer code = -500;

        if (error instanceof YGServerError) {
            errMsg = new StringBuilder(StringDecoder.decode("") + errMsg);
            code = ((YGServerError) error).getErrorCode();
        } else if (error instanceof ParseError) {
            errMsg.append(StringDecoder.decode(""));
            for (StackTraceElement tmp : error.getStackTrace()) {
                errMsg.append(StringDecoder.decode(""));
                errMsg.append(tmp.toString());
            }
        } else if (error instanceof TimeoutError) {
            errMsg = new StringBuilder(StringDecoder.decode(""));
            code = 500;
        } else if (error instanceof NoConnectionError) {
            errMsg = new StringBuilder(StringDecoder.decode(""));
        } else {
            code = -1;
        }
        pair = new Pair<>(code, errMsg.toString());
        return pair;
    }

    private void deliver(AdRequest request, AdConfigCallback onResponseListener,
                         PositionConfigBean bean) {
        // An algorithm-strategy bean requests a sync before any check, even with no listener.
        if (bean != null && bean.isAlgStrategy()) {
            SyncState.getInstance().requestSync();
        }

        if (onResponseListener != null) {
            // A null or empty bean fails with -1, and its items are left untouched.
            if (bean == null || bean.isEmpty()) {
                onResponseListener.onFail(-1, StringDecoder.decode(""));
                return;
            }

            // The ip has to be filled before applyBeanToItems runs, because items copy
            // bean.getIp(); otherwise they would carry an empty ip.
            if (TextUtils.isEmpty(bean.getIp())) {
                bean.setIp(AdConfigManager.getInstance().getPlacementKey());
            }
            applyBeanToItems(request.getProductId(), request.getPositionId(), bean,
                    bean.getAdConfig());
            applyBeanToItems(request.getProductId(), request.getPositionId(), bean,
                    bean.getBidConfigs());
            onResponseListener.onSuccess(bean);
        }
    }

    /**
     * Mutates the pool beans and their items in place.
     */
    private void applyPoolConfigs(List<? extends PositionConfigBean> poolConfigs) {
        if (poolConfigs != null) {
            Iterator it = poolConfigs.iterator();

            while (it.hasNext()) {
                PositionConfigBean t = (PositionConfigBean) it.next();
                // The pool id stands in for both position ids, and the pool name for the position
                // name, so the items updated next inherit pool values with a null product id.
                t.setCpAdPosId(t.getAdPoolId());
                t.setVAdPosId(t.getAdPoolId());
                t.setAdPosName(t.getAdPoolName());
                applyBeanToItems(null, t.getAdPoolId(), t, t.getAdConfig());
                applyBeanToItems(null, t.getAdPoolId(), t, t.getBidConfigs());
            }
        }
    }

    private void loadPreStgThenRequest(AdRequest request, PositionConfigBean bean) {
        // Marks the position as pending before any checks or delivery.
        AdConfigCache.addPendingSource(request.getPositionId());
        if (bean.getAdPositionType() > 0) {
            PositionTypeReporter.report(bean.getAdPositionType());
        }
        PositionConfigBean cacheBean = null;
        // Clears the flag that onRequestError sets, because this bean came from a preset or the
        // server, not from the error fallback.
        bean.setLocalCacheConfig(false);
        // With usePreStg set, a cached config for the position takes the fresh bean's place for
        // delivery and storage; the fresh bean is used only when the cache has nothing.
        if (bean.isUsePreStg()) {
            AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + request.getPositionId());
            cacheBean = AdConfigCache.loadPositionConfigFromCache(request.getPositionId());
            if (cacheBean != null) {
                if (AppCore.isTestMode()) {
                    AdLogger.info(StringDecoder.decode(""),
                            StringDecoder.decode("") + JSON.toJSONString(cacheBean));
                }
                cacheBean.setUseLocalStgReason(StringDecoder.decode(""));
            }
        }
        // Wraps the request callback so that the delivered bean is stored before it is forwarded.
        // It is saved when checkBean is true, and put otherwise.
        deliver(request, new AdConfigCallback() {
            @Override
            public void onFail(int code, String msg) {
                if (request.getCallback() != null) {
                    request.getCallback().onFail(code, msg);
                }
            }

            @Override
            public void onSuccess(PositionConfigBean bean) {
                if (bean != null) {
                    // True only when none of these apply: pre-strategy, a bid strategy without
                    // preload ids, or the preset-cache flag.
                    if (checkBean(AdConfigLoader.this, request, bean)) {
                        AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + request.getPositionId() + StringDecoder.decode(""));
                        AdConfigCache.savePositionConfig(request.getPositionId(), bean);
                    } else {
                        AdConfigCache.putPositionConfig(request.getPositionId(), bean);
                    }
                }

                if (request.getCallback() != null) {
                    request.getCallback().onSuccess(bean);
                }
            }
        }, cacheBean != null ? cacheBean : bean);
    }

    /**
     * A static entry point to the private shouldRequestRemote.
     */
    public static boolean checkBean(AdConfigLoader adConfigLoader, AdRequest request,
                                    PositionConfigBean bean) {
        return adConfigLoader.shouldRequestRemote(request, bean);
    }

    /**
     * Returns true only if usePreStg is false, usePresetCache is false, and the bean is not a bid
     * strategy with null or empty preloadIds. For example, a bid-strategy bean with an empty
     * preload list sets needConfig, so the method returns false.
     */
    private boolean shouldRequestRemote(AdRequest request, PositionConfigBean bean) {
        boolean usePreStrategy = bean.isUsePreStg();
        boolean needConfig = false;
        boolean gTon = bean.isBidStrategy();
        if (gTon && (request.getPreloadIds() == null || request.getPreloadIds().size() == 0)) {
            needConfig = true;
        }

        boolean useLazyTrigger = bean.isUsePresetCache();
        boolean sync = !usePreStrategy && !needConfig && !useLazyTrigger;
        // Logs only the pre-strategy and bid cases; the preset-cache case is not logged.
        if (AdLogger.isEnabled() && !sync) {
            if (usePreStrategy) {
                AdLogger.info(StringDecoder.decode(""),
                        StringDecoder.decode("") + request.getPositionId() + StringDecoder.decode(""));
            } else if (needConfig) {
                AdLogger.info(StringDecoder.decode(""),
                        StringDecoder.decode("") + request.getPositionId() + StringDecoder.decode(""));
            }
        }
        return sync;
    }

    /**
     * Overwrites these fields on every item in the list, including the product id, which is null
     * for pool configs; a null list is ignored.
     */
    private void applyBeanToItems(String bundleId, String positionId, PositionConfigBean bean,
                                  ArrayList<PositionConfigBean.PositionConfigItem> list) {
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                PositionConfigBean.PositionConfigItem item = (PositionConfigBean.PositionConfigItem) it.next();
                item.setVAdPosId(bean.getVAdPosId());
                item.setVadPosName(bean.getVadPosName());
                item.setAdProductID(bundleId);
                item.setAdPositionID(positionId);
                item.setStgId(bean.getStgId());
                item.setStgName(bean.getStgName());
                item.setCrowdId(bean.getCrowdId());
                item.setModuleId(bean.getModuleId());
                item.setModuleName(bean.getModuleName());
                item.setCpAdPosId(bean.getCpAdPosId());
                item.setAdPosName(bean.getAdPosName());
                item.setAdPositionType(bean.getAdPositionType());
                item.setAdPositionTypeName(bean.getAdPositionTypeName());
                // The bean's showLimit becomes the item's maxShowCount.
                item.setMaxShowCount(bean.getShowLimit());
                item.setEcpmLimit(bean.getEcpmLimit());
                item.setMuted(bean.getMuted());
                item.setIp(bean.getIp());
                item.setAutoStrategyId(bean.getAutoStrategyId());
                item.setAutoStrategyType(bean.getAutoStrategyType());
                item.setBidStrategyType(bean.getBidStrategyType());
                item.setUsePresetCache(bean.isUsePresetCache());
                // Carries the local-strategy reason, set earlier by requestAd, onRequestError or
                // loadPreStgThenRequest, down to each item.
                item.setUseLocalStgReason(bean.getUseLocalStgReason());
            }
        }
    }

}
