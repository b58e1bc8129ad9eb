/*
 * Keeps a per-song play count and last-play time in the play_history table and keeps the matching
 * song_info rows in step with them. It works through the database helper, date format and query
 * helper inherited from BaseDao. A play normally goes through insertOrUpdate: isExist decides
 * whether updatePlayRecord bumps an existing row or insert creates the first one with a count of
 * 1. Both write one formatted time to play_history and song_info in a single transaction.
 * combineSong merges two ids' history into one, deleteBySongIds removes rows in batches, and the
 * select methods join song_info with play_history (and optionally downloaded_song) to return
 * SongItem lists ranked by count or recency.
 */
package tw.net.galtedor.v10.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.object.SongItem;

/**
 * Most methods store the database they get from mDatabaseHelper in the inherited mDatabase field
 * on each call; insert uses a local variable instead.
 */
public class PlayHistoryDao extends BaseDao {

	public static final String COLUMN_LAST_PLAY_TIME = "last_play_time";
	public static final String COLUMN_LISTEN_COUNT = "listen_count";
	public static final String COLUMN_SONG_ID = "song_id";
	public static final String TABLE_PLAY_HISTORY = "play_history";

	/**
	 * song_id is UNIQUE, so a song has at most one history row. That is why insert must only run
	 * when isExist is false, and why combineSong adds to or renames a row rather than adding a
	 * second one. _id is INTEGER PRIMARY KEY, so binding null to it lets SQLite assign the rowid.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_PLAY_HISTORY + " (" + " _id INTEGER PRIMARY KEY , " + COLUMN_SONG_ID + " TEXT NOT NULL UNIQUE, "
			+ COLUMN_LISTEN_COUNT + " INTEGER NOT NULL, " + COLUMN_LAST_PLAY_TIME + " DATETIME DEFAULT CURRENT_TIMESTAMP" + " );";

	public static final String LOG_TAG = "PlayHistoryDao";

	public PlayHistoryDao(Context context) {
		super(context);
	}

	/*
	 * Updating play_history and also updating song_info table.
	 */
	public final void updatePlayRecord(SongItem songItem) {
		L.d(LOG_TAG, "update");
		mDatabase = mDatabaseHelper.getWritableDatabase();
		mDatabase.beginTransaction();
		try {
			// The same formatted timestamp goes to both tables, so play_history.last_play_time and
			// song_info.update_time match for this play. If the song has no play_history row, the
			// UPDATE below changes nothing and creates nothing, which is why insertOrUpdate sends
			// new songs to insert instead.
			String lastPlayTime = mDateFormat.format(new Date());
			// Update the listen count & last play time of play_history table
			mDatabase.execSQL("UPDATE " + TABLE_PLAY_HISTORY + " SET " + COLUMN_LISTEN_COUNT + " = " + COLUMN_LISTEN_COUNT + "+1, " + COLUMN_LAST_PLAY_TIME + " = ? "
					+ " WHERE " + COLUMN_SONG_ID + " = ?", new String[] { lastPlayTime, songItem.getSongId() });

			// Update the newest song information which included in the input songItem to song_info table
			ContentValues content = new ContentValues();
			content.put("song_id", songItem.getSongId());
			content.put("song_name", songItem.getSongName());
			content.put("singer_id", songItem.getSingerId());
			content.put("singer_name", songItem.getSingerName());
			// Null picture paths are stored as empty strings, as insert does. The other fields are
			// put as they are, so a null name or id here is written as NULL.
			content.put("singer_pic", songItem.getSingerPicPath() == null ? "" : songItem.getSingerPicPath());
			content.put("album_id", songItem.getAlbumId());
			content.put("album_name", songItem.getAlbumName());
			content.put("album_pic_large", songItem.getAlbumCoverPicPath() == null ? "" : songItem.getAlbumCoverPicPath());
			content.put("album_pic_small", songItem.getThumbAlbumCoverPicPath() == null ? "" : songItem.getThumbAlbumCoverPicPath());
			content.put("auth", Integer.valueOf(songItem.getAuth()));
			content.put("update_time", lastPlayTime);
			// update returns how many song_info rows changed. A result of 0 means the song has no
			// song_info row, and nothing is inserted in that case.
			long result = mDatabase.update("song_info", content, "song_id = ?", new String[] { songItem.getSongId() });
			L.d(LOG_TAG, "SongId = " + songItem.getSongId() + " , update to song_info table , result = " + result);

			// The commit happens only if both statements ran. Any exception skips this line, is
			// logged by the catch and not rethrown, so endTransaction rolls back and the caller
			// sees no error.
			mDatabase.setTransactionSuccessful();
			mDatabaseHelper.notifyObserver("song_info");
		} catch (Exception e) {
			L.e(e);
		} finally {
			mDatabase.endTransaction();
		}
	}

