/*
 * Represents a closed range of UInt values with step 1, reading its bounds from the inherited
 * progression's first and last. A range is empty when first > last. All empty ranges compare equal
 * and share hash -1, so EMPTY (MAX_VALUE down to MIN_VALUE) equals, for example, 5u..3u.
 */
package unnamed

import kotlin.ExperimentalUnsignedTypes
import kotlin.SinceKotlin
import kotlin.WasExperimental

/**
 * A range of values of type [UInt].
 */
@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
class UIntRange(start: UInt, endInclusive: UInt) : UIntProgression(start, endInclusive, 1), UIntClosedRange<UInt> {
    override val start: UInt get() = first
    override val endInclusive: UInt get() = last

    override fun isEmpty(): Boolean = first > last

    override fun contains(value: UInt): Boolean = first <= value && value <= last

    override fun equals(other: Any?): Boolean =
        other is UIntRange && (isEmpty() && other.isEmpty() ||
                first == other.first && last == other.last)

    override fun hashCode(): Int =
        if (isEmpty()) -1 else (31 * first.hashCode() + last.hashCode())

    override fun toString(): String = "$first..$last"

    companion object {
        /** An empty range of values of type UInt. */
        public val EMPTY: UIntRange = UIntRange(UInt.MAX_VALUE, UInt.MIN_VALUE)
    }
}
