/*
 * Reuses items through a FIFO queue holding at most 20, creating new ones through create() when
 * the queue is empty.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * 通用对象池
 * @param <T> 对象类型
 */
public abstract class ObjectPool<T extends PoolItem> {

    private static final int MAX_POOL_SIZE = 20;
    private final Queue<T> pool = createQueue(MAX_POOL_SIZE);

    public abstract T create();

    public static <T> Queue<T> createQueue(int maxPoolSize) {
        return new ArrayDeque<>(maxPoolSize);
    }

    public void release(T object) {
        // An item released while the pool is full is dropped.
        if (pool.size() < MAX_POOL_SIZE) {
            pool.offer(object);
        }
    }

    public T acquire() {
        T object = pool.poll();
        return object == null ? create() : object;
    }
}
