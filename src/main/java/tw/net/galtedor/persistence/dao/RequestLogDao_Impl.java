/*
 * Stores RequestLog records in request_log and reads them back. A constructor-built insertion
 * adapter and deletion adapter are shared by every later call. insert writes a whole batch in one
 * transaction and returns the new row ids; delete removes a batch by row_id and returns how many
 * rows went; queryAll maps every row back to an entity. The insert uses OR ABORT, so a constraint
 * clash on any entity throws and rolls back the batch's transaction.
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

import tw.net.galtedor.persistence.entity.RequestLog;

/**
 * Room DAO for the request_log table. Every method runs on the calling thread and blocks until the
 * database work is done.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RequestLogDao_Impl implements RequestLogDao {
  public final RoomDatabase __db;

  // Binds seventeen columns, with row_id last.
  public final EntityInsertionAdapter<RequestLog> __insertionAdapterOfRequestLog;

  public final EntityDeletionOrUpdateAdapter<RequestLog> __deletionAdapterOfRequestLog;

  public RequestLogDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRequestLog = new EntityInsertionAdapter<RequestLog>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a row that breaks a constraint such as a unique key makes the statement
        // throw instead of replacing the existing row.
        return "INSERT OR ABORT INTO `request_log` (`cmd`,`device_name`,`os_version`,`app_version`,`user_id`,`user_name`,`event_id`,`api_id`,`api_version`,`http_method`,`event_time`,`http_code`,`network_status`,`timeout`,`call_times`,`result`,`row_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RequestLog value) {
        if (value.getCmd() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCmd());
        }
        if (value.getDeviceName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeviceName());
        }
        if (value.getOsVersion() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOsVersion());
        }
        if (value.getAppVersion() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAppVersion());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUserId());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUserName());
        }
        if (value.getEventId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEventId());
        }
        if (value.getApiId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getApiId());
        }
        if (value.getApiVersion() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getApiVersion());
        }
        if (value.getHttpMethod() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getHttpMethod());
        }
        if (value.getEventTime() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getEventTime());
        }
        // The entity's status code is stored in the http_code column, as text.
        if (value.getStatusCode() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getStatusCode());
        }
        // The four numeric fields are bound with bindLong, with no null branch.
        stmt.bindLong(13, value.getNetworkStatus());
        stmt.bindLong(14, value.getTimeout());
        stmt.bindLong(15, value.getCallTimes());
        stmt.bindLong(16, value.getResult());
        // A null row id binds NULL. A set row id writes that exact id, and a clash with an
        // existing row fails under OR ABORT.
        if (value.getRowId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getRowId());
        }
      }
    };
    this.__deletionAdapterOfRequestLog = new EntityDeletionOrUpdateAdapter<RequestLog>(__db) {
      @Override
      public String createQuery() {
        // Matches by row_id only. An entity whose row id is null matches nothing, because `row_id
        // = NULL` is never true in SQL.
        return "DELETE FROM `request_log` WHERE `row_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RequestLog value) {
        if (value.getRowId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getRowId());
        }
      }
    };
  }

  // Inserts the whole list in one transaction and returns the new row ids in list order. An
  // exception on any entity skips setTransactionSuccessful, so every insert in the batch rolls
  // back. An empty list inserts nothing.
  @Override
  public List<Long> insert(final List<RequestLog> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfRequestLog.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the total number of rows deleted across the list. An entity whose row_id matches no
  // row adds 0; for example, deleting three logs of which one is already gone returns 2.
  @Override
  public int delete(final List<RequestLog> list) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfRequestLog.handleMultiple(list);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns every row, unordered, as entities; an empty table gives an empty list. Here row_id is
  // an ordinary named column, so SELECT * already includes it.
  @Override
  public List<RequestLog> queryAll() {
    final String _sql = "SELECT * FROM request_log";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCmd = CursorUtil.getColumnIndexOrThrow(_cursor, "cmd");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "device_name");
      final int _cursorIndexOfOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "os_version");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "app_version");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
      final int _cursorIndexOfApiId = CursorUtil.getColumnIndexOrThrow(_cursor, "api_id");
      final int _cursorIndexOfApiVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "api_version");
      final int _cursorIndexOfHttpMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "http_method");
      final int _cursorIndexOfEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "event_time");
      final int _cursorIndexOfStatusCode = CursorUtil.getColumnIndexOrThrow(_cursor, "http_code");
      final int _cursorIndexOfNetworkStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "network_status");
      final int _cursorIndexOfTimeout = CursorUtil.getColumnIndexOrThrow(_cursor, "timeout");
      final int _cursorIndexOfCallTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "call_times");
      final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "row_id");
      // Sized to the row count; for an empty table the loop never runs.
      final List<RequestLog> _result = new ArrayList<RequestLog>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RequestLog _item;
        final String _tmpCmd;
        if (_cursor.isNull(_cursorIndexOfCmd)) {
          _tmpCmd = null;
        } else {
          _tmpCmd = _cursor.getString(_cursorIndexOfCmd);
        }
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        final String _tmpOsVersion;
        if (_cursor.isNull(_cursorIndexOfOsVersion)) {
          _tmpOsVersion = null;
        } else {
          _tmpOsVersion = _cursor.getString(_cursorIndexOfOsVersion);
        }
        final String _tmpAppVersion;
        if (_cursor.isNull(_cursorIndexOfAppVersion)) {
          _tmpAppVersion = null;
        } else {
          _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
        }
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        final String _tmpEventId;
        if (_cursor.isNull(_cursorIndexOfEventId)) {
          _tmpEventId = null;
        } else {
          _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
        }
        final String _tmpApiId;
        if (_cursor.isNull(_cursorIndexOfApiId)) {
          _tmpApiId = null;
        } else {
          _tmpApiId = _cursor.getString(_cursorIndexOfApiId);
        }
        final String _tmpApiVersion;
        if (_cursor.isNull(_cursorIndexOfApiVersion)) {
          _tmpApiVersion = null;
        } else {
          _tmpApiVersion = _cursor.getString(_cursorIndexOfApiVersion);
        }
        final String _tmpHttpMethod;
        if (_cursor.isNull(_cursorIndexOfHttpMethod)) {
          _tmpHttpMethod = null;
        } else {
          _tmpHttpMethod = _cursor.getString(_cursorIndexOfHttpMethod);
        }
        final String _tmpEventTime;
        if (_cursor.isNull(_cursorIndexOfEventTime)) {
          _tmpEventTime = null;
        } else {
          _tmpEventTime = _cursor.getString(_cursorIndexOfEventTime);
        }
        final String _tmpStatusCode;
        if (_cursor.isNull(_cursorIndexOfStatusCode)) {
          _tmpStatusCode = null;
        } else {
          _tmpStatusCode = _cursor.getString(_cursorIndexOfStatusCode);
        }
        // The four numeric columns are read with getInt and no isNull check.
        final int _tmpNetworkStatus;
        _tmpNetworkStatus = _cursor.getInt(_cursorIndexOfNetworkStatus);
        final int _tmpTimeout;
        _tmpTimeout = _cursor.getInt(_cursorIndexOfTimeout);
        final int _tmpCallTimes;
        _tmpCallTimes = _cursor.getInt(_cursorIndexOfCallTimes);
        final int _tmpResult;
        _tmpResult = _cursor.getInt(_cursorIndexOfResult);
        // The constructor takes the sixteen data columns. The row id is not among them and is set
        // after construction.
        _item = new RequestLog(_tmpCmd,_tmpDeviceName,_tmpOsVersion,_tmpAppVersion,_tmpUserId,_tmpUserName,_tmpEventId,_tmpApiId,_tmpApiVersion,_tmpHttpMethod,_tmpEventTime,_tmpStatusCode,_tmpNetworkStatus,_tmpTimeout,_tmpCallTimes,_tmpResult);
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
      // Closes the cursor and releases the pooled statement even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Reports an empty list: every column maps directly to a String or a number, so no type
  // converter takes part.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
