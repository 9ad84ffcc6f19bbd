package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AdResolver {
    /**
     * Resolves a result for the given request; may return null.
     */
    @Nullable
    ClassDescriptor2 resolve(@NotNull AdRequestInfo adRequestInfo);
}
