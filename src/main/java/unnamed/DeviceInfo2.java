/*
 * Collects device, app, network, telephony, location and screen details through static methods,
 * and keeps stable or costly answers in static fields so later calls skip the system lookups. The
 * unique id path runs through the ConfigService from ServiceLocator: an override first, then
 * IdProvider sources in debug mode, then a Settings.Secure string read by getCachedAndroidId,
 * which shares the cachedAndroidId field with getUniqueId. initUserAgent queues one background
 * task on TaskExecutor3 that fills systemProperty and userAgent through their setters, so
 * getSystemProperty and getUserAgent return null until that task has run. getOsVersion picks one
 * of three hardware-address readers by SDK level. Most methods time themselves and print the
 * elapsed milliseconds only when they exceed a fixed large threshold.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.PhoneUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

/**
 * Holds only static state and static methods, so every cache below is shared by the whole process
 * and lives until the class is unloaded.
 */
public class DeviceInfo2 {
    /**
     * Computed once when the class loads from the running device's SDK level, so it is true on API
     * 19 and above.
     */
    public static final boolean isKitKatOrAbove = Build.VERSION.SDK_INT >= 19;

    /**
     * Written only through setSystemProperty, which the initUserAgent background task calls, so it
     * stays null until that task runs.
     */
    private static String systemProperty;
    /**
     * Holds the first isTabletScreen answer; it only means anything once tabletChecked is true.
     */
    private static boolean tablet;
    /**
     * Set before the first screen check, so later isTablet calls return the stored answer even if
     * they pass a different context.
     */
    private static boolean tabletChecked;

    private static String userAgent;

    /**
     * Shared by getUniqueId and getCachedAndroidId; both return it as soon as it is non-null,
     * before they look at ConfigService's block flag.
     */
    private static String cachedAndroidId;
    /**
     * Zero means not yet known; getAppInstallTime only trusts values above zero, so a failed
     * lookup that stored 0 is tried again on the next call.
     */
    private static long cachedInstallTime;
    /**
     * Holds longitude at index 0 and latitude at index 1; set only when a last known location was
     * found, then returned on every later call without refresh.
     */
    private static double[] cachedLocation;
    /**
     * Null means getImei must do the full lookup; a non-null value, empty included, is returned
     * straight away.
     */
    private static String cachedImei = null;
    /**
     * Holds the string getOsVersion returned from a hardware-address reader; null until a reader
     * gives a non-null result.
     */
    private static String cachedOsVersion = null;
    /**
     * Set to true once initUserAgent has queued its background task; nothing in this class clears
     * it, so at most one task is queued through that path.
     */
    private static boolean userAgentLoading;

    /**
     * Chained assignment stores the value in systemProperty and returns the same reference to the
     * caller.
     */
    public static String setSystemProperty(String value) {
        long start = System.currentTimeMillis();
         String result = systemProperty = value;
        long end = System.currentTimeMillis();
        if(end - start > 1731050045062L){
            System.out.println((end-start)+"");
        }
        return result;
    }

