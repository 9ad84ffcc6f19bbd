/*
 * Models a type known only as a range, from a lower bound to an upper bound, printed as
 * "(lower..upper)". Reading the delegate returns the lower bound. Before that, a one-time bound
 * check runs if the global assertion flag is on. Nullability and annotation changes are applied to
 * both bounds and rebuilt through KotlinTypeFactory. Refinement refines each bound and builds a
 * new instance, and rendering and unwrapping keep the two-bound shape.
 */
package unnamed

import kotlin.NoWhenBranchMatchedException
import kotlin.jvm.JvmField
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRenderer
import kotlin.reflect.jvm.internal.impl.types.KotlinTypeFactory
import kotlin.reflect.jvm.internal.impl.types.typeUtil.builtIns

class FlexibleType constructor(
    lowerBound: KotlinType,
    upperBound: KotlinType
) : FlexibleTypeBase(lowerBound, upperBound), FlexibleTypeMarker {

    companion object {

        /**
         * Global switch read by every instance; while it is false, no bound checks run at all.
         */
        @JvmField
        var assertionsEnabled: Boolean = false
    }

    /**
     * Per-instance guard so the bound checks run at most once, however often the delegate is read.
     */
    private var consistencyChecked: Boolean = false

    private fun checkConsistency() {
        val flag = assertionsEnabled
        if (flag && !consistencyChecked) {
            // The guard is set before the assertions run, so a failing assertion is not repeated
            // on later reads.
            consistencyChecked = true
            TypeAssertions.assertType(lowerBound)
            TypeAssertions.assertType(upperBound)
            lowerBound == upperBound
            TypeChecker.assertSubtype(lowerBound, upperBound)
        }
    }

    override fun toString(): String {
        return "($lowerBound..$upperBound)"
    }

    /**
     * True only when the lower bound's constructor names a class and both bounds share that same
     * constructor.
     */
    override val isDenotable: Boolean
        get() = lowerBound.constructor.declarationDescriptor is ClassDescriptor &&
                lowerBound.constructor == upperBound.constructor

    /**
     * Reading the delegate is where consistency gets checked, so a bad pair of bounds surfaces
     * here rather than at construction.
     */
    override fun getDelegate(): KotlinType {
        checkConsistency()
        return lowerBound
    }

    override fun withNullability(newNullability: Boolean): UnwrappedType {
        return KotlinTypeFactory.flexibleType(
            lowerBound.copyWithNullability(newNullability),
            upperBound.copyWithNullability(newNullability)
        )
    }

    override fun replaceAnnotations(newAnnotations: Annotations): UnwrappedType {
        return KotlinTypeFactory.flexibleType(
            lowerBound.copyWithAnnotations(newAnnotations),
            upperBound.copyWithAnnotations(newAnnotations)
        )
    }

    /**
     * A replacement that is already flexible is kept as is. A plain type T becomes (T..T?), with a
     * nullable copy as the upper bound. combineWithOrigin then ties the result back to the
     * unwrapped replacement.
     */
    override fun unwrap(replacement: KotlinType3): KotlinType3 {
        val type1 = replacement.unwrapped()
        val type2: UnwrappedType = when (type1) {
            is FlexibleTypeBase -> type1
            is KotlinType -> {
                type1.let {
                    KotlinTypeFactory.flexibleType(it, it.copyWithNullability(true))
                }
            }

            else -> throw NoWhenBranchMatchedException()
        }
        return combineWithOrigin(type2, type1)
    }

    override fun render(renderer: DescriptorRenderer, options: RendererOptions): String {
        // Secondary-names mode prints both rendered bounds in the raw "(lower..upper)" form.
        // Otherwise the renderer's own flexible-type formatting is used, with this type's
        // built-ins.
        if (options.isSecondaryNames) {
            return "(${renderer.renderType(lowerBound)}..${
                renderer.renderType(
                    upperBound
                )
            })"
        }
        return renderer.renderFlexibleType(
            renderer.renderType(lowerBound),
            renderer.renderType(upperBound),
            this.builtIns
        )
    }

    /**
     * Each bound is refined separately and cast back to KotlinType, so a refiner that returns
     * another kind throws ClassCastException.
     */
    override fun refine(kotlinTypeRefiner: KotlinTypeRefiner): FlexibleTypeBase {
        return FlexibleType(
            kotlinTypeRefiner.refineKotlinType(lowerBound) as KotlinType,
            kotlinTypeRefiner.refineKotlinType(upperBound) as KotlinType
        )
    }

    override fun refineType(kotlinTypeRefiner: KotlinTypeRefiner): KotlinType3 {
        return refine(kotlinTypeRefiner)
    }

}
