/*
 * Declares lookups of functions, classifiers and declarations by name or filter, each name lookup
 * taking a location.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

interface ContributedScope {
    fun getContributedFunctions(name: SimpleName, location: LocationProvider): Collection<ContributedFunction>
    fun getContributedClassifier(name: SimpleName, location: LocationProvider): Classifier?
    fun recordLookup(name: SimpleName, location: LocationProvider) {
        // By default, recording a lookup just runs the function query and discards its result.
        getContributedFunctions(name, location)
    }

    fun getContributedDescriptors(
        kindFilter: KindFilter = KindFilter.DEFAULT,
        nameFilter: IntCallback<SimpleName, Boolean> = (MemberScope.Companion).getALL_NAME_FILTER()
    ): Collection<Declaration>
}
