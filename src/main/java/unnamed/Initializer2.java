/*
 * Contract for a component that is initialised with a Context and an InitConfig, both required to
 * be non-null.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

public interface Initializer2 {
    void init(@NonNull Context context, @NonNull InitConfig initConfig);
}
