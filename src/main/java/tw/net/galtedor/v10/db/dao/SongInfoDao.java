/*
 * Stores one row per song in song_info, keyed by a unique song ID, and offers single and batch
 * writes plus reads that join against other tables. insertOrUpdate first checks whether the song
 * ID exists, then binds either the full UPDATE or the full INSERT statement. The batch updates
 * reuse one compiled statement inside a single transaction. combineSong folds one song ID into
 * another while respecting the UNIQUE song_id. Connections, the date format used for update_time
 * and the query helper come from BaseDao. Several methods also assign the shared mDatabase field
 * before using it.
 */
package tw.net.galtedor.v10.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.object.SongItem;

public class SongInfoDao extends BaseDao {

    public static final String TABLE_SONG_INFO = "song_info";

    public static final String COLUMN_SONG_ID = "song_id";
    public static final String COLUMN_SONG_NAME = "song_name";
    public static final String COLUMN_SINGER_ID = "singer_id";
    public static final String COLUMN_SINGER_NAME = "singer_name";
    public static final String COLUMN_SINGER_PIC = "singer_pic";
    public static final String COLUMN_ALBUM_ID = "album_id";
    public static final String COLUMN_ALBUM_NAME = "album_name";
    public static final String COLUMN_ALBUM_PIC_LARGE = "album_pic_large";
    public static final String COLUMN_ALBUM_PIC_SMALL = "album_pic_small";
    public static final String COLUMN_AUTH = "auth";
    public static final String COLUMN_UPDATE_TIME = "update_time";

    /**
     * Every text column is NOT NULL, which is why insertOrUpdate replaces null fields with empty
     * strings. auth defaults to 1 and update_time to the current timestamp only when an insert
     * leaves them out.
     */
    public static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_SONG_INFO + " ("
                    + "_id" + " INTEGER PRIMARY KEY, "
                    + COLUMN_SONG_ID + " TEXT NOT NULL UNIQUE, "
                    + COLUMN_SONG_NAME + " TEXT NOT NULL, "
                    + COLUMN_SINGER_ID + " TEXT NOT NULL, "
                    + COLUMN_SINGER_NAME + " TEXT NOT NULL, "
                    + COLUMN_SINGER_PIC + " TEXT NOT NULL, "
                    + COLUMN_ALBUM_ID + " TEXT NOT NULL, "
                    + COLUMN_ALBUM_NAME + " TEXT NOT NULL, "
                    + COLUMN_ALBUM_PIC_LARGE + " TEXT NOT NULL, "
                    + COLUMN_ALBUM_PIC_SMALL + " TEXT NOT NULL, "
                    + COLUMN_AUTH + " INTEGER NOT NULL DEFAULT 1, "
                    + COLUMN_UPDATE_TIME + " DATETIME DEFAULT "
                    + "CURRENT_TIMESTAMP );";

    /**
     * Eleven parameters: the ten SET values in column order (auth is the ninth, update_time the
     * tenth), then song_id as parameter 11 for the WHERE clause.
     */
    public static final String UPDATE_SONG_INFO =
            "UPDATE " + TABLE_SONG_INFO + " SET "
                    + COLUMN_SONG_NAME + " = ?, "
                    + COLUMN_SINGER_ID + " = ?, "
                    + COLUMN_SINGER_NAME + " = ?, "
                    + COLUMN_SINGER_PIC + " = ?, "
                    + COLUMN_ALBUM_ID + " = ?, "
                    + COLUMN_ALBUM_NAME + " = ?, "
                    + COLUMN_ALBUM_PIC_LARGE + " = ?, "
                    + COLUMN_ALBUM_PIC_SMALL + " = ?, "
                    + COLUMN_AUTH + " = ?, "
                    + COLUMN_UPDATE_TIME + " = ? "
                    + "WHERE " + COLUMN_SONG_ID + " = ?;";

