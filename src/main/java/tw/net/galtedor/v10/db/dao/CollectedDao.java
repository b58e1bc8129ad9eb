/*
 * Keeps the user's collected songs as song ids in the collected table and reads them back, alone
 * or joined with song_info and downloaded_song. Most write methods get a database from the shared
 * helper, run their statements in one transaction, call notifyObserver for the collected table
 * after setTransactionSuccessful, and end the transaction in finally so a thrown exception rolls
 * the whole batch back; deleteAll deletes through BaseDao without a transaction or notification.
 * Every ordered read sorts by song_order ascending, then create_time descending, then _id
 * ascending.
 */
package tw.net.galtedor.v10.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.object.SongItem;
import tw.net.galtedor.v10.object.SongTag;

/**
 * Inherits the shared helper, the mDatabase field and the timestamp format from BaseDao.
 */
public class CollectedDao extends BaseDao {

    public static final String TABLE_COLLECTED = "collected";
    /**
     * Declared UNIQUE in CREATE_TABLE, which is what makes the INSERT OR IGNORE statements below
     * skip a song that is already collected instead of adding a second row.
     */
    public static final String COLUMN_SONG_ID = "song_id";
    /**
     * New rows get the default 0, while updateSongOrder writes positions starting at 1, so a song
     * collected after a reorder sorts ahead of every reordered song under ascending song_order.
     */
    public static final String COLUMN_SONG_ORDER = "song_order";
    /**
     * Inserts bind a string from mDateFormat instead of using the column default; one string is
     * formatted per call, so all songs added by one call share it and fall back to _id ascending
     * among themselves.
     */
    public static final String COLUMN_CREATE_TIME = "create_time";

    /*-- 建立被收藏的音樂表  --*/
    public static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_COLLECTED + " ( " +
                    "_id INTEGER PRIMARY KEY, " +
                    COLUMN_SONG_ID + " TEXT NOT NULL UNIQUE, " +
                    COLUMN_SONG_ORDER + " INTEGER NOT NULL DEFAULT 0, " +
                    COLUMN_CREATE_TIME + " DATETIME DEFAULT CURRENT_TIMESTAMP " +
                    ");";

    public CollectedDao(Context context) {
        super(context);
    }

    /*---------------------------------對資料庫 執行呼叫方法----------------------------------------


     */

    /*-- 刪除全部 collected 歌曲並記錄刪除列數行 --*/
    public void deleteAll() {
        L.p();
        // A null where clause deletes every row; the count is only logged.
        int count = delete(TABLE_COLLECTED, null, null);
        L.d("delete row number = " + count);
    }

    /*-- 取得 輸入songid有無重複 --*/
    public boolean isExist(String songId) {
        L.p();
        boolean isExist = false;
        // Only the row count matters, so the cursor is closed right after counting, and a null
        // cursor counts as not collected.
        Cursor cursor = query(TABLE_COLLECTED, null, COLUMN_SONG_ID + " = ?", new String[]{songId});
        if (cursor != null) {
            int count = cursor.getCount();
            cursor.close();
            if (count > 0) {
                isExist = true;
            }
        }
        return isExist;
    }

