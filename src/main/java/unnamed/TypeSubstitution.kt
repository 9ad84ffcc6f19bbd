/*
 * Maps types to replacement projections, with pass-through defaults for annotations and top-level
 * approximation. buildSubstitutor turns a substitution into a TypeSubstitutor. The shared EMPTY
 * instance replaces nothing. wrapWithCapturing wraps any substitution so that it forwards to the
 * original but reports no approximation.
 */
package unnamed

import kotlin.jvm.JvmField
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor
import kotlin.reflect.jvm.internal.impl.types.Variance

abstract class TypeSubstitution {

    companion object {

        @JvmField
        val EMPTY: TypeSubstitution = object : TypeSubstitution() {

            override fun getReplacement(key: KotlinType3): Nothing? {
                return null
            }

            override val isEmptySubstitution: Boolean
                get() = true

            override fun toString(): String {
                return "Empty TypeSubstitution"
            }
        }
    }

    /**
     * Returns the projection to use for key, or null when this substitution has no replacement for
     * it.
     */
    abstract fun getReplacement(key: KotlinType3): TypeProjection?

    open val isEmptySubstitution: Boolean
        get() = false

    open val approximatesCapturedTypes: Boolean
        get() = false

    open fun filterAnnotations(annotations: Annotations): Annotations {
        return annotations
    }

    open fun approximateTopLevel(topLevelType: KotlinType3, position: Variance): KotlinType3 {
        return topLevelType
    }

    open val isApproximating: Boolean
        get() = false

    /**
     * The wrapper forwards replacement lookups, annotation filtering, top-level approximation and
     * emptiness to this instance on every call. It fixes approximatesCapturedTypes and
     * isApproximating to false, whatever this instance reports.
     */
    fun wrapWithCapturing(): TypeSubstitution {
        return object : TypeSubstitution() {

            override val approximatesCapturedTypes: Boolean
                get() = false

            override val isApproximating: Boolean
                get() = false

            override fun getReplacement(key: KotlinType3): TypeProjection? {
                return this@TypeSubstitution.getReplacement(key)
            }

            override fun filterAnnotations(annotations: Annotations): Annotations {
                return this@TypeSubstitution.filterAnnotations(annotations)
            }

            override fun approximateTopLevel(topLevelType: KotlinType3, position: Variance): KotlinType3 {
                return this@TypeSubstitution.approximateTopLevel(topLevelType, position)
            }

            override val isEmptySubstitution: Boolean
                get() = this@TypeSubstitution.isEmptySubstitution
        }
    }

    fun buildSubstitutor(): TypeSubstitutor {
        return TypeSubstitutor.create(this)
    }
}