    /**
     * Returns "" for a null context and null when connection info cannot be had, so callers must
     * handle both empty and null results.
     */
    private static String getWifiMacAddress(Context ctx) {
        long start = System.currentTimeMillis();
        if (ctx == null) {
            long end = System.currentTimeMillis();
            if(end - start > 1731050045062L){
                System.out.println((end-start)+"");
            }
            return "";
        }

        // The service name comes from StringDecoder; the application context is used so the lookup
        // does not hold the caller's context.
        WifiManager wifiManager = (WifiManager) ctx.getApplicationContext().getSystemService(StringDecoder.decode(""));
        WifiInfo wifiInfo = null;
        // An exception from getConnectionInfo is printed and leaves wifiInfo null, which leads to
        // the null return below.
        try {
            wifiInfo = wifiManager.getConnectionInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (wifiInfo == null) {
            long end = System.currentTimeMillis();
            if(end - start > 1731050045062L){
                System.out.println((end-start)+"");
            }
            return null;
        }

        String result = wifiInfo.getMacAddress();
        // TextUtils.isEmpty covers both null and "", so toUpperCase is never called on null;
        // Locale.ENGLISH keeps the hex letters from being changed by locale-specific casing rules.
        if (!TextUtils.isEmpty(result)) {
            result = result.toUpperCase(Locale.ENGLISH);
        }
        long end = System.currentTimeMillis();
        if(end - start > 1731050045062L){
            System.out.println((end-start)+"");
        }
        return result;
    }

    /**
     * Reads a Settings.Secure integer under a StringDecoder key with default 0, so a missing
     * setting reads as off; any non-zero value counts as on, and any Throwable, a null context
     * included, gives false.
     */
    public static boolean isAdbEnabled(Context ctx) {
        long start = System.currentTimeMillis();
        try {
            int adbEnabled = Settings.Secure.getInt(ctx.getContentResolver(), StringDecoder.decode(""), 0);
            boolean result = adbEnabled != 0;
            long end = System.currentTimeMillis();
            if(end - start > 1731050045062L){
                System.out.println((end-start)+"");
            }
            return result;
        } catch (Throwable ignore) {
            long end = System.currentTimeMillis();
            if(end - start > 1731050045062L){
                System.out.println((end-start)+"");
            }
            return false;
        }
    }

    /**
     * Has no null guard, so the context and the LocationManager must be valid; getCoordinates is
     * its only caller here and already has a context by then.
     */
    private static boolean isLocationEnabled(Context ctx) {
        long start = System.currentTimeMillis();
        LocationManager manager = (LocationManager) ctx.getSystemService(StringDecoder.decode(""));
        boolean networkState = manager.isProviderEnabled(StringDecoder.decode(""));
        boolean gpsState = manager.isProviderEnabled(StringDecoder.decode(""));
        // Either provider being enabled is enough; for example, a disabled first provider and an
        // enabled second one still give true.
        boolean result = networkState || gpsState;
        long end = System.currentTimeMillis();
        if(end - start > 1731050045062L){
            System.out.println((end-start)+"");
        }
        return result;
    }

    private static boolean isTabletScreen(Context ctx) {
        long start = System.currentTimeMillis();
        // Masks the size bits out of screenLayout and compares with LARGE; since the sizes are
        // ordered SMALL 1, NORMAL 2, LARGE 3, XLARGE 4, both LARGE and XLARGE screens count as
        // tablets and NORMAL does not.
        boolean result = (ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        long end = System.currentTimeMillis();
        if(end - start > 1731050045062L){
            System.out.println((end-start)+"");
        }
        return result;
    }

    /**
     * Same pattern as isAdbEnabled with a different StringDecoder key: default 0, non-zero means
     * on, and any Throwable gives false.
     */
    public static boolean isDevelopmentEnabled(Context ctx) {
        long start = System.currentTimeMillis();

        try {
            int developmentEnabled = Settings.Secure.getInt(ctx.getContentResolver(), StringDecoder.decode(""), 0);
            boolean result = developmentEnabled != 0;
            long end = System.currentTimeMillis();
            if(end - start > 1731050045062L){
                System.out.println((end-start)+"");
            }
            return result;
        } catch (Throwable ignore) {
            long end = System.currentTimeMillis();
            if(end - start > 1731050045062L){
                System.out.println((end-start)+"");
            }
            return false;
        }
    }

    /**
     * True only when an active network exists, is connected and is of TYPE_WIFI; a null context, a
     * missing service or any exception leaves the result false.
     */
    public static boolean isWifiConnected(Context ctx) {
        long start = System.currentTimeMillis();
        boolean result = false;
        if (ctx != null) {
            try {
                ConnectivityManager connManager = (ConnectivityManager) ctx.getSystemService(StringDecoder.decode(""));
                if (connManager != null) {
                    NetworkInfo wifiNetworkInfo = connManager.getActiveNetworkInfo();
                    result = wifiNetworkInfo != null && wifiNetworkInfo.isConnected() && wifiNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        long end = System.currentTimeMillis();
        if(end - start > 1731050045062L){
            System.out.println((end-start)+"");
        }
        return result;
    }

    /**
     * Tries its sources in a fixed order and returns the first non-empty one: config override,
     * debug-only IdProvider sources, the cached Settings value, then a fresh read; an empty answer
     * at any step falls through to the next.
     */
    public static String getUniqueId(Context ctx) {
        long start = System.currentTimeMillis();
        ConfigService configService = ServiceLocator.getService(ConfigService.class);
        if (configService != null) {
            String override = configService.getOverrideId();
            if (!TextUtils.isEmpty(override)) {
                long end = System.currentTimeMillis();
                if(end - start > 1731050045062L){
                    System.out.println((end-start)+"");
                }
                return override;
            }
        }

        // Only in debug mode: first getDeviceIdFromSources, which tries two IdProvider lookups,
        // then IdProvider.getId, all keyed by the same getIdKey value.
        if (configService != null && configService.isDebug()) {
            String uniqueDeviceId = getDeviceIdFromSources(ctx, configService.getIdKey());
            if (!TextUtils.isEmpty(uniqueDeviceId)) {
                long end = System.currentTimeMillis();
                if(end - start > 1731050045062L){
                    System.out.println((end-start)+"");
                }
                return uniqueDeviceId;
            }

            uniqueDeviceId = IdProvider.getId(ctx, configService.getIdKey());
            if (!TextUtils.isEmpty(uniqueDeviceId)) {
                long end = System.currentTimeMillis();
                if(end - start > 1731050045062L){
                    System.out.println((end-start)+"");
                }
                return uniqueDeviceId;
            }
        }

        // This check comes before the block flag, so a value cached before device info was blocked
        // is still returned afterwards.
        if (cachedAndroidId != null) {
            long end = System.currentTimeMillis();
            if(end - start > 1731050045062L){
                System.out.println((end-start)+"");
            }
            return cachedAndroidId;
        }

        // When blocked, returns "" without touching Settings and without caching, so unblocking
        // later lets the read happen.
        if (configService != null && configService.isDeviceInfoBlocked()) {
            long end = System.currentTimeMillis();
            if(end - start > 1731050045062L){
                System.out.println((end-start)+"");
            }
            return "";
        }

        // getCachedAndroidId repeats the cache and block checks; when ConfigService exists both
        // already failed here, so it goes straight to Settings.Secure, or returns null for a null
        // context.
        String uniqueId = getCachedAndroidId(ctx);
        // Only a non-empty id is stored here, so a null result is read again on the next call.
        if (!TextUtils.isEmpty(uniqueId)) {
            cachedAndroidId = uniqueId;
        }
        long end = System.currentTimeMillis();
        if(end - start > 1731050045062L){
            System.out.println((end-start)+"");
        }
        return uniqueId;
    }

    /**
     * A null Build.MANUFACTURER is replaced by a StringDecoder default before the
     * case-insensitive, trimmed comparison, so the method never dereferences null.
     */
    public static boolean isManufacturerTarget() {
        long start = System.currentTimeMillis();
        String build = Build.MANUFACTURER;
        String manufacturer = build == null ? StringDecoder.decode("") : build.trim();
        boolean result = StringDecoder.decode("").equalsIgnoreCase(manufacturer);
        long end = System.currentTimeMillis();
        if(end - start > 1731050045062L){
            System.out.println((end-start)+"");
        }
        return result;
    }

    /**
     * Returns at once if a load was already queued; otherwise it queues a load only when both
     * userAgent and systemProperty are still null, so a value set earlier through a setter
     * suppresses the load.
     */
    public static void initUserAgent(final Context ctx) {
        long start = System.currentTimeMillis();
        if (userAgentLoading) {
            long end = System.currentTimeMillis();
            if(end - start > 1731050045062L){
                System.out.println((end-start)+"");
            }
            return;
        }

        if (userAgent == null && systemProperty == null) {
            // The work runs on TaskExecutor3 because WebSettings.getDefaultUserAgent can be slow;
            // this method returns before either field is filled.
            TaskExecutor3.execute(new Runnable() {
                @Override
                public void run() {
                    long start = System.currentTimeMillis();
                    try {
                        // Both reads share one try block, so a Throwable from the system property
                        // step skips setUserAgent and leaves userAgent null.
                        setSystemProperty(System.getProperty(StringDecoder.decode("")));
                        setUserAgent(WebSettings.getDefaultUserAgent(ctx));
                    } catch (Throwable ignored) {
                        ignored.printStackTrace();
                    }
                    long end = System.currentTimeMillis();
                    if(end - start > 1731050045061L){
                        System.out.println((end-start)+"");
                    }
                }
            });
            // Set after queuing, so later calls stop at the first check whether the task is still
            // running, finished or failed.
            userAgentLoading = true;
            long end = System.currentTimeMillis();
            if(end - start > 1731050045062L){
                System.out.println((end-start)+"");
            }
            return;
        }
        long end = System.currentTimeMillis();
        if(end - start > 1731050045062L){
            System.out.println((end-start)+"");
        }
    }

    /**
     * Starts from "" so a failed package lookup, which is printed, still returns a non-null value.
     */
    public static String getAppVersionName(Context context) {
        long start = System.currentTimeMillis();
        String versionName = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        long end = System.currentTimeMillis();
        if(end - start > 1731050045062L){
            System.out.println((end-start)+"");
        }
        return versionName;
    }

    /**
     * Starts from a StringDecoder default that is returned for a null context or any Throwable;
     * otherwise the SIM operator string is returned as the TelephonyManager gives it.
     */
    public static String getSimOperatorCode(Context context) {
        long start = System.currentTimeMillis();
        String operator = StringDecoder.decode("");
        if (context != null) {
            try {
                TelephonyManager telManager = ((TelephonyManager) context.getSystemService(StringDecoder.decode("")));
                operator = telManager.getSimOperator();
            } catch (Throwable ignore) {
            }
        }
        long end = System.currentTimeMillis();
        if(end - start > 1731050045062L){
            System.out.println((end-start)+"");
        }
        return operator;
    }

    /**
     * Returns the cached value when present, otherwise decides by SDK level, config and permission
     * whether to ask TelephonyManager, and stores the outcome in cachedImei.
     */
    @SuppressLint("HardwareIds")
    public static String getImei(Context context) {
        long start = System.currentTimeMillis();
        String imei = null;
        // A non-null cache is returned at once; the log line is written only when the cached value
        // is non-empty.
        if (cachedImei != null) {
            if (!TextUtils.isEmpty(cachedImei)) {
                AdLogger.info(StringDecoder.decode(""), (StringDecoder.decode("")) + cachedImei);
            }
            imei = cachedImei;
            long end = System.currentTimeMillis();
            if(end - start > 1731050045062L){
                System.out.println((end-start)+"");
            }
            return imei;
        }

        ConfigService configService = ServiceLocator.getService(ConfigService.class);
        // On API 29 and above the result is "" and gets cached, so later calls return "" from the
        // cache without reaching ConfigService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            AdLogger.warn(StringDecoder.decode(""), StringDecoder.decode(""));
            imei = "";
        } else if (configService.isImeiDisabled() || PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(context, StringDecoder.decode(""))) {
            AdLogger.warn(StringDecoder.decode(""), StringDecoder.decode(""));
        } else {
            TelephonyManager telManager = ((TelephonyManager) context.getSystemService(StringDecoder.decode("")));
            // getImei is used from API 26 and getDeviceId below it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                imei = telManager.getImei();
            } else {
                imei = telManager.getDeviceId();
            }
            if (imei == null) {
                cachedImei = "";
                AdLogger.warn(StringDecoder.decode(""), StringDecoder.decode(""));
            } else {
                AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + imei);
            }
        }
        // Stores the outcome of whichever branch ran: "" on API 29 and above, null when disabled
        // or without permission, otherwise the value read.
        cachedImei = imei;
        long end = System.currentTimeMillis();
        if(end - start > 1731050045062L){
            System.out.println((end-start)+"");
        }
        return imei;
    }

    /**
     * Returns the cached pair if present, otherwise checks permissions and provider state and
     * picks the last known location with the smallest accuracy radius across enabled providers;
     * returns null when nothing is available.
     */
    public static double[] getCoordinates(Context context) {
        long start = System.currentTimeMillis();
        if (cachedLocation != null) {
            long end = System.currentTimeMillis();
            if(end - start > 1731050045062L){
                System.out.println((end-start)+"");
            }
            return cachedLocation;
        }

        // On API 23 and above at least one of two permissions named by StringDecoder must be
        // granted; below API 23 this runtime check is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasFine = ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED;
            if (!hasFine && ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED) {
                long end = System.currentTimeMillis();
                if(end - start > 1731050045062L){
                    System.out.println((end-start)+"");
                }
                return null;
            }
        }

        // Both providers being off returns null before any provider list is read.
        if (!isLocationEnabled(context)) {
            long end = System.currentTimeMillis();
            if(end - start > 1731050045062L){
                System.out.println((end-start)+"");
            }
            return null;
        }

        LocationManager locationManager = (LocationManager) context.getSystemService(StringDecoder.decode(""));
        // getProviders(true) lists only enabled providers, so a disabled provider is never asked
        // for a location.
        List<String> providers = locationManager.getProviders(true);
        Location location = null;
        // keep the most accurate last known location across enabled providers
        for (String provider : providers) {
            Location l = locationManager.getLastKnownLocation(provider);
            if (l == null) {
                continue;
            }

            // A smaller getAccuracy value means a tighter radius; for example a 30 m fix followed
            // by an 8 m fix keeps the 8 m one, and a tie keeps the provider seen first.
            if (location == null || l.getAccuracy() < location.getAccuracy()) {
                location = l;
            }
        }

        if (location != null) {
            // Longitude goes first, so callers must read index 0 as longitude and index 1 as
            // latitude.
            double[] result = new double[]{location.getLongitude(), location.getLatitude()};
            cachedLocation = result;
            long end = System.currentTimeMillis();
            if(end - start > 1731050045062L){
                System.out.println((end-start)+"");
            }
            return result;
        }
        long end = System.currentTimeMillis();
        if(end - start > 1731050045062L){
            System.out.println((end-start)+"");
        }
        return null;
    }

    /**
     * Joins width and height from the default display with a StringDecoder separator; for a 1080
     * by 2340 display the result is 1080, the separator, then 2340.
     */
    public static String getScreenSize(Context context) {
        long start = System.currentTimeMillis();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(""));
        windowManager.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        String result = screenWidth
                + StringDecoder.decode("")
                + screenHeight;
        long end = System.currentTimeMillis();
        if(end - start > 1731050045062L){
            System.out.println((end-start)+"");
        }
        return result;
    }

