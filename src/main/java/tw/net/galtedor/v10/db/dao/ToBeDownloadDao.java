/*
 * Keeps a queue of song ids waiting to be downloaded, one row per song with a creation time.
 * insert adds the queue row and, when asked, a song_info row, both in one transaction.
 * selectAllSongs joins the queue to song_info to rebuild SongItem objects in creation-time order.
 * deleteAll empties the queue.
 */
package tw.net.galtedor.v10.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Date;

import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.object.SongItem;

public class ToBeDownloadDao extends BaseDao {
	
	public final static String TABLE_TO_BE_DOWNLOAD = "to_be_download" ;
	
	/**
	 * Column of table
	 */
	public final static String COLUMN_SONG_ID = "song_id" ;	
	public final static String COLUMN_CREATE_TIME = "create_time" ;
	
	/**
	 * song_id is UNIQUE with no conflict clause, so a duplicate plain INSERT would fail. That is
	 * why inserts use INSERT OR IGNORE.
	 */
	public final static String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + 
										TABLE_TO_BE_DOWNLOAD +
										" ( " +
										"_id" +
										" INTEGER PRIMARY KEY, " +
										COLUMN_SONG_ID +
										" TEXT NOT NULL UNIQUE, " +
										COLUMN_CREATE_TIME + 
										" DATETIME DEFAULT CURRENT_TIMESTAMP" +
										" );" ;

	/**
	 * Binding NULL to _id assigns a new rowid. For an already queued song the insert is skipped,
	 * so the existing row keeps its create_time and its place in the ordering.
	 */
	public static final String INSERT_OR_IGNORE_TO_BE_DOWNLOAD = "INSERT OR IGNORE INTO " + 
																			TABLE_TO_BE_DOWNLOAD + 
																			"(" +
																			"_id" +
																			" , " + COLUMN_SONG_ID + 
																			", " + COLUMN_CREATE_TIME +  
																			" ) " + 
																			"VALUES ( ?, ?, ? );" ;

	public ToBeDownloadDao(Context mContext) {
		super(mContext);
	}

	public void deleteAll () {
		L.p() ;
		// A null where clause deletes all rows, and the count that delete reports is logged.
		L.d("delete row number = " + delete(TABLE_TO_BE_DOWNLOAD, null, null)) ;
	}

	public void insert (SongItem mSongItem, boolean updateSongFlag) {
		
		L.p() ;
		
		mDatabase = mDatabaseHelper.getWritableDatabase() ;
		// The date is formatted once, so the queue row's create_time and the song_info update_time
		// hold the same value. Binding it explicitly overrides the column's CURRENT_TIMESTAMP
		// default.
		String mDate = mDateFormat.format(new Date()) ;
		SQLiteStatement stmt = null ;
		SQLiteStatement songStmt = null ;
		try {
						
			mDatabase.beginTransaction() ;
			
			stmt = mDatabase.compileStatement(INSERT_OR_IGNORE_TO_BE_DOWNLOAD) ;
			// Both statements are compiled up front and closed in the finally block, even though
			// the song_info one runs only when updateSongFlag is true.
			songStmt = mDatabase.compileStatement("INSERT INTO song_info( _id , song_id, song_name, singer_id, singer_name, singer_pic, album_id, album_name, album_pic_large, album_pic_small, auth, update_time ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? );") ;
			final String songId = mSongItem.getSongId();

			// The queue row is written first. An exception in either insert skips
			// setTransactionSuccessful, so both writes roll back together.
			stmt.clearBindings();
			stmt.bindNull(1);
			stmt.bindString(2, songId);
			stmt.bindString(3, mDate);
			stmt.execute();

			// Each nullable text field becomes "" because bindString throws on null. songId has no
			// such guard, so a null id aborts the transaction.
			if (updateSongFlag) {
				songStmt.clearBindings() ;
				songStmt.bindNull(1) ;
				songStmt.bindString(2, songId) ;
				String songName = mSongItem.getSongName();
				songStmt.bindString(3, (songName == null) ? "" : songName);
				String singerId = mSongItem.getSingerId();
				songStmt.bindString(4, (singerId == null) ? "" : singerId);
				String singerName = mSongItem.getSingerName();
				songStmt.bindString(5, (singerName == null) ? "" : singerName);
				String singerPath = mSongItem.getSingerPicPath();
				songStmt.bindString(6, (singerPath == null) ? "" : singerPath);
				String albumId = mSongItem.getAlbumId();
				songStmt.bindString(7, (albumId == null) ? "" : albumId);
				String albumName = mSongItem.getAlbumName();
				songStmt.bindString(8, (albumName == null) ? "" : albumName);
				String albumLargePic = mSongItem.getAlbumCoverPicPath();
				songStmt.bindString(9, (albumLargePic == null) ? "" : albumLargePic);
				String albumSmallPic = mSongItem.getThumbAlbumCoverPicPath();
				songStmt.bindString(10, (albumSmallPic == null) ? "" : albumSmallPic);
				// auth is bound as a long; selectAllSongs reads it back with getInt.
				songStmt.bindLong(11, mSongItem.getAuth()) ;
				songStmt.bindString(12, mDate) ;
				songStmt.execute() ;
			}

			mDatabase.setTransactionSuccessful() ;
		} finally {
			mDatabase.endTransaction() ;
			if(stmt != null) 
				stmt.close() ;
			if(songStmt != null)
				songStmt.close() ;
		}
	}
	
