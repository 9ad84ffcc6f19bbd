/*
 * Constant whose type is the wrapped annotation's own type; module is ignored.
 */
package unnamed

/**
 * 以注解描述符为值的常量
 */
class ConstantValueWrapper(value: AnnotationDescriptor) : ConstantValue<AnnotationDescriptor>(value) {
    override fun getType2(module: ModuleDescriptor): KotlinType3 = value.type
}
