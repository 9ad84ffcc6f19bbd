/*
 * Holds a platform log session id for media metrics through a shared instance that carries
 * LOG_SESSION_ID_NONE on API 31 and later and no id below that.
 */
package unnamed;

import android.media.metrics.LogSessionId;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public final class SessionIdProvider {

    /**
     * The branch matches the no-arg constructor's requirement, so building instance passes
     * Checks.require on every SDK level.
     */
    public static final SessionIdProvider instance = DeviceInfo.SDK_INT < 31 ? new SessionIdProvider() : new SessionIdProvider(SessionIdHolder.empty);
    @Nullable
    private final SessionIdHolder sessionId;

    @RequiresApi(31)
    public SessionIdProvider(LogSessionId logSessionId) {
        this(new SessionIdHolder(logSessionId));
    }

    private SessionIdProvider(@Nullable SessionIdHolder sessionIdHolder) {
        this.sessionId = sessionIdHolder;
    }

    public SessionIdProvider() {
        this((SessionIdHolder) null);
        Checks.require(DeviceInfo.SDK_INT < 31);
    }

    @RequiresApi(31)
    public LogSessionId getLogSessionId() {
        // The holder is null only for instances made by the no-arg constructor, which is limited
        // to SDK levels below 31.
        return Checks.requireNonNull(this.sessionId).logSessionId;
    }

    /**
     * Only this nested class names LogSessionId in a field, which keeps that API 31 type out of
     * the outer class's field types.
     */
    @RequiresApi(31)
    public static final class SessionIdHolder {
        public static final SessionIdHolder empty = new SessionIdHolder(LogSessionId.LOG_SESSION_ID_NONE);
        public final LogSessionId logSessionId;

        public SessionIdHolder(LogSessionId logSessionId) {
            this.logSessionId = logSessionId;
        }
    }
}
