/*
 * Loads the preset ad-position strategies bundled with the app. loadStrategies reads a protobuf
 * blob from the assets, or in test mode from the external cache dir, and parses it into
 * AdPositionItem entries. It records on a new AdConfigHolder whether bytes were found and whether
 * parsing produced a list, and logState reports which of the three outcomes occurred. In test mode
 * the parsed positions are then written as JSON to the external cache dir on a background task
 * through the nested StrategyItem helper, which deletes that JSON file instead when the list is
 * null or empty.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.Utils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.data.pb.AdPresetStrategyProto;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PresetStrategyLoader {
    /**
     * Appended to AppCore.getAppKey() to form the asset name that loadStrategies reads, so each
     * app key maps to its own preset file.
     */
    public static final String CACHE_FILE_NAME;
    private static final String LOG_TAG;
    private static final boolean DEBUG;

    static {
        DEBUG = false;
        LOG_TAG = StringDecoder.decode("");
        CACHE_FILE_NAME = StringDecoder.decode("");
    }

    /**
     * The valid flag is checked first, so (true, true) logs through logDebug with no tip, while
     * the two invalid cases log through logInfo. loadStrategies passes (false, false) when no
     * bytes were read, (true, false) when bytes were read but parsing returned null, and (true,
     * true) on success.
     */
    public static void logState(boolean preload, boolean valid) {
        long startTime = System.currentTimeMillis();
        String msg;
        String tips;
        boolean shouldWarn = false;
        if (valid) {
            msg = StringDecoder.decode("");
            shouldWarn = true;
            tips = null;
        } else if (preload) {
            msg = StringDecoder.decode("");
            tips = StringDecoder.decode("");
        } else {
            msg = StringDecoder.decode("");
            tips = StringDecoder.decode("");
        }
        // The same decoded prefix is put in front of whichever of the three messages was chosen.
        msg = StringDecoder.decode("") + msg;
        if (shouldWarn) {
            AdLogger.logDebug(LOG_TAG, msg);
        } else {
            AdLogger.logInfo(LOG_TAG, msg);
        }
        // tips is null in the valid branch, so the warning is only shown for the two failure cases
        // and only in test mode.
        if (AppCore.isTestMode() && !TextUtils.isEmpty(tips)) {
            AdLogger.logWarn(null, tips);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050036607L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Runs on TaskExecutor3, queued by loadStrategies in test mode; holder.positions may be null
     * here, and saveStrategies handles that case.
     */
    private void persistStrategies(AdConfigHolder holder) {
        long startTime = System.currentTimeMillis();
        saveStrategies(holder.positions);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050036607L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * A non-empty list is serialized through StrategyItem.saveList, and a null or empty list
     * deletes the saved file instead, so the cache never keeps positions from an earlier run after
     * a load that produced none.
     */
    @WorkerThread
    private void saveStrategies(List<AdConfigHolder.AdPositionItem> positions) {
        long startTime = System.currentTimeMillis();
        if (positions != null && positions.size() > 0) {
            StrategyItem.saveList(
                positions,
                (AdResultCallback<File>) file -> {
                    long callbackStart = System.currentTimeMillis();
                    // The write's success is not passed back to this callback, so the file's
                    // existence after the write is what gets logged.
                    if (!file.exists()) {
                        AdLogger.logVerbose(LOG_TAG, StringDecoder.decode(""));
                    } else {
                        AdLogger.logVerbose(LOG_TAG, StringDecoder.decode("") + file.getAbsoluteFile());
                    }
                    long callbackElapsed = System.currentTimeMillis() - callbackStart;
                    if (callbackElapsed > 1731050036607L) {
                        System.out.println(callbackElapsed + "");
                    }
                });
        } else {
            StrategyItem.clearCache();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050036607L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns null, not an empty list, when the bytes fail to parse or hold no entries, and
     * loadStrategies uses that null to set enabled to false. Each proto entry becomes one item in
     * the same order; for example, three entries give a list of three.
     */
    private List<AdConfigHolder.AdPositionItem> parseStrategies(byte[] data) {
        long startTime = System.currentTimeMillis();
        List<AdConfigHolder.AdPositionItem> result = new ArrayList<>();
        AdPresetStrategyProto.PresetStrategyData dataFromNet = null;
        try {
            dataFromNet = AdPresetStrategyProto.PresetStrategyData.parseFrom(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dataFromNet == null || dataFromNet.getDataCount() == 0) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1731050036607L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
        for (int i = 0; i < dataFromNet.getDataCount(); i++) {
            AdConfigHolder.AdPositionItem item = new AdConfigHolder.AdPositionItem();
            AdPresetStrategyProto.PersetStrategy persetStrategy = dataFromNet.getData(i);
            // The converted config can be null, so the type name is copied only when it is
            // present; items with a null config are still added to the result.
            item.positionConfig = ConfigConverter.convert(persetStrategy.getAdConfig());
            item.tags = persetStrategy.getAdPositionIdListList_2();
            item.positionType = persetStrategy.getAdPositionType();
            PositionConfigBean positionConfigBean = item.positionConfig;
            if (positionConfigBean != null) {
                item.positionConfig.setAdPositionTypeName(persetStrategy.getAdPositionTypeName());
            }
            result.add(item);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050036607L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Writes the item's string form at verbose level after a decoded label.
     */
    private static void logPositionItem(AdConfigHolder.AdPositionItem item) {
        long startTime = System.currentTimeMillis();
        AdLogger.logVerbose(LOG_TAG, StringDecoder.decode("") + item);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050036607L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns the raw bytes, or null when neither source could be opened. An empty file yields a
     * zero-length array, which loadStrategies treats the same as null.
     */
    private byte[] readAssetOrCache(String filename) {
        long startTime = System.currentTimeMillis();
        InputStream inputStream = null;
        try {
            // A missing asset throws IOException, and swallowing it leaves inputStream null so the
            // test-mode fallback below can run.
            inputStream = Utils.getApp().getAssets().open(filename);
        } catch (IOException ignored) { }
        // 测试模式下，允许从外部存储读取配置，方便调试
        if (AppCore.isTestMode() && inputStream == null) {
            try {
                String cacheDir = AppCore.getAppContext().getExternalCacheDir() + StringDecoder.decode("") + filename;
                AdLogger.logDebug(LOG_TAG, StringDecoder.decode("") + cacheDir);
                inputStream = new FileInputStream(cacheDir);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        byte[] data = null;
        if (inputStream != null) {
            ByteArrayOutputStream byteArrayOutputStream = ConvertUtils.input2OutputStream(inputStream);
            data = byteArrayOutputStream.toByteArray();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050036607L) {
            System.out.println(elapsed + "");
        }
        return data;
    }

    /**
     * Never returns null. preload is true only when bytes were non-empty, and enabled is true only
     * when parsing gave a list. For example, an asset with zero entries gives preload true,
     * positions null, enabled false and logState(true, false).
     */
    @NonNull
    public AdConfigHolder loadStrategies(Context context) {
        long startTime = System.currentTimeMillis();
        AdConfigHolder holder = new AdConfigHolder();
        byte[] bytes = readAssetOrCache(AppCore.getAppKey() + CACHE_FILE_NAME);
        boolean preload = (bytes != null && bytes.length > 0);
        List<AdConfigHolder.AdPositionItem> positions = preload ? parseStrategies(bytes) : null;
        holder.positions = positions;
        holder.preload = preload;
        holder.enabled = positions != null;
        if (positions == null) {
            if (!preload) {
                logState(false, false);
            } else {
                logState(true, false);
            }
        } else {
            logState(true, true);
        }
        // Persistence happens only in test mode and off the caller's thread. The task captures
        // holder, so it saves whatever positions holds when it runs.
        if (AppCore.isTestMode()) {
            TaskExecutor3.execute(() -> persistStrategies(holder));
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050036607L) {
            System.out.println(elapsed + "");
        }
        return holder;
    }

    /**
     * A static-only helper (its constructor is private) that writes or deletes a single JSON file
     * named CACHE_FILE_PATH inside the external cache dir.
     */
    public static final class StrategyItem {
        public static final String CACHE_FILE_PATH;
        private static final String TAG;

        static {
            TAG = StringDecoder.decode("");
            // Computed once when the class initializes, so the app key read at that moment fixes
            // the file name for the rest of the process.
            CACHE_FILE_PATH = AppCore.getAppKey() + StringDecoder.decode("");
        }

        private StrategyItem() {}

        /**
         * Takes raw types and hands them on to writeJsonFile as an unchecked conversion.
         */
        public static void saveList(List list, AdResultCallback callback) {
            long startTime = System.currentTimeMillis();
            writeJsonFile(list, callback);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1731050036606L) {
                System.out.println(elapsed + "");
            }
        }

        /**
         * Creates the directory if needed, then overwrites the file with the fastjson form of the
         * list. It invokes the callback on the same thread once the write call returns, whether or
         * not the write succeeded.
         */
        private static void writeJsonFile(List<AdConfigHolder.AdPositionItem> list, AdResultCallback<File> callback) {
            long startTime = System.currentTimeMillis();
            File cacheDir = getCacheDir();
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            File file = resolveFile(cacheDir, CACHE_FILE_PATH);
            FileIOUtils.writeFileFromString(file, JSON.toJSONString(list));
            callback.onResult(file);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1731050036606L) {
                System.out.println(elapsed + "");
            }
        }

        /**
         * Writing and deleting both resolve the file against this directory, so they always target
         * the same path.
         */
        private static File getCacheDir() {
            long startTime = System.currentTimeMillis();
            File externalCacheDir = AppCore.getAppContext().getExternalCacheDir();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1731050036606L) {
                System.out.println(elapsed + "");
            }
            return externalCacheDir;
        }

        private static void deleteCacheFile() {
            long startTime = System.currentTimeMillis();
            File cacheFile = resolveFile(getCacheDir(), CACHE_FILE_PATH);
            // Deletion is attempted only for an existing, writable file, and the result of delete
            // is not checked.
            if (cacheFile.exists() && cacheFile.canWrite()) {
                cacheFile.delete();
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1731050036606L) {
                System.out.println(elapsed + "");
            }
        }

        public static void clearCache() {
            long startTime = System.currentTimeMillis();
            deleteCacheFile();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1731050036606L) {
                System.out.println(elapsed + "");
            }
        }

        /**
         * Builds the File object only; it does not touch the disk.
         */
        private static File resolveFile(File dir, String filename) {
            long startTime = System.currentTimeMillis();
            File file = new File(dir, filename);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1731050036606L) {
                System.out.println(elapsed + "");
            }
            return file;
        }
    }
}
