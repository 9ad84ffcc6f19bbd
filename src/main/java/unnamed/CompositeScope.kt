/*
 * Merges several DescriptorScope instances into one by forwarding every query to each inner scope
 * in list order. Name queries concatenate the inner lists, and the collect calls let each scope
 * append into the caller's shared collection. Duplicates are kept, and an empty inner list yields
 * empty names and adds nothing.
 */
package unnamed

/**
 * 组合的描述符作用域，用于合并多个作用域的功能
 */
class CompositeScope(private val inner: List<DescriptorScope>) : DescriptorScope {

    /**
     * Names come out grouped by inner scope, so a name offered by two scopes appears twice.
     */
    override fun getFunctionNames(thisDescriptor: ClassDescriptor2): List<SimpleName> {
        val result = mutableListOf<SimpleName>()
        inner.forEach { scope ->
            result.addAll(scope.getFunctionNames(thisDescriptor))
        }
        return result
    }

    override fun collectFunctions(
        thisDescriptor: ClassDescriptor2, 
        name: SimpleName, 
        result: MutableCollection<DeclarationDescriptor>
    ) {
        inner.forEach { scope ->
            scope.collectFunctions(thisDescriptor, name, result)
        }
    }

    override fun collectProperties(
        thisDescriptor: ClassDescriptor2, 
        name: SimpleName, 
        result: MutableCollection<DeclarationDescriptor>
    ) {
        inner.forEach { scope ->
            scope.collectProperties(thisDescriptor, name, result)
        }
    }

    override fun collectClassifiers(thisDescriptor: ClassDescriptor2, result: MutableList<ClassifierDescriptor>) {
        inner.forEach { scope ->
            scope.collectClassifiers(thisDescriptor, result)
        }
    }

    override fun getPropertyNames(thisDescriptor: ClassDescriptor2): List<SimpleName> {
        val result = mutableListOf<SimpleName>()
        inner.forEach { scope ->
            result.addAll(scope.getPropertyNames(thisDescriptor))
        }
        return result
    }
}
