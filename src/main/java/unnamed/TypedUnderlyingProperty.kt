/*
 * Pairs an underlying property name with its type, bounded by TypeMarker.
 */
package unnamed

class TypedUnderlyingProperty<Type : TypeMarker>(
        val underlyingPropertyName: SimpleName,
        val underlyingType: Type
)
