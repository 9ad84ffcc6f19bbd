/*
 * Wraps a string as a constant whose type is the module's built-in String.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue
import kotlin.reflect.jvm.internal.impl.types.KotlinType

class StringValue(value: String) : ConstantValue<String>(value) {
    /**
     * Puts the value inside double quotes, so abc prints as "abc".
     */
    override fun toString(): String = "\"$value\""

    override fun getType(module: ModuleDescriptor): KotlinType =
        module.builtIns.stringType
}
