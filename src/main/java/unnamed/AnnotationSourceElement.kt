/*
 * Wraps an annotation as a ContainerSource that reports no source file and hands the annotation
 * back unchanged.
 */
package unnamed

import java.lang.annotation.Annotation

class AnnotationSourceElement(private val annotation: Annotation) : ContainerSource {

    fun getAnnotation(): Annotation = annotation

    override fun getSource(): SourceFile = SourceFile.NO_SOURCE_FILE

}
