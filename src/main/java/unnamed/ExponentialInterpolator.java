/*
 * Maps animation progress through a curve that is linear minus an exponential below one eighth and
 * an exponential approach above it, then rescales the result so that progress 1 maps to 1.
 */
package unnamed;

import android.view.animation.Interpolator;

/**
 * 指数衰减插值器
 */
public class ExponentialInterpolator implements Interpolator {

    private static final float SCALE = 8.0f;
    private static final float NORMALIZER;
    private static final float OFFSET;

    static {
        // The curve at t=1 (x=8) is about 0.99942, so NORMALIZER is about 1.00058 and the scaled
        // curve ends at exactly 1. OFFSET therefore works out to about 0 and only absorbs float
        // rounding.
        NORMALIZER = 1.0f / exponentialEase(1.0f);
        OFFSET = 1.0f - NORMALIZER * exponentialEase(1.0f);
    }

    private static float exponentialEase(float t) {
        float x = t * SCALE;

        if (x < 1.0f) {
            return x - (1.0f - (float) Math.exp(-x));
        } else {
            return 0.3678794411714423f
                    + 0.6321205588285577f * (1.0f - (float) Math.exp(1.0f - x));
        }
    }

    @Override
    public float getInterpolation(float progress) {
        float normalized = exponentialEase(progress) * NORMALIZER;
        // OFFSET is added only to positive values, so progress 0 still yields 0.
        return normalized > 0 ? normalized + OFFSET : normalized;
    }
}
