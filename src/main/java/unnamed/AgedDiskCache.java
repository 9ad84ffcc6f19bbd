package unnamed;

import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AgedDiskCache extends FileDiskCache {
    private final Map<File, Long> lastAccessTimes = Collections.synchronizedMap(new HashMap<>());
    private final long maxAgeMillis;

    public AgedDiskCache(File file, long maxAgeSeconds) {
        this(file, null, CacheDefaults.createGenerator(), maxAgeSeconds);
    }

    private void touchFile(String key) {
        File file = getFile(key);
        long currentTimeMillis = System.currentTimeMillis();
        file.setLastModified(currentTimeMillis);
        this.lastAccessTimes.put(file, Long.valueOf(currentTimeMillis));
    }

    public AgedDiskCache(File file, File file2, long maxAgeSeconds) {
        this(file, file2, CacheDefaults.createGenerator(), maxAgeSeconds);
    }

    public AgedDiskCache(File file, File file2, Generator generator, long maxAgeSeconds) {
        super(file, file2, generator);
        this.maxAgeMillis = maxAgeSeconds * 1000;
    }

    @Override
    public void clear() {
        super.clear();
        this.lastAccessTimes.clear();
    }

    @Override
    public File get(String key) {
        Long l;
        File file = super.get(key);
        if (file != null && file.exists()) {
            Long l2 = this.lastAccessTimes.get(file);
            boolean cached = false;
            if (l2 == null) {
                l = Long.valueOf(file.lastModified());
            } else {
                l = l2;
                cached = true;
            }
            if (System.currentTimeMillis() - l.longValue() > this.maxAgeMillis) {
                file.delete();
                this.lastAccessTimes.remove(file);
            } else if (!cached) {
                this.lastAccessTimes.put(file, l);
            }
        }
        return file;
    }

    @Override
    public boolean remove(String key) {
        this.lastAccessTimes.remove(getFile(key));
        return super.remove(key);
    }

    @Override
    public boolean save(String key, Bitmap bitmap) throws IOException {
        boolean save = super.save(key, bitmap);
        touchFile(key);
        return save;
    }

    @Override
    public boolean put(String key, InputStream inputStream, StreamUtils.CacheOptions cacheOptions) throws IOException {
        boolean put = super.put(key, inputStream, cacheOptions);
        touchFile(key);
        return put;
    }
    public File getFile(String a0) { return null; }
}
