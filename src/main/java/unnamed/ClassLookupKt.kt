/*
 * Resolves a Java class or a class id to its descriptor, and gives null when resolution fails.
 */
package unnamed

fun ClassResolver.findMappedClass(javaClass: JavaClass): ClassDescriptor? =
        resolveJavaClass(javaClass)?.descriptor()

fun ClassResolver.findClass(classId: ClassId2): ClassDescriptor? =
        resolveClassId(classId)?.descriptor()
