/*
 * Extension helpers on Kotlin reflection descriptors that tell whether a type or declaration is an
 * inline or value class and return the type it wraps. substitutedUnderlyingType builds on
 * rawUnderlyingType to fill in the type arguments.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor
import kotlin.reflect.jvm.internal.impl.types.Variance

private val JVM_INLINE_ANNOTATION_NAME = FqName("kotlin.jvm.JvmInline")

fun DeclarationDescriptor.isUnderlyingPropertyAccessor(): Boolean = when (this) {
    is PropertyAccessorDescriptor -> correspondingProperty.isInlineClassUnderlyingProperty()
    else -> false
}

/**
 * Returns null when the classifier is not a class or has no inline representation; the type
 * returned keeps its type parameters unfilled.
 */
fun KotlinType.rawUnderlyingType(): KotlinType? =
    (constructor.declarationDescriptor as? ClassDescriptor)?.inlineClassRepresentation?.underlyingType

/**
 * True only when there is no extension receiver and the name matches the underlying property name
 * of the class that contains it.
 */
fun ValueParameterDescriptor.isInlineClassUnderlyingProperty(): Boolean =
    this.extensionReceiverParameter == null && ((containingDeclaration as? ClassDescriptor)?.inlineClassRepresentation?.underlyingPropertyName == name)

fun KotlinType.isInlineClassType(): Boolean {
    val classifier = constructor.declarationDescriptor
    return classifier != null && classifier.isInlineClass()
}

/**
 * True for classes marked either inline or value; any other declaration gives false.
 */
fun Declaration.isInlineClass(): Boolean = (this as? ClassDescriptor)?.let { it.isInline || it.isValue } == true

fun KotlinType.substitutedUnderlyingType(): KotlinType? {
    val underlyingType = rawUnderlyingType() ?: return null
    // Fills the type arguments of this type into the underlying type, so Box<String> over a value
    // class Box<T>(val v: T) yields String.
    return TypeSubstitutor.create(this).substitute(underlyingType, Variance.INVARIANT)
}
