/*
 * Stores which songs belong to which music list in the music_list_sub table, one row per list and
 * song. It joins that table with song_info and downloaded_song to read a list back as SongItem
 * objects or as song ids. Reads order rows by song_order, then newest create_time, then _id, so
 * rows added with the default order 0 sort ahead of songs whose order was rewritten starting at 1.
 * Writes that touch many rows run in one transaction on the shared mDatabase field, and they call
 * notifyObserver with this table name only after marking the transaction successful. Bulk deletes
 * split id lists into batches of 50 placeholders, and inserts rely on the UNIQUE pair of list id
 * and song id to skip songs already in a list.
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

/**
 * Each method that talks to the database directly first reassigns the inherited mDatabase field
 * from mDatabaseHelper, rather than relying on a value left by an earlier call.
 */
public class MusicListSubDao extends BaseDao {

    public static final String COLUMN_CREATE_TIME = "create_time";

    public static final String COLUMN_MUSIC_LIST_ID = "music_list_id";

    public static final String COLUMN_SONG_ID = "song_id";

    public static final String COLUMN_SONG_ORDER = "song_order";

    public static final String TABLE_MUSIC_LIST_SUB = "music_list_sub";

    public static final String INDEX_MUSIC_LIST_SUB = "music_list_sub_index";

    /**
     * Indexes the list id column alone; the select and delete methods that filter by one list
     * match on this column.
     */
    public static final String CREATE_INDEX = "CREATE INDEX IF NOT EXISTS " +
            INDEX_MUSIC_LIST_SUB + " ON " + TABLE_MUSIC_LIST_SUB + " ( " +
            COLUMN_MUSIC_LIST_ID + " );";

    /**
     * The UNIQUE pair lets a song appear in a list at most once. song_order stays 0 until
     * updateSongOrderByMusicListId rewrites it. create_time falls back to CURRENT_TIMESTAMP only
     * when an insert leaves it out, which the inserts in this class never do.
     */
    public static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_MUSIC_LIST_SUB + " ( " +
                    "_id" + " INTEGER PRIMARY KEY, " +
                    COLUMN_MUSIC_LIST_ID + " TEXT NOT NULL, " +
                    COLUMN_SONG_ID + " TEXT NOT NULL , " +
                    COLUMN_SONG_ORDER + " INTEGER NOT NULL DEFAULT 0, " +
                    COLUMN_CREATE_TIME + "  DATETIME DEFAULT CURRENT_TIMESTAMP, " +
                    "UNIQUE ( " + COLUMN_MUSIC_LIST_ID + ", " + COLUMN_SONG_ID + " )" +
                    " );";

    /**
     * song_order is left out, so every new row starts at 0, and binding null to _id lets SQLite
     * choose the row id. A row whose list id and song id pair already exists is skipped without
     * error and keeps its old order and create time.
     */
    public static final String INSERT_OR_IGNORE_MUSIC_LIST_SUB =
            "INSERT OR IGNORE INTO " + TABLE_MUSIC_LIST_SUB + "( " +
                    "_id" + " , " +
                    COLUMN_MUSIC_LIST_ID + ", " +
                    COLUMN_SONG_ID + ", " +
                    COLUMN_CREATE_TIME + " )" +
                    " VALUES ( ?, ?, ?, ? );";

    public MusicListSubDao(Context context) {
        super(context);
    }

    /**
     * Clears every membership row in every list, through the base-class delete helper with no
     * where clause.
     */
    public void deleteAll() {
        L.p();
        int row = super.delete(TABLE_MUSIC_LIST_SUB, null, null);
        L.d("delete row number = " + row);
    }

