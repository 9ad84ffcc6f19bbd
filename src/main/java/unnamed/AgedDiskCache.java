/*
 * Keeps a disk image cache whose entries expire a fixed time after they were last written. Each
 * save stamps the file's modification time and records the same instant in an in-memory map. get
 * reads the age from that map, falling back to the file's modification time for files not yet
 * seen, and deletes the file once the age passes the limit. remove and clear drop map entries
 * along with the files.
 */
package unnamed;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.impl.BaseDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AgedDiskCache extends BaseDiskCache {
    /**
     * Write stamps keyed by cached file, shared across threads through the synchronized wrapper;
     * an entry here takes precedence over the file's own modification time.
     */
    private final Map<File, Long> lastAccessTimes = Collections.synchronizedMap(new HashMap<>());
    private final long maxAgeMillis;

    public AgedDiskCache(File file, long maxAgeSeconds) {
        this(file, null, DefaultConfigurationFactory.createFileNameGenerator(), maxAgeSeconds);
    }

    private void touchFile(String key) {
        File file = getFile(key);
        long currentTimeMillis = System.currentTimeMillis();
        file.setLastModified(currentTimeMillis);
        this.lastAccessTimes.put(file, Long.valueOf(currentTimeMillis));
    }

    public AgedDiskCache(File file, File file2, long maxAgeSeconds) {
        this(file, file2, DefaultConfigurationFactory.createFileNameGenerator(), maxAgeSeconds);
    }

    public AgedDiskCache(File file, File file2, FileNameGenerator generator, long maxAgeSeconds) {
        super(file, file2, generator);
        // Seconds are converted to milliseconds, e.g. 3600 becomes 3,600,000.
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
            // Reads do not refresh the stamp, so age counts from the last save. With a 60 s limit,
            // a file saved at 0 and read at 61,000 ms is deleted, while one read at exactly 60,000
            // ms stays because the test is strictly greater.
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
    public boolean save(String key, InputStream inputStream, IoUtils.CopyListener cacheOptions) throws IOException {
        boolean put = super.save(key, inputStream, cacheOptions);
        touchFile(key);
        return put;
    }
}
