/*
 * Implements the Room data-access methods for WidgetData rows on top of a RoomDatabase. Writes go
 * through adapters or a shared statement built in the constructor. Reads acquire a pooled
 * RoomSQLiteQuery, run it through DBUtil and map each cursor row, by column name, into a
 * WidgetData. Every write runs inside its own beginTransaction, setTransactionSuccessful and
 * endTransaction block, so an exception leaves endTransaction to roll the work back. observeWidget
 * instead returns LiveData that reruns its query whenever the invalidation tracker reports a
 * change to the listed table.
 */
package unnamed;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class EntryDaoImpl extends EntryDao {
    /**
     * Shared by every adapter, statement and query in this class; transactions and the
     * invalidation tracker also come from it.
     */
    private final RoomDatabase database;

    /**
     * Binds widget id, config id and create time to parameters 1 to 3 of its statement; insert
     * uses it to obtain the new row id.
     */
    private final EntityInsertionAdapter<WidgetData> insertAdapter;

    /**
     * Binds only the widget id, so a delete is matched by that single value.
     */
    private final EntityDeletionOrUpdateAdapter<WidgetData> deleteAdapter;

    /**
     * Binds the three fields and then the widget id once more as parameter 4, so its statement
     * text must hold four placeholders.
     */
    private final EntityDeletionOrUpdateAdapter<WidgetData> updateAdapter;

    /**
     * Compiled statement reused across deleteByKey calls; acquire and release must pair up so that
     * the next caller can reuse it.
     */
    private final SharedSQLiteStatement updateStatement;

    public EntryDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<WidgetData>(database) {
            @Override
            public String createQuery() {
                return StringDecoder.decode("");
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                             final WidgetData value) {
                statement.bindLong(1, value.getWidgetId());
                statement.bindLong(2, value.getConfigId());
                statement.bindLong(3, value.getCreateTime());
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<WidgetData>(database) {
            @Override
            public String createQuery() {
                return StringDecoder.decode("");
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                             final WidgetData value) {
                statement.bindLong(1, value.getWidgetId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<WidgetData>(database) {
            @Override
            public String createQuery() {
                return StringDecoder.decode("");
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                             final WidgetData value) {
                statement.bindLong(1, value.getWidgetId());
                statement.bindLong(2, value.getConfigId());
                statement.bindLong(3, value.getCreateTime());
                statement.bindLong(4, value.getWidgetId());
            }
        };
        this.updateStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // the first decoded value is not used
                StringDecoder.decode("");
                return StringDecoder.decode("");
            }
        };
    }

    @Override
    public void deleteByKey(final int id, final long type) {
        // Rejects the call while a suspending transaction is active, before any statement is
        // acquired or bound.
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.updateStatement.acquire();
        int _argIndex = 1;
        // Parameter order matters: type goes to placeholder 1 and id to placeholder 2, the reverse
        // of the method's argument order.
        _stmt.bindLong(_argIndex, type);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        this.database.beginTransaction();
        try {
            // The affected row count is discarded, so a key that matches nothing completes without
            // error.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Release runs after endTransaction and also on failure, so the shared statement is
            // not left marked in use.
            this.updateStatement.release(_stmt);
        }
    }

    @Override
    public LiveData<WidgetData> observeWidget(final int id) {
        StringDecoder.decode("");
        final String _sql = StringDecoder.decode("");
        // The query is acquired and bound once here and then reused by every recomputation of the
        // LiveData, so it cannot be released after the first run.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        // The string array names the table whose changes make the LiveData rerun call(); false
        // means the query is not wrapped in a transaction.
        return this.database.getInvalidationTracker().createLiveData(new String[]{StringDecoder.decode("")}, false, new Callable<WidgetData>() {
            @Override
            public void finalize() {
                _statement.release();
            }

            @Override
            public WidgetData call() throws Exception {
                final Cursor _cursor = DBUtil.query(EntryDaoImpl.this.database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
                    final int _cursorIndexOfIconId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
                    final WidgetData _result;
                    // Only the first row is read; an empty result yields null, which observers
                    // receive as the current value.
                    if (_cursor.moveToFirst()) {
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);

                        final int _tmpIconId;
                        _tmpIconId = _cursor.getInt(_cursorIndexOfIconId);

                        final long _tmpType;
                        _tmpType = _cursor.getLong(_cursorIndexOfType);
                        _result = new WidgetData(_tmpId, _tmpIconId, _tmpType);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    @Override
    public int updateAll(final WidgetData... entry) {
        this.database.assertNotSuspendingTransaction();
        // handleMultiple returns the number of rows changed across all entries, so an empty array
        // gives 0 and entries with no stored row add nothing.
        int _total = 0;
        this.database.beginTransaction();
        try {
            _total += this.updateAdapter.handleMultiple(entry);
            this.database.setTransactionSuccessful();
            return _total;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<WidgetData> getWidgetsByIds(final List<Integer> ids) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append(StringDecoder.decode(""));
        _stringBuilder.append(StringDecoder.decode(""));
        _stringBuilder.append(StringDecoder.decode(""));
        final int _inputSize = ids.size();
        // Appends one placeholder per id, separated by commas: three ids give ?,?,? and an empty
        // list appends nothing.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(StringDecoder.decode(""));
        final String _sql = _stringBuilder.toString();
        // The argument count equals the placeholder count, so the loop below fills positions 1 to
        // ids.size() in list order.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (final Integer _item : ids) {
            // Null entries are bound as SQL NULL, because unboxing them for bindLong would throw.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Column positions are looked up by name once before the loop, and the lookup throws
            // if the result lacks that column.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
            final int _cursorIndexOfIconId = CursorUtil.getColumnIndexOrThrow(_cursor,
                    StringDecoder.decode(""));
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
            // Capacity is the row count, so the list need not grow while rows are appended in
            // cursor order.
            final List<WidgetData> _result = new ArrayList<WidgetData>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final WidgetData _item_1;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);

                final int _tmpIconId;
                _tmpIconId = _cursor.getInt(_cursorIndexOfIconId);

                final long _tmpType;
                _tmpType = _cursor.getLong(_cursorIndexOfType);
                _item_1 = new WidgetData(_tmpId, _tmpIconId, _tmpType);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            // The cursor is closed before the pooled query is released, on normal return and on
            // exceptions.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void updateConfig(final int oldId, final String newId) {
        // Runs the superclass's logic in one transaction, so all writes it makes commit together
        // or roll back together if it throws.
        this.database.beginTransaction();
        try {
            super.updateConfig(oldId, newId);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void delete(final WidgetData entry) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle's affected-row count is ignored, so deleting an entry that is not stored is
            // silent.
            this.deleteAdapter.handle(entry);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public long insert(final WidgetData entry) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // insertAndReturnId returns the row id assigned to the inserted row, which becomes
            // this method's result only after the transaction is marked successful.
            final long _result = this.insertAdapter.insertAndReturnId(entry);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<WidgetData> getAll() {
        StringDecoder.decode("");
        final String _sql = StringDecoder.decode("");
        // No arguments are bound, so the query is acquired with zero parameter slots.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
            final int _cursorIndexOfIconId = CursorUtil.getColumnIndexOrThrow(_cursor,
                    StringDecoder.decode(""));
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
            final List<WidgetData> _result = new ArrayList<WidgetData>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final WidgetData _item;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);

                final int _tmpIconId;
                _tmpIconId = _cursor.getInt(_cursorIndexOfIconId);

                final long _tmpType;
                _tmpType = _cursor.getLong(_cursorIndexOfType);
                _item = new WidgetData(_tmpId, _tmpIconId, _tmpType);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public WidgetData getWidgetById(final int id) {
        StringDecoder.decode("");
        final String _sql = StringDecoder.decode("");
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
            final int _cursorIndexOfIconId = CursorUtil.getColumnIndexOrThrow(_cursor,
                    StringDecoder.decode(""));
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
            final WidgetData _result;
            // Same mapping as observeWidget but run once on the calling thread; a missing row
            // returns null instead of throwing.
            if (_cursor.moveToFirst()) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);

                final int _tmpIconId;
                _tmpIconId = _cursor.getInt(_cursorIndexOfIconId);

                final long _tmpType;
                _tmpType = _cursor.getLong(_cursorIndexOfType);
                _result = new WidgetData(_tmpId, _tmpIconId, _tmpType);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
