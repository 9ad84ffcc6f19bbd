/*
 * Declares a Holder subtype whose value can be read and may be null.
 */
package unnamed;

import org.jetbrains.annotations.Nullable;

public interface ValueHolder3 extends Holder {

    @Nullable
    Object getValue();
}