    /**
     * Removes the given song ids from one list only. All batches share one transaction, so either
     * every batch's deletion is kept or none is, and observers are notified only when the loop
     * finishes without throwing. An empty deleteIds gives zero batches, yet the empty transaction
     * still commits and notifies.
     */
    public void deleteByMusicListId(String musicListId, ArrayList<String> deleteIds) {
        L.p();
        mDatabase = mDatabaseHelper.getWritableDatabase();
        int row = 0;
        try {
            mDatabase.beginTransaction();
            int lastEndIndex = 0;
            int startIndex = 0;
            // ids are deleted in batches of 50 bind arguments
            int batchCount = (int) Math.ceil(deleteIds.size() / 50.0F);
            String whereClause = "";
            // With 120 ids, batchCount is ceil(2.4) = 3. The first two passes take subList(0, 50)
            // and subList(50, 100), and the last pass takes subList(100, 120) up to the real size,
            // since lastEndIndex 150 would run past it.
            for (int j = 0; j < batchCount; j++) {
                lastEndIndex += 50;
                List<String> batchIds = (j != (batchCount - 1))
                        ? deleteIds.subList(startIndex, lastEndIndex)
                        : deleteIds.subList(startIndex, deleteIds.size());

                // One placeholder per id in the batch, joined by commas into the IN list, so the
                // ids are bound as arguments rather than written into the SQL text.
                ArrayList<String> questionMarks = new ArrayList<String>();
                for (String id : batchIds) {
                    questionMarks.add("?");
                }
                String whereClauseFormat = COLUMN_MUSIC_LIST_ID + " = ?" +
                        " AND " + COLUMN_SONG_ID + " " + "IN (%s)";
                whereClause = String.format(whereClauseFormat, TextUtils.join(",", questionMarks));
                ArrayList<String> bindArgs = new ArrayList<String>();
                // The list id has to be first because its placeholder comes before the IN list in
                // whereClause; a full batch of 50 ids therefore binds 51 arguments.
                bindArgs.add(String.valueOf(musicListId));
                bindArgs.addAll(batchIds);
                String[] bindIds = bindArgs.toArray(new String[bindArgs.size()]);
                // delete returns the rows removed by this batch; the sum over all batches is
                // logged after the transaction ends.
                row += mDatabase.delete(TABLE_MUSIC_LIST_SUB, whereClause, bindIds);
                startIndex += 50;
            }
            mDatabase.setTransactionSuccessful();
            mDatabaseHelper.notifyObserver(TABLE_MUSIC_LIST_SUB);
        } finally {
            mDatabase.endTransaction();
        }
        L.d("delete row number = " + row);
    }


    /**
     * Keeps only the rows of the given list and deletes every membership row that belongs to any
     * other list.
     */
    public void deleteByNonMusicListId(String musicListId) {
        L.p();
        int row = super.delete(TABLE_MUSIC_LIST_SUB,
                COLUMN_MUSIC_LIST_ID + " != ?",
                new String[]{musicListId});
        L.d("delete row number = " + row);
    }

    /**
     * Removes the given song ids from every list at once, using the same batching, single
     * transaction and empty-input behaviour as deleteByMusicListId.
     */
    public void deleteBySongIds(ArrayList<String> deleteIds) {
        L.p();
        mDatabase = mDatabaseHelper.getWritableDatabase();
        int row = 0;
        try {
            mDatabase.beginTransaction();
            int lastEndIndex = 0;
            int startIndex = 0;
            // ids are deleted in batches of 50 bind arguments
            int batchCount = (int) Math.ceil(deleteIds.size() / 50.0F);
            String whereClause = "";
            for (int j = 0; j < batchCount; j++) {
                lastEndIndex += 50;
                List<String> batchIds = (j != (batchCount - 1))
                        ? deleteIds.subList(startIndex, lastEndIndex)
                        : deleteIds.subList(startIndex, deleteIds.size());

                ArrayList<String> questionMarks = new ArrayList<String>();
                for (String id : batchIds) {
                    questionMarks.add("?");
                }
                // This where clause has no list id, so the bound array is the batch of song ids
                // alone.
                String whereClauseFormat = COLUMN_SONG_ID + " " + "IN (%s)";
                whereClause = String.format(whereClauseFormat, TextUtils.join(",", questionMarks));
                String[] bindIds = batchIds.toArray(new String[batchIds.size()]);
                row += mDatabase.delete(TABLE_MUSIC_LIST_SUB, whereClause, bindIds);
                startIndex += 50;
            }
            mDatabase.setTransactionSuccessful();
            mDatabaseHelper.notifyObserver(TABLE_MUSIC_LIST_SUB);
        } finally {
            mDatabase.endTransaction();
        }
        L.d("delete row number = " + row);
    }


