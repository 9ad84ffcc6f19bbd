/*
 * Downloads files over HTTP into the file store given by AdStrategyManager and keeps a second
 * request for a key out while the first is in flight. fetch returns the path of a cached file at
 * once, or else starts a download; refresh deletes the cached file and downloads it again, but
 * skips a key requested within RETRY_INTERVAL_MS. Both add the key to pendingKeys before
 * downloadFile enqueues the request on the shared OkHttp client. Their wrapping callbacks remove
 * the key again on success and on failure. Those callbacks run on OkHttp's background thread, not
 * on the caller's.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

public class DownloadCache {
    //刷新策略，5分钟
    public static final int RETRY_INTERVAL_MS = 5 * 60 * 1000;
    //文件缓存存储
    private final AdStrategyManager cacheStore;

    //待处理的url文件下载
    private final Set<String> pendingKeys;
    //上次请求时间,value是最后一次请求的时间戳
    private final Map<String, Long> lastRequestTimes;

    public DownloadCache(AdStrategyManager cacheStore) {
        this.cacheStore = cacheStore;
        // Synchronized because fetch and refresh add keys on the caller's thread while the
        // download callbacks remove them on OkHttp threads.
        this.pendingKeys = Collections.synchronizedSet(new HashSet<String>());
        this.lastRequestTimes = new HashMap<String, Long>();
    }

    /**
     * 下载文件
     * @param key 下载文件的key
     * @param url url文件地址
     * @param callback 回调信息
     */
    private void downloadFile(final String key, final String url,
                              final ResultCallback2<String> callback) {
        Request request = new Request.Builder().url(url).build();
        // enqueue is asynchronous, so downloadFile returns before either callback method runs.
        HttpClientHolder.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //下载出错
                if (callback != null) {
                    callback.onFail(e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //收到响应，写入文件
                boolean success = false;
                // The target path comes from getStrategyFile(key), so a later fetch can find the
                // file through getCachedFile with the same key.
                File outputFile = getCacheStore(DownloadCache.this).getStrategyFile(key);
                AdLogger.log(StringDecoder.decode(""), Thread.currentThread().getName()
                        + StringDecoder.decode("") + outputFile.getAbsolutePath());
                BufferedSink sink = null;
                String errorMessage = null;
                try {
                    // A non-2xx reply becomes an IOException whose message is the status code, for
                    // example "404", so it takes the same failure path as a write error.
                    if (!response.isSuccessful()) {
                        throw new IOException(String.valueOf(response.code()));
                    }
                    sink = Okio.buffer(Okio.sink(outputFile));
                    sink.writeAll(response.body().source());
                    sink.close();
                    success = true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    success = false;
                    errorMessage = ex.getMessage();
                } finally {
                    // Closes the sink when an exception was thrown after it was opened and before
                    // the close in the try block.
                    if (sink != null) {
                        sink.close();
                    }
                }
                final boolean downloadSuccess = success;
                final String errorMsg = errorMessage;
                if (callback != null) {
                    if (downloadSuccess) {
                        callback.onSuccess(outputFile.getAbsolutePath());
                    } else {
                        callback.onFail(StringDecoder.decode("") + errorMsg);
                    }
                }
            }
        });
    }

    public static AdStrategyManager getCacheStore(DownloadCache downloadCache) {
        return downloadCache.cacheStore;
    }

    public static Set getPendingKeys(DownloadCache downloadCache) {
        return downloadCache.pendingKeys;
    }
    /**
     * 下载文件
     * @param key 文件key
     * @param url 下载的url地址
     * @param callback 回调信息
     */
    public void fetch(final String key, final String url, final ResultCallback2<String> callback) {
        // A non-null file counts as a hit, and the callback runs at once on the calling thread.
        File file = cacheStore.getCachedFile(key);
        if (file != null) {
            //已经缓存了
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + key
                    + StringDecoder.decode(""));
            callback.onSuccess(file.getAbsolutePath());
        } else {

            // A fetch for a key that is already downloading returns without calling its callback,
            // so only the first caller hears the result.
            if (pendingKeys.contains(key)) {
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + key
                        + StringDecoder.decode(""));
                return;
            }
            pendingKeys.add(key);
            downloadFile(key, url, new ResultCallback2<String>() {
                @Override
                public void onFail(String message) {
                    // The key is cleared before the caller is notified, so a retry made inside the
                    // callback is not dropped as a duplicate.
                    pendingKeys.remove(key);
                    if (callback != null) {
                        callback.onFail(message);
                    }
                }

                @Override
                public void onSuccess(String data) {
                    handleSuccess(data);
                }

                public void handleSuccess(String data) {
                    pendingKeys.remove(key);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }
            });
        }
    }

    /**
     * 刷新
     * @param key 文件key
     * @param url 下载url地址
     */
    public void refresh(final String key, String url) {
        // Also yields to a download that fetch started for this key.
        if (pendingKeys.contains(key)) {
            return;
        }
        Long lastRequestTimeValue = lastRequestTimes.get(key);
        // A key with no recorded time uses 0, so its first refresh always passes; one made 120000
        // ms after the last gives 120000 < 300000 and returns.
        long lastRequestTime = lastRequestTimeValue != null ? lastRequestTimeValue : 0;
        if ((System.currentTimeMillis() - lastRequestTime) < RETRY_INTERVAL_MS) {
            return;
        }
        // The time is stored before the download, so the 5 minute window holds even when the
        // download fails.
        lastRequestTimes.put(key, System.currentTimeMillis());
        pendingKeys.add(key);
        File file = this.cacheStore.getCachedFile(key);
        if (file != null) {
            // Until the new file is written, a fetch for this key finds no cached file and, since
            // the key is pending, returns without a callback.
            this.cacheStore.deleteFile(file);
        }
        // The result is used only to clear the pending mark; no caller is told of success or
        // failure.
        downloadFile(key, url, new ResultCallback2<String>() {
            @Override
            public void onFail(String message) {
                pendingKeys.remove(key);
            }

            @Override
            public void onSuccess(String data) {
                handleSuccess(data);
            }

            public void handleSuccess(String data) {
                pendingKeys.remove(key);
            }
        });
    }
}
