/*
 * Forwards every scheduling call to a delegate ScheduledExecutorService, first passing each
 * Runnable through wrap and each Callable through wrapCallable. The futures come straight from the
 * delegate, so cancelling one cancels the wrapped task.
 */
package unnamed;

import com.google.common.annotations.GwtIncompatible;
import com.google.common.util.concurrent.ElementTypesAreNonnullByDefault;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/*
 * 将任务包装后，把所有调度调用转发到指定的{@link ScheduledExecutorService}。
 */
@ElementTypesAreNonnullByDefault
@GwtIncompatible
@CanIgnoreReturnValue
public abstract class ScheduledExecutorForwarder extends ForwardingExecutorBase implements ScheduledExecutorService 
{
	/**
	 * Kept in addition to the reference passed to super, so the scheduling methods can call the
	 * scheduled API directly.
	 */
	public final ScheduledExecutorService delegate;

	public ScheduledExecutorForwarder(ScheduledExecutorService delegate) 
	{
		super(delegate);
		this.delegate = delegate;
	}
	
	/**
	 * The methods are final, so subclasses cannot bypass the wrapping step.
	 */
	@Override
    public final ScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit) 
	{
        return delegate.schedule(wrap(command), delay, unit);
    }

    @Override
    public final ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) 
    {
        // wrap runs once, so the same wrapped task is repeated every period.
        return delegate.scheduleAtFixedRate(wrap(command), initialDelay, period, unit);
    }

    @Override
    public final ScheduledFuture<?> scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit) 
    {
        return delegate.scheduleWithFixedDelay(wrap(command), initialDelay, delay, unit);
    }

    @Override
    public final <V> ScheduledFuture<V> schedule(Callable<V> callable, long delay, TimeUnit unit) 
    {
        // Callables go through wrapCallable, not wrap, so the result type V is kept in the
        // returned future.
        return delegate.schedule(wrapCallable(callable), delay, unit);
    }
}
