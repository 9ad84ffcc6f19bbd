/*
 * Implements ItemDao over the ExecConfig table by hand. One Room insertion adapter writes rows.
 * All reads go through query, which appends a WHERE clause to SELECT *, binds its arguments and
 * maps each cursor row to an ExecConfig using column names. deleteById runs plain SQL on the
 * writable database.
 */
package unnamed

import android.database.Cursor
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement

/** Room implementation of [ItemDao] over the ExecConfig table. */
class RoomItemDao(private val db: RoomDatabase) : ItemDao {
    private val insertAdapter = object : EntityInsertionAdapter<ExecConfig>(db) {
        override fun createQuery() =
            "INSERT OR REPLACE INTO `ExecConfig` (`id`,`code`,`name`,`category`,`config`,`vipStatus`,`status`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: ExecConfig) {
            statement.bindLong(1, entity.id.toLong())
            statement.bindString(2, entity.code)
            statement.bindString(3, entity.name)
            statement.bindString(4, entity.category)
            statement.bindString(5, entity.config)
            statement.bindLong(6, entity.vipStatus.toLong())
            statement.bindLong(7, entity.status.toLong())
        }
    }

    /**
     * The cursor is closed by use even if mapping throws. The list is sized from the cursor's row
     * count.
     */
    private fun query(where: String, vararg args: Any): List<ExecConfig> =
        db.query(SimpleSQLiteQuery("SELECT * FROM `ExecConfig` $where", args)).use { c ->
            val list = ArrayList<ExecConfig>(c.count)
            while (c.moveToNext()) list.add(
                ExecConfig(c.int("id"), c.str("code"), c.str("name"), c.str("category"), c.str("config"), c.int("vipStatus"), c.int("status"))
            )
            list
        }

    /**
     * getColumnIndexOrThrow throws if the table has no such column, so a schema change fails
     * loudly here.
     */
    private fun Cursor.int(column: String) = getInt(getColumnIndexOrThrow(column))
    /**
     * SQL NULL text reads as "", which matches the non-null String fields.
     */
    private fun Cursor.str(column: String) = getString(getColumnIndexOrThrow(column)) ?: ""

    /**
     * Returns the rowid of the inserted or replaced row.
     */
    override fun insert(config: ExecConfig) = insertAdapter.insertAndReturnId(config)
    /**
     * Because id is the key, at most one row can match, and null means none did.
     */
    override fun getConfig(id: Int) = query("WHERE `id` = ?", id).firstOrNull()
    override fun queryByType(type: String) = query("WHERE `category` = ?", type)
    override fun getConfigsByCode(code: String) = query("WHERE `code` = ?", code)
    /**
     * One placeholder per code, so the codes are bound and never spliced into the SQL. For
     * example, ["a","b"] gives IN (?,?).
     */
    override fun getConfigsByCodes(codes: List<String>) =
        query("WHERE `code` IN (${codes.joinToString(",") { "?" }})", *codes.toTypedArray())

    override fun deleteById(id: Int) {
        db.openHelper.writableDatabase.execSQL("DELETE FROM `ExecConfig` WHERE `id` = ?", arrayOf(id))
    }
}
