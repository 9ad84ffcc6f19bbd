/*
 * Declares a one-method function from F to T whose nullness follows the type arguments. Callers
 * may ignore apply's result, and equals is redeclared to accept a nullable argument.
 */
package unnamed;

import com.google.common.annotations.GwtCompatible;
import com.google.common.base.ElementTypesAreNonnullByDefault;
import com.google.common.base.ParametricNullness;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import javax.annotation.CheckForNull;

@GwtCompatible
@ElementTypesAreNonnullByDefault
public interface ParametricFunction<F, T> {
    @ParametricNullness
    @CanIgnoreReturnValue
    T apply(@ParametricNullness F input);

    @Override
    boolean equals(@CheckForNull Object object);
}