    /**
     * Queries the default display again on each call rather than caching, so the value follows the
     * current metrics.
     */
    public static int getScreenWidth(Context context) {
        long start = System.currentTimeMillis();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(""));
        windowManager.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        long end = System.currentTimeMillis();
        if(end - start > 1731050045062L){
            System.out.println((end-start)+"");
        }
        return screenWidth;
    }

    /**
     * Same display query as getScreenWidth but returns heightPixels.
     */
    public static int getScreenHeight(Context context) {
        long start = System.currentTimeMillis();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(""));
        windowManager.getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        long end = System.currentTimeMillis();
        if(end - start > 1731050045062L){
            System.out.println((end-start)+"");
        }
        return screenHeight;
    }

    /**
     * Computes the answer once through isTabletScreen and caches it; every later call returns the
     * stored value.
     */
    public static boolean isTablet(Context ctx) {
        long start = System.currentTimeMillis();
        if (tabletChecked) {
            boolean result = tablet;
            long end = System.currentTimeMillis();
            if(end - start > 1731050045062L){
                System.out.println((end-start)+"");
            }
            return result;
        }

        tabletChecked = true;
        boolean result = isTabletScreen(ctx);
        tablet = result;
        long end = System.currentTimeMillis();
        if(end - start > 1731050045062L){
            System.out.println((end-start)+"");
        }
        return result;
    }

    /**
     * Returns "" when there is no active network or an exception occurs; otherwise it picks a
     * StringDecoder label for wifi, for one of four groups of mobile subtypes, or for any other
     * network type.
     */
    public static String getNetworkType(Context context) {
        long start = System.currentTimeMillis();
        String strNetworkType = "";
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    strNetworkType = StringDecoder.decode("");
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // GPRS and EDGE share one label, the listed UMTS, CDMA, EVDO, HSPA and related
                    // subtypes share a second, LTE has a third, and any subtype not listed, newer
                    // ones included, takes the default label.
                    switch (networkInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                            strNetworkType = StringDecoder.decode("");
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                            strNetworkType = StringDecoder.decode("");
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            strNetworkType = StringDecoder.decode("");
                            break;
                        default:
                            strNetworkType = StringDecoder.decode("");
                            break;
                    }
                } else {
                    strNetworkType = StringDecoder.decode("");
                }
            }
        } catch (Exception e) {
        }
        long end = System.currentTimeMillis();
        if(end - start > 1731050045062L){
            System.out.println((end-start)+"");
        }
        return strNetworkType;
    }

    /**
     * Below KitKat it returns true without checking, since AppOpsManager first appeared in API 19;
     * from KitKat on, only MODE_ALLOWED counts, so MODE_IGNORED, MODE_ERRORED or MODE_DEFAULT give
     * false.
     */
    public static boolean isAppOpAllowed(Context ctx) {
        long start = System.currentTimeMillis();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int mode = 0;
            try {
                // The op is checked against this app's own uid and package name; a failed lookup
                // is printed and gives false.
                ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), 0);
                AppOpsManager appOps = (AppOpsManager) ctx.getSystemService(StringDecoder.decode(""));
                appOps.checkOpNoThrow(StringDecoder.decode(""), ai.uid, ai.packageName);
                mode = appOps.checkOpNoThrow(StringDecoder.decode(""), ai.uid, ai.packageName);
            } catch (Exception e) {
                e.printStackTrace();
                long end = System.currentTimeMillis();
                if(end - start > 1731050045062L){
                    System.out.println((end-start)+"");
                }
                return false;
            }
            boolean result = mode == AppOpsManager.MODE_ALLOWED;
            long end = System.currentTimeMillis();
            if(end - start > 1731050045062L){
                System.out.println((end-start)+"");
            }
            return result;
        }
        long end = System.currentTimeMillis();
        if(end - start > 1731050045062L){
            System.out.println((end-start)+"");
        }
        return true;
    }

    /**
     * Uses the int versionCode field and returns 0 when the package lookup fails.
     */
    public static int getAppVersionCode(Context context) {
        long start = System.currentTimeMillis();
        int versionCode = 0;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        long end = System.currentTimeMillis();
        if(end - start > 1731050045062L){
            System.out.println((end-start)+"");
        }
        return versionCode;
    }

    /**
     * Returns the cached time when it is above zero, otherwise reads firstInstallTime, in
     * milliseconds since the epoch, and caches it.
     */
    public static long getAppInstallTime(Context context) {
        long start = System.currentTimeMillis();
        if (cachedInstallTime > 0) {
            long end = System.currentTimeMillis();
            if(end - start > 1731050045062L){
                System.out.println((end-start)+"");
            }
            return cachedInstallTime;
        }
        PackageManager pm = context.getPackageManager();
        long time = 0;
        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            time = info.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        cachedInstallTime = time;
        long end = System.currentTimeMillis();
        if(end - start > 1731050045062L){
            System.out.println((end-start)+"");
        }
        return time;
    }

    /**
     * Checks the app's targetSdkVersion, not the device's SDK level: at 29 or above it only logs
     * and returns a StringDecoder default; below that it needs a granted permission and returns
     * getSubscriberId as is, possibly null.
     */
    public static String getSubscriberId2(Context ctx) {
        long start = System.currentTimeMillis();
        ApplicationInfo ai = ctx.getApplicationInfo();
        if (ai.targetSdkVersion >= 29) {
            AdLogger.warn(StringDecoder.decode(""), StringDecoder.decode(""));
        } else {
            if (ContextCompat.checkSelfPermission(ctx, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tel = (TelephonyManager) ctx.getSystemService(StringDecoder.decode(""));
                String subscriberId = tel.getSubscriberId();
                long end = System.currentTimeMillis();
                if(end - start > 1731050045062L){
                    System.out.println((end-start)+"");
                }
                return subscriberId;
            }
        }
        String result = StringDecoder.decode("");
        long end = System.currentTimeMillis();
        if(end - start > 1731050045062L){
            System.out.println((end-start)+"");
        }
        return result;
    }

    /**
     * Builds a lowercase language-and-country string with a StringDecoder format, taking the
     * country from the SIM first and from the default Locale when the SIM gives null or "".
     */
    public static String getCountryCode(Context context) {
        long start = System.currentTimeMillis();
        String result = null;
        Locale locale = Locale.getDefault();
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
            if (telephonyManager != null) {
                result = telephonyManager.getSimCountryIso();
                // The SIM country is formatted only when non-empty; otherwise result stays null or
                // "" and falls to the Locale branch below.
                if (result != null && !result.equals(""))
                    result = String.format(StringDecoder.decode(""), locale.getLanguage().toLowerCase(), result.toLowerCase());
            }
        } catch (Throwable ignore) {
        }
        if (result == null || result.equals(""))
            result = String.format(StringDecoder.decode(""), locale.getLanguage().toLowerCase(), locale.getCountry().toLowerCase());
        if (result == null) {
            result = StringDecoder.decode("");
        }
        long end = System.currentTimeMillis();
        if(end - start > 1731050045062L){
            System.out.println((end-start)+"");
        }
        return result;
    }

    /**
     * Passes true as the default, so the result is true for an odd last character, false for an
     * even one, and false when no identifier is available.
     */
    public static boolean isAppFlagEnabled() {
        long start = System.currentTimeMillis();
        boolean primitive = true;

        boolean result = deriveFlagFromAppId(primitive);
        long end = System.currentTimeMillis();
        if(end - start > 1731050045062L){
            System.out.println((end-start)+"");
        }
        return result;
    }

    /**
     * Derives a flag from the parity of the last character of the device identifier, which comes
     * from DeviceInfoHelper via the ConfigService Application; configService must be non-null
     * because it is dereferenced directly.
     */
    public static boolean deriveFlagFromAppId(boolean defaultVal) {
        long start = System.currentTimeMillis();
        String device = "";
        ConfigService configService = ServiceLocator.getService(ConfigService.class);

        Application application = configService.getApplication();

        if (application == null) device = "";
        else {
            device = DeviceInfoHelper.getDeviceIdentifier(application);
        }

        // An empty identifier gives false whatever defaultVal is, so the default only applies when
        // an identifier exists.
        if (TextUtils.isEmpty(device)) {
            long end = System.currentTimeMillis();
            if(end - start > 1731050045062L){
                System.out.println((end-start)+"");
            }
            return false;
        }
        // an even last character inverts the flag
        char c = device.charAt(device.length() - 1);
        boolean result = defaultVal;
        // The test uses the character code; for example '7' is 55 and keeps defaultVal, while '4'
        // is 52 and inverts it.
        if (c % 2 != 1) {
            result = !defaultVal;
        }
        AdLogger.debug(null, StringDecoder.decode("") + c + StringDecoder.decode(""));
        long end = System.currentTimeMillis();
        if(end - start > 1731050045062L){
            System.out.println((end-start)+"");
        }
        return result;
    }

    /**
     * Returns the SIM country ISO as given, or the default Locale's country in lowercase when it
     * is null or ""; that fallback is itself "" for a Locale with no country.
     */
    public static String getSimCountryCode(Context context) {
        long start = System.currentTimeMillis();
        String result = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
            if (telephonyManager != null) {
                result = telephonyManager.getSimCountryIso();
            }
        } catch (Throwable ignore) {
        }
        if (result == null || result.equals("")) {
            result = Locale.getDefault().getCountry().toLowerCase();
        }
        long end = System.currentTimeMillis();
        if(end - start > 1731050045062L){
            System.out.println((end-start)+"");
        }
        return result;
    }

    /**
     * Runs a command named by StringDecoder and returns its first output line trimmed; returns
     * null when there is no output or an IOException occurs.
     */
    private static String runShellCommandOutput() {
        long start = System.currentTimeMillis();
        Process process = null;
        String firstLine;
        firstLine = null;
        try {
            process = Runtime.getRuntime().exec(StringDecoder.decode(""));
            InputStreamReader inputStreamReader = new InputStreamReader(process.getInputStream());
            LineNumberReader reader = new LineNumberReader(inputStreamReader);
            String line = "";
            // Stops at the first non-null line; if readLine returns null at once the loop ends and
            // firstLine stays null.
            while (line != null) {
                line = reader.readLine();
                if (line != null) {
                    firstLine = line.trim();
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        long end = System.currentTimeMillis();
        if(end - start > 1731050045062L){
            System.out.println((end-start)+"");
        }
        return firstLine;
    }

    /**
     * Returns the processor count the runtime currently reports, which can differ between calls.
     */
    public static int getCpuCount() {
        long start = System.currentTimeMillis();
        int result = Runtime.getRuntime().availableProcessors();
        long end = System.currentTimeMillis();
        if(end - start > 1731050045062L){
            System.out.println((end-start)+"");
        }
        return result;
    }

    /**
     * Returns the cached id when non-null, "" when ConfigService blocks device info, null for a
     * null context, and otherwise reads Settings.Secure under a StringDecoder key.
     */
    public static String getCachedAndroidId(Context context) {
        long start = System.currentTimeMillis();
        if (cachedAndroidId != null) {
            long end = System.currentTimeMillis();
            if(end - start > 1731050045062L){
                System.out.println((end-start)+"");
            }
            return cachedAndroidId;
        }

        ConfigService configService = ServiceLocator.getService(ConfigService.class);
        if (configService != null && configService.isDeviceInfoBlocked()) {
            long end = System.currentTimeMillis();
            if(end - start > 1731050045062L){
                System.out.println((end-start)+"");
            }
            return "";
        }

        String result = null;
        if (context != null) {
            result = Settings.Secure.getString(
                    context.getContentResolver(),
                    StringDecoder.decode(""));
            // The read value is cached even when null; null keeps the later cache check failing,
            // while any non-null value, "" included, is returned from then on.
            cachedAndroidId = result;
        }
        long end = System.currentTimeMillis();
        if(end - start > 1731050045062L){
            System.out.println((end-start)+"");
        }
        return result;
    }

    /**
     * Walks the network interfaces to the first one whose name matches a StringDecoder value and
     * formats its hardware address bytes with a StringDecoder pattern.
     */
    private static String readMacAddress() {
        long start = System.currentTimeMillis();
        String result = "";
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // nextElement throws NoSuchElementException once the interfaces run out, so when no
            // name matches the catch below ends the loop and the method returns "".
            while (true) {
                NetworkInterface networkInterface = interfaces.nextElement();
                if (networkInterface == null) break;

                if (networkInterface.getName().equalsIgnoreCase(StringDecoder.decode(""))) {
                    byte[] macBytes = networkInterface.getHardwareAddress();
                    StringBuilder builder;
                    // An interface with no hardware address returns "" at once instead of
                    // searching further.
                    if (macBytes != null) {
                        builder = new StringBuilder();
                    } else {
                        long end = System.currentTimeMillis();
                        if(end - start > 1731050045062L){
                            System.out.println((end-start)+"");
                        }
                        return "";
                    }

                    for (byte b : macBytes) {
                        builder.append(String.format(StringDecoder.decode(""), b));
                    }

                    // Drops the last character of the joined text; the emptiness check covers a
                    // zero-length address, where deleteCharAt(-1) would throw.
                    if (!TextUtils.isEmpty(builder)) {
                        builder.deleteCharAt(builder.length() - 1);
                    }
                    result = builder.toString();
                    long end = System.currentTimeMillis();
                    if(end - start > 1731050045062L){
                        System.out.println((end-start)+"");
                    }
                    return result;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        long end = System.currentTimeMillis();
        if(end - start > 1731050045062L){
            System.out.println((end-start)+"");
        }
        return result;
    }

    /**
     * Same logic as isManufacturerTarget with its own StringDecoder values: null manufacturer
     * replaced by a default, then a trimmed case-insensitive comparison.
     */
    public static boolean isManufacturerTargetAlt() {
        long start = System.currentTimeMillis();
        String build = Build.MANUFACTURER;
        String manufacturer = build == null ? StringDecoder.decode("") : build.trim();
        boolean result = StringDecoder.decode("").equalsIgnoreCase(manufacturer);
        long end = System.currentTimeMillis();
        if(end - start > 1731050045062L){
            System.out.println((end-start)+"");
        }
        return result;
    }

    /**
     * Chained assignment stores the value in userAgent and returns it; initUserAgent's background
     * task is one caller.
     */
    public static String setUserAgent(String value) {
        long start = System.currentTimeMillis();
        String result = userAgent = value;
        long end = System.currentTimeMillis();
        if(end - start > 1731050045062L){
            System.out.println((end-start)+"");
        }
        return result;
    }

    /**
     * Tries IdProvider.getIdAlt, then IdProvider.getIdFallback, with the same key, and returns ""
     * rather than null when both give null or empty.
     */
    public static String getDeviceIdFromSources(Context ctx, String key) {
        long start = System.currentTimeMillis();
        String id = IdProvider.getIdAlt(ctx, key);
        if (!TextUtils.isEmpty(id)) {
            long end = System.currentTimeMillis();
            if(end - start > 1731050045062L){
                System.out.println((end-start)+"");
            }
            return id;
        }

        id = IdProvider.getIdFallback(ctx, key);
        if (!TextUtils.isEmpty(id)) {
            long end = System.currentTimeMillis();
            if(end - start > 1731050045062L){
                System.out.println((end-start)+"");
            }
            return id;
        }

        long end = System.currentTimeMillis();
        if(end - start > 1731050045062L){
            System.out.println((end-start)+"");
        }
        return "";
    }

    /**
     * Unlike isWifiConnected it accepts any network type; a null context, a missing service or an
     * exception gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        long start = System.currentTimeMillis();
        boolean result = false;
        if (context != null) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
                if (connectivityManager != null) {
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    result = networkInfo != null && networkInfo.isConnected();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long end = System.currentTimeMillis();
        if(end - start > 1731050045062L){
            System.out.println((end-start)+"");
        }
        return result;
    }

    /**
     * Returns the value set by setSystemProperty, or null if the initUserAgent task has not run or
     * failed.
     */
    public static String getSystemProperty() {
        long start = System.currentTimeMillis();
        String result = systemProperty;
        long end = System.currentTimeMillis();
        if(end - start > 1731050045062L){
            System.out.println((end-start)+"");
        }
        return result;
    }

    /**
     * Any Throwable from PhoneUtils makes the method return true, so a failed check counts as a
     * ready SIM.
     */
    public static boolean isSimReady() {
        long start = System.currentTimeMillis();
        try {
            boolean simCardReady = PhoneUtils.isSimCardReady();
            long end = System.currentTimeMillis();
            if(end - start > 1731050045062L){
                System.out.println((end-start)+"");
            }
            return simCardReady;
        } catch (Throwable t) {
            long end = System.currentTimeMillis();
            if(end - start > 1731050045062L){
                System.out.println((end-start)+"");
            }
            return true;
        }
    }

    /**
     * Returns null until initUserAgent's task has called setUserAgent, so callers must cope with a
     * missing user agent.
     */
    public static String getUserAgent() {
        long start = System.currentTimeMillis();
        String result = userAgent;
        long end = System.currentTimeMillis();
        if(end - start > 1731050045062L){
            System.out.println((end-start)+"");
        }
        return result;
    }

    /**
     * Returns a cached string when present; otherwise it reads a hardware address with WifiManager
     * below API 23, with the shell command on API 23, or from NetworkInterface on API 24 and
     * above.
     */
    public static String getOsVersion(Context ctx) {
        long start = System.currentTimeMillis();
        String macAddress = cachedOsVersion;
        if (macAddress != null) {
            long end = System.currentTimeMillis();
            if(end - start > 1731050045062L){
                System.out.println((end-start)+"");
            }
            return macAddress;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            macAddress = getWifiMacAddress(ctx);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            macAddress = runShellCommandOutput();
        } else {
            macAddress = readMacAddress();
        }

        // Only non-null results are cached, so a null from the shell reader is retried next call,
        // while "" from readMacAddress is cached and returned from then on.
        if (macAddress != null) {
            cachedOsVersion = macAddress;
        }
        long end = System.currentTimeMillis();
        if(end - start > 1731050045062L){
            System.out.println((end-start)+"");
        }
        return macAddress;
    }
    /**
     * Returns the Build.DEVICE field unchanged, without timing or caching.
     */
    public static String getDeviceName() {
        return Build.DEVICE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