	/**
	 * Folds the play count of anotherSongId into songId so one history row remains under songId.
	 * Example: counts 3 (another) and 5 (song) become one songId row with 8, and the other row is
	 * deleted. If songId had no row, the other row is renamed to songId and keeps its count of 3
	 * and its last_play_time.
	 */
	public void combineSong(String anotherSongId, String songId) {
		L.p();
		mDatabase = mDatabaseHelper.getReadableDatabase();
		mDatabase.beginTransaction();
		Cursor cursor = null;
		try {
			// Because song_id is UNIQUE the loop sees at most one row; a missing row leaves
			// listenCount at 0.
			cursor = mDatabase.rawQuery("SELECT " + COLUMN_LISTEN_COUNT + " FROM " + TABLE_PLAY_HISTORY + " WHERE " + COLUMN_SONG_ID + " = ?", new String[] { anotherSongId });
			// 取得別首歌曲的 listen count
			int listenCount = 0;
			while (cursor.moveToNext()) {
				listenCount += cursor.getInt(0);
			}
			// With a total of 0 nothing changes: a missing anotherSongId row, or one whose count
			// is 0, is left alone, and songId is not touched.
			if (listenCount > 0) {
				// 如果最終留下來的歌曲id存在於 play_history table 當中
				if (isExist(songId)) {
					// 主歌曲就增加 listen count 的次數
					String sql = "UPDATE " + TABLE_PLAY_HISTORY + " SET " + COLUMN_LISTEN_COUNT + " = " + COLUMN_LISTEN_COUNT + "+ " + listenCount + " WHERE " + COLUMN_SONG_ID + " = ?";
					// listenCount is an int placed into the SQL text rather than bound; only
					// songId is a parameter. The merge does not change the kept row's
					// last_play_time.
					mDatabase.execSQL(sql, new String[] { songId });

					// 然後把另外一首歌曲id從 play_history 中刪除
					mDatabase.delete(TABLE_PLAY_HISTORY, COLUMN_SONG_ID + " = ?", new String[] { anotherSongId });
				} else { // 另外一首歌曲就是最後所留下來的歌曲
						 // 把另外一首歌曲的id修改掉成song id
					String sql = "UPDATE " + TABLE_PLAY_HISTORY + " SET " + COLUMN_SONG_ID + " = ? WHERE " + COLUMN_SONG_ID + " = ?";
					mDatabase.execSQL(sql, new String[] { songId, anotherSongId });
				}
			}
			// There is no catch here, so any exception propagates after finally. Because this line
			// is then skipped, the whole merge is rolled back.
			mDatabase.setTransactionSuccessful();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			mDatabase.endTransaction();
		}
	}

