/*
 * Builds a binary class name. Dots in the relative class name are passed to StringUtils2.replace
 * to become '$', and the package name is prefixed unless it is the root package.
 */
package unnamed

fun getBinaryName(classId: ClassId2): String {
    return buildBinaryName(classId);
}

private fun buildBinaryName(classId: ClassId2): String {
    val className = classId.relativeClassName.asString()
    val binaryName = StringUtils2.replace(className, '.', '$', false)
    return if (!classId.packageFqName.isRoot) {
        "${classId.packageFqName}.$binaryName"
    } else {
        binaryName
    }
}
