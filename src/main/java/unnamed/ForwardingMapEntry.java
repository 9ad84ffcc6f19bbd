package unnamed;

import com.google.common.annotations.Beta;
import com.google.common.annotations.GwtCompatible;
import com.google.common.collect.ElementTypesAreNonnullByDefault;
import com.google.common.collect.ParametricNullness;

import java.util.Map;

import javax.annotation.CheckForNull;

/**
 * A {@link Map.Entry} which forwards all its method calls to another map entry. Subclasses should
 * override one or more methods to modify the behavior of the backing map entry as desired per the
 * decorator pattern.
 *
 * <p><em>Warning:</em> The methods of {@code ForwardingMapEntry} forward <em>indiscriminately</em>
 * to the methods of the delegate. For example, overriding {@link #getValue} alone <em>will not</em>
 * change the behavior of {@link #equals}, which can lead to unexpected behavior. In this case, you
 * should override {@code equals} as well, either providing your own implementation, or delegating
 * to the provided {@link #standardEquals} method.
 */
@ElementTypesAreNonnullByDefault
@GwtCompatible
public abstract class ForwardingMapEntry<K, V> extends ForwardingBase implements Map.Entry<K, V> {

    @Override
    public abstract Map.Entry<K, V> delegate();

    @Override
    public boolean equals(@CheckForNull Object object) {
        return delegate().equals(object);
    }

    @Override
    @ParametricNullness
    public K getKey() {
        return delegate().getKey();
    }

    @Override
    @ParametricNullness
    public V getValue() {
        return delegate().getValue();
    }

    @Override
    public int hashCode() {
        return delegate().hashCode();
    }

    @Override
    @ParametricNullness
    public V setValue(@ParametricNullness V v) {
        return delegate().setValue(v);
    }

    /**
     * A sensible definition of {@link #equals} in terms of {@link #getKey()} and {@link
     * #getValue}. If you override either of these methods, you may wish to override {@link #equals}
     * to forward to this implementation.
     */
    public boolean standardEquals(@CheckForNull Object other) {
        if (other instanceof Map.Entry) {
            Map.Entry<?, ?> that = (Map.Entry<?, ?>) other;
            return EqualityUtil.equal(this.getKey(), that.getKey()) && EqualityUtil.equal(this.getValue(), that.getValue());
        }
        return false;
    }

    /**
     * A sensible definition of {@link #hashCode()} in terms of {@link #getKey()} and {@link
     * #getValue}. If you override either of these methods, you may wish to override {@link
     * #hashCode()} to forward to this implementation.
     */
    public int standardHashCode() {
        K k = getKey();
        V v = getValue();
        return ((k == null) ? 0 : k.hashCode()) ^ ((v == null) ? 0 : v.hashCode());
    }

    /**
     * A sensible definition of {@link #toString()} in terms of {@link #getKey()} and {@link
     * #getValue}. If you override either of these methods, you may wish to override {@link
     * #toString()} to forward to this implementation.
     */
    @Beta
    public String standardToString() {
        String keyText = String.valueOf(getKey());
        String valueText = String.valueOf(getValue());
        StringBuilder builder = new StringBuilder(keyText.length() + 1 + valueText.length());
        builder.append(keyText);
        builder.append("=");
        builder.append(valueText);
        return builder.toString();
    }
}
