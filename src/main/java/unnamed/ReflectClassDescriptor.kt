/*
 * Wraps a Java class; TypeFactory.create recomputes classId on every access.
 */
package unnamed

class ReflectClassDescriptor(name: Name?, private val klass: Class<*>) :
    BaseValueHolder(name), ReflectJavaClass {
    override val classId: ClassId
        get() = TypeFactory.create(klass)
}
