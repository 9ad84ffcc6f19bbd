/*
 * Gives a MemberScope where every lookup by name finds nothing and the descriptor listing is
 * empty, so subclasses override only what they contribute. The function and variable name sets are
 * built from getContributedDescriptors, so overriding that one method fills both sets.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

abstract class BaseMemberScope : MemberScope {
    override fun getContributedVariables(
            name: SimpleName,
            location: LocationProvider
    ): Collection<PropertyDescriptor> {
        return emptyList()
    }

    override fun getContributedFunctions(name: SimpleName, location: LocationProvider): Collection<FunctionDescriptor> {
        return emptyList()
    }

    override fun getContributedClassifier(name: SimpleName, location: LocationProvider): Classifier? {
        return null
    }

    override fun getContributedDescriptors(kindFilter: DescriptorKindFilter, nameFilter: UndeliveredHandler<in SimpleName, Boolean>): Collection<Declaration> {
        return emptyList()
    }

    /**
     * Keeps only FunctionDescriptor entries and collects their names into a LinkedHashSet, which
     * drops duplicate overload names while keeping listing order.
     */
    override fun getFunctionNames(): Set<SimpleName> = getContributedDescriptors(DescriptorKindFilter.FUNCTIONS,kotlin.reflect.jvm.internal.impl.utils.FunctionsKt.alwaysTrue()).mapNotNull { it as? FunctionDescriptor }.mapTo(LinkedHashSet()) {  it.name }

    /**
     * 暂无实现，默认返回null
     */
    override fun getClassifierNames(): Set<SimpleName>? {
        return null
    }

    /**
     * Same derivation, restricted to PropertyDescriptor entries.
     */
    override fun getVariableNames(): Set<SimpleName> = getContributedDescriptors(DescriptorKindFilter.VARIABLES,kotlin.reflect.jvm.internal.impl.utils.FunctionsKt.alwaysTrue()).mapNotNull { it as? PropertyDescriptor }.mapTo(LinkedHashSet()) {  it.name }
}
