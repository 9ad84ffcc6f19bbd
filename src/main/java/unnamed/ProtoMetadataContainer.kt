/*
 * Holds what is needed to read protobuf metadata for one declaration container: a name resolver, a
 * type table and an optional source, for either a class or a package. A class derives its name,
 * kind and inner flag from its proto, while a package is given its name directly.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf

sealed class ProtoMetadataContainer private constructor(
    val nameResolver: ew4,
    val typeTable: NullableTypeTable,
    val containerSource: km4?
) {
    abstract val fqName: ax4

    class ClassContainer(
        val classProto: ProtoBuf.Class, nameResolver: ew4, typeTable: NullableTypeTable, containerSource: km4?,
        val outerClass: ClassContainer?
    ) : ProtoMetadataContainer(nameResolver, typeTable, containerSource) {
        val classId = nameResolver.getClassId(classProto.fqName)

        /**
         * Flags that decode to no known kind default to CLASS.
         */
        val kind: ProtoBuf.Class.Kind = dw4.CLASS_KIND.get(classProto.flags) ?: ProtoBuf.Class.Kind.CLASS

        val isInner: Boolean = dw4.IS_INNER.get(classProto.flags)

        override val fqName: ax4
            get() = classId.asSingleFqName()
    }

    class PackageContainer(
        override val fqName: ax4, nameResolver: ew4, typeTable: NullableTypeTable, containerSource: km4?
    ) : ProtoMetadataContainer(nameResolver, typeTable, containerSource)

    override fun toString() = "${this::class.java.simpleName}: $fqName"
}
