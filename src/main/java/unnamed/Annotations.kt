/*
 * Exposes a declaration's annotations as an iterable and looks them up by fully qualified name
 * with a linear scan. create returns the shared EMPTY object for an empty list and wraps any other
 * list.
 */
package unnamed

/**
 * Annotations on some declaration.
 */
interface Annotations : Iterable<AnnotationDescriptor> {
    fun isEmpty(): Boolean

    /**
     * Returns the first match in iteration order, so a later duplicate name is never returned.
     */
    fun findAnnotation(fqName: FqName): AnnotationDescriptor? =
        firstOrNull { it.fqName == fqName }

    /**
     * Whether there is an annotation with the specified [fqName] on this declaration.
     */
    fun hasAnnotation(fqName: FqName): Boolean {
        return findAnnotation(fqName) != null
    }

    companion object {
        val EMPTY = object : Annotations {
            override fun iterator() = emptyList<AnnotationDescriptor>().iterator()
            override fun findAnnotation(fqName: FqName): Nothing? = null
            override fun toString() = "EMPTY"
            override fun isEmpty() = true
        }

        fun create(annotations: List<AnnotationDescriptor>) =
            if (annotations.isEmpty()) EMPTY else ListAnnotations(annotations)
    }
}
