/*
 * A Declaration that must expose a ContainerSource, marked @NotNull, as its source.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface SourcedEventHolder extends Declaration {
    @NotNull
    ContainerSource getSource();
}
