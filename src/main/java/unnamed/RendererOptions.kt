/*
 * Settings contract for a descriptor renderer: mostly write-only setters for verbosity, modifiers,
 * annotations, type parameters, return types, text format, parameter names, visibility, type
 * names, defaults and bodies, plus a few readable flags. The two annotation-argument flags are not
 * stored separately; each is derived from annotationArgumentsRenderingPolicy.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.renderer.AnnotationArgumentsRenderingPolicy
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererModifier
import kotlin.reflect.jvm.internal.impl.renderer.ParameterNameRenderingPolicy
import kotlin.reflect.jvm.internal.impl.renderer.RenderingFormat

interface RendererOptions {
    fun setVerbose(value: Boolean)

    fun setDebugMode(value: Boolean)

    fun isCompact(): Boolean

    var annotationArgumentsRenderingPolicy: AnnotationArgumentsRenderingPolicy

    fun setModifiers(modifiers: Set<DescriptorRendererModifier>)

    fun setRenderAnnotations(value: Boolean)

    fun isRenderDefaults(): Boolean

    var excludedAnnotations: Set<FqName>

    fun setRenderTypeParameters(value: Boolean)

    fun setRenderReturnTypes(value: Boolean)

    fun setTextFormat(format: RenderingFormat)

    fun setParameterNameRenderingPolicy(policy: ParameterNameRenderingPolicy)

    fun setRenderVisibility(value: Boolean)

    fun setTypeNameStyle(style: TypeNameStyle)

    fun setRenderDefaultValues(value: Boolean)

    fun setRenderBodies(value: Boolean)

    /**
     * Both derived getters read the current policy on every call, so they follow any later
     * assignment to annotationArgumentsRenderingPolicy.
     */
    val includeAnnotationArguments: Boolean
        get() = annotationArgumentsRenderingPolicy.includeAnnotationArguments

    val includeEmptyAnnotationArguments: Boolean
        get() = annotationArgumentsRenderingPolicy.includeEmptyAnnotationArguments
}