    /**
     * Rewrites song_order for one list from each song's position in songList. Positions come from
     * the list index, so null entries are skipped but still use up a number: for [A, null, B], A
     * gets 1 and B gets 3. Song ids with no row in this list match nothing, and songs of the list
     * that are absent from songList keep their old order.
     */
    public void updateSongOrderByMusicListId(String musicListId, List<SongItem> songList) {
        L.p();

        String sql =
                "UPDATE " + TABLE_MUSIC_LIST_SUB + " SET " +
                        COLUMN_SONG_ORDER + " = ? WHERE " +
                        COLUMN_MUSIC_LIST_ID + " = ? AND " +
                        COLUMN_SONG_ID + " = ?" + ";";

        SQLiteStatement insertStatement = null;

        mDatabase = mDatabaseHelper.getWritableDatabase();
        try {
            mDatabase.beginTransaction();
            // One compiled statement is reused for every song; clearBindings resets its three
            // arguments before each new set is bound.
            insertStatement = mDatabase.compileStatement(sql);

            // A null songList still commits the empty transaction and notifies observers.
            if (songList != null) {

                for (int i = 0; i < songList.size(); i++) {
                    SongItem songItem = songList.get(i);
                    if (songItem == null) {
                        continue;
                    }

                    insertStatement.clearBindings();
                    // i + 1 makes positions start at 1, so every reordered song sorts after rows
                    // that are still at the default 0 from a fresh insert.
                    insertStatement.bindLong(1, i + 1);
                    insertStatement.bindString(2, musicListId);
                    insertStatement.bindString(3, songItem.getSongId());
                    insertStatement.execute();
                }
            }
            mDatabase.setTransactionSuccessful();
            mDatabaseHelper.notifyObserver(TABLE_MUSIC_LIST_SUB);
        } finally {
            mDatabase.endTransaction();
            // The statement is closed after the transaction ends, and the null check covers a
            // failure in compileStatement before the statement was assigned.
            if (insertStatement != null) {
                insertStatement.close();
            }
        }
    }


    /**
     * Returns true when at least one membership row links the list and the song; the UNIQUE pair
     * means there is at most one. A null cursor from query counts as not found.
     */
    public boolean isExistInList(String playlistId, String songId) {
        boolean isExist = false;
        Cursor cursor = query(TABLE_MUSIC_LIST_SUB, null,
                COLUMN_MUSIC_LIST_ID + " = ? AND " + COLUMN_SONG_ID + " = ?",
                new String[]{playlistId, songId});
        if (cursor != null) {
            int count = cursor.getCount();
            cursor.close();
            if (count > 0) {
                isExist = true;
            }
        }
        return isExist;
    }