	public void deleteBySongIds(ArrayList<String> songIds) {
		L.p();
		// A float, so songIds.size() / limitNumber keeps its fraction for Math.ceil. With int
		// division, 120 ids would give 2 batches and leave the last 20 undeleted.
		float limitNumber = 50;
		String where;
		int deleteRows = 0;
		mDatabase = mDatabaseHelper.getWritableDatabase();
		try {
			mDatabase.beginTransaction();
			// Example: 120 ids give ceil(2.4) = 3 batches covering indexes 0-49, 50-99 and
			// 100-119. An empty list gives 0 batches, so nothing is deleted but the empty
			// transaction still commits.
			int times = (int) Math.ceil(songIds.size() / limitNumber);
			// offset += limitNumber adds a float to an int, which the compound assignment narrows
			// back to int, so offset steps 0, 50, 100 while end tracks offset + 50.
			for (int i = 0, offset = 0, end = 0; i < times; i++, offset += limitNumber) {
				end += limitNumber;
				List<String> list;
				// Only the last batch may be shorter than 50, so it ends at songIds.size(); using
				// end there would run past the list and subList would throw.
				if (i != times - 1) {
					list = songIds.subList(offset, end);
				} else {
					list = songIds.subList(offset, songIds.size());
				}
				// One ? per id keeps each DELETE at no more than 50 bound parameters.
				ArrayList<String> place = new ArrayList<String>();
				for (int j = 0; j < list.size(); j++) {
					place.add("?");
				}
				where = String.format("%s IN (%s)", COLUMN_SONG_ID, TextUtils.join(",", place));
				// Every batch runs in one transaction, so an exception in any batch also rolls
				// back the batches already deleted.
				deleteRows += mDatabase.delete(TABLE_PLAY_HISTORY, where, list.toArray(new String[list.size()]));
			}
			mDatabase.setTransactionSuccessful();
		} finally {
			mDatabase.endTransaction();
		}
		// deleteRows counts only rows that existed, so ids with no history do not add to it.
		L.d(LOG_TAG, "delete row number = " + deleteRows);
	}

	/**
	 * Existing rows go to updatePlayRecord, which ignores updateSongInfo and always updates
	 * song_info. New rows go to insert, where the flag chooses UPDATE or INSERT for song_info. The
	 * existence check and the write run as separate steps, not in one transaction.
	 */
	public void insertOrUpdate(SongItem songItem, boolean updateSongInfo) {
		if (isExist(songItem.getSongId())) {
			updatePlayRecord(songItem);
		} else {
			insert(songItem, updateSongInfo);
		}
	}

