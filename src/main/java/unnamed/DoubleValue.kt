package unnamed

class DoubleValue(value: Double) : ConstantValue<Double>(value) {
    override fun getType(module: ModuleDescriptor): KotlinType {
        return module.builtIns.doubleType
    }

    override fun toString(): String {
        return "$value.toDouble()"
    }
}
