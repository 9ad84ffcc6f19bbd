/*
 * Lets a class descriptor supply member scopes that use a type refiner. The companion helpers call
 * those methods when the descriptor is a MemberScopeProvider. For any other descriptor they fall
 * back to its own scope methods, and those fallbacks take no refiner.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

abstract class MemberScopeProvider : ClassDescriptor2 {
    abstract fun getRefinedMemberScope(kotlinTypeRefiner: KotlinTypeRefiner): MemberScope

    abstract fun getSubstitutedMemberScope(
        typeSubstitution: TypeSubstitution,
        kotlinTypeRefiner: KotlinTypeRefiner
    ): MemberScope

    companion object {
        /**
         * The elvis fallback runs only when the safe cast yields null, because both abstract
         * methods declare a non-null MemberScope.
         */
        fun getMemberScope(
            classDescriptor: ClassDescriptor2,
            typeSubstitution: TypeSubstitution,
            kotlinTypeRefiner: KotlinTypeRefiner
        ): MemberScope =
            (classDescriptor as? MemberScopeProvider)?.getSubstitutedMemberScope(
                typeSubstitution,
                kotlinTypeRefiner
            )
                ?: classDescriptor.getMemberScope(typeSubstitution)

        fun getUnsubstitutedMemberScope(
            classDescriptor: ClassDescriptor2,
            kotlinTypeRefiner: KotlinTypeRefiner
        ): MemberScope =
            (classDescriptor as? MemberScopeProvider)?.getRefinedMemberScope(kotlinTypeRefiner)
                ?: classDescriptor.getUnsubstitutedMemberScope()
    }
}
