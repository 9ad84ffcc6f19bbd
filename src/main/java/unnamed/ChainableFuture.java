/*
 * Adds chaining methods to a future: each operator hands this future to the matching FutureUtils
 * call with a caller-chosen executor and casts the returned future back to ChainableFuture, so
 * calls can be strung together like from(f).transform(...).catching(...). from reuses an existing
 * ChainableFuture instead of wrapping it again. The nested SealedFuture pins the standard Future
 * methods to the inherited behaviour and marks its subclasses as AbstractFuture.Trusted.
 */
package unnamed;

import com.google.common.annotations.Beta;
import com.google.common.annotations.GwtCompatible;
import com.google.common.annotations.GwtIncompatible;
import com.google.common.util.concurrent.AbstractFuture;
import com.google.common.util.concurrent.ElementTypesAreNonnullByDefault;
import com.google.common.util.concurrent.ParametricNullness;
import com.google.common.util.concurrent.Partially;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.google.errorprone.annotations.DoNotMock;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

@ElementTypesAreNonnullByDefault
@DoNotMock("Use FluentFuture.from(Futures.immediate*Future) or SettableFuture")
@Beta
@GwtCompatible(emulated = true)
public abstract class ChainableFuture<V> extends FutureBase<V> {

    /**
     * Only checks for null and returns the same instance, since the argument is already a
     * ChainableFuture.
     */
    @Deprecated
    public static <V> ChainableFuture<V> wrapFuture(ChainableFuture<V> future) {
        return Checks.checkNotNull(future);
    }

    /**
     * A future that is already a ChainableFuture is returned as is, and any other is wrapped in a
     * ForwardingChainableFuture, so a ChainableFuture is never wrapped a second time.
     */
    public static <V> ChainableFuture<V> from(ListeningFuture<V> future) {
        return (future instanceof ChainableFuture)
                ? (ChainableFuture<V>) future
                : new ForwardingChainableFuture<V>(future);
    }

    /**
     * Hands this future, the exception type and fallback to FutureUtils.catching; the cast relies
     * on that call returning a ChainableFuture, otherwise a ClassCastException is thrown here.
     */
    @Partially.GwtIncompatible("AVAILABLE but requires exceptionType to be Throwable.class")
    public final <X extends Throwable> ChainableFuture<V> catching(
            Class<X> exceptionType, Mapper<? super X, ? extends V> fallback, Executor executor) {
        return (ChainableFuture<V>) FutureUtils.catching(this, exceptionType, fallback, executor);
    }

    /**
     * Same delegation pattern, for mapping the result with function on executor.
     */
    public final <T> ChainableFuture<T> transform(
            Mapper<? super V, T> function, Executor executor) {
        return (ChainableFuture<T>) FutureUtils.transform(this, function, executor);
    }

    /**
     * Like catching, but passes an AsyncMapper fallback to FutureUtils.catchingAsync.
     */
    @Partially.GwtIncompatible("AVAILABLE but requires exceptionType to be Throwable.class")
    public final <X extends Throwable> ChainableFuture<V> catchingAsync(
            Class<X> exceptionType, AsyncMapper<? super X, ? extends V> fallback, Executor executor) {
        return (ChainableFuture<V>) FutureUtils.catchingAsync(this, exceptionType, fallback, executor);
    }

    public final void addCallback(ResultCallback<? super V> callback, Executor executor) {
        FutureUtils.addCallback(this, callback, executor);
    }

    public final <T> ChainableFuture<T> transformAsync(AsyncMapper<? super V, T> function, Executor executor) {
        return (ChainableFuture<T>) FutureUtils.transformAsync(this, function, executor);
    }

    /**
     * Passes timeout, unit and the scheduled executor to FutureUtils.withTimeout; GwtIncompatible
     * keeps it out of GWT builds.
     */
    @GwtIncompatible
    public final ChainableFuture<V> withTimeout(long timeout, TimeUnit unit,
                                                          ScheduledExecutorService scheduledExecutor) {
        return (ChainableFuture<V>) FutureUtils.withTimeout(this, timeout, unit, scheduledExecutor);
    }

    // Makes the Future methods final so subclasses keep the base implementation
    public abstract static class SealedFuture<V> extends ChainableFuture<V>
            implements AbstractFuture.Trusted<V> {

        /**
         * Each override below only forwards to super; being final, no subclass can change
         * cancellation, result retrieval or listener handling.
         */
        @Override
        @CanIgnoreReturnValue
        public final boolean cancel(boolean mayInterruptIfRunning) {
            return super.cancel(mayInterruptIfRunning);
        }

        @Override
        @ParametricNullness
        @CanIgnoreReturnValue
        public final V get() throws InterruptedException, ExecutionException {
            return super.get();
        }

        @Override
        public final boolean isCancelled() {
            return super.isCancelled();
        }

        @Override
        public final boolean isDone() {
            return super.isDone();
        }

        @Override
        public final void addListener(Runnable listener, Executor executor) {
            super.addListener(listener, executor);
        }

        @Override
        @ParametricNullness
        @CanIgnoreReturnValue
        public final V get(long timeout, TimeUnit unit)
                throws InterruptedException, ExecutionException, TimeoutException {
            return super.get(timeout, unit);
        }
    }
}
