/*
 * Serves as one shared entry point for favorite songs, delegating to FavoriteDao. Most methods
 * catch any exception, log it, and report false or null. addSongs takes one of two paths: it
 * writes full song data, or it writes only the collected ids. The query methods return whatever
 * the DAO returns, with null also standing for a caught failure.
 */
package tw.net.galtedor.v10.db.manager;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.db.dao.FavoriteDao;
import tw.net.galtedor.v10.object.SongItem;

public class FavoriteManager {
	public static final String TAG = FavoriteManager.class.getSimpleName() ;
	
	public static FavoriteManager instance = null ;
	
	public final FavoriteDao favoriteDao ;
	
	public FavoriteManager(Context mContext) {
		favoriteDao = new FavoriteDao(mContext) ;
	}

	/**
	 * Built lazily from the first caller's context. Contexts from later calls are ignored.
	 */
	public static FavoriteManager getInstance(Context mContext) {
		if(instance == null)
			instance = new FavoriteManager(mContext) ;
		return instance ;
	}


	/**
	 * Add multi SongItem instances into favorite table flag
	 * @param songList, updateSongFlag
	 * @return result of operation
	 */
	public boolean addSongs(List<SongItem> songList, boolean updateSongFlag) {
		L.i(TAG, "insert or update song info = " + updateSongFlag);
		boolean result = false ;
		try {
			// A null or empty list returns false without calling the DAO.
			if(songList != null && songList.size() > 0) {
				if (updateSongFlag) {
					// Passes the full SongItem list so song data is stored together with the
					// favorite rows.
					favoriteDao.insertFavoriteSongData(songList, null);
				} else {
					ArrayList<String> songIdList = new ArrayList<String>();
					for (SongItem songItem: songList) {
						// Null items and items with empty ids are dropped. If every item is
						// dropped, insertSongs receives an empty list and the method still returns
						// true.
						if(songItem != null && !TextUtils.isEmpty(songItem.getSongId())) {
							songIdList.add(songItem.getSongId());
						}
					}
					favoriteDao.insertSongs(songIdList) ;
				}
				result = true ;
			}
		} catch(Exception e) {
			L.e(e) ;
		}
		return result ;
	}

	public boolean deleteSong(String mSongId) {
		L.p() ;
		boolean result = false ;
		try {
			favoriteDao.deleteBySongId(mSongId) ;
			result = true ;
		} catch(Exception e) {
			L.e(e) ;
		}
		return result ;
	}

	public boolean deleteSongs(ArrayList<SongItem> songList) {
		L.p() ;
		try {
			// Unlike addSongs, a null or empty list returns true here. Null items are skipped, but
			// null ids inside items are kept.
			if(songList != null && songList.size() > 0) {
				ArrayList<String> songIdList = new ArrayList<String>() ;
				for(SongItem mItem : songList)
					if(mItem != null)
						songIdList.add(mItem.getSongId()) ;
				if(songIdList.size() > 0)
					favoriteDao.deleteBySongIds(songIdList) ;
			}
		} catch (Exception e) {
			L.e(e) ;
			return false;
		}
		return true ;
	}


	/**
	 * Read all downloaded SongId of Songs from table
	 * @return song id list
	 */
	public ArrayList<String> queryAllDownloadedSongIds() {
		L.p() ;
		try {
			return favoriteDao.selectDownloadedSongIds() ;
		} catch (Exception e) {
			L.e(e) ;
		}
		// Callers cannot tell a caught exception from a DAO that returned null.
		return null ;
	}

	/**
	 * Read All downloaded SongItems From Table
	 * @return song list
	 */
	public ArrayList<SongItem> queryAllDownloadedSongs() {
		L.p() ;
		try {
			return favoriteDao.selectAllDownloadedSongs()  ;
		} catch (Exception e) {
			L.e(e) ;
		}
		return null ;
	}

	/**
	 * Read all favorite SongId Of Songs from table
	 * @return song id list
	 */
	public ArrayList<String> queryAllSongIds() {
		L.p() ;
		try {
			return favoriteDao.selectSongIds() ;
		} catch (Exception e) {
			L.e(e) ;
		}
		return null ;
	}

	/**
	 * Read All favorite SongItems From Table
	 * @return song list
	 */
	public ArrayList<SongItem> queryAllSongs() {
		L.p() ;
		try {
			return favoriteDao.selectAllSongs()  ;
		} catch (Exception e) {
			L.e(e) ;
		}
		return null ;
	}

	public boolean updateSongOrder (List<SongItem> songList) {
		L.p() ;
		boolean result = false ;
		try {
			// Returns true once the DAO call completes without throwing. What order is stored
			// depends on FavoriteDao.
			favoriteDao.updateSongOrder(songList) ;
			result = true ;
		} catch (Exception e) {
			L.e(e) ;
		}
		return result ;
	}

	/**
	 * Has no try/catch, so DAO exceptions reach the caller.
	 */
	public boolean isExist (String mSongId) {
		return favoriteDao.isExist(mSongId) ;
	}
}