    /**
     * Builds the songs of one list by an inner join with song_info, so membership rows whose song
     * has no song_info row are left out. Rows follow the class's usual order: song_order
     * ascending, then newest create_time, then lowest _id. Returns an empty list when the list has
     * no songs, and null only if rawQuery gives a null cursor.
     */
    public ArrayList<SongItem> selectSongsByMusicListId(String musicListId) {
        L.p();

        String sql = "SELECT * FROM "
                + "song_info" + " AS s INNER JOIN "
                + MusicListSubDao.TABLE_MUSIC_LIST_SUB + " AS m ON s."
                + COLUMN_SONG_ID + " = m."
                + COLUMN_SONG_ID + " WHERE m."
                + COLUMN_MUSIC_LIST_ID + " = ? ORDER BY m."
                + COLUMN_SONG_ORDER + " ASC, m."
                + COLUMN_CREATE_TIME + " DESC, m."
                + "_id" + " ASC;";
        mDatabase = mDatabaseHelper.getReadableDatabase();
        Cursor cursor = mDatabase.rawQuery(sql, new String[]{musicListId});
        if (cursor != null) {
            try {
                // SELECT * returns song_id from both tables, but the join makes the two values
                // equal, so either index reads the same id. Indexes are looked up once before the
                // loop, not on each row.
                int songIdIndex = cursor.getColumnIndex(COLUMN_SONG_ID);
                int songNameIndex = cursor.getColumnIndex("song_name");
                int singerIdIndex = cursor.getColumnIndex("singer_id");
                int singerNameIndex = cursor.getColumnIndex("singer_name");
                int singerPicIndex = cursor.getColumnIndex("singer_pic");
                int albumIdIndex = cursor.getColumnIndex("album_id");
                int albumNameIndex = cursor.getColumnIndex("album_name");
                int albumCoverPathIndex = cursor.getColumnIndex("album_pic_large");
                int thumbAlbumCoverPathIndex = cursor.getColumnIndex("album_pic_small");
                int authIndex = cursor.getColumnIndex("auth");

                ArrayList<SongItem> songList = new ArrayList<>();

                while (cursor.moveToNext()) {
                    SongItem item = new SongItem();
                    item.setSongId(cursor.getString(songIdIndex));
                    item.setSongName(cursor.getString(songNameIndex));
                    item.setSingerId(cursor.getString(singerIdIndex));
                    item.setSingerName(cursor.getString(singerNameIndex));
                    item.setSingerPicPath(cursor.getString(singerPicIndex));
                    item.setAlbumId(cursor.getString(albumIdIndex));
                    item.setAlbumName(cursor.getString(albumNameIndex));
                    item.setAlbumCoverPicPath(cursor.getString(albumCoverPathIndex));
                    item.setThumbAlbumCoverPicPath(cursor.getString(thumbAlbumCoverPathIndex));
                    // auth is read as an int, while every other field is read as a string.
                    item.setAuth(cursor.getInt(authIndex));
                    songList.add(item);
                }
                return songList;
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Returns only the song ids of one list, in the same order as selectSongsByMusicListId but
     * without the join, so ids that have no song_info row are included. The result is never null;
     * it is empty when nothing matches.
     */
    public ArrayList<String> selectSongIdsByMusicListId(String musicListId) {
        L.p();

        ArrayList<String> songIdList = new ArrayList<>();
        Cursor cursor = null;
        String sql = "SELECT " + COLUMN_SONG_ID + " FROM " + TABLE_MUSIC_LIST_SUB +
                " WHERE " + COLUMN_MUSIC_LIST_ID + " = ?" +
                " ORDER BY " + COLUMN_SONG_ORDER + " ASC, " + COLUMN_CREATE_TIME +
                " DESC, " + "_id" + " ASC;";
        mDatabase = mDatabaseHelper.getReadableDatabase();
        cursor = mDatabase.rawQuery(sql, new String[]{musicListId});
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    songIdList.add(cursor.getString(0));
                }
            } finally {
                cursor.close();
            }
        }
        return songIdList;
    }

