/*
 * Stores, reads, counts and deletes KpiLog rows in the SQLite table kpi_log through a Room
 * RoomDatabase. The constructor builds two reusable adapters: one binds all eighteen columns of a
 * KpiLog into an INSERT OR ABORT, and the other binds only row_id into a DELETE. insert and delete
 * run those adapters inside a transaction they open and commit themselves. queryAll,
 * queryWithLimitNum and count run pooled read statements, and the two list queries turn each
 * cursor row back into a KpiLog with the same null-aware column mapping. insert, delete and the
 * three queries each first assert they are not inside a suspending transaction, and each read
 * closes its cursor and releases its statement in a finally block.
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

import tw.net.galtedor.persistence.entity.KpiLog;

@SuppressWarnings({"unchecked", "deprecation"})
public final class KpiLogDao_Impl implements KpiLogDao {
  // Database that owns the connection; every statement, cursor and transaction in this class goes
  // through it.
  public final RoomDatabase __db;

  // Insert adapter shared by all insert calls; its bind method fills the 18 placeholders of the
  // INSERT statement from one KpiLog.
  public final EntityInsertionAdapter<KpiLog> __insertionAdapterOfKpiLog;

  // Delete adapter shared by all delete calls; it keys each deletion on the entity's row id alone.
  public final EntityDeletionOrUpdateAdapter<KpiLog> __deletionAdapterOfKpiLog;

  // Both adapters are built once here and reused for every later insert and delete call on this
  // instance.
  public KpiLogDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfKpiLog = new EntityInsertionAdapter<KpiLog>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes parameter positions 1 to 18, and bind must follow exactly this
        // order. With OR ABORT, a constraint conflict fails the statement with an exception, which
        // makes insert roll back its transaction.
        return "INSERT OR ABORT INTO `kpi_log` (`user_name`,`event_time`,`rssi`,`network_type`,`kpi_mode`,`kpi_type`,`api_name`,`key`,`http_code`,`business_code`,`business_error_message`,`software_version`,`client_ip`,`dns_ip`,`indicator`,`operator`,`airplane_mode`,`row_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KpiLog value) {
        if (value.getUserName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserName());
        }
        if (value.getEventTime() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getEventTime());
        }
        if (value.getRssi() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getRssi());
        }
        if (value.getNetworkType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNetworkType());
        }
        if (value.getKpiMode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getKpiMode());
        }
        if (value.getKpiType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getKpiType());
        }
        if (value.getApiName() == null) {
          stmt.bindNull(7);
        } else {
          // api_name is bound as a number, not text, and queryAll reads it back with getInt.
          stmt.bindLong(7, value.getApiName());
        }
        if (value.getKey() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getKey());
        }
        if (value.getHttpCode() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getHttpCode());
        }
        if (value.getBusinessCode() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getBusinessCode());
        }
        if (value.getBusinessErrorMessage() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getBusinessErrorMessage());
        }
        if (value.getSoftwareVersion() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSoftwareVersion());
        }
        if (value.getClientIP() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getClientIP());
        }
        if (value.getDnsIP() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDnsIP());
        }
        if (value.getIndicator() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getIndicator());
        }
        if (value.getOperator() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getOperator());
        }
        if (value.getAirplaneMode() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getAirplaneMode());
        }
        // The row id is bound last, as parameter 18, matching the last column named in the INSERT.
        if (value.getRowId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getRowId());
        }
      }
    };
    this.__deletionAdapterOfKpiLog = new EntityDeletionOrUpdateAdapter<KpiLog>(__db) {
      @Override
      public String createQuery() {
        // Only row_id is compared, so every other field of the passed KpiLog is ignored when
        // deleting.
        return "DELETE FROM `kpi_log` WHERE `row_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KpiLog value) {
        // A null row id binds NULL, and row_id = NULL is never true in SQL, so such an entry
        // deletes nothing and adds 0 to the total.
        if (value.getRowId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getRowId());
        }
      }
    };
  }

  @Override
  public long insert(KpiLog log) {
    // Room rejects this blocking call when it is made from inside a suspending transaction; the
    // check runs before any database work starts.
    __db.assertNotSuspendingTransaction();
    // The insert runs in its own transaction, and it joins as a nested one if the caller already
    // has a transaction open.
    __db.beginTransaction();
    try {
      // insertAndReturnId executes the bound INSERT and returns the row id that SQLite reports for
      // the new row.
      long _result = __insertionAdapterOfKpiLog.insertAndReturnId(log);
      // The transaction is marked successful only after the insert returns. If the insert throws,
      // this line is skipped and endTransaction rolls the work back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction runs in finally so the transaction is always closed, whether it commits or
      // rolls back.
      __db.endTransaction();
    }
  }

  @Override
  public int delete(List<KpiLog> logs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handleMultiple runs the DELETE once for each list element and sums the rows affected. For
      // example, logs with row ids 4, 9 and null, where only 4 exists, give a total of 1. Because
      // all the deletes share one transaction, a failure partway through undoes the earlier ones.
      _total +=__deletionAdapterOfKpiLog.handleMultiple(logs);
      // Committing happens only after every element has been processed, so the caller sees either
      // the full deletion or none of it.
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<KpiLog> queryAll() {
    final String _sql = "SELECT * FROM kpi_log";
    // The statement comes from a shared pool with zero arguments and must be released in the
    // finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false flag asks for the cursor as is, without copying it, and null means the query
    // cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up once by name before the loop, so the mapping does not
      // depend on the table's column order. A missing column throws an IllegalArgumentException
      // before any row is read.
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "event_time");
      final int _cursorIndexOfRssi = CursorUtil.getColumnIndexOrThrow(_cursor, "rssi");
      final int _cursorIndexOfNetworkType = CursorUtil.getColumnIndexOrThrow(_cursor, "network_type");
      final int _cursorIndexOfKpiMode = CursorUtil.getColumnIndexOrThrow(_cursor, "kpi_mode");
      final int _cursorIndexOfKpiType = CursorUtil.getColumnIndexOrThrow(_cursor, "kpi_type");
      final int _cursorIndexOfApiName = CursorUtil.getColumnIndexOrThrow(_cursor, "api_name");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfHttpCode = CursorUtil.getColumnIndexOrThrow(_cursor, "http_code");
      final int _cursorIndexOfBusinessCode = CursorUtil.getColumnIndexOrThrow(_cursor, "business_code");
      final int _cursorIndexOfBusinessErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "business_error_message");
      final int _cursorIndexOfSoftwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "software_version");
      final int _cursorIndexOfClientIP = CursorUtil.getColumnIndexOrThrow(_cursor, "client_ip");
      final int _cursorIndexOfDnsIP = CursorUtil.getColumnIndexOrThrow(_cursor, "dns_ip");
      final int _cursorIndexOfIndicator = CursorUtil.getColumnIndexOrThrow(_cursor, "indicator");
      final int _cursorIndexOfOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "operator");
      final int _cursorIndexOfAirplaneMode = CursorUtil.getColumnIndexOrThrow(_cursor, "airplane_mode");
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "row_id");
      // The list is presized to the cursor's row count so that adding rows does not cause
      // reallocation.
      final List<KpiLog> _result = new ArrayList<KpiLog>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final KpiLog _item;
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        final Long _tmpEventTime;
        // Numeric columns need the isNull check because reading SQL NULL through getLong or getInt
        // would give 0, which would be indistinguishable from a real zero.
        if (_cursor.isNull(_cursorIndexOfEventTime)) {
          _tmpEventTime = null;
        } else {
          _tmpEventTime = _cursor.getLong(_cursorIndexOfEventTime);
        }
        final Integer _tmpRssi;
        if (_cursor.isNull(_cursorIndexOfRssi)) {
          _tmpRssi = null;
        } else {
          _tmpRssi = _cursor.getInt(_cursorIndexOfRssi);
        }
        final String _tmpNetworkType;
        if (_cursor.isNull(_cursorIndexOfNetworkType)) {
          _tmpNetworkType = null;
        } else {
          _tmpNetworkType = _cursor.getString(_cursorIndexOfNetworkType);
        }
        final Integer _tmpKpiMode;
        if (_cursor.isNull(_cursorIndexOfKpiMode)) {
          _tmpKpiMode = null;
        } else {
          _tmpKpiMode = _cursor.getInt(_cursorIndexOfKpiMode);
        }
        final Integer _tmpKpiType;
        if (_cursor.isNull(_cursorIndexOfKpiType)) {
          _tmpKpiType = null;
        } else {
          _tmpKpiType = _cursor.getInt(_cursorIndexOfKpiType);
        }
        final Integer _tmpApiName;
        if (_cursor.isNull(_cursorIndexOfApiName)) {
          _tmpApiName = null;
        } else {
          _tmpApiName = _cursor.getInt(_cursorIndexOfApiName);
        }
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        final String _tmpHttpCode;
        if (_cursor.isNull(_cursorIndexOfHttpCode)) {
          _tmpHttpCode = null;
        } else {
          _tmpHttpCode = _cursor.getString(_cursorIndexOfHttpCode);
        }
        final String _tmpBusinessCode;
        if (_cursor.isNull(_cursorIndexOfBusinessCode)) {
          _tmpBusinessCode = null;
        } else {
          _tmpBusinessCode = _cursor.getString(_cursorIndexOfBusinessCode);
        }
        final String _tmpBusinessErrorMessage;
        if (_cursor.isNull(_cursorIndexOfBusinessErrorMessage)) {
          _tmpBusinessErrorMessage = null;
        } else {
          _tmpBusinessErrorMessage = _cursor.getString(_cursorIndexOfBusinessErrorMessage);
        }
        final String _tmpSoftwareVersion;
        if (_cursor.isNull(_cursorIndexOfSoftwareVersion)) {
          _tmpSoftwareVersion = null;
        } else {
          _tmpSoftwareVersion = _cursor.getString(_cursorIndexOfSoftwareVersion);
        }
        final String _tmpClientIP;
        if (_cursor.isNull(_cursorIndexOfClientIP)) {
          _tmpClientIP = null;
        } else {
          _tmpClientIP = _cursor.getString(_cursorIndexOfClientIP);
        }
        final String _tmpDnsIP;
        if (_cursor.isNull(_cursorIndexOfDnsIP)) {
          _tmpDnsIP = null;
        } else {
          _tmpDnsIP = _cursor.getString(_cursorIndexOfDnsIP);
        }
        final String _tmpIndicator;
        if (_cursor.isNull(_cursorIndexOfIndicator)) {
          _tmpIndicator = null;
        } else {
          _tmpIndicator = _cursor.getString(_cursorIndexOfIndicator);
        }
        final String _tmpOperator;
        if (_cursor.isNull(_cursorIndexOfOperator)) {
          _tmpOperator = null;
        } else {
          _tmpOperator = _cursor.getString(_cursorIndexOfOperator);
        }
        final String _tmpAirplaneMode;
        if (_cursor.isNull(_cursorIndexOfAirplaneMode)) {
          _tmpAirplaneMode = null;
        } else {
          _tmpAirplaneMode = _cursor.getString(_cursorIndexOfAirplaneMode);
        }
        // The constructor takes seventeen values and not the row id, so the row id is applied
        // afterwards through its setter.
        _item = new KpiLog(_tmpUserName,_tmpEventTime,_tmpRssi,_tmpNetworkType,_tmpKpiMode,_tmpKpiType,_tmpApiName,_tmpKey,_tmpHttpCode,_tmpBusinessCode,_tmpBusinessErrorMessage,_tmpSoftwareVersion,_tmpClientIP,_tmpDnsIP,_tmpIndicator,_tmpOperator,_tmpAirplaneMode);
        final Long _tmpRowId;
        if (_cursor.isNull(_cursorIndexOfRowId)) {
          _tmpRowId = null;
        } else {
          _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
        }
        // The row id must be set before the item is added, because delete relies on it to find the
        // row again.
        _item.setRowId(_tmpRowId);
        _result.add(_item);
      }
      // An empty table yields an empty list, never null.
      return _result;
    } finally {
      // The cursor is closed before its statement returns to the pool; both steps run even if
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<KpiLog> queryWithLimitNum(int limitNum) {
    // LIMIT takes its value from limitNum. With no ORDER BY, SQLite decides which rows come back,
    // so for example 120 stored rows and a limitNum of 50 return some 50 of them. In SQLite a
    // limit of 0 returns none and a negative limit returns all rows.
    final String _sql = "SELECT *, rowid FROM kpi_log LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Position 1 is the only placeholder, the one after LIMIT.
    _statement.bindLong(_argIndex, limitNum);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "event_time");
      final int _cursorIndexOfRssi = CursorUtil.getColumnIndexOrThrow(_cursor, "rssi");
      final int _cursorIndexOfNetworkType = CursorUtil.getColumnIndexOrThrow(_cursor, "network_type");
      final int _cursorIndexOfKpiMode = CursorUtil.getColumnIndexOrThrow(_cursor, "kpi_mode");
      final int _cursorIndexOfKpiType = CursorUtil.getColumnIndexOrThrow(_cursor, "kpi_type");
      final int _cursorIndexOfApiName = CursorUtil.getColumnIndexOrThrow(_cursor, "api_name");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfHttpCode = CursorUtil.getColumnIndexOrThrow(_cursor, "http_code");
      final int _cursorIndexOfBusinessCode = CursorUtil.getColumnIndexOrThrow(_cursor, "business_code");
      final int _cursorIndexOfBusinessErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "business_error_message");
      final int _cursorIndexOfSoftwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "software_version");
      final int _cursorIndexOfClientIP = CursorUtil.getColumnIndexOrThrow(_cursor, "client_ip");
      final int _cursorIndexOfDnsIP = CursorUtil.getColumnIndexOrThrow(_cursor, "dns_ip");
      final int _cursorIndexOfIndicator = CursorUtil.getColumnIndexOrThrow(_cursor, "indicator");
      final int _cursorIndexOfOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "operator");
      final int _cursorIndexOfAirplaneMode = CursorUtil.getColumnIndexOrThrow(_cursor, "airplane_mode");
      // row_id is looked up by name, like every other column, and it is mapped through setRowId as
      // in queryAll.
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "row_id");
      final List<KpiLog> _result = new ArrayList<KpiLog>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final KpiLog _item;
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        final Long _tmpEventTime;
        if (_cursor.isNull(_cursorIndexOfEventTime)) {
          _tmpEventTime = null;
        } else {
          _tmpEventTime = _cursor.getLong(_cursorIndexOfEventTime);
        }
        final Integer _tmpRssi;
        if (_cursor.isNull(_cursorIndexOfRssi)) {
          _tmpRssi = null;
        } else {
          _tmpRssi = _cursor.getInt(_cursorIndexOfRssi);
        }
        final String _tmpNetworkType;
        if (_cursor.isNull(_cursorIndexOfNetworkType)) {
          _tmpNetworkType = null;
        } else {
          _tmpNetworkType = _cursor.getString(_cursorIndexOfNetworkType);
        }
        final Integer _tmpKpiMode;
        if (_cursor.isNull(_cursorIndexOfKpiMode)) {
          _tmpKpiMode = null;
        } else {
          _tmpKpiMode = _cursor.getInt(_cursorIndexOfKpiMode);
        }
        final Integer _tmpKpiType;
        if (_cursor.isNull(_cursorIndexOfKpiType)) {
          _tmpKpiType = null;
        } else {
          _tmpKpiType = _cursor.getInt(_cursorIndexOfKpiType);
        }
        final Integer _tmpApiName;
        if (_cursor.isNull(_cursorIndexOfApiName)) {
          _tmpApiName = null;
        } else {
          _tmpApiName = _cursor.getInt(_cursorIndexOfApiName);
        }
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        final String _tmpHttpCode;
        if (_cursor.isNull(_cursorIndexOfHttpCode)) {
          _tmpHttpCode = null;
        } else {
          _tmpHttpCode = _cursor.getString(_cursorIndexOfHttpCode);
        }
        final String _tmpBusinessCode;
        if (_cursor.isNull(_cursorIndexOfBusinessCode)) {
          _tmpBusinessCode = null;
        } else {
          _tmpBusinessCode = _cursor.getString(_cursorIndexOfBusinessCode);
        }
        final String _tmpBusinessErrorMessage;
        if (_cursor.isNull(_cursorIndexOfBusinessErrorMessage)) {
          _tmpBusinessErrorMessage = null;
        } else {
          _tmpBusinessErrorMessage = _cursor.getString(_cursorIndexOfBusinessErrorMessage);
        }
        final String _tmpSoftwareVersion;
        if (_cursor.isNull(_cursorIndexOfSoftwareVersion)) {
          _tmpSoftwareVersion = null;
        } else {
          _tmpSoftwareVersion = _cursor.getString(_cursorIndexOfSoftwareVersion);
        }
        final String _tmpClientIP;
        if (_cursor.isNull(_cursorIndexOfClientIP)) {
          _tmpClientIP = null;
        } else {
          _tmpClientIP = _cursor.getString(_cursorIndexOfClientIP);
        }
        final String _tmpDnsIP;
        if (_cursor.isNull(_cursorIndexOfDnsIP)) {
          _tmpDnsIP = null;
        } else {
          _tmpDnsIP = _cursor.getString(_cursorIndexOfDnsIP);
        }
        final String _tmpIndicator;
        if (_cursor.isNull(_cursorIndexOfIndicator)) {
          _tmpIndicator = null;
        } else {
          _tmpIndicator = _cursor.getString(_cursorIndexOfIndicator);
        }
        final String _tmpOperator;
        if (_cursor.isNull(_cursorIndexOfOperator)) {
          _tmpOperator = null;
        } else {
          _tmpOperator = _cursor.getString(_cursorIndexOfOperator);
        }
        final String _tmpAirplaneMode;
        if (_cursor.isNull(_cursorIndexOfAirplaneMode)) {
          _tmpAirplaneMode = null;
        } else {
          _tmpAirplaneMode = _cursor.getString(_cursorIndexOfAirplaneMode);
        }
        _item = new KpiLog(_tmpUserName,_tmpEventTime,_tmpRssi,_tmpNetworkType,_tmpKpiMode,_tmpKpiType,_tmpApiName,_tmpKey,_tmpHttpCode,_tmpBusinessCode,_tmpBusinessErrorMessage,_tmpSoftwareVersion,_tmpClientIP,_tmpDnsIP,_tmpIndicator,_tmpOperator,_tmpAirplaneMode);
        final Long _tmpRowId;
        if (_cursor.isNull(_cursorIndexOfRowId)) {
          _tmpRowId = null;
        } else {
          _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
        }
        // Items from this query keep their row id, so they can be passed straight to delete.
        _item.setRowId(_tmpRowId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement with limitNum bound is released back to the pool only after the cursor is
      // closed.
      _statement.release();
    }
  }

  @Override
  public int count() {
    // COUNT(*) returns exactly one row even for an empty table, whose count is 0.
    final String _sql = "SELECT COUNT(*) FROM kpi_log";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // The else branch falls back to 0 if the cursor somehow has no row.
      if(_cursor.moveToFirst()) {
        // The count is the only column, at index 0, and it is read as an int.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed, since every column maps directly to a String, Long or Integer.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
