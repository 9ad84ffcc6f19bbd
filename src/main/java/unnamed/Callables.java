/*
 * Adapts Callable and Runnable tasks. `returning` wraps a fixed value, and `asAsyncCallable` waits
 * until call time to submit the task to a ListeningExecutor. The two thread-renaming wrappers give
 * the running thread a name from a supplier while the task runs, then put the old name back. Every
 * rename goes through `trySetName`, which turns a SecurityException into false, so a denied rename
 * neither fails the task nor triggers a restore.
 */
package unnamed;

import com.google.common.annotations.Beta;
import com.google.common.annotations.GwtCompatible;
import com.google.common.annotations.GwtIncompatible;
import com.google.common.util.concurrent.ElementTypesAreNonnullByDefault;
import com.google.common.util.concurrent.ParametricNullness;

import java.util.concurrent.Callable;

@GwtCompatible(emulated = true)
@ElementTypesAreNonnullByDefault
public final class Callables {

  /**
   * Only static methods are offered, so the class cannot be instantiated.
   */
  private Callables() {}



  /**
   * The returned Callable captures this reference and hands back that same reference on every
   * call; null is allowed when T is a nullable type.
   */
  public static <T> Callable<T> returning(@ParametricNullness final T value) {
    return new Callable<T>() {
      @Override
      @ParametricNullness
      public T call() {
        return value;
      }
    };
  }

  @Beta
  @GwtIncompatible
  public static <T> AsyncValueCallable<T> asAsyncCallable(
      final Callable<T> callable, final ListeningExecutor listeningExecutorService) {
    // Both arguments are checked when the wrapper is built, so a null fails here rather than
    // later, inside call().
    Checks2.checkNotNull(callable);
    Checks2.checkNotNull(listeningExecutorService);
    return new AsyncValueCallable<T>() {
      @Override
      public ObservableFuture<T> call() throws Exception {
        // Each call submits the task again, so calling the returned callable twice runs the
        // wrapped callable twice and yields two separate futures.
        return listeningExecutorService.submitCallable(callable);
      }
    };
  }

  /**
   * Returns true only when setName completed; the wrappers use this result to decide whether there
   * is a name to restore.
   */
  public static boolean trySetName(String requiredName, Thread currentThread) {
    return setNameQuietly(requiredName, currentThread);
  }

  // Returns false when renaming the thread is not permitted.
  @GwtIncompatible
  private static boolean setNameQuietly(String requiredName, Thread currentThread) {
    try {
      currentThread.setName(requiredName);
      return true;
    } catch (SecurityException e) {
      return false;
    }
  }

  @GwtIncompatible
  public static Runnable threadRenamingRunnable(
      final Runnable runnable, final ValueSupplier<String> nameSupplier) {
    // The supplier is only stored here and is queried on each run, so every run can get a fresh
    // name.
    Checks2.checkNotNull(nameSupplier);
    Checks2.checkNotNull(runnable);
    return new Runnable() {
      @Override
      public void run() {
        Thread currentThread = Thread.currentThread();
        // The current name is read before renaming so that the finally block can put it back.
        String oldName = currentThread.getName();
        // If the supplier throws, the task never runs and the thread name is unchanged, because
        // the rename has not happened yet.
        boolean restoreName = trySetName(nameSupplier.get(), currentThread);
        try {
          runnable.run();
        } finally {
          // The name is restored only when the rename succeeded, since a denied rename left
          // nothing to undo; the result of the restore itself is ignored.
          if (restoreName) {
            trySetName(oldName, currentThread);
          }
        }
      }
    };
  }

  @GwtIncompatible
  public static <T> Callable<T> threadRenamingCallable(
      final Callable<T> callable, final ValueSupplier<String> nameSupplier) {
    Checks2.checkNotNull(nameSupplier);
    Checks2.checkNotNull(callable);
    return new Callable<T>() {
      @Override
      @ParametricNullness
      public T call() throws Exception {
        Thread currentThread = Thread.currentThread();
        String oldName = currentThread.getName();
        // Same sequence as the Runnable wrapper. An exception from the callable propagates only
        // after the finally block restores the name, and a normal result is returned after the
        // restore.
        boolean restoreName = trySetName(nameSupplier.get(), currentThread);
        try {
          return callable.call();
        } finally {
          if (restoreName) {
            trySetName(oldName, currentThread);
          }
        }
      }
    };
  }
}
