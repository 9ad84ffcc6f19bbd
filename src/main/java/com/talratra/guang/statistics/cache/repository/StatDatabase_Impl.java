/*
 * Implements the Room database over a single Stat table by hand: createOpenHelper supplies the
 * schema callbacks, createInvalidationTracker watches that table, clearAllTables empties it, and
 * statDao lazily creates one StatDaoImpl. Room calls the two create methods while building the
 * database, and the DAO works through the open helper they configure.
 */
package com.talratra.guang.statistics.cache.repository;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Set;

import unnamed.StatDao;
import unnamed.StatDaoImpl;

/** Room's implementation of {@link StatDatabase}, as its annotation processor would write it: one table, {@link Stat}. */
public final class StatDatabase_Impl extends StatDatabase {
    private static final String TABLE = "Stat";
    /**
     * volatile so the double-checked creation in statDao publishes a fully built DAO to other
     * threads.
     */
    private volatile StatDao statDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 1 matches the @Database version; the same identity hash is given as current and
        // legacy, and onValidateSchema accepts any existing table.
        RoomOpenHelper callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Columns mirror Stat's fields: booleans and longs are stored as INTEGER NOT NULL
                // and Strings as nullable TEXT.
                db.execSQL("CREATE TABLE IF NOT EXISTS `Stat` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sessionId` TEXT, "
                        + "`eventName` TEXT, `content` TEXT, `statCacheTime` INTEGER NOT NULL, `uploadEnable` INTEGER NOT NULL, "
                        + "`uploadSuccess` INTEGER NOT NULL)");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `Stat`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Records the open database and starts change tracking on it each time it is
                // opened.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "stat-1", "stat-1");
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Tracks only the Stat table, with no shadow tables and no views.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), TABLE);
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the database was built to allow main-thread queries.
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            // The delete runs inside a transaction whose end sits in finally, so a failing delete
            // still releases the transaction and is rolled back.
            beginTransaction();
            db.execSQL("DELETE FROM `Stat`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public StatDao statDao() {
        // Created on first use under the lock; the second null check stops two threads from each
        // creating a DAO.
        if (statDao == null) {
            synchronized (this) {
                if (statDao == null) statDao = new StatDaoImpl(this);
            }
        }
        return statDao;
    }
}
