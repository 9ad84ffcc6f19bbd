package unnamed

/** The saved widget configs (ExecConfig rows); [RoomItemDao] is its Room implementation. */
interface ItemDao {
    fun insert(config: ExecConfig): Long
    fun getConfig(id: Int): ExecConfig?
    fun queryByType(type: String): List<ExecConfig>
    fun getConfigsByCode(code: String): List<ExecConfig>
    fun getConfigsByCodes(codes: List<String>): List<ExecConfig>
    fun deleteById(id: Int)

    /** Saves the config and returns it as stored. */
    fun queryItem(config: ExecConfig): ExecConfig? = getConfig(insert(config).toInt())
}
