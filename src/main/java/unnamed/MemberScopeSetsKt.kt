package unnamed

import java.util.HashSet
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import kotlin.reflect.jvm.internal.impl.name.Name

/**
 * Returns the union of the scopes' classifier names if every scope returns a non-null set. Otherwise returns `null`.
 */
internal fun Iterable<MemberScope>.unionOrNull(): Set<Name>? {
    val result: MutableSet<Name> = HashSet()
    for (scope in this) {
        val names = scope.getClassifierNames() ?: return null
        result.addAll(names)
    }
    return result
}