	/**
	 * Creates the first play_history row for a song, with count 1 and the current time, and writes
	 * song_info in the same transaction. With updateSongInfo true, song_info is overwritten by
	 * UPDATE; with false, a new song_info row is INSERTed. Callers must make sure no play_history
	 * row exists for the id, since song_id is UNIQUE and a second insert makes execute throw and
	 * rolls back both writes.
	 */
	public final void insert(SongItem songItem, boolean updateSongInfo) {
		L.d(LOG_TAG, "insert");
		L.d(LOG_TAG, "updateSongFlag = " + updateSongInfo);
		SQLiteDatabase database = mDatabaseHelper.getWritableDatabase();
		final String sqlInsertSongInfo;
		SQLiteStatement statementInsertPlayRecord = null;
		SQLiteStatement statementInsertSongInfo = null;
		if (updateSongInfo) {
			// The SET columns come first and song_id is the last (11th) parameter; the bind calls
			// below follow this order.
			sqlInsertSongInfo = "UPDATE song_info SET song_name"
					+ " = ?, singer_id = ?, singer_name"
					+ " = ?, singer_pic = ?, album_id"
					+ " = ?, album_name = ?, album_pic_large"
					+ " = ?, album_pic_small = ?, auth"
					+ " = ?, update_time = ? WHERE song_id = ?;";
		} else {
			// Twelve parameters, the first being _id, which is bound null below.
			sqlInsertSongInfo = "INSERT INTO song_info( _id , song_id"
					+ ", song_name, singer_id, "
					+ "singer_name, singer_pic, "
					+ "album_id, album_name, "
					+ "album_pic_large, album_pic_small, "
					+ "auth, update_time ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? );";
		}
		final String SQL_INSERT_PLAY_RECORD = "INSERT INTO " + TABLE_PLAY_HISTORY + " ( _id, " + COLUMN_SONG_ID + ", " + COLUMN_LISTEN_COUNT + ", " + COLUMN_LAST_PLAY_TIME + " ) VALUES ( ?, ?, ?, ? ); ";

		String songId = songItem.getSongId();
		// Nulls become empty strings because SQLiteStatement.bindString rejects null arguments.
		// songId alone is not defaulted, so a null id makes its bind throw inside the transaction.
		String name = (songItem.getSongName() != null) ? songItem.getSongName() : "";
		String singerId = (songItem.getSingerId() != null) ? songItem.getSingerId() : "";
		String singerName = (songItem.getSingerName() != null) ? songItem.getSingerName() : "";
		String singerPicPath = (songItem.getSingerPicPath() == null) ? "" : songItem.getSingerPicPath();
		String albumId = (songItem.getAlbumId() != null) ? songItem.getAlbumId() : "";
		String albumName = (songItem.getAlbumName() != null) ? songItem.getAlbumName() : "";
		String albumPicLarge = (songItem.getAlbumCoverPicPath() == null) ? "" : songItem.getAlbumCoverPicPath();
		String albumPicSmall = (songItem.getThumbAlbumCoverPicPath() == null) ? "" : songItem.getThumbAlbumCoverPicPath();
		long auth = songItem.getAuth();

		String lastPlayTime = mDateFormat.format(new Date());
		try {
			database.beginTransaction();
			// Both statements are compiled inside the transaction and closed in finally after
			// endTransaction.
			statementInsertSongInfo = database.compileStatement(sqlInsertSongInfo);
			statementInsertPlayRecord = database.compileStatement(SQL_INSERT_PLAY_RECORD);

			// insert into or update song_info table
			statementInsertSongInfo.clearBindings();
			if (updateSongInfo) {
				statementInsertSongInfo.bindString(1, name);
				statementInsertSongInfo.bindString(2, singerId);
				statementInsertSongInfo.bindString(3, singerName);
				statementInsertSongInfo.bindString(4, singerPicPath);
				statementInsertSongInfo.bindString(5, albumId);
				statementInsertSongInfo.bindString(6, albumName);
				statementInsertSongInfo.bindString(7, albumPicLarge);
				statementInsertSongInfo.bindString(8, albumPicSmall);
				statementInsertSongInfo.bindLong(9, auth);
				statementInsertSongInfo.bindString(10, lastPlayTime);
				statementInsertSongInfo.bindString(11, songId);
			} else {
				statementInsertSongInfo.bindNull(1);
				statementInsertSongInfo.bindString(2, songId);
				statementInsertSongInfo.bindString(3, name);
				statementInsertSongInfo.bindString(4, singerId);
				statementInsertSongInfo.bindString(5, singerName);
				statementInsertSongInfo.bindString(6, singerPicPath);
				statementInsertSongInfo.bindString(7, albumId);
				statementInsertSongInfo.bindString(8, albumName);
				statementInsertSongInfo.bindString(9, albumPicLarge);
				statementInsertSongInfo.bindString(10, albumPicSmall);
				statementInsertSongInfo.bindLong(11, auth);
				statementInsertSongInfo.bindString(12, lastPlayTime);
			}
			// In UPDATE mode, a song_info row that does not exist is not an error: execute changes
			// nothing and the play_history insert still goes ahead.
			statementInsertSongInfo.execute();

			// insert into play_history table
			statementInsertPlayRecord.clearBindings();
			// A null _id makes SQLite assign the next rowid, because this table's _id is INTEGER
			// PRIMARY KEY.
			statementInsertPlayRecord.bindNull(1);
			statementInsertPlayRecord.bindString(2, songId);
			// A first insert always starts the listen count at 1; later plays add to it through
			// updatePlayRecord.
			statementInsertPlayRecord.bindLong(3, 1);
			statementInsertPlayRecord.bindString(4, lastPlayTime);
			statementInsertPlayRecord.execute();

			database.setTransactionSuccessful();
			// The observer name depends on the mode: song_info after an update, play_history after
			// a fresh insert. Either way, notification happens before endTransaction.
			if (updateSongInfo) {
				mDatabaseHelper.notifyObserver("song_info");
			} else {
				mDatabaseHelper.notifyObserver(TABLE_PLAY_HISTORY);
			}
		} finally {
			database.endTransaction();
			if (statementInsertSongInfo != null) {
				statementInsertSongInfo.close();
			}
			if (statementInsertPlayRecord != null) {
				statementInsertPlayRecord.close();
			}
		}
	}

