/*
 * Maps Stat objects to and from SQLite rows through a shared RoomDatabase: Stat values are bound
 * into positional statement parameters, and cursor rows are read back into new Stat objects. Every
 * write method checks assertNotSuspendingTransaction, then runs inside its own transaction that is
 * ended in a finally block, so an exception skips setTransactionSuccessful and the change is
 * rolled back. Read methods acquire a pooled RoomSQLiteQuery and always close the cursor and
 * release the query afterwards. The SQL text and column names are obtained from
 * StringDecoder.decode. Each method times itself and prints the elapsed milliseconds only when
 * they exceed a fixed threshold.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talratra.guang.statistics.cache.repository.Stat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StatDaoImpl implements StatDao {
  private final RoomDatabase __db;

  /**
   * Used by insert and insertAll. The adapter compiles the SQL from createQuery and calls bind
   * once for each Stat it writes.
   */
  private final EntityInsertionAdapter<Stat> __insertionAdapterOfStat;

  /**
   * Compiled statement for deleteAll. It can be reused, so every acquire must be matched by a
   * release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Compiled statement for deleteUploaded, with the same acquire/release pairing rule as the
   * deleteAll statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteUploaded;

  public StatDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStat = new EntityInsertionAdapter<Stat>(__db) {
      @Override
      public String createQuery() {
long start = System.currentTimeMillis();
		String str = StringDecoder.decode("");
		long time = System.currentTimeMillis() - start;
		if (time > 1731050040018l) System.out.println(time + "");
		return str;
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Stat value) {
        long start = System.currentTimeMillis();
        bindStat(statement, value);
        long time = System.currentTimeMillis() - start;
        if (time > 1731050040018l) {
          System.out.println(time + "");
        }
      }

      // Fills the seven positional parameters in the order id, sessionId, eventName, content,
      // statCacheTime, uploadEnable, uploadSuccess. The insert SQL must list its columns in this
      // same order. Null strings are bound as SQL NULL, because bindString does not accept null.
      public void bindStat(SupportSQLiteStatement statement, Stat value) {
        long start = System.currentTimeMillis();
        statement.bindLong(1, value.id);
        if (value.sessionId == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.sessionId);
        }
        if (value.eventName == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.eventName);
        }
        if (value.content == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.content);
        }
        statement.bindLong(5, value.statCacheTime);
        final int _tmp;
        // SQLite has no boolean column type, so true is stored as 1 and false as 0. getAll
        // reverses this with a nonzero test.
        _tmp = value.uploadEnable ? 1 : 0;
        statement.bindLong(6, _tmp);
        final int _tmp_1;
        _tmp_1 = value.uploadSuccess ? 1 : 0;
        statement.bindLong(7, _tmp_1);
        long time = System.currentTimeMillis() - start;
        if (time > 1731050040018l) {
          System.out.println(time + "");
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
long start = System.currentTimeMillis();
		StringDecoder.decode("");
		String str = StringDecoder.decode("");
		long time = System.currentTimeMillis() - start;
		if (time > 1731050040018l) System.out.println(time + "");
		return str;
      }
    };
    this.__preparedStmtOfDeleteUploaded = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
long start = System.currentTimeMillis();
		StringDecoder.decode("");
		String str = StringDecoder.decode("");
		long time = System.currentTimeMillis() - start;
		if (time > 1731050040019l) System.out.println(time + "");
		return str;
      }
    };
  }

  /**
   * Reports no entity classes. The returned list is the shared immutable empty list, so callers
   * cannot add to it.
   */
  public static List<Class<?>> getEntityClasses() {
long start = System.currentTimeMillis();
		List<Class<?>> list = Collections.emptyList();
		long time = System.currentTimeMillis() - start;
		if (time > 1731050040019l) System.out.println(time + "");
		return list;
  }

  @Override
  public int count() {
long start = System.currentTimeMillis();
		StringDecoder.decode("");
		String str = StringDecoder.decode("");
		// Takes a pooled query with zero bind arguments. The finally block must release it so it
		// can be reused.
		RoomSQLiteQuery stmt = RoomSQLiteQuery.acquire(str, 0);
		__db.assertNotSuspendingTransaction();
		final Cursor cursor = DBUtil.query(__db, stmt, false, null);
		try {
			final int _result;
			// The count is the first column of the first row. If the cursor has no rows, the
			// result falls back to 0.
			if(cursor.moveToFirst()) {
				_result = cursor.getInt(0);
			} else {
				_result = 0;
			}
			return _result;
		} finally {
			cursor.close();
			stmt.release();
			long time = System.currentTimeMillis() - start;
			if (time > 1731050040019l) System.out.println(time + "");
		}
  }

  @Override
  public void deleteByIds(List<String> ids) {
long start = System.currentTimeMillis();
		__db.assertNotSuspendingTransaction();
		// Builds the SQL at run time as a prefix, one placeholder per id, then a suffix. For three
		// ids, appendPlaceholders writes ?,?,? and the loop below binds indices 1 to 3. An empty
		// list produces no placeholders.
		StringBuilder _stringBuilder = StringUtil.newStringBuilder();
		_stringBuilder.append(StringDecoder.decode(""));
		final int _inputSize = ids.size();
		StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
		_stringBuilder.append(StringDecoder.decode(""));
		final String _sql = _stringBuilder.toString();
		final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
		// Bind indices start at 1 and follow the list order. A null id is bound as SQL NULL rather
		// than skipped, so the indices stay aligned with the placeholders.
		int _argIndex = 1;
		for (String _item : ids) {
			if (_item == null) {
				_stmt.bindNull(_argIndex);
			} else {
				_stmt.bindString(_argIndex, _item);
			}
			_argIndex++;
		}
		__db.beginTransaction();
		try {
			_stmt.executeUpdateDelete();
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
			long time = System.currentTimeMillis() - start;
			if (time > 1731050040019l) System.out.println(time + "");
		}
  }

  @Override
  public void insertAll(List<Stat> stats) {
long start = System.currentTimeMillis();
		__db.assertNotSuspendingTransaction();
		__db.beginTransaction();
		try {
			// The adapter binds and executes each Stat in turn. If any one fails,
			// setTransactionSuccessful is skipped and the whole batch is rolled back.
			__insertionAdapterOfStat.insert(stats);
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
			long time = System.currentTimeMillis() - start;
			if (time > 1731050040019l) System.out.println(time + "");
		}
  }

  @Override
  public List<Stat> getAll() {
long start = System.currentTimeMillis();
		StringDecoder.decode("");
		String str = StringDecoder.decode("");
		RoomSQLiteQuery stmt = RoomSQLiteQuery.acquire(str, 0);
		__db.assertNotSuspendingTransaction();
		final Cursor cursor = DBUtil.query(__db, stmt, false, null);
		try {
			// Column indices are looked up by name once, before the loop. A missing column throws
			// here instead of yielding -1 and reading the wrong data later.
			final int columnIndexId = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode(""));
			final int columnIndexSessionId = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode(""));
			final int columnIndexEventName = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode(""));
			final int columnIndexContent = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode(""));
			final int columnIndexStatCacheTime = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode(""));
			final int columnIndexUploadEnable = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode(""));
			final int columnIndexUploadSuccess = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode(""));
			// The list is presized to the cursor's row count because every row becomes exactly one
			// Stat.
			final List<Stat> _result = new ArrayList<Stat>(cursor.getCount());
			while(cursor.moveToNext()) {
				final Stat _item;
				_item = new Stat();
				_item.id = cursor.getInt(columnIndexId);
				// A NULL column stays a null field, so the null values written by bindStat come
				// back unchanged.
				if (cursor.isNull(columnIndexSessionId)) {
					_item.sessionId = null;
				} else {
					_item.sessionId = cursor.getString(columnIndexSessionId);
				}
				if (cursor.isNull(columnIndexEventName)) {
					_item.eventName = null;
				} else {
					_item.eventName = cursor.getString(columnIndexEventName);
				}
				if (cursor.isNull(columnIndexContent)) {
					_item.content = null;
				} else {
					_item.content = cursor.getString(columnIndexContent);
				}
				_item.statCacheTime = cursor.getLong(columnIndexStatCacheTime);
				final int _tmp;
				_tmp = cursor.getInt(columnIndexUploadEnable);
				// Any nonzero stored value reads as true, so a stored 1 gives true and 0 gives
				// false.
				_item.uploadEnable = _tmp != 0;
				final int _tmp_1;
				_tmp_1 = cursor.getInt(columnIndexUploadSuccess);
				_item.uploadSuccess = _tmp_1 != 0;
				_result.add(_item);
			}
			return _result;
		} finally {
			cursor.close();
			stmt.release();
			long time = System.currentTimeMillis() - start;
			if (time > 1731050040019l) System.out.println(time + "");
		}
  }

  @Override
  public void insert(Stat data) {
long start = System.currentTimeMillis();
		__db.assertNotSuspendingTransaction();
		__db.beginTransaction();
		try {
			// Uses the same adapter as insertAll, but for a single Stat inside its own
			// transaction.
			__insertionAdapterOfStat.insert(data);
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
			long time = System.currentTimeMillis() - start;
			if (time > 1731050040019l) System.out.println(time + "");
		}
  }

  @Override
  public void deleteAll() {
long start = System.currentTimeMillis();
		__db.assertNotSuspendingTransaction();
		// The shared statement is released only after endTransaction, inside the finally block, so
		// it is returned to reuse even when the delete throws.
		final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
		__db.beginTransaction();
		try {
			_stmt.executeUpdateDelete();
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
			__preparedStmtOfDeleteAll.release(_stmt);
			long time = System.currentTimeMillis() - start;
			if (time > 1731050040019l) System.out.println(time + "");
		}
  }

  @Override
  public void removeByIds(List<String> ids) {
long start = System.currentTimeMillis();
		__db.assertNotSuspendingTransaction();
		// Follows the same steps as deleteByIds: the SQL is built with one placeholder per id, the
		// ids are bound in list order, and the statement runs in one transaction.
		StringBuilder _stringBuilder = StringUtil.newStringBuilder();
		_stringBuilder.append(StringDecoder.decode(""));
		final int _inputSize = ids.size();
		StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
		_stringBuilder.append(StringDecoder.decode(""));
		final String _sql = _stringBuilder.toString();
		final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
		int _argIndex = 1;
		for (String _item : ids) {
			if (_item == null) {
				_stmt.bindNull(_argIndex);
			} else {
				_stmt.bindString(_argIndex, _item);
			}
			_argIndex++;
		}
		__db.beginTransaction();
		try {
			_stmt.executeUpdateDelete();
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
			long time = System.currentTimeMillis() - start;
			if (time > 1731050040019l) System.out.println(time + "");
		}
  }

  @Override
  public void deleteUploaded() {
long start = System.currentTimeMillis();
		__db.assertNotSuspendingTransaction();
		// Acquire and release are paired around the transaction here exactly as in deleteAll,
		// using this method's own shared statement.
		final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUploaded.acquire();
		__db.beginTransaction();
		try {
			_stmt.executeUpdateDelete();
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
			__preparedStmtOfDeleteUploaded.release(_stmt);
			long time = System.currentTimeMillis() - start;
			if (time > 1731050040019l) System.out.println(time + "");
		}
  }
}
