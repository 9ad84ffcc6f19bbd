/*
 * Forwards get, removeAll and replaceValues unchanged to delegate(), whose ListBasedMultimap type
 * lets each result be returned as a List.
 */
package unnamed;

import com.google.common.annotations.GwtCompatible;
import com.google.common.collect.ElementTypesAreNonnullByDefault;
import com.google.common.collect.ParametricNullness;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.List;

import javax.annotation.CheckForNull;

@ElementTypesAreNonnullByDefault
@GwtCompatible
public abstract class DelegatingListMultimap<K, V>
        extends DelegatingMultimap<K, V> implements ListBasedMultimap<K, V> {

  /**
   * Each forwarding method calls this on every use, so subclasses must return a usable instance.
   */
  @Override
  public abstract ListBasedMultimap<K, V> delegate();

  @Override
  public List<V> get(@ParametricNullness K key) {
    return delegate().get(key);
  }

  @CanIgnoreReturnValue
  @Override
  public List<V> removeAll(@CheckForNull Object key) {
    return delegate().removeAll(key);
  }

  @CanIgnoreReturnValue
  @Override
  public List<V> replaceValues(
          @ParametricNullness K key, Iterable<? extends V> values) {
    return delegate().replaceValues(key, values);
  }
}
