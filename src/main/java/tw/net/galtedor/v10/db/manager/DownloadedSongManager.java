/*
 * Acts as a single shared entry point for downloaded-song data, combining DownloadedSongDao rows,
 * SongInfoDao existence checks and DownloadUtil file removal. Most methods catch any exception,
 * log it, and return false or null. insert and updateCheckLyricState first ask SongInfoDao whether
 * the song already exists. The delete methods remove database rows before they remove the stored
 * files.
 */
package tw.net.galtedor.v10.db.manager;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.db.dao.DownloadedSongDao;
import tw.net.galtedor.v10.db.dao.SongInfoDao;
import tw.net.galtedor.v10.object.SongItem;
import tw.net.galtedor.v10.utils.DownloadUtil;

public class DownloadedSongManager {

	public static final String TAG = DownloadedSongManager.class.getSimpleName() ;
	
	public static DownloadedSongManager instance = null ;
	
	public final DownloadedSongDao downloadedSongDao ;
	public final SongInfoDao songInfoDao ;
	/**
	 * Holds the application context, which the delete methods pass to DownloadUtil.
	 */
	public final Context context ;
	
	public DownloadedSongManager(Context mContext) {
		context = mContext.getApplicationContext() ;
		downloadedSongDao = new DownloadedSongDao(mContext) ;
		songInfoDao = new SongInfoDao(mContext);
	}

	/**
	 * Built lazily from the first caller's context. Contexts from later calls are ignored.
	 */
	public static DownloadedSongManager getInstance(Context mContext) {
		if(instance == null)
			instance = new DownloadedSongManager(mContext) ;
		return instance ;
	}

	/**
	 * Add SongItem instance into downloaded table flag
	 * @param songItem
	 * @return result of operation
	 */
	public boolean insert(SongItem songItem) {
		// A null item returns false without touching the database.
		boolean result = false ;
		try {
			if(songItem != null) {
				// The song_info existence check decides the flag handed to
				// DownloadedSongDao.insert.
				boolean updateSongFlag = songInfoDao.isExist(songItem.getSongId());
				L.d(TAG , "updateSongFlag = " + updateSongFlag) ;
				downloadedSongDao.insert(songItem, updateSongFlag) ;
				result = true ;
			}
				
		} catch (Exception e) {
			L.e(e) ;
		}
		return result ;
	}

	public boolean deleteSong(String songId) {
		L.p() ;
		boolean result = false ;
		try {
			downloadedSongDao.deleteBySongId(songId) ;
			// Runs after the row delete. If the row delete throws, the files stay. If file
			// deletion throws, the row is already gone and false is returned.
			DownloadUtil.deleteDownloadedData(context, songId) ; // Delete downloaded data of the song
			result= true ;

		} catch(Exception e) {
			L.e(e) ;
		}
		return result ;
	}
	
	public boolean deleteSongs(ArrayList<SongItem> songList) {
		L.p() ;
		try {
			if(songList != null && songList.size() > 0) {
				ArrayList<String> songIdList = new ArrayList<String>() ;
				for(SongItem mItem : songList)
					if(mItem != null)
						songIdList.add(mItem.getSongId()) ;				
				// Null items are skipped, but an item with a null id still adds null to the list.
				// Files are deleted only after the batch row delete succeeds.
				if(songIdList.size() > 0){ 
					downloadedSongDao.deleteBySongIds(songIdList) ;
					
					// Delete downloaded data of each song
					for(String id : songIdList)
						DownloadUtil.deleteDownloadedData(context, id) ;
				}
			}
		} catch (Exception e) {
			L.e(e) ;
			return false;
		}
		// A null or empty list also returns true.
		return true ;
	}
	
	public boolean hasAnyDownloadedSongs() {
		L.p() ;
		// Unlike the query methods, this has no try/catch, so DAO exceptions reach the caller.
		// isDownloaded behaves the same way.
		return downloadedSongDao.getCount() > 0 ;
	}

	/**
	 * Read all downloaded SongId of Songs from table
	 * @return songIdList
	 */
	public ArrayList<String> queryAllSongIds() {
		L.p() ;
		try {
			return downloadedSongDao.selectSongIds()  ;
		} catch (Exception e) {
			L.e(e) ;
		}
		// Callers cannot tell a caught exception from a DAO that returned null.
		return null ;
	}

	/**
	 * Read All downloaded SongItems From Table
	 * @return songItemList
	 */
	public ArrayList<SongItem> queryAllSongs() {
		L.p() ;
		try {
			return downloadedSongDao.selectAllSongs()  ;
		} catch (Exception e) {
			L.e(e) ;
		}
		return null ;
	}

	/**
	 * Read all un_check_lyric status songs from table
	 * @return songIdList
	 */
	public ArrayList<String> queryAllUnCheckLyricSongIds() {
		L.p() ;
		try {
			return downloadedSongDao.selectUnCheckLyricSongIds()  ;
		} catch (Exception e) {
			L.e(e) ;
		}
		return null ;
	}

	public void clearDatabaseData () {
		L.p();
		try {
			downloadedSongDao.deleteAll() ;
		} catch (Exception e) {
			L.e(e) ;
		}
	}

	public boolean isDownloaded(String songId) {
		return downloadedSongDao.isExist(songId) ;
	}

	public SongItem querySongById (String mSongId) {
		try {
			return downloadedSongDao.selectSongById(mSongId);
		} catch (Exception e) {
			L.e(e) ;
		}
		return null;
	}

	public void updateCheckLyricState (String mSongId) {
		try {
			if(!TextUtils.isEmpty(mSongId)) {
				boolean updateSongFlag = songInfoDao.isExist(mSongId);
				L.d(TAG , "updateSongFlag = " + updateSongFlag) ;

				// The lyric state changes only for songs that already have a song_info row. Empty
				// ids are ignored.
				if (updateSongFlag) {
					downloadedSongDao.updateCheckLyricState(mSongId);
				}
			}

		} catch (Exception e) {
			L.e(e) ;
		}

	}
}
