/*
 * Declares a single conversion from an AdRequest3 to an AdResult3, with neither value null.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface AdRequestConverter {
    @NotNull
    AdResult3 convert(@NotNull AdRequest3 adRequest);
}
