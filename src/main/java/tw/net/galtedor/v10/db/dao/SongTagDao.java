/*
 * Stores which tags belong to which song in a SQLite table with an auto-assigned _id and at most
 * one row per song_id and tag_id pair. The insert methods bind each SongTag to one compiled INSERT
 * OR REPLACE statement inside a single transaction. resetSongTagsBySongId deletes a song's rows
 * and re-inserts a new list within that same transaction. selectSongTagsBySongId reads a song's
 * rows back. The table and index SQL strings are public so that schema setup can run them.
 */
package tw.net.galtedor.v10.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.object.SongTag;

public class SongTagDao extends BaseDao {

	public final static String TABLE_SONG_TAG = "song_tag" ;
	
	/**
	 *  Column of Table
	 */
	public final static String COLUMN_SONG_ID = "song_id" ;
	public final static String COLUMN_TAG_ID = "tag_id" ;
	public final static String COLUMN_TAG_TYPE = "tag_type" ;
	public final static String COLUMN_TAG_NAME = "tag_name" ;
	
	/**
	 * Binding NULL to _id lets SQLite pick a new rowid. When a row already has the same song_id
	 * and tag_id, that row is deleted and inserted again, so it gets a new _id and the new
	 * tag_type and tag_name.
	 */
	public static final String INSERT_OR_REPLACE_SONG_TAG = "INSERT OR REPLACE INTO " + TABLE_SONG_TAG + " ( " + 
																						"_id" + 
																						" , " + COLUMN_SONG_ID + 
																						" , " + COLUMN_TAG_ID + 
																						" , " + COLUMN_TAG_TYPE + 
																						" , " + COLUMN_TAG_NAME + 
																						" ) " + 
																						"VALUES ( ?, ?, ?, ?, ? );" ;
	

	/**
	 * The UNIQUE clause with ON CONFLICT REPLACE means that even a plain INSERT of an existing
	 * song_id and tag_id pair replaces the older row rather than failing.
	 */
	public final static String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + 
										TABLE_SONG_TAG + 
										" ( " + 
										"_id" + 
										" INTEGER PRIMARY KEY, " + 
										COLUMN_SONG_ID + 
										" TEXT NOT NULL, " + 
										COLUMN_TAG_ID + 
										" TEXT NOT NULL, " + 
										COLUMN_TAG_TYPE + 
										" TEXT NOT NULL, " + 
										COLUMN_TAG_NAME + 
										" TEXT NOT NULL " + 
										", UNIQUE ( " + 
										COLUMN_SONG_ID + 
										", " + 
										COLUMN_TAG_ID + 
										" ) ON CONFLICT REPLACE" + 
										");" ;
	
	public static final String INDEX_SONG_TAG = "song_tag_index" ;
	/**
	 * The index on song_id serves the "song_id = ?" lookups used by the delete and select methods.
	 */
	public static final String CREATE_INDEX = "CREATE INDEX IF NOT EXISTS " + 
												INDEX_SONG_TAG + 
												" ON " + 
												TABLE_SONG_TAG + 
												" ( " + 
												COLUMN_SONG_ID + 
												" );" ;
	
	public SongTagDao(Context mContext) {
		super(mContext) ;
	} 

	public int deleteBySongId (String mSongId) {
		L.p() ;
		// Removes every tag row of the song through the inherited delete and returns what that
		// call reports.
		return delete(TABLE_SONG_TAG, COLUMN_SONG_ID + " = ?", new String[]{mSongId}) ;
	}