    /**
     * Same as UPDATE_SONG_INFO but without auth, so the stored auth is kept. Parameters are the
     * eight text fields, update_time as 9 and song_id as 10.
     */
    public static final String UPDATE_SONG_INFO_EXCEPT_AUTH =
            "UPDATE " + TABLE_SONG_INFO + " SET "
                    + COLUMN_SONG_NAME + " = ? , "
                    + COLUMN_SINGER_ID + " = ? , "
                    + COLUMN_SINGER_NAME + " = ? , "
                    + COLUMN_SINGER_PIC + " = ? , "
                    + COLUMN_ALBUM_ID + " = ? , "
                    + COLUMN_ALBUM_NAME + " = ? , "
                    + COLUMN_ALBUM_PIC_LARGE + " = ? , "
                    + COLUMN_ALBUM_PIC_SMALL + " = ? , "
                    + COLUMN_UPDATE_TIME + " = ? WHERE "
                    + COLUMN_SONG_ID + " = ? ;";

    /**
     * Twelve parameters starting with _id, which insertOrUpdate binds as null so SQLite assigns
     * the row ID; auth is parameter 11 and update_time 12.
     */
    public static final String INSERT_SONG_INFO =
            "INSERT INTO " + TABLE_SONG_INFO
                    + "( " + "_id" + " , "
                    + COLUMN_SONG_ID + ", "
                    + COLUMN_SONG_NAME + ", "
                    + COLUMN_SINGER_ID + ", "
                    + COLUMN_SINGER_NAME + ", "
                    + COLUMN_SINGER_PIC + ", "
                    + COLUMN_ALBUM_ID + ", "
                    + COLUMN_ALBUM_NAME + ", "
                    + COLUMN_ALBUM_PIC_LARGE + ", "
                    + COLUMN_ALBUM_PIC_SMALL + ", "
                    + COLUMN_AUTH + ", "
                    + COLUMN_UPDATE_TIME + " ) "
                    + "VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? );";

    /**
     * Leaves out auth, so inserted rows take its default of 1. It has eleven parameters, with _id
     * first and update_time last.
     */
    public static final String INSERT_SONG_INFO_EXCEPT_AUTH =
            "INSERT INTO " + TABLE_SONG_INFO
                    + "( " + "_id" + " , "
                    + COLUMN_SONG_ID + ", "
                    + COLUMN_SONG_NAME + ", "
                    + COLUMN_SINGER_ID + ", "
                    + COLUMN_SINGER_NAME + ", "
                    + COLUMN_SINGER_PIC + ", "
                    + COLUMN_ALBUM_ID + ", "
                    + COLUMN_ALBUM_NAME + ", "
                    + COLUMN_ALBUM_PIC_LARGE + ", "
                    + COLUMN_ALBUM_PIC_SMALL + ", "
                    + COLUMN_UPDATE_TIME + " ) "
                    + "VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? );";

    /**
     * With OR REPLACE, a row whose song_id already exists is deleted before the new one is
     * inserted. Binding _id as null therefore gives the song a new row ID, not its old one.
     */
    public static final String INSERT_OR_REPLACE_SONG_INFO =
            "INSERT OR REPLACE INTO " + TABLE_SONG_INFO
                    + "( " + "_id" + " , "
                    + COLUMN_SONG_ID + ", "
                    + COLUMN_SONG_NAME + ", "
                    + COLUMN_SINGER_ID + ", "
                    + COLUMN_SINGER_NAME + ", "
                    + COLUMN_SINGER_PIC + ", "
                    + COLUMN_ALBUM_ID + ", "
                    + COLUMN_ALBUM_NAME + ", "
                    + COLUMN_ALBUM_PIC_LARGE + ", "
                    + COLUMN_ALBUM_PIC_SMALL + ", "
                    + COLUMN_AUTH + ", "
                    + COLUMN_UPDATE_TIME + " ) "
                    + "VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? );";

    public SongInfoDao(Context context) {
        super(context);
    }

