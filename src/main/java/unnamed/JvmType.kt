/*
 * Models JVM types as a sealed hierarchy with three cases: primitive, object (held by internal
 * name) and array (held by element type). Arrays can nest any JvmType, including further arrays.
 * toString hands every case to JvmTypeFormatter. The companion keeps one shared instance for each
 * primitive kind.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.jvm.JvmPrimitiveType

sealed class JvmType {
    class PrimitiveType(
        val primitiveType: JvmPrimitiveType?
    ) : JvmType()
    class ObjectType(
        val internalName: String
    ) : JvmType()
    class ArrayType(
        val elementType: JvmType
    ) : JvmType()

    override fun toString() = JvmTypeFormatter.toString(this)

    /**
     * Each getter returns the same cached instance on every call, so two values taken from here
     * for one primitive kind are the same object.
     */
    companion object Factory {
        private val booleanType = PrimitiveType(JvmPrimitiveType.BOOLEAN)
        private val charType = PrimitiveType(JvmPrimitiveType.CHAR)
        private val byteType = PrimitiveType(JvmPrimitiveType.BYTE)
        private val shortType = PrimitiveType(JvmPrimitiveType.SHORT)
        private val intType = PrimitiveType(JvmPrimitiveType.INT)
        private val floatType = PrimitiveType(JvmPrimitiveType.FLOAT)
        private val longType = PrimitiveType(JvmPrimitiveType.LONG)
        private val doubleType = PrimitiveType(JvmPrimitiveType.DOUBLE)

        val `boolean` get() = booleanType
        val char get() = charType
        val byte get() = byteType
        val short get() = shortType
        val int get() = intType
        val float get() = floatType
        val long get() = longType
        val double get() = doubleType
    }
}
