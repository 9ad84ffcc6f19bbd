/*
 * Decorator base for LoadingCache: each LoadingCache method here passes its arguments to
 * delegate() and returns its result unchanged. Subclasses override chosen methods to add
 * behaviour. SimpleForwardingLoadingCache takes the target in its constructor and fixes delegate()
 * as final.
 */
package unnamed;

import com.google.common.annotations.GwtIncompatible;
import com.google.common.cache.ElementTypesAreNonnullByDefault;
import com.google.common.collect.ImmutableMap;

import java.util.concurrent.ExecutionException;

@ElementTypesAreNonnullByDefault
@GwtIncompatible
public abstract class ForwardingLoadingCache<K, V> extends ForwardingCache<K, V> implements LoadingCache<K, V> {

  @Override
  public abstract LoadingCache<K, V> delegate();

  @Override
  public V apply(K key) {
    return delegate().apply(key);
  }

  @Override
  public V get(K key) throws ExecutionException {
    return delegate().get(key);
  }

  @Override
  public ImmutableMap<K, V> getAll(Iterable<? extends K> keys) throws ExecutionException {
    return delegate().getAll(keys);
  }

  @Override
  public V getUnchecked(K key) {
    return delegate().getUnchecked(key);
  }

  @Override
  public void refresh(K key) {
    delegate().refresh(key);
  }

  public abstract static class SimpleForwardingLoadingCache<K, V> extends ForwardingLoadingCache<K, V> {

    private final LoadingCache<K, V> cache;

    public SimpleForwardingLoadingCache(LoadingCache<K, V> cache) {
      // A null cache is rejected at construction rather than on first use.
      this.cache = NullChecks.checkNotNull(cache);
    }

    @Override
    public final LoadingCache<K, V> delegate() {
      return cache;
    }
  }
}
