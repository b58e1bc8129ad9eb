/*
 * Wraps SQLiteDatabase delete, update and query calls for table-specific data access objects. The
 * constructor keeps the helper returned by DatabaseHelper.getInstance, and each method asks it for
 * a writable or readable database, stores that in mDatabase and passes its arguments through
 * unchanged. Subclasses use mDatabase, mDatabaseHelper and mDateFormat directly for their own raw
 * SQL and transactions.
 */
package tw.net.galtedor.v10.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Locale;

import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.db.DatabaseHelper;

public class BaseDao {

    protected DatabaseHelper mDatabaseHelper = null;

    /**
     * Each method here overwrites this before using it, and subclass methods set it the same way.
     */
    protected SQLiteDatabase mDatabase;

    /**
     * Every field is fixed width and zero padded, so strings formatted with this pattern sort as
     * text in time order.
     */
    protected final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public BaseDao(Context context) {
        // 單例模式中的getInstance();
        mDatabaseHelper = DatabaseHelper.getInstance(context);
    }


    /*-- 刪除資料  (mDatabaseHelper.getWritableDatabase()) --*/
    public int delete(String table, String whereClause, String[] whereArgs) {
        L.p();
        mDatabase = mDatabaseHelper.getWritableDatabase();
        return mDatabase.delete(table, whereClause, whereArgs);
    }

    /*-- 查詢資料  select * from table where (mDatabaseHelper.getReadableDatabase()) --*/
    public Cursor query(String table, String[] columns, String whereClause, String[] whereArgs) {
        // No ORDER BY is given, so row order is whatever SQLite returns; the caller owns the
        // returned Cursor and must close it.
        mDatabase = mDatabaseHelper.getReadableDatabase();
        return mDatabase.query(table, columns, whereClause, whereArgs, null, null, null);
    }

    /*-- 更新資料  (mDatabaseHelper.getWritableDatabase()) --*/
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        L.p();
        mDatabase = mDatabaseHelper.getWritableDatabase();
        return mDatabase.update(table, values, whereClause, whereArgs);
    }

    public Cursor query(String table, String[] columns, String whereClause, String[] whereArgs, String groupBy, String having, String orderBy, String limit) {
        L.p();
        // Same as the shorter query but with grouping, ordering and limit passed through; the
        // caller must close the Cursor.
        mDatabase = mDatabaseHelper.getReadableDatabase();
        return mDatabase.query(table, columns, whereClause, whereArgs, groupBy, having, orderBy, limit);
    }


}
