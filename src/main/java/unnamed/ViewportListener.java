/*
 * Callback interface receiving a current-versus-total offset pair and a new bounds rectangle.
 */
package unnamed;

import android.graphics.RectF;

public interface ViewportListener {
    void onOffsetChanged(float current, float total);

    void onBoundsChanged(RectF bounds);
}
