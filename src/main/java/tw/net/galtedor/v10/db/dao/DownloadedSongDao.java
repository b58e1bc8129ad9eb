/*
 * Keeps the local list of downloaded songs in the downloaded_song table and joins it with
 * song_info, which holds the song details, to build SongItem objects marked as downloaded. insert
 * writes both tables in one transaction, while the select methods read them back newest first; the
 * delete methods touch only downloaded_song, so song_info rows stay behind. Methods that run raw
 * SQL first fetch a readable or writable database from mDatabaseHelper into the shared mDatabase
 * field, and methods that change downloaded rows call notifyObserver with the table name. A
 * per-row flag records whether the lyric check has run; selectUnCheckLyricSongIds reads it and
 * updateCheckLyricState sets it.
 */
package tw.net.galtedor.v10.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.provider.BaseColumns;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.object.SongItem;

//下載的歌曲
public class  DownloadedSongDao extends BaseDao {
    public static final String LOG_TAG = "DownloadedSongDao";

    public static final String TABLE_DOWNLOADED_SONG = "downloaded_song";

    public static final String COLUMN_SONG_ID = "song_id";
    public static final String COLUMN_CREATE_TIME = "create_time";
    /**
     * Flag holding 0 or 1: insert writes 1, and a row holds 0 only through the column default;
     * selectUnCheckLyricSongIds lists rows still at 0 and updateCheckLyricState sets 1.
     */
    public static final String COLUMN_CHECK_LYRIC_MIGRATION = "is_check_lyric_migration"; // 是否已經檢查過歌詞資訊

    /**
     * song_id is UNIQUE, so a plain INSERT of an id already present fails with a constraint error;
     * _id is INTEGER PRIMARY KEY, so binding null to it lets SQLite assign the next rowid.
     */
    public static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_DOWNLOADED_SONG + " ( "
                    + BaseColumns._ID + " INTEGER PRIMARY KEY, "
                    + COLUMN_SONG_ID + " TEXT NOT NULL UNIQUE, "
                    + COLUMN_CREATE_TIME + " DATETIME DEFAULT CURRENT_TIMESTAMP, "
                    + COLUMN_CHECK_LYRIC_MIGRATION + " LONG NOT NULL DEFAULT 0"
                    + " );";

    public DownloadedSongDao(Context context) {
        super(context);
    }

