/*
 * Holds an immutable set of flags plus up to three linked TypeAttributes, one per variance case,
 * which resolveByVariance chooses among. The companion supplies shared presets, and withSecondFlag
 * copies an instance with two flags changed.
 */
package unnamed

import kotlin.jvm.JvmField
import kotlin.reflect.jvm.internal.impl.types.Variance

/**
 * inVariantType and invariantType default to defaultType, so passing only defaultType sets all
 * three fallbacks.
 */
class TypeAttributes(
    val firstFlag: Boolean = true,
    val secondFlag: Boolean = true,
    val thirdFlag: Boolean = false,
    private val fourthFlag: Boolean = false,
    private val fifthFlag: Boolean = false,
    private val defaultType: TypeAttributes? = null,
    val markedNullable: Boolean = true,
    private val inVariantType: TypeAttributes? = defaultType,
    private val invariantType: TypeAttributes? = defaultType,
    val flagLast: Boolean = false
) {
    /**
     * defaults and flagged come first because later presets use them as defaultType.
     */
    companion object {
        @JvmField val defaults: TypeAttributes = TypeAttributes()

        @JvmField val flagged = TypeAttributes(flagLast = true)

        @JvmField val sourceVariant = TypeAttributes(secondFlag = true)

        @JvmField val derivedBoolFour = TypeAttributes(fourthFlag = true, defaultType = defaults)

        @JvmField val derivedFourAlt = TypeAttributes(fourthFlag = true, defaultType = defaults, markedNullable = false)

        @JvmField val derivedDefaults = TypeAttributes(firstFlag = false, secondFlag = false, defaultType = defaults)

        @JvmField val derivedFlagged = TypeAttributes(firstFlag = false, secondFlag = false, defaultType = flagged, flagLast = true)

        @JvmField val derivedSource = TypeAttributes(firstFlag = false, secondFlag = true, defaultType = defaults)

        @JvmField val derivedThird = TypeAttributes(firstFlag = false, secondFlag = false, thirdFlag = true, defaultType = defaults)
    }

    fun withSecondFlag(): TypeAttributes {
        // Copies every field except secondFlag, forced true, and flagLast, forced false; for
        // example, flagged.withSecondFlag() loses its flagLast.
        return TypeAttributes(
            this.firstFlag,
            true,
            this.thirdFlag,
            this.fourthFlag,
            this.fifthFlag,
            this.defaultType,
            this.markedNullable,
            this.inVariantType,
            this.invariantType,
            false
        )
    }

    // Picks the attributes for the given variance, falling back to this instance.
    fun resolveByVariance(
        effectiveVariance: Variance,
        allowSelf: Boolean
    ): TypeAttributes {
        // When allowSelf and thirdFlag are both true, the lookup is skipped and this is returned;
        // derivedThird with allowSelf true returns itself, but with allowSelf false and INVARIANT
        // it returns defaults.
        val resolved = if (!allowSelf || !this.thirdFlag) {
            when (effectiveVariance) {
                Variance.IN_VARIANCE -> this.inVariantType
                Variance.INVARIANT -> this.invariantType
                else -> this.defaultType
            }
        } else null
        // A null pick, such as OUT_VARIANCE on defaults, whose defaultType is null, falls back to
        // this.
        return resolved ?: this
    }
}
