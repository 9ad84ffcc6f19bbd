/*
 * Read-only map from TypeToken to an instance of that type, filled once through the Builder and
 * then backed by a Guava ImmutableMap. Lookups by Class are turned into TypeToken.of(type), and
 * every mutator throws UnsupportedOperationException.
 */
package unnamed;

import com.google.common.annotations.Beta;
import com.google.common.collect.ImmutableMap;
import com.google.common.reflect.TypeToken;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.google.errorprone.annotations.DoNotCall;

import java.util.Map;

@Beta
public final class ImmutableTypeTokenInstanceMap<B> extends DelegatingMap<TypeToken<? extends B>, B> implements TypeTokenInstanceMap<B> {
    private final ImmutableMap<TypeToken<? extends B>, B> map;

    public static <B> Builder<B> builder() {
        return new Builder<>();
    }

    /**
     * The unchecked cast relies on the builder pairing each token with an instance of T;
     * ImmutableMap.get returns null when the token is absent.
     */
    private <T extends B> T getByToken(TypeToken<T> token) {
        return (T) this.map.get(token);
    }

    public static <B> ImmutableTypeTokenInstanceMap<B> empty() {
        return new ImmutableTypeTokenInstanceMap<>(ImmutableMap.of());
    }

    @Override
    public <T extends B> T getInstance(Class<T> type) {
        return this.getByToken(TypeToken.of(type));
    }

    @Override
    @Deprecated
    @DoNotCall("Always throws UnsupportedOperationException")
    public void putAll(Map<? extends TypeToken<? extends B>, ? extends B> map) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    @CanIgnoreReturnValue
    @DoNotCall("Always throws UnsupportedOperationException")
    public <T extends B> T putInstance(Class<T> type, T value) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    @CanIgnoreReturnValue
    @DoNotCall("Always throws UnsupportedOperationException")
    public B put(TypeToken<? extends B> key, B value) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    @CanIgnoreReturnValue
    @DoNotCall("Always throws UnsupportedOperationException")
    public <T extends B> T putInstanceByToken(TypeToken<T> token, T value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public <T extends B> T getExactInstance(TypeToken<T> token) {
        // Tokens containing type variables are rejected before the lookup
        return this.getByToken(token.rejectTypeVariables());
    }

    private ImmutableTypeTokenInstanceMap(ImmutableMap<TypeToken<? extends B>, B> map) {
        this.map = map;
    }

    @Override
    public Map<TypeToken<? extends B>, B> delegate() {
        return this.map;
    }

    @Beta
    public static final class Builder<B> {
        private final com.google.common.collect.ImmutableMap.Builder<TypeToken<? extends B>, B> builder;

        private Builder() {
            this.builder = ImmutableMap.builder();
        }

        /**
         * ImmutableMap.Builder.build throws IllegalArgumentException if the same token was put
         * twice, so duplicates fail here rather than at put.
         */
        public ImmutableTypeTokenInstanceMap<B> build() {
            return new ImmutableTypeTokenInstanceMap(this.builder.build());
        }

        @CanIgnoreReturnValue
        public <T extends B> Builder<B> withInstance(Class<T> type, T instance) {
            this.builder.put(TypeToken.of(type), instance);
            return this;
        }

        @CanIgnoreReturnValue
        public <T extends B> Builder<B> withInstanceByToken(TypeToken<T> token, T instance) {
            this.builder.put(token.rejectTypeVariables(), instance);
            return this;
        }
    }
}
