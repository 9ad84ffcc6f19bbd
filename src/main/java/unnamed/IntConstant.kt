/*
 * Int constant value typed as the module's built-in Int type.
 */
package unnamed

class IntConstant(value : Int) : ConstantValue2<Int>(value){

    override fun getType(module: ModuleDescriptor): KotlinType
    {
        return module.builtIns.intType
    }
}
