/*
 * Describes an integer literal's type as a non-nullable, parameterless constructor with no
 * declaration descriptor, which refines to itself and reports its supertypes list.
 */
package unnamed

class IntegerLiteralType  : ContentItem {
    private val supertypes = ArrayList<KotlinType3>()

    private lateinit var builtIns: ModuleDescriptor
    override fun getParameters(): List<ClassDescriptor> = emptyList()
    private var value:Long = 0L
    override fun getSupertypes(): Collection<KotlinType3> = supertypes

    override fun toString(): String = "IntegerValueType($value)"

    /**
     * builtIns is lateinit, so this throws if it was never assigned.
     */
    override fun getDefaultType(): BuiltInTypes = builtIns.getBuiltInTypes()

    override fun refine(kotlinTypeRefiner: KotlinTypeRefiner): ContentItem = this

    override fun isMarkedNullable(): Boolean = false

    override fun getDeclarationDescriptor(): Nothing? = null
}
