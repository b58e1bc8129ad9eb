/*
 * Keeps an ordered play list in the play_list table, which holds only song IDs, while each song's
 * details live in song_info and are written alongside. insert adds the given songs in one
 * transaction. For each song it writes a play_list row and then inserts or updates that song's
 * song_info row. clear empties play_list only. selectAll joins the two tables back into SongItem
 * objects in the order the rows were added. The connection helper, the date format and the query
 * and delete helpers come from BaseDao, and song_info's column names are shared through
 * SongInfoDao's constants.
 */
package tw.net.galtedor.v10.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Date;

import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.object.SongItem;

public class PlayListDao extends BaseDao {

	public static final String TABLE_PLAY_LIST = "play_list";
	
	public static final String COLUMN_SONG_ID = "song_id";

	/**
	 * Binding null to the INTEGER PRIMARY KEY _id lets SQLite assign the next row ID, which gives
	 * the insertion order that selectAll sorts on. song_id is UNIQUE, so a song can appear in the
	 * list only once.
	 */
	public static final String CREATE_TABLE =
			"CREATE TABLE IF NOT EXISTS " + TABLE_PLAY_LIST + " ( "
					+ "_id" + " INTEGER PRIMARY KEY, "
					+ COLUMN_SONG_ID + " TEXT NOT NULL UNIQUE );";

	public PlayListDao(Context context) {
		super(context);
	}

	/**
	 * clear all data
	 */
	public void clear() {
		L.p();

		// A null where clause deletes every row of play_list. song_info rows are left in place, so
		// song details remain after the list is cleared.
		int rowCount = delete(TABLE_PLAY_LIST, null, null);

		L.d("delete row number = " + rowCount);
	}

	/**
	 * insert a list of songItems
	 */
	public void insert(ArrayList<SongItem> songItems) {
		L.p();

		SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
		SQLiteStatement playListInsertStatement = null;
		SQLiteStatement songInfoInsertStatement = null;
		SQLiteStatement songInfoUpdateStatement = null;

		// One timestamp is taken before the loop, so every song_info row written by this call gets
		// the same update_time.
		String updateTime = mDateFormat.format(new Date());

		// All rows go in one transaction. If any execute throws, setTransactionSuccessful is
		// skipped and endTransaction rolls back every play_list and song_info change made by this
		// call.
		try {
			db.beginTransaction();

			playListInsertStatement = db.compileStatement(
					"INSERT INTO " + TABLE_PLAY_LIST + " ( "
							+ "_id" + ", "
							+ COLUMN_SONG_ID
							+ " ) VALUES ( ?, ? ); ");

			// auth is not in the column list, so new song_info rows take its column default of 1.
			songInfoInsertStatement = db.compileStatement(
					"INSERT INTO " + SongInfoDao.TABLE_SONG_INFO
							+ "( " + "_id" + " , "
							+ SongInfoDao.COLUMN_SONG_ID + ", "
							+ SongInfoDao.COLUMN_SONG_NAME + ", "
							+ SongInfoDao.COLUMN_SINGER_ID + ", "
							+ SongInfoDao.COLUMN_SINGER_NAME + ", "
							+ SongInfoDao.COLUMN_SINGER_PIC + ", "
							+ SongInfoDao.COLUMN_ALBUM_ID + ", "
							+ SongInfoDao.COLUMN_ALBUM_NAME + ", "
							+ SongInfoDao.COLUMN_ALBUM_PIC_LARGE + ", "
							+ SongInfoDao.COLUMN_ALBUM_PIC_SMALL + ", "
							+ SongInfoDao.COLUMN_UPDATE_TIME + " ) "
							+ "VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? );");

			// The update leaves auth as stored and matches on song_id, which is bound last as
			// parameter 10.
			songInfoUpdateStatement = db.compileStatement(
					"UPDATE " + SongInfoDao.TABLE_SONG_INFO + " SET "
							+ SongInfoDao.COLUMN_SONG_NAME + " = ? , "
							+ SongInfoDao.COLUMN_SINGER_ID + " = ? , "
							+ SongInfoDao.COLUMN_SINGER_NAME + " = ? , "
							+ SongInfoDao.COLUMN_SINGER_PIC + " = ? , "
							+ SongInfoDao.COLUMN_ALBUM_ID + " = ? , "
							+ SongInfoDao.COLUMN_ALBUM_NAME + " = ? , "
							+ SongInfoDao.COLUMN_ALBUM_PIC_LARGE + " = ? , "
							+ SongInfoDao.COLUMN_ALBUM_PIC_SMALL + " = ? , "
							+ SongInfoDao.COLUMN_UPDATE_TIME + " = ? WHERE "
							+ SongInfoDao.COLUMN_SONG_ID + " = ? ;");

			// Existing play_list rows are not removed first. A song ID already in the table, or
			// repeated in songItems, violates the UNIQUE constraint, so execute throws and the
			// whole call is rolled back.
			for (SongItem item : songItems) {
				playListInsertStatement.clearBindings();
				playListInsertStatement.bindNull(1);
				playListInsertStatement.bindString(2, item.getSongId());
				playListInsertStatement.execute();

				String songId = item.getSongId();
				String songName = item.getSongName();
				// song_info declares every text column NOT NULL, so missing fields are stored as
				// empty strings instead of null.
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

				// Choosing insert or update per song avoids the UNIQUE song_id conflict that a
				// plain insert would hit for a song already in song_info. The check runs one extra
				// query per song.
				if (!isSongExist(songId)) {
					songInfoInsertStatement.clearBindings();
					songInfoInsertStatement.bindNull(1);
					songInfoInsertStatement.bindString(2, songId);
					songInfoInsertStatement.bindString(3, songName);
					songInfoInsertStatement.bindString(4, singerId);
					songInfoInsertStatement.bindString(5, singerName);
					songInfoInsertStatement.bindString(6, singerPicPath);
					songInfoInsertStatement.bindString(7, albumId);
					songInfoInsertStatement.bindString(8, albumName);
					songInfoInsertStatement.bindString(9,
							albumCoverPicPath);
					songInfoInsertStatement.bindString(10,
							thumbAlbumCoverPicPath);
					songInfoInsertStatement.bindString(11, updateTime);
					songInfoInsertStatement.execute();
				} else {
					songInfoUpdateStatement.clearBindings();
					songInfoUpdateStatement.bindString(1, songName);
					songInfoUpdateStatement.bindString(2, singerId);
					songInfoUpdateStatement.bindString(3, singerName);
					songInfoUpdateStatement.bindString(4, singerPicPath);
					songInfoUpdateStatement.bindString(5, albumId);
					songInfoUpdateStatement.bindString(6, albumName);
					songInfoUpdateStatement.bindString(7,
							albumCoverPicPath);
					songInfoUpdateStatement.bindString(8,
							thumbAlbumCoverPicPath);
					songInfoUpdateStatement.bindString(9, updateTime);
					songInfoUpdateStatement.bindString(10, songId);
					songInfoUpdateStatement.execute();
				}
			}
			db.setTransactionSuccessful();
		} finally {
			// The transaction ends before the statements are closed. The null checks cover an
			// exception thrown before all three statements were compiled.
			db.endTransaction();

			if (playListInsertStatement != null) {
				playListInsertStatement.close();
			}
			if (songInfoInsertStatement != null) {
				songInfoInsertStatement.close();
			}
			if (songInfoUpdateStatement != null) {
				songInfoUpdateStatement.close();
			}
		}
	}