	/**
	 * Counts the rows with the given song_id through the inherited query helper; because song_id
	 * is UNIQUE the count is 0 or 1. A null cursor is treated as "does not exist".
	 */
	public boolean isExist(String songId) {
		boolean result = false;
		Cursor cursor = query(TABLE_PLAY_HISTORY, null, COLUMN_SONG_ID + " = ?", new String[] { songId });
		if (cursor != null) {
			int resultCount = cursor.getCount();
			cursor.close();
			if (resultCount > 0) {
				return true;
			}
		}
		return result;
	}

	/**
	 * Returns song_info rows for the given ids, most recently played first. The inner join drops
	 * ids that lack either a play_history row or a song_info row, so the result can be shorter
	 * than songIds. null is returned only when rawQuery gives a null cursor.
	 */
	public ArrayList<SongItem> querySongsOrderByRecentPlay(ArrayList<String> songIds) {
		L.p();

		ArrayList<String> place = new ArrayList<String>();
		for (String str : songIds) {
			place.add("?");
		}
		// Builds one ? per id, for example song_id IN (?,?,?) for three ids, bound in list order
		// from selectionArgs.
		String where = String.format("%s IN (%s)", "song_id", TextUtils.join(",", place));
		String[] selectionArgs = songIds.toArray(new String[songIds.size()]);

		// The where text starts with song_id, so the s. prefix qualifies it to song_info, while
		// the join matches it to play_history's song_id.
		String sql = "SELECT s.* FROM song_info AS s, " + TABLE_PLAY_HISTORY + " AS h "
				+ "WHERE s." + where + " AND s.song_id = h." + COLUMN_SONG_ID + " "
				+ "ORDER BY h." + PlayHistoryDao.COLUMN_LAST_PLAY_TIME + " DESC;";
		mDatabase = mDatabaseHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = mDatabase.rawQuery(sql, selectionArgs);
			if (cursor != null) {
				// Column indexes are looked up once before the loop rather than once per row.
				int tempSongIdIndex = cursor.getColumnIndex("song_id");
				int tempSongNameIndex = cursor.getColumnIndex("song_name");
				int tempSingerIdIndex = cursor.getColumnIndex("singer_id");
				int tempSingerNameIndex = cursor.getColumnIndex("singer_name");
				int tempSingerPicIndex = cursor.getColumnIndex("singer_pic");
				int tempAlbumIdIndex = cursor.getColumnIndex("album_id");
				int tempAlbumNameIndex = cursor.getColumnIndex("album_name");
				int tempAlbumPicLargeIndex = cursor.getColumnIndex("album_pic_large");
				int tempAlbumPicSmallIndex = cursor.getColumnIndex("album_pic_small");
				int tempAuthIndex = cursor.getColumnIndex("auth");

				ArrayList<SongItem> itemList = new ArrayList<SongItem>();
				while (cursor.moveToNext()) {
					SongItem item = new SongItem();
					item.setSongId(cursor.getString(tempSongIdIndex));
					item.setSongName(cursor.getString(tempSongNameIndex));
					item.setSingerId(cursor.getString(tempSingerIdIndex));
					item.setSingerName(cursor.getString(tempSingerNameIndex));
					item.setSingerPicPath(cursor.getString(tempSingerPicIndex));
					item.setAlbumId(cursor.getString(tempAlbumIdIndex));
					item.setAlbumName(cursor.getString(tempAlbumNameIndex));
					item.setAlbumCoverPicPath(cursor.getString(tempAlbumPicLargeIndex));
					item.setThumbAlbumCoverPicPath(cursor.getString(tempAlbumPicSmallIndex));
					item.setAuth(cursor.getInt(tempAuthIndex));
					itemList.add(item);
				}
				return itemList;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Like selectMostPlaySongs, but only songs that also have a downloaded_song row, through a
	 * three-way join on song_id.
	 */
	public ArrayList<SongItem> selectMostPlayDownloadedSongs(int limit) {
		L.p();
		// limit is placed into the SQL text; SQLite treats a negative LIMIT as no limit. Rows with
		// equal listen_count are ordered by the later last_play_time first.
		String sql = "SELECT s.* "
				+ "FROM song_info AS s, " + TABLE_PLAY_HISTORY + " AS h, "
				+ "downloaded_song AS d "
				+ "WHERE s.song_id = h." + COLUMN_SONG_ID + " AND "
				+ "h." + COLUMN_SONG_ID + " = d.song_id AND "
				+ "d.song_id = s.song_id "
				+ "ORDER BY h." + COLUMN_LISTEN_COUNT + " DESC, h." + COLUMN_LAST_PLAY_TIME + " DESC LIMIT " + limit + ";";
		mDatabase = mDatabaseHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = mDatabase.rawQuery(sql, null);
			if (cursor != null) {
				final int tempSongIdIndex = cursor.getColumnIndex("song_id");
				final int tempSongNameIndex = cursor.getColumnIndex("song_name");
				final int tempSingerIdIndex = cursor.getColumnIndex("singer_id");
				final int tempSingerNameIndex = cursor.getColumnIndex("singer_name");
				final int tempSingerPicIndex = cursor.getColumnIndex("singer_pic");
				final int tempAlbumIdIndex = cursor.getColumnIndex("album_id");
				final int tempAlbumNameIndex = cursor.getColumnIndex("album_name");
				final int tempAlbumPicLargeIndex = cursor.getColumnIndex("album_pic_large");
				final int tempAlbumPicSmallIndex = cursor.getColumnIndex("album_pic_small");
				final int tempAuthIndex = cursor.getColumnIndex("auth");

				ArrayList<SongItem> arrayList = new ArrayList<SongItem>();
				SongItem songItem;
				while (cursor.moveToNext()) {
					songItem = new SongItem();
					songItem.setSongId(cursor.getString(tempSongIdIndex));
					songItem.setSongName(cursor.getString(tempSongNameIndex));
					songItem.setSingerId(cursor.getString(tempSingerIdIndex));
					songItem.setSingerName(cursor.getString(tempSingerNameIndex));
					songItem.setSingerPicPath(cursor.getString(tempSingerPicIndex));
					songItem.setAlbumId(cursor.getString(tempAlbumIdIndex));
					songItem.setAlbumName(cursor.getString(tempAlbumNameIndex));
					songItem.setAlbumCoverPicPath(cursor.getString(tempAlbumPicLargeIndex));
					songItem.setThumbAlbumCoverPicPath(cursor.getString(tempAlbumPicSmallIndex));
					songItem.setAuth(cursor.getInt(tempAuthIndex));
					arrayList.add(songItem);
				}
				return arrayList;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Top songs by play count across all history. Example: counts 5, 8 and 8, where the two 8s
	 * were played at different times, return the more recently played 8 first, then the other 8,
	 * then 5.
	 */
	public ArrayList<SongItem> selectMostPlaySongs(int limit) {
		L.p();
		// Only songs that have rows in both song_info and play_history appear, at most limit of
		// them.
		String sql = "SELECT s.* "
				+ "FROM song_info AS s, " + TABLE_PLAY_HISTORY + " AS h "
				+ "WHERE s.song_id = h." + COLUMN_SONG_ID + " "
				+ "ORDER BY h." + COLUMN_LISTEN_COUNT + " DESC, h." + COLUMN_LAST_PLAY_TIME + " DESC LIMIT " + limit + ";";
		mDatabase = mDatabaseHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = mDatabase.rawQuery(sql, null);
			if (cursor != null) {
				int tempSongIdIndex = cursor.getColumnIndex("song_id");
				int tempSongNameIndex = cursor.getColumnIndex("song_name");
				int tempSingerIdIndex = cursor.getColumnIndex("singer_id");
				int tempSingerNameIndex = cursor.getColumnIndex("singer_name");
				int tempSingerPicIndex = cursor.getColumnIndex("singer_pic");
				int tempAlbumIdIndex = cursor.getColumnIndex("album_id");
				int tempAlbumNameIndex = cursor.getColumnIndex("album_name");
				int tempAlbumPicLargeIndex = cursor.getColumnIndex("album_pic_large");
				int tempAlbumPicSmallIndex = cursor.getColumnIndex("album_pic_small");
				int tempAuthIndex = cursor.getColumnIndex("auth");

				ArrayList<SongItem> itemList = new ArrayList<SongItem>();
				SongItem item;
				while (cursor.moveToNext()) {
					item = new SongItem();
					item.setSongId(cursor.getString(tempSongIdIndex));
					item.setSongName(cursor.getString(tempSongNameIndex));
					item.setSingerId(cursor.getString(tempSingerIdIndex));
					item.setSingerName(cursor.getString(tempSingerNameIndex));
					item.setSingerPicPath(cursor.getString(tempSingerPicIndex));
					item.setAlbumId(cursor.getString(tempAlbumIdIndex));
					item.setAlbumName(cursor.getString(tempAlbumNameIndex));
					item.setAlbumCoverPicPath(cursor.getString(tempAlbumPicLargeIndex));
					item.setThumbAlbumCoverPicPath(cursor.getString(tempAlbumPicSmallIndex));
					item.setAuth(cursor.getInt(tempAuthIndex));
					itemList.add(item);
				}
				return itemList;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Most recently played songs that are also in downloaded_song, newest first, at most limit
	 * rows.
	 */
	public ArrayList<SongItem> selectRecentPlayDownloadedSongs(int limit) {
		L.p();
		String sql = "SELECT s.* "
				+ "FROM song_info AS s, " + TABLE_PLAY_HISTORY + " AS h, "
				+ "downloaded_song AS d "
				+ "WHERE s.song_id = h." + COLUMN_SONG_ID + " AND "
				+ "h." + COLUMN_SONG_ID + " = d.song_id AND "
				+ "d.song_id = s.song_id "
				+ "ORDER BY h." + COLUMN_LAST_PLAY_TIME + " DESC LIMIT " + limit + ";";
		mDatabase = mDatabaseHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = mDatabase.rawQuery(sql, null);
			if (cursor != null) {
				int tempSongIdIndex = cursor.getColumnIndex("song_id");
				int tempSongNameIndex = cursor.getColumnIndex("song_name");
				int tempSingerIdIndex = cursor.getColumnIndex("singer_id");
				int tempSingerNameIndex = cursor.getColumnIndex("singer_name");
				int tempSingerPicIndex = cursor.getColumnIndex("singer_pic");
				int tempAlbumIdIndex = cursor.getColumnIndex("album_id");
				int tempAlbumNameIndex = cursor.getColumnIndex("album_name");
				int tempAlbumPicLargeIndex = cursor.getColumnIndex("album_pic_large");
				int tempAlbumPicSmallIndex = cursor.getColumnIndex("album_pic_small");
				int tempAuthIndex = cursor.getColumnIndex("auth");

				ArrayList<SongItem> itemList = new ArrayList<SongItem>();
				SongItem item;
				while (cursor.moveToNext()) {
					item = new SongItem();
					item.setSongId(cursor.getString(tempSongIdIndex));
					item.setSongName(cursor.getString(tempSongNameIndex));
					item.setSingerId(cursor.getString(tempSingerIdIndex));
					item.setSingerName(cursor.getString(tempSingerNameIndex));
					item.setSingerPicPath(cursor.getString(tempSingerPicIndex));
					item.setAlbumId(cursor.getString(tempAlbumIdIndex));
					item.setAlbumName(cursor.getString(tempAlbumNameIndex));
					item.setAlbumCoverPicPath(cursor.getString(tempAlbumPicLargeIndex));
					item.setThumbAlbumCoverPicPath(cursor.getString(tempAlbumPicSmallIndex));
					item.setAuth(cursor.getInt(tempAuthIndex));
					itemList.add(item);
				}
				return itemList;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Most recently played songs whatever their download state, newest first, at most limit rows.
	 */
	public ArrayList<SongItem> selectRecentPlaySongs(int limit) {
		L.p();
		String sql = "SELECT s.* "
				+ "FROM song_info AS s, " + TABLE_PLAY_HISTORY + " AS h "
				+ "WHERE s.song_id = h." + COLUMN_SONG_ID + " "
				+ "ORDER BY h." + COLUMN_LAST_PLAY_TIME + " DESC LIMIT " + limit + ";";
		mDatabase = mDatabaseHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = mDatabase.rawQuery(sql, null);
			if (cursor != null) {
				int tempSongIdIndex = cursor.getColumnIndex("song_id");
				int tempSongNameIndex = cursor.getColumnIndex("song_name");
				int tempSingerIdIndex = cursor.getColumnIndex("singer_id");
				int tempSingerNameIndex = cursor.getColumnIndex("singer_name");
				int tempSingerPicIndex = cursor.getColumnIndex("singer_pic");
				int tempAlbumIdIndex = cursor.getColumnIndex("album_id");
				int tempAlbumNameIndex = cursor.getColumnIndex("album_name");
				int tempAlbumPicLargeIndex = cursor.getColumnIndex("album_pic_large");
				int tempAlbumPicSmallIndex = cursor.getColumnIndex("album_pic_small");
				int tempAuthIndex = cursor.getColumnIndex("auth");

				ArrayList<SongItem> itemList = new ArrayList<SongItem>();
				SongItem item;
				while (cursor.moveToNext()) {
					item = new SongItem();
					item.setSongId(cursor.getString(tempSongIdIndex));
					item.setSongName(cursor.getString(tempSongNameIndex));
					item.setSingerId(cursor.getString(tempSingerIdIndex));
					item.setSingerName(cursor.getString(tempSingerNameIndex));
					item.setSingerPicPath(cursor.getString(tempSingerPicIndex));
					item.setAlbumId(cursor.getString(tempAlbumIdIndex));
					item.setAlbumName(cursor.getString(tempAlbumNameIndex));
					item.setAlbumCoverPicPath(cursor.getString(tempAlbumPicLargeIndex));
					item.setThumbAlbumCoverPicPath(cursor.getString(tempAlbumPicSmallIndex));
					item.setAuth(cursor.getInt(tempAuthIndex));
					itemList.add(item);
				}
				return itemList;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Returns every song_id in play_history in cursor order. Unlike the select methods, it returns
	 * an empty list, never null, when the cursor is null or has no rows.
	 */
	public ArrayList<String> selectSongIds() {
		L.p();
		ArrayList<String> songIds = new ArrayList<String>();
		String[] columns = new String[] { COLUMN_SONG_ID };
		Cursor cursor = null;
		try {
			cursor = query(TABLE_PLAY_HISTORY, columns, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					songIds.add(cursor.getString(0));
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return songIds;
	}
}
