/*
 * Derives visibility and the static, final and abstract flags from a modifier bit mask, using
 * java.lang.reflect.Modifier checks.
 */
package unnamed

import java.lang.reflect.Modifier

/**
 * An element whose Java modifiers decide its visibility and flags.
 */
interface JavaMember: JavaElement {
    val modifiers: Int

    /**
     * The checks run in order: public, then private, then protected, with protected split further
     * on the static bit. A mask with none of the three maps to package visibility, so modifiers 0
     * gives PACKAGE_VISIBILITY.
     */
    val visibility: Visibility
        get() = when {
            Modifier.isPublic(modifiers) -> VisibilityComparator.PUBLIC
            Modifier.isPrivate(modifiers) -> VisibilityComparator.PRIVATE
            Modifier.isProtected(modifiers) ->
                if (Modifier.isStatic(modifiers)) JavaVisibilities.PROTECTED_STATIC
                else JavaVisibilities.PROTECTED_AND_PACKAGE
            else -> JavaVisibilities.PACKAGE_VISIBILITY
        }

    val isStatic: Boolean get() = Modifier.isStatic(modifiers)

    val isFinal: Boolean get() = Modifier.isFinal(modifiers)

    val isAbstract: Boolean get() = Modifier.isAbstract(modifiers)
}
