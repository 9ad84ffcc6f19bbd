package unnamed;

import android.os.Bundle;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

/**
 * A rating expressed as a percentage.
 * <p>
 * The percentage must be in the range of [0,100].
 */
public final class PercentRating extends Rating {
    private final float percent;

    /**
     * Creates an instance with unset percentage.
     */
    public PercentRating() {
        percent = -1.0F;
    }

    /**
     * Creates a rating instance with the given percentage.
     *
     * @param percent The percentage represented by this rating, in the range [0, 100].
     */
    public PercentRating(@FloatRange(from = 0, to = 100) float percent) {
        Checks.checkArgument(
                percent >= 0 && percent <= 100, "percent must be in the range of [0, 100]");
        this.percent = percent;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (!(other instanceof PercentRating)) {
            return false;
        }
        PercentRating otherRating = (PercentRating) other;
        return percent == otherRating.percent;
    }

    @Override
    public int hashCode() {
        return EqualityUtil.hash(percent);
    }

    private static final int BUNDLE_VERSION = 1;
    private static final int CURRENT_VERSION = 1;

    /** Restores a {@link PercentRating} from a {@link Bundle}. */
    public static final BundleConvertible.Creator<PercentRating> FROM_BUNDLE = PercentRating::fromBundle;

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(keyForField(0), CURRENT_VERSION);
        bundle.putFloat(keyForField(1), percent);
        return bundle;
    }

    private static PercentRating fromBundle(Bundle bundle) {
        int rateType = bundle.getInt(keyForField(0), /* defaultValue= */ -1);
        Checks.checkArgument(rateType == BUNDLE_VERSION);
        float percent = bundle.getFloat(keyForField(1), /* defaultValue= */ -1.0F);
        return percent == -1.0F ? new PercentRating() : new PercentRating(percent);
    }

    private static String keyForField(int field) {
        return Integer.toString(field, Character.MAX_RADIX);
    }

    /**
     * Returns the percentage rating represented by this instance.
     *
     * @return The percentage denoted by this instance, in the range [0.0f, 100.0f], or -1 if
     * this instance is unrated.
     */
    public float getPercent() {
        return percent;
    }

    @Override
    public boolean hasPercent() {
        return percent != -1.0F;
    }
}