	public void insertSongTags ( List<SongTag> mList ) {
		
		L.p() ;
		
		// Assigns the shared mDatabase field, which the finally block also uses to end the
		// transaction.
		mDatabase = mDatabaseHelper.getWritableDatabase() ;
		SQLiteStatement stmt = null ;
		try {
						
			// One transaction covers the whole list. setTransactionSuccessful is reached only if
			// every execute succeeds, so any exception rolls back all rows. If two entries have
			// the same song and tag, the later one wins.
			mDatabase.beginTransaction() ;
			
			stmt = mDatabase.compileStatement(INSERT_OR_REPLACE_SONG_TAG) ;

			for(SongTag song : mList) {
				// Clears the previous row's values before binding the next row. bindString throws
				// on a null argument, so a SongTag with any null field aborts and rolls back the
				// batch.
				stmt.clearBindings() ;
				stmt.bindNull(1) ;
				stmt.bindString(2, song.getSongId()) ; 
				stmt.bindString(3, song.getTagId()) ;
				stmt.bindString(4, song.getTagType()) ;
				stmt.bindString(5, song.getTagName()) ;
				stmt.execute() ;
			}		
			
			mDatabase.setTransactionSuccessful() ;
		} finally {
			// Commits if the transaction was marked successful and rolls back otherwise. The
			// statement is closed after that.
			mDatabase.endTransaction() ;
			if(stmt != null) 
				stmt.close() ;
		}
	}
	
	public void resetSongTagsBySongId (String mSongId, ArrayList<SongTag> mSongTagList) {

		L.p() ;

		// The delete and the inserts share one transaction, so a failed insert also undoes the
		// delete. A null list simply clears the song's tags.
		mDatabase = mDatabaseHelper.getWritableDatabase() ;
		SQLiteStatement stmt = null ;
		try {

			mDatabase.beginTransaction() ;

            stmt = mDatabase.compileStatement(INSERT_OR_REPLACE_SONG_TAG) ;

            // Runs after the statement is compiled but inside the transaction. Rows are later
            // bound with each item's own getSongId(), not mSongId, so an item carrying another id
            // is stored under that id.
            mDatabase.delete(TABLE_SONG_TAG, COLUMN_SONG_ID + " = ?", new String[] {mSongId}) ;

			if (mSongTagList != null) {
                for(SongTag song : mSongTagList) {
                    stmt.clearBindings() ;
                    stmt.bindNull(1) ;
                    stmt.bindString(2, song.getSongId()) ;
                    stmt.bindString(3, song.getTagId()) ;
                    stmt.bindString(4, song.getTagType()) ;
                    stmt.bindString(5, song.getTagName()) ;
                    stmt.execute() ;
                }
            }

			mDatabase.setTransactionSuccessful() ;
		} finally {
			mDatabase.endTransaction() ;
			if(stmt != null)
				stmt.close() ;
		}
	}
	
	public ArrayList<SongTag> selectSongTagsBySongId(String mSongId) {
		
		// Returns null only when query yields no cursor. Otherwise it returns a list, which is
		// empty when the song has no tags.
		ArrayList<SongTag> mSongTagsList = null ;

		final String[] params = new String[] {
				COLUMN_TAG_ID, COLUMN_TAG_TYPE, COLUMN_TAG_NAME
		} ;
		
		Cursor cursor = null ;
		try{
			cursor = query(TABLE_SONG_TAG, params, COLUMN_SONG_ID + " = ?", new String[]{mSongId}) ;
			if(cursor != null){
				// Column positions are looked up once, before the loop.
				final int ID_TAG_ID = cursor.getColumnIndex(COLUMN_TAG_ID) ; 
				final int ID_TAG_TYPE = cursor.getColumnIndex(COLUMN_TAG_TYPE) ;
				final int ID_TAG_NAME = cursor.getColumnIndex(COLUMN_TAG_NAME) ;
				SongTag mSongTag = null ;
				mSongTagsList = new ArrayList<SongTag>() ;
				while(cursor.moveToNext()){
					mSongTag = new SongTag() ;
					mSongTag.setTagId(cursor.getString(ID_TAG_ID)) ;
					mSongTag.setTagType(cursor.getString(ID_TAG_TYPE)) ;
					mSongTag.setTagName(cursor.getString(ID_TAG_NAME)) ;
					// song_id is not among the selected columns, so the parameter fills it.
					mSongTag.setSongId(mSongId) ;
					mSongTagsList.add(mSongTag) ;
				}
				// Returning inside try still runs the finally block, so the cursor is closed
				// before the list reaches the caller.
				return mSongTagsList ;
			}
		}finally{
			if(cursor != null)
				cursor.close() ;
		}
		
		return null ;
	}
	
}
