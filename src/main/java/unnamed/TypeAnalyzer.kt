/*
 * Declares lookups over ClassDescriptor2 and KotlinType3 values; refineType and getInternalName
 * default to null, so implementers must supply the other four members.
 */
package unnamed

interface TypeAnalyzer<out T> {
    fun refineType(kotlinType: KotlinType3): KotlinType3? = null
    fun getDescriptorName(classDescriptor: ClassDescriptor2): T?
    fun getFqNameOf(classDescriptor: ClassDescriptor2): String?
    fun getInternalName(classDescriptor: ClassDescriptor2): String? = null
    fun intersectTypes(types: Collection<KotlinType3>): KotlinType3

    fun registerTypeFor(type: KotlinType3, classDescriptor: ClassDescriptor2)
}
