/*
 * Wraps a ProtoBuf.TypeTable so that index lookups return types with nullability applied. If the
 * table has firstNullable, every type at or after that index is rebuilt with nullable set, and
 * earlier types are kept as they are. The list is built once in init, and getType only indexes
 * into it.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf

class NullableTypeTable(typeTable: ProtoBuf.TypeTable) {
    private val types: List<ProtoBuf.Type>

    // 返回指定索引的 Type
    fun getType(id: Int): ProtoBuf.Type {
        // An id outside the list throws IndexOutOfBoundsException.
        return types[id]
    }

    init {
        var list = typeTable.typeList
        // 从 first_nullable 开始的 Type 都标记为 NULLABLE
        if (typeTable.hasFirstNullable()) {
            val firstNullable = typeTable.firstNullable
            val tmp: MutableList<ProtoBuf.Type> = ArrayList<ProtoBuf.Type>()
            var index = 0
            for (type in typeTable.typeList) {
                var type: ProtoBuf.Type = type
                // The post-increment compares the old index. For example, with firstNullable 2 and
                // four types, indices 0 and 1 stay as they are, and 2 and 3 become nullable.
                if (index++ < firstNullable) {
                    // 前部分索引 Type 保持原样
                    tmp.add(type)
                } else {
                    // 后续索引的 Type 都是 NULLABLE
                    type = type.toBuilder().setNullable(true).build()
                    tmp.add(type)
                }
            }
            list = tmp
        }
        types = list
    }
}
