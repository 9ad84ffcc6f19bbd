/*
 * Resolves ad strategy containers against cached SDK configuration and loads strategies for those
 * it cannot resolve. loadFromJson or fetchStrategies looks up each incoming container's groups by
 * author in AdConfigCache's SDK config. Hits get those groups attached, and misses are still kept
 * in the result. The full list goes to the caller's callback at once, and fetchAll then asks the
 * StrategyLoader set through setCallback to load each miss. On success, cacheStrategy reads a
 * protobuf strategy file named by the type, builds a container through StrategyFactory and saves
 * it to AdConfigCache, or reports onCacheMiss.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyProto;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdStrategyManager {

    /**
     * Created on the first getInstance call from the application context and returned unchanged
     * afterwards.
     */
    private static AdStrategyManager instance;
    /**
     * Folder, under the storage directory, that holds one strategy file per type; getStrategyFile
     * joins it with the type name.
     */
    private static final String dirName = StringDecoder.decode("");
    private final Context context;
    /**
     * Passed as is to FileUtils2.getStorageDir when resolving the storage directory.
     */
    private static final String subDir = null;
    /**
     * Loader used by fetchAll and cacheStrategy; it stays null until setCallback is called, so
     * setCallback must run before any container misses the cache.
     */
    private StrategyLoader callback;

    public static AdStrategyManager getInstance() {
        long timestamp_currentTimeMillis1731050036581L = System.currentTimeMillis();
        if (instance == null) {
            instance = new AdStrategyManager(AppCore.getAppContext());
        }
        AdStrategyManager returnValue = instance;
        if (System.currentTimeMillis() - timestamp_currentTimeMillis1731050036581L > 1731050036581L) {
            System.out.println(System.currentTimeMillis() - timestamp_currentTimeMillis1731050036581L + "");
        }
        return returnValue;
    }

    private AdStrategyManager(Context context) {
        this.context = context;
    }

    /**
     * Scans entries first and pages second, returning the groups of the first container whose
     * author equals type. Null means no data or no match, and an empty list means a match without
     * groups. For example, if entries hold author "a" with no groups and pages hold "a" with two
     * groups, the empty list from entries wins and the caller treats it as a miss.
     */
    private ArrayList<PageIndex.Group2> findStrategyItems(PageIndex data, String type) {
        long timestamp_currentTimeMillis1731050036582L = System.currentTimeMillis();
        if (data == null) {
            if (System.currentTimeMillis() - timestamp_currentTimeMillis1731050036582L > 1731050036582L) {
                System.out.println(System.currentTimeMillis() - timestamp_currentTimeMillis1731050036582L + "");
            }
            return null;
        }
        // 找出type对应的
        if (data.getEntries() != null && data.getEntries().size() > 0)
            for (PageIndex.Container item : data.getEntries()) {
                // A container with a null author never matches, while a null type throws because
                // equals is called on it.
                if (type.equals(item.getAuthor())) {
                    ArrayList<PageIndex.Group2> returnValue = item.getGroups();
                    if (System.currentTimeMillis() - timestamp_currentTimeMillis1731050036582L > 1731050036582L) {
                        System.out.println(System.currentTimeMillis() - timestamp_currentTimeMillis1731050036582L + "");
                    }
                    return returnValue;
                }
            }

        // Pages are searched only when no entry matched.
        if (data.getPages() != null && data.getPages().size() > 0)
            for (PageIndex.Container item : data.getPages()) {
                if (type.equals(item.getAuthor())) {
                    ArrayList<PageIndex.Group2> returnValue = item.getGroups();
                    if (System.currentTimeMillis() - timestamp_currentTimeMillis1731050036582L > 1731050036582L) {
                        System.out.println(System.currentTimeMillis() - timestamp_currentTimeMillis1731050036582L + "");
                    }
                    return returnValue;
                }
            }
        if (System.currentTimeMillis() - timestamp_currentTimeMillis1731050036582L > 1731050036582L) {
            System.out.println(System.currentTimeMillis() - timestamp_currentTimeMillis1731050036582L + "");
        }
        return null;
    }

    /**
     * Loads every container in losers through the loader, while a background task waits for all
     * loads to finish and logs the outcome. Results are not returned here: successful loads reach
     * AdConfigCache through cacheStrategy.
     */
    private void fetchAll(List<PageIndex.Container> items, List<PageIndex.Container> losers) {
        long timestamp_currentTimeMillis1731050036582L = System.currentTimeMillis();
        // With nothing to load there is nothing to wait for, so no waiter task is started.
        if (losers.size() == 0) {
            if (System.currentTimeMillis() - timestamp_currentTimeMillis1731050036582L > 1731050036582L) {
                System.out.println(System.currentTimeMillis() - timestamp_currentTimeMillis1731050036582L + "");
            }
            return;
        }
        // One count per loser, and each count is released once: at once for containers that
        // already have groups, or when the loader calls onFail or onSuccess. A loader that never
        // answers leaves its count held until the 30 second wait ends.
        CountDownLatch latch = new CountDownLatch(losers.size());
        long timestamp_currentTimeMillis = System.currentTimeMillis();
        for (PageIndex.Container container : losers) {
            String title = container.getTitle();
            String author = container.getAuthor();
            items.add(container);
            // A container that already carries non-empty groups needs no load, so its count is
            // released immediately.
            if (container.getGroups() != null && container.getGroups().size() > 0) {
                latch.countDown();
                continue;
            }

            // author and title are captured by the anonymous callback so the success path can
            // cache the strategy under the same type and title.
            callback.load(author, title, new ResultCallback2() {
                @Override//加载失败回调
                public void onFail(String str) {
                    long timestamp_currentTimeMillis1731050036580L = System.currentTimeMillis();
                    latch.countDown();
                    if (System.currentTimeMillis() - timestamp_currentTimeMillis1731050036580L > 1731050036580L) {
                        System.out.println(System.currentTimeMillis() - timestamp_currentTimeMillis1731050036580L + "");
                    }
                }

                // The result is cast to String, so a loader passing any other type makes this
                // throw ClassCastException.
                @Override//加载成功回调方法
                public void onSuccess(Object file) {
                    long timestamp_currentTimeMillis1731050036580L = System.currentTimeMillis();
                    handleSuccess((String) file);
                    if (System.currentTimeMillis() - timestamp_currentTimeMillis1731050036580L > 1731050036580L) {
                        System.out.println(System.currentTimeMillis() - timestamp_currentTimeMillis1731050036580L + "");
                    }
                }

                // The path argument is unused; cacheStrategy re-reads the strategy from the file
                // that getStrategyFile derives from author.
                public void handleSuccess(String path) {
                    long timestamp_currentTimeMillis1731050036580L = System.currentTimeMillis();
                    // Counting down before caching lets the waiter see the load as finished even
                    // if reading or saving the strategy is slow or fails.
                    latch.countDown();
                    cacheStrategy(author, title);
                    if (System.currentTimeMillis() - timestamp_currentTimeMillis1731050036580L > 1731050036580L) {
                        System.out.println(System.currentTimeMillis() - timestamp_currentTimeMillis1731050036580L + "");
                    }
                }
            });

        }

        // Waiting on TaskExecutor3 keeps fetchAll from blocking its caller. With three losers
        // where one loader never answers, await returns false after 30 seconds and the log shows a
        // remaining count of 1 and a cost of about 30000 ms.
        TaskExecutor3.execute(() -> {//创建后台线程
            long timestamp_currentTimeMillis1731050036582L2 = System.currentTimeMillis();
            try {
                String msg = latch.await(30, TimeUnit.SECONDS) ? StringDecoder.decode("") : StringDecoder.decode("");
                // The cost is measured from just before the dispatch loop, so it includes the time
                // spent issuing the loads.
                long cost = System.currentTimeMillis() - timestamp_currentTimeMillis;
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + msg + StringDecoder.decode("") + latch.getCount() + StringDecoder.decode("") + cost + StringDecoder.decode(""));
            } catch (InterruptedException ignored) {
            }
            if (System.currentTimeMillis() - timestamp_currentTimeMillis1731050036582L2 > 1731050036582L) {
                System.out.println(System.currentTimeMillis() - timestamp_currentTimeMillis1731050036582L2 + "");
            }
        });
        if (System.currentTimeMillis() - timestamp_currentTimeMillis1731050036582L > 1731050036582L) {
            System.out.println(System.currentTimeMillis() - timestamp_currentTimeMillis1731050036582L + "");
        }
    }

    /**
     * Returns false for a null or missing file and otherwise returns File.delete's result. An
     * exception such as SecurityException is logged with the absolute path and also yields false.
     */
    public boolean deleteFile(File file) {
        long timestamp_currentTimeMillis1731050036581L = System.currentTimeMillis();
        if (file == null || !file.exists()) {
            if (System.currentTimeMillis() - timestamp_currentTimeMillis1731050036581L > 1731050036581L) {
                System.out.println(System.currentTimeMillis() - timestamp_currentTimeMillis1731050036581L + "");
            }
            return false;
        }
        try {
            boolean returnValue = file.delete();
            if (System.currentTimeMillis() - timestamp_currentTimeMillis1731050036581L > 1731050036581L) {
                System.out.println(System.currentTimeMillis() - timestamp_currentTimeMillis1731050036581L + "");
            }
            return returnValue;
        } catch (Exception e) {
            AdLogger.logWarn(null, StringDecoder.decode("") + file.getAbsoluteFile());
        }
        if (System.currentTimeMillis() - timestamp_currentTimeMillis1731050036581L > 1731050036581L) {
            System.out.println(System.currentTimeMillis() - timestamp_currentTimeMillis1731050036581L + "");
        }
        return false;
    }

    /**
     * Stores the container through AdConfigCache without touching strategy files.
     */
    public void saveItem(PageIndex.Container container) {
        long timestamp_currentTimeMillis1731050036582L = System.currentTimeMillis();
        AdConfigCache.saveSourceConfigs(container);
        if (System.currentTimeMillis() - timestamp_currentTimeMillis1731050036582L > 1731050036582L) {
            System.out.println(System.currentTimeMillis() - timestamp_currentTimeMillis1731050036582L + "");
        }
    }

    /**
     * Replaces the loader used for later loads and cache misses.
     */
    public void setCallback(StrategyLoader callback) {
        long timestamp_currentTimeMillis1731050036581L = System.currentTimeMillis();
        this.callback = callback;
        if (System.currentTimeMillis() - timestamp_currentTimeMillis1731050036581L > 1731050036581L) {
            System.out.println(System.currentTimeMillis() - timestamp_currentTimeMillis1731050036581L + "");
        }
    }


    /**
     * 更新配置
     */
    @WorkerThread
    public void loadFromJson(JSONArray array, AdResultCallback<List<PageIndex.Container>> callback) {
        // Parses each array element into a container with fastjson, then sorts it into hits and
        // misses exactly as fetchStrategies does. A null or empty array yields a null result, not
        // an empty list.
        long timestamp_currentTimeMillis1731050036581L = System.currentTimeMillis();
        if (array == null || array.length() == 0) {
            if (callback != null) {
                callback.onResult(null);
            }
            if (System.currentTimeMillis() - timestamp_currentTimeMillis1731050036581L > 1731050036581L) {
                System.out.println(System.currentTimeMillis() - timestamp_currentTimeMillis1731050036581L + "");
            }
            return;
        }

        List<PageIndex.Container> losers = new ArrayList<>();
        List<PageIndex.Container> items = new ArrayList<>();

        // Read once per call, so every element is matched against the same snapshot.
        PageIndex sdkConfig = AdConfigCache.getSdkConfig();

        for (int i = 0; i < array.length(); i++) {
            JSONObject strategyInfo = array.optJSONObject(i);
            PageIndex.Container fromJSON = JSON.parseObject(strategyInfo.toString(), PageIndex.Container.class);
            ArrayList<PageIndex.Group2> cache = findStrategyItems(sdkConfig, fromJSON.getAuthor());

            // A hit needs a non-empty group list. For example, three elements with two found in
            // the cache give three items and one loser.
            if (cache != null && cache.size() > 0) {
                fromJSON.setGroups(cache);
                items.add(fromJSON);
            } else {
                // Null means no container with this author exists, and empty means one exists
                // without groups. Both are logged differently but handled alike.
                if (cache == null) {
                    AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + fromJSON.getAuthor() + StringDecoder.decode(""));
                } else {
                    AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + fromJSON.getAuthor() + StringDecoder.decode(""));
                }
                // Misses are kept in items too, so the caller receives every input in its original
                // order.
                losers.add(fromJSON);
                items.add(fromJSON);
            }
        }

        // The callback runs before fetchAll, so misses arrive without groups; their loaded
        // strategies are saved to AdConfigCache later rather than delivered here.
        callback.onResult(items);
        if (losers.size() > 0) {
            fetchAll(items, losers);
        }
        if (System.currentTimeMillis() - timestamp_currentTimeMillis1731050036581L > 1731050036581L) {
            System.out.println(System.currentTimeMillis() - timestamp_currentTimeMillis1731050036581L + "");
        }
    }

    /**
     * Returns null when the type's file is missing or unreadable. Read or parse failures propagate
     * to the caller.
     */
    @Nullable
    public AdAutoStrategyProto.AdAutoStrategy readStrategy(String type) throws Exception {
        long timestamp_currentTimeMillis1731050036581L = System.currentTimeMillis();
        File file = getStrategyFile(type);
        if (!file.exists() || !file.canRead()) {
            if (System.currentTimeMillis() - timestamp_currentTimeMillis1731050036581L > 1731050036581L) {
                System.out.println(System.currentTimeMillis() - timestamp_currentTimeMillis1731050036581L + "");
            }
            return null;

        }
        AdAutoStrategyProto.AdAutoStrategy returnValue = readFromFile(file);
        if (System.currentTimeMillis() - timestamp_currentTimeMillis1731050036581L > 1731050036581L) {
            System.out.println(System.currentTimeMillis() - timestamp_currentTimeMillis1731050036581L + "");
        }
        return returnValue;
    }

    /**
     * Creates the strategy folder if it is absent and returns the file path whether or not the
     * file exists; the result of mkdirs is not checked. For type "x" the path is the storage
     * directory, then dirName, then "x".
     */
    public File getStrategyFile(String type) {
        long timestamp_currentTimeMillis1731050036581L = System.currentTimeMillis();
        File storageDir = FileUtils2.getStorageDir(context, subDir);
        File dir = new File(storageDir, dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, type);
        if (System.currentTimeMillis() - timestamp_currentTimeMillis1731050036581L > 1731050036581L) {
            System.out.println(System.currentTimeMillis() - timestamp_currentTimeMillis1731050036581L + "");
        }
        return file;
    }


    /**
     * Same matching as loadFromJson for containers that are already parsed; a null or empty list
     * yields an empty list instead of null.
     */
    @WorkerThread
    public void fetchStrategies(ArrayList<PageIndex.Container> configs, AdResultCallback<List<PageIndex.Container>> callback) {
        long timestamp_currentTimeMillis1731050036582L = System.currentTimeMillis();
        if (configs == null || configs.size() == 0) {
            if (callback != null) {
                callback.onResult(new ArrayList<>());
            }
            if (System.currentTimeMillis() - timestamp_currentTimeMillis1731050036582L > 1731050036582L) {
                System.out.println(System.currentTimeMillis() - timestamp_currentTimeMillis1731050036582L + "");
            }
            return;
        }

        List<PageIndex.Container> losers = new ArrayList<>();
        List<PageIndex.Container> items = new ArrayList<>();

        PageIndex sdkConfig = AdConfigCache.getSdkConfig();

        for (int i = 0; i < configs.size(); i++) {
            // The caller's container objects are changed in place when groups from the cache are
            // attached.
            PageIndex.Container fromJSON = configs.get(i);
            ArrayList<PageIndex.Group2> cache = findStrategyItems(sdkConfig, fromJSON.getAuthor());

            if (cache != null && cache.size() > 0) {
                fromJSON.setGroups(cache);
                items.add(fromJSON);
            } else {
                if (cache == null) {
                    AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + fromJSON.getAuthor() + StringDecoder.decode(""));
                } else {
                    AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + fromJSON.getAuthor() + StringDecoder.decode(""));
                }
                losers.add(fromJSON);
                items.add(fromJSON);
            }
        }

        callback.onResult(items);
        if (losers.size() > 0) {
            fetchAll(items, losers);
        }
        if (System.currentTimeMillis() - timestamp_currentTimeMillis1731050036582L > 1731050036582L) {
            System.out.println(System.currentTimeMillis() - timestamp_currentTimeMillis1731050036582L + "");
        }
    }

    /**
     * Treats an exception from readStrategy like a missing file: the stack trace is printed and
     * the loader's onCacheMiss receives the type and title. A strategy with at least one table is
     * converted, titled and saved.
     */
    public void cacheStrategy(String type, String title) {
        long timestamp_currentTimeMillis1731050036582L = System.currentTimeMillis();
        AdAutoStrategyProto.AdAutoStrategy strategy = null;
        try {
            strategy = readStrategy(type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (strategy == null ||
                strategy.getAdAutoStrategyTablesList() == null ||
                strategy.getAdAutoStrategyTablesList().size() <= 0) {
            AdLogger.logWarn(StringDecoder.decode(""), StringDecoder.decode("") + type);
            callback.onCacheMiss(type, title);
        } else {
            // The title from the loader overrides whatever title the factory produced.
            PageIndex.Container item = StrategyFactory.create(strategy);
            item.setTitle(title);
            AdConfigCache.saveSourceConfigs(item);
        }
        if (System.currentTimeMillis() - timestamp_currentTimeMillis1731050036582L > 1731050036582L) {
            System.out.println(System.currentTimeMillis() - timestamp_currentTimeMillis1731050036582L + "");
        }
    }

    /**
     * Returns the type's strategy file only if it exists and can be read, otherwise null, without
     * parsing it.
     */
    public File getCachedFile(String type) {
        long timestamp_currentTimeMillis1731050036581L = System.currentTimeMillis();
        File file = getStrategyFile(type);
        if (!file.exists() || !file.canRead()) {
            if (System.currentTimeMillis() - timestamp_currentTimeMillis1731050036581L > 1731050036581L) {
                System.out.println(System.currentTimeMillis() - timestamp_currentTimeMillis1731050036581L + "");
            }
            return null;
        }
        if (System.currentTimeMillis() - timestamp_currentTimeMillis1731050036581L > 1731050036581L) {
            System.out.println(System.currentTimeMillis() - timestamp_currentTimeMillis1731050036581L + "");
        }
        return file;
    }

    /**
     * Parses the whole file as one AdAutoStrategy message and closes the stream through
     * try-with-resources even when parsing throws. Protobuf's parseFrom returns a message or
     * throws, never null.
     */
    @Nullable
    public AdAutoStrategyProto.AdAutoStrategy readFromFile(File file) throws Exception {
        long timestamp_currentTimeMillis1731050036581L = System.currentTimeMillis();
        AdAutoStrategyProto.AdAutoStrategy strategy;
        try (FileInputStream inputStream = new FileInputStream(file)) {
            strategy = AdAutoStrategyProto.AdAutoStrategy.parseFrom(inputStream);
        }
        if (System.currentTimeMillis() - timestamp_currentTimeMillis1731050036581L > 1731050036581L) {
            System.out.println(System.currentTimeMillis() - timestamp_currentTimeMillis1731050036581L + "");
        }
        return strategy;
    }
}
