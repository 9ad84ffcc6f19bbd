package unnamed

import androidx.lifecycle.LiveData
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase

/** The home-screen widgets and the saved config each shows (WidgetData rows); [EntryDaoImpl] is its Room implementation. */
abstract class EntryDao {
    abstract fun insert(entry: WidgetData): Long
    abstract fun delete(entry: WidgetData)
    abstract fun updateAll(vararg entry: WidgetData): Int
    abstract fun deleteByKey(id: Int, type: Long)
    abstract fun getAll(): List<WidgetData>
    abstract fun getWidgetById(id: Int): WidgetData?
    abstract fun getWidgetsByIds(ids: List<Int>): List<WidgetData>
    abstract fun observeWidget(id: Int): LiveData<WidgetData>

    /** Stores new config JSON for the saved widget config [id]. */
    open fun updateConfig(id: Int, config: String) {
        val dao = AppWidgetDatabase.getInstance().configDao
        dao.getConfig(id)?.let { it.config = config; dao.insert(it) }
    }
}
