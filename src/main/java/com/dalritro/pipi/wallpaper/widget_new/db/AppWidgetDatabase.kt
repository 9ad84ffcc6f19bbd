/*
 * Declares the Room database that stores ExecConfig and WidgetData rows and hands out one
 * process-wide instance. Callers reach the two tables only through configDao and widgetDao on the
 * shared instance.
 */
package com.dalritro.pipi.wallpaper.widget_new.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.dalritro.pipi.wallpaper.MainApplication

import unnamed.EntryDao
import unnamed.ExecConfig
import unnamed.ItemDao
import unnamed.StringDecoder
import unnamed.WidgetData

/**
 * Widget Room 数据库
 */
@Database(
    entities = [ExecConfig::class, WidgetData::class],
    version = 1,
    exportSchema = true
)
abstract class AppWidgetDatabase : RoomDatabase() {

    companion object {
        /**
         * SYNCHRONIZED lazy init means concurrent first callers build the database only once.
         * MainApplication.getInstance() must already be non-null, or the !! throws on first
         * access. Destructive fallback drops stored rows when the schema version changes without a
         * migration, and main-thread queries are allowed.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            Room.databaseBuilder(
                MainApplication.getInstance()!!,
                AppWidgetDatabase::class.java,
                StringDecoder.decode("")
            )
                .fallbackToDestructiveMigration()
                .allowMainThreadQueries()
                .build()
        }

        /**
         * Every call after the first returns the same cached instance.
         */
        fun getInstance(): AppWidgetDatabase = instanceLazy.value
    }

    /**
     * 数据访问对象
     */
    abstract val configDao: ItemDao

    /**
     * 数据访问对象
     */
    abstract val widgetDao: EntryDao
}
