package unnamed

fun dl4.findContainingClassifier(): yk4? {
    val container = 转想玩畅想_2() ?: return null
    if (this is xl4) return null
    return if (!container.isTopLevel()) container.findContainingClassifier() else container as? yk4
}

fun vl4.findClassByFqName(fqName: ax4, lookupLocation: kq4): wk4? {
    if (fqName.想畅畅畅转()) return null
    val parent = fqName.转畅转畅玩玩玩想畅()
    val descriptor = 想玩转玩玩想转畅转(parent).转转转畅转想畅转畅想().想玩畅玩想想玩玩畅玩(fqName.畅转转想转畅想玩想畅(), lookupLocation)
    if (descriptor is wk4) return descriptor
    // Not found in the package: look it up as an inner class of the parent name.
    val parentClassDescriptor = findClassByFqName(fqName.转畅转畅玩玩玩想畅(), lookupLocation) ?: return null
    val innerClassDescriptor =
        parentClassDescriptor.畅想转玩畅想玩转玩玩().想玩畅玩想想玩玩畅玩(fqName.畅转转想转畅想玩想畅(), lookupLocation)
    return innerClassDescriptor as? wk4
}

fun dl4.isTopLevel(): Boolean = 转想玩畅想_2() is xl4