    public void insertOrUpdate(SongItem item) {
        L.p();

        String songId = item.getSongId();
        // The insert-or-update choice is made before the transaction opens, from a separate query
        // on song_id.
        boolean isExist = isExist(songId);
        String sql = null;
        if (isExist) {
            sql = UPDATE_SONG_INFO;
        } else {
            sql = INSERT_SONG_INFO;
        }

        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        SQLiteStatement statement = null;

        // The timestamp text comes from BaseDao's mDateFormat. It is written as update_time in
        // both branches, overriding the column default.
        String updateTime = mDateFormat.format(new Date());

        try {
            mDatabase.beginTransaction();
            statement = db.compileStatement(sql);

            // Text columns are NOT NULL, so null fields become empty strings. songId itself is
            // bound as given.
            String songName = item.getSongName();
            if (songName == null) {
                songName = "";
            }
            String singerId = item.getSingerId();
            if (singerId == null) {
                singerId = "";
            }
            String singerName = item.getSingerName();
            if (singerName == null) {
                singerName = "";
            }
            String singerPicPath = item.getSingerPicPath();
            if (singerPicPath == null) {
                singerPicPath = "";
            }
            String albumId = item.getAlbumId();
            if (albumId == null) {
                albumId = "";
            }
            String albumName = item.getAlbumName();
            if (albumName == null) {
                albumName = "";
            }
            String albumCoverPicPath = item.getAlbumCoverPicPath();
            if (albumCoverPicPath == null) {
                albumCoverPicPath = "";
            }
            String thumbAlbumCoverPicPath
                    = item.getThumbAlbumCoverPicPath();
            if (thumbAlbumCoverPicPath == null) {
                thumbAlbumCoverPicPath = "";
            }
            // auth is written as given in both branches. By contrast, updateSongItems leaves the
            // stored auth alone.
            long auth = item.getAuth();

            statement.clearBindings();

            // Pre-increment starts binding at 1. The update ends with songId as parameter 11 for
            // its WHERE clause. The insert starts with a null _id, for 12 parameters in total.
            if (isExist) {
                int index = 0;
                statement.bindString(++index, songName);
                statement.bindString(++index, singerId);
                statement.bindString(++index, singerName);
                statement.bindString(++index, singerPicPath);
                statement.bindString(++index, albumId);
                statement.bindString(++index, albumName);
                statement.bindString(++index, albumCoverPicPath);
                statement.bindString(++index, thumbAlbumCoverPicPath);
                statement.bindLong(++index, auth);
                statement.bindString(++index, updateTime);
                statement.bindString(++index, songId);
            } else {
                int index = 0;
                statement.bindNull(++index);
                statement.bindString(++index, songId);
                statement.bindString(++index, songName);
                statement.bindString(++index, singerId);
                statement.bindString(++index, singerName);
                statement.bindString(++index, singerPicPath);
                statement.bindString(++index, albumId);
                statement.bindString(++index, albumName);
                statement.bindString(++index, albumCoverPicPath);
                statement.bindString(++index, thumbAlbumCoverPicPath);
                statement.bindLong(++index, auth);
                statement.bindString(++index, updateTime);
            }
            statement.execute();

            mDatabase.setTransactionSuccessful();
            // Observers are notified only after execute succeeded. An exception skips both this
            // call and setTransactionSuccessful, so endTransaction rolls back.
            mDatabaseHelper.notifyObserver(TABLE_SONG_INFO);
        } finally {
            mDatabase.endTransaction();

            if (statement != null) {
                statement.close();
            }
        }
    }

    /**
     * Merges originalSongId into targetSongId. With rows for both "a" and "b", combineSong("a",
     * "b") deletes "a" and leaves "b" untouched. With only "a", its song_id becomes "b" and its
     * other fields and _id are kept. With neither, no row changes but observers are still
     * notified.
     */
    public void combineSong(String originalSongId, String targetSongId) {
        L.p();

        // song_id is UNIQUE
        mDatabase = mDatabaseHelper.getReadableDatabase();
        mDatabase.beginTransaction();

        try {
            // Renaming while the target exists would break the UNIQUE song_id, so in that case the
            // original row is dropped instead.
            if (isExist(targetSongId)) {
                mDatabase.delete(TABLE_SONG_INFO,
                        COLUMN_SONG_ID + " = ?",
                        new String[]{ originalSongId });
            } else if (isExist(originalSongId)) {
                ContentValues values = new ContentValues();
                values.put(COLUMN_SONG_ID, targetSongId);
                mDatabase.update(TABLE_SONG_INFO,
                        values,
                        COLUMN_SONG_ID + " = ?",
                        new String[] { originalSongId });
            }

            mDatabase.setTransactionSuccessful();
            mDatabaseHelper.notifyObserver(TABLE_SONG_INFO);
        } finally {
            mDatabase.endTransaction();
        }
    }