    /**
     * Returns the number of downloaded rows, or 0 when the cursor is null or yields no row.
     */
    public int getCount() {
        L.p();
        int count = 0;

        mDatabase = mDatabaseHelper.getReadableDatabase();
        String countQuery = "SELECT COUNT(1) FROM " + TABLE_DOWNLOADED_SONG;

        try (Cursor cursor = mDatabase.rawQuery(countQuery, null)) {
            if (cursor != null && cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
        }

        return count;
    }

    /**
     * isExist chooses between updating and inserting the song_info row, while a new
     * downloaded_song row is inserted in both cases. Both writes run in one transaction, so if
     * either execute throws, endTransaction rolls both back and the exception reaches the caller.
     */
    public void insert(SongItem song, boolean isExist) {
        L.p();
        mDatabase = mDatabaseHelper.getWritableDatabase();

        String sql = isExist
                ? "UPDATE song_info SET song_name = ?, singer_id = ?, singer_name = ?, singer_pic = ?, album_id = ?, album_name = ?, album_pic_large = ?, album_pic_small = ?, auth = ?, update_time = ? WHERE song_id = ?;"
                : "INSERT INTO song_info( _id , song_id, song_name, singer_id, singer_name, singer_pic, album_id, album_name, album_pic_large, album_pic_small, auth, update_time ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? );";

        SQLiteStatement downloadedStatement = null;
        SQLiteStatement songStatement = null;
        SQLiteStatement tagStatement = null;

        // One timestamp string, formatted by the inherited mDateFormat, serves as both create_time
        // in downloaded_song and update_time in song_info.
        String createTime = mDateFormat.format(new Date());

        try {
            mDatabase.beginTransaction();

            downloadedStatement = mDatabase.compileStatement("INSERT INTO "
                    + TABLE_DOWNLOADED_SONG + "(" + BaseColumns._ID + " , "
                    + COLUMN_SONG_ID + ", " + COLUMN_CREATE_TIME + ", " + COLUMN_CHECK_LYRIC_MIGRATION + " ) VALUES ( ?, ?, ?, ? );");

            songStatement = mDatabase.compileStatement(sql);

            tagStatement = mDatabase.compileStatement(
                    "INSERT OR REPLACE INTO song_tag ( _id , song_id , tag_id , tag_type , tag_name ) VALUES ( ?, ?, ?, ?, ? );");
            String songId = song.getSongId();

            downloadedStatement.clearBindings();

            // Null in the INTEGER PRIMARY KEY column makes SQLite pick the rowid.
            downloadedStatement.bindNull(1);
            downloadedStatement.bindString(2, songId);
            downloadedStatement.bindString(3, createTime);
            // New rows start with the lyric check flag set to 1, so selectUnCheckLyricSongIds does
            // not return them.
            downloadedStatement.bindLong(4, 1);

            downloadedStatement.execute();

            String songName = song.getSongName();
            String singerId = song.getSingerId();
            String singerName = song.getSingerName();
            String singerPicPath = song.getSingerPicPath();
            String albumId = song.getAlbumId();
            String albumName = song.getAlbumName();
            String albumPicPath = song.getAlbumCoverPicPath();
            String thumbPicPath = song.getThumbAlbumCoverPicPath();
            long auth = song.getAuth();

            // bindString rejects null with IllegalArgumentException, so every missing text field
            // is stored as an empty string; songId itself is not replaced and must be non-null.
            songName = songName == null ? "" : songName;
            singerId = singerId == null ? "" : singerId;
            singerName = singerName == null ? "" : singerName;
            singerPicPath = singerPicPath == null ? "" : singerPicPath;
            albumId = albumId == null ? "" : albumId;
            albumName = albumName == null ? "" : albumName;
            albumPicPath = albumPicPath == null ? "" : albumPicPath;
            thumbPicPath = thumbPicPath == null ? "" : thumbPicPath;

            songStatement.clearBindings();

            // The two statements place parameters differently: the UPDATE binds the ten values at
            // 1 to 10 and the song id last at 11 for its WHERE, while the INSERT binds null _id at
            // 1 and the song id at 2 before the values. Example: auth goes to index 9 on update
            // and to index 11 on insert.
            if (isExist) {
                L.d(LOG_TAG, "update song info");

                songStatement.bindString(1, songName);
                songStatement.bindString(2, singerId);
                songStatement.bindString(3, singerName);
                songStatement.bindString(4, singerPicPath);
                songStatement.bindString(5, albumId);
                songStatement.bindString(6, albumName);
                songStatement.bindString(7, albumPicPath);
                songStatement.bindString(8, thumbPicPath);
                songStatement.bindLong(9, auth);
                songStatement.bindString(10, createTime);
                songStatement.bindString(11, songId);
            } else {
                L.d(LOG_TAG, "insert song info");
                songStatement.bindNull(1);
                songStatement.bindString(2, songId);
                songStatement.bindString(3, songName);
                songStatement.bindString(4, singerId);
                songStatement.bindString(5, singerName);
                songStatement.bindString(6, singerPicPath);
                songStatement.bindString(7, albumId);
                songStatement.bindString(8, albumName);
                songStatement.bindString(9, albumPicPath);
                songStatement.bindString(10, thumbPicPath);
                songStatement.bindLong(11, auth);
                songStatement.bindString(12, createTime);
            }

            songStatement.execute();
            // notifyObserver runs after the transaction is marked successful but before
            // endTransaction commits it.
            mDatabase.setTransactionSuccessful();
            mDatabaseHelper.notifyObserver(TABLE_DOWNLOADED_SONG);
        } finally {
            mDatabase.endTransaction();
            if (downloadedStatement != null) {
                downloadedStatement.close();
            }
            if (songStatement != null) songStatement.close();
            if (tagStatement != null) tagStatement.close();
        }
    }

    /**
     * Returns the first joined row for songId. It returns null when the song is missing from
     * downloaded_song or has no song_info row, because the INNER JOIN drops either case.
     */
    public SongItem selectSongById(String songId) {
        L.p();
        mDatabase = mDatabaseHelper.getReadableDatabase();

        String sql = "SELECT * FROM song_info AS s"
                + " INNER JOIN " + TABLE_DOWNLOADED_SONG + " AS d ON s.song_id"
                + " = d." + COLUMN_SONG_ID + " WHERE "
                + "s.song_id = ?";

        try (Cursor cursor = mDatabase.rawQuery(sql, new String[]{songId})) {
            if (cursor != null) {
                // SELECT * returns song_id from both tables; whichever index getColumnIndex picks,
                // the join condition makes the two values equal.
                int colSongId = cursor.getColumnIndex("song_id");
                int colSongName = cursor.getColumnIndex("song_name");
                int colSingerId = cursor.getColumnIndex("singer_id");
                int colSingerName = cursor.getColumnIndex("singer_name");
                int colSingerPic = cursor.getColumnIndex("singer_pic");
                int colAlbumId = cursor.getColumnIndex("album_id");
                int colAlbumName = cursor.getColumnIndex("album_name");
                int colAlbumPicLarge = cursor.getColumnIndex("album_pic_large");
                int colAlbumPicSmall = cursor.getColumnIndex("album_pic_small");
                int colAuth = cursor.getColumnIndex("auth");

                while (cursor.moveToNext()) {
                    SongItem item = new SongItem();
                    item.setSongId(cursor.getString(colSongId));
                    item.setSongName(cursor.getString(colSongName));
                    item.setSingerId(cursor.getString(colSingerId));
                    item.setSingerName(cursor.getString(colSingerName));
                    item.setSingerPicPath(cursor.getString(colSingerPic));
                    item.setAlbumId(cursor.getString(colAlbumId));
                    item.setAlbumName(cursor.getString(colAlbumName));
                    item.setAlbumCoverPicPath(cursor.getString(colAlbumPicLarge));
                    item.setThumbAlbumCoverPicPath(cursor.getString(colAlbumPicSmall));
                    item.setAuth(cursor.getInt(colAuth));
                    // Download status is fixed to DOWNLOADED because only rows present in
                    // downloaded_song survive the join.
                    item.setDownloadStatus("DOWNLOADED");
                    return item;
                }
            }
        }

        return null;
    }

    /**
     * True when at least one downloaded_song row has this id; song_info is not consulted.
     */
    public boolean isExist(String songId) {
        String[] columns = new String[]{COLUMN_SONG_ID};
        String selection = COLUMN_SONG_ID + "= ?";
        String[] args = new String[]{songId};

        try (Cursor cursor = query(TABLE_DOWNLOADED_SONG, columns, selection, args)) {
            return cursor != null && cursor.moveToNext();
        }
    }

    /**
     * Clears every downloaded_song row, notifies only when something was removed, and returns the
     * removed row count.
     */
    public int deleteAll() {
        L.p();
        int count = delete(TABLE_DOWNLOADED_SONG, null, null);
        if (count > 0) {
            mDatabaseHelper.notifyObserver(TABLE_DOWNLOADED_SONG);
        }
        return count;
    }

    /**
     * Unlike deleteAll and deleteOthers, this notifies even when no row matched.
     */
    public int deleteBySongId(String songId) {
        L.p();
        String whereClause = COLUMN_SONG_ID + "= ?";
        String[] whereArgs = new String[]{songId};
        int count = delete(TABLE_DOWNLOADED_SONG, whereClause, whereArgs);
        mDatabaseHelper.notifyObserver(TABLE_DOWNLOADED_SONG);
        return count;
    }

    /**
     * Deletes every row except the one for songId, so at most one row remains.
     */
    public int deleteOthers(String songId) {
        L.p();
        String whereClause = COLUMN_SONG_ID + " != ?";
        String[] whereArgs = new String[]{songId};
        int count = delete(TABLE_DOWNLOADED_SONG, whereClause, whereArgs);
        if (count > 0) {
            mDatabaseHelper.notifyObserver(TABLE_DOWNLOADED_SONG);
        }
        return count;
    }

    /**
     * Deletes the ids in batches of up to 50, each as one DELETE with an IN list of placeholders.
     * All batches run inside one transaction, so a failure in any batch leaves the table
     * unchanged.
     */
    public void deleteBySongIds(List<String> songIds) {
        L.p();
        mDatabase = mDatabaseHelper.getWritableDatabase();

        int rowNum = 0;

        try {
            // 刪除
            mDatabase.beginTransaction();

            // Example: 120 ids give ceil(2.4) = 3 batches covering indexes 0–49, 50–99 and
            // 100–119; an empty list gives 0 batches, yet notifyObserver still runs.
            int loopNum = (int) Math.ceil(songIds.size() / 50f); // 一次刪50個
            int s = 0, e = 0;

            for (int i = 0; i < loopNum; i++) {
                // e is an int, so the compound assignment converts the float sum back to int; it
                // marks the end of each full batch, while the last batch always ends at the list
                // size.
                e += 50f;

                List<String> subList;
                if (i != loopNum - 1) {
                    subList = songIds.subList(s, e);
                } else {
                    subList = songIds.subList(s, songIds.size());
                }

                // 所有資料用一個 where IN
                List<String> placeHolders = new ArrayList<>();
                for (int j = 0; j < subList.size(); j++) {
                    placeHolders.add("?");
                }

                // For a batch of 3 ids this becomes "song_id IN (?,?,?)", with the ids bound in
                // order rather than written into the SQL text.
                String whereClause = COLUMN_SONG_ID + " IN (%s)";
                whereClause = String.format(whereClause, TextUtils.join(",", placeHolders));

                String[] whereArgs = subList.toArray(new String[subList.size()]);
                // rowNum sums the deleted rows over all batches and is only logged; ids that are
                // not present add 0.
                rowNum += mDatabase.delete(TABLE_DOWNLOADED_SONG, whereClause, whereArgs);
                s += 50f;
            }

            // notifyObserver runs before setTransactionSuccessful and endTransaction, so it
            // happens ahead of the commit.
            mDatabaseHelper.notifyObserver(TABLE_DOWNLOADED_SONG);
            mDatabase.setTransactionSuccessful();
        } finally {
            mDatabase.endTransaction();
        }

        L.d(LOG_TAG, "delete row number = " + rowNum);
    }

    /**
     * Lists all downloaded songs with details, newest create_time first, with ties broken by
     * ascending downloaded_song _id. It returns an empty list when there are none and null only
     * when rawQuery returns a null cursor; downloaded ids without a song_info row are left out by
     * the INNER JOIN.
     */
    public ArrayList<SongItem> selectAllSongs() {
        L.p();
        mDatabase = mDatabaseHelper.getReadableDatabase();

        // create_time holds the text written from mDateFormat, so DESC compares strings and
        // follows time order only when that format writes the larger units first with fixed width.
        String sql = "SELECT * FROM song_info"
                + " AS s INNER JOIN " + TABLE_DOWNLOADED_SONG + " AS d"
                + " ON s.song_id = d." + COLUMN_SONG_ID
                + " ORDER BY d." + COLUMN_CREATE_TIME + " DESC, d." + BaseColumns._ID + " ASC;";
        try (Cursor cursor = mDatabase.rawQuery(sql, null)) {
            if (cursor != null) {
                int colSongId = cursor.getColumnIndex("song_id");
                int colSongName = cursor.getColumnIndex("song_name");
                int colSingerId = cursor.getColumnIndex("singer_id");
                int colSingerName = cursor.getColumnIndex("singer_name");
                int colSingerPic = cursor.getColumnIndex("singer_pic");
                int colAlbumId = cursor.getColumnIndex("album_id");
                int colAlbumName = cursor.getColumnIndex("album_name");
                int colAlbumPicLarge = cursor.getColumnIndex("album_pic_large");
                int colAlbumPicSmall = cursor.getColumnIndex("album_pic_small");
                int colAuth = cursor.getColumnIndex("auth");

                ArrayList<SongItem> list = new ArrayList<>();

                while (cursor.moveToNext()) {
                    SongItem item = new SongItem();
                    item.setSongId(cursor.getString(colSongId));
                    item.setSongName(cursor.getString(colSongName));
                    item.setSingerId(cursor.getString(colSingerId));
                    item.setSingerName(cursor.getString(colSingerName));
                    item.setSingerPicPath(cursor.getString(colSingerPic));
                    item.setAlbumId(cursor.getString(colAlbumId));
                    item.setAlbumName(cursor.getString(colAlbumName));
                    item.setAlbumCoverPicPath(cursor.getString(colAlbumPicLarge));
                    item.setThumbAlbumCoverPicPath(cursor.getString(colAlbumPicSmall));
                    item.setAuth(cursor.getInt(colAuth));
                    item.setDownloadStatus("DOWNLOADED");

                    list.add(item);
                }

                return list;

            }
        }

        return null;
    }

    /**
     * Returns the ids from downloaded_song in the same order as selectAllSongs, including ids that
     * have no song_info row; the result is empty, never null, when nothing is found.
     */
    public ArrayList<String> selectSongIds() {
        L.p();

        ArrayList<String> songIds = new ArrayList<>();
        String[] columns = new String[]{COLUMN_SONG_ID};
        String orderBy = COLUMN_CREATE_TIME + " DESC, " + BaseColumns._ID + " ASC;";

        Cursor cursor = null;

        try {

            cursor = query(TABLE_DOWNLOADED_SONG, columns, null, null, null, null, orderBy, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String songId = cursor.getString(0);
                    songIds.add(songId);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return songIds;
    }

    /**
     * Returns the ids whose lyric check flag is still 0, newest first, as a list that is empty
     * rather than null when none match.
     */
    public ArrayList<String> selectUnCheckLyricSongIds() {

        L.p();

        ArrayList<String> songIds = new ArrayList<>();
        String[] columns = new String[]{COLUMN_SONG_ID};
        String orderBy = COLUMN_CREATE_TIME + " DESC, " + BaseColumns._ID + " ASC;";
        // The column's declared type LONG gives it numeric affinity in SQLite, so the quoted '0'
        // is compared as the number 0.
        String whereClause = COLUMN_CHECK_LYRIC_MIGRATION + " = '0'";

        Cursor cursor = null;

        try {
            cursor = query(TABLE_DOWNLOADED_SONG, columns, whereClause, null, null, null, orderBy, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String songId = cursor.getString(0);
                    songIds.add(songId);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return songIds;
    }

    /**
     * Sets the lyric check flag to 1 for songId. An unknown id updates no row and raises no error,
     * and no observer is notified.
     */
    public void updateCheckLyricState(String songId) {
        L.p();
        mDatabase = mDatabaseHelper.getWritableDatabase();

        SQLiteStatement statement = null;

        try {
            mDatabase.beginTransaction();

            String sql = "UPDATE " + TABLE_DOWNLOADED_SONG + " SET " + COLUMN_CHECK_LYRIC_MIGRATION + " = ? WHERE " + COLUMN_SONG_ID + " = ?;";
            statement = mDatabase.compileStatement(sql);

            statement.clearBindings();
            statement.bindLong(1, 1);
            statement.bindString(2, songId);
            statement.execute();

            L.i(LOG_TAG, "updateCheckLyricState songId = " + songId);

            mDatabase.setTransactionSuccessful();
        } finally {
            if (statement != null) {
                statement.close();
            }
            mDatabase.endTransaction();
        }

    }
}
