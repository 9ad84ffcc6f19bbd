/*
 * Takes a non-null Kotlin module descriptor and returns a descriptor, which may be null.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor;

public interface Transformer {
    @Nullable ModuleDescriptor transform(@NotNull ModuleDescriptor module);
}
