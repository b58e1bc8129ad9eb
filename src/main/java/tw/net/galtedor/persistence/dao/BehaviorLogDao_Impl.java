/*
 * Stores and reads BehaviorLog entities in the SQLite table behavior_log through a Room database.
 * The constructor builds three reusable statement holders: an insert adapter, a delete-by-row_id
 * adapter, and a table-wide delete. The write methods use these holders, and each write runs
 * inside its own transaction that commits only when the statement finishes without throwing. The
 * two query methods share one mapping routine: they look up column indexes by name, then copy each
 * cursor row into a new BehaviorLog, setting row_id after construction. Every method first asserts
 * it is not running inside a suspending transaction, because all of them block the calling thread.
 */
package tw.net.galtedor.persistence.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tw.net.galtedor.persistence.entity.BehaviorLog;

public final class BehaviorLogDao_Impl implements BehaviorLogDao {
  /**
   * Every statement, transaction and query in this class goes through this database, so all
   * methods share its connection and transaction state.
   */
  public final RoomDatabase __db;

  /**
   * Writes a whole BehaviorLog in one statement; because it uses INSERT OR REPLACE, a conflicting
   * row is replaced instead of the insert failing.
   */
  public final EntityInsertionAdapter<BehaviorLog> __insertionAdapterOfBehaviorLog;

  /**
   * Deletes one row per entity by matching its row_id; no other field is compared.
   */
  public final EntityDeletionOrUpdateAdapter<BehaviorLog> __deletionAdapterOfBehaviorLog;

  /**
   * Holds the unconditional delete used by clear(), which acquires it before each run and releases
   * it afterwards.
   */
  public final SharedSQLiteStatement __preparedStmtOfClear;

