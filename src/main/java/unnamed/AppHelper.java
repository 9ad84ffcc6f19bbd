/*
 * Static helpers around PackageManager and Intent: building and starting intents for files, URLs,
 * actions and package URIs, reading package metadata such as labels, icons, versions and install
 * time, and finding the current process name. Most launch paths go through startActivitySafely,
 * which turns a failed startActivity into a false return. The only shared state is a static cache
 * of this app's first-install time, filled by the first successful lookup. Lookups generally catch
 * exceptions and return an empty string, zero, null or false instead of throwing.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.AppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class AppHelper {
    /**
     * First-install timestamp of this app; zero means not loaded yet, so a failed lookup (which
     * leaves it at zero) is retried on the next call.
     */
    private static long installTimeCache = 0;

    /**
     * 启动 Activity 打开指定文件
     *
     */
    public static boolean openFile(Context context, File file) {
        Intent fileIntent = buildFileIntent(context, file);
        // The application context cannot start an activity without NEW_TASK, which buildFileIntent
        // always sets; false means no handler or a launch exception.
        return startActivitySafely(context.getApplicationContext(), fileIntent);
    }

    public static Intent buildFileIntent(Context context, File file) {
        Intent intent = new Intent(StringDecoder.decode(""));
        Uri uri;
        // Flags are set before the validity check, so even the early-returned intent carries
        // NEW_TASK and read-URI permission.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // With a null context, or a file that is missing or not a regular file, the intent goes
        // back with no data or type; file itself must be non-null when context is non-null.
        if (context == null || !file.exists() || !file.isFile()) {
            return intent;
        }

        // A content URI is used only when both the app's target SDK and the device are at N (24)
        // or above; for example target 23 on a device at 30 gets a plain file URI.
        if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus a decoded suffix and has to match a
            // FileProvider declared by the app; getUriForFile is not wrapped in a try here, so its
            // exception reaches the caller.
            String authority = context.getPackageName() + StringDecoder.decode("");
            uri = FileProvider.getUriForFile(context, authority, file);
        } else {
            uri = Uri.fromFile(file);
        }

        // Data and type are set in one call because setting them separately would clear the other.
        intent.setDataAndType(uri, StringDecoder.decode(""));
        return intent;
    }


    /**
     * Any Exception from startActivity, such as no matching activity, is printed and reported as
     * false.
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 是否存在可处理该 Intent 的 Activity
     *
     */
    public static boolean hasResolvableActivity(Context act) {
        Uri ViewUrl = Uri.parse(StringDecoder.decode(""));
        Intent view = new Intent(StringDecoder.decode(""), ViewUrl);
        // resolveActivity returns null when no activity matches, so the result is true exactly
        // when some handler exists for the decoded action and URI.
        ComponentName cn = view.resolveActivity(act.getPackageManager());
        if (cn != null) {
            return true;
        }
        return false;
    }

    /**
     * 获取应用名称
     */
    public static String getAppLabelFromInfo(Context context, ApplicationInfo info) {
        String label = "";
        if (context == null || info == null) {
            return label;
        }

        // loadLabel falls back to the package name when the app has no label, so a non-null
        // context and info normally give a non-empty result.
        CharSequence sequence = info.loadLabel(context.getPackageManager());
        if (sequence != null) {
            label = sequence.toString();
        }
        return label;
    }

    public static boolean isPackageInstalled(Context context, String pkg) {
        if (context == null || pkg == null) {
            return false;
        }
        PackageInfo info = null;
        try {
            // Flags 0 request no extra data; an unknown package throws NameNotFoundException,
            // caught below so the method returns false.
            info = context.getPackageManager().getPackageInfo(pkg, 0);
        } catch (Exception e) {
            info = null;
        }
        return (info != null) ? true : false;
    }

    public static boolean isComponentResolvable(Context context, ComponentName component) {
        if (context == null || component == null) {
            return false;
        }
        try {
            PackageManager manager = context.getPackageManager();
            Intent intent = new Intent();
            // An intent naming only a component matches just that activity, so a non-empty query
            // result means it is registered with PackageManager.
            intent.setComponent(component);
            List<ResolveInfo> lists = manager.queryIntentActivities(intent, 0);
            if (lists != null && !lists.isEmpty()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Nullable
    public static Drawable getAppIcon(Context context, String pkgName) {
        if (context == null || pkgName == null) {
            return null;
        }
        try {
            PackageManager pm = context.getPackageManager();
            // Unknown packages throw here and end in null; an OutOfMemoryError while decoding a
            // large icon is also swallowed and gives null.
            ApplicationInfo info = pm.getApplicationInfo(pkgName, 0);
            Drawable icon = info.loadIcon(pm);
            if (icon != null) {
                return icon;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
        }
        return null;
    }

    public static String getAppName(Context context) {
        String appName = "";
        try {
            // The library lookup comes first; if it throws or yields an empty name, this app's own
            // label is used, and if both fail the result is an empty string.
            appName = AppUtils.getAppName();
        } catch (Exception e) {
        }
        try {
            if (TextUtils.isEmpty(appName)) {
                appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
            }
        } catch (Exception e) {
        }
        return appName;
    }

    /**
     * 获得当前进程名
     */
    @Nullable
    public static String getProcessNameByReflection() {
        String processName = null;

        try {
            // The class is loaded without running its static initializer; any Throwable, including
            // a missing class or method, leaves the result null.
            Class<?> clazz = Class.forName(StringDecoder.decode(""), false, Application.class.getClassLoader());
            Method method = clazz.getDeclaredMethod(StringDecoder.decode(""));
            method.setAccessible(true);
            // invoke with a null receiver means the reflected method is called as a static method.
            Object returnValue = method.invoke(null);
            if (returnValue instanceof String) {
                processName = (String) returnValue;
            }
        } catch (Throwable e) {
        }
        return processName;
    }

    /**
     * 获取应用的首次安装时间
     *
     * @param context 上下文对象
     * @return 安装时间戳
     */
    public static long getFirstInstallTime(Context context) {
        // Only a non-zero cached value short-circuits, so the PackageManager is queried until one
        // lookup succeeds.
        if(installTimeCache != 0){
            return installTimeCache;
        }
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            long firstInstallTime = packageInfo.firstInstallTime;
            // Logs both the first-install and last-update times of this package before caching.
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + firstInstallTime + StringDecoder.decode("") + packageInfo.lastUpdateTime);
            installTimeCache = firstInstallTime;
            return installTimeCache;
        } catch (Exception e) {
            e.printStackTrace();
            installTimeCache = 0;
            return 0;
        }
    }

    public static String getVersionName(Context context, String packageName) {
        String version = "";
        try {
            // Returns an empty string on failure; a package that declares no version name can
            // still give null here.
            version = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 获得当前进程名
     */
    @Nullable
    public static String getProcessName(Context context) {

        // Application.getProcessName exists only from API 28, so older devices skip straight to
        // the file read.
        if (Build.VERSION.SDK_INT >= 28) {
            String processName = Application.getProcessName();
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
        }

        try {
            // The path is a decoded prefix, this process's pid and a decoded suffix; a null first
            // line throws on trim and falls through to the catch like any read error.
            BufferedReader reader = new BufferedReader(new FileReader(new File(StringDecoder.decode("") + Process.myPid() + StringDecoder.decode(""))));
            String processName = reader.readLine().trim();
            reader.close();
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        int currentPid = Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // Reflection is only tried when the running-process list is null; a non-null list with no
        // matching pid returns null directly.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
                if (processInfo.pid == currentPid) {
                    return processInfo.processName;
                }
            }
            return null;
        }
        return getProcessNameByReflection();
    }

    /**
     * 获得应用图标
     */
    @Nullable
    public static Drawable getAppIconFromInfo(Context context, ApplicationInfo info) {
        if (context == null || info == null) {
            return null;
        }
        // Unlike getAppIcon, loadIcon is not wrapped in a try, so errors reach the caller.
        Drawable icon = info.loadIcon(context.getPackageManager());
        return icon;
    }

    /**
     * 已授权时启动对应页面，否则申请权限
     *
     */
    public static void requestPermission(Context context) {
        // If the decoded permission is missing, only an Activity context can ask for it; request
        // code 1001 comes back through that Activity's permission-result callback, and other
        // contexts do nothing.
        if (ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED) {
            // 申请权限
            if (context instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{StringDecoder.decode("")}, 1001);
            }
        } else {
            Intent intent = new Intent(StringDecoder.decode(""));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // When the permission is granted, the decoded action is started directly, without
            // startActivitySafely, so a missing handler throws to the caller.
            context.startActivity(intent);
        }
    }

    /**
     * 用本应用包名拼接的 Uri 启动 Activity
     *
     */
    public static void openOwnPackageUri(Context context) {
        // Tries a URI built from a decoded prefix and this package name, then a second decoded
        // prefix; if neither resolves, nothing is started and nothing is reported.
        Uri uri = Uri.parse(StringDecoder.decode("") + context.getPackageName());
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            startActivitySafely(context, intent);
        } else {
            intent.setData(Uri.parse(StringDecoder.decode("") + context.getPackageName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                startActivitySafely(context, intent);
            }
        }
    }


    /**
     * 获取应用的版本号
     *
     */
    public static int getVersionCode(Context context, String packageName) {
        int version = 0;
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(packageName, 0);
            // Any lookup failure, such as an unknown package, leaves the result at 0.
            version = pinfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }


    /**
     * 直接根据 action 启动 Activity
     *
     */
    public static void startActivityByAction(Context context) {
        // Unlike startActionSafely, exceptions from startActivity reach the caller.
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 获取应用名称
     *
     */
    public static String getAppLabel(Context context, String packageName) {
        String label = "";
        try {
            Context ctx = context;
            PackageManager pm = ctx.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            // An unknown package is caught and gives an empty label.
            label = pm.getApplicationLabel(info).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return label;
    }

    /**
     * 启动应用
     *
     */
    public static boolean launchApp(Context context, String packageName) {
        try {
            Context ctx = context;
            PackageManager pkgManager = ctx.getPackageManager();
            // No NEW_TASK flag is added here, and any exception, including one caused by a package
            // with no launch intent, returns false.
            Intent intent = pkgManager.getLaunchIntentForPackage(packageName);
            ctx.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 设备上安装的第三方应用列表
     *
     */
    public static List<String> getNonSystemPackages(Context context) {
        // A null context gives null rather than an empty list.
        if (context == null) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> info = pm.getInstalledPackages(0);
        List<String> includeSysApps = new ArrayList<>();
        for (int i = 0; i < info.size(); i++) {
            // Keeps only packages whose FLAG_SYSTEM bit is clear, so preinstalled apps, including
            // updated ones, are left out.
            if ((info.get(i).applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                includeSysApps.add(info.get(i).packageName);
            }
        }
        return includeSysApps;
    }

    /**
     * 按 action 启动页面，失败时忽略
     *
     */
    public static void startActionSafely(Context context) {
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(context, intent);
    }

    /**
     * 打开 URL
     *
     */
    public static boolean openUrl(Context context, String url) {
        boolean openSuccess = false;
        if (url == null) {
            return false;
        }
        // The URL is not checked beyond being non-null; an unparseable or unhandled URI ends in
        // the catch and a false result.
        Uri uri = Uri.parse(url);
        if (uri != null) {
            Intent intent = new Intent(StringDecoder.decode(""), uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                openSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return openSuccess;
    }

    /**
     * 外部存储路径
     *
     */
    public static String getExternalStoragePath() {
        // The state is compared case-insensitively with a decoded string; any other state returns
        // null.
        if (Environment.getExternalStorageState().equalsIgnoreCase(StringDecoder.decode(""))) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    /**
     * 获得 启动 Intent
     *
     */
    public static Intent getLaunchIntent(String pkgName, Context context) {
        Intent intent = null;
        if (pkgName != null && context != null) {
            PackageManager pm = context.getPackageManager();
            // getLaunchIntentForPackage returns null for a package with no launcher entry, as it
            // does for null arguments here.
            intent = pm.getLaunchIntentForPackage(pkgName);
        }
        return intent;
    }

    /**
     * 获得应用图标资源ID
     *
     */
    public static int getAppIconResId(Context context, String pkgName) {
        if (context == null || pkgName == null) {
            return 0;
        }
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(pkgName, 0);
            // This is a resource ID inside that package's own resources; 0 means no icon or a
            // failed lookup.
            return info.icon;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
        }
        return 0;
    }

    /**
     * 打开新的 Activity (使用 packageUri)
     *
     */
    public static void openPackageUri(Context context, String pkgName) {
        // Same two-URI fallback as openOwnPackageUri, but for the given package; if neither URI
        // resolves, the call silently does nothing.
        Uri uri = Uri.parse(StringDecoder.decode("") + pkgName);
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            startActivitySafely(context, intent);
        } else {
            intent.setData(Uri.parse(StringDecoder.decode("") + pkgName));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                startActivitySafely(context, intent);
            }
        }
    }

    /**
     * 获得 ComponentName 对应的 Icon
     *
     */
    @Nullable
    public static Drawable getActivityIcon2(Context context, ComponentName component) {
        if (context == null || component == null) {
            return null;
        }
        try {
            // A component that is not installed throws NameNotFoundException and ends in null, as
            // does an OutOfMemoryError while loading.
            Drawable icon = context.getPackageManager().getActivityIcon(component);
            return icon;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
        }
        return null;
    }
}
