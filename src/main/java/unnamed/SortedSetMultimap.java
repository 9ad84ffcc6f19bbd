package unnamed;

import com.google.common.annotations.GwtCompatible;
import com.google.common.collect.ElementTypesAreNonnullByDefault;
import com.google.common.collect.ParametricNullness;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Collection;
import java.util.Comparator;
import java.util.Map;
import java.util.SortedSet;

import javax.annotation.CheckForNull;

/**
 * A {@code Multimap} whose {@code get}, {@code removeAll} and {@code replaceValues} methods
 * return a {@link SortedSet} of values.
 */
@ElementTypesAreNonnullByDefault
@GwtCompatible
public interface SortedSetMultimap<K, V> extends Multimap<K, V> {
  @Override
  Map<K, Collection<V>> asMap();

  /**
   * Returns the sorted set of values associated with the given key.
   */
  @Override
  SortedSet<V> get(@ParametricNullness K key);

  /**
   * Removes all values associated with the given key and returns them as a sorted set.
   */
  @CanIgnoreReturnValue
  @Override
  SortedSet<V> removeAll(@CheckForNull Object key);

  /**
   * Replaces the values associated with the given key and returns the previous values as a
   * sorted set.
   */
  @CanIgnoreReturnValue
  @Override
  SortedSet<V> replaceValues(@ParametricNullness K key, Iterable<? extends V> values);

  /**
   * Returns the comparator that orders the multimap values.
   */
  @CheckForNull
  Comparator<? super V> valueComparator();
}
