/*
 * Combines several member scopes into one, answering each query by asking every inner scope in
 * array order. Function, variable and descriptor queries concatenate the results in order.
 * Classifier lookup prefers the first non-expect match. Name sets are order-preserving unions. The
 * private constructor is reached only through the Factory, which drops empty scopes, splices in
 * nested chains and unwraps single scopes, so a chain is built only for two or more scopes.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

class ChainedMemberScope
private constructor(
    private val debugName: String,
    private val scopes: Array<MemberScope>
) : MemberScope {
    override fun toString(): String = debugName

    override fun getContributedFunctions(name: SimpleName, location: LocationProvider): Collection<FunctionMember> {
        return when (scopes.size) {
            0 -> emptyList()
            1 -> scopes[0].getContributedFunctions(name, location)

            else -> {
                // The accumulator starts as null so concatInOrder can build the combined
                // collection as it goes; the elvis below covers a null result.
                var result: Collection<FunctionMember>? = null
                for (scope in scopes) {
                    result = ScopeUtils.concatInOrder(result, scope.getContributedFunctions(name, location))
                }
                result ?: emptySet()
            }
        }
    }

    // Returns the first classifier that is not an expect declaration. If every match is expect,
    // the first one found is kept. For example, with scopes [A has expect X, B has actual X], B's
    // X is returned.
    override fun getContributedClassifier(name: SimpleName, location: LocationProvider): Classifier? {
        var result: Classifier? = null
        for (scope in scopes) {
            val descriptor = scope.getContributedClassifier(name, location) ?: continue

            if (descriptor !is ClassifierDescriptorWithTypeParameters || !descriptor.isExpect()) {
                return descriptor
            }
            if (result == null) {
                result = descriptor
            }
        }
        return result
    }

    override fun getContributedDescriptors(kindFilter: DescriptorKindFilter, nameFilter: UndeliveredHandler<SimpleName, Boolean>): Collection<Declaration> {
        return when (scopes.size) {
            0 -> emptyList()
            1 -> scopes[0].getContributedDescriptors(kindFilter, nameFilter)

            else -> {
                var result: Collection<Declaration>? = null
                for (scope in scopes) {
                    result = ScopeUtils.concatInOrder(result, scope.getContributedDescriptors(kindFilter, nameFilter))
                }
                result ?: emptySet()
            }
        }
    }

    // Every inner scope records the lookup, not only the ones that contain the name.
    override fun recordLookup(name: SimpleName, location: LocationProvider) {
        for (scope in scopes) {
            scope.recordLookup(name, location)
        }
    }

    override fun getContributedVariables(name: SimpleName, location: LocationProvider): Collection<PropertyDescriptor> {
        return when (scopes.size) {
            0 -> emptyList()
            1 -> scopes[0].getContributedVariables(name, location)

            else -> {
                var result: Collection<PropertyDescriptor>? = null
                for (scope in scopes) {
                    result = ScopeUtils.concatInOrder(result, scope.getContributedVariables(name, location))
                }
                result ?: emptySet()
            }
        }
    }

    // The LinkedHashSet keeps first-seen order and drops names repeated across scopes, so [a, b]
    // and [b, c] give [a, b, c].
    override fun getFunctionNames() = getChainedClassifierNames { it.functionNames }

    override fun getVariableNames() = getChainedClassifierNames { it.variableNames }

    // Unlike function and variable names, this delegates to a helper whose nullable result is
    // passed through unchanged.
    override fun getClassifierNames(): Set<SimpleName>? =
        MemberScopeUtils.flatMapClassifierNamesOrNull(scopes.asIterable())

    private inline fun getChainedClassifierNames(crossinline selector: (MemberScope) -> Set<SimpleName>): Set<SimpleName> {
        return scopes.flatMapTo(LinkedHashSet()) { selector(it) }
    }

    companion object Factory {
        fun create(debugName: String, scopes: Iterable<MemberScope>): MemberScope {
            // Nested chained scopes are flattened one level, and the Empty singleton is skipped.
            // For example, [Empty, A, Chain(B, C)] becomes [A, B, C].
            val topLevelScopes = CompactList<MemberScope>()
            scopes.forEach { scope ->
                when {
                    scope === MemberScope.Empty.INSTANCE -> { }
                    scope is ChainedMemberScope -> topLevelScopes.addAll(scope.scopes)
                    else -> topLevelScopes.add(scope)
                }
            }
            return createFromList(debugName, topLevelScopes)
        }

        fun createFromList(debugName: String, scopes: List<MemberScope>): MemberScope {
            // Zero scopes yield the shared Empty instance and one scope is returned unwrapped, so
            // no chain wraps fewer than two scopes.
            return when (scopes.size) {
                0 -> MemberScope.Empty.INSTANCE
                1 -> scopes[0]
                else -> {
                    val scopeArray = scopes.toTypedArray()
                    ChainedMemberScope(debugName, scopeArray)
                }
            }
        }
    }
}