  public BehaviorLogDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The column list fixes placeholder positions 1 to 15, which bind() below must follow exactly;
    // reordering either side would write values into the wrong columns.
    this.__insertionAdapterOfBehaviorLog = new EntityInsertionAdapter<BehaviorLog>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `behavior_log` (`cmd`,`user_name`,`behavior_code`,`gid`,`event_date`,`os_version`,`device_model`,`app_version`,`user_id`,`account_status`,`source`,`content_id`,`field1`,`field2`,`row_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BehaviorLog value) {
        if (value.getCmd() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCmd());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserName());
        }
        if (value.getBehaviorCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBehaviorCode());
        }
        if (value.getGid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGid());
        }
        // eventDate is a primitive long, so it is bound directly with no null branch and is always
        // present in the row.
        stmt.bindLong(5, value.getEventDate());
        if (value.getOsVersion() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getOsVersion());
        }
        if (value.getDeviceModel() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDeviceModel());
        }
        if (value.getAppVersion() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAppVersion());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUserId());
        }
        if (value.getAccountStatus() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAccountStatus());
        }
        if (value.getSource() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSource());
        }
        if (value.getContentId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getContentId());
        }
        if (value.getField1() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getField1());
        }
        if (value.getField2() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getField2());
        }
        // rowId is a boxed Long; the null check prevents an unboxing exception and stores NULL for
        // an entity that has no id yet.
        if (value.getRowId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getRowId());
        }
      }
    };
    // Only row_id is bound. For an entity whose rowId is null, the statement becomes `row_id =
    // NULL`, which is never true in SQL, so that entity removes nothing and raises no error.
    this.__deletionAdapterOfBehaviorLog = new EntityDeletionOrUpdateAdapter<BehaviorLog>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `behavior_log` WHERE `row_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BehaviorLog value) {
        if (value.getRowId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getRowId());
        }
      }
    };
    // Has no WHERE clause, so running it empties the whole table.
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM behavior_log";
        return _query;
      }
    };
  }

  @Override
  public void insert(final BehaviorLog element) {
    // Rejects the call if the thread is inside a suspending transaction, because this method
    // blocks while it writes.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBehaviorLog.insert(element);
      // Marking success before endTransaction commits the insert. If the insert throws, this line
      // is skipped and endTransaction rolls the transaction back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertLogs(final List<BehaviorLog> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBehaviorLog.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<BehaviorLog> logs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the delete statement once per entity inside this transaction; the count of removed
      // rows is not passed back to the caller.
      __deletionAdapterOfBehaviorLog.handleMultiple(logs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released in the finally block
    // after the transaction ends, so it goes back to its holder even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      // The number of rows removed is discarded; on an empty table this succeeds and removes zero
      // rows.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public List<BehaviorLog> queryAll() {
    final String _sql = "SELECT * FROM behavior_log";
    // Takes a pooled query object with zero bind arguments; the finally block must release it so
    // it can be reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null means there is no
    // cancellation signal, so rows are read lazily while the loop advances.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop. If a column is missing, this
      // throws at once instead of returning objects with silently missing fields.
      final int _cursorIndexOfCmd = CursorUtil.getColumnIndexOrThrow(_cursor, "cmd");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfBehaviorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "behavior_code");
      final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "gid");
      final int _cursorIndexOfEventDate = CursorUtil.getColumnIndexOrThrow(_cursor, "event_date");
      final int _cursorIndexOfOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "os_version");
      final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "device_model");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "app_version");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfAccountStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "account_status");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "content_id");
      final int _cursorIndexOfField1 = CursorUtil.getColumnIndexOrThrow(_cursor, "field1");
      final int _cursorIndexOfField2 = CursorUtil.getColumnIndexOrThrow(_cursor, "field2");
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "row_id");
      // Presizing the list from the cursor's row count avoids regrowing it while rows are added.
      final List<BehaviorLog> _result = new ArrayList<BehaviorLog>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BehaviorLog _item;
        final String _tmpCmd;
        if (_cursor.isNull(_cursorIndexOfCmd)) {
          _tmpCmd = null;
        } else {
          _tmpCmd = _cursor.getString(_cursorIndexOfCmd);
        }
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        final String _tmpBehaviorCode;
        if (_cursor.isNull(_cursorIndexOfBehaviorCode)) {
          _tmpBehaviorCode = null;
        } else {
          _tmpBehaviorCode = _cursor.getString(_cursorIndexOfBehaviorCode);
        }
        final String _tmpGid;
        if (_cursor.isNull(_cursorIndexOfGid)) {
          _tmpGid = null;
        } else {
          _tmpGid = _cursor.getString(_cursorIndexOfGid);
        }
        final long _tmpEventDate;
        // Read with no null check because the entity field is a primitive long.
        _tmpEventDate = _cursor.getLong(_cursorIndexOfEventDate);
        final String _tmpOsVersion;
        if (_cursor.isNull(_cursorIndexOfOsVersion)) {
          _tmpOsVersion = null;
        } else {
          _tmpOsVersion = _cursor.getString(_cursorIndexOfOsVersion);
        }
        final String _tmpDeviceModel;
        if (_cursor.isNull(_cursorIndexOfDeviceModel)) {
          _tmpDeviceModel = null;
        } else {
          _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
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
        final String _tmpAccountStatus;
        if (_cursor.isNull(_cursorIndexOfAccountStatus)) {
          _tmpAccountStatus = null;
        } else {
          _tmpAccountStatus = _cursor.getString(_cursorIndexOfAccountStatus);
        }
        final String _tmpSource;
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _tmpSource = null;
        } else {
          _tmpSource = _cursor.getString(_cursorIndexOfSource);
        }
        final String _tmpContentId;
        if (_cursor.isNull(_cursorIndexOfContentId)) {
          _tmpContentId = null;
        } else {
          _tmpContentId = _cursor.getString(_cursorIndexOfContentId);
        }
        final String _tmpField1;
        if (_cursor.isNull(_cursorIndexOfField1)) {
          _tmpField1 = null;
        } else {
          _tmpField1 = _cursor.getString(_cursorIndexOfField1);
        }
        final String _tmpField2;
        if (_cursor.isNull(_cursorIndexOfField2)) {
          _tmpField2 = null;
        } else {
          _tmpField2 = _cursor.getString(_cursorIndexOfField2);
        }
        // The constructor takes the first fourteen columns in this order; row_id is not among them
        // and is applied through the setter below.
        _item = new BehaviorLog(_tmpCmd,_tmpUserName,_tmpBehaviorCode,_tmpGid,_tmpEventDate,_tmpOsVersion,_tmpDeviceModel,_tmpAppVersion,_tmpUserId,_tmpAccountStatus,_tmpSource,_tmpContentId,_tmpField1,_tmpField2);
        final Long _tmpRowId;
        if (_cursor.isNull(_cursorIndexOfRowId)) {
          _tmpRowId = null;
        } else {
          _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
        }
        // A NULL row_id stays null on the entity, so a later delete() call with that entity will
        // not match any row.
        _item.setRowId(_tmpRowId);
        _result.add(_item);
      }
      // When the table is empty, the loop never runs and an empty list is returned, not null.
      return _result;
    } finally {
      // The cursor is closed before the pooled statement is released, and this happens whether
      // mapping succeeds or throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BehaviorLog> queryByLimitNum(final int limitNum) {
    final String _sql = "SELECT * FROM behavior_log LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int is widened to a long and bound as placeholder 1, the only argument reserved by
    // acquire(_sql, 1).
    _statement.bindLong(_argIndex, limitNum);
    __db.assertNotSuspendingTransaction();
    // Once the limit is bound, this follows the same cursor reading and row mapping as queryAll,
    // including the same release steps in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCmd = CursorUtil.getColumnIndexOrThrow(_cursor, "cmd");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfBehaviorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "behavior_code");
      final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "gid");
      final int _cursorIndexOfEventDate = CursorUtil.getColumnIndexOrThrow(_cursor, "event_date");
      final int _cursorIndexOfOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "os_version");
      final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "device_model");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "app_version");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfAccountStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "account_status");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "content_id");
      final int _cursorIndexOfField1 = CursorUtil.getColumnIndexOrThrow(_cursor, "field1");
      final int _cursorIndexOfField2 = CursorUtil.getColumnIndexOrThrow(_cursor, "field2");
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "row_id");
      final List<BehaviorLog> _result = new ArrayList<BehaviorLog>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BehaviorLog _item;
        final String _tmpCmd;
        if (_cursor.isNull(_cursorIndexOfCmd)) {
          _tmpCmd = null;
        } else {
          _tmpCmd = _cursor.getString(_cursorIndexOfCmd);
        }
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        final String _tmpBehaviorCode;
        if (_cursor.isNull(_cursorIndexOfBehaviorCode)) {
          _tmpBehaviorCode = null;
        } else {
          _tmpBehaviorCode = _cursor.getString(_cursorIndexOfBehaviorCode);
        }
        final String _tmpGid;
        if (_cursor.isNull(_cursorIndexOfGid)) {
          _tmpGid = null;
        } else {
          _tmpGid = _cursor.getString(_cursorIndexOfGid);
        }
        final long _tmpEventDate;
        _tmpEventDate = _cursor.getLong(_cursorIndexOfEventDate);
        final String _tmpOsVersion;
        if (_cursor.isNull(_cursorIndexOfOsVersion)) {
          _tmpOsVersion = null;
        } else {
          _tmpOsVersion = _cursor.getString(_cursorIndexOfOsVersion);
        }
        final String _tmpDeviceModel;
        if (_cursor.isNull(_cursorIndexOfDeviceModel)) {
          _tmpDeviceModel = null;
        } else {
          _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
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
        final String _tmpAccountStatus;
        if (_cursor.isNull(_cursorIndexOfAccountStatus)) {
          _tmpAccountStatus = null;
        } else {
          _tmpAccountStatus = _cursor.getString(_cursorIndexOfAccountStatus);
        }
        final String _tmpSource;
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _tmpSource = null;
        } else {
          _tmpSource = _cursor.getString(_cursorIndexOfSource);
        }
        final String _tmpContentId;
        if (_cursor.isNull(_cursorIndexOfContentId)) {
          _tmpContentId = null;
        } else {
          _tmpContentId = _cursor.getString(_cursorIndexOfContentId);
        }
        final String _tmpField1;
        if (_cursor.isNull(_cursorIndexOfField1)) {
          _tmpField1 = null;
        } else {
          _tmpField1 = _cursor.getString(_cursorIndexOfField1);
        }
        final String _tmpField2;
        if (_cursor.isNull(_cursorIndexOfField2)) {
          _tmpField2 = null;
        } else {
          _tmpField2 = _cursor.getString(_cursorIndexOfField2);
        }
        // Built the same way as in queryAll; a change to the entity's constructor must be made in
        // both methods.
        _item = new BehaviorLog(_tmpCmd,_tmpUserName,_tmpBehaviorCode,_tmpGid,_tmpEventDate,_tmpOsVersion,_tmpDeviceModel,_tmpAppVersion,_tmpUserId,_tmpAccountStatus,_tmpSource,_tmpContentId,_tmpField1,_tmpField2);
        final Long _tmpRowId;
        if (_cursor.isNull(_cursorIndexOfRowId)) {
          _tmpRowId = null;
        } else {
          _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
        }
        // The row_id is set after construction here too, so query results keep the key that
        // delete() needs.
        _item.setRowId(_tmpRowId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because every column maps to a String or a long, so no type converters
   * are needed to read or write this entity.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