    /*-- 取得 有收藏的音樂共幾首 --*/
    public int getCount() {
        L.p();
        mDatabase = mDatabaseHelper.getReadableDatabase();
        Cursor cursor = null;
        int count = 0;
        try {
            // COUNT(1) always yields one row, so count stays 0 only for an empty table or a null
            // cursor.
            String sqlCommand = "SELECT COUNT(1) FROM " + TABLE_COLLECTED;
            cursor = mDatabase.rawQuery(sqlCommand, null);
            if (cursor != null && cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }




    /*---------------------------------以下是取得資料--------------------------------------------

     */
    /*-- select * 收藏歌曲的所有資料到一個陣列中回傳 --*/
    public ArrayList<SongItem> selectAllSongs() {
        L.p();

        mDatabase = mDatabaseHelper.getReadableDatabase();

        // The inner join drops collected ids with no song_info row, so this list can be shorter
        // than getCount(). Example: two songs collected after a reorder keep song_order 0 and come
        // first, newer create_time first, followed by the songs ordered 1, 2, 3.
        String sqlCommand = "SELECT * " +
                "FROM " + "song_info" + " AS s " +
                "INNER JOIN " + TABLE_COLLECTED + " AS c ON " +
                "s." + COLUMN_SONG_ID + " = " + "c." + COLUMN_SONG_ID + " " + // 根據 SONG_ID 來接 兩表格
                "ORDER BY " + "c." + COLUMN_SONG_ORDER + " ASC, " + "c." + COLUMN_CREATE_TIME + " DESC, " + "c." + "_id ASC;"; // 排列音樂順序

        Cursor cursor = mDatabase.rawQuery(sqlCommand, null);

        if (cursor != null) {
            try {
                /*-- 相對應的欄位 --*/
                int columnSongIdIndex = cursor.getColumnIndex(COLUMN_SONG_ID);
                // Indices are looked up once and reused for every row; they assume song_info
                // supplies each of these columns.
                int columnSongNameIndex = cursor.getColumnIndex("song_name");
                int columnSingerIdIndex = cursor.getColumnIndex("singer_id");
                int columnSingerNameIndex = cursor.getColumnIndex("singer_name");
                int columnSingerPicIndex = cursor.getColumnIndex("singer_pic");
                int columnAlbumIdIndex = cursor.getColumnIndex("album_id");
                int columnAlbumNameIndex = cursor.getColumnIndex("album_name");
                int columnAlbumPicLargeIndex = cursor.getColumnIndex("album_pic_large");
                int columnAlbumPicSmallIndex = cursor.getColumnIndex("album_pic_small");
                int columnAuthIndex = cursor.getColumnIndex("auth");

                ArrayList<SongItem> songList = new ArrayList<>();
                // Each row becomes a new SongItem in cursor order, so the list keeps the ORDER BY
                // above.
                while (cursor.moveToNext()) {
                    SongItem song = new SongItem();
                    song.setSongId(cursor.getString(columnSongIdIndex));
                    song.setSongName(cursor.getString(columnSongNameIndex));
                    song.setSingerId(cursor.getString(columnSingerIdIndex));
                    song.setSingerName(cursor.getString(columnSingerNameIndex));
                    song.setSingerPicPath(cursor.getString(columnSingerPicIndex));
                    song.setAlbumId(cursor.getString(columnAlbumIdIndex));
                    song.setAlbumName(cursor.getString(columnAlbumNameIndex));
                    song.setAlbumCoverPicPath(cursor.getString(columnAlbumPicLargeIndex));
                    song.setThumbAlbumCoverPicPath(cursor.getString(columnAlbumPicSmallIndex));
                    song.setAuth(cursor.getInt(columnAuthIndex));

                    songList.add(song);
                }
                // Returns an empty list when nothing is collected; the finally still closes the
                // cursor after the list is returned.
                return songList;
            } finally {
                cursor.close();
            }
        } else {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /*-- 找出已被下載的收藏音樂，再回傳歌曲資料列表 --*/
    public ArrayList<SongItem> selectAllDownloadedSongs() {
        L.p();
        mDatabase = mDatabaseHelper.getReadableDatabase();

        // Selecting s.* keeps only song_info columns, so a song is listed only if it has rows in
        // song_info, collected and downloaded_song alike, and its fields are read from song_info.
        // The third equality is implied by the first two.
        String sqlCommand = "SELECT s.* " +
                "FROM " + "song_info" + " AS s, " +
                TABLE_COLLECTED + " AS c, " +
                "downloaded_song" + " AS d " +
                "WHERE s." + COLUMN_SONG_ID + " = c." + COLUMN_SONG_ID + " " +
                "AND c." + COLUMN_SONG_ID + " = " + "d." + COLUMN_SONG_ID + " " +
                "AND d." + COLUMN_SONG_ID + " = " + "s." + COLUMN_SONG_ID + " " +
                "ORDER BY c." + COLUMN_SONG_ORDER + " ASC, c." + COLUMN_CREATE_TIME + " DESC, c._id ASC;";
        Cursor cursor = mDatabase.rawQuery(sqlCommand, null);
        if (cursor != null) {
            try {
                int columnSongIdIndex = cursor.getColumnIndex(COLUMN_SONG_ID);
                int columnSongNameIndex = cursor.getColumnIndex("song_name");
                int columnSingerIdIndex = cursor.getColumnIndex("singer_id");
                int columnSingerNameIndex = cursor.getColumnIndex("singer_name");
                int columnSingerPicIndex = cursor.getColumnIndex("singer_pic");
                int columnAlbumIdIndex = cursor.getColumnIndex("album_id");
                int columnAlbumNameIndex = cursor.getColumnIndex("album_name");
                int columnAlbumPicLargeIndex = cursor.getColumnIndex("album_pic_large");
                int columnAlbumPicSmallIndex = cursor.getColumnIndex("album_pic_small");
                int columnAuthIndex = cursor.getColumnIndex("auth");

                ArrayList<SongItem> songList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    SongItem song = new SongItem();
                    song.setSongId(cursor.getString(columnSongIdIndex));
                    song.setSongName(cursor.getString(columnSongNameIndex));
                    song.setSingerId(cursor.getString(columnSingerIdIndex));
                    song.setSingerName(cursor.getString(columnSingerNameIndex));
                    song.setSingerPicPath(cursor.getString(columnSingerPicIndex));
                    song.setAlbumId(cursor.getString(columnAlbumIdIndex));
                    song.setAlbumName(cursor.getString(columnAlbumNameIndex));
                    song.setAlbumCoverPicPath(cursor.getString(columnAlbumPicLargeIndex));
                    song.setThumbAlbumCoverPicPath(cursor.getString(columnAlbumPicSmallIndex));
                    song.setAuth(cursor.getInt(columnAuthIndex));

                    songList.add(song);
                }
                // An empty list means no collected song is also downloaded.
                return songList;
            } finally {
                cursor.close();
            }
        } else {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /*-- 回傳被收藏的音樂id 的資料列表 --*/
    public ArrayList<String> selectSongIds() {
        ArrayList<String> songIdList = new ArrayList<>();

        String[] columns = {COLUMN_SONG_ID};
        Cursor cursor = null;
        try {
            // Uses the eight-argument BaseDao query for the same ordering as the song lists, but
            // reads only collected, so ids without song_info rows are included. The list is never
            // null and is empty when nothing is collected.
            cursor = query(TABLE_COLLECTED, columns, null, null, null, null, COLUMN_SONG_ORDER + " ASC, " + COLUMN_CREATE_TIME + " DESC, _id ASC", null);
            if (cursor != null) {
                int columnSongIdIndex = cursor.getColumnIndex(COLUMN_SONG_ID);
                while (cursor.moveToNext()) {
                    songIdList.add(cursor.getString(columnSongIdIndex));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return songIdList;
    }

    /*-- 回傳被收藏的音樂id 的資料列表，並且在該音樂有被下載的情況下 --*/
    public ArrayList<String> selectDownloadedSongIds() {
        ArrayList<String> songIdList = new ArrayList<>();

        mDatabase = mDatabaseHelper.getReadableDatabase();

        // No ORDER BY here, so unlike selectSongIds the ids come back in whatever order SQLite
        // produces for the join, and only ids also present in downloaded_song appear.
        String sqlCommand = "SELECT c." + COLUMN_SONG_ID + " " +
                "FROM " + TABLE_COLLECTED + " AS c, " +
                "downloaded_song" + " AS d " +
                "WHERE c." + COLUMN_SONG_ID + " = d." + COLUMN_SONG_ID;
        Cursor cursor = mDatabase.rawQuery(sqlCommand, null);
        if (cursor != null) {
            try {
                int columnSongIdIndex = cursor.getColumnIndex(COLUMN_SONG_ID);
                while (cursor.moveToNext()) {
                    songIdList.add(cursor.getString(columnSongIdIndex));
                }
            } finally {
                cursor.close();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return songIdList;
    }

    /*------------------------------------------------------------------------------------------------------------------------------------------------------------------*/

    /*-- 將歌曲 id 列表加入收藏 --*/
    public void insertSongs(List<String> songIdList) {
        L.p();

        // The date string is formatted once below and shared by every id in this call.
        mDatabase = mDatabaseHelper.getWritableDatabase();

        /* 用來加 create_time 預設 date 時間 */
        String date = mDateFormat.format(new Date());    // 目前時間
        SQLiteStatement sqLiteStatement = null;
        try {
            mDatabase.beginTransaction();
            // With the UNIQUE song_id, an id already collected keeps its existing song_order and
            // create_time; only new ids receive this call's timestamp.
            String sqlCommand = "INSERT OR IGNORE INTO " + TABLE_COLLECTED + "( _id , " +
                    COLUMN_SONG_ID + ", " + COLUMN_CREATE_TIME + " " +
                    ") VALUES ( ?, ?, ? );";
            // Compiled once and rebound for each id, so the loop reuses a single statement.
            sqLiteStatement = mDatabase.compileStatement(sqlCommand);

            // A null or empty list still commits an empty transaction and still notifies
            // observers.
            if (songIdList != null && songIdList.size() > 0) {
                for (String songId : songIdList) {
                    sqLiteStatement.clearBindings();
                    sqLiteStatement.bindNull(1);            // _id 綁定 null，由資料庫自動產生
                    // bindString rejects null, so a null id throws and endTransaction in finally
                    // rolls back every row this call already inserted.
                    sqLiteStatement.bindString(2, songId);
                    sqLiteStatement.bindString(3, date);
                    sqLiteStatement.execute();
                }
            }
            // Success is marked only after every insert ran; the actual commit happens in
            // endTransaction.
            mDatabase.setTransactionSuccessful();
            mDatabaseHelper.notifyObserver(TABLE_COLLECTED);    //更新資料
        } finally {
            mDatabase.endTransaction();
            if (sqLiteStatement != null) {
                sqLiteStatement.close();
            }
        }
    }

    /*-- 將單一歌曲 id 加入收藏 --*/
    public void insertSong(String songId) {
        L.p();

        mDatabase = mDatabaseHelper.getWritableDatabase();
        String date = mDateFormat.format(new Date());

        /*public SQLiteStatement--> Pre-compiled statement against a SQLiteDatabase that can be reused. */
        SQLiteStatement sqLiteStatement = null;

        try {   /*public void--> beginTransaction () Begins a transaction in EXCLUSIVE mode. */
            mDatabase.beginTransaction();
            String sqlCommand = "INSERT OR IGNORE INTO " + TABLE_COLLECTED + "( _id , " +
                    COLUMN_SONG_ID + ", " + COLUMN_CREATE_TIME + " " +
                    ") VALUES ( ?, ?, ? );";  /* ？ 在compileStatement是帶入值 的地方 */
            // Same statement as insertSongs for one id; a duplicate id is ignored, yet the
            // transaction commits and observers are notified anyway.
            sqLiteStatement = mDatabase.compileStatement(sqlCommand);
            sqLiteStatement.clearBindings();
            sqLiteStatement.bindNull(1);
            sqLiteStatement.bindString(2, songId);
            sqLiteStatement.bindString(3, date);
            sqLiteStatement.execute();  /* execute所有要做的事*/


            mDatabase.setTransactionSuccessful();
            mDatabaseHelper.notifyObserver(TABLE_COLLECTED); /* 通知 TABLE_COLLECTED 執行更新的方法  */
        } finally {
            mDatabase.endTransaction();  /* 結束此事務 */
            if (sqLiteStatement != null) {
                sqLiteStatement.close();
            }
        }
    }

    /*
    * 將傳入的歌曲加入收藏，並新增或更新歌曲資料與標籤
    * */
    public void insertCollectedSongData(List<SongItem> songList, List<SongTag> songTagList) {
        L.p();

        mDatabase = mDatabaseHelper.getWritableDatabase();

        String date = mDateFormat.format(new Date());
        SQLiteStatement insertCollectedSongSqLiteStatement = null;
        SQLiteStatement insertSongSqLiteStatement = null;
        SQLiteStatement updateSongSqLiteStatement = null;
        SQLiteStatement insertSongTagSqLiteStatement = null;
        try {
            mDatabase.beginTransaction();

            // All four statements are compiled before the loop and share one transaction, so a
            // failure anywhere, including on a tag, undoes the collected rows, song_info rows and
            // tags added by this call.
            String insertCollectedSongSql = "INSERT OR IGNORE INTO " + TABLE_COLLECTED + "( _id , " +
                    COLUMN_SONG_ID + ", " + COLUMN_CREATE_TIME + " " +
                    ") VALUES ( ?, ?, ? );";
            insertCollectedSongSqLiteStatement = mDatabase.compileStatement(insertCollectedSongSql);

            String insertSongSql = "INSERT INTO song_info( _id , song_id, song_name, singer_id, singer_name, singer_pic, album_id, album_name, album_pic_large, album_pic_small, auth, update_time ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? );";
            insertSongSqLiteStatement = mDatabase.compileStatement(insertSongSql);

            String updateSongSql = "UPDATE song_info SET song_name = ?, singer_id = ?, singer_name = ?, singer_pic = ?, album_id = ?, album_name = ?, album_pic_large = ?, album_pic_small = ?, auth = ?, update_time = ? WHERE song_id = ?;";
            updateSongSqLiteStatement = mDatabase.compileStatement(updateSongSql);

            String insertSongTagSql = "INSERT OR REPLACE INTO song_tag ( _id , song_id , tag_id , tag_type , tag_name ) VALUES ( ?, ?, ?, ?, ? );";
            insertSongTagSqLiteStatement = mDatabase.compileStatement(insertSongTagSql);


            /*
            * 傳回來的 song資料
            * */
            if (songList != null) {
                for (SongItem song : songList) {
                    String songId = song.getSongId();
                    insertCollectedSongSqLiteStatement.clearBindings();
                    insertCollectedSongSqLiteStatement.bindNull(1);
                    insertCollectedSongSqLiteStatement.bindString(2, songId);
                    insertCollectedSongSqLiteStatement.bindString(3, date);
                    // The collected row is written first and ignored if the song is already
                    // collected, before song_info is inserted or updated.
                    insertCollectedSongSqLiteStatement.execute();

                    // Null text fields become empty strings because bindString throws on null;
                    // songId and the tag fields get no such guard, so a null there aborts and
                    // rolls back the whole call.
                    String songName = song.getSongName();
                    if (songName == null) {
                        songName = "";
                    }
                    String singerId = song.getSingerId();
                    if (singerId == null) {
                        singerId = "";
                    }
                    String singerName = song.getSingerName();
                    if (singerName == null) {
                        singerName = "";
                    }
                    String singerPic = song.getSingerPicPath();
                    if (singerPic == null) {
                        singerPic = "";
                    }
                    String albumId = song.getAlbumId();
                    if (albumId == null) {
                        albumId = "";
                    }
                    String albumName = song.getAlbumName();
                    if (albumName == null) {
                        albumName = "";
                    }
                    String albumLargePic = song.getAlbumCoverPicPath();
                    if (albumLargePic == null) {
                        albumLargePic = "";
                    }
                    String albumSmallPic = song.getThumbAlbumCoverPicPath();
                    if (albumSmallPic == null) {
                        albumSmallPic = "";
                    }
                    // auth is written as 1 for every song; the value carried by the SongItem is
                    // not read here.
                    int auth = 1;
                    // isSongExist checks song_info, not collected, and picks between inserting a
                    // new song_info row and overwriting the stored fields; both paths set
                    // update_time to this call's date.
                    if (!isSongExist(songId)) {
                        L.d(songName + " not exist in table");
                        insertSongSqLiteStatement.clearBindings();
                        insertSongSqLiteStatement.bindNull(1);
                        insertSongSqLiteStatement.bindString(2, songId);
                        insertSongSqLiteStatement.bindString(3, songName);
                        insertSongSqLiteStatement.bindString(4, singerId);
                        insertSongSqLiteStatement.bindString(5, singerName);
                        insertSongSqLiteStatement.bindString(6, singerPic);
                        insertSongSqLiteStatement.bindString(7, albumId);
                        insertSongSqLiteStatement.bindString(8, albumName);
                        insertSongSqLiteStatement.bindString(9, albumLargePic);
                        insertSongSqLiteStatement.bindString(10, albumSmallPic);
                        insertSongSqLiteStatement.bindLong(11, auth);
                        insertSongSqLiteStatement.bindString(12, date);
                        insertSongSqLiteStatement.execute();
                    } else {
                        L.d(songName + " has exist in table");
                        updateSongSqLiteStatement.clearBindings();
                        updateSongSqLiteStatement.bindString(1, songName);
                        updateSongSqLiteStatement.bindString(2, singerId);
                        updateSongSqLiteStatement.bindString(3, singerName);
                        updateSongSqLiteStatement.bindString(4, singerPic);
                        updateSongSqLiteStatement.bindString(5, albumId);
                        updateSongSqLiteStatement.bindString(6, albumName);
                        updateSongSqLiteStatement.bindString(7, albumLargePic);
                        updateSongSqLiteStatement.bindString(8, albumSmallPic);
                        updateSongSqLiteStatement.bindLong(9, auth);
                        updateSongSqLiteStatement.bindString(10, date);
                        // song_id is bound last because it fills the WHERE placeholder after the
                        // ten SET values.
                        updateSongSqLiteStatement.bindString(11, songId);
                        updateSongSqLiteStatement.execute();
                    }
                }
            }

            if (songTagList != null) {
                for (SongTag songTag : songTagList) {
                    insertSongTagSqLiteStatement.clearBindings();
                    // _id is bound null, so whether OR REPLACE replaces an existing tag row
                    // depends on the other unique constraints of song_tag.
                    insertSongTagSqLiteStatement.bindNull(1);
                    insertSongTagSqLiteStatement.bindString(2, songTag.getSongId());
                    insertSongTagSqLiteStatement.bindString(3, songTag.getTagId());
                    insertSongTagSqLiteStatement.bindString(4, songTag.getTagType());
                    insertSongTagSqLiteStatement.bindString(5, songTag.getTagName());
                    insertSongTagSqLiteStatement.execute();
                }
            }

            mDatabase.setTransactionSuccessful();
            // Only the collected table is notified, even though song_info and song_tag are written
            // too.
            mDatabaseHelper.notifyObserver(TABLE_COLLECTED);
        } finally {
            // Each statement is null-checked before closing because compilation may have thrown
            // before all four were created.
            mDatabase.endTransaction();
            if (insertCollectedSongSqLiteStatement != null) {
                insertCollectedSongSqLiteStatement.close();
            }
            if (insertSongSqLiteStatement != null) {
                insertSongSqLiteStatement.close();
            }
            if (updateSongSqLiteStatement != null) {
                updateSongSqLiteStatement.close();
            }
            if (insertSongTagSqLiteStatement != null) {
                insertSongTagSqLiteStatement.close();
            }
        }
    }

    /*------------------------------------------------------------------------------------------------------------------------------------------------------------------*/

    /*-- 刪除 被收藏的 音樂，再通知 TABLE_COLLECTED 更新 --*/
    public void deleteBySongId(String songId) {
        L.p();
        mDatabase = mDatabaseHelper.getWritableDatabase();

        /*   public abstract void beginTransaction () */
        try {
            mDatabase.beginTransaction();
            // A missing id deletes nothing, yet the transaction still commits and observers are
            // still notified.
            mDatabase.delete(TABLE_COLLECTED, COLUMN_SONG_ID + " = ?", new String[]{songId});
            mDatabase.setTransactionSuccessful();
            mDatabaseHelper.notifyObserver(TABLE_COLLECTED); /* 通知 TABLE_COLLECTED 執行更新的方法 */
        } finally {
            mDatabase.endTransaction(); /* public void endTransaction () 結束這次事務 */

        }

    }


    /*-- 刪除 ArrayList 中被收藏的 音樂，記錄刪除數 --*/
    public void deleteBySongIds(ArrayList<String> ids) {
        L.p();

        /*
         * 每次刪除 50筆資料
         * startIndex, endIndex 表示每次刪除的資料起始, 結束位置
         * */
        mDatabase = mDatabaseHelper.getWritableDatabase();
        // Summed across batches and only logged after the transaction ends.
        int totalCount = 0;
        try {
            // ids.size() is read after beginTransaction, so a null list throws inside the try and
            // the transaction ends without commit; an empty list gives zero batches but still
            // commits and notifies.
            mDatabase.beginTransaction();

            /*   Returns the smallest integer greater than or equal to */
            int batchCount = (int) Math.ceil(ids.size() / 50f);     // 批次數

            // ids is split into batches of at most 50 so each DELETE binds at most 50 parameters,
            // under SQLite's limit on host parameters. Example: 120 ids give batchCount =
            // ceil(2.4) = 3, covering [0,50), [50,100) and [100,120), the last ending at
            // ids.size(); 100 ids give 2 batches, the last being [50,100).
            int startIndex = 0;
            int endIndex = (int) (startIndex + 50f);

            for (int i = 0; i < batchCount; i++) {
                String whereClause = COLUMN_SONG_ID + " IN (%s)";
                List<String> subIds;
                if (i != batchCount - 1) {
                    subIds = ids.subList(startIndex, endIndex);

                } else {
                    subIds = ids.subList(startIndex, ids.size());
                }
                // One ? per id in the batch, joined with commas into the %s, so 3 ids produce
                // song_id IN (?,?,?) with those ids bound as arguments.
                List<String> ph = new ArrayList<>();
                for (String id : subIds) {
                    ph.add("?");
                }
                whereClause = String.format(whereClause, TextUtils.join(",", ph));
                int count = mDatabase.delete(TABLE_COLLECTED, whereClause, subIds.toArray(new String[subIds.size()]));
                totalCount += count;
                // The compound += narrows the float sum back to int, so startIndex advances by
                // exactly 50 per batch.
                startIndex += 50f;
                endIndex = (int) (startIndex + 50f);
            }
            // All batches share one transaction, so an exception in a later batch restores the
            // rows deleted by earlier ones.
            mDatabase.setTransactionSuccessful();
            mDatabaseHelper.notifyObserver(TABLE_COLLECTED);	/* 通知 TABLE_COLLECTED 執行更新的方法 */
        } finally {
            mDatabase.endTransaction();
        }
        L.d("delete row number = " + totalCount);
    }

    /*------------------------------------------------------------------------------------------------------------------------------------------------------------------*/

    /*-- 更新 被收藏的 音樂順序，音樂來源 ArrayList<SongItem> songList --*/
    public void updateSongOrder(List<SongItem> songList) {
        L.p();
        mDatabase = mDatabaseHelper.getWritableDatabase();
        SQLiteStatement sqLiteStatement = null;
        try {
            mDatabase.beginTransaction();   /*   public abstract void beginTransaction () */
            String sqlCommand = "UPDATE " + TABLE_COLLECTED + " SET " +
                    COLUMN_SONG_ORDER + " = ? " +
                    "WHERE " + COLUMN_SONG_ID + " = ?;";  /* 依列表位置更新音樂順序 */
            // One compiled UPDATE is rebound for every list entry.
            sqLiteStatement = mDatabase.compileStatement(sqlCommand);
            if (songList != null) {
                for (int i = 0; i < songList.size(); i++) {
                    SongItem song = songList.get(i);
                    if (song == null) {
                        continue;
                    }
                    sqLiteStatement.clearBindings();
                    // Order comes from list position, so a null entry is skipped but still uses
                    // its position: for [A, null, B], A gets 1 and B gets 3.
                    sqLiteStatement.bindLong(1, i + 1);     /* 順序從 1 開始 */
                    // Ids not in collected update nothing, and collected songs left out of the
                    // list keep their previous song_order.
                    sqLiteStatement.bindString(2, song.getSongId());
                    sqLiteStatement.execute();
                }
            }
            mDatabase.setTransactionSuccessful();
            mDatabaseHelper.notifyObserver(TABLE_COLLECTED);    /* 通知 TABLE_COLLECTED 執行更新的方法 */
        } finally {
            mDatabase.endTransaction();     /* 結束這次事務 */
            if (sqLiteStatement != null) {
                sqLiteStatement.close();
            }
        }
    }

    /* *Combine a new id to another one,
     * it means to update all old_song_id in collected table to be new_song_id,
     * or delete old_song_id if new_song_id is already collected.
     * */
    public void combineSong(String oldId, String newId) {
        L.p();
        mDatabase = mDatabaseHelper.getReadableDatabase();
        mDatabase.beginTransaction();
        try {
            // newId is checked first: if it is already collected the old row is deleted, since
            // renaming it would violate the UNIQUE song_id. Otherwise an existing old row is
            // renamed in place, keeping its _id, song_order and create_time. If neither id is
            // collected nothing changes, but the transaction still commits and notifies.
            if(isExist(newId)) {
                mDatabase.delete(TABLE_COLLECTED, COLUMN_SONG_ID+ " = ?", new String []{oldId});
            } else if(isExist(oldId)) {
                ContentValues values = new ContentValues();
                values.put(COLUMN_SONG_ID, newId);
                mDatabase.update(TABLE_COLLECTED, values, COLUMN_SONG_ID + " = ?", new String []{oldId});
            }
            mDatabase.setTransactionSuccessful();
            mDatabaseHelper.notifyObserver(TABLE_COLLECTED);
        } finally {
            mDatabase.endTransaction();
        }
    }

    /**
     * Checks song_info rather than collected, so it tells whether song details are stored
     * regardless of collection; insertCollectedSongData uses it to choose between insert and
     * update.
     */
    public final boolean isSongExist(String id) {
        L.p();
        boolean isExist = false;
        // Only the count is used, and the cursor is closed right after reading it.
        Cursor cursor = query("song_info", null, COLUMN_SONG_ID + " = ?", new String[]{id});
        if (cursor != null) {
            int count = cursor.getCount();
            cursor.close();
            if (count > 0) {
                isExist = true;
            }
        }
        return isExist;
    }


}
