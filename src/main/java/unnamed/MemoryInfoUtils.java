/*
 * Reads system memory figures from ActivityManager: each public getter asks the private helper for
 * a freshly filled MemoryInfo and returns 0 when the helper returns null. The two getters query
 * separately, so values read one after the other come from different snapshots.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

/**
 * MemoryInfoUtils类提供了一些静态方法来获取系统内存信息。
 *
 */
public class MemoryInfoUtils {

    /**
     * 获取当前系统可用内存的大小。
     *
     * @param context 应用程序上下文，用于获取系统服务。
     * @return 当前可用内存的大小，以字节为单位；如果无法获取内存信息，则返回0。
     */
    public static long getAvailableMemory(Context context) {
        // 调用getMemoryInfo方法来获取ActivityManager.MemoryInfo对象
        ActivityManager.MemoryInfo info = getMemoryInfo(context);
        // 如果memoryInfo不为null，则返回AvailMem属性，表示可用内存大小
        return info != null ? info.availMem : 0;
    }

    /**
     * 获取系统总内存的大小。
     *
     * @param context 应用程序上下文，用于获取系统服务。
     * @return 系统总内存的大小，以字节为单位；如果无法获取内存信息，则返回0。
     */
    public static long getTotalMemory(Context context) {
        // 调用getMemoryInfo方法来获取ActivityManager.MemoryInfo对象
        ActivityManager.MemoryInfo info = getMemoryInfo(context);
        // 如果memoryInfo不为null，则返回TotalMem属性，表示总内存大小
        return info != null ? info.totalMem : 0;
    }

    /**
     * 获取内存信息的辅助方法。
     *
     * @param context 应用程序上下文，用于获取系统服务。
     * @return 返回一个ActivityManager.MemoryInfo对象，包含系统内存的详细信息；
     *         如果无法获取信息，则返回null。
     */
    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        // 获取系统服务
        ActivityManager activityManager = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
        // 创建ActivityManager.MemoryInfo对象
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();

        // 获取系统内存信息并填充memoryInfo
        if (activityManager != null) {
            // Fills the new object in place; its fields hold real values only after this call.
            activityManager.getMemoryInfo(memoryInfo);
            return memoryInfo; // 返回填充后的memoryInfo对象
        }
        // Reached when the service lookup yields null, which the getters turn into 0.
        return null;
    }
}
