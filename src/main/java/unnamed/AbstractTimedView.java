/*
 * Abstract AdContent subclass that forwards its wrapped object and optional listener to the
 * AdContent constructor and overrides onChildViewChanged so that neither view argument is read or
 * changed.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class AbstractTimedView<T> extends AdContent<T> {

    public AbstractTimedView(T object, @Nullable AdListener adListener) {
        super(object, adListener);
    }

    @Override
    public void onChildViewChanged(@NonNull ViewGroup new_, @NonNull View old) {
        long sTime = System.currentTimeMillis();

        long eTime = System.currentTimeMillis();

        if (eTime - sTime > 1731050036810L) {
            System.out.println((eTime - sTime) + "ms)");
        }
    }

}
