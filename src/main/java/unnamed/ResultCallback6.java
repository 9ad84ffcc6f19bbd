package unnamed;

import com.google.common.annotations.GwtCompatible;
import com.google.common.util.concurrent.ElementTypesAreNonnullByDefault;
import com.google.common.util.concurrent.ParametricNullness;

/**
 * Callback that receives either a result or a failure.
 */
@ElementTypesAreNonnullByDefault
@GwtCompatible
public interface ResultCallback6<V> {
    /**
     * Called with the result on success.
     */
    void onSuccess(@ParametricNullness V result);

    /** Called with the error on failure. */
    void onFailure(Throwable t);
}
