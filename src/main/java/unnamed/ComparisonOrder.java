/*
 * Folds a series of comparisons into one int. A caller starts from zeroOrder(), calls compare
 * methods in order and reads resultValue() at the end. The active instance, returned by
 * zeroOrder() and equal(), compares each pair. Through fromInt it stays active on a tie or
 * switches to a shared ConstantOrder, which ignores every later pair. Example:
 * zeroOrder().compareInts(3, 3).compareInts(2, 5).compareInts(9, 1).resultValue() stays active,
 * then becomes the -1 constant, skips the last pair and returns -1.
 */
package unnamed;

import com.google.common.annotations.GwtCompatible;
import com.google.common.collect.ElementTypesAreNonnullByDefault;
import com.google.common.collect.ParametricNullness;
import com.google.common.primitives.Booleans;
import com.google.common.primitives.Ints;
import com.google.common.primitives.Longs;

import java.util.Comparator;

@GwtCompatible
@ElementTypesAreNonnullByDefault
public abstract class ComparisonOrder {
    /**
     * Private, so direct subclasses can only be declared inside this class.
     */
    private ComparisonOrder() {
    }

    /**
     * Returns the shared constant whose resultValue is -1, the instance fromInt picks for any
     * negative comparison.
     */
    public static ComparisonOrder less() {
        return GREATER_ORDER;
    }

    private static final ComparisonOrder GREATER_ORDER = new ConstantOrder(-1);

    /**
     * Returns the active comparing instance rather than a constant, so after a tie the chain keeps
     * comparing later pairs.
     */
    public static ComparisonOrder equal() {
        return LESS_ORDER;
    }

    private static final ComparisonOrder LESS_ORDER =
            new ComparisonOrder() {
                // Only the sign matters: -7 gives less(), 12 gives greater(), and 0 gives equal(),
                // which is this same instance.
                public ComparisonOrder fromInt(int value) {
                    return value < 0 ? ComparisonOrder.less()
                            : value > 0 ? ComparisonOrder.greater() : ComparisonOrder.equal();
                }

                @Override
                public ComparisonOrder compareLongs(long left, long right) {
                    return fromInt(Longs.compare(left, right));
                }

                @Override
                public ComparisonOrder compareDoubles(double left, double right) {
                    return fromInt(Double.compare(left, right));
                }

                @Override
                public ComparisonOrder compareFloats(float left, float right) {
                    return fromInt(Float.compare(left, right));
                }

                @Override
                public ComparisonOrder compareInts(int left, int right) {
                    return fromInt(Ints.compare(left, right));
                }

                @Override
                public ComparisonOrder compareBooleans(boolean left, boolean right) {
                    // Arguments are swapped, so true orders before false. compareBooleans(true,
                    // false) evaluates Booleans.compare(false, true), a negative value, and
                    // becomes less().
                    return fromInt(Booleans.compare( right, left));
                }

                @Override
                public ComparisonOrder compareBooleanValues(boolean left, boolean right) {
                    // Not swapped, so false orders before true, the opposite of compareBooleans.
                    return fromInt(Booleans.compare(left, right));
                }

                @Override
                public <T> ComparisonOrder compareWith(
                        @ParametricNullness T left, @ParametricNullness T right, Comparator<T> comparator) {
                    return fromInt(comparator.compare(left, right));
                }

                @Override
                public ComparisonOrder compareComparables(Comparable<?> left, Comparable<?> right) {
                    // The cast lets compareTo take the right operand; any exception compareTo
                    // throws for incompatible types reaches the caller.
                    @SuppressWarnings("unchecked")
                            int result = ((Comparable<Object>) left).compareTo(right);
                    return fromInt(result);
                }

                @Override
                public int resultValue() {
                    // Zero, because a chain that ends in the active state had every pair tie.
                    return 0;
                }
            };


    public static ComparisonOrder zeroOrder() {
        return LESS_ORDER;
    }

    private static final ComparisonOrder EQUAL_ORDER = new ConstantOrder(1);

    public static ComparisonOrder greater() {
        return EQUAL_ORDER;
    }

    public abstract ComparisonOrder compareInts(int left, int right);

    public abstract ComparisonOrder compareDoubles(double left, double right);

    public abstract int resultValue();

    public abstract ComparisonOrder compareLongs(long left, long right);

    public abstract ComparisonOrder compareFloats(float left, float right);

    public abstract ComparisonOrder compareBooleans(boolean left, boolean right);

    /**
     * Auto-unboxing means a null Boolean throws NullPointerException before delegating.
     */
    @Deprecated
    public final ComparisonOrder compareBoxedBooleans(Boolean left, Boolean right) {
        return compareBooleanValues(left, right);
    }

    public abstract ComparisonOrder compareBooleanValues(boolean left, boolean right);

    public abstract <T> ComparisonOrder compareWith(
            @ParametricNullness T left, @ParametricNullness T right, Comparator<T> comparator);

    public abstract ComparisonOrder compareComparables(Comparable<?> left, Comparable<?> right);

    /**
     * Terminal state: every compare method returns this without reading its arguments, so the
     * first decisive comparison fixes the result.
     */
    public static final class ConstantOrder extends ComparisonOrder {
        @Override
        public ComparisonOrder compareInts(int left, int right) {
            return this;
        }

        @Override
        public ComparisonOrder compareDoubles(double left, double right) {
            return this;
        }

        @Override
        public ComparisonOrder compareLongs(long left, long right) {
            return this;
        }

        @Override
        public ComparisonOrder compareFloats(float left, float right) {
            return this;
        }

        @Override
        public ComparisonOrder compareBooleans(boolean left, boolean right) {
            return this;
        }

        @Override
        public ComparisonOrder compareBooleanValues(boolean left, boolean right) {
            return this;
        }

        @Override
        public <T> ComparisonOrder compareWith(
                @ParametricNullness T left, @ParametricNullness T right, Comparator<T> comparator) {
            return this;
        }

        @Override
        public ComparisonOrder compareComparables(Comparable<?> left, Comparable<?> right) {
            return this;
        }

        @Override
        public int resultValue() {
            // For the two shared instances this is -1 or 1.
            return value;
        }

        public final int value;

        public ConstantOrder(int value) {
            this.value = value;
        }
    }
}
