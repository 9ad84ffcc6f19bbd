package unnamed;

/** An object kept in an {@link ObjectPool}. */
public interface PoolItem {
}
