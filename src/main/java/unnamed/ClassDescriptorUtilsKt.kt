/*
 * Walks a declaration up its chain of containers, and resolves a dotted name to a class by looking
 * first in the package of its parent name and then, recursively, among the inner classes of the
 * parent.
 */
package unnamed

fun dl4.findContainingClassifier(): yk4? {
    val container = containingDeclaration ?: return null
    if (this is xl4) return null
    // Recursion climbs until the container itself sits directly in an xl4; that container is
    // returned only if it is a yk4, otherwise null.
    return if (!container.isTopLevel()) container.findContainingClassifier() else container as? yk4
}

fun vl4.findClassByFqName(fqName: ax4, lookupLocation: kq4): wk4? {
    // The root name has no parent, so it also ends the recursion below.
    if (fqName.isRoot) return null
    val parent = fqName.parent()
    val descriptor = getPackage(parent).memberScope.getContributedClassifier(fqName.shortName(), lookupLocation)
    if (descriptor is wk4) return descriptor
    // Not found in the package: look it up as an inner class of the parent name.
    val parentClassDescriptor = findClassByFqName(fqName.parent(), lookupLocation) ?: return null
    val innerClassDescriptor =
        parentClassDescriptor.unsubstitutedInnerClassesScope.getContributedClassifier(fqName.shortName(), lookupLocation)
    return innerClassDescriptor as? wk4
}

/**
 * A null container is not an xl4, so it gives false.
 */
fun dl4.isTopLevel(): Boolean = containingDeclaration is xl4