	/**
	 * Looks in song_info, not play_list. It returns true when some song_info row has this song ID;
	 * since song_id is UNIQUE the count is 0 or 1. A null cursor from the base query counts as not
	 * found.
	 */
	public final boolean isSongExist(String songId){
		L.p();

		String selection = SongInfoDao.COLUMN_SONG_ID + " = ?";
		String [] selectionArgs = {songId};

		boolean ret = false;

		Cursor cursor = query(SongInfoDao.TABLE_SONG_INFO, null, selection, selectionArgs);

		if (cursor != null) {
			int count = cursor.getCount();
			cursor.close();

			ret = (count > 0);
		}

		return ret;
	}

	/**
	 * @return an array list of songItems
	 * 		query order by _id asc
	 */
	public ArrayList<SongItem> selectAll(){
		L.p();

		SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();
		Cursor cursor = null;

		try {
			// The inner join drops play_list entries that have no song_info row. Ordering by
			// play_list._id returns the songs in the order insert added them.
			String sql = "SELECT * FROM " + SongInfoDao.TABLE_SONG_INFO + " AS info "
					+ "INNER JOIN " + TABLE_PLAY_LIST + " AS playlist "
					+ "ON info." + SongInfoDao.COLUMN_SONG_ID
					+ " = playlist." + COLUMN_SONG_ID + " "
					+ "ORDER BY playlist." + "_id" + " ASC;";

			cursor = db.rawQuery(sql, null);
			if (cursor == null) {
				return null;
			}

			// Both tables have _id and song_id columns. The join makes the two song_id values
			// equal, so whichever one getColumnIndex picks gives the same value.
			int songIdIndex = cursor.getColumnIndex(SongInfoDao.COLUMN_SONG_ID);
			int songNameIndex = cursor.getColumnIndex(SongInfoDao.COLUMN_SONG_NAME);
			int singerIdIndex = cursor.getColumnIndex(SongInfoDao.COLUMN_SINGER_ID);
			int singerNameIndex = cursor.getColumnIndex(SongInfoDao.COLUMN_SINGER_NAME);
			int singerPicPathIndex = cursor.getColumnIndex(SongInfoDao.COLUMN_SINGER_PIC);
			int albumIdIndex = cursor.getColumnIndex(SongInfoDao.COLUMN_ALBUM_ID);
			int albumNameIndex = cursor.getColumnIndex(SongInfoDao.COLUMN_ALBUM_NAME);
			int albumCoverPicPathIndex = cursor
					.getColumnIndex(SongInfoDao.COLUMN_ALBUM_PIC_LARGE);
			int thumbAlbumCoverPicPathIndex = cursor
					.getColumnIndex(SongInfoDao.COLUMN_ALBUM_PIC_SMALL);
			int authIndex = cursor.getColumnIndex(SongInfoDao.COLUMN_AUTH);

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
				// auth comes from song_info; rows first written by insert carry the default 1
				// unless it is changed elsewhere.
				item.setAuth(cursor.getInt(authIndex));

				songItems.add(item);
			}

			// An empty play list gives an empty list. null is returned only when rawQuery gives no
			// cursor.
			return songItems;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
