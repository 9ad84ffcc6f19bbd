/*
 * Assembles device and app identity data into org.json objects and supplies
 * configuration-dependent string tags for a host SDK. buildDeviceInfo reads ConfigService and
 * UserService from ServiceLocator, plus Build fields and the package name, and encrypts
 * identifiers through CryptoUtil before storing them. attachDeviceInfo puts that object into a
 * caller's JSON and then wraps the result with wrapObject. The tag getters each read
 * ConfigService.getMode() and return one decoded constant per mode, and most methods time their
 * own run and print the elapsed milliseconds only above a fixed threshold.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.talratra.guang.base.beans.UserInfo;
import com.talratra.guang.convert.Convert;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoHelper {
    /**
     * Both status constants are 0, so a caller comparing a status against either one gets the same
     * result.
     */
    public static final int OK_STATUS = 0;
    @Deprecated
    public static final int DEFAULT_STATUS = 0;

    /**
     * Prefers the device ID held by ConfigService and falls back to DeviceInfo2.getUniqueId only
     * when that ID is null or empty, since TextUtils.isEmpty treats both the same way.
     */
    public static String getDeviceIdentifier(Context context) {
        long l = System.currentTimeMillis();
        String str = ServiceLocator.get(ConfigService.class).getDeviceId();
        if (TextUtils.isEmpty(str))
            str = DeviceInfo2.getUniqueId(context);
        long l1 = System.currentTimeMillis();
        l1 -= l;
        // Elapsed time is printed only when it exceeds this fixed threshold; the same timing
        // pattern recurs in most methods below and never changes what they return.
        if (l1 > 1731050045024L)
            System.out.println(l1 + "");
        return str;
    }

    /**
     * Chooses a decoded constant by ConfigService mode: modes 0, 2 and 3 each have their own
     * branch, and every other value, including 1 and negatives, falls through to the final
     * default.
     */
    public static String getPlatformTag() {
        long l = System.currentTimeMillis();
        ConfigService configService = getConfig();
        if (configService.getMode() == 0) {
            String str = StringDecoder.decode("");
            long l1 = System.currentTimeMillis();
            l1 -= l;
            if (l1 > 1731050045024L)
                System.out.println(l1 + "");
            return str;
        }
        if (configService.getMode() == 2) {
            String str = StringDecoder.decode("");
            long l1 = System.currentTimeMillis();
            l1 -= l;
            if (l1 > 1731050045024L)
                System.out.println(l1 + "");
            return str;
        }
        if (configService.getMode() == 3) {
            String str = StringDecoder.decode("");
            long l1 = System.currentTimeMillis();
            l1 -= l;
            if (l1 > 1731050045024L)
                System.out.println(l1 + "");
            return str;
        }
        // Default branch for any mode not matched by the three checks above.
        String str1 = StringDecoder.decode("");
        long l2 = System.currentTimeMillis();
        l2 -= l;
        if (l2 > 1731050045024L)
            System.out.println(l2 + "");
        return str1;
    }

    /**
     * Same mode dispatch as getPlatformTag, with four decoded constants for modes 0, 2, 3 and all
     * remaining modes.
     */
    public static String getEnvTag() {
        long l = System.currentTimeMillis();
        ConfigService configService = getConfig();
        if (configService.getMode() == 0) {
            String str = StringDecoder.decode("");
            long l1 = System.currentTimeMillis();
            l1 -= l;
            if (l1 > 1731050045024L)
                System.out.println(l1 + "");
            return str;
        }
        if (configService.getMode() == 2) {
            String str = StringDecoder.decode("");
            long l1 = System.currentTimeMillis();
            l1 -= l;
            if (l1 > 1731050045024L)
                System.out.println(l1 + "");
            return str;
        }
        if (configService.getMode() == 3) {
            String str = StringDecoder.decode("");
            long l1 = System.currentTimeMillis();
            l1 -= l;
            if (l1 > 1731050045024L)
                System.out.println(l1 + "");
            return str;
        }
        String str1 = StringDecoder.decode("");
        long l2 = System.currentTimeMillis();
        l2 -= l;
        if (l2 > 1731050045024L)
            System.out.println(l2 + "");
        return str1;
    }

    /**
     * Returns a new object holding the array under one decoded key; if put throws, the exception
     * is swallowed and the still-empty object is returned.
     */
    public static JSONObject wrapArray(JSONArray array) {
        long l = System.currentTimeMillis();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(""), array);
        } catch (Exception exception) {}
        long l1 = System.currentTimeMillis();
        l1 -= l;
        if (l1 > 1731050045024L)
            System.out.println(l1 + "");
        return jsonObject;
    }

    /**
     * Builds prefix, devCode and suffix in that order, then appends one of two decoded separators
     * depending on whether a decoded marker already occurs in that text, then a decoded key and
     * the current time in milliseconds. A null argument is appended by StringBuilder as the text
     * "null".
     */
    public static String concatWithTimestamp(String prefix, String devCode, String suffix) {
        long l = System.currentTimeMillis();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(prefix);
        stringBuilder.append(devCode);
        stringBuilder.append(suffix);
        // indexOf returns -1 only when the marker is absent, which selects the first separator;
        // any found position, including 0, selects the second.
        if (stringBuilder.indexOf(StringDecoder.decode("")) == -1) {
            stringBuilder.append(StringDecoder.decode(""));
        } else {
            stringBuilder.append(StringDecoder.decode(""));
        }
        // The timestamp is a fresh clock read, separate from the timing start, so a clock reading
        // of 5000 makes the result end in 5000.
        String str = stringBuilder.append(StringDecoder.decode("")).append(System.currentTimeMillis()).toString();
        long l1 = System.currentTimeMillis();
        l1 -= l;
        if (l1 > 1731050045024L)
            System.out.println(l1 + "");
        return str;
    }

    /**
     * Returns an empty object when context is null. Otherwise entries are put in a fixed order; an
     * exception in the outer block stops filling at that point but still returns the entries
     * already put, while the inner try blocks let the device ID, IMEI or extra ID step fail
     * without losing later entries.
     */
    public static JSONObject buildDeviceInfo(Context context) {
        long l = System.currentTimeMillis();
        JSONObject jsonObject = new JSONObject();
        ConfigService configService = ServiceLocator.get(ConfigService.class);
        UserService userService = ServiceLocator.get(UserService.class);
        try {
            if (context != null) {
                String app = null;
                // In offline mode a decoded constant replaces the real device ID, so neither
                // ConfigService's ID nor DeviceInfo2 is consulted.
                if (configService.isOfflineMode()) {
                    app = StringDecoder.decode("");
                } else {
                    app = configService.getDeviceId();
                    if (TextUtils.isEmpty(app))
                        app = DeviceInfo2.getUniqueId(context);
                }
                // Optional identifiers are guarded separately so one failure does not drop the rest
                try {
                    // cyDeviceId is reused for both entries: with an empty ID both hold the empty
                    // string, otherwise the first holds the CryptoUtil result and the second the
                    // Convert.convertId result. If encrypt throws, neither entry is written.
                    String cyDeviceId = "";
                    if (!TextUtils.isEmpty(app))
                        cyDeviceId = CryptoUtil.encrypt(app);
                    jsonObject.put(StringDecoder.decode(""), cyDeviceId);
                    if (!TextUtils.isEmpty(app))
                        cyDeviceId = Convert.convertId(app);
                    jsonObject.put(StringDecoder.decode(""), cyDeviceId);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                try {
                    String cyImeiId = "";
                    // The IMEI lookup has its own try, so a failure here or in its encryption
                    // keeps the earlier ID entries and continues with the configuration entries
                    // below.
                    String imei = DeviceInfo2.getImei(context);
                    if (!TextUtils.isEmpty(imei))
                        cyImeiId = CryptoUtil.encrypt(imei);
                    jsonObject.put(StringDecoder.decode(""), cyImeiId);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                jsonObject.put(StringDecoder.decode(""), StringDecoder.decode(""));
                jsonObject.put(StringDecoder.decode(""), configService.getChannel());
                jsonObject.put(StringDecoder.decode(""), configService.getSdkName());
                jsonObject.put(StringDecoder.decode(""), configService.getSdkChannel());
                jsonObject.put(StringDecoder.decode(""), configService.getAppId());
                jsonObject.put(StringDecoder.decode(""), configService.getSDKVersionCode());
                // The version name is looked up for this app's own package through AppHelper.
                jsonObject.put(StringDecoder.decode(""), AppHelper.getVersionName(context, context.getPackageName()));
                jsonObject.put(StringDecoder.decode(""), configService.getBuildNumber());
                jsonObject.put(StringDecoder.decode(""), configService.getAgentId());
                try {
                    String extraId = configService.getExtraId();
                    // The extra ID entry is left out entirely when empty, unlike the device ID and
                    // IMEI entries, which are written as empty strings.
                    if (!TextUtils.isEmpty(extraId)) {
                        extraId = CryptoUtil.encrypt(extraId);
                        jsonObject.put(StringDecoder.decode(""), extraId);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                String str1 = configService.getUserAgent();
                // The user agent is URL-encoded with a decoded charset name; an unsupported name
                // throws UnsupportedEncodingException, which the outer catch handles, so none of
                // the entries after this one are added.
                jsonObject.put(StringDecoder.decode(""), !TextUtils.isEmpty(str1) ? URLEncoder.encode(str1, StringDecoder.decode("")) : "");
                jsonObject.put(StringDecoder.decode(""), Build.BRAND);
                jsonObject.put(StringDecoder.decode(""), Build.MANUFACTURER);
                jsonObject.put(StringDecoder.decode(""), Build.MODEL);
                jsonObject.put(StringDecoder.decode(""), Build.VERSION.RELEASE);
                jsonObject.put(StringDecoder.decode(""), context.getPackageName());
                // The product ID key is added only when non-empty, and the user ID only when both
                // the UserService lookup and its UserInfo are non-null.
                if (!TextUtils.isEmpty(configService.getProductId()))
                    jsonObject.put(StringDecoder.decode(""), configService.getProductId());
                if (userService != null) {
                    UserInfo userInfo = userService.getUserInfo();
                    if (userInfo != null) {
                        jsonObject.put(StringDecoder.decode(""), userInfo.getUserId());
                    }
                }
                // The SDK version is the last entry, so it is missing whenever any earlier
                // outer-block step throws.
                jsonObject.put(StringDecoder.decode(""), configService.getSdkVersion());
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            unsupportedEncodingException.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        long l2 = System.currentTimeMillis();
        l2 -= l;
        if (l2 > 1731050045024L)
            System.out.println(l2 + "");
        return jsonObject;
    }

    /**
     * Lookup used by every tag getter; callers call getMode() on the result directly, so they rely
     * on ServiceLocator returning a non-null ConfigService.
     */
    private static ConfigService getConfig() {
        long l = System.currentTimeMillis();
        ConfigService configService = ServiceLocator.get(ConfigService.class);
        long l1 = System.currentTimeMillis();
        l1 -= l;
        if (l1 > 1731050045024L)
            System.out.println(l1 + "");
        return configService;
    }

    /**
     * Mode dispatch matching the other tag getters: one decoded constant each for modes 0, 2 and
     * 3, and a default for everything else.
     */
    public static String getRegionTag() {
        long l = System.currentTimeMillis();
        ConfigService configService = getConfig();
        if (configService.getMode() == 0) {
            String str = StringDecoder.decode("");
            long l1 = System.currentTimeMillis();
            l1 -= l;
            if (l1 > 1731050045024L)
                System.out.println(l1 + "");
            return str;
        }
        if (configService.getMode() == 2) {
            String str = StringDecoder.decode("");
            long l1 = System.currentTimeMillis();
            l1 -= l;
            if (l1 > 1731050045024L)
                System.out.println(l1 + "");
            return str;
        }
        if (configService.getMode() == 3) {
            String str = StringDecoder.decode("");
            long l1 = System.currentTimeMillis();
            l1 -= l;
            if (l1 > 1731050045024L)
                System.out.println(l1 + "");
            return str;
        }
        String str1 = StringDecoder.decode("");
        long l2 = System.currentTimeMillis();
        l2 -= l;
        if (l2 > 1731050045024L)
            System.out.println(l2 + "");
        return str1;
    }

    /**
     * Wraps the given object under a decoded key and returns the wrapper; if put throws, the
     * original argument is returned instead, so callers receive either the wrapped or the
     * unwrapped object.
     */
    public static JSONObject wrapObject(JSONObject object) {
        long l = System.currentTimeMillis();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(""), object);
            // Reassigning the parameter is what makes the success path return the wrapper rather
            // than the input.
            object = jsonObject;
        } catch (Exception exception) {}
        long l1 = System.currentTimeMillis();
        l1 -= l;
        if (l1 > 1731050045024L)
            System.out.println(l1 + "");
        return object;
    }

    /**
     * Same four-way mode dispatch as the other tag getters, with modes other than 0, 2 and 3
     * sharing the last constant.
     */
    public static String getSecretTag() {
        long l = System.currentTimeMillis();
        ConfigService configService = getConfig();
        if (configService.getMode() == 0) {
            String str = StringDecoder.decode("");
            long l1 = System.currentTimeMillis();
            l1 -= l;
            if (l1 > 1731050045024L)
                System.out.println(l1 + "");
            return str;
        }
        if (configService.getMode() == 2) {
            String str = StringDecoder.decode("");
            long l1 = System.currentTimeMillis();
            l1 -= l;
            if (l1 > 1731050045024L)
                System.out.println(l1 + "");
            return str;
        }
        if (configService.getMode() == 3) {
            String str = StringDecoder.decode("");
            long l1 = System.currentTimeMillis();
            l1 -= l;
            if (l1 > 1731050045024L)
                System.out.println(l1 + "");
            return str;
        }
        String str1 = StringDecoder.decode("");
        long l2 = System.currentTimeMillis();
        l2 -= l;
        if (l2 > 1731050045024L)
            System.out.println(l2 + "");
        return str1;
    }

    /**
     * Four-way mode dispatch again; getMode() is called once per comparison rather than stored.
     */
    public static String getVersionTag() {
        long l = System.currentTimeMillis();
        ConfigService configService = getConfig();
        if (configService.getMode() == 0) {
            String str = StringDecoder.decode("");
            long l1 = System.currentTimeMillis();
            l1 -= l;
            if (l1 > 1731050045024L)
                System.out.println(l1 + "");
            return str;
        }
        if (configService.getMode() == 2) {
            String str = StringDecoder.decode("");
            long l1 = System.currentTimeMillis();
            l1 -= l;
            if (l1 > 1731050045024L)
                System.out.println(l1 + "");
            return str;
        }
        if (configService.getMode() == 3) {
            String str = StringDecoder.decode("");
            long l1 = System.currentTimeMillis();
            l1 -= l;
            if (l1 > 1731050045024L)
                System.out.println(l1 + "");
            return str;
        }
        String str1 = StringDecoder.decode("");
        long l2 = System.currentTimeMillis();
        l2 -= l;
        if (l2 > 1731050045024L)
            System.out.println(l2 + "");
        return str1;
    }

    /**
     * Returns null for a null argument, and also when the decoded key is absent or not mapped to a
     * JSONObject, because optJSONObject returns null in those cases.
     */
    @Nullable
    public static JSONObject getNestedObject(JSONObject object) {
        long l = System.currentTimeMillis();
        object = (object == null) ? null : object.optJSONObject(StringDecoder.decode(""));
        long l1 = System.currentTimeMillis();
        l1 -= l;
        if (l1 > 1731050045024L)
            System.out.println(l1 + "");
        return object;
    }

    /**
     * Mode dispatch like the getters above: modes 0, 2 and 3 have dedicated constants, and any
     * other mode gets the default.
     */
    public static String getTokenTag() {
        long l = System.currentTimeMillis();
        ConfigService configService = getConfig();
        if (configService.getMode() == 0) {
            String str = StringDecoder.decode("");
            long l1 = System.currentTimeMillis();
            l1 -= l;
            if (l1 > 1731050045024L)
                System.out.println(l1 + "");
            return str;
        }
        if (configService.getMode() == 2) {
            String str = StringDecoder.decode("");
            long l1 = System.currentTimeMillis();
            l1 -= l;
            if (l1 > 1731050045024L)
                System.out.println(l1 + "");
            return str;
        }
        if (configService.getMode() == 3) {
            String str = StringDecoder.decode("");
            long l1 = System.currentTimeMillis();
            l1 -= l;
            if (l1 > 1731050045024L)
                System.out.println(l1 + "");
            return str;
        }
        String str1 = StringDecoder.decode("");
        long l2 = System.currentTimeMillis();
        l2 -= l;
        if (l2 > 1731050045024L)
            System.out.println(l2 + "");
        return str1;
    }

    /**
     * Last of the mode-based getters, following the same branch order of 0, 2, 3 and then default.
     */
    public static String getSourceTag() {
        long l = System.currentTimeMillis();
        ConfigService configService = getConfig();
        if (configService.getMode() == 0) {
            String str = StringDecoder.decode("");
            long l1 = System.currentTimeMillis();
            l1 -= l;
            if (l1 > 1731050045024L)
                System.out.println(l1 + "");
            return str;
        }
        if (configService.getMode() == 2) {
            String str = StringDecoder.decode("");
            long l1 = System.currentTimeMillis();
            l1 -= l;
            if (l1 > 1731050045024L)
                System.out.println(l1 + "");
            return str;
        }
        if (configService.getMode() == 3) {
            String str = StringDecoder.decode("");
            long l1 = System.currentTimeMillis();
            l1 -= l;
            if (l1 > 1731050045024L)
                System.out.println(l1 + "");
            return str;
        }
        String str1 = StringDecoder.decode("");
        long l2 = System.currentTimeMillis();
        l2 -= l;
        if (l2 > 1731050045024L)
            System.out.println(l2 + "");
        return str1;
    }

    /**
     * Puts buildDeviceInfo's result into the caller's object, changing it in place, then returns
     * wrapObject's result. A put failure is printed and wrapping still happens; object must be
     * non-null because only JSONException is caught here.
     */
    public static JSONObject attachDeviceInfo(JSONObject object, Context context) {
        long l = System.currentTimeMillis();
        try {
            object.put(StringDecoder.decode(""), buildDeviceInfo(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Wrapping after the put places the device info one level deeper inside the returned
        // wrapper.
        JSONObject result = wrapObject(object);
        long l1 = System.currentTimeMillis();
        l1 -= l;
        if (l1 > 1731050045024L)
            System.out.println(l1 + "");
        return result;
    }
    /**
     * Public static field that anyone can reassign; getBaseUrl returns the latest assigned value,
     * or null if none was ever set.
     */
    public static Object baseUrl;
    public static Object getBaseUrl() { return baseUrl; }
    public static String joinUrl(Object a0, String a1, String a2) { return null; }
}
