/*
 * Holds one level of type-alias expansion: the alias, its argument projections and a
 * parameter-to-argument map. Levels link through parent, so containsDescriptor checks this level
 * and every enclosing one.
 */
package unnamed

class TypeAliasSubstitution private constructor(
    private val parent: TypeAliasSubstitution?,
    val descriptor: TypeAliasDescriptor,
    val arguments: List<TypeProjection>,
    private val argumentMap: Map<TypeParameterDescriptor, TypeProjection>
) {
    fun containsDescriptor(descriptor: TypeAliasDescriptor): Boolean =
        this.descriptor == descriptor || parent?.containsDescriptor(descriptor) ?: false

    /**
     * 获取类型参数的类型投影
     */
    fun getArgumentFor(constructor: ContentItem): TypeProjection? =
        (constructor.declarationDescriptor as? TypeParameterDescriptor)?.let { argumentMap[it] }

    companion object {
        /**
         * 通过类型别名替换
         */
        fun create(
            parent: TypeAliasSubstitution?,
            typeAliasDescriptor: TypeAliasDescriptor,
            arguments: List<TypeProjection>
        ): TypeAliasSubstitution {
            // Keys by each parameter's original descriptor, paired by position; zip stops at the
            // shorter list, so unmatched parameters get no entry and getArgumentFor returns null
            // for them.
            val argumentMap = typeAliasDescriptor.typeConstructor.parameters
                .map { it.original }
                .zip(arguments)
                .toMap()
            return TypeAliasSubstitution(parent, typeAliasDescriptor, arguments, argumentMap)
        }
    }
}
