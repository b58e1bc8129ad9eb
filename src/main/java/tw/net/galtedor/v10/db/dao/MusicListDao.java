/*
 * Stores and reads playlists in SQLite. Each list has one music_list row, music_list_sub holds
 * link rows that pair a list id with song ids, song_info holds song details and song_tag holds
 * tags. Each bulk writer puts the helper's writable database into the shared mDatabase field,
 * compiles its statements and runs every write inside one transaction. Its finally block ends that
 * transaction before closing the statements, so an exception thrown before
 * setTransactionSuccessful rolls back every row of the call. Most writers call notifyObserver for
 * music_list after marking success. Single-row updates, deletes and most reads go through the
 * update, delete and query helpers inherited from BaseDao.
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
import tw.net.galtedor.v10.object.MusicList;
import tw.net.galtedor.v10.object.SongItem;
import tw.net.galtedor.v10.object.SongTag;

public class MusicListDao extends BaseDao {

    public static final String TAG = "MusicListDao";

    public static final String TABLE_MUSIC_LIST = "music_list";

    /**
     * CREATE_TABLE declares this column NOT NULL UNIQUE, so a plain INSERT that repeats an
     * existing list id fails.
     */
    public static final String COLUMN_MUSIC_LIST_ID = "music_list_id";
    public static final String COLUMN_MUSIC_LIST_NAME = "music_list_name";
    /**
     * Every insert path fills this column with a string from mDateFormat, which replaces the
     * CURRENT_TIMESTAMP default. selectAll sorts on this stored text.
     */
    public static final String COLUMN_CREATE_TIME = "create_time";

    // 創建資料表的 SQL
    public static final String CREATE_TABLE
        = "CREATE TABLE IF NOT EXISTS " + TABLE_MUSIC_LIST + " ( "
            + "_id INTEGER PRIMARY KEY, "
            + COLUMN_MUSIC_LIST_ID + " TEXT NOT NULL UNIQUE, "
            + COLUMN_MUSIC_LIST_NAME + " TEXT NOT NULL, "
            + COLUMN_CREATE_TIME + " DATETIME DEFAULT CURRENT_TIMESTAMP );"
        ;

    public MusicListDao(Context context) {
        super(context);
    }

    /**
     * insert music list data & song data
     */
    public void insertMusicListAndSongData(String id, String name,
            List<SongItem> songList) {
        // Writes one list, one link row per song and each song's details. For every song it calls
        // isSongExist first, then rewrites the matching song_info rows in place or inserts a new
        // row. Because of that check, this path does not depend on a unique key in song_info.
        L.p();
        // Kept in the shared field inherited from BaseDao, and all four statements below are
        // compiled against it.
        mDatabase = mDatabaseHelper.getWritableDatabase();
        SQLiteStatement insertMusicListStatement = null;
        SQLiteStatement insertSubStatement = null;
        SQLiteStatement insertSongStatement = null;
        SQLiteStatement updateSongStatement = null;
        // _id is bound to NULL so SQLite assigns the INTEGER PRIMARY KEY. A music_list_id that
        // already exists breaks the UNIQUE constraint, execute throws, and the whole call rolls
        // back.
        String insertMusicListSql =
                "INSERT INTO " + TABLE_MUSIC_LIST + "( " +
                "_id , " +
                COLUMN_MUSIC_LIST_ID + ", " +
                COLUMN_MUSIC_LIST_NAME + ", " +
                COLUMN_CREATE_TIME +
                " ) VALUES ( " +
                "?, ?, ?, ? );";

        // With OR IGNORE, a link row that would break a constraint of music_list_sub is skipped
        // instead of aborting the transaction.
        String insertSubSql =
                "INSERT OR IGNORE INTO music_list_sub( " +
                "_id , " +
                MusicListDao.COLUMN_MUSIC_LIST_ID + ", " +
                "song_id, " +
                "create_time" +
                " ) VALUES ( " +
                "?, ?, ?, ? );"
        ;

        String insertSongSql =
                "INSERT INTO song_info( " +
                "_id , " +
                "song_id, " +
                "song_name, " +
                "singer_id, " +
                "singer_name, " +
                "singer_pic, " +
                "album_id, " +
                "album_name, " +
                "album_pic_large, " +
                "album_pic_small, " +
                "auth, " +
                "update_time" +
                " ) VALUES ( " +
                "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? );";

        // Matches on song_id, so every song_info row with that id is rewritten. The id is
        // parameter 11, after the ten new values.
        String updateSql =
                "UPDATE song_info SET " +
                "song_name = ?, " +
                "singer_id = ?, " +
                "singer_name = ?, " +
                "singer_pic = ?, " +
                "album_id = ?, " +
                "album_name = ?, " +
                "album_pic_large = ?, " +
                "album_pic_small = ?, " +
                "auth = ?, " +
                "update_time = ?" +
                " WHERE song_id = ?;";

        // One timestamp is taken before the transaction and reused for the list row, every link
        // row and every song row. All rows written by one call therefore carry the same time.
        String updateTime = mDateFormat.format(new Date());

        try {
            // The statements are compiled only after beginTransaction. If compiling fails, the
            // finally block still ends the transaction and closes only the statements that were
            // created, because each close is null-checked.
            mDatabase.beginTransaction();
            insertMusicListStatement = mDatabase.compileStatement(insertMusicListSql);
            insertSubStatement = mDatabase.compileStatement(insertSubSql);
            insertSongStatement = mDatabase.compileStatement(insertSongSql);
            updateSongStatement = mDatabase.compileStatement(updateSql);


            // insert music list
            insertMusicListStatement.clearBindings();
            // bindString throws on null, so id must be non-null, while a null name is stored as an
            // empty string.
            insertMusicListStatement.bindNull(1);
            insertMusicListStatement.bindString(2, id);
            insertMusicListStatement.bindString(3,
                    (null != name) ? name : "");
            insertMusicListStatement.bindString(4, updateTime);

            insertMusicListStatement.execute();
            // A null or empty song list still commits the new list row, with no links.
            if (null != songList && songList.size() > 0) {

                for (SongItem song : songList) {

                    String songId = song.getSongId();

                    // clearBindings drops the previous song's values before this song is bound.
                    insertSubStatement.clearBindings();
                    insertSubStatement.bindNull(1);
                    insertSubStatement.bindString(2, id);
                    insertSubStatement.bindString(3, songId);
                    insertSubStatement.bindString(4, updateTime);
                    insertSubStatement.execute();

                    // insert song data
                    String songName = song.getSongName();
                    String singerId = song.getSingerId();
                    String singerName = song.getSingerName();
                    String singerPic = song.getSingerPicPath();
                    String albumId = song.getAlbumId();
                    String albumName = song.getAlbumName();
                    String albumPicLarge = song.getAlbumCoverPicPath();
                    String albumPicSmall = song.getThumbAlbumCoverPicPath();

                    // Each null detail becomes an empty string because bindString rejects null.
                    // The song id is bound unchanged, so it must be non-null.
                    songName = (null != songName) ? songName : "";
                    singerId = (null != singerId) ? singerId : "";
                    singerName = (null != singerName) ? singerName : "";
                    singerPic = (null != singerPic) ? singerPic : "";
                    albumId = (null != albumId) ? albumId : "";
                    albumName = (null != albumName) ? albumName : "";
                    albumPicLarge = (null != albumPicLarge) ? albumPicLarge : "";
                    albumPicSmall = (null != albumPicSmall) ? albumPicSmall : "";
                    // isSongExist runs its own query through the BaseDao helper for every song, so
                    // a list of n songs costs n extra queries.
                    if (isSongExist(songId)) {
                        L.d(songName + " has exist in table");
                        updateSongStatement.clearBindings();
                        updateSongStatement.bindString(1, songName);
                        updateSongStatement.bindString(2, singerId);
                        updateSongStatement.bindString(3, singerName);
                        updateSongStatement.bindString(4, singerPic);
                        updateSongStatement.bindString(5, albumId);
                        updateSongStatement.bindString(6, albumName);
                        updateSongStatement.bindString(7, albumPicLarge);
                        updateSongStatement.bindString(8, albumPicSmall);
                        // The auth column is set to 1 on both the update path and the insert path.
                        updateSongStatement.bindLong(9, 1L);
                        updateSongStatement.bindString(10, updateTime);
                        updateSongStatement.bindString(11, songId);
                        updateSongStatement.execute();
                    } else {
                        L.d(songName + " not exist in table");
                        insertSongStatement.clearBindings();
                        insertSongStatement.bindNull(1);
                        insertSongStatement.bindString(2, songId);
                        insertSongStatement.bindString(3, songName);
                        insertSongStatement.bindString(4, singerId);
                        insertSongStatement.bindString(5, singerName);
                        insertSongStatement.bindString(6, singerPic);
                        insertSongStatement.bindString(7, albumId);
                        insertSongStatement.bindString(8, albumName);
                        insertSongStatement.bindString(9, albumPicLarge);
                        insertSongStatement.bindString(10, albumPicSmall);
                        insertSongStatement.bindLong(11, 1L);
                        insertSongStatement.bindString(12, updateTime);

                        insertSongStatement.execute();
                    }
                }
            }
            // Marked successful only after every row is written. endTransaction in the finally
            // block then commits, or rolls back if any execute threw first.
            mDatabase.setTransactionSuccessful();
            // Only music_list observers are notified, although song_info and music_list_sub
            // changed too.
            mDatabaseHelper.notifyObserver(TABLE_MUSIC_LIST);
        } finally {
            // The transaction is ended before the statements are closed. Each close is guarded
            // because an early exception can leave later statements null.
            mDatabase.endTransaction();
            if (null != insertMusicListStatement) {
                insertMusicListStatement.close();
            }
            if (null != insertSubStatement) {
                insertSubStatement.close();
            }
            if (null != insertSongStatement) {
                insertSongStatement.close();
            }
            if (null != updateSongStatement) {
                updateSongStatement.close();
            }
        }
    }

    /**
     * Insert id,name to music_list table
     * Insert id & songId to music_list_sub table
     */
    public void insertMusicListData(String id, String name, List<String> songList) {
        // Performs the same list and link writes as insertMusicListAndSongData but takes only song
        // ids. song_info is never written here, so the link rows can name songs that have no
        // details row.
        L.p();
        mDatabase = mDatabaseHelper.getWritableDatabase();
        SQLiteStatement insertMusicListStatement = null;
        SQLiteStatement insertSubStatement = null;
        String insertMusicListSql =
                "INSERT INTO " + TABLE_MUSIC_LIST + "( " +
                "_id , " +
                COLUMN_MUSIC_LIST_ID + ", " +
                COLUMN_MUSIC_LIST_NAME + ", " +
                COLUMN_CREATE_TIME +
                " ) VALUES ( " +
                "?, ?, ?, ? );";

        String insertSubSql =
                "INSERT OR IGNORE INTO music_list_sub( " +
                "_id , " +
                MusicListDao.COLUMN_MUSIC_LIST_ID + ", " +
                "song_id, " +
                "create_time" +
                " ) VALUES ( " +
                "?, ?, ?, ? );";

        // One timestamp is shared by the list row and all link rows.
        String updateTime = mDateFormat.format(new Date());

        try {
            mDatabase.beginTransaction();
            insertMusicListStatement = mDatabase.compileStatement(insertMusicListSql);
            insertSubStatement = mDatabase.compileStatement(insertSubSql);

            insertMusicListStatement.clearBindings();
            insertMusicListStatement.bindNull(1);
            // id goes through bindString, so it must be non-null. The name falls back to an empty
            // string.
            insertMusicListStatement.bindString(2, id);
            insertMusicListStatement.bindString(3,
                    (null != name) ? name : "");
            insertMusicListStatement.bindString(4, updateTime);

            insertMusicListStatement.execute();
            // Each id in songList gets its own execute. A repeated id is handled by the OR IGNORE
            // conflict rule of music_list_sub.
            if (null != songList && songList.size() > 0) {

                for (String songId : songList) {
                    insertSubStatement.clearBindings();
                    insertSubStatement.bindNull(1);
                    insertSubStatement.bindString(2, id);
                    // A null entry in songList makes bindString throw, which discards the list row
                    // as well.
                    insertSubStatement.bindString(3, songId);
                    insertSubStatement.bindString(4, updateTime);
                    insertSubStatement.execute();
                }
            }
            mDatabase.setTransactionSuccessful();
            mDatabaseHelper.notifyObserver(TABLE_MUSIC_LIST);
        } finally {
            mDatabase.endTransaction();
            if (null != insertMusicListStatement) {
                insertMusicListStatement.close();
            }
            if (null != insertSubStatement) {
                insertSubStatement.close();
            }
        }
    }

    /**
     * Insert Music List and Song Data
     */
    public void insertMusicListData(List<MusicList> musicLists, List<SongTag> tags) {
        // Bulk-loads many lists and a set of tags in a single transaction. It writes each list row
        // with its links and songs, then every tag. Any failure, such as a list id that is already
        // stored or repeated in musicLists, discards everything from this call.
        L.p();
        mDatabase = mDatabaseHelper.getWritableDatabase();
        SQLiteStatement insertMusicListStatement = null;
        SQLiteStatement insertSubStatement = null;
        SQLiteStatement insertSongStatement = null;
        SQLiteStatement insertTagStatement = null;
        String insertMusicListSql =
                "INSERT INTO " + TABLE_MUSIC_LIST + "( " +
                "_id , " +
                COLUMN_MUSIC_LIST_ID + ", " +
                COLUMN_MUSIC_LIST_NAME + ", " +
                COLUMN_CREATE_TIME +
                " ) VALUES ( " +
                "?, ?, ?, ? );";

        String insertSubSql =
                "INSERT OR IGNORE INTO music_list_sub( " +
                "_id , " +
                MusicListDao.COLUMN_MUSIC_LIST_ID + ", " +
                "song_id, " +
                "create_time" +
                " ) VALUES ( " +
                "?, ?, ?, ? );"
        ;

        // OR REPLACE here means that a row conflicting with a unique key of song_info is deleted
        // and re-inserted. Because _id is bound NULL, the replacement gets a freshly assigned _id.
        // The first insertMusicListAndSongData overload avoids this with its isSongExist check.
        String insertSongSql =
                "INSERT OR REPLACE INTO song_info( " +
                "_id , " +
                "song_id, " +
                "song_name, " +
                "singer_id, " +
                "singer_name, " +
                "singer_pic, " +
                "album_id, " +
                "album_name, " +
                "album_pic_large, " +
                "album_pic_small, " +
                "auth, " +
                "update_time" +
                " ) VALUES ( " +
                "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? );";

        // On a key conflict, tag rows are replaced in the same way.
        String insertTagSql =
                "INSERT OR REPLACE INTO song_tag ( " +
                "_id , " +
                "song_id , " +
                "tag_id , " +
                "tag_type , " +
                "tag_name" +
                " ) VALUES ( " +
                "?, ?, ?, ?, ? );";

        String updateTime = mDateFormat.format(new Date());

        try {
            mDatabase.beginTransaction();
            insertMusicListStatement = mDatabase.compileStatement(insertMusicListSql);
            insertSubStatement = mDatabase.compileStatement(insertSubSql);
            insertSongStatement = mDatabase.compileStatement(insertSongSql);
            insertTagStatement = mDatabase.compileStatement(insertTagSql);

            // A null or empty musicLists skips all list writes and goes straight to the tags.
            if (null != musicLists && musicLists.size() > 0) {

                for (MusicList musicList : musicLists) {
                    String id = musicList.getId();
                    insertMusicListStatement.clearBindings();
                    insertMusicListStatement.bindNull(1);
                    insertMusicListStatement.bindString(2, id);
                    String musicListName = musicList.getName();
                    insertMusicListStatement.bindString(3,
                            (null != musicListName) ? musicListName : "");
                    insertMusicListStatement.bindString(4, updateTime);

                    insertMusicListStatement.execute();

                    // Songs are written per list, so a song that appears in several lists has its
                    // song_info insert executed once for each of those lists.
                    List<SongItem> songList = musicList.getSongList();
                    if (null != songList && songList.size() > 0) {

                        for (SongItem song : songList) {
                            String songId = song.getSongId();

                            insertSubStatement.clearBindings();
                            insertSubStatement.bindNull(1);
                            insertSubStatement.bindString(2, id);
                            insertSubStatement.bindString(3, songId);
                            insertSubStatement.bindString(4, updateTime);
                            insertSubStatement.execute();

                            // insert song data
                            insertSongStatement.clearBindings();
                            insertSongStatement.bindNull(1);
                            insertSongStatement.bindString(2, songId);
                            String songName = song.getSongName();
                            insertSongStatement.bindString(3,
                                    (null != songName) ? songName : "");
                            String singerId = song.getSingerId();
                            insertSongStatement.bindString(4,
                                    (null != singerId) ? singerId : "");
                            String singerName = song.getSingerName();
                            insertSongStatement.bindString(5,
                                    (null != singerName) ? singerName : "");
                            String singerPic = song.getSingerPicPath();
                            insertSongStatement.bindString(6,
                                    (null != singerPic) ? singerPic : "");
                            String albumId = song.getAlbumId();
                            insertSongStatement.bindString(7,
                                    (null != albumId) ? albumId : "");
                            String albumName = song.getAlbumName();
                            insertSongStatement.bindString(8,
                                    (null != albumName) ? albumName : "");
                            String albumPicLarge = song.getAlbumCoverPicPath();
                            insertSongStatement.bindString(9,
                                    (null != albumPicLarge) ? albumPicLarge : "");
                            String albumPicSmall = song.getThumbAlbumCoverPicPath();
                            insertSongStatement.bindString(10,
                                    (null != albumPicSmall) ? albumPicSmall : "");
                            // The auth column is set to 1 for every song, as in the other writers.
                            insertSongStatement.bindLong(11, 1L);
                            insertSongStatement.bindString(12, updateTime);

                            insertSongStatement.execute();
                        }
                    }
                }
            }

            // Tags are written independently of the lists. Their fields have no null fallback, so
            // every tag getter must return a non-null string or bindString throws.
            if (null != tags && tags.size() > 0) {
                for (SongTag tag : tags) {
                    insertTagStatement.clearBindings();
                    insertTagStatement.bindNull(1);
                    insertTagStatement.bindString(2, tag.getSongId());
                    insertTagStatement.bindString(3, tag.getTagId());
                    insertTagStatement.bindString(4, tag.getTagType());
                    insertTagStatement.bindString(5, tag.getTagName());

                    insertTagStatement.execute();
                }
            }

            // Should SetTransactionSuccessful before endTransaction
            mDatabase.setTransactionSuccessful();
            mDatabaseHelper.notifyObserver(TABLE_MUSIC_LIST);
        } finally {
            mDatabase.endTransaction();

            if (null != insertMusicListStatement) {
                insertMusicListStatement.close();
            }
            if (null != insertSubStatement) {
                insertSubStatement.close();
            }
            if (null != insertSongStatement) {
                insertSongStatement.close();
            }
            if (null != insertTagStatement) {
                insertTagStatement.close();
            }
        }
    }

    /**
     * Insert Music List Data
     */
    public void insertMusicListData(MusicList musicList, String createTime) {
        // Writes a single list with its links and songs. Every row gets the createTime passed in
        // rather than the current time. Unlike the other writers, it does not call notifyObserver.
        L.p();
        mDatabase = mDatabaseHelper.getWritableDatabase();
        SQLiteStatement insertMusicListStatement = null;
        SQLiteStatement insertSubStatement = null;
        SQLiteStatement insertSongStatement = null;
        String insertMusicListSql =
                "INSERT INTO " + TABLE_MUSIC_LIST + "( " +
                "_id , " +
                COLUMN_MUSIC_LIST_ID + ", " +
                COLUMN_MUSIC_LIST_NAME + ", " +
                COLUMN_CREATE_TIME +
                " ) VALUES ( " +
                "?, ?, ?, ? );";

        String insertSubSql =
                "INSERT OR IGNORE INTO music_list_sub( " +
                "_id , " +
                MusicListDao.COLUMN_MUSIC_LIST_ID + ", " +
                "song_id, " +
                "create_time" +
                " ) VALUES ( " +
                "?, ?, ?, ? );"
        ;

        String insertSongSql =
                "INSERT OR REPLACE INTO song_info( " +
                "_id , " +
                "song_id, " +
                "song_name, " +
                "singer_id, " +
                "singer_name, " +
                "singer_pic, " +
                "album_id, " +
                "album_name, " +
                "album_pic_large, " +
                "album_pic_small, " +
                "auth, " +
                "update_time" +
                " ) VALUES ( " +
                "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? );";

        try {
            mDatabase.beginTransaction();
            insertMusicListStatement = mDatabase.compileStatement(insertMusicListSql);
            insertSubStatement = mDatabase.compileStatement(insertSubSql);
            insertSongStatement = mDatabase.compileStatement(insertSongSql);

            // A null musicList commits an empty transaction.
            if (null != musicList) {
                String id = musicList.getId();
                insertMusicListStatement.clearBindings();
                insertMusicListStatement.bindNull(1);
                insertMusicListStatement.bindString(2, id);
                String musicListName = musicList.getName();
                insertMusicListStatement.bindString(3,
                        (null != musicListName) ? musicListName : "");
                // createTime is bound with bindString in three places, so it must be non-null.
                insertMusicListStatement.bindString(4, createTime);

                insertMusicListStatement.execute();

                List<SongItem> songList = musicList.getSongList();
                if (null != songList && songList.size() > 0) {

                    for (SongItem song : songList) {
                        String songId = song.getSongId();

                        insertSubStatement.clearBindings();
                        insertSubStatement.bindNull(1);
                        insertSubStatement.bindString(2, id);
                        insertSubStatement.bindString(3, songId);
                        insertSubStatement.bindString(4, createTime);
                        insertSubStatement.execute();

                        // insert song data
                        insertSongStatement.clearBindings();
                        insertSongStatement.bindNull(1);
                        insertSongStatement.bindString(2, songId);
                        String songName = song.getSongName();
                        insertSongStatement.bindString(3,
                                (null != songName) ? songName : "");
                        String singerId = song.getSingerId();
                        insertSongStatement.bindString(4,
                                (null != singerId) ? singerId : "");
                        String singerName = song.getSingerName();
                        insertSongStatement.bindString(5,
                                (null != singerName) ? singerName : "");
                        String singerPic = song.getSingerPicPath();
                        insertSongStatement.bindString(6,
                                (null != singerPic) ? singerPic : "");
                        String albumId = song.getAlbumId();
                        insertSongStatement.bindString(7,
                                (null != albumId) ? albumId : "");
                        String albumName = song.getAlbumName();
                        insertSongStatement.bindString(8,
                                (null != albumName) ? albumName : "");
                        String albumPicLarge = song.getAlbumCoverPicPath();
                        insertSongStatement.bindString(9,
                                (null != albumPicLarge) ? albumPicLarge : "");
                        String albumPicSmall = song.getThumbAlbumCoverPicPath();
                        insertSongStatement.bindString(10,
                                (null != albumPicSmall) ? albumPicSmall : "");
                        insertSongStatement.bindLong(11, 1L);
                        insertSongStatement.bindString(12, createTime);

                        insertSongStatement.execute();
                    }
                }
            }

            // Committed without notifying observers, so listeners reload only when some other
            // change triggers them.
            mDatabase.setTransactionSuccessful();
        } finally {
            mDatabase.endTransaction();
            if (null != insertMusicListStatement) {
                insertMusicListStatement.close();
            }
            if (null != insertSubStatement) {
                insertSubStatement.close();
            }
            if (null != insertSongStatement) {
                insertSongStatement.close();
            }
        }
    }

    /**
     * update create time of specific music list
     */
    public void updateCreateTimeById(String id) {
        // Stamps the list with the current time. Since selectAll orders by create_time descending,
        // the list moves to the front of its results. No observer is notified.
        L.p();
        ContentValues values = new ContentValues();
        String updateTime = mDateFormat.format(new Date());
        values.put(COLUMN_CREATE_TIME, updateTime);

        // update comes from BaseDao. An unknown id matches 0 rows, and then only the log line is
        // skipped.
        int rowNum = update(TABLE_MUSIC_LIST, values,
                COLUMN_MUSIC_LIST_ID + " = ?", new String[] { id });
        if (rowNum > 0) {
            L.d("update row number = " + rowNum);
        }
    }

    /**
     * Renames the list and returns the number of rows changed, which is 0 when no list has that
     * id. Observers are notified only when at least one row changed.
     */
    public int updateMusicListName(String id, String name) {
        L.p();
        ContentValues values = new ContentValues();
        values.put(COLUMN_MUSIC_LIST_NAME, name);

        int rowNum = update(TABLE_MUSIC_LIST, values,
                COLUMN_MUSIC_LIST_ID + " = ?", new String[] { id });
        if (rowNum > 0) {
            mDatabaseHelper.notifyObserver(TABLE_MUSIC_LIST);
        }
        return rowNum;
    }

    /**
     * Deletes the given lists and their link rows inside one transaction, in chunks of up to 50
     * ids, and logs both totals afterwards. song_info and song_tag rows are left in place.
     */
    public void deleteMusicListData(List<String> idList) {
        L.p();
        mDatabase = mDatabaseHelper.getWritableDatabase();

        int musicListTotalNum = 0;
        int musicListSubTotalNum = 0;

        try {
            mDatabase.beginTransaction();
            // Chunking limits each statement to 50 ? placeholders, well under SQLite's cap on
            // bound parameters per statement.
            int batchSize = 50;
            // Example: 120 ids give ceil(120 / 50.0) = 3 batches covering indexes 0–50, 50–100 and
            // 100–120. An empty list gives 0 batches and no deletes, yet the transaction still
            // commits and observers are notified.
            int batchNum = (int) Math.ceil(idList.size() / (float) batchSize);
            int fromIndex = 0;
            int toIndex = 0;
            for (int j = 0; j < batchNum; j++) {
                toIndex = toIndex + batchSize;
                List<String> deleteIdList = null;
                // Every batch except the last takes a full 50 ids. The last one runs to the end of
                // idList, so toIndex never goes past its size.
                if (j != batchNum - 1) {
                    deleteIdList = idList.subList(fromIndex, toIndex);
                } else {
                    deleteIdList = idList.subList(fromIndex, idList.size());
                }

                ArrayList<String> placeholdersList = new ArrayList<>();
                for (String id : deleteIdList) {
                    placeholdersList.add("?");
                }
                // For a 3-id batch this yields "?,?,?", which builds "music_list_id IN (?,?,?)".
                // The ids are bound as arguments, not concatenated into the SQL.
                final String placeHolders = TextUtils.join(",", placeholdersList);
                String deleteSql = COLUMN_MUSIC_LIST_ID +
                        " IN (" + placeHolders + ")";

                // The same where clause works on music_list_sub because that table also has a
                // music_list_id column.
                int musicListNum = mDatabase.delete(TABLE_MUSIC_LIST, deleteSql,
                        deleteIdList.toArray(new String[deleteIdList.size()]));
                int musicListSubNum = mDatabase.delete("music_list_sub",
                        deleteSql, deleteIdList.toArray(new String[deleteIdList.size()]));
                musicListTotalNum += musicListNum;
                musicListSubTotalNum += musicListSubNum;

                // Moves the start forward in step with toIndex, so consecutive batches never
                // overlap.
                fromIndex = fromIndex + batchSize;
            }

            mDatabase.setTransactionSuccessful();
            mDatabaseHelper.notifyObserver(TABLE_MUSIC_LIST);
        } finally {
            mDatabase.endTransaction();
        }
        // Logged after the transaction ends. If a delete threw, this line is never reached.
        L.d(TAG, "delete " + TABLE_MUSIC_LIST +
                " row number = " + musicListTotalNum +
                ", music_list_sub" +
                " row number = " + musicListSubTotalNum);
    }

    /**
     * Delete all non current music list data from table
     */
    public void deleteByNonMusicListId(String id) {
        // Keeps only the list with the given id in music_list. Link rows in music_list_sub are not
        // deleted here, and no observer is notified.
        L.p();
        int rowNum = delete(TABLE_MUSIC_LIST, COLUMN_MUSIC_LIST_ID + " != ?",
                new String[] { id });
        L.d("delete row number = " + rowNum);
    }

    /**
     * delete all data from in Music_List
     */
    public void deleteAll() {
        L.p();
        // A null where clause removes every row of music_list, and only of that table.
        int rowNum = delete(TABLE_MUSIC_LIST, null, null);
        L.d("delete row number = " + rowNum);
    }

    /**
     * Reads every list's id, name and create time. No songs are loaded.
     */
    public ArrayList<MusicList> selectAll() {
        L.p();
        ArrayList<MusicList> musicList = new ArrayList<>();
        String[] columns = {
                MusicListDao.COLUMN_MUSIC_LIST_ID,
                MusicListDao.COLUMN_MUSIC_LIST_NAME,
                MusicListDao.COLUMN_CREATE_TIME
        };

        Cursor musicListCursor = null;

        try {
            // Lists are returned newest first by their stored create_time text. Ties are ordered
            // by _id ascending, which keeps insertion order among lists written by one bulk call,
            // since those share one timestamp.
            musicListCursor = query(MusicListDao.TABLE_MUSIC_LIST,
                    columns,
                    null,
                    null,
                    null,
                    null,
                    MusicListDao.COLUMN_CREATE_TIME + " DESC, _id ASC",
                    null);

            if (null != musicListCursor) {
                // Column indexes are looked up once, before the loop reads the rows.
                int idColumnIndex = musicListCursor
                        .getColumnIndex(MusicListDao.COLUMN_MUSIC_LIST_ID);
                int nameColumnIndex = musicListCursor
                        .getColumnIndex(MusicListDao.COLUMN_MUSIC_LIST_NAME);
                int createTimeColumnIndex = musicListCursor
                        .getColumnIndex(MusicListDao.COLUMN_CREATE_TIME);

                while (musicListCursor.moveToNext()) {
                    String id = musicListCursor.getString(idColumnIndex);
                    String name = musicListCursor.getString(nameColumnIndex);
                    String createTime = musicListCursor.getString(createTimeColumnIndex);

                    MusicList data = new MusicList();
                    data.setId(id);
                    data.setName(name);
                    data.setCreateTime(createTime);
                    musicList.add(data);
                }
            }
        } finally {
            // The cursor is closed even if reading a row throws.
            if (null != musicListCursor) {
                musicListCursor.close();
            }
        }

        return musicList;
    }

    /**
     * Returns the id of a list with exactly this name, or null when none matches. When several
     * lists share the name, the loop keeps overwriting id, so the last row the cursor returns
     * wins.
     */
    public String selectIdByName(String name) {
        String id = null;

        Cursor cursor = null;

        try {
            // List names carry no UNIQUE constraint in CREATE_TABLE, so this query can match
            // several rows.
            cursor = query(MusicListDao.TABLE_MUSIC_LIST,
                    new String[]{MusicListDao.COLUMN_MUSIC_LIST_ID},
                    MusicListDao.COLUMN_MUSIC_LIST_NAME + "= ?",
                    new String[]{ name });
            if (null != cursor) {
                int columnIndex = cursor.getColumnIndex(
                        MusicListDao.COLUMN_MUSIC_LIST_ID);
                while (cursor.moveToNext()) {
                    id = cursor.getString(columnIndex);
                }
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return id;
    }

    /**
     * Counts the rows of music_list. It returns 0 when the cursor yields no row.
     */
    public int getCount() {
        L.p();
        int count = 0;

        String sql = "SELECT COUNT(1) FROM " + TABLE_MUSIC_LIST;
        mDatabase = mDatabaseHelper.getReadableDatabase();
        // try-with-resources closes the cursor. The null check guards moveToNext.
        try (Cursor c = mDatabase.rawQuery(sql, null)) {
            if (null != c && c.moveToNext()) {
                count = c.getInt(0);
            }
        }
        return count;
    }

    /**
     * Returns true when song_info holds at least one row with this song_id. All columns are
     * fetched only to read the cursor's row count.
     */
    public boolean isSongExist(String songId) {
        L.p();
        boolean result = false;
        int count = 0;

        Cursor cursor = null;
        try {
            cursor = query("song_info", null,
                    "song_id = ?",
                    new String[] { songId });
            if (null != cursor) {
                count = cursor.getCount();
                cursor.close();

                if (count > 0) {
                    result = true;
                }
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Replaces every row of music_list with the given lists inside one transaction, giving each
     * the same current timestamp. Links, songs and tags are not touched.
     */
    public void clearBeforeInsert(List<MusicList> musicLists) {
        L.p();
        mDatabase = mDatabaseHelper.getWritableDatabase();
        SQLiteStatement insertMusicListStatement = null;
        String insertMusicListSql =
                "INSERT INTO " + TABLE_MUSIC_LIST + "( " +
                        "_id , " +
                        COLUMN_MUSIC_LIST_ID + ", " +
                        COLUMN_MUSIC_LIST_NAME + ", " +
                        COLUMN_CREATE_TIME +
                        " ) VALUES ( " +
                        "?, ?, ?, ? );";

        String updateTime = mDateFormat.format(new Date());

        try {
            mDatabase.beginTransaction();
            insertMusicListStatement = mDatabase.compileStatement(insertMusicListSql);

            // The delete runs only when there is something to insert. A null or empty list leaves
            // the existing rows in place, but the transaction still commits and observers are
            // still notified.
            if (null != musicLists && musicLists.size() > 0) {

                mDatabase.delete(TABLE_MUSIC_LIST, null, null);
                for (MusicList musicList : musicLists) {
                    String id = musicList.getId();
                    insertMusicListStatement.clearBindings();
                    insertMusicListStatement.bindNull(1);
                    insertMusicListStatement.bindString(2, id);
                    String musicListName = musicList.getName();
                    insertMusicListStatement.bindString(3,
                            (null != musicListName) ? musicListName : "");
                    insertMusicListStatement.bindString(4, updateTime);

                    // An id repeated within musicLists breaks the UNIQUE constraint. The exception
                    // rolls back the delete too, so the old rows remain.
                    insertMusicListStatement.execute();
                }
            }

            // Should SetTransactionSuccessful before endTransaction
            mDatabase.setTransactionSuccessful();
            mDatabaseHelper.notifyObserver(TABLE_MUSIC_LIST);
        } finally {
            mDatabase.endTransaction();

            if (null != insertMusicListStatement) {
                insertMusicListStatement.close();
            }
        }
    }
}
