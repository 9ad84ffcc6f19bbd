/*
 * Annotations view that always reports itself as non-empty. It matches exactly one fully qualified
 * name, returning the shared MatchedAnnotationDescriptor for it and null for any other name, while
 * iteration yields nothing.
 */
package unnamed

internal class SingleFqNameAnnotations(private val fqNameToMatch: FqName) : Annotations {

    override fun isEmpty(): Boolean {
        return false
    }

    override fun findAnnotation(fqName: FqName): MatchedAnnotationDescriptor? {
        return if (fqName == fqNameToMatch) MatchedAnnotationDescriptor else null
    }

    override operator fun iterator(): Iterator<AnnotationDescriptor> {
        return emptyList<AnnotationDescriptor>().iterator()
    }
}
