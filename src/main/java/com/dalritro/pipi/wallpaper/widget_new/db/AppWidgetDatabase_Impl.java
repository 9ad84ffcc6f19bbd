/*
 * Builds the SQLite database behind the widget data and hands out two data-access objects for it,
 * using Room's open-helper machinery. createOpenHelper wraps a RoomOpenHelper delegate for schema
 * version 1 in a helper made by the configured factory. The delegate creates, drops and checks the
 * tables and passes each lifecycle event on to any registered callbacks. onOpen keeps the opened
 * database and starts the invalidation tracker that createInvalidationTracker builds. Both DAO
 * getters create their object on first use and lock on this instance.
 */
package com.dalritro.pipi.wallpaper.widget_new.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import unnamed.EntryDao;
import unnamed.EntryDaoImpl;
import unnamed.ItemDao;
import unnamed.RoomItemDao;
import unnamed.StringDecoder;

public final class AppWidgetDatabase_Impl extends AppWidgetDatabase {
    /**
     * Null until getConfigDao first runs. It is volatile so the unlocked check in the getter sees
     * a fully published reference.
     */
    private volatile ItemDao widgetInfoDao;
    /**
     * Null until getWidgetDao first runs, and published the same way as widgetInfoDao.
     */
    private volatile unnamed.EntryDao widgetDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The version 1 passed here is compared with the version stored in the file. The two
        // strings after the delegate are the identity hashes RoomOpenHelper checks against the
        // ones recorded in the database.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Runs only when the database file is first created. The four statements run in
                // this order.
                _db.execSQL(StringDecoder.decode(""));
                _db.execSQL(StringDecoder.decode(""));
                _db.execSQL(StringDecoder.decode(""));
                _db.execSQL(StringDecoder.decode(""));
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL(StringDecoder.decode(""));
                _db.execSQL(StringDecoder.decode(""));
                // mCallbacks is null when no callbacks were added. The loop reads the size once
                // and tells each callback that the destructive drop took place.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database is stored and the tracker is initialised before the user callbacks
                // run, so those callbacks already see a working tracker.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Room's FTS content-sync triggers are removed before migration steps touch the
                // tables. onPostMigrate has no work here.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // This is the expected shape of the first table. It has seven NOT NULL columns,
                // and only the column with primary-key position 1 is the key. The capacity matches
                // the seven puts, and the table has no foreign keys or indices.
                final HashMap<String, TableInfo.Column> _columnsWidget = new HashMap<String, TableInfo.Column>(7);
                _columnsWidget.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWidget.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWidget.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWidget.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWidget.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWidget.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWidget.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysWidget = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesWidget = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoWidget = new TableInfo(StringDecoder.decode(""), _columnsWidget, _foreignKeysWidget, _indicesWidget);
                final TableInfo _existingWidget = TableInfo.read(_db, StringDecoder.decode(""));
                // TableInfo.equals compares the expected shape with the one read from the file. On
                // a mismatch the result is invalid and its message joins the expected and found
                // shapes. The second table is then not checked at all.
                if (! _infoWidget.equals(_existingWidget)) {
                    return new RoomOpenHelper.ValidationResult(false, StringDecoder.decode("")
                            + _infoWidget + StringDecoder.decode("") + _existingWidget);
                }
                // This is the expected shape of the second table. It has three NOT NULL columns,
                // with the first one as its single-column primary key.
                final HashMap<String, TableInfo.Column> _columnsWidgetInfo = new HashMap<String, TableInfo.Column>(3);
                _columnsWidgetInfo.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWidgetInfo.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWidgetInfo.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysWidgetInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesWidgetInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoWidgetInfo = new TableInfo(StringDecoder.decode(""), _columnsWidgetInfo, _foreignKeysWidgetInfo, _indicesWidgetInfo);
                final TableInfo _existingWidgetInfo = TableInfo.read(_db, StringDecoder.decode(""));
                if (! _infoWidgetInfo.equals(_existingWidgetInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, StringDecoder.decode("")
                            + _infoWidgetInfo + StringDecoder.decode("") + _existingWidgetInfo);
                }
                // This line is reached only when both tables match exactly.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, StringDecoder.decode(""), StringDecoder.decode(""));
        // A null configuration name gives an in-memory database.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The concrete SQLite driver comes from the configuration's factory, so it can be replaced
        // without changing this class.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because there are no FTS shadow tables and no views. The two strings
        // name the tables whose changes the tracker reports.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, StringDecoder.decode(""), StringDecoder.decode(""));
    }

    @Override
    public void clearAllTables() {
        // This throws when called on the main thread, unless the configuration allows main-thread
        // queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so a failure in the second one rolls back the
            // first.
            super.beginTransaction();
            _db.execSQL(StringDecoder.decode(""));
            _db.execSQL(StringDecoder.decode(""));
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // This runs in finally, so it also runs after a failed delete. The closing statement
            // is skipped while the connection is still inside a caller's outer transaction.
            _db.query(StringDecoder.decode("")).close();
            if (!_db.inTransaction()) {
                _db.execSQL(StringDecoder.decode(""));
            }
        }
    }

    @Override
    public EntryDao getWidgetDao() {
        // This is double-checked locking. The unlocked read serves the common case. Under the
        // lock, the second null check stops two racing threads from each building an EntryDaoImpl.
        if (widgetDao != null) {
            return widgetDao;
        } else {
            synchronized(this) {
                if(widgetDao == null) {
                    widgetDao = new EntryDaoImpl(this);
                }
                return widgetDao;
            }
        }
    }

    @Override
    public ItemDao getConfigDao() {
        // This follows the same lazy, locked pattern as getWidgetDao. It builds a single
        // RoomItemDao bound to this database.
        if (widgetInfoDao != null) {
            return widgetInfoDao;
        } else {
            synchronized(this) {
                if(widgetInfoDao == null) {
                    widgetInfoDao = new RoomItemDao(this);
                }
                return widgetInfoDao;
            }
        }
    }
}
