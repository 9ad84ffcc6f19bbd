package unnamed;

import android.view.View;

/** Runs onDetached once the ad's frame leaves the window, so the ad view goes with it. */
public class AdViewAttacher {
    public static void attach(View frame, View adView, Runnable onDetached) {
        frame.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                onDetached.run();
            }
        });
    }
}
