/*
 * Keeps play log rows in the play_log table and reads them back as PlayLog objects. Writes go
 * through two adapters built once in the constructor and reused on every call: an insert adapter
 * that replaces a conflicting row, and a delete adapter keyed on row_id. Reads borrow a pooled
 * RoomSQLiteQuery, map each cursor row back to a PlayLog and return the query to the pool in a
 * finally block. Each write runs in its own transaction, so a failure rolls back only that one
 * call.
 */
package tw.net.galtedor.persistence.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tw.net.galtedor.persistence.entity.PlayLog;

/**
 * Room DAO for the play_log table. Every method runs on the calling thread and blocks until the
 * database work is done.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PlayLogDao_Impl implements PlayLogDao {
  // Database that both adapters and both queries run against; set once in the constructor and
  // shared by every method.
  public final RoomDatabase __db;

  // Insert adapter whose SQL is compiled once and whose statement is reused across inserts; it
  // binds all eleven columns, row_id included.
  public final EntityInsertionAdapter<PlayLog> __insertionAdapterOfPlayLog;

  // Delete adapter that matches rows by row_id alone; the other fields of the PlayLog passed in
  // play no part in which row is removed.
  public final EntityDeletionOrUpdateAdapter<PlayLog> __deletionAdapterOfPlayLog;

  // Only builds the two adapters against the given database; no SQL runs until insert, delete or a
  // query is called.
  public PlayLogDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlayLog = new EntityInsertionAdapter<PlayLog>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a log whose row_id already exists deletes the old row and writes the
        // new one, instead of failing on the key. The eleven column names here must stay in the
        // same order as bind indexes 1 to 11 below.
        return "INSERT OR REPLACE INTO `play_log` (`user_name`,`account_status`,`order_prod_id`,`device_type`,`song_id`,`start_time`,`end_time`,`song_length`,`type`,`reference_id`,`row_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlayLog value) {
        // A null getter is bound as SQL NULL, because a Java null cannot be bound as text; every
        // column below follows the same pattern.
        if (value.getUserName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserName());
        }
        if (value.getAccountStatus() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAccountStatus());
        }
        if (value.getOrderProdId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOrderProdId());
        }
        if (value.getDeviceType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDeviceType());
        }
        if (value.getSongId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSongId());
        }
        if (value.getStartTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStartTime());
        }
        if (value.getEndTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEndTime());
        }
        if (value.getSongLength() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSongLength());
        }
        if (value.getType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getType());
        }
        if (value.getRefId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getRefId());
        }
        // row_id is bound as an integer. A null row id is bound as NULL, which for an integer key
        // column lets SQLite assign a new key, so a new log can be inserted without one.
        if (value.getRowId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getRowId());
        }
      }
    };
    this.__deletionAdapterOfPlayLog = new EntityDeletionOrUpdateAdapter<PlayLog>(__db) {
      @Override
      public String createQuery() {
        // Deletes by key only, so delete needs a PlayLog whose row id was read back by queryAll or
        // queryByLimitNum.
        return "DELETE FROM `play_log` WHERE `row_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlayLog value) {
        // A null row id binds NULL, and NULL = NULL is not true in SQL, so such a log deletes
        // nothing.
        if (value.getRowId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getRowId());
        }
      }
    };
  }

  @Override
  public void insert(final PlayLog log) {
    // Room throws here if this blocking call is made from the context of a suspending transaction
    // that it would not join.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // setTransactionSuccessful is reached only if the insert returns normally; if it throws,
      // endTransaction in finally rolls the insert back.
      __insertionAdapterOfPlayLog.insert(log);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final PlayLog log) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle yields the count of deleted rows, but it is discarded here, so callers cannot tell
      // whether a matching row existed.
      __deletionAdapterOfPlayLog.handle(log);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<PlayLog> logs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All logs are deleted inside one transaction, so if any delete throws, none of the list's
      // deletions are kept. An empty list runs no statement.
      __deletionAdapterOfPlayLog.handleMultiple(logs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<PlayLog> queryAll() {
    // Without ORDER BY, the order of the returned logs is whatever SQLite yields, and callers must
    // not rely on it.
    final String _sql = "SELECT * FROM play_log";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false leaves the cursor uncopied, since it is read once from front to back.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if the table lacks a column.
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfAccountStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "account_status");
      final int _cursorIndexOfOrderProdId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_prod_id");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "device_type");
      final int _cursorIndexOfSongId = CursorUtil.getColumnIndexOrThrow(_cursor, "song_id");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfSongLength = CursorUtil.getColumnIndexOrThrow(_cursor, "song_length");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfRefId = CursorUtil.getColumnIndexOrThrow(_cursor, "reference_id");
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "row_id");
      // getCount sizes the list up front, so it does not grow while rows are added.
      final List<PlayLog> _result = new ArrayList<PlayLog>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PlayLog _item;
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        final String _tmpAccountStatus;
        if (_cursor.isNull(_cursorIndexOfAccountStatus)) {
          _tmpAccountStatus = null;
        } else {
          _tmpAccountStatus = _cursor.getString(_cursorIndexOfAccountStatus);
        }
        final String _tmpOrderProdId;
        if (_cursor.isNull(_cursorIndexOfOrderProdId)) {
          _tmpOrderProdId = null;
        } else {
          _tmpOrderProdId = _cursor.getString(_cursorIndexOfOrderProdId);
        }
        final String _tmpDeviceType;
        if (_cursor.isNull(_cursorIndexOfDeviceType)) {
          _tmpDeviceType = null;
        } else {
          _tmpDeviceType = _cursor.getString(_cursorIndexOfDeviceType);
        }
        final String _tmpSongId;
        if (_cursor.isNull(_cursorIndexOfSongId)) {
          _tmpSongId = null;
        } else {
          _tmpSongId = _cursor.getString(_cursorIndexOfSongId);
        }
        final String _tmpStartTime;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmpStartTime = null;
        } else {
          _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
        }
        final String _tmpEndTime;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmpEndTime = null;
        } else {
          _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
        }
        final String _tmpSongLength;
        if (_cursor.isNull(_cursorIndexOfSongLength)) {
          _tmpSongLength = null;
        } else {
          _tmpSongLength = _cursor.getString(_cursorIndexOfSongLength);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final String _tmpRefId;
        if (_cursor.isNull(_cursorIndexOfRefId)) {
          _tmpRefId = null;
        } else {
          _tmpRefId = _cursor.getString(_cursorIndexOfRefId);
        }
        // row_id is not a constructor argument, so the log is built from the ten other columns
        // first and its row id is set afterwards.
        _item = new PlayLog(_tmpUserName,_tmpAccountStatus,_tmpOrderProdId,_tmpDeviceType,_tmpSongId,_tmpStartTime,_tmpEndTime,_tmpSongLength,_tmpType,_tmpRefId);
        final Long _tmpRowId;
        if (_cursor.isNull(_cursorIndexOfRowId)) {
          _tmpRowId = null;
        } else {
          _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
        }
        // Reading row_id back gives the caller the key that delete matches on.
        _item.setRowId(_tmpRowId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PlayLog> queryByLimitNum(final int num) {
    // LIMIT takes num as given: 0 returns an empty list, and in SQLite a negative limit means no
    // limit, so -1 behaves like queryAll. Without ORDER BY, which rows fill the limit is not
    // defined.
    final String _sql = "SELECT * FROM play_log LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The limit is bound as a parameter, so the SQL text is the same for every num.
    _statement.bindLong(_argIndex, num);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfAccountStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "account_status");
      final int _cursorIndexOfOrderProdId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_prod_id");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "device_type");
      final int _cursorIndexOfSongId = CursorUtil.getColumnIndexOrThrow(_cursor, "song_id");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfSongLength = CursorUtil.getColumnIndexOrThrow(_cursor, "song_length");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfRefId = CursorUtil.getColumnIndexOrThrow(_cursor, "reference_id");
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "row_id");
      final List<PlayLog> _result = new ArrayList<PlayLog>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PlayLog _item;
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        final String _tmpAccountStatus;
        if (_cursor.isNull(_cursorIndexOfAccountStatus)) {
          _tmpAccountStatus = null;
        } else {
          _tmpAccountStatus = _cursor.getString(_cursorIndexOfAccountStatus);
        }
        final String _tmpOrderProdId;
        if (_cursor.isNull(_cursorIndexOfOrderProdId)) {
          _tmpOrderProdId = null;
        } else {
          _tmpOrderProdId = _cursor.getString(_cursorIndexOfOrderProdId);
        }
        final String _tmpDeviceType;
        if (_cursor.isNull(_cursorIndexOfDeviceType)) {
          _tmpDeviceType = null;
        } else {
          _tmpDeviceType = _cursor.getString(_cursorIndexOfDeviceType);
        }
        final String _tmpSongId;
        if (_cursor.isNull(_cursorIndexOfSongId)) {
          _tmpSongId = null;
        } else {
          _tmpSongId = _cursor.getString(_cursorIndexOfSongId);
        }
        final String _tmpStartTime;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmpStartTime = null;
        } else {
          _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
        }
        final String _tmpEndTime;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmpEndTime = null;
        } else {
          _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
        }
        final String _tmpSongLength;
        if (_cursor.isNull(_cursorIndexOfSongLength)) {
          _tmpSongLength = null;
        } else {
          _tmpSongLength = _cursor.getString(_cursorIndexOfSongLength);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final String _tmpRefId;
        if (_cursor.isNull(_cursorIndexOfRefId)) {
          _tmpRefId = null;
        } else {
          _tmpRefId = _cursor.getString(_cursorIndexOfRefId);
        }
        _item = new PlayLog(_tmpUserName,_tmpAccountStatus,_tmpOrderProdId,_tmpDeviceType,_tmpSongId,_tmpStartTime,_tmpEndTime,_tmpSongLength,_tmpType,_tmpRefId);
        final Long _tmpRowId;
        if (_cursor.isNull(_cursorIndexOfRowId)) {
          _tmpRowId = null;
        } else {
          _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
        }
        _item.setRowId(_tmpRowId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The list is empty because every column maps straight to a String or Long.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
