package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Transformer {
    @Nullable ModuleDescriptor transform(@NotNull ModuleDescriptor module);
}
