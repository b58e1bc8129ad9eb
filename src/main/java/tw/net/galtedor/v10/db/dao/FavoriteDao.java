/*
 * Keeps the user's favorite songs in a SQLite table keyed by a unique song id, with a manual sort
 * position and a creation time. Most write methods take mDatabase from mDatabaseHelper, run all
 * their statements in one transaction, mark it successful, call notifyObserver for the favorite
 * table, and end the transaction in a finally block. insertFavoriteSongData also fills the
 * song_info and song_tag tables. The select methods join favorite with song_info and
 * downloaded_song to build SongItem lists or id lists. Listing queries other than
 * selectDownloadedSongIds sort by song_order ascending, then newest create_time, then _id.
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

public class FavoriteDao extends BaseDao {
    public static final String TABLE_FAVORITE = "favorite";
    public static final String COLUMN_SONG_ID = "song_id";
    public static final String COLUMN_SONG_ORDER = "song_order";
    public static final String COLUMN_CREATE_TIME = "create_time";
    /**
     * The UNIQUE constraint on song_id lets the INSERT OR IGNORE statements below skip songs that
     * are already favorites, and it is why combineSong deletes the old row instead of renaming it
     * when the new id already exists. Because _id is an INTEGER PRIMARY KEY, binding null to it
     * lets SQLite assign the row id. New rows get song_order 0, so they sort ahead of songs that
     * updateSongOrder has numbered from 1.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_FAVORITE + " ( "
            + "_id INTEGER PRIMARY KEY, "
            + COLUMN_SONG_ID + " TEXT NOT NULL UNIQUE, "
            + COLUMN_SONG_ORDER + " INTEGER NOT NULL DEFAULT 0, "
            + COLUMN_CREATE_TIME + " DATETIME DEFAULT CURRENT_TIMESTAMP"
            + " );";

    public FavoriteDao(Context context) {
        super(context);
    }

    /**
     * 合併兩個歌曲，新歌曲Id不存在時把舊的歌曲Id改變成新歌曲Id，否則只把舊的資料刪除
     *
     * @param oldSongId 舊歌曲Id
     * @param newSongId 新歌曲Id
     */
    public void combineSong(String oldSongId, String newSongId) {
        L.p();
        mDatabase = mDatabaseHelper.getReadableDatabase();
        mDatabase.beginTransaction();
        try {
            // A rename here would break the UNIQUE rule on song_id, so the old row is dropped
            // instead. For example, when "b" is already a favorite, combining "a" into "b" deletes
            // the row for "a", and "b" keeps its own order and create time.
            if (isExist(newSongId)) {
                mDatabase.delete(TABLE_FAVORITE, COLUMN_SONG_ID + " = ?", new String[]{oldSongId});
            } else {
                // When neither id is a favorite, no row changes, but the transaction still commits
                // and observers are still notified.
                if (isExist(oldSongId)) {
                    // 新歌曲Id不存在，把舊的歌曲Id改變成新歌曲Id
                    ContentValues values = new ContentValues();
                    values.put(COLUMN_SONG_ID, newSongId);
                    mDatabase.update(TABLE_FAVORITE, values, COLUMN_SONG_ID + " = ?", new String[]{oldSongId});
                }
            }
            // The observer call sits inside the try block, so it is skipped whenever a statement
            // throws and the transaction rolls back.
            mDatabase.setTransactionSuccessful();
            mDatabaseHelper.notifyObserver(TABLE_FAVORITE);
        } finally {
            mDatabase.endTransaction();
        }

    }

    /**
     * 刪除所有資料
     */
    public void deleteAll() {
        L.p();
        // Null selection and args delete every row. The returned row count is only logged and is
        // not returned to the caller.
        int count = delete(TABLE_FAVORITE, null, null);
        L.d("delete row number = " + count);
    }

    /**
     * 以SongId刪除歌曲
     *
     * @param songId 歌曲Id
     */
    public void deleteBySongId(String songId) {
        L.p();
        mDatabase = mDatabaseHelper.getWritableDatabase();
        try {
            mDatabase.beginTransaction();
            // The single delete is wrapped in a transaction so that the observer is notified only
            // after setTransactionSuccessful has been reached.
            mDatabase.delete(TABLE_FAVORITE, COLUMN_SONG_ID + " = ?", new String[]{songId});
            mDatabase.setTransactionSuccessful();
            mDatabaseHelper.notifyObserver(TABLE_FAVORITE);
        } finally {
            mDatabase.endTransaction();
        }
    }

    /**
     * 以多個SongId刪除歌曲
     *
     * @param songIds 歌曲Id清單
     */
    public void deleteBySongIds(ArrayList<String> songIds) {
        L.p();
        int deletCount = 0;
        mDatabase = mDatabaseHelper.getWritableDatabase();
        try {
            mDatabase.beginTransaction();

            // 每次刪除 50 筆參數
            int start = 0;
            int num = 50;
            int loop = 0;
            // The number of batches is the list size divided by 50 and rounded up. For example,
            // 120 ids give 3 batches covering index ranges 0–50, 50–100 and 100–120. An empty list
            // gives 0 batches, so nothing is deleted, but the empty transaction still commits and
            // notifies.
            loop = (int) Math.ceil((float) songIds.size() / 50f);

            for (int i = 0; i < loop; i++) {
                List<String> subList = null;
                // Every batch except the last takes exactly num ids. The last batch runs to the
                // end of the list, so it holds from 1 to 50 ids.
                if (i != loop - 1)
                    subList = songIds.subList(start, start + num);
                else
                    subList = songIds.subList(start, songIds.size());

                // 產生預計刪除的songId array, 並用逗號隔開
                List<String> questions = new ArrayList<>();
                for (String str : subList)
                    questions.add("?");
                // Joining one "?" per id keeps the values as bound parameters. Three ids become
                // "?,?,?", giving the clause song_id IN (?,?,?) with whereArgs holding those three
                // ids in the same order.
                String arrayString = TextUtils.join(",", questions);
                //  IN (%s) string 再給個( 直接產生(?,?,?)這種sql idList
                String whereClause = String.format("song_id IN (%s)", arrayString);
                String[] whereArgs = subList.toArray(new String[subList.size()]);

                int result = mDatabase.delete(TABLE_FAVORITE, whereClause, whereArgs);
                deletCount += result;

                // The offset steps by the same 50 used for num and for the batch count. These
                // three values must change together, or batches will overlap or skip ids.
                start += 50;
            }
            mDatabase.setTransactionSuccessful();
            mDatabaseHelper.notifyObserver(TABLE_FAVORITE);
        } finally {
            mDatabase.endTransaction();
        }
        // The count adds up the rows removed in all batches. Ids that were not favorites add
        // nothing to it.
        L.d("delete row number = " + deletCount);
    }

    /**
     * 取得歌曲數量
     *
     * @return 歌曲數量
     */
    public int getCount() {
        L.p();
        int count = 0;

        mDatabase = mDatabaseHelper.getReadableDatabase();
        try (Cursor cursor = mDatabase.rawQuery("SELECT COUNT(1) FROM " + TABLE_FAVORITE, null)) {
            if (cursor != null) {
                // COUNT(1) returns exactly one row, so the loop reads the first row and breaks.
                // The result stays 0 only if the cursor is null or empty.
                while (cursor.moveToNext()) {
                    count = cursor.getInt(0);
                    break;
                }
            }
        }

        return count;
    }

    /**
     * 寫入歌曲資料 && 歌曲tag 資料到db
     *
     * @param list     歌曲資料
     * @param songTags 歌曲tag 資料
     */
    public void insertFavoriteSongData(List<SongItem> list, List<SongTag> songTags) {
        L.p();
        mDatabase = mDatabaseHelper.getWritableDatabase();
        // One timestamp is shared by every row written in this call. All songs added together
        // therefore tie on create_time and fall back to _id for their order.
        final String createTime = mDateFormat.format(new Date());

        SQLiteStatement favoriteStatement = null;
        SQLiteStatement songInfoStatement = null;
        SQLiteStatement updateSongInfoStatement = null;
        SQLiteStatement songTagStatement = null;
        try {
            mDatabase.beginTransaction();

            // 批次寫入資料
            favoriteStatement = mDatabase.compileStatement("INSERT OR IGNORE INTO favorite( _id , song_id, create_time ) VALUES ( ?, ?, ? );");
            songInfoStatement = mDatabase.compileStatement("INSERT INTO song_info( _id , song_id, song_name, singer_id, singer_name, singer_pic, album_id, album_name, album_pic_large, album_pic_small, auth, update_time ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? );");
            updateSongInfoStatement = mDatabase.compileStatement("UPDATE song_info SET song_name = ?, singer_id = ?, singer_name = ?, singer_pic = ?, album_id = ?, album_name = ?, album_pic_large = ?, album_pic_small = ?, auth = ?, update_time = ? WHERE song_id = ?;");
            songTagStatement = mDatabase.compileStatement("INSERT OR REPLACE INTO song_tag ( _id , song_id , tag_id , tag_type , tag_name ) VALUES ( ?, ?, ?, ?, ? );");

            // 1. 先寫入我的最愛表
            // 2. 再把歌曲資訊寫入歌曲表
            // 3. 同步歌曲tag
            if (list != null) {
                // For each song, the favorite row is written first. Then its song_info row is
                // inserted when the song is new, or overwritten when it already exists. Songs that
                // were already favorites keep their original create_time and order, because the
                // favorite insert is ignored for them.
                for (SongItem item : list) {
                    String songId = item.getSongId();

                    // 先寫入最愛資料表
                    favoriteStatement.clearBindings();
                    // 對應?位置 與插入順序一致
                    favoriteStatement.bindNull(1);
                    favoriteStatement.bindString(2, songId);
                    favoriteStatement.bindString(3, createTime);
                    favoriteStatement.execute();

                    // 寫入歌曲資訊表
                    String songName = item.getSongName() == null ? "" : item.getSongName();
                    String singerId = item.getSingerId() == null ? "" : item.getSingerId();
                    String singerName = item.getSingerName() == null ? "" : item.getSingerName();
                    String singerPic = item.getSingerPicPath() == null ? "" : item.getSingerPicPath();
                    String albumId = item.getAlbumId() == null ? "" : item.getAlbumId();
                    String albumName = item.getAlbumName() == null ? "" : item.getAlbumName();
                    String albumPicLarge = item.getAlbumCoverPicPath() == null ? "" : item.getAlbumCoverPicPath();
                    String albumPicSmall = item.getThumbAlbumCoverPicPath() == null ? "" : item.getThumbAlbumCoverPicPath();

                    // isSongExist runs a separate query against song_info for each item. Because
                    // it runs inside the open transaction, a row inserted for an earlier item with
                    // the same id is visible to it, and a duplicate id in the list takes the
                    // update branch.
                    if (!isSongExist(songId)) {
                        L.d(songName + " not exist in table");
                        songInfoStatement.clearBindings();
                        songInfoStatement.bindNull(1);
                        songInfoStatement.bindString(2, songId);
                        songInfoStatement.bindString(3, songName);
                        songInfoStatement.bindString(4, singerId);
                        songInfoStatement.bindString(5, singerName);
                        songInfoStatement.bindString(6, singerPic);
                        songInfoStatement.bindString(7, albumId);
                        songInfoStatement.bindString(8, albumName);
                        songInfoStatement.bindString(9, albumPicLarge);
                        songInfoStatement.bindString(10, albumPicSmall);
                        // auth is always written as 1 here. update_time reuses the shared
                        // createTime.
                        songInfoStatement.bindLong(11, 1);
                        songInfoStatement.bindString(12, createTime);
                        songInfoStatement.execute();
                    } else {
                        L.d(songName + " has exist in table");
                        updateSongInfoStatement.clearBindings();
                        updateSongInfoStatement.bindString(1, songName);
                        updateSongInfoStatement.bindString(2, singerId);
                        updateSongInfoStatement.bindString(3, singerName);
                        updateSongInfoStatement.bindString(4, singerPic);
                        updateSongInfoStatement.bindString(5, albumId);
                        updateSongInfoStatement.bindString(6, albumName);
                        updateSongInfoStatement.bindString(7, albumPicLarge);
                        updateSongInfoStatement.bindString(8, albumPicSmall);
                        updateSongInfoStatement.bindLong(9, 1);
                        updateSongInfoStatement.bindString(10, createTime);
                        // The song id is bound last because it fills the WHERE placeholder, which
                        // follows the ten SET placeholders.
                        updateSongInfoStatement.bindString(11, songId);
                        updateSongInfoStatement.execute();
                    }
                }
            }

            // 同步歌曲tag
            if (songTags != null) {
                // Tag fields are bound without null checks, so every SongTag must carry a non-null
                // song id, tag id, type and name, or bindString throws and the whole transaction
                // rolls back.
                for (SongTag songTag : songTags) {
                    songTagStatement.clearBindings();
                    songTagStatement.bindNull(1);
                    songTagStatement.bindString(2, songTag.getSongId());
                    songTagStatement.bindString(3, songTag.getTagId());
                    songTagStatement.bindString(4, songTag.getTagType());
                    songTagStatement.bindString(5, songTag.getTagName());
                    songTagStatement.execute();
                }
            }

            mDatabase.setTransactionSuccessful();
            mDatabaseHelper.notifyObserver(TABLE_FAVORITE);
        } finally {
            // The transaction is ended before the statements are closed. Each close is
            // null-guarded because compileStatement may have thrown before every statement was
            // created.
            mDatabase.endTransaction();
            if (favoriteStatement != null)
                favoriteStatement.close();
            if (songInfoStatement != null)
                songInfoStatement.close();
            if (updateSongInfoStatement != null)
                updateSongInfoStatement.close();
            if (songTagStatement != null)
                songTagStatement.close();
        }
    }

    /**
     * 插入多筆歌曲
     *
     * @param list 歌曲Id清單
     */
    public void insertSongs(ArrayList<String> list) {
        L.p();
        mDatabase = mDatabaseHelper.getWritableDatabase();
        SQLiteStatement statement = null;
        final String createTime = mDateFormat.format(new Date());

        try {
            mDatabase.beginTransaction();

            // 批次寫入資料
            statement = mDatabase.compileStatement("INSERT OR IGNORE INTO favorite( _id , song_id, create_time ) VALUES ( ?, ?, ? );");

            // A null or empty list writes nothing, but it still commits and notifies observers.
            // Ids already in the table are skipped by INSERT OR IGNORE.
            if (list != null && list.size() > 0) {
                for (String songId : list) {
                    statement.clearBindings();
                    // 對應?位置 與插入順序一致
                    statement.bindNull(1);
                    statement.bindString(2, songId);
                    statement.bindString(3, createTime);
                    statement.execute();
                }
            }

            mDatabase.setTransactionSuccessful();
            mDatabaseHelper.notifyObserver(TABLE_FAVORITE);
        } finally {
            mDatabase.endTransaction();
            if (statement != null)
                statement.close();
        }
    }

    /**
     * SongId是否存在
     *
     * @param songId 歌曲Id
     * @return 是否存在
     */
    public boolean isExist(String songId) {
        L.p();
        // The result is true only when the cursor is non-null and holds at least one row. Since
        // song_id is unique, that row count is at most 1.
        boolean isExist = true;
        Cursor cursor = query(TABLE_FAVORITE, null, COLUMN_SONG_ID + " = ?", new String[]{songId});
        if (cursor != null) {
            int count = cursor.getCount();
            if (count <= 0)
                isExist = false;
            cursor.close();
        } else
            isExist = false;
        return isExist;
    }

    /**
     * songId是否存在歌曲資訊到Table裡
     *
     * @param songId 歌曲Id
     * @return 是否存在
     */
    public boolean isSongExist(String songId) {
        L.p();
        boolean isExist = true;
        // This is the same check as isExist but on song_info, so a song can have stored info
        // without being a favorite, and the reverse.
        Cursor cursor = query("song_info", null, COLUMN_SONG_ID + " = ?", new String[]{songId});
        if (cursor != null) {
            int count = cursor.getCount();
            if (count <= 0)
                isExist = false;
            cursor.close();
        } else
            isExist = false;
        return isExist;
    }

    /**
     * 取得已經下載的歌曲資訊
     *
     * @return 歌曲資訊清單
     */
    public ArrayList<SongItem> selectAllDownloadedSongs() {
        L.p();
        ArrayList<SongItem> songList = null;

        mDatabase = mDatabaseHelper.getReadableDatabase();
        // Only songs present in all three tables are returned, that is, favorites that also have
        // song info and a downloaded entry. Selecting only s.* keeps the column names unambiguous
        // for getColumnIndex.
        final String SQL = "SELECT s.* FROM song_info AS s, favorite AS f, downloaded_song AS d"
                + " WHERE s.song_id = f.song_id AND f.song_id = d.song_id AND d.song_id = s.song_id"
                + " ORDER BY f.song_order ASC, f.create_time DESC, f._id ASC;";
        try (Cursor cursor = mDatabase.rawQuery(SQL, null))

        {
            // The method returns null when the cursor is null, and an empty list when there are no
            // matches. Callers must handle both cases.
            if (cursor != null) {

                // Column indexes are looked up once before the loop, and each row reuses them.
                int songId = cursor.getColumnIndex("song_id");
                int songName = cursor.getColumnIndex("song_name");
                int singerId = cursor.getColumnIndex("singer_id");
                int singerName = cursor.getColumnIndex("singer_name");
                int singerPic = cursor.getColumnIndex("singer_pic");
                int albumId = cursor.getColumnIndex("album_id");
                int albumName = cursor.getColumnIndex("album_name");
                int albumPicLarge = cursor.getColumnIndex("album_pic_large");
                int albumPicSmall = cursor.getColumnIndex("album_pic_small");
                int auth = cursor.getColumnIndex("auth");

                songList = new ArrayList<>();
                while (cursor.moveToNext()) {

                    SongItem item = new SongItem();
                    item.setSongId(cursor.getString(songId));
                    item.setSongName(cursor.getString(songName));
                    item.setSingerId(cursor.getString(singerId));
                    item.setSingerName(cursor.getString(singerName));
                    item.setSingerPicPath(cursor.getString(singerPic));
                    item.setAlbumId(cursor.getString(albumId));
                    item.setAlbumName(cursor.getString(albumName));
                    item.setAlbumCoverPicPath(cursor.getString(albumPicLarge));
                    item.setThumbAlbumCoverPicPath(cursor.getString(albumPicSmall));
                    // auth is read as an int, matching the 1 that insertFavoriteSongData binds.
                    item.setAuth(cursor.getInt(auth));

                    songList.add(item);
                }
            }

        }

        return songList;
    }

    /**
     * 取得所有歌曲資訊
     *
     * @return 歌曲資訊清單
     */
    public ArrayList<SongItem> selectAllSongs() {
        L.p();
        ArrayList<SongItem> songList = null;

        mDatabase = mDatabaseHelper.getReadableDatabase();
        // SELECT * over the join returns song_id and _id from both tables. getColumnIndex picks
        // one of the duplicate song_id columns, which is harmless because the join makes their
        // values equal. Ordering puts song_order 0 (never reordered) first, and within equal order
        // the newest rows come first.
        final String SQL = "SELECT * FROM song_info AS s INNER JOIN favorite AS f"
                + " ON s.song_id = f.song_id"
                + " ORDER BY f.song_order ASC, f.create_time DESC, f._id ASC;";

        try (Cursor cursor = mDatabase.rawQuery(SQL, null))

        {

            // As in selectAllDownloadedSongs, the result is null if the cursor is null, and
            // otherwise a list that may be empty.
            if (cursor != null) {

                int songId = cursor.getColumnIndex("song_id");
                int songName = cursor.getColumnIndex("song_name");
                int singerId = cursor.getColumnIndex("singer_id");
                int singerName = cursor.getColumnIndex("singer_name");
                int singerPic = cursor.getColumnIndex("singer_pic");
                int albumId = cursor.getColumnIndex("album_id");
                int albumName = cursor.getColumnIndex("album_name");
                int albumPicLarge = cursor.getColumnIndex("album_pic_large");
                int albumPicSmall = cursor.getColumnIndex("album_pic_small");
                int auth = cursor.getColumnIndex("auth");

                songList = new ArrayList<>();
                while (cursor.moveToNext()) {

                    SongItem item = new SongItem();
                    item.setSongId(cursor.getString(songId));
                    item.setSongName(cursor.getString(songName));
                    item.setSingerId(cursor.getString(singerId));
                    item.setSingerName(cursor.getString(singerName));
                    item.setSingerPicPath(cursor.getString(singerPic));
                    item.setAlbumId(cursor.getString(albumId));
                    item.setAlbumName(cursor.getString(albumName));
                    item.setAlbumCoverPicPath(cursor.getString(albumPicLarge));
                    item.setThumbAlbumCoverPicPath(cursor.getString(albumPicSmall));
                    item.setAuth(cursor.getInt(auth));

                    songList.add(item);
                }
            }

        }

        return songList;
    }

    /**
     * 回傳所有已經下載歌曲的歌曲Id清單
     *
     * @return 歌曲Id清單
     */
    public ArrayList<String> selectDownloadedSongIds() {
        // Unlike the other queries, this one has no ORDER BY, so the id order is whatever SQLite
        // returns. The list is never null.
        ArrayList<String> list = new ArrayList<>();

        mDatabase = mDatabaseHelper.getReadableDatabase();
        String SQL = "SELECT f.song_id FROM favorite AS f, downloaded_song AS d WHERE f.song_id = d.song_id";
        try (Cursor cursor = mDatabase.rawQuery(SQL, null)) {
            if (cursor != null) {

                int songId = cursor.getColumnIndex(COLUMN_SONG_ID);
                while (cursor.moveToNext()) {
                    list.add(cursor.getString(songId));
                }

            }
        }

        return list;
    }

    /**
     * 取得SongIds
     *
     * @return 歌曲Id清單
     */
    public ArrayList<String> selectSongIds() {
        ArrayList<String> list = new ArrayList<>();
        String[] columns = new String[]{COLUMN_SONG_ID};
        Cursor cursor = null;
        try {
            // The sort keys match those of selectAllSongs, so the ids come back in the same order
            // as the songs listed there.
            cursor = query(TABLE_FAVORITE, columns, null, null, null, null, COLUMN_SONG_ORDER + " ASC, "
                    + COLUMN_CREATE_TIME + " DESC, _id ASC", null);

            if (cursor != null) {

                int songId = cursor.getColumnIndex(COLUMN_SONG_ID);
                while (cursor.moveToNext()) {
                    list.add(cursor.getString(songId));
                }

            }
        } finally {
            // The cursor is closed in finally so that it is released even if reading a row throws.
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

    /**
     * 更新歌曲順序
     *
     * @param songList 已排序的歌曲清單
     */
    public void updateSongOrder(List<SongItem> songList) {
        L.p();
        mDatabase = mDatabaseHelper.getWritableDatabase();
        SQLiteStatement statement = null;
        try {
            mDatabase.beginTransaction();

            statement = mDatabase.compileStatement("UPDATE favorite SET song_order = ? WHERE song_id = ?;");

            // 以順序來記錄歌曲的排列順序
            if (songList != null) {
                // Positions are the list index plus 1, so the first song gets 1 and any new
                // favorite with the default 0 still sorts ahead of it. A null item is skipped but
                // still takes up its index. For [A, null, B], A gets 1 and B gets 3.
                for (int i = 0; i < songList.size(); i++) {
                    SongItem item = songList.get(i);
                    if (item != null) {

                        statement.clearBindings();
                        // SET song_order = ?
                        statement.bindLong(1, i + 1);
                        // WHERE song_id = ?
                        statement.bindString(2, item.getSongId());
                        // Favorites that are missing from songList keep their old song_order. Ids
                        // that are not in the favorite table match no row and change nothing.
                        statement.execute();
                    }
                }
            }

            mDatabase.setTransactionSuccessful();
            mDatabaseHelper.notifyObserver(TABLE_FAVORITE);
        } finally {
            mDatabase.endTransaction();
            if (statement != null)
                statement.close();
        }
    }

}