    /**
     * Returns the song_info rows referenced by any of downloaded_song, collected, favorite or
     * music_list_sub. UNION removes the duplicates when a song appears in several of these tables.
     * The ORDER BY lists higher _id values first.
     */
    public ArrayList<SongItem> selectAllSongsExcludePlayHistory() {
        L.p();

        // The connection is also stored in the shared mDatabase field.
        SQLiteDatabase db = mDatabase = mDatabaseHelper.getReadableDatabase();
        Cursor cursor = null;

        try {
            String sql = "SELECT s.* "
                    + "FROM " + TABLE_SONG_INFO + " AS s "
                    + "INNER JOIN " + "downloaded_song" + " AS d "
                    + "ON s." + COLUMN_SONG_ID
                    + " = d." + COLUMN_SONG_ID + " "
                    + "UNION SELECT s.* "
                    + "FROM " + TABLE_SONG_INFO + " AS s "
                    + "INNER JOIN " + "collected" + " AS c "
                    + "ON s." + COLUMN_SONG_ID
                    + " = c." + COLUMN_SONG_ID + " "
                    + "UNION SELECT s.* "
                    + "FROM " + TABLE_SONG_INFO + " AS s "
                    + "INNER JOIN " + "favorite" + " AS f "
                    + "ON s." + COLUMN_SONG_ID
                    + " = f." + COLUMN_SONG_ID + " "
                    + "UNION SELECT s.* "
                    + "FROM " + TABLE_SONG_INFO + " AS s "
                    + "INNER JOIN " + "music_list_sub" + " AS m "
                    + "ON s." + COLUMN_SONG_ID
                    + " = m." + COLUMN_SONG_ID + " "
                    + "ORDER BY s." + "_id" + " DESC;";

            cursor = db.rawQuery(sql, null);
            // null comes only from a missing cursor. When no song matches, the result is an empty
            // list.
            if (cursor == null) {
                return null;
            }

            // Column indices are looked up once before the loop and reused for every row.
            int songIdIndex = cursor.getColumnIndex(COLUMN_SONG_ID);
            int songNameIndex = cursor.getColumnIndex(COLUMN_SONG_NAME);
            int singerIdIndex = cursor.getColumnIndex(COLUMN_SINGER_ID);
            int singerNameIndex = cursor.getColumnIndex(COLUMN_SINGER_NAME);
            int singerPicPathIndex = cursor.getColumnIndex(COLUMN_SINGER_PIC);
            int albumIdIndex = cursor.getColumnIndex(COLUMN_ALBUM_ID);
            int albumNameIndex = cursor.getColumnIndex(COLUMN_ALBUM_NAME);
            int albumCoverPicPathIndex = cursor
                    .getColumnIndex(COLUMN_ALBUM_PIC_LARGE);
            int thumbAlbumCoverPicPathIndex = cursor
                    .getColumnIndex(COLUMN_ALBUM_PIC_SMALL);
            int authIndex = cursor.getColumnIndex(COLUMN_AUTH);

            ArrayList<SongItem> songItems = new ArrayList<>();

            while (cursor.moveToNext()) {
                SongItem item = new SongItem();
                item.setSongId(cursor.getString(songIdIndex));
                item.setSongName(cursor.getString(songNameIndex));
                item.setSingerId(cursor.getString(singerIdIndex));
                item.setSingerName(cursor.getString(singerNameIndex));
                item.setSingerPicPath(cursor.getString(singerPicPathIndex));
                item.setAlbumId(cursor.getString(albumIdIndex));
                item.setAlbumName(cursor.getString(albumNameIndex));
                item.setAlbumCoverPicPath(cursor.getString(
                        albumCoverPicPathIndex));
                item.setThumbAlbumCoverPicPath(cursor.getString(
                        thumbAlbumCoverPicPathIndex));
                item.setAuth(cursor.getInt(authIndex));

                songItems.add(item);
            }

            return songItems;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns 0 when no row has this song ID, so 0 can mean either a missing song or a stored 0;
     * the column default is 1. song_id is UNIQUE, so the loop reads at most one row.
     */
    public int getAuthBySongId(String songId) {
        int authValue = 0;

        String[] columns = new String[]{ COLUMN_AUTH };
        String selection = COLUMN_SONG_ID + "= ?";
        String[] selectionArgs = new String[]{ songId };

        Cursor cursor = null;

        try {
            cursor = query(TABLE_SONG_INFO, columns, selection, selectionArgs);

            if (cursor != null) {
                int authIndex = cursor.getColumnIndex(COLUMN_AUTH);
                while (cursor.moveToNext()) {
                    authValue = cursor.getInt(authIndex);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return authValue;
    }

    /**
     * Counts matching song_info rows, which is 0 or 1 given the UNIQUE song_id. A null cursor from
     * the base query counts as absent.
     */
    public boolean isExist(String songId) {
        L.p();

        String selection = COLUMN_SONG_ID + " = ?";
        String[] selectionArgs = new String[] { songId };

        boolean ret = false;

        Cursor cursor = query(TABLE_SONG_INFO, null, selection, selectionArgs);

        if (cursor != null) {
            int count = cursor.getCount();
            cursor.close();

            ret = (count > 0);
        }

        return ret;
    }

    public List<String> selectSongIds() {
        L.p();

        List<String> songIds = new ArrayList<>();
        Cursor cursor = null;

        try {
            cursor = query(TABLE_SONG_INFO, new String[]{ COLUMN_SONG_ID }, null, null);

            // moveToFirst keeps the do-while from reading an empty cursor, so with no rows the
            // list comes back empty, never null. There is no ORDER BY, so the IDs come in whatever
            // order the query returns.
            if (cursor != null && cursor.moveToFirst()) {
                int songIdIndex = cursor.getColumnIndex(COLUMN_SONG_ID);
                do {
                    songIds.add(cursor.getString(songIdIndex));
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return songIds;
    }

    /**
     *
     * @param songItems songitems list
     */
    public void updateSongItems(List<SongItem> songItems) {
        L.p();

        // auth is not touched here. An item whose song ID has no row changes nothing, because the
        // UPDATE matches zero rows.
        mDatabase = mDatabaseHelper.getWritableDatabase();
        String updateTime = mDateFormat.format(new Date());
        mDatabase.beginTransaction();

        // try-with-resources closes the statement before the finally block ends the transaction.
        // The whole batch commits or rolls back together.
        try (SQLiteStatement statement
                     = mDatabase.compileStatement(UPDATE_SONG_INFO_EXCEPT_AUTH)) {
            for (SongItem item : songItems) {
                statement.clearBindings();
                statement.bindString(1, item.getSongName());
                statement.bindString(2, item.getSingerId());
                statement.bindString(3, item.getSingerName());
                statement.bindString(4, item.getSingerPicPath());
                statement.bindString(5, item.getAlbumId());
                statement.bindString(6, item.getAlbumName());
                statement.bindString(7, item.getAlbumCoverPicPath());
                statement.bindString(8, item.getThumbAlbumCoverPicPath());
                // Parameter 9 is the shared update_time and parameter 10 is the song_id for the
                // WHERE clause, matching UPDATE_SONG_INFO_EXCEPT_AUTH.
                statement.bindString(9, updateTime);
                statement.bindString(10, item.getSongId());
                statement.execute();
            }

            mDatabase.setTransactionSuccessful();
        } finally {
            mDatabase.endTransaction();
        }
    }

    /**
     *
     * @param songItems songitems list
     * @param authValue new auth value
     *
     */
    public void updateSongsAuth(List<SongItem> songItems, int authValue) {
        L.p();

        // Every item gets the same authValue and update_time, and only getSongId is read from each
        // item. IDs with no row update nothing.
        mDatabase = mDatabaseHelper.getWritableDatabase();
        String updateTime = mDateFormat.format(new Date());
        mDatabase.beginTransaction();

        // Three parameters: auth, then update_time, then song_id for the WHERE clause.
        try (SQLiteStatement statement
                     = mDatabase.compileStatement(
                             "UPDATE " + TABLE_SONG_INFO + " SET "
                             + COLUMN_AUTH + " = ? , "
                             + COLUMN_UPDATE_TIME + " = ? WHERE "
                             + COLUMN_SONG_ID + " = ? ;")) {

            for (SongItem item : songItems) {
                statement.clearBindings();
                statement.bindLong(1, authValue);
                statement.bindString(2, updateTime);
                statement.bindString(3, item.getSongId());
                statement.execute();
            }

            mDatabase.setTransactionSuccessful();
        } finally {
            mDatabase.endTransaction();
        }
    }
}
