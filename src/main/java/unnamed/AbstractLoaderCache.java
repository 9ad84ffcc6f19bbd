/*
 * Keeps a capped set of ad loaders for one channel, guarded by a read-write lock. tryAddLoader
 * checks the current count against maxSize and refuses the loader when the set is full. Otherwise
 * it starts the loader's load on TaskExecutor3 and adds it under the write lock, and both outcomes
 * are logged through recordLoader. removeLoader deletes under the write lock, first by equality
 * and then by matching source key and loader id. maxSize starts at zero, so setMaxSize must run
 * before any add can succeed.
 */
package unnamed;

import android.text.TextUtils;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class AbstractLoaderCache implements AdChannel {
    // 存储广告加载器的集合
    public Set<AdLoader> loaders = new HashSet<>();
    // 读写锁，用于控制对广告加载器集合的并发访问
    public final ReadWriteLock lock = new ReentrantReadWriteLock();


    /**
     * Fallback used by removeLoader while it holds the write lock. It scans the set and drops the
     * first loader whose source key and loader id both match the given one, so a different
     * instance describing the same loader is still removed.
     */
    private void removeExisting(AdLoader adLoader) {
        long startTime, elapsed;
        startTime = System.currentTimeMillis();
        for (Iterator<AdLoader> iterator = this.loaders.iterator(); iterator.hasNext(); ) {
            AdLoader adLoader2 = iterator.next();
            if (adLoader2.getSourceKey().equals(adLoader.getSourceKey()) &&
                adLoader2.getLoaderId().equals(adLoader.getLoaderId())) {
                iterator.remove();
                break;
            }
        }
        elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050036940L) {
            System.out.println(elapsed + "");
        }
    }


    /**
     * Example: with maxSize 3 and three loaders held, count 3 is not below 3, so the loader is
     * logged and refused without loading. With two held, it is loaded and added, giving three.
     */
    @Override
    public boolean tryAddLoader(AdLoader loader) {
        long startTime, elapsed;
        startTime = System.currentTimeMillis();
        int count = countLoaders();
        if (count >= maxSize) {
            recordLoader(loader,
                         StringDecoder.decode("") + getChannelName() + StringDecoder.decode(
                                 "") + count + StringDecoder.decode("") + maxSize +
                                 StringDecoder.decode("") + loader.getLoaderId() + StringDecoder.decode(""));
            elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1731050036940L) {
                System.out.println(elapsed + "");
            }
            return false;
        } else {
            // The load is submitted before the loader joins the set, so it may already be running
            // while the add waits for the write lock.
            TaskExecutor3.execute(loader::load);
            lock.writeLock().lock();
            try {
                loaders.add(loader);
            } catch (Throwable e) {
                lock.writeLock().unlock();
                elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1731050036940L) {
                    System.out.println(elapsed + "");
                }
                throw e;
            }
            lock.writeLock().unlock();
            // The logged count is the one read before the add, so it is one less than the size now
            // held.
            recordLoader(loader,
                         StringDecoder.decode("") + getChannelName() + StringDecoder.decode(
                                 "") + count + StringDecoder.decode("") + maxSize +
                                 StringDecoder.decode("") + loader.getLoaderId() + StringDecoder.decode(""));
            elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1731050036940L) {
                System.out.println(elapsed + "");
            }
            return true;
        }
    }

    /**
     * Zero until setMaxSize is called, and at zero tryAddLoader refuses every loader.
     */
    public int maxSize; // 最大容量
    public String cacheKey;

    public void recordLoader(AdLoader loader, String record) {
        long startTime, elapsed;
        startTime = System.currentTimeMillis();
        // The log tag is fixed from the first loader recorded, and later loaders with other tag
        // names still log under it.
        if (TextUtils.isEmpty(cacheKey)) {
            cacheKey = StringDecoder.decode("") + loader.getTagName();
        }
        AdLogger.log(cacheKey, record);
        elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050036940L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void setMaxSize(int maxSize) {
        long startTime, elapsed;
        startTime = System.currentTimeMillis();
        this.maxSize = maxSize;
        elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050036940L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public int getSize() {
        long startTime, elapsed;
        startTime = System.currentTimeMillis();
        lock.readLock().lock();
        try {
            return loaders.size();
        } finally {
            lock.readLock().unlock();
            elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1731050036940L) {
                System.out.println(elapsed + "");
            }
        }
    }

    @Override
    public void removeLoader(AdLoader adLoader, boolean isSuccess) {
        long startTime, elapsed;
        startTime = System.currentTimeMillis();
        lock.writeLock().lock();
        try {
            // Removal by equality fails when the caller holds another instance of the same loader;
            // the key-and-id scan covers that case.
            if (!this.loaders.remove(adLoader)) {
                removeExisting(adLoader);
            }
        } finally {
            lock.writeLock().unlock();
            elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1731050036940L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Reads the size without taking the lock; tryAddLoader uses this count for its capacity check.
     */
    public int countLoaders() {
        long startTime, elapsed;
        startTime = System.currentTimeMillis();
        int size = loaders.size();
        elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050036940L) {
            System.out.println(elapsed + "");
        }
        return size;
    }
}