	public ArrayList<SongItem> selectAllSongs() {

		L.p() ;

		mDatabase = mDatabaseHelper.getReadableDatabase() ;
		Cursor cursor = null ;
		try{
			// The inner join leaves out queued songs that have no song_info row. Results are
			// ordered by the queue's create_time, ascending by default.
			String query = "SELECT s.* FROM " + 
						   "song_info" + 
						   " AS s, " + 
					       TABLE_TO_BE_DOWNLOAD + 
					       " AS t WHERE s." + 
					       "song_id" + 
					       " = t." + 
					       COLUMN_SONG_ID + 
					       " ORDER BY t." + 
					       COLUMN_CREATE_TIME + ";" ;
			cursor = mDatabase.rawQuery(query, null) ;
			if(cursor != null){
				// Only s.* is selected, so "song_id" refers to the song_info column.
				final int ID_SONG_ID = cursor.getColumnIndex(COLUMN_SONG_ID) ;
				final int ID_SONG_NAME = cursor.getColumnIndex("song_name") ;
				final int ID_SINGER_ID = cursor.getColumnIndex("singer_id") ;
				final int ID_SINGER_NAME = cursor.getColumnIndex("singer_name") ;
				final int ID_SINGER_PIC = cursor.getColumnIndex("singer_pic") ;								
				final int ID_ALBUM_ID = cursor.getColumnIndex("album_id") ;
				final int ID_ALBUM_NAME = cursor.getColumnIndex("album_name") ;
				final int ID_ALBUM_PIC_LARGE = cursor.getColumnIndex("album_pic_large") ;
				final int ID_ALBUM_PIC_SMALL = cursor.getColumnIndex("album_pic_small") ;
				final int ID_AUTH = cursor.getColumnIndex("auth") ;
				SongItem mSongItem = null ;
				ArrayList<SongItem> mSongItems = new ArrayList<SongItem>() ;
							
				while(cursor.moveToNext()){
					mSongItem = new SongItem() ;	
					mSongItem.setSongId(cursor.getString(ID_SONG_ID)) ;
					mSongItem.setSongName(cursor.getString(ID_SONG_NAME)) ;			
					mSongItem.setSingerId(cursor.getString(ID_SINGER_ID)) ;
					mSongItem.setSingerName(cursor.getString(ID_SINGER_NAME)) ;
					mSongItem.setSingerPicPath(cursor.getString(ID_SINGER_PIC)) ;								
					mSongItem.setAlbumId(cursor.getString(ID_ALBUM_ID)) ;
					mSongItem.setAlbumName(cursor.getString(ID_ALBUM_NAME)) ;
					mSongItem.setAlbumCoverPicPath(cursor.getString(ID_ALBUM_PIC_LARGE)) ;
					mSongItem.setThumbAlbumCoverPicPath(cursor.getString(ID_ALBUM_PIC_SMALL)) ;
					mSongItem.setAuth(cursor.getInt(ID_AUTH)) ;
					mSongItems.add(mSongItem) ;
				}
				return mSongItems ;
			}
		} finally {
			if(cursor != null)
				cursor.close() ;
		}
		// Reached only when rawQuery returns no cursor. An empty queue gives an empty list
		// instead.
		return null ;
	}
}
