/*
 * Maps PodcastPlayLog objects to and from rows of podcast_play_log. The constructor builds an
 * insertion adapter and a deletion adapter once; each holds one SQL statement and the rule for
 * binding an entity's getters to its parameters, and the write methods run them inside a
 * transaction. The two read methods select every column plus rowid, look up each column's index by
 * name once, then walk the cursor, build one entity per row and set its row id afterwards. The
 * database handle and the two adapters are the only state, and every call shares them.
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

import tw.net.galtedor.persistence.entity.PodcastPlayLog;

/**
 * Room DAO for the podcast_play_log table. Every method runs on the calling thread and blocks until
 * the database work is done.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PodcastPlayLogDao_Impl implements PodcastPlayLogDao {
  // Every transaction and query goes through this handle, and both adapters are tied to it in the
  // constructor.
  public final RoomDatabase __db;

  // Holds the INSERT statement and the binding of a PodcastPlayLog to it; insert uses it.
  public final EntityInsertionAdapter<PodcastPlayLog> __insertionAdapterOfPodcastPlayLog;

  // Holds the DELETE statement, which matches on rowid alone, so the other fields of the passed
  // entities play no part.
  public final EntityDeletionOrUpdateAdapter<PodcastPlayLog> __deletionAdapterOfPodcastPlayLog;

  public PodcastPlayLogDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPodcastPlayLog = new EntityInsertionAdapter<PodcastPlayLog>(__db) {
      @Override
      public String createQuery() {
        // The 15 placeholders are positional and must follow this column order, which the bind
        // indexes below copy. OR REPLACE means a new row that clashes with an existing rowid or
        // unique key replaces the old row instead of failing.
        return "INSERT OR REPLACE INTO `podcast_play_log` (`user_id`,`user_name`,`order_prod_id`,`account_status`,`cmd`,`device_id`,`ep_id`,`audio_source`,`start_time`,`end_time`,`ep_start_play_sec`,`ep_end_play_sec`,`type`,`play_source`,`rowid`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PodcastPlayLog value) {
        // Each nullable text field binds SQL NULL when its getter returns null, so a missing value
        // is stored as NULL rather than passed to bindString.
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserName());
        }
        if (value.getOrderProdId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOrderProdId());
        }
        if (value.getAccountStatus() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAccountStatus());
        }
        if (value.getCmd() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCmd());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDeviceId());
        }
        if (value.getEpId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEpId());
        }
        if (value.getAudioSource() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAudioSource());
        }
        // The two times and the two play positions are bound with bindLong, with no null branch.
        stmt.bindLong(9, value.getStartTime());
        stmt.bindLong(10, value.getEndTime());
        stmt.bindLong(11, value.getEpStartPlaySecond());
        stmt.bindLong(12, value.getEpEndPlaySecond());
        if (value.getType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getType());
        }
        if (value.getPlaySource() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPlaySource());
        }
        // A null row id binds NULL, so SQLite assigns a new rowid. A set row id targets that exact
        // row, and under OR REPLACE it overwrites any row already there.
        if (value.getRowId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getRowId());
        }
      }
    };
    this.__deletionAdapterOfPodcastPlayLog = new EntityDeletionOrUpdateAdapter<PodcastPlayLog>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `podcast_play_log` WHERE `rowid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PodcastPlayLog value) {
        // A null row id binds NULL, and since `rowid = NULL` is never true in SQL, such an entity
        // deletes nothing.
        if (value.getRowId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getRowId());
        }
      }
    };
  }

  // Writes one log in its own transaction. If the adapter throws, setTransactionSuccessful is
  // skipped and endTransaction in finally rolls the write back.
  @Override
  public void insert(final PodcastPlayLog log) {
    // Throws if the thread is inside a suspending transaction of this database, where a blocking
    // call like this one is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPodcastPlayLog.insert(log);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes each listed entity by rowid in one transaction, so either every delete commits or, on
  // an exception, none do. The affected-row count from handleMultiple is dropped, and an empty
  // list commits an empty transaction.
  @Override
  public void delete(final List<PodcastPlayLog> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPodcastPlayLog.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns every row, in whatever order SQLite yields, since there is no ORDER BY. An empty table
  // gives an empty list, not null.
  @Override
  public List<PodcastPlayLog> queryAll() {
    // Selects every column plus rowid; the rowid is read into the entity after it is constructed.
    final String _sql = "SELECT *, rowid FROM podcast_play_log";
    // Takes a pooled query object with zero bind arguments. It must be released in the finally
    // block so the pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false argument asks for no copy of the cursor, and the null means there is no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved by name once, before the loop, so each row is read by plain
      // integer position. A missing column throws here rather than partway through the rows.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfOrderProdId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_prod_id");
      final int _cursorIndexOfAccountStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "account_status");
      final int _cursorIndexOfCmd = CursorUtil.getColumnIndexOrThrow(_cursor, "cmd");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfEpId = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_id");
      final int _cursorIndexOfAudioSource = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_source");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfEpStartPlaySecond = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_start_play_sec");
      final int _cursorIndexOfEpEndPlaySecond = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_end_play_sec");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfPlaySource = CursorUtil.getColumnIndexOrThrow(_cursor, "play_source");
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowid");
      // Sized to the row count, which is 0 for an empty table; the loop then never runs and an
      // empty list is returned.
      final List<PodcastPlayLog> _result = new ArrayList<PodcastPlayLog>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PodcastPlayLog _item;
        final String _tmpUserId;
        // Each text column is checked with isNull first, so a SQL NULL becomes a Java null.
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
        final String _tmpOrderProdId;
        if (_cursor.isNull(_cursorIndexOfOrderProdId)) {
          _tmpOrderProdId = null;
        } else {
          _tmpOrderProdId = _cursor.getString(_cursorIndexOfOrderProdId);
        }
        final String _tmpAccountStatus;
        if (_cursor.isNull(_cursorIndexOfAccountStatus)) {
          _tmpAccountStatus = null;
        } else {
          _tmpAccountStatus = _cursor.getString(_cursorIndexOfAccountStatus);
        }
        final String _tmpCmd;
        if (_cursor.isNull(_cursorIndexOfCmd)) {
          _tmpCmd = null;
        } else {
          _tmpCmd = _cursor.getString(_cursorIndexOfCmd);
        }
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        final String _tmpEpId;
        if (_cursor.isNull(_cursorIndexOfEpId)) {
          _tmpEpId = null;
        } else {
          _tmpEpId = _cursor.getString(_cursorIndexOfEpId);
        }
        final String _tmpAudioSource;
        if (_cursor.isNull(_cursorIndexOfAudioSource)) {
          _tmpAudioSource = null;
        } else {
          _tmpAudioSource = _cursor.getString(_cursorIndexOfAudioSource);
        }
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        final long _tmpEndTime;
        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        final long _tmpEpStartPlaySecond;
        _tmpEpStartPlaySecond = _cursor.getLong(_cursorIndexOfEpStartPlaySecond);
        final long _tmpEpEndPlaySecond;
        _tmpEpEndPlaySecond = _cursor.getLong(_cursorIndexOfEpEndPlaySecond);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final String _tmpPlaySource;
        if (_cursor.isNull(_cursorIndexOfPlaySource)) {
          _tmpPlaySource = null;
        } else {
          _tmpPlaySource = _cursor.getString(_cursorIndexOfPlaySource);
        }
        // The constructor takes the 14 data columns in table order. The row id is not a
        // constructor argument, so it is set just below.
        _item = new PodcastPlayLog(_tmpUserId,_tmpUserName,_tmpOrderProdId,_tmpAccountStatus,_tmpCmd,_tmpDeviceId,_tmpEpId,_tmpAudioSource,_tmpStartTime,_tmpEndTime,_tmpEpStartPlaySecond,_tmpEpEndPlaySecond,_tmpType,_tmpPlaySource);
        final Integer _tmpRowId;
        if (_cursor.isNull(_cursorIndexOfRowId)) {
          _tmpRowId = null;
        } else {
          _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
        }
        _item.setRowId(_tmpRowId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and releases the pooled statement even if mapping throws; the statement
      // must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  // Same row mapping as queryAll, but returns at most num rows. With no ORDER BY, which rows come
  // back is not fixed. In SQLite a negative LIMIT means no limit, so num = -1 returns every row
  // and num = 0 returns an empty list.
  @Override
  public List<PodcastPlayLog> queryWithLimitNum(final int num) {
    final String _sql = "SELECT *, rowid FROM podcast_play_log LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binds num as the single LIMIT parameter at index 1; for example, num = 50 runs the query
    // with LIMIT 50.
    _statement.bindLong(_argIndex, num);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfOrderProdId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_prod_id");
      final int _cursorIndexOfAccountStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "account_status");
      final int _cursorIndexOfCmd = CursorUtil.getColumnIndexOrThrow(_cursor, "cmd");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfEpId = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_id");
      final int _cursorIndexOfAudioSource = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_source");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfEpStartPlaySecond = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_start_play_sec");
      final int _cursorIndexOfEpEndPlaySecond = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_end_play_sec");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfPlaySource = CursorUtil.getColumnIndexOrThrow(_cursor, "play_source");
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowid");
      final List<PodcastPlayLog> _result = new ArrayList<PodcastPlayLog>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PodcastPlayLog _item;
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
        final String _tmpOrderProdId;
        if (_cursor.isNull(_cursorIndexOfOrderProdId)) {
          _tmpOrderProdId = null;
        } else {
          _tmpOrderProdId = _cursor.getString(_cursorIndexOfOrderProdId);
        }
        final String _tmpAccountStatus;
        if (_cursor.isNull(_cursorIndexOfAccountStatus)) {
          _tmpAccountStatus = null;
        } else {
          _tmpAccountStatus = _cursor.getString(_cursorIndexOfAccountStatus);
        }
        final String _tmpCmd;
        if (_cursor.isNull(_cursorIndexOfCmd)) {
          _tmpCmd = null;
        } else {
          _tmpCmd = _cursor.getString(_cursorIndexOfCmd);
        }
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        final String _tmpEpId;
        if (_cursor.isNull(_cursorIndexOfEpId)) {
          _tmpEpId = null;
        } else {
          _tmpEpId = _cursor.getString(_cursorIndexOfEpId);
        }
        final String _tmpAudioSource;
        if (_cursor.isNull(_cursorIndexOfAudioSource)) {
          _tmpAudioSource = null;
        } else {
          _tmpAudioSource = _cursor.getString(_cursorIndexOfAudioSource);
        }
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        final long _tmpEndTime;
        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        final long _tmpEpStartPlaySecond;
        _tmpEpStartPlaySecond = _cursor.getLong(_cursorIndexOfEpStartPlaySecond);
        final long _tmpEpEndPlaySecond;
        _tmpEpEndPlaySecond = _cursor.getLong(_cursorIndexOfEpEndPlaySecond);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final String _tmpPlaySource;
        if (_cursor.isNull(_cursorIndexOfPlaySource)) {
          _tmpPlaySource = null;
        } else {
          _tmpPlaySource = _cursor.getString(_cursorIndexOfPlaySource);
        }
        _item = new PodcastPlayLog(_tmpUserId,_tmpUserName,_tmpOrderProdId,_tmpAccountStatus,_tmpCmd,_tmpDeviceId,_tmpEpId,_tmpAudioSource,_tmpStartTime,_tmpEndTime,_tmpEpStartPlaySecond,_tmpEpEndPlaySecond,_tmpType,_tmpPlaySource);
        final Integer _tmpRowId;
        if (_cursor.isNull(_cursorIndexOfRowId)) {
          _tmpRowId = null;
        } else {
          _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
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

  // Reports an empty list: every column maps directly to a String or a number, so no type
  // converter takes part.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