    /**
     * Returns the ids of songs in the list that also have a downloaded_song row, through an
     * implicit join on song_id. There is no ORDER BY, so unlike the other list reads the ids come
     * in whatever order SQLite yields them. The result is never null.
     */
    public ArrayList<String> selectDownloadedSongIdsByMusicListId(String musicListId) {
        L.p();

        ArrayList<String> songIdList = new ArrayList<>();
        Cursor cursor = null;
        String sql = "SELECT m." + COLUMN_SONG_ID +
                " FROM " + TABLE_MUSIC_LIST_SUB + " AS m" +
                ", " + "downloaded_song" + " AS d" +
                " WHERE m." + COLUMN_SONG_ID + " = d." + COLUMN_SONG_ID +
                " AND m." + COLUMN_MUSIC_LIST_ID + " = ?";
        mDatabase = mDatabaseHelper.getReadableDatabase();
        cursor = mDatabase.rawQuery(sql, new String[]{musicListId});
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    songIdList.add(cursor.getString(0));
                }
            } finally {
                cursor.close();
            }
        }
        return songIdList;
    }

    /**
     * Uses the same mapping as selectSongsByMusicListId, limited to songs present in both
     * song_info and downloaded_song. Only s.* is selected, so each column index points at a
     * song_info column. Keeps the list order and returns null only when the cursor is null.
     */
    public ArrayList<SongItem> selectDownloadedSongsByMusicListId(String musicListId) {
        L.p();

        String sql = "SELECT s.* " +
                "FROM " + "song_info" + " AS s" +
                ", " + MusicListSubDao.TABLE_MUSIC_LIST_SUB + " AS m" +
                ", " + "downloaded_song" + " AS d" +
                " WHERE" +
                " s." + COLUMN_SONG_ID + " = m." + COLUMN_SONG_ID +
                " AND m." + COLUMN_SONG_ID + " = d." + COLUMN_SONG_ID +
                " AND d." + COLUMN_SONG_ID + " = s." + COLUMN_SONG_ID +
                " AND m." + COLUMN_MUSIC_LIST_ID + " = ?" +
                " ORDER BY m." + COLUMN_SONG_ORDER + " ASC, "
                + "m." + COLUMN_CREATE_TIME + " DESC, "
                + "m." + "_id" + " ASC;";
        mDatabase = mDatabaseHelper.getReadableDatabase();
        Cursor cursor = mDatabase.rawQuery(sql, new String[]{musicListId});
        if (cursor != null) {
            try {
                int songIdIndex = cursor.getColumnIndex(COLUMN_SONG_ID);
                int songNameIndex = cursor.getColumnIndex("song_name");
                int singerIdIndex = cursor.getColumnIndex("singer_id");
                int singerNameIndex = cursor.getColumnIndex("singer_name");
                int singerPicIndex = cursor.getColumnIndex("singer_pic");
                int albumIdIndex = cursor.getColumnIndex("album_id");
                int albumNameIndex = cursor.getColumnIndex("album_name");
                int albumCoverPathIndex = cursor.getColumnIndex("album_pic_large");
                int thumbAlbumCoverPathIndex = cursor.getColumnIndex("album_pic_small");
                int authIndex = cursor.getColumnIndex("auth");

                ArrayList<SongItem> songList = new ArrayList<>();

                while (cursor.moveToNext()) {
                    SongItem item = new SongItem();
                    item.setSongId(cursor.getString(songIdIndex));
                    item.setSongName(cursor.getString(songNameIndex));
                    item.setSingerId(cursor.getString(singerIdIndex));
                    item.setSingerName(cursor.getString(singerNameIndex));
                    item.setSingerPicPath(cursor.getString(singerPicIndex));
                    item.setAlbumId(cursor.getString(albumIdIndex));
                    item.setAlbumName(cursor.getString(albumNameIndex));
                    item.setAlbumCoverPicPath(cursor.getString(albumCoverPathIndex));
                    item.setThumbAlbumCoverPicPath(cursor.getString(thumbAlbumCoverPathIndex));
                    item.setAuth(cursor.getInt(authIndex));
                    songList.add(item);
                }
                return songList;
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Adds songs to a list and also inserts or overwrites their song_info rows, all in one
     * transaction. Every row written in a call shares one createTimeString, so rows from the same
     * call tie on create_time and fall back to _id, which grows in insertion order. A song already
     * in the list is not added twice, but its song_info row is still refreshed.
     */
    public void insertMusicListSongData(String musicListId, List<SongItem> songs) {
        L.p();
        SQLiteStatement insertMusicListSubStatement = null;
        SQLiteStatement insertSongInfoStatement = null;
        SQLiteStatement updateSongInfoStatement = null;

        mDatabase = mDatabaseHelper.getWritableDatabase();
        // Formatted once before the loop, so every row in this call gets the same time.
        String createTimeString = mDateFormat.format(new Date());
        try {
            mDatabase.beginTransaction();

            // The three statements are compiled before the argument checks, so they are created
            // and closed even when nothing is written.
            insertMusicListSubStatement = mDatabase.compileStatement(INSERT_OR_IGNORE_MUSIC_LIST_SUB);

            insertSongInfoStatement = mDatabase.compileStatement("INSERT INTO song_info( _id , song_id, song_name, singer_id, singer_name, singer_pic, album_id, album_name, album_pic_large, album_pic_small, auth, update_time ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? );");

            updateSongInfoStatement = mDatabase.compileStatement("UPDATE song_info SET song_name = ?, singer_id = ?, singer_name = ?, singer_pic = ?, album_id = ?, album_name = ?, album_pic_large = ?, album_pic_small = ?, auth = ?, update_time = ? WHERE song_id = ?;");

            // A null or empty list id, or a null or empty songs list, only logs a warning; the
            // transaction still commits and observers are still notified.
            if (!TextUtils.isEmpty(musicListId)) {
                if (songs != null && songs.size() > 0) {
                    for (SongItem songItem : songs) {
                        String songId = songItem.getSongId();

                        insertMusicListSubStatement.clearBindings();
                        insertMusicListSubStatement.bindNull(1);
                        insertMusicListSubStatement.bindString(2, musicListId);
                        insertMusicListSubStatement.bindString(3, songId);
                        insertMusicListSubStatement.bindString(4, createTimeString);
                        insertMusicListSubStatement.execute();

                        // Android's SQLiteStatement.bindString rejects null, so each missing text
                        // field is replaced with an empty string before binding.
                        String nullString = "";
                        String songName = songItem.getSongName();

                        if (songName == null)
                            songName = nullString;

                        String singerId = songItem.getSingerId();
                        if (singerId == null)
                            singerId = nullString;

                        String singerName = songItem.getSingerName();
                        if (singerName == null)
                            singerName = nullString;

                        String singerPath = songItem.getSingerPicPath();
                        if (singerPath == null)
                            singerPath = nullString;

                        String albumId = songItem.getAlbumId();
                        if (albumId == null)
                            albumId = nullString;

                        String albumName = songItem.getAlbumName();
                        if (albumName == null)
                            albumName = nullString;

                        String albumPicLarge = songItem.getAlbumCoverPicPath();
                        if (albumPicLarge == null)
                            albumPicLarge = nullString;

                        String albumPicSmall = songItem.getThumbAlbumCoverPicPath();
                        if (albumPicSmall == null)
                            albumPicSmall = nullString;

                        // isSongExist picks between inserting a new song_info row and overwriting
                        // every column of the existing one. In both branches auth is set to 1 and
                        // update_time to this call's time, whatever the song item holds.
                        if (!isSongExist(songId)) {
                            L.d(songName + " not exist in table");
                            insertSongInfoStatement.clearBindings();
                            insertSongInfoStatement.bindNull(1);
                            insertSongInfoStatement.bindString(2, songId);
                            insertSongInfoStatement.bindString(3, songName);
                            insertSongInfoStatement.bindString(4, singerId);
                            insertSongInfoStatement.bindString(5, singerName);
                            insertSongInfoStatement.bindString(6, singerPath);
                            insertSongInfoStatement.bindString(7, albumId);
                            insertSongInfoStatement.bindString(8, albumName);
                            insertSongInfoStatement.bindString(9, albumPicLarge);
                            insertSongInfoStatement.bindString(10, albumPicSmall);
                            insertSongInfoStatement.bindLong(11, 1);
                            insertSongInfoStatement.bindString(12, createTimeString);
                            insertSongInfoStatement.execute();
                        } else {
                            L.d(songName + " has exist in table");
                            updateSongInfoStatement.clearBindings();
                            updateSongInfoStatement.bindString(1, songName);
                            updateSongInfoStatement.bindString(2, singerId);
                            updateSongInfoStatement.bindString(3, singerName);
                            updateSongInfoStatement.bindString(4, singerPath);
                            updateSongInfoStatement.bindString(5, albumId);
                            updateSongInfoStatement.bindString(6, albumName);
                            updateSongInfoStatement.bindString(7, albumPicLarge);
                            updateSongInfoStatement.bindString(8, albumPicSmall);
                            updateSongInfoStatement.bindLong(9, 1);
                            updateSongInfoStatement.bindString(10, createTimeString);
                            updateSongInfoStatement.bindString(11, songId);
                            updateSongInfoStatement.execute();
                        }
                    }
                } else {
                    L.w("song list is null or empty");
                }
            } else {
                L.w("music list id is null or empty string");
            }
            mDatabase.setTransactionSuccessful();
            mDatabaseHelper.notifyObserver(TABLE_MUSIC_LIST_SUB);
        } finally {
            mDatabase.endTransaction();
            // Statements are closed after the transaction ends; each null check covers a failure
            // that happens before that statement was compiled.
            if (insertMusicListSubStatement != null) {
                insertMusicListSubStatement.close();
            }
            if (insertSongInfoStatement != null) {
                insertSongInfoStatement.close();
            }
            if (updateSongInfoStatement != null) {
                updateSongInfoStatement.close();
            }
        }
    }

    /**
     * Adds bare membership rows for the song ids without touching song_info, so these songs appear
     * in selectSongsByMusicListId only if song_info already has rows for them. Ids already in the
     * list are skipped by the INSERT OR IGNORE statement, and all rows added in the call share one
     * create time.
     */
    public void insertMusicListSongs(String musicListId, ArrayList<String> songIds) {
        L.p();
        SQLiteStatement insertStatement = null;

        mDatabase = mDatabaseHelper.getWritableDatabase();
        String createTimeString = mDateFormat.format(new Date());
        try {
            mDatabase.beginTransaction();
            insertStatement = mDatabase.compileStatement(INSERT_OR_IGNORE_MUSIC_LIST_SUB);
            if (!TextUtils.isEmpty(musicListId)) {
                if (songIds != null && songIds.size() > 0) {
                    for (String songId : songIds) {
                        insertStatement.clearBindings();
                        insertStatement.bindNull(1);
                        insertStatement.bindString(2, musicListId);
                        insertStatement.bindString(3, songId);
                        insertStatement.bindString(4, createTimeString);
                        insertStatement.execute();
                    }
                } else {
                    L.w("song list is null or empty");
                }
            } else {
                L.w("music list id is null or empty string");
            }
            mDatabase.setTransactionSuccessful();
            mDatabaseHelper.notifyObserver(TABLE_MUSIC_LIST_SUB);
        } finally {
            mDatabase.endTransaction();
            if (insertStatement != null) {
                insertStatement.close();
            }
        }
    }


    /**
     * Moves every membership of originalSongId over to targetSongId in one transaction. For each
     * list that holds the original song, the original row is deleted if the target is already
     * there, since an update would break the UNIQUE pair. Otherwise the row's song_id is changed
     * in place, keeping its song_order and create_time. For example, with the original in lists L1
     * and L2 and the target already in L2, the L1 row becomes the target and the L2 original row
     * is removed.
     */
    public void combineSong(String originalSongId, String targetSongId) {
        L.p();

        mDatabase = mDatabaseHelper.getReadableDatabase();
        // The transaction begins before the try, so the endTransaction in the finally always has a
        // matching begin. The cursor is closed by try-with-resources before that finally block
        // runs.
        mDatabase.beginTransaction();
        String queryBySongId =
                "SELECT " + COLUMN_MUSIC_LIST_ID +
                        " FROM " + TABLE_MUSIC_LIST_SUB +
                        " WHERE " + COLUMN_SONG_ID + " = ?";

        try (Cursor cursor = mDatabase.rawQuery(queryBySongId, new String[]{originalSongId})) {
            // Collects the music list id of every list that contains originalSongId.
            ArrayList<String> deleteIds = new ArrayList<>();
            // When no list holds the original song, nothing changes, but the transaction still
            // commits and observers are still notified.
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    deleteIds.add(cursor.getString(0));
                }

                for (String musicListId : deleteIds) {
                    boolean isExist = isExistInList(musicListId, targetSongId);
                    if (isExist) {
                        mDatabase.delete(
                                MusicListSubDao.TABLE_MUSIC_LIST_SUB,
                                MusicListSubDao.COLUMN_MUSIC_LIST_ID + " = ? AND " +
                                        MusicListSubDao.COLUMN_SONG_ID + " = ?",
                                new String[]{musicListId, originalSongId});
                    } else {
                        ContentValues values = new ContentValues();
                        values.put(COLUMN_SONG_ID, targetSongId);
                        mDatabase.update(
                                MusicListSubDao.TABLE_MUSIC_LIST_SUB,
                                values,
                                MusicListSubDao.COLUMN_MUSIC_LIST_ID + " = ? AND " +
                                        MusicListSubDao.COLUMN_SONG_ID + " = ?",
                                new String[]{musicListId, originalSongId});
                    }
                }
            }
            mDatabase.setTransactionSuccessful();
            mDatabaseHelper.notifyObserver(TABLE_MUSIC_LIST_SUB);
        } finally {
            mDatabase.endTransaction();
        }
    }

    /**
     * Checks song_info rather than this class's table; a null cursor counts as not found.
     * insertMusicListSongData calls this once per song while its own transaction is open.
     */
    public boolean isSongExist(String songId) {
        L.p();
        boolean isExist = false;
        Cursor cursor = null;
        cursor = query("song_info", null,
                COLUMN_SONG_ID + " = ?", new String[]{songId});
        if (cursor != null) {
            int count = cursor.getCount();
            cursor.close();
            isExist = (count > 0);
        }
        return isExist;
    }
}
