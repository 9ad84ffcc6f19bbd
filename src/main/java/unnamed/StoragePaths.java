/*
 * Holds decoded string constants and the external storage paths built from them. Interface fields
 * are static and final, so each decoded string is computed once when its interface initializes.
 * ExternalStoragePaths is the mutable part: its public static paths are first derived from the
 * shared external storage directory. resolveStorageRoot may later replace the root and rebuild
 * every derived path, so callers should run it before they read or copy the paths.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.blankj.utilcode.util.AppUtils;

/**
 * 存储路径常量
 */
public interface StoragePaths {

    // 路径分隔符常量
    String pathSeparator = Constants.separatorText;

    /**
     * Four shared constants, decoded once when StoragePaths initializes.
     */
    String commonStringA = StringDecoder.decode("");
    String commonStringB = StringDecoder.decode("");
    String commonStringC = StringDecoder.decode("");
    String commonStringD = StringDecoder.decode("");

    /**
     * Groups 28 decoded constants.
     */
    interface PrimaryStrings {
        String primaryStringA = StringDecoder.decode("");
        String primaryStringA2 = StringDecoder.decode("");
        String primaryStringB = StringDecoder.decode("");
        String primaryStringC = StringDecoder.decode("");
        String primaryStringD = StringDecoder.decode("");
        String primaryStringE = StringDecoder.decode("");
        String primaryStringF = StringDecoder.decode("");
        String primaryStringG = StringDecoder.decode("");
        String primaryStringH = StringDecoder.decode("");
        String primaryStringI = StringDecoder.decode("");
        String primaryStringJ = StringDecoder.decode("");
        String primaryStringK = StringDecoder.decode("");
        String primaryStringL = StringDecoder.decode("");
        String primaryStringM = StringDecoder.decode("");
        String primaryStringN = StringDecoder.decode("");
        String primaryStringO = StringDecoder.decode("");
        String primaryStringP = StringDecoder.decode("");
        String primaryStringQ = StringDecoder.decode("");
        String primaryStringR = StringDecoder.decode("");
        String primaryStringS = StringDecoder.decode("");
        String primaryStringT = StringDecoder.decode("");
        String primaryStringU = StringDecoder.decode("");
        String primaryStringV = StringDecoder.decode("");
        String primaryStringW = StringDecoder.decode("");
        String primaryStringX = StringDecoder.decode("");
        String primaryStringY = StringDecoder.decode("");
        String primaryStringZ = StringDecoder.decode("");
        String primaryStringAA = StringDecoder.decode("");
    }

    /**
     * Groups 12 decoded constants.
     */
    interface SecondaryStrings {
        String secondaryStringA = StringDecoder.decode("");
        String secondaryStringA2 = StringDecoder.decode("");
        String secondaryStringB = StringDecoder.decode("");
        String secondaryStringC = StringDecoder.decode("");
        String secondaryStringD = StringDecoder.decode("");
        String secondaryStringE = StringDecoder.decode("");
        String secondaryStringF = StringDecoder.decode("");
        String secondaryStringG = StringDecoder.decode("");
        String secondaryStringH = StringDecoder.decode("");
        String secondaryStringI = StringDecoder.decode("");
        String secondaryStringJ = StringDecoder.decode("");
        String secondaryStringK = StringDecoder.decode("");
    }
    /***
     * 外部存储路径
     */
    class ExternalStoragePaths {

        /**
         * Initial root, read when the class initializes; the paths below are concatenated from it
         * at that same time.
         */
        public static String externalRoot = Environment.getExternalStorageDirectory().getPath();

        /**
         * Each derived path is a root, the separator, then a segment; baseDir is the parent of
         * subDirA, subDirB and packageDirA.
         */
        public static String baseDir = externalRoot + pathSeparator
                + StringDecoder.decode("");

        public static String subDirA = baseDir + pathSeparator
                + StringDecoder.decode("");

        public static String subDirB = baseDir + pathSeparator
                + StringDecoder.decode("");

        /**
         * Puts the app's package name plus a suffix under baseDir, so each app gets its own
         * folder.
         */
        public static String packageDirA = baseDir + pathSeparator
                + AppUtils.getAppPackageName()
                + StringDecoder.decode("");


        // 目标 API 30 及以上且没有全部文件访问权限时，改用应用的文档目录作为根目录
        @TargetApi(Build.VERSION_CODES.R)
        public static void resolveStorageRoot(Context context){
            long startTime = System.currentTimeMillis();
            // Runs only when the app targets API 30 or higher, the device runs API 30 or higher
            // and the app lacks all-files access. The SDK_INT check comes before
            // isExternalStorageManager, so that API 30 call is never reached on older systems.
            if (context.getApplicationInfo().targetSdkVersion >= 30 && Build.VERSION.SDK_INT >= 30 && !Environment.isExternalStorageManager()) {
                // The documents directory from StorageDirs becomes the new root.
                externalRoot = (StorageDirs.getStorageDir(context, Environment.DIRECTORY_DOCUMENTS)).getAbsolutePath();
                // Every derived path must be rebuilt here, because each was concatenated from the
                // old root and would otherwise keep pointing under it.
                baseDir = externalRoot + pathSeparator
                        + StringDecoder.decode("");

                subDirA = baseDir + pathSeparator
                        + StringDecoder.decode("");

                subDirB = baseDir + pathSeparator
                        + StringDecoder.decode("");

                packageDirA = baseDir + pathSeparator
                        + AppUtils.getAppPackageName()
                        + StringDecoder.decode("");
            }
            long endTime = System.currentTimeMillis();
            // Prints the elapsed milliseconds only when the run takes longer than this fixed
            // threshold.
            if(endTime - startTime > 1731050045002L){ // 如果耗时过长，记录日志
                System.out.println((endTime - startTime) + "");
            }
        }
    }


}
