/*
 * Wraps a Long as a constant typed as the module's built-in long type.
 */
package unnamed

class LongConstantValue(value: Long) : lz4<Long>(value) {
    override fun toString(): String = "$value.toLong()"
    override fun getType(module: vl4): d45 = module.builtIns.longType
}
