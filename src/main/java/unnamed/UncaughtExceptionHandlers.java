package unnamed;

import com.google.common.annotations.GwtIncompatible;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.util.concurrent.ElementTypesAreNonnullByDefault;

import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Factories for {@link Thread.UncaughtExceptionHandler} instances.
 */
@ElementTypesAreNonnullByDefault
@GwtIncompatible
public final class UncaughtExceptionHandlers {
    private UncaughtExceptionHandlers() {
    }

    /**
     * Returns an {@link Thread.UncaughtExceptionHandler} which will exit cleanly upon encountering an
     * exception. The handler will log the exception and then call {@link Runtime#exit} to
     * terminate the program.
     */
    public static Thread.UncaughtExceptionHandler newExitingHandler() {
        return new ExitingUncaughtExceptionHandler(Runtime.getRuntime());
    }

    @VisibleForTesting
    public static final class ExitingUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
        private static final Logger LOG = Logger.getLogger(ExitingUncaughtExceptionHandler.class.getName());
        private final Runtime runtime;

        public ExitingUncaughtExceptionHandler(Runtime runtime) {
            this.runtime = runtime;
        }

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            try {
                LOG.log(Level.SEVERE, String.format(Locale.ROOT, "Caught an exception in %s.  Shutting down.", t), e);
            } catch (Throwable errorInLogging) {
                // If an exception is thrown while running the logger, catch the exception
                // and print the exception from logging and the cause exception to the console.
                try {
                    System.err.println(e.getMessage());
                    System.err.println(errorInLogging.getMessage());
                } catch (Throwable errorInPrinting) {
                    // If anything is not functional, still exit the program.
                    runtime.exit(1);
                    throw errorInPrinting;
                }
            }
            runtime.exit(1);
        }
    }
}
