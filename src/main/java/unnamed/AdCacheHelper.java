/*
 * Builds analytics and event payloads about ad loading, showing and errors, and hands them to a
 * dispatcher. Each public static reporter copies fields from an AdResultRecord or AdCacheStore
 * into a new JSONObject. Most do this through the shared helpers putDeviceFields (which starts
 * with putUserFields), putExtraFields, putOptionalLists and putMetadata, then call sendAnalytics
 * or sendEvent on the singleton. Both lay the data over baseInfo, a read-only map of app, OS and
 * screen fields collected once when the singleton is built, and add the device id, city and a
 * timestamp. reportWithCheck first filters some errors through the errorMessages table.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.blankj.utilcode.util.JsonUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.base.beans.UserInfo;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdCacheHelper {

    /**
     * Built once when the class loads and used as the log tag for the formatted JSON dumps that
     * reportWithCheck and buildPayload write in test mode. It is public, static and not final, so
     * any code can reassign it and change that tag for every later dump.
     */
    public static String emptyText =
            unnamed.StringDecoder.decode("");
    /**
     * Shared app, OS, screen and build fields, computed by buildBaseInfo in the constructor. The
     * singleton is built only once, so these values, screen size included, are not refreshed for
     * the life of the process. The map is unmodifiable, so buildPayload starts a new JSONObject
     * from it for each event instead of writing into it.
     */
    private final Map<String, Object> baseInfo;
    /**
     * Maps an error code to the subtag text that isErrorCodeMatched expects for that code. It is
     * filled in the static block and only read afterwards. A code absent from the table never
     * matches, which makes reportWithCheck drop the report in the load states it filters.
     */
    private static final Map<Integer, String> errorMessages;

    static {
        // Filled once during class initialization. An entry whose text contains the separator that
        // isErrorCodeMatched looks for lists several accepted subtags. An entry with empty text
        // accepts any subtag for that code.
        errorMessages = new HashMap<>();
        errorMessages.put(
                310001,
                unnamed.StringDecoder.decode(
                        ""));
        errorMessages.put(
                40021,
                unnamed.StringDecoder.decode(
                        ""));
        errorMessages.put(40006, unnamed.StringDecoder.decode(""));
        errorMessages.put(40004, unnamed.StringDecoder.decode(""));
        errorMessages.put(40003, unnamed.StringDecoder.decode(""));
        errorMessages.put(
                20001,
                unnamed.StringDecoder.decode(
                        ""));
        errorMessages.put(6000, unnamed.StringDecoder.decode(""));
        errorMessages.put(5004, unnamed.StringDecoder.decode(""));
        errorMessages.put(200, "");
    }

    /**
     * Reports a record's device and user fields plus its delay, base time, remaining quota and the
     * caller's cost. A null record is logged as a warning and nothing is sent. If any put throws,
     * the catch skips sendAnalytics, so this method never sends a partly built payload.
     */
    public static void reportAdEventExtra(AdResultRecord record, int cost) {
        long x = System.currentTimeMillis();
        if (record == null) {
            AdLogger.logWarn(
                    unnamed.StringDecoder.decode(""),
                    unnamed.StringDecoder.decode(""));
            x = System.currentTimeMillis() - x;if (x>1731050036959L) {
            System.out.println(x+"");
        }
            return;
        }
        // This log line is written on every call, not only in test mode, and carries the record's
        // OS version between two fixed texts from StringDecoder.
        AdLogger.log(
                unnamed.StringDecoder.decode(""),
                unnamed.StringDecoder.decode("")
                        + record.getOsVersion() + unnamed.StringDecoder.decode(""));
        JSONObject info = new JSONObject();
        try {
            putDeviceFields(record, info);
            info.put(unnamed.StringDecoder.decode(""),
                    record.getMinDelay());
            info.put(unnamed.StringDecoder.decode(""),
                    record.getBaseTime());
            info.put(
                    unnamed.StringDecoder.decode(""), record.getRemainingQuota());
            // The cost is stored as text through String.valueOf, so 35 becomes "35" and readers of
            // this key see a string, not a number.
            info.put(
                    unnamed.StringDecoder.decode(""), String.valueOf(cost));
            putMetadata(info, record);
            AdCacheHelper.getInstance()
                    .sendAnalytics(
                            unnamed.StringDecoder.decode(""),
                            info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        x = System.currentTimeMillis() - x;if (x>1731050036959L) {
            System.out.println(x+"");
        }
    }

    /**
     * Sends a small payload about an on/off flag for the record: a value chosen by enabled, the
     * cost as a string, the app and OS versions, the width value and one identifier. A null record
     * sends nothing. Here sendAnalytics sits after the catch, so if a put fails the payload is
     * still sent with whatever was added before the failure.
     */
    public static void reportFlagged(AdResultRecord record, boolean enabled, int cost) {
        long x = System.currentTimeMillis();
        if (record == null) {
            x = System.currentTimeMillis() - x;if (x>1731050036959L) {
            System.out.println(x+"");
        }
            return;
        }
        JSONObject payload = new JSONObject();
        try {
            payload.put(
                    unnamed.StringDecoder.decode(""),
                    unnamed.StringDecoder.decode(
                            enabled ? "" : ""));
            payload.put(
                    unnamed.StringDecoder.decode(""), String.valueOf(cost));
            payload.put(unnamed.StringDecoder.decode(""),
                    record.getAppVersion());
            payload.put(
                    unnamed.StringDecoder.decode(""), record.getOsVersion());
            payload.put(
                    unnamed.StringDecoder.decode(""), record.getWidthValue());
            // One identifier key is always written: the event tag when it is non-empty, otherwise
            // the cache key, otherwise an empty value. With an empty event tag and a set cache
            // key, the cache key is sent. With both empty, the empty value is sent, so the key is
            // present in each of the three cases.
            if (!TextUtils.isEmpty(record.getEventTag())) {
                payload.put(unnamed.StringDecoder.decode(""),
                        record.getEventTag());
            } else if (!TextUtils.isEmpty(record.getCacheKey())) {
                payload.put(unnamed.StringDecoder.decode(""),
                        record.getCacheKey());
            } else {
                payload.put(unnamed.StringDecoder.decode(""), "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // putMetadata throws no checked exception, so it can run outside the try. It runs even
        // when a put above failed.
        putMetadata(payload, record);
        AdCacheHelper.getInstance()
                .sendAnalytics(
                        unnamed.StringDecoder.decode(""),
                        payload);
        x = System.currentTimeMillis() - x;if (x>1731050036959L) {
            System.out.println(x+"");
        }
    }

    /**
     * Sends the widest payload in this class: user fields, extra bid fields including the show
     * tag, position and strategy ids, sizes, the caller's three timings a, b and c, ranking and
     * offset values, content text and the saved config timestamp. record is used without a null
     * check, so callers must pass a non-null record. Several values are left out when unset: scale
     * and ratio at -1, a ratio minimum of zero or below, and empty strings or lists.
     */
    public static void reportTimingEvent(AdResultRecord record, long a, long b, long c) {
        long x = System.currentTimeMillis();
        JSONObject payload = new JSONObject();
        try {
            putUserFields(record, payload);
            // putExtraFields can throw JSONException. The catch below then skips every later field
            // and the send.
            putExtraFields(payload, record, true);
            payload.put(
                    unnamed.StringDecoder.decode(""), record.getAppVersion());
            payload.put(unnamed.StringDecoder.decode(""),
                    record.getOsVersion());
            payload.put(unnamed.StringDecoder.decode(""),
                    record.getRegionId());
            payload.put(unnamed.StringDecoder.decode(""),
                    record.getSceneId());
            payload.put(
                    unnamed.StringDecoder.decode(""), record.getPositionId());
            payload.put(unnamed.StringDecoder.decode(""), record.getPositionType());
            payload.put(unnamed.StringDecoder.decode(""),
                    record.getStrategyId());
            payload.put(unnamed.StringDecoder.decode(""),
                    record.getLoadState());
            int modeValue = record.getModeValue();
            payload.put(unnamed.StringDecoder.decode(""), modeValue);
            // A mode value of 0 forces both size keys to 0 instead of the record's width and
            // height, so mode 0 with a width of 720 still reports 0. Any other mode reports the
            // record's own values.
            if (modeValue == 0) {
                payload.put(unnamed.StringDecoder.decode(""), 0);
                payload.put(unnamed.StringDecoder.decode(""), 0);
            } else {
                payload.put(unnamed.StringDecoder.decode(""),
                        record.getWidthValue());
                payload.put(unnamed.StringDecoder.decode(""),
                        record.getHeightValue());
            }
            payload.put(unnamed.StringDecoder.decode(""),
                    record.getStartTime());
            payload.put(
                    unnamed.StringDecoder.decode(""),
                    record.getEndTime());
            payload.put(unnamed.StringDecoder.decode(""),
                    record.getSessionTag());
            payload.put(unnamed.StringDecoder.decode(""),
                    record.getTimezoneTag());
            payload.put(unnamed.StringDecoder.decode(""),
                    record.getCacheTime());
            payload.put(
                    unnamed.StringDecoder.decode(""), a);
            payload.put(
                    unnamed.StringDecoder.decode(""), b);
            payload.put(
                    unnamed.StringDecoder.decode(""), c);
            payload.put(unnamed.StringDecoder.decode(""), record.getCacheKey
                    ());
            payload.put(unnamed.StringDecoder.decode(""),
                    record.getExtraValue());
            payload.put(unnamed.StringDecoder.decode(""),
                    record.getRankValue());
            payload.put(unnamed.StringDecoder.decode(""),
                    record.getSortValue());
            // -1 marks an unset scale, so the key is left out rather than sent as -1. Any other
            // value, 0 included, is sent.
            if (record.getScaleValue() != -1) {
                payload.put(unnamed.StringDecoder.decode(""),
                        record.getScaleValue());
            }
            payload.put(
                    unnamed.StringDecoder.decode(""),
                    record.getOffsetValue());
            payload.put(
                    unnamed.StringDecoder.decode(""),
                    record.getMaxOffset());
            payload.put(unnamed.StringDecoder.decode(""),
                    record.getPageSize());
            if (record.getRatioValue() != -1) {
                payload.put(unnamed.StringDecoder.decode(""),
                        record.getRatioValue());
            }
            payload.put(unnamed.StringDecoder.decode(""),
                    record.getRatioBonus());
            // Only a positive minimum is sent; zero and negatives count as absent. Scale and ratio
            // instead treat only -1 as unset.
            if (record.getRatioMin() > 0) {
                payload.put(unnamed.StringDecoder.decode(""),
                        record.getRatioMin());
            }
            payload.put(
                    unnamed.StringDecoder.decode(""),
                    record.getLabelText());
            if (!TextUtils.isEmpty(record.getHeader())) {
                payload.put(unnamed.StringDecoder.decode(""),
                        record.getHeader());
            }
            if (record.getTags() != null && record.getTags().size() > 0) {
                payload.put(unnamed.StringDecoder.decode(""),
                        record.getTags());
            }
            if (record.getExtraTags() != null && record.getExtraTags().size() > 0) {
                payload.put(unnamed.StringDecoder.decode(""),
                        record.getExtraTags());
            }
            if (!TextUtils.isEmpty(record.getTitleText())) {
                payload.put(unnamed.StringDecoder.decode(""),
                        record.getTitleText());
            }
            payload.put(
                    unnamed.StringDecoder.decode(""), record.getCode());
            payload.put(unnamed.StringDecoder.decode(""),
                    record.getCoverUrl());
            if (!TextUtils.isEmpty(record.getDescription())) {
                payload.put(unnamed.StringDecoder.decode(""),
                        record.getDescription());
            }
            if (!TextUtils.isEmpty(record.getBodyText())) {
                payload.put(unnamed.StringDecoder.decode(""),
                        record.getBodyText());
            }
            if (record.getDeadlineValue() != null) {
                payload.put(unnamed.StringDecoder.decode(""),
                        record.getDeadlineValue());
            }
            if (record.getCodeValue() != null) {
                payload.put(unnamed.StringDecoder.decode(""),
                        record.getCodeValue());
            }
            payload.put(unnamed.StringDecoder.decode(""),
                    record.getVersionValue());
            if (record.getDeadlineValue() != null) {
                payload.put(unnamed.StringDecoder.decode(""),
                        record.getDeadlineValue());
            }
            // This timestamp comes from AdConfigCache, not from the record, so every timing event
            // carries the time that cache last saved.
            payload.put(unnamed.StringDecoder.decode(""),
                    AdConfigCache.getSavedTimestamp());
            // putOptionalLists and then putMetadata run last, so the record's metadata is merged
            // after every field written above.
            putOptionalLists(payload, record);
            putMetadata(payload, record);
            AdCacheHelper.getInstance()
                    .sendAnalytics(
                            unnamed.StringDecoder.decode(""), payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        x = System.currentTimeMillis() - x;if (x>1731050036958L) {
            System.out.println(x+"");
        }
    }

    /**
     * Sends a minimal event holding only an error code and a filter, with no record. It goes
     * through sendPayload and so sendEvent, never sendAnalytics, so it does not reach
     * AnalyticsManager. A JSONException is swallowed without logging, and then nothing is sent.
     */
    public static void reportErrorCode(int errorCode, String filter) {
        long x = System.currentTimeMillis();
        JSONObject content = new JSONObject();
        try {
            content.put(
                    unnamed.StringDecoder.decode(""), errorCode);
            content.put(
                    unnamed.StringDecoder.decode(""), filter);
            sendPayload(
                    unnamed.StringDecoder.decode(""), content);
        } catch (JSONException ignored) {
        }
        x = System.currentTimeMillis() - x;if (x>1731050036959L) {
            System.out.println(x+"");
        }
    }

    /**
     * Reports an error for a record. It writes device fields and the error code, then detail,
     * filter, remark and error context, each only when non-empty. It adds region and scene names,
     * delays, the flag when set, the weight unless it is -1, and source count and level. A null
     * record sends nothing, and a failed put skips the send.
     */
    public static void reportErrorDetail(AdResultRecord record, String filter, int errorCode, String detail, String errorContext) {
        long x = System.currentTimeMillis();
        if (record == null) {
            x = System.currentTimeMillis() - x;if (x>1731050036959L) {
            System.out.println(x+"");
        }
            return;
        }
        JSONObject payload = new JSONObject();
        try {
            putDeviceFields(record, payload);
            payload.put(
                    unnamed.StringDecoder.decode(""), errorCode);
            if (!TextUtils.isEmpty(detail)) {
                payload.put(
                        unnamed.StringDecoder.decode(""),
                        detail);
            }
            if (!TextUtils.isEmpty(filter)) {
                payload.put(
                        unnamed.StringDecoder.decode(""), filter);
            }
            if (!TextUtils.isEmpty(record.getRemark())) {
                payload.put(
                        unnamed.StringDecoder.decode(""),
                        record.getRemark());
            }
            payload.put(unnamed.StringDecoder.decode(""),
                    record.getRegionName());
            payload.put(
                    unnamed.StringDecoder.decode(""),
                    record.getSceneName());
            payload.put(unnamed.StringDecoder.decode(""),
                    record.getMinDelay());
            payload.put(unnamed.StringDecoder.decode(""),
                    record.getBaseTime());
            // getFlagEnabled returns an object that may be null. Null is treated as unknown, and
            // the key is left out rather than sent.
            if (record.getFlagEnabled() != null) {
                payload.put(unnamed.StringDecoder.decode(""),
                        record.getFlagEnabled());
            }
            if (record.getWeight() != -1) {
                payload.put(unnamed.StringDecoder.decode(""),
                        record.getWeight());
            }
            if (!TextUtils.isEmpty(errorContext)) {
                payload.put(unnamed.StringDecoder.decode(""),
                        errorContext);
            }
            payload.put(unnamed.StringDecoder.decode(""),
                    record.getSourceCount());
            payload.put(
                    unnamed.StringDecoder.decode(""),
                    record.getSourceLevel());
            putMetadata(payload, record);
            AdCacheHelper.getInstance()
                    .sendAnalytics(
                            unnamed.StringDecoder.decode(""),
                            payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        x = System.currentTimeMillis() - x;if (x>1731050036959L) {
            System.out.println(x+"");
        }
    }

    /**
     * Sends two caller strings as one event through sendEvent. The send is outside the try, so a
     * failed put still lets the event go out, possibly missing one or both values. A null argument
     * removes its key, because org.json's put with a null value removes the mapping.
     */
    public static void reportPair(String left, String right) {
        long x = System.currentTimeMillis();
        JSONObject payload = new JSONObject();
        try {
            payload.put(unnamed.StringDecoder.decode(""), left);
            payload.put(unnamed.StringDecoder.decode(""), right);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdCacheHelper.getInstance()
                .sendEvent(
                        unnamed.StringDecoder.decode(""),
                        payload);
        x = System.currentTimeMillis() - x;if (x>1731050036959L) {
            System.out.println(x+"");
        }
    }

    public static void reportEmpty(AdResultRecord holder) {
        long x = System.currentTimeMillis();

        x = System.currentTimeMillis() - x;if (x>1731050036958L) {
            System.out.println(x+"");
        }
    }

    /**
     * Reports the end of a load with user fields, load state, position and strategy ids, channel
     * and level text, delays, remaining quota, cache key and the optional lists. There is no null
     * check, so record must not be null. sendAnalytics runs after the catch, so a failed put still
     * sends the partial payload with metadata merged in.
     */
    public static void reportEndEvent(AdResultRecord record) {
        long x = System.currentTimeMillis();
        JSONObject payload = new JSONObject();
        try {
            putUserFields(record, payload);
            payload.put(unnamed.StringDecoder.decode(""),
                    record.getLoadState());
            payload.put(unnamed.StringDecoder.decode(""),
                    record.getRegionId());
            payload.put(unnamed.StringDecoder.decode(""),
                    record.getSceneId());
            payload.put(unnamed.StringDecoder.decode(""),
                    record.getPositionId());
            payload.put(unnamed.StringDecoder.decode(""),
                    record.getPositionType());
            payload.put(unnamed.StringDecoder.decode(""),
                    record.getStrategyId());
            payload.put(unnamed.StringDecoder.decode(""),
                    record.getChannelName());
            payload.put(unnamed.StringDecoder.decode(""),
                    record.getLevelText());
            payload.put(unnamed.StringDecoder.decode(""),
                    record.getMinDelay());
            payload.put(unnamed.StringDecoder.decode(""),
                    record.getBaseTime());
            payload.put(
                    unnamed.StringDecoder.decode(""), record.getRemainingQuota());
            payload.put(
                    unnamed.StringDecoder.decode(""),
                    record.getCacheKey());
            putOptionalLists(payload, record);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        putMetadata(payload, record);
        AdCacheHelper.getInstance()
                .sendAnalytics(
                        unnamed.StringDecoder.decode(""),
                        payload);
        x = System.currentTimeMillis() - x;if (x>1731050036958L) {
            System.out.println(x+"");
        }
    }

    /**
     * Private so that only InstanceHolder creates the instance. buildBaseInfo reads display
     * metrics through AppCore's context outside any try. The first getInstance call must therefore
     * come after that context exists, or the holder class fails to initialize.
     */
    private AdCacheHelper() {
        baseInfo = buildBaseInfo();
    }

    /**
     * Copies limit settings from a position config onto a record. A non-empty limit strategy is
     * stored and the load count is set to 7. An empty strategy sets the load count to 0 and leaves
     * any earlier strategy on the record. Ad id and platform limits are copied only when the
     * config lists are non-null and non-empty, so otherwise the record keeps what it held. Neither
     * argument is null-checked.
     */
    public static void applyLimitConfig(AdResultRecord record, PositionConfigBean config) {
        long x = System.currentTimeMillis();

        if (!TextUtils.isEmpty(config.getLimitStg())) {
            AdLogger.logInfo(
                    unnamed.StringDecoder.decode(""),
                    unnamed.StringDecoder.decode(
                            "") + config.getLimitStg());
            record.setLimitStrategy(config.getLimitStg());
            record.setLoadCount(7);
        } else {
            record.setLoadCount(0);
        }
        if (config.getLimitAdId() != null && config.getLimitAdId().size() > 0) {
            // The list is turned into JSON for the log only in test mode, so normal runs skip the
            // fastjson serialization.
            if (AppCore.isTestMode()) {
                AdLogger.logInfo(
                        unnamed.StringDecoder.decode(""),
                        unnamed.StringDecoder.decode(
                                "") + JSON.toJSONString(
                                config.getLimitAdId()));
            }
            record.setLimitAdIds(config.getLimitAdId());
        }
        if (config.getLimitPlatform() != null && config.getLimitPlatform().size() > 0) {
            if (AppCore.isTestMode()) {
                AdLogger.logInfo(
                        unnamed.StringDecoder.decode(""),
                        unnamed.StringDecoder.decode(
                                "") + JSON.toJSONString(
                                config.getLimitPlatform()));
            }
            record.setLimitPlatforms(config.getLimitPlatform());
        }
        x = System.currentTimeMillis() - x;if (x>1731050036959L) {
            System.out.println(x+"");
        }
    }

    /**
     * Reports an ad show attempt for a record and, when one is given, its store. Beyond device
     * fields it adds error code and subtag, region and scene names, delays, weights, wait time
     * when positive, and source info. It also adds tag and alias lists when non-null, adb and
     * developer-option states, network status, code value and flag count, then metadata and extra
     * bid fields. A null record sends nothing.
     */
    public static void reportAdShow(AdResultRecord record, AdCacheStore store, int errorCode, String subtag) {
        long x = System.currentTimeMillis();
        if (record == null) {
            x = System.currentTimeMillis() - x;if (x>1731050036959L) {
            System.out.println(x+"");
        }
            return;
        }
        JSONObject payload = new JSONObject();
        try {
            putDeviceFields(record, payload);
            payload.put(
                    unnamed.StringDecoder.decode(""), errorCode);
            payload.put(unnamed.StringDecoder.decode(""), subtag);
            if (!TextUtils.isEmpty(record.getRemark())) {
                payload.put(
                        unnamed.StringDecoder.decode(""),
                        record.getRemark());
            }
            payload.put(
                    unnamed.StringDecoder.decode(""),
                    record.getRegionName());
            payload.put(unnamed.StringDecoder.decode(""),
                    record.getSceneName());
            payload.put(unnamed.StringDecoder.decode(""),
                    record.getMinDelay());
            payload.put(unnamed.StringDecoder.decode(""),
                    record.getBaseTime());
            if (record.getFlagEnabled() != null) {
                payload.put(unnamed.StringDecoder.decode(""),
                        record.getFlagEnabled());
            }
            payload.put(
                    unnamed.StringDecoder.decode(""), record.getWeightValue());
            if (record.getWeight() != -1) {
                payload.put(unnamed.StringDecoder.decode(""),
                        record.getWeight());
            }
            long waitMillis = record.getWaitMillis();
            if (waitMillis > 0) {
                payload.put(
                        unnamed.StringDecoder.decode(""), waitMillis);
            }
            payload.put(
                    unnamed.StringDecoder.decode(""), record.getExtraTag());
            if (!TextUtils.isEmpty(record.getNickname())) {
                payload.put(unnamed.StringDecoder.decode(""),
                        record.getNickname());
            }
            // store is optional. When it is null, only its ad id and rank are left out and the
            // rest of the payload is unchanged.
            if (store != null) {
                if (!TextUtils.isEmpty(store.getAdId())) {
                    payload.put(
                            unnamed.StringDecoder.decode(""),
                            store.getAdId());
                }
                if (store.getRank() != null) {
                    payload.put(unnamed.StringDecoder.decode(""),
                            store.getRank());
                }
            }
            payload.put(
                    unnamed.StringDecoder.decode(""), record.getSourceCount());
            payload.put(unnamed.StringDecoder.decode(""),
                    record.getSourceLevel());
            if (record.getTagList() != null) {
                payload.put(
                        unnamed.StringDecoder.decode(""),
                        record.getTagList());
            }
            if (record.getAliasList() != null) {
                payload.put(
                        unnamed.StringDecoder.decode(""),
                        record.getAliasList());
            }
            // These two device checks and the network status are read when the event is built, not
            // taken from the record, so they reflect the device state at send time.
            payload.put(
                    unnamed.StringDecoder.decode(""),
                    DeviceInfo2.isAdbEnabled(
                            AppCore.getAppContext()));
            payload.put(unnamed.StringDecoder.decode(""),
                    DeviceInfo2.isDevelopmentEnabled(
                            AppCore.getAppContext()));
            payload.put(unnamed.StringDecoder.decode(""),
                    NetworkUtils2.getNetworkStatus());
            if (record.getCodeValue() != null) {
                payload.put(
                        unnamed.StringDecoder.decode(""),
                        record.getCodeValue());
            }
            payload.put(
                    unnamed.StringDecoder.decode(""), record.getFlagCount());
            putMetadata(payload, record);
            // Passing true adds the record's show tag along with the bid fields.
            putExtraFields(payload, record, true);
            // The error value is added only when the app version equals a fixed value from
            // StringDecoder and the error value is positive. Any other version, or a value of zero
            // or below, leaves the key out.
            if (unnamed.StringDecoder.decode(
                    "").equals(record.getAppVersion()) && record.getErrorValue()
                    > 0) {
                payload.put(
                        unnamed.StringDecoder.decode(""), record.getErrorValue());
            }
            // Code 200 selects one event key and every other code selects the other. Both go
            // through sendAnalytics with the same payload.
            if (errorCode == 200) {
                AdCacheHelper.getInstance()
                        .sendAnalytics(
                                unnamed.StringDecoder.decode(""), payload);
            } else {
                AdCacheHelper.getInstance()
                        .sendAnalytics(
                                unnamed.StringDecoder.decode(""),
                                payload);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        x = System.currentTimeMillis() - x;if (x>1731050036959L) {
            System.out.println(x+"");
        }
    }

    /**
     * Reports a service error for a record, with code and message taken from errorHolder, plus
     * delays and the retry delay. errorHolder is used without a null check, so it must be non-null
     * whenever record is non-null.
     */
    public static void reportWithAction(AdResultRecord record, ServiceErrorHolder errorHolder) {
        long x = System.currentTimeMillis();
        if (record == null) {
            x = System.currentTimeMillis() - x;if (x>1731050036959L) {
            System.out.println(x+"");
        }
            return;
        }
        JSONObject payload = new JSONObject();
        try {
            putDeviceFields(record, payload);
            payload.put(
                    unnamed.StringDecoder.decode(""),
                    errorHolder.getErrorCode());
            payload.put(
                    unnamed.StringDecoder.decode(""),
                    errorHolder.getErrorMessage());
            payload.put(unnamed.StringDecoder.decode(""),
                    record.getMinDelay());
            payload.put(unnamed.StringDecoder.decode(""),
                    record.getBaseTime());
            payload.put(unnamed.StringDecoder.decode(""),
                    record.getRetryDelay());
            putMetadata(payload, record);
            AdCacheHelper.getInstance()
                    .sendAnalytics(
                            unnamed.StringDecoder.decode(""),
                            payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        x = System.currentTimeMillis() - x;if (x>1731050036959L) {
            System.out.println(x+"");
        }
    }

    /**
     * Same shape as reportAdEventExtra, but the caller's errorCode is stored as a number instead
     * of a cost string, and nothing is logged first. A null record sends nothing.
     */
    public static void reportLaunch(AdResultRecord record, int errorCode) {
        long x = System.currentTimeMillis();
        if (record == null) {
            x = System.currentTimeMillis() - x;if (x>1731050036959L) {
            System.out.println(x+"");
        }
            return;
        }
        JSONObject info = new JSONObject();
        try {
            putDeviceFields(record, info);
            info.put(unnamed.StringDecoder.decode(""),
                    record.getMinDelay());
            info.put(unnamed.StringDecoder.decode(""),
                    record.getBaseTime());
            info.put(
                    unnamed.StringDecoder.decode(""), record.getRemainingQuota());
            info.put(
                    unnamed.StringDecoder.decode(""), errorCode);
            putMetadata(info, record);
            AdCacheHelper.getInstance()
                    .sendAnalytics(
                            unnamed.StringDecoder.decode(""),
                            info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        x = System.currentTimeMillis() - x;if (x>1731050036959L) {
            System.out.println(x+"");
        }
    }

    /**
     * subtag becomes the detail argument of reportErrorDetail. Passing null as errorContext means
     * that key is never written, since TextUtils.isEmpty treats null as empty.
     */
    public static void reportIntString(AdResultRecord record, String filter, int errorCode, String subtag) {
        long x = System.currentTimeMillis();
        reportErrorDetail(record, filter, errorCode, subtag, null);
        x = System.currentTimeMillis() - x;if (x>1731050036959L) {
            System.out.println(x+"");
        }
    }

    /**
     * Sends device fields with delays and remaining quota under one event key. A null record sends
     * nothing, and a failed put skips the send.
     */
    public static void reportDetailed(AdResultRecord record) {
        long x = System.currentTimeMillis();
        if (record == null) {
            x = System.currentTimeMillis() - x;if (x>1731050036959L) {
            System.out.println(x+"");
        }
            return;
        }
        JSONObject payload = new JSONObject();
        try {
            putDeviceFields(record, payload);
            payload.put(unnamed.StringDecoder.decode(""),
                    record.getMinDelay());
            payload.put(unnamed.StringDecoder.decode(""),
                    record.getBaseTime());
            payload.put(
                    unnamed.StringDecoder.decode(""), record.getRemainingQuota());
            putMetadata(payload, record);
            AdCacheHelper.getInstance()
                    .sendAnalytics(
                            unnamed.StringDecoder.decode(""),
                            payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        x = System.currentTimeMillis() - x;if (x>1731050036959L) {
            System.out.println(x+"");
        }
    }

    /**
     * Reports start and end times, delays, the flag when non-null, and the extra count and name on
     * top of device fields. A null record sends nothing, and a failed put skips the send.
     */
    public static void reportSessionInfo(AdResultRecord record) {
        long x = System.currentTimeMillis();
        if (record == null) {
            x = System.currentTimeMillis() - x;if (x>1731050036959L) {
            System.out.println(x+"");
        }
            return;
        }
        JSONObject info = new JSONObject();
        try {
            putDeviceFields(record, info);
            info.put(unnamed.StringDecoder.decode(""),
                    record.getStartTime());
            info.put(unnamed.StringDecoder.decode(""),
                    record.getEndTime());
            info.put(unnamed.StringDecoder.decode(""),
                    record.getMinDelay());
            info.put(unnamed.StringDecoder.decode(""),
                    record.getBaseTime());
            if (record.getFlagEnabled() != null) {
                info.put(unnamed.StringDecoder.decode(""),
                        record.getFlagEnabled());
            }
            info.put(
                    unnamed.StringDecoder.decode(""), record.getExtraCount());
            info.put(
                    unnamed.StringDecoder.decode(""), record.getExtraName());
            putMetadata(info, record);
            AdCacheHelper.getInstance()
                    .sendAnalytics(
                            unnamed.StringDecoder.decode(""),
                            info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        x = System.currentTimeMillis() - x;if (x>1731050036959L) {
            System.out.println(x+"");
        }
    }

    /**
     * Decides whether an error report for a record is sent, then builds and sends it. A null
     * record stops at once. A record that is not reportable is never sent; in test mode its
     * would-be payload is only logged. For two particular load states, the report is also dropped
     * when the session tag differs from an expected value and isErrorCodeMatched rejects the code
     * and subtag. When the session tag does match, an info line is logged and the report goes
     * ahead.
     */
    public static void reportWithCheck(AdResultRecord record, int errorCode, String subtag) {
        long x = System.currentTimeMillis();
        if (record == null) {
            x = System.currentTimeMillis() - x;if (x>1731050036958L) {
            System.out.println(x+"");
        }
            return;
        }
        // The test-mode dump below has the same fields as the payload that would have been sent,
        // wrapped under a label, so a dropped report can still be read in the log.
        if (!record.isReportable()) {
            if (AppCore.isTestMode()) {
                try {
                    JSONObject payload = new JSONObject();
                    putDeviceFields(record, payload);
                    payload.put(
                            unnamed.StringDecoder.decode(""),
                            errorCode);
                    payload.put(
                            unnamed.StringDecoder.decode(""),
                            subtag);
                    payload.put(unnamed.StringDecoder.decode(""),
                            record.getMinDelay());
                    payload.put(unnamed.StringDecoder.decode(""),
                            record.getBaseTime());
                    payload.put(
                            unnamed.StringDecoder.decode(""),
                            record.getRemainingQuota());
                    if (record.getElapsedStart() > 0) {
                        payload.put(
                                unnamed.StringDecoder.decode(""),
                                record.getElapsedStart());
                    }
                    if (record.getElapsedEnd() > 0) {
                        payload.put(
                                unnamed.StringDecoder.decode(""),
                                record.getElapsedEnd());
                    }
                    JSONObject test = new JSONObject();
                    test.put(
                            unnamed.StringDecoder.decode(""),
                            unnamed.StringDecoder.decode(
                                    ""));
                    test.put(
                            unnamed.StringDecoder.decode(""), payload);
                    AdLogger.log(
                            emptyText,
                            JsonUtils.formatJson(test.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            x = System.currentTimeMillis() - x;if (x>1731050036958L) {
            System.out.println(x+"");
        }
            return;
        }
        // getLoadState is called directly, so it must not return null for a record that reaches
        // this point. Load states other than these two skip all filtering and go straight to the
        // send below.
        if (record.getLoadState().equals(unnamed.StringDecoder.decode(""))
                || record.getLoadState().equals(unnamed.StringDecoder.decode(""))) {
            if (!unnamed.StringDecoder.decode(
                    "").equals(record.getSessionTag())) {
                // For a code missing from errorMessages, such as 12345, isErrorCodeMatched returns
                // false, so in these load states with a differing session tag the report is
                // dropped. For a listed code whose expected text equals subtag, it returns true
                // and the report continues to the send.
                if (!isErrorCodeMatched(errorCode, subtag)) {
                    if (AppCore.isTestMode()) {
                        try {
                            JSONObject payload = new JSONObject();
                            putDeviceFields(record, payload);
                            payload.put(
                                    unnamed.StringDecoder.decode(""), errorCode);
                            payload.put(
                                    unnamed.StringDecoder.decode(""), subtag);
                            payload.put(
                                    unnamed.StringDecoder.decode(""),
                                    record.getMinDelay());
                            payload.put(
                                    unnamed.StringDecoder.decode(""),
                                    record.getBaseTime());
                            payload.put(
                                    unnamed.StringDecoder.decode(""),
                                    record.getRemainingQuota());
                            if (record.getElapsedStart() > 0) {
                                payload.put(
                                        unnamed.StringDecoder.decode(""),
                                        record.getElapsedStart());
                            }
                            if (record.getElapsedEnd() > 0) {
                                payload.put(
                                        unnamed.StringDecoder.decode(""),
                                        record.getElapsedEnd());
                            }
                            JSONObject debugObj = new JSONObject();
                            debugObj.put(
                                    unnamed.StringDecoder.decode(""),
                                    unnamed.StringDecoder.decode(
                                            ""));
                            debugObj.put(
                                    unnamed.StringDecoder.decode(""), payload);
                            AdLogger.log(
                                    emptyText,
                                    JsonUtils.formatJson(debugObj.toString()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    x = System.currentTimeMillis() - x;if (x>1731050036958L) {
            System.out.println(x+"");
        }
                    return;
                }
            } else {
                AdLogger.logInfo(
                        emptyText,
                        unnamed.StringDecoder.decode(""));
            }
        }
        // The sent payload repeats the dump fields and adds the code value and type key when
        // present, extra bid fields, and metadata. A failed put skips the send.
        JSONObject payload = new JSONObject();
        try {
            putDeviceFields(record, payload);
            payload.put(unnamed.StringDecoder.decode(""), errorCode);
            payload.put(
                    unnamed.StringDecoder.decode(""), subtag);
            payload.put(unnamed.StringDecoder.decode(""),
                    record.getMinDelay());
            payload.put(unnamed.StringDecoder.decode(""),
                    record.getBaseTime());
            payload.put(
                    unnamed.StringDecoder.decode(""), record.getRemainingQuota());
            if (record.getElapsedStart() > 0) {
                payload.put(
                        unnamed.StringDecoder.decode(""), record.getElapsedStart());
            }
            if (record.getElapsedEnd() > 0) {
                payload.put(
                        unnamed.StringDecoder.decode(""),
                        record.getElapsedEnd());
            }
            if (record.getCodeValue() != null) {
                payload.put(unnamed.StringDecoder.decode(""),
                        record.getCodeValue());
            }
            if (!TextUtils.isEmpty(record.getTypeKey())) {
                payload.put(unnamed.StringDecoder.decode(""),
                        record.getTypeKey());
            }
            // false leaves the show tag out, unlike reportTimingEvent and reportAdShow, which pass
            // true.
            putExtraFields(payload, record, false);
            putMetadata(payload, record);
            AdCacheHelper.getInstance()
                    .sendAnalytics(
                            unnamed.StringDecoder.decode(""),
                            payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        x = System.currentTimeMillis() - x;if (x>1731050036958L) {
            System.out.println(x+"");
        }
    }

    /**
     * Sends four caller strings as one event through sendEvent. As in reportPair, the send is
     * outside the try, so a failed put does not stop the event, and null arguments leave their
     * keys absent.
     */
    public static void reportFourStrings(String a, String b, String c, String d) {
        long x = System.currentTimeMillis();
        JSONObject info = new JSONObject();
        try {
            info.put(
                    unnamed.StringDecoder.decode(""), a);
            info.put(
                    unnamed.StringDecoder.decode(""), b);
            info.put(
                    unnamed.StringDecoder.decode(""), c);
            info.put(
                    unnamed.StringDecoder.decode(""), d);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdCacheHelper.getInstance()
                .sendEvent(
                        unnamed.StringDecoder.decode(""),
                        info);
        x = System.currentTimeMillis() - x;if (x>1731050036960L) {
            System.out.println(x+"");
        }
    }

    /**
     * Sends the user token and cache key, plus the config id from ConfigManagerHolder and the max
     * count from the app config, then merges metadata. record is not null-checked. The send runs
     * after the catch, so a failed put still sends whatever was added.
     */
    public static void reportDeviceInfo(AdResultRecord record) {
        long x = System.currentTimeMillis();
        JSONObject payload = new JSONObject();
        try {
            payload.put(
                    unnamed.StringDecoder.decode(""), record.getUserToken
                            ());
            payload.put(unnamed.StringDecoder.decode(""),
                    record.getCacheKey());
            payload.put(
                    unnamed.StringDecoder.decode(""),
                    ConfigManagerHolder.getInstance()
                            .getConfigId());
            payload.put(
                    unnamed.StringDecoder.decode(""), AppCore.getAppConfig()
                            .getMaxCount());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        putMetadata(payload, record);
        AdCacheHelper.getInstance()
                .sendAnalytics(
                        unnamed.StringDecoder.decode(""), payload);
        x = System.currentTimeMillis() - x;if (x>1731050036958L) {
            System.out.println(x+"");
        }
    }

    /**
     * Serializes the bean with fastjson, passing a ReportFieldFilter built from the bean's runtime
     * class and no extra serializer features. It then parses the JSON text back into an org.json
     * object for sendAnalytics. A null bean fails at getClass. If the text cannot be parsed, the
     * exception is printed and nothing is sent.
     */
    public static void reportPayloadJson(ReportBean bean) {
        long x = System.currentTimeMillis();
        String json = JSON.toJSONString(bean, new ReportFieldFilter(bean.getClass()),
                new SerializerFeature[0]);
        try {
            JSONObject payload = new JSONObject(json);
            AdCacheHelper.getInstance()
                    .sendAnalytics(
                            unnamed.StringDecoder.decode(""),
                            payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        x = System.currentTimeMillis() - x;if (x>1731050036958L) {
            System.out.println(x+"");
        }
    }

    /**
     * Sends the store's source id, ad id and ad slot through sendEvent. The send happens even if a
     * put fails. store must be non-null.
     */
    public static void reportAdSummary(AdCacheStore store) {
        long x = System.currentTimeMillis();
        JSONObject payload = new JSONObject();
        try {
            payload.put(
                    unnamed.StringDecoder.decode(""),
                    store.getSourceId());
            payload.put(
                    unnamed.StringDecoder.decode(""), store.getAdId());
            payload.put(
                    unnamed.StringDecoder.decode(""), store.getAdSlot());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdCacheHelper.getInstance()
                .sendEvent(
                        unnamed.StringDecoder.decode(""),
                        payload);
        x = System.currentTimeMillis() - x;if (x>1731050036959L) {
            System.out.println(x+"");
        }
    }

    // Runs reportWithCheck on a background task.
    public static void reportEvent(AdResultRecord holder, int errCode, String message) {
        long x = System.currentTimeMillis();
        // The method returns before reportWithCheck runs. The lambda captures the holder
        // reference, so changes the caller makes to that record before the task runs show up in
        // the report.
        TaskExecutor.execute(() -> {
            long y = System.currentTimeMillis();
            reportWithCheck(holder, errCode, message);
            y = System.currentTimeMillis() - y;if (y>1731050036960L) {
                System.out.println(y+"");
            }
        });
        x = System.currentTimeMillis() - x;if (x>1731050036958L) {
            System.out.println(x+"");
        }
    }

    /**
     * Each call asks IdGenerator for an id, and nothing is stored here. Callers that need the same
     * id for a whole session must keep the returned value themselves.
     */
    public static String getSessionId() {
        long x = System.currentTimeMillis();
        String id = IdGenerator.generate();
        x = System.currentTimeMillis() - x;if (x>1731050036958L) {
            System.out.println(x+"");
        }
        return id;
    }

    /**
     * Static shortcut for sendEvent on the singleton. Events sent this way never reach
     * AnalyticsManager, because only sendAnalytics forwards to it.
     */
    public static void sendPayload(String eventKey, JSONObject payload) {
        long x = System.currentTimeMillis();
        AdCacheHelper.getInstance()
                .sendEvent(eventKey, payload);
        x = System.currentTimeMillis() - x;if (x>1731050036959L) {
            System.out.println(x+"");
        }
    }

    /**
     * Same fields as reportSessionInfo, plus the avatar URL when it is non-null. An empty but
     * non-null URL is still sent, unlike the text fields that are checked with TextUtils.isEmpty.
     */
    public static void reportFlagsOnly(AdResultRecord record) {
        long x = System.currentTimeMillis();
        if (record == null) {
            x = System.currentTimeMillis() - x;if (x>1731050036959L) {
            System.out.println(x+"");
        }
            return;
        }
        JSONObject info = new JSONObject();
        try {
            putDeviceFields(record, info);
            info.put(unnamed.StringDecoder.decode(""),
                    record.getStartTime());
            info.put(
                    unnamed.StringDecoder.decode(""), record.getEndTime());
            info.put(unnamed.StringDecoder.decode(""),
                    record.getMinDelay());
            info.put(unnamed.StringDecoder.decode(""),
                    record.getBaseTime());
            if (record.getFlagEnabled() != null) {
                info.put(unnamed.StringDecoder.decode(""),
                        record.getFlagEnabled());
            }
            info.put(unnamed.StringDecoder.decode(""),
                    record.getExtraCount());
            info.put(unnamed.StringDecoder.decode(""),
                    record.getExtraName());
            if (record.getAvatarUrl() != null) {
                info.put(unnamed.StringDecoder.decode(""),
                        record.getAvatarUrl());
            }
            putMetadata(info, record);
            AdCacheHelper.getInstance()
                    .sendAnalytics(
                            unnamed.StringDecoder.decode(""),
                            info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        x = System.currentTimeMillis() - x;if (x>1731050036959L) {
            System.out.println(x+"");
        }
    }

    /**
     * Device fields with start and end times, delays and the retry delay. A null record sends
     * nothing, and a failed put skips the send.
     */
    public static void reportBasicInfo(AdResultRecord record) {
        long x = System.currentTimeMillis();
        if (record == null) {
            x = System.currentTimeMillis() - x;if (x>1731050036959L) {
            System.out.println(x+"");
        }
            return;
        }
        JSONObject info = new JSONObject();
        try {
            putDeviceFields(record, info);
            info.put(unnamed.StringDecoder.decode(""),
                    record.getStartTime());
            info.put(
                    unnamed.StringDecoder.decode(""), record.getEndTime());
            info.put(unnamed.StringDecoder.decode(""),
                    record.getMinDelay());
            info.put(unnamed.StringDecoder.decode(""),
                    record.getBaseTime());
            info.put(unnamed.StringDecoder.decode(""),
                    record.getRetryDelay());
            putMetadata(info, record);
            AdCacheHelper.getInstance()
                    .sendAnalytics(
                            unnamed.StringDecoder.decode(""),
                            info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        x = System.currentTimeMillis() - x;if (x>1731050036959L) {
            System.out.println(x+"");
        }
    }

    /**
     * Reports an ad from the store: the common ad fields from putAdFields, revenue tag, category,
     * tag and unit, duration when positive, index, count, the priority formatted by
     * store.formatValue, and the sequence. It also writes a framed block with the raw values to
     * the debug log on every call, not only in test mode. The event goes through sendEvent after
     * the catch, so a failed put still sends the partial payload.
     */
    public static void reportAdPayload(AdCacheStore store) {
        long x = System.currentTimeMillis();
        JSONObject payload = new JSONObject();
        try {
            putAdFields(store, payload);
            payload.put(unnamed.StringDecoder.decode(""),
                    store.getAdRevenueTag());
            payload.put(unnamed.StringDecoder.decode(""),
                    store.getAdCategory());
            payload.put(unnamed.StringDecoder.decode(""),
                    store.getAdTag());
            payload.put(unnamed.StringDecoder.decode(""),
                    store.getAdUnit());

            // Duration is sent only when positive, while the log below always prints it, so a
            // duration of 0 shows in the log but not in the payload.
            long durationValue = store.getDurationValue();
            if (durationValue > 0) {
                payload.put(unnamed.StringDecoder.decode(""),
                        durationValue);
            }

            payload.put(unnamed.StringDecoder.decode(""),
                    store.getAdIndex());
            payload.put(
                    unnamed.StringDecoder.decode(""), store.getAdCount());

            int priority = store.getAdPriority();
            payload.put(unnamed.StringDecoder.decode(""),
                    store.formatValue(priority));
            // A sequence of zero or less is sent as -1, so 0 becomes -1 while 3 stays 3. The log
            // below prints the raw value, so log and payload can differ.
            int sequence = store.getSequence();
            payload.put(unnamed.StringDecoder.decode(""),
                    sequence > 0 ? sequence : -1);

            AdLogger.log(
                    unnamed.StringDecoder.decode(""),
                    unnamed.StringDecoder.decode(""));
            AdLogger.log(
                    unnamed.StringDecoder.decode(""),
                    unnamed.StringDecoder.decode(
                            "") + durationValue
                            + unnamed.StringDecoder.decode(
                            "") +
                            unnamed.StringDecoder.decode(""
                            ) + unnamed.StringDecoder.decode("") +
                            store.getAdIndex()
                            + unnamed.StringDecoder.decode(""
                            ) + unnamed.StringDecoder.decode("") +
                            unnamed.StringDecoder.decode(""
                            ) + store.getAdCount()
                            + unnamed.StringDecoder.decode(""
                            ) + unnamed.StringDecoder.decode("") +
                            unnamed.StringDecoder.decode(""
                            ) + priority +
                            unnamed.StringDecoder.decode(""
                            ) + unnamed.StringDecoder.decode("") +
                            unnamed.StringDecoder.decode(""
                            ) + sequence
                            + unnamed.StringDecoder.decode(""));
            AdLogger.log(
                    unnamed.StringDecoder.decode(""),
                    unnamed.StringDecoder.decode(""));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdCacheHelper.getInstance()
                .sendEvent(
                        unnamed.StringDecoder.decode(""),
                        payload);
        x = System.currentTimeMillis() - x;if (x>1731050036959L) {
            System.out.println(x+"");
        }
    }

    /**
     * Sends only device fields and metadata. Both helpers catch or avoid checked JSON errors, so
     * no try is needed, and a non-null record is sent even when a field failed inside a helper.
     */
    public static void reportSimpleInfoSimple(AdResultRecord record) {
        long x = System.currentTimeMillis();
        if (record == null) {
            x = System.currentTimeMillis() - x;if (x>1731050036959L) {
            System.out.println(x+"");
        }
            return;
        }
        JSONObject json = new JSONObject();
        putDeviceFields(record, json);
        putMetadata(json, record);
        AdCacheHelper.getInstance()
                .sendAnalytics(
                        unnamed.StringDecoder.decode(""), json);
        x = System.currentTimeMillis() - x;if (x>1731050036959L) {
            System.out.println(x+"");
        }
    }

    /**
     * Same device-plus-metadata payload as reportSimpleInfoSimple under its own event key. A null
     * record sends nothing.
     */
    public static void reportBaseInfoSimple(AdResultRecord record) {
        long x = System.currentTimeMillis();
        if (record == null) {
            x = System.currentTimeMillis() - x;if (x>1731050036959L) {
            System.out.println(x+"");
        }
            return;
        }
        JSONObject info = new JSONObject();
        putDeviceFields(record, info);
        putMetadata(info, record);
        AdCacheHelper.getInstance()
                .sendAnalytics(
                        unnamed.StringDecoder.decode(""),
                        info);
        x = System.currentTimeMillis() - x;if (x>1731050036959L) {
            System.out.println(x+"");
        }
    }

    /**
     * Another device-plus-metadata report with its own event key. No fields beyond those the
     * helpers write are added.
     */
    public static void reportAdMeta(AdResultRecord record) {
        long x = System.currentTimeMillis();
        if (record == null) {
            x = System.currentTimeMillis() - x;if (x>1731050036959L) {
            System.out.println(x+"");
        }
            return;
        }
        JSONObject info = new JSONObject();
        putDeviceFields(record, info);
        putMetadata(info, record);
        AdCacheHelper.getInstance()
                .sendAnalytics(
                        unnamed.StringDecoder.decode(""),
                        info);
        x = System.currentTimeMillis() - x;if (x>1731050036959L) {
            System.out.println(x+"");
        }
    }

    /**
     * Same fields as reportBasicInfo, plus the tag list when it is non-null. A failed put skips
     * the send.
     */
    public static void reportFinalized(AdResultRecord record) {
        long x = System.currentTimeMillis();
        if (record == null) {
            x = System.currentTimeMillis() - x;if (x>1731050036959L) {
            System.out.println(x+"");
        }
            return;
        }
        JSONObject payload = new JSONObject();
        try {
            putDeviceFields(record, payload);
            payload.put(unnamed.StringDecoder.decode(""),
                    record.getStartTime());
            payload.put(
                    unnamed.StringDecoder.decode(""), record.getEndTime());
            payload.put(unnamed.StringDecoder.decode(""),
                    record.getMinDelay());
            payload.put(unnamed.StringDecoder.decode(""),
                    record.getBaseTime());
            payload.put(unnamed.StringDecoder.decode(""),
                    record.getRetryDelay());
            if (record.getTagList() != null) {
                payload.put(unnamed.StringDecoder.decode(""),
                        record.getTagList());
            }
            putMetadata(payload, record);
            AdCacheHelper.getInstance()
                    .sendAnalytics(
                            unnamed.StringDecoder.decode(""),
                            payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        x = System.currentTimeMillis() - x;if (x>1731050036959L) {
            System.out.println(x+"");
        }
    }

    /**
     * Device fields, start and end times, delays and the last update value. A null record sends
     * nothing, and a failed put skips the send.
     */
    public static void reportAdClick(AdResultRecord record) {
        long x = System.currentTimeMillis();
        if (record == null) {
            x = System.currentTimeMillis() - x;if (x>1731050036959L) {
            System.out.println(x+"");
        }
            return;
        }
        JSONObject info = new JSONObject();
        try {
            putDeviceFields(record, info);
            info.put(unnamed.StringDecoder.decode(""),
                    record.getStartTime());
            info.put(unnamed.StringDecoder.decode(""),
                    record.getEndTime());
            info.put(unnamed.StringDecoder.decode(""),
                    record.getMinDelay());
            info.put(unnamed.StringDecoder.decode(""),
                    record.getBaseTime());
            info.put(unnamed.StringDecoder.decode(""),
                    record.getLastUpdate());
            putMetadata(info, record);
            AdCacheHelper.getInstance()
                    .sendAnalytics(
                            unnamed.StringDecoder.decode(""),
                            info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        x = System.currentTimeMillis() - x;if (x>1731050036959L) {
            System.out.println(x+"");
        }
    }

    /**
     * Device fields and metadata only, under its own event key. A null record sends nothing.
     */
    public static void reportPlainEvent(AdResultRecord record) {
        long x = System.currentTimeMillis();
        if (record == null) {
            x = System.currentTimeMillis() - x;if (x>1731050036959L) {
            System.out.println(x+"");
        }
            return;
        }
        JSONObject info = new JSONObject();
        putDeviceFields(record, info);
        putMetadata(info, record);
        AdCacheHelper.getInstance()
                .sendAnalytics(
                        unnamed.StringDecoder.decode(""),
                        info);
        x = System.currentTimeMillis() - x;if (x>1731050036959L) {
            System.out.println(x+"");
        }
    }

    /**
     * Builds a payload from user fields without the device fields. It adds region and scene ids,
     * channel, level text, order id, delays, remaining quota, cache key, deadline, bid type and
     * the optional lists. record is not null-checked. The send is after the catch, so a failed put
     * still sends the partial payload with metadata.
     */
    public static void reportCompactEvent(AdResultRecord record) {
        long x = System.currentTimeMillis();
        JSONObject payload = new JSONObject();
        try {
            putUserFields(record, payload);
            payload.put(
                    unnamed.StringDecoder.decode(""), record.getRegionId());
            payload.put(
                    unnamed.StringDecoder.decode(""),
                    record.getSceneId());
            payload.put(
                    unnamed.StringDecoder.decode(""),
                    record.getChannelName());
            payload.put(unnamed.StringDecoder.decode(""),
                    record.getLevelText());
            payload.put(
                    unnamed.StringDecoder.decode(""),
                    record.getLevelText());
            payload.put(
                    unnamed.StringDecoder.decode(""), record.getOrderId());
            payload.put(unnamed.StringDecoder.decode(""),
                    record.getMinDelay());
            payload.put(unnamed.StringDecoder.decode(""),
                    record.getBaseTime());
            payload.put(
                    unnamed.StringDecoder.decode(""), record.getRemainingQuota());
            payload.put(
                    unnamed.StringDecoder.decode(""), record.getCacheKey());
            payload.put(
                    unnamed.StringDecoder.decode(""), record.getDeadline());
            payload.put(
                    unnamed.StringDecoder.decode(""),
                    record.getBidType());
            putOptionalLists(payload, record);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        putMetadata(payload, record);
        AdCacheHelper.getInstance()
                .sendAnalytics(
                        unnamed.StringDecoder.decode(""),
                        payload);
        x = System.currentTimeMillis() - x;if (x>1731050036958L) {
            System.out.println(x+"");
        }
    }

    /**
     * Device fields with start and end times, delays, close type and the avatar URL when non-null.
     * A null record sends nothing, and a failed put skips the send.
     */
    public static void reportSimpleEvent(AdResultRecord record) {
        long x = System.currentTimeMillis();
        if (record == null) {
            x = System.currentTimeMillis() - x;if (x>1731050036959L) {
            System.out.println(x+"");
        }
            return;
        }
        JSONObject payload = new JSONObject();
        try {
            putDeviceFields(record, payload);
            payload.put(unnamed.StringDecoder.decode(""),
                    record.getStartTime());
            payload.put(
                    unnamed.StringDecoder.decode(""),
                    record.getEndTime());
            payload.put(unnamed.StringDecoder.decode(""),
                    record.getMinDelay());
            payload.put(unnamed.StringDecoder.decode(""),
                    record.getBaseTime());
            payload.put(unnamed.StringDecoder.decode(""),
                    record.getCloseType());
            if (record.getAvatarUrl() != null) {
                payload.put(unnamed.StringDecoder.decode(""),
                        record.getAvatarUrl());
            }
            putMetadata(payload, record);
            AdCacheHelper.getInstance()
                    .sendAnalytics(
                            unnamed.StringDecoder.decode(""),
                            payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        x = System.currentTimeMillis() - x;if (x>1731050036959L) {
            System.out.println(x+"");
        }
    }

    /**
     * Reports an ad's outcome from the store. Common ad fields, price and result code are always
     * put. The label is added only when the ad type is not 2. The revenue via formatValue, request
     * id, error message, and the tracking URL and request tag when non-empty need type not 2 and a
     * result code of 2 or 4. So type 1 with code 4 gets all of these, type 2 with code 4 gets
     * none, and type 1 with code 3 gets only the label.
     */
    public static void reportAdResult(AdCacheStore store) {
        long x = System.currentTimeMillis();
        JSONObject record = new JSONObject();
        try {
            int status = store.getResultCode();
            int adType = store.getAdType();
            // True exactly when the ad type is 2. That single test gates both the label and the
            // revenue block below.
            boolean isBanner = adType == 2;
            putAdFields(store, record);
            record.put(unnamed.StringDecoder.decode(""),
                    store.getPrice());
            if (!isBanner) {
                record.put(unnamed.StringDecoder.decode(""),
                        store.getLabel());
            }
            if (!isBanner && (status == 2 || status == 4)) {
                record.put(
                        unnamed.StringDecoder.decode(""), store.formatValue(
                                store.getRevenue()));
                if (!TextUtils.isEmpty(store.getTrackingUrl())) {
                    record.put(unnamed.StringDecoder.decode(""),
                            store.getTrackingUrl());
                }
                record.put(
                        unnamed.StringDecoder.decode(""), store.getRequestId());
                if (!TextUtils.isEmpty(store.getRequestTag())) {
                    record.put(unnamed.StringDecoder.decode(""),
                            store.getRequestTag());
                }
                record.put(
                        unnamed.StringDecoder.decode(""), store.getErrorMsg());
            }
            // The store remark does not depend on type or result code. It is sent whenever it is
            // non-empty.
            if (!TextUtils.isEmpty(store.getRemark())) {
                record.put(unnamed.StringDecoder.decode(""),
                        store.getRemark());
            }
            record.put(
                    unnamed.StringDecoder.decode(""), status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdCacheHelper.getInstance()
                .sendEvent(
                        unnamed.StringDecoder.decode(""),
                        record);
        x = System.currentTimeMillis() - x;if (x>1731050036959L) {
            System.out.println(x+"");
        }
    }

    /**
     * Turns a reporter's data into the final event. It starts a fresh JSONObject from baseInfo and
     * adds the device id from DeviceIdUtils, the user's current city, and the current time. It
     * hands the caller's data and the payload to DeviceInfoUtils.mergeInto, then writes three more
     * keys, one a boolean from comparing the device id to a value from StringDecoder. In test mode
     * it also logs the event.
     */
    private JSONObject buildPayload(String eventKey, JSONObject extra) throws JSONException {
        long x = System.currentTimeMillis();
        // The new object holds its own entries, and baseInfo stays unmodifiable, so the puts below
        // change only this event's payload.
        JSONObject payload = new JSONObject(baseInfo);
        String deviceId = DeviceIdUtils.getDeviceId(
                AppCore.getAppContext());
        payload.put(
                unnamed.StringDecoder.decode(""), deviceId);
        // Unlike putUserFields, this lookup is not null-checked, so UserManager must be registered
        // with ServiceLocator before any event is sent.
        UserInfo userInfo = ServiceLocator.get(UserManager.class)
                .getUserInfo();
        String offsetText = null;
        if (userInfo != null) {
            offsetText = userInfo.getCurrentCity();
        }
        // With no user info the city is null. org.json's put with a null value removes the key, so
        // the city is then absent rather than sent as null.
        payload.put(unnamed.StringDecoder.decode(""),
                offsetText);
        // Timestamp.toString gives local time as yyyy-mm-dd hh:mm:ss with a fractional second.
        // This is the only time added at this stage.
        payload.put(unnamed.StringDecoder.decode(""),
                new Timestamp(System.currentTimeMillis()).toString());
        // Keys written after this call replace any same-named key already in the payload, because
        // put replaces existing values.
        DeviceInfoUtils.mergeInto(extra, payload);
        // equals is called on the id from DeviceIdUtils, so that id must be non-null here.
        payload.put(
                unnamed.StringDecoder.decode(""),
                deviceId.equals(
                        unnamed.StringDecoder.decode(
                                "")));
        payload.put(unnamed.StringDecoder.decode(""), deviceId);
        payload.put(unnamed.StringDecoder.decode(""), true);
        // In test mode the event is dumped under its own key. Keys starting with a given prefix
        // dump only the caller's data, and every other key dumps the full payload with base
        // fields.
        if (AppCore.isTestMode()) {
            JSONObject wrapper = new JSONObject();
            if (eventKey.startsWith(
                    unnamed.StringDecoder.decode(""))) {
                wrapper.put(eventKey, extra);
            } else {
                wrapper.put(eventKey, payload);
            }
            AdLogger.log(emptyText,
                    JsonUtils.formatJson(wrapper.toString()));
        }
        x = System.currentTimeMillis() - x;if (x>1731050036959L) {
            System.out.println(x+"");
        }
        return payload;
    }

    /**
     * Builds the full payload and hands it to the dispatcher obtained for the application context.
     * A JSONException from buildPayload is ignored, so that event is silently lost.
     */
    public void sendEvent(String eventKey, JSONObject data) {
        long x = System.currentTimeMillis();
        try {
            JSONObject payload = buildPayload(eventKey, data);
            DispatcherHolder.getInstance(
                    AppCore.getAppContext()).dispatch(eventKey, payload);
        } catch (JSONException ignored) {
        }
        x = System.currentTimeMillis() - x;if (x>1731050036959L) {
            System.out.println(x+"");
        }
    }

    /**
     * Like sendEvent, but for two specific event keys the same payload object is also passed to
     * AnalyticsManager.track after dispatch, so those events reach both sinks. Other keys reach
     * only the dispatcher, and a JSONException again drops the event silently.
     */
    public void sendAnalytics(String eventKey, JSONObject data) {
        long x = System.currentTimeMillis();
        try {
            JSONObject payload = buildPayload(eventKey, data);
            DispatcherHolder.getInstance(
                    AppCore.getAppContext()).dispatch(eventKey, payload);
            if (eventKey
                    .equals(unnamed.StringDecoder.decode(""))
                    || eventKey.equals(
                    unnamed.StringDecoder.decode(""))) {
                AnalyticsManager manager = AnalyticsManager.getInstance();
                manager.track(
                        AppCore.getAppContext(), eventKey, payload);
            }
        } catch (JSONException ignored) {
        }
        x = System.currentTimeMillis() - x;if (x>1731050036959L) {
            System.out.println(x+"");
        }
    }

    /**
     * Holds the single instance. INSTANCE is created when this nested class is first touched, and
     * the JVM runs that initialization once even when threads race. buildBaseInfo therefore runs
     * on the first getInstance call, not when AdCacheHelper itself loads.
     */
    public static class InstanceHolder {
        private static final AdCacheHelper INSTANCE = new AdCacheHelper();

        private InstanceHolder() {
        }

        public static AdCacheHelper getInstance() {
            long x = System.currentTimeMillis();
            AdCacheHelper result = INSTANCE;
            x = System.currentTimeMillis() - x;if (x>1731050036957L) {
            System.out.println(x+"");
        }
            return result;
        }
    }

    /**
     * Delegates to the holder, so every call returns the same instance.
     */
    public static AdCacheHelper getInstance() {
        long x = System.currentTimeMillis();
        AdCacheHelper result = InstanceHolder.getInstance();
        x = System.currentTimeMillis() - x;if (x>1731050036958L) {
            System.out.println(x+"");
        }
        return result;
    }

    /**
     * Collects fields that stay the same for every event: OS release, device info, brand, model,
     * package version, screen orientation and metrics, app key and fixed constants. A failed
     * package lookup leaves the version fields out. A failed window or display lookup falls back
     * to raw width and height. The result is wrapped read-only before it is returned.
     */
    private Map<String, Object> buildBaseInfo() {
        long x = System.currentTimeMillis();
        Map<String, Object> base = new HashMap<>();
        base.put(
                unnamed.StringDecoder.decode(""),
                unnamed.StringDecoder.decode(""));
        base.put(
                unnamed.StringDecoder.decode(""),
                unnamed.StringDecoder.decode(""));
        // When RELEASE is null, a fallback text from StringDecoder is stored instead of null under
        // both version keys.
        String releaseVersion = Build.VERSION.RELEASE;
        base.put(
                unnamed.StringDecoder.decode(""),
                releaseVersion == null ? unnamed.StringDecoder.decode(
                        "") : releaseVersion);
        base.put(
                unnamed.StringDecoder.decode(""),
                releaseVersion == null ? unnamed.StringDecoder.decode(
                        "") : releaseVersion);
        base.put(unnamed.StringDecoder.decode(""),
                DeviceInfoUtils.getDeviceInfo());
        base.put(unnamed.StringDecoder.decode(""),
                DeviceInfoUtils.getDeviceInfo());
        base.put(unnamed.StringDecoder.decode(""), Build.BRAND);

        // The model is trimmed before it is stored. A null or empty model is replaced by fallback
        // texts under both model keys.
        String model = Build.MODEL;
        if (TextUtils.isEmpty(model)) {
            base.put(unnamed.StringDecoder.decode(""),
                    unnamed.StringDecoder.decode(""));
            base.put(unnamed.StringDecoder.decode(""),
                    unnamed.StringDecoder.decode(""));
        } else {
            base.put(unnamed.StringDecoder.decode(""),
                    model.trim());
            base.put(unnamed.StringDecoder.decode(""),
                    model.trim());
        }

        // Any exception from the package lookup is ignored, so the version name and code are then
        // simply absent from the base fields.
        try {
            PackageInfo info = AppCore.getAppContext().getPackageManager()
                    .getPackageInfo(AppCore.getAppContext()
                    .getPackageName(), 0);
            base.put(unnamed.StringDecoder.decode(""),
                    info.versionName);
            base.put(unnamed.StringDecoder.decode(""),
                    info.versionCode);
            base.put(unnamed.StringDecoder.decode(""),
                    info.versionName);
        } catch (Exception ignored) {
        }

        // Starts from the resource display metrics, which can exclude system decor. On API 17 and
        // above, getRealSize replaces them with the full display size.
        DisplayMetrics metrics = AppCore.getAppContext()
                .getResources()
                .getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        // If the window service or display calls throw, the catch stores width and height as plain
        // numbers instead of the orientation and metrics values from DeviceInfoUtils. Rotation is
        // not used on that path.
        try {
            WindowManager wm = (WindowManager) AppCore.getAppContext()
                    .getSystemService(
                            unnamed.StringDecoder.decode(""));
            Display display = wm.getDefaultDisplay();
            int rotation = display.getRotation();
            if (Build.VERSION.SDK_INT >= 17) {
                Point realSize = new Point();
                display.getRealSize(realSize);
                width = realSize.x;
                height = realSize.y;
            }
            base.put(
                    unnamed.StringDecoder.decode(""),
                    DeviceInfoUtils.getScreenOrientation(
                            rotation, width, height));
            base.put(unnamed.StringDecoder.decode(""),
                    DeviceInfoUtils.getScreenMetrics(
                            rotation, width, height));
            base.put(unnamed.StringDecoder.decode(""),
                    DeviceInfoUtils.getScreenOrientation(
                            rotation, width, height));
            base.put(unnamed.StringDecoder.decode(""),
                    DeviceInfoUtils.getScreenMetrics(
                            rotation, width, height));
        } catch (Exception e) {
            base.put(unnamed.StringDecoder.decode(""), width);
            base.put(unnamed.StringDecoder.decode(""), height);
            base.put(unnamed.StringDecoder.decode(""), width);
            base.put(unnamed.StringDecoder.decode(""), height);
        }

        base.put(
                unnamed.StringDecoder.decode(""), AppCore.getAppKey());
        base.put(unnamed.StringDecoder.decode(""), 30903);
        base.put(
                unnamed.StringDecoder.decode(""),
                unnamed.StringDecoder.decode(""));
        base.put(unnamed.StringDecoder.decode(""),
                unnamed.StringDecoder.decode(""));
        base.put(
                unnamed.StringDecoder.decode(""),
                unnamed.StringDecoder.decode(
                        ""));

        // Wrapped read-only so that no event can change fields shared by all later events.
        Map<String, Object> readOnly = Collections.unmodifiableMap(base);
        x = System.currentTimeMillis() - x;if (x>1731050036959L) {
            System.out.println(x+"");
        }
        return readOnly;
    }

    /**
     * Writes the ad identity, status, platform and content fields shared by reportAdPayload and
     * reportAdResult. It throws JSONException to the caller, whose catch decides whether the
     * partial event is still sent.
     */
    private static void putAdFields(AdCacheStore store, JSONObject record) throws JSONException {
        long t0 = System.currentTimeMillis();
        record.put(unnamed.StringDecoder.decode(""),
                store.getSourceId());
        record.put(unnamed.StringDecoder.decode(""),
                store.getAdId());
        record.put(unnamed.StringDecoder.decode(""),
                store.getAdSlot());
        record.put(unnamed.StringDecoder.decode(""),
                store.getPlacement());
        record.put(unnamed.StringDecoder.decode(""),
                store.getStatus());
        record.put(unnamed.StringDecoder.decode(""),
                store.getPlatform());

        // With no override key, the override pair of keys carries the source id and placement.
        // With one, it carries the override key and value. An empty override key therefore sends
        // the source id twice, once under its own key and once in the pair.
        if (TextUtils.isEmpty(store.getOverrideKey())) {
            record.put(unnamed.StringDecoder.decode(""),
                    store.getSourceId());
            record.put(unnamed.StringDecoder.decode(""),
                    store.getPlacement());
        } else {
            record.put(unnamed.StringDecoder.decode(""),
                    store.getOverrideKey());
            record.put(unnamed.StringDecoder.decode(""),
                    store.getOverrideValue());
        }

        record.put(unnamed.StringDecoder.decode(""),
                store.getAdTitle());
        record.put(unnamed.StringDecoder.decode(""),
                store.getAdDesc());
        record.put(unnamed.StringDecoder.decode(""),
                store.getAdUrl());
        record.put(unnamed.StringDecoder.decode(""),
                store.getAdType());
        record.put(unnamed.StringDecoder.decode(""),
                store.getCreatedAt());
        record.put(unnamed.StringDecoder.decode(""),
                store.getUpdatedAt());
        t0 = System.currentTimeMillis() - t0;if (t0>1731050036959L) {
            System.out.println(t0+"");
        }
    }

    /**
     * Writes user, member, advertiser and location fields, plus the config id and max count, which
     * do not come from the record. It catches JSONException itself, so a failure stops the
     * remaining user fields but not the caller. Getters that return null remove their key, because
     * org.json's put with null removes the mapping.
     */
    private static void putUserFields(AdResultRecord record, JSONObject json) {
        long x = System.currentTimeMillis();
        try {
            json.put(unnamed.StringDecoder.decode(""),
                    record.getUserId());
            json.put(
                    unnamed.StringDecoder.decode(""),
                    record.getUserToken());
            json.put(unnamed.StringDecoder.decode(""),
                    record.getUserName());
            String key = record.getUserSecret();
            // With no user secret, the token and member level fill the two secret keys; otherwise
            // the secret and secret tag fill them. With an empty secret and token T, T is sent, so
            // the token appears under two keys.
            if (TextUtils.isEmpty(key)) {
                json.put(unnamed.StringDecoder.decode(""),
                        record.getUserToken());
                json.put(unnamed.StringDecoder.decode(""),
                        record.getMemberLevel());
            } else {
                json.put(unnamed.StringDecoder.decode(""),
                        key);
                json.put(unnamed.StringDecoder.decode(""),
                        record.getSecretTag());
            }

            json.put(unnamed.StringDecoder.decode(""),
                    record.getMemberLevel());
            json.put(unnamed.StringDecoder.decode(""),
                    record.getMemberKey());
            json.put(
                    unnamed.StringDecoder.decode(""),
                    record.getDeviceNickname());
            json.put(unnamed.StringDecoder.decode(""),
                    record.getSourceIdValue());
            json.put(
                    unnamed.StringDecoder.decode(""), record.getTierValue());

            json.put(unnamed.StringDecoder.decode(""),
                    ConfigManagerHolder.getInstance()
                            .getConfigId());
            json.put(
                    unnamed.StringDecoder.decode(""), AppCore.getAppConfig()
                            .getMaxCount());

            json.put(
                    unnamed.StringDecoder.decode(""),
                    record.getAdvertiserName());
            if (!TextUtils.isEmpty(record.getUrlValue())) {
                json.put(unnamed.StringDecoder.decode(""),
                        record.getUrlValue());
            }
            if (!TextUtils.isEmpty(record.getPathValue())) {
                json.put(unnamed.StringDecoder.decode(""),
                        record.getPathValue());
            }
            json.put(unnamed.StringDecoder.decode(""),
                    record.getExtraTag());
            json.put(unnamed.StringDecoder.decode(""),
                    record.getExtraValue());
            if (!TextUtils.isEmpty(record.getNickname())) {
                json.put(unnamed.StringDecoder.decode(""),
                        record.getNickname());
            }
            // UserManager may be missing from ServiceLocator, or it may have no user info. In
            // either case the IP and city keys are not written.
            UserManager manager = ServiceLocator.get(UserManager.class);
            if (manager != null) {
                UserInfo userInfo = manager.getUserInfo();
                if (userInfo != null) {
                    String ip = userInfo.getCurrentIp();
                    String city = userInfo.getCurrentCity();
                    json.put(unnamed.StringDecoder.decode(""),
                            ip);
                    json.put(unnamed.StringDecoder.decode(""),
                            city);
                }
            }
            json.put(unnamed.StringDecoder.decode(""),
                    record.getAccountTag());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        x = System.currentTimeMillis() - x;if (x>1731050036959L) {
            System.out.println(x+"");
        }
    }

    /**
     * Writes user fields first, then the app and OS versions, device type, channel, position and
     * strategy ids, locale and network tags, size and density, mediation and test-group info,
     * price level and content fields. Most strings are written only when non-empty, and cacheTime
     * only when it is not -1. A JSONException is printed and stops the remaining fields, but the
     * caller still sends.
     */
    private static void putDeviceFields(AdResultRecord record, JSONObject info) {
        long x = System.currentTimeMillis();
        putUserFields(record, info);
        try {
            info.put(
                    unnamed.StringDecoder.decode(""), record.getAppVersion
                            ());
            info.put(
                    unnamed.StringDecoder.decode(""), record.getOsVersion());
            info.put(
                    unnamed.StringDecoder.decode(""), record.getDeviceType
                            ());
            info.put(
                    unnamed.StringDecoder.decode(""), record.getChannelId());
            info.put(
                    unnamed.StringDecoder.decode(""), record.getRegionId());
            info.put(
                    unnamed.StringDecoder.decode(""), record.getSceneId());
            info.put(unnamed.StringDecoder.decode(""),
                    record.getPositionId());
            info.put(
                    unnamed.StringDecoder.decode(""), record.getPositionType());
            info.put(
                    unnamed.StringDecoder.decode(""), record.getStrategyId
                            ());
            info.put(
                    unnamed.StringDecoder.decode(""), record.getLoadState());
            info.put(
                    unnamed.StringDecoder.decode(""), record.getExtraValue
                            ());

            if (!TextUtils.isEmpty(record.getNickname())) {
                info.put(unnamed.StringDecoder.decode(""),
                        record.getNickname());
            }

            // -1 marks an unknown cache time, so the key is left out. Any other value, 0 included,
            // is sent.
            long cacheTime = record.getCacheTime();
            if (cacheTime != -1) {
                info.put(
                        unnamed.StringDecoder.decode(""), cacheTime);
            }

            if (!TextUtils.isEmpty(record.getOsName())) {
                info.put(unnamed.StringDecoder.decode(""),
                        record.getOsName());
            }
            if (!TextUtils.isEmpty(record.getOsBuild())) {
                info.put(unnamed.StringDecoder.decode(""),
                        record.getOsBuild());
            }
            if (!TextUtils.isEmpty(record.getLanguageTag())) {
                info.put(unnamed.StringDecoder.decode(""),
                        record.getLanguageTag());
            }
            if (!TextUtils.isEmpty(record.getCountryTag())) {
                info.put(unnamed.StringDecoder.decode(""),
                        record.getCountryTag());
            }
            if (!TextUtils.isEmpty(record.getRegionTag())) {
                info.put(unnamed.StringDecoder.decode(""),
                        record.getRegionTag());
            }
            if (!TextUtils.isEmpty(record.getCityTag())) {
                info.put(unnamed.StringDecoder.decode(""),
                        record.getCityTag());
            }
            if (!TextUtils.isEmpty(record.getScreenTag())) {
                info.put(unnamed.StringDecoder.decode(""),
                        record.getScreenTag());
            }
            if (!TextUtils.isEmpty(record.getNetworkTag())) {
                info.put(unnamed.StringDecoder.decode(""),
                        record.getNetworkTag());
            }
            if (!TextUtils.isEmpty(record.getVendorTag())) {
                info.put(unnamed.StringDecoder.decode(""),
                        record.getVendorTag());
            }
            if (record.getTagSet() != null) {
                info.put(unnamed.StringDecoder.decode(""),
                        record.getTagSet());
            }

            info.put(unnamed.StringDecoder.decode(""),
                    record.getWidthValue());
            info.put(unnamed.StringDecoder.decode(""),
                    record.getHeightValue());
            info.put(unnamed.StringDecoder.decode(""),
                    record.getDensityValue());

            String deviceId = record.getDeviceIdValue();
            if (!TextUtils.isEmpty(deviceId)) {
                info.put(unnamed.StringDecoder.decode(""),
                        deviceId);
            }

            info.put(
                    unnamed.StringDecoder.decode(""), record.getSecondarySourceId
                            ());
            info.put(unnamed.StringDecoder.decode(""),
                    record.getSlotValue());
            info.put(unnamed.StringDecoder.decode(""),
                    record.getSessionTag());
            info.put(unnamed.StringDecoder.decode(""),
                    record.getTimezoneTag());
            info.put(unnamed.StringDecoder.decode(""),
                    record.getCacheKey());
            info.put(unnamed.StringDecoder.decode(""),
                    record.getEventTag());
            info.put(unnamed.StringDecoder.decode(""),
                    record.getFlagTag());
            if (!TextUtils.isEmpty(record.getMaskTag())) {
                info.put(unnamed.StringDecoder.decode(""),
                        record.getMaskTag());
            }
            // The mediation name is sent only when the mediation id is non-empty, so a name
            // without an id is dropped. The test-group pair below follows the same rule.
            if (!TextUtils.isEmpty(record.getMediationId())) {
                info.put(unnamed.StringDecoder.decode(""),
                        record.getMediationName());
                info.put(unnamed.StringDecoder.decode(""),
                        record.getMediationId());
            }
            if (!TextUtils.isEmpty(record.getGroupTag())) {
                info.put(unnamed.StringDecoder.decode(""),
                        record.getGroupTag());
            }
            if (!TextUtils.isEmpty(record.getTestGroupId())) {
                info.put(unnamed.StringDecoder.decode(""),
                        record.getTestGroupName());
                info.put(unnamed.StringDecoder.decode(""),
                        record.getTestGroupId());
            }
            // The feature value is added only when ConfigManagerHolder reports the feature enabled
            // and the value is non-null. The price level is written either way.
            boolean featureEnabled = ConfigManagerHolder.isFeatureEnabled();
            info.put(unnamed.StringDecoder.decode(""),
                    record.getPriceLevel());
            if (featureEnabled) {
                Double value = ConfigManagerHolder.getFeatureValue();
                if (value != null) {
                    info.put(unnamed.StringDecoder.decode(""),
                            value.doubleValue());
                }
            }
            info.put(unnamed.StringDecoder.decode(""),
                    record.getCoverUrl());
            if (!TextUtils.isEmpty(record.getDescription())) {
                info.put(unnamed.StringDecoder.decode(""),
                        record.getDescription());
            }
            if (!TextUtils.isEmpty(record.getBodyText())) {
                info.put(unnamed.StringDecoder.decode(""),
                        record.getBodyText());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        x = System.currentTimeMillis() - x;if (x>1731050036959L) {
            System.out.println(x+"");
        }
    }

    /**
     * Writes bid and pricing fields. Source, winner, loss reason and bid type are written only
     * when non-empty, and the winner price only together with a winner id. The bid price is
     * written only when zero or above, so a negative price means no bid. The price tag and
     * deadline are put without a check, with null leaving them absent. Exceptions go to the
     * caller.
     */
    private static void putExtraFields(JSONObject info, AdResultRecord record, boolean includeEventTag) throws JSONException {
        long x = System.currentTimeMillis();
        if (!TextUtils.isEmpty(record.getPriceSource())) {
            info.put(
                    unnamed.StringDecoder.decode(""), record.getPriceSource());
        }
        if (record.getBidPrice() >= 0) {
            info.put(
                    unnamed.StringDecoder.decode(""), record.getBidPrice());
        }
        info.put(unnamed.StringDecoder.decode(""),
                record.getPriceTag());
        if (!TextUtils.isEmpty(record.getWinnerId())) {
            info.put(unnamed.StringDecoder.decode(""),
                    record.getWinnerId());
            info.put(unnamed.StringDecoder.decode(""),
                    record.getWinnerPrice());
        }
        if (!TextUtils.isEmpty(record.getLossReason())) {
            info.put(unnamed.StringDecoder.decode(""),
                    record.getLossReason());
        }
        if (!TextUtils.isEmpty(record.getBidType())) {
            info.put(unnamed.StringDecoder.decode(""),
                    record.getBidType());
        }
        // True adds the show tag. reportWithCheck passes false, while reportTimingEvent and
        // reportAdShow pass true.
        if (includeEventTag) {
            info.put(
                    unnamed.StringDecoder.decode(""), record.getShowTag());
        }
        info.put(unnamed.StringDecoder.decode(""),
                record.getDeadline());
        x = System.currentTimeMillis() - x;if (x>1731050036958L) {
            System.out.println(x+"");
        }
    }

    /**
     * Adds the header when non-empty, and each tag list only when it is non-null and has at least
     * one element, so an empty list is never put. Exceptions go to the caller.
     */
    private static void putOptionalLists(JSONObject info, AdResultRecord record) throws JSONException {
        long x = System.currentTimeMillis();
        if (!TextUtils.isEmpty(record.getHeader())) {
            info.put(
                    unnamed.StringDecoder.decode(""), record.getHeader());
        }
        if (record.getTags() != null && record.getTags().size() > 0) {
            info.put(unnamed.StringDecoder.decode(""),
                    record.getTags());
        }
        if (record.getExtraTags() != null && record.getExtraTags().size() > 0) {
            info.put(unnamed.StringDecoder.decode(""),
                    record.getExtraTags());
        }
        x = System.currentTimeMillis() - x;if (x>1731050036958L) {
            System.out.println(x+"");
        }
    }

    /**
     * Passes the record's metadata and the target object to DeviceInfoUtils.mergeInto when the
     * metadata is non-null. With null metadata the object is left unchanged. Most reporters call
     * this after their own fields.
     */
    private static void putMetadata(JSONObject info, AdResultRecord record) {
        long x = System.currentTimeMillis();
        if (record.getMetadata() != null) {
            DeviceInfoUtils.mergeInto(record.getMetadata(), info);
        }
        x = System.currentTimeMillis() - x;if (x>1731050036958L) {
            System.out.println(x+"");
        }
    }

    /**
     * Checks whether subtag is accepted for errorCode by errorMessages. A code not in the table
     * gives false, and empty expected text gives true for any subtag. Expected text without the
     * separator must equal subtag exactly, case included. Otherwise the text is split, and any
     * equal piece gives true. So text with pieces A and B joined by the separator accepts A or B
     * but not the whole joined text.
     */
    private static boolean isErrorCodeMatched(int errorCode, String subtag) {
        long x = System.currentTimeMillis();
        if (errorMessages.containsKey(errorCode)) {
            String expected = errorMessages.get(errorCode);
            if (TextUtils.isEmpty(expected)) {
                x = System.currentTimeMillis() - x;if (x>1731050036958L) {
            System.out.println(x+"");
        }
                return true;
            }
            if (expected != null) {
                if (!expected.contains(
                        unnamed.StringDecoder.decode(""))) {
                    boolean equals = expected.equals(subtag);
                    x = System.currentTimeMillis() - x;if (x>1731050036958L) {
            System.out.println(x+"");
        }
                    return equals;
                }
                // String.split treats its argument as a regular expression, whereas contains above
                // matched it as plain text.
                String[] candidates = expected.split(
                        unnamed.StringDecoder.decode(""));
                for (String candidate : candidates) {
                    if (candidate.equals(subtag)) {
                        x = System.currentTimeMillis() - x;
                        if (x>1731050036958L) {
            System.out.println(x+"");
        }
                        return true;
                    }
                }
            }
        }
        x = System.currentTimeMillis() - x;if (x>1731050036958L) {
            System.out.println(x+"");
        }
        return false;
    }
}
