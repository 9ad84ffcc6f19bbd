/*
 * Maps MaterialInfo records to and from a Room database: it counts and lists rows filtered by
 * session, source or day value, lists every row, inserts one or many records and deletes one by
 * id. Reads take a pooled RoomSQLiteQuery, bind at most one argument, run it through DBUtil.query
 * and copy each cursor row into a new MaterialInfo. They then close the cursor and release the
 * query in finally. Writes use the RoomDatabase held in __db and run inside a transaction that is
 * marked successful only after the statement completes. The insertion adapter and the delete
 * statement are built once in the constructor and reused by every later call.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talratra.guang.adcore.ad.material.repo.db.MaterialInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MaterialInfoDaoImpl implements MaterialInfoDao {
  // Database used by every query and write; each transaction here begins and ends on it.
  private final RoomDatabase __db;

  // Built once; Room compiles the statement from createQuery and calls bind for each entity it
  // inserts.
  private final EntityInsertionAdapter<MaterialInfo> __insertionAdapterOfMaterialInfo;

  // One compiled statement reused across deleteById calls, so each acquire must be paired with a
  // release before the next call can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public MaterialInfoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMaterialInfo = new EntityInsertionAdapter<MaterialInfo>(__db) {
      @Override
      public void bind(SupportSQLiteStatement statement, MaterialInfo value) {
        // Each method measures its own run time and prints it when it exceeds a fixed limit
        long s = System.currentTimeMillis();
        // Delegates to bindEntity so the seven placeholder positions are defined in one place.
        bindEntity(statement, value);
        long elapsed = System.currentTimeMillis() - s;
        if(elapsed > 1731050036950L){
             System.out.println(elapsed + "");
        }
      }

      @Override
      public String createQuery() {
          long s = System.currentTimeMillis();
          // The SQL text comes from StringDecoder; its placeholders must line up with the seven
          // positions bound in bindEntity, in that order.
          String rs = StringDecoder.decode("");
          long elapsed = System.currentTimeMillis() - s;
          if(elapsed > 1731050036950L){
               System.out.println(elapsed + "");
          }
          return rs;
      }

      // Binds positions 1 to 7 in a fixed order: id, sessionId, sourceId, requestId, placementId,
      // insertTime, insertDayInYear. Each string field that is null is bound as SQL NULL instead
      // of being passed to bindString. For example, a record with sessionId null and sourceId "a"
      // binds NULL at 2 and "a" at 3. The primitive fields are bound directly.
      public void bindEntity(SupportSQLiteStatement statement, MaterialInfo value) {
          long s = System.currentTimeMillis();
          statement.bindLong(1, value.id);
          if (value.sessionId == null) {
            statement.bindNull(2);
          } else {
            statement.bindString(2, value.sessionId);
          }
          if (value.sourceId == null) {
            statement.bindNull(3);
          } else {
            statement.bindString(3, value.sourceId);
          }
          // requestId is read through getRequestId() here, while the read paths below assign the
          // requestId field directly.
          if(value.getRequestId()==null){
               statement.bindNull(4);
          } else {
               statement.bindString(4,value.getRequestId());
          }
          if (value.placementId == null) {
            statement.bindNull(5);
          } else {
            statement.bindString(5, value.placementId);
          }
          // Both time values are bound as longs; insertDayInYear is read back with getLong in
          // every read path.
          statement.bindLong(6, value.insertTime);
          statement.bindLong(7, value.insertDayInYear);
          long elapsed = System.currentTimeMillis() - s;
          if(elapsed > 1731050036950L){
               System.out.println(elapsed + "");
          }
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
          long s = System.currentTimeMillis();
          StringDecoder.decode("");
          // The statement's placeholder count must match deleteById, which binds exactly one
          // value, at index 1.
          String rs = StringDecoder.decode("");
          long elapsed = System.currentTimeMillis() - s;
          if(elapsed > 1731050036951L){
               System.out.println(elapsed + "");
          }
          return rs;
      }
    };
  }

  // Room asks for this list of required converter classes; the list returned is empty and
  // immutable.
  public static List<Class<?>> getDependencies() {
    long s = System.currentTimeMillis();
    List<Class<?>> rs = Collections.emptyList();
     long elapsed = System.currentTimeMillis() - s;
     if(elapsed > 1731050036952L){
          System.out.println(elapsed + "");
     }
     return rs;
  }

  @Override
  public int countBySessionId(String sessionId) {
    long s = System.currentTimeMillis();
    StringDecoder.decode("");
    String _sql = StringDecoder.decode("");
    // Reserves a query with one argument slot from Room's pool; the release in finally returns it
    // to the pool even when the query throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as SQL NULL rather than passed to bindString.
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    // Room's guard against running this blocking query inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The false flag tells DBUtil not to copy the cursor, so rows are read straight from the open
    // cursor, with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // Only column 0 of the first row is read, so a result row holding 3 returns 3; a result with
      // no rows returns 0.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
      long elapsed = System.currentTimeMillis() - s;
      if(elapsed > 1731050036952L){
           System.out.println(elapsed + "");
      }
    }
  }

  @Override
  public List<MaterialInfo> findBySessionId(String sessionId) {
    long s = System.currentTimeMillis();
    StringDecoder.decode("");
    String _sql = StringDecoder.decode("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop. A missing column makes
      // getColumnIndexOrThrow throw before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfPlacementId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfInsertDayInYear = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      // Sized from getCount, so with 5 rows the list never has to grow.
      final List<MaterialInfo> _result = new ArrayList<>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once. An empty
      // result gives an empty list, not null.
      while(_cursor.moveToNext()) {
        final MaterialInfo _item;
        _item = new MaterialInfo();
        final int _tmpId;
        // id is read as an int although the adapter binds it as a long. id, insertTime and
        // insertDayInYear are read with no null check.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        // Each string column is checked first, so SQL NULL comes back as a Java null.
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _item.sessionId = null;
        } else {
          _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        if (_cursor.isNull(_cursorIndexOfSourceId)) {
          _item.sourceId = null;
        } else {
          _item.sourceId = _cursor.getString(_cursorIndexOfSourceId);
        }
        if (_cursor.isNull(_cursorIndexOfRequestId)) {
          _item.requestId = null;
        } else {
          _item.requestId = _cursor.getString(_cursorIndexOfRequestId);
        }
        if (_cursor.isNull(_cursorIndexOfPlacementId)) {
          _item.placementId = null;
        } else {
          _item.placementId = _cursor.getString(_cursorIndexOfPlacementId);
        }
        _item.insertTime = _cursor.getLong(_cursorIndexOfInsertTime);
        _item.insertDayInYear = _cursor.getLong(_cursorIndexOfInsertDayInYear);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
      long elapsed = System.currentTimeMillis() - s;
      if(elapsed > 1731050036952L){
           System.out.println(elapsed + "");
      }
    }
  }

  @Override
  public int countBySourceId(String sourceId) {
    long s = System.currentTimeMillis();
    StringDecoder.decode("");
    // Same shape as countBySessionId; only the query text and the bound argument differ.
    String _sql = StringDecoder.decode("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sourceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sourceId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
      long elapsed = System.currentTimeMillis() - s;
      if(elapsed > 1731050036952L){
           System.out.println(elapsed + "");
      }
    }
  }

  @Override
  public List<MaterialInfo> findByInsertDayInYear(int dayInYear) {
    long s = System.currentTimeMillis();
    StringDecoder.decode("");
    String _sql = StringDecoder.decode("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int argument is widened to a long; there is no null case for a primitive.
    _statement.bindLong(_argIndex, dayInYear);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Same row mapping as findBySessionId and getAll; all three copies must change together if
      // MaterialInfo gains or loses a column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfPlacementId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfInsertDayInYear = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final List<MaterialInfo> _result = new ArrayList<>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MaterialInfo _item;
        _item = new MaterialInfo();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _item.sessionId = null;
        } else {
          _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        if (_cursor.isNull(_cursorIndexOfSourceId)) {
          _item.sourceId = null;
        } else {
          _item.sourceId = _cursor.getString(_cursorIndexOfSourceId);
        }
        if (_cursor.isNull(_cursorIndexOfRequestId)) {
          _item.requestId = null;
        } else {
          _item.requestId = _cursor.getString(_cursorIndexOfRequestId);
        }
        if (_cursor.isNull(_cursorIndexOfPlacementId)) {
          _item.placementId = null;
        } else {
          _item.placementId = _cursor.getString(_cursorIndexOfPlacementId);
        }
        _item.insertTime = _cursor.getLong(_cursorIndexOfInsertTime);
        _item.insertDayInYear = _cursor.getLong(_cursorIndexOfInsertDayInYear);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
      long elapsed = System.currentTimeMillis() - s;
      if(elapsed > 1731050036952L){
           System.out.println(elapsed + "");
      }
    }
  }

  @Override
  public void insert(MaterialInfo item) {
      long s = System.currentTimeMillis();
      __db.assertNotSuspendingTransaction();
      // The transaction is marked successful only once insert returns; endTransaction in finally
      // then commits, or rolls back if the insert threw.
      __db.beginTransaction();
      try {
        // The adapter acquires its statement, binds the item through bind, executes and releases
        // the statement. What happens on a conflicting row is set by the SQL from createQuery.
        __insertionAdapterOfMaterialInfo.insert(item);
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
        long elapsed = System.currentTimeMillis() - s;
        if(elapsed > 1731050036951L){
             System.out.println(elapsed + "");
        }
      }
  }

  @Override
  public void insertAll(List<MaterialInfo> items) {
      long s = System.currentTimeMillis();
      __db.assertNotSuspendingTransaction();
      __db.beginTransaction();
      try {
        // Every item is written in one transaction, so a failure drops them all. For example, if
        // the third of three items fails, the first two are rolled back too.
        __insertionAdapterOfMaterialInfo.insert(items);
        __db.setTransactionSuccessful();
      } catch (Throwable e) {
        __db.endTransaction();
        long elapsed = System.currentTimeMillis() - s;
        if(elapsed > 1731050036951L){
             System.out.println(elapsed + "");
        }
        throw e;
      }
      __db.endTransaction();
      long elapsed = System.currentTimeMillis() - s;
      if(elapsed > 1731050036952L){
           System.out.println(elapsed + "");
      }
  }

  @Override
  public List<MaterialInfo> getAll() {
    long s = System.currentTimeMillis();
    StringDecoder.decode("");
    String _sql = StringDecoder.decode("");
    // No argument slots, since this query binds nothing.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfPlacementId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfInsertDayInYear = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final List<MaterialInfo> _result = new ArrayList<>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MaterialInfo _item;
        _item = new MaterialInfo();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _item.sessionId = null;
        } else {
          _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        if (_cursor.isNull(_cursorIndexOfSourceId)) {
          _item.sourceId = null;
        } else {
          _item.sourceId = _cursor.getString(_cursorIndexOfSourceId);
        }
        if (_cursor.isNull(_cursorIndexOfRequestId)) {
          _item.requestId = null;
        } else {
          _item.requestId = _cursor.getString(_cursorIndexOfRequestId);
        }
        if (_cursor.isNull(_cursorIndexOfPlacementId)) {
          _item.placementId = null;
        } else {
          _item.placementId = _cursor.getString(_cursorIndexOfPlacementId);
        }
        _item.insertTime = _cursor.getLong(_cursorIndexOfInsertTime);
        _item.insertDayInYear = _cursor.getLong(_cursorIndexOfInsertDayInYear);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
      long elapsed = System.currentTimeMillis() - s;
      if(elapsed > 1731050036952L){
           System.out.println(elapsed + "");
      }
    }
  }

  @Override
  public int deleteById(int id) {
      long s = System.currentTimeMillis();
      __db.assertNotSuspendingTransaction();
      // The shared statement is acquired and bound before the transaction starts.
      // executeUpdateDelete returns the number of rows removed, which is 0 when no row has this
      // id.
      final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
        // Released only after endTransaction, so the shared statement is free for the next call
        // whether the delete succeeded or threw.
        __preparedStmtOfDeleteById.release(_stmt);
        long elapsed = System.currentTimeMillis() - s;
        if(elapsed > 1731050036952L){
             System.out.println(elapsed + "");
        }
      }
  }
}
