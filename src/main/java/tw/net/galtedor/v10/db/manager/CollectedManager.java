package tw.net.galtedor.v10.db.manager;

import android.content.Context;
import android.text.TextUtils;

import com.garlavio.ezpeerplus.v4.BuildConfig;

import java.util.ArrayList;
import java.util.List;

import tw.net.galtedor.core.api.ApiURL;
import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.db.dao.CollectedDao;
import tw.net.galtedor.v10.object.SongItem;

/**
 * Wraps CollectedDao. Most calls log exceptions and report them as false or null.
 */
public class CollectedManager {

	public static final String TAG = CollectedManager.class.getSimpleName() ;
	
	public static CollectedManager instance = null ;
	
	public final CollectedDao collectedDao ;
	
	public CollectedManager(Context mContext) {
		collectedDao = new CollectedDao(mContext) ;
	}

	/**
	 * The limit is 2000 in production and 200 in other builds. It is set once when the class
	 * loads.
	 */
	public static int maxSongCount = 2000;

	static {
		if (BuildConfig.ENV != ApiURL.STAGE.PRODUCTION) {
			maxSongCount = 200;
		}
	}

	/**
	 * Lazy and unsynchronized. The first caller's Context builds the DAO, and later contexts are
	 * ignored.
	 */
	public static CollectedManager getInstance(Context mContext) {
		if(instance == null)
			instance = new CollectedManager(mContext) ;
		return instance ;
	}
	
	/**
	 * Add SongItem instance into collected table flag
	 * @param mSongItem
	 * @return result of operation
	 */
	public boolean addSong(SongItem mSongItem) {
		// A null item returns false without logging. A null or empty id logs and returns false.
		boolean result = false ;
		try {
			if(mSongItem != null) {
				String songId = mSongItem.getSongId() ;
				if(!TextUtils.isEmpty(songId)) {
					collectedDao.insertSong(songId) ;
					result = true ;
				}
				else
					L.e("song id is empty string or null") ;
			}
		} catch (Exception e) {
			L.e(e) ;
		}
		return result ;
	}

	/**
	 * Add multi SongItem instances into collected table flag
	 * @param songList, updateSongFlag
	 * @return result of operation
	 */
	public boolean addSongs(List<SongItem> songList, boolean updateSongFlag) {
		L.i(TAG, "insert or update song info = " + updateSongFlag);
		boolean result = false ;
		try {
			// With updateSongFlag the items go to the DAO unfiltered. Otherwise only non-empty ids
			// are sent, and a list with none still returns true.
			if(songList != null && songList.size() > 0) {
				if (updateSongFlag) {
					collectedDao.insertCollectedSongData(songList, null);
				} else {
					ArrayList<String> songIdList = new ArrayList<String>();
					for (SongItem songItem: songList) {
						if(songItem != null && !TextUtils.isEmpty(songItem.getSongId())) {
							songIdList.add(songItem.getSongId());
						}
					}
					collectedDao.insertSongs(songIdList) ;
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
			collectedDao.deleteBySongId(mSongId) ;
			result = true ;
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
				// Null items are skipped, but a null id inside an item is still passed on.
				for(SongItem mItem : songList)
					if(mItem != null)
						songIdList.add(mItem.getSongId()) ;				
				if(songIdList.size() > 0)
					collectedDao.deleteBySongIds(songIdList) ;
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
			return collectedDao.selectDownloadedSongIds() ;
		} catch (Exception e) {
			L.e(e) ;
		}
		return null ;
	}
	
	/**
	 * Read All downloaded SongItems From Table
	 * @return song list
	 */
	public ArrayList<SongItem> queryAllDownloadedSongs() {
		L.p() ;
		try {
			return collectedDao.selectAllDownloadedSongs()  ;
		} catch (Exception e) {
			L.e(e) ;
		}
		return null ;
	}
	
	/**
	 * Read all collected SongId Of Songs from table
	 * @return song id list
	 */
	public ArrayList<String> queryAllSongIds() {
		L.p() ;
		try {
			return collectedDao.selectSongIds() ;
		} catch (Exception e) {
			L.e(e) ;
		}
		return null ;
	}
	
	/**
	 * Read All collected SongItems From Table
	 * @return song list
	 */
	public ArrayList<SongItem> queryAllSongs() {
		L.p() ;
		try {
			return collectedDao.selectAllSongs()  ;
		} catch (Exception e) {
			L.e(e) ;
		}
		return null ;
	}
	
	public boolean updateSongOrder (List<SongItem> songList) {
		L.p() ;
		boolean result = false ;
		try {
			collectedDao.updateSongOrder(songList) ;
			result = true ;
		} catch (Exception e) {
			L.e(e) ;
		}
		return result ;
	}
	
	/**
	 * Not wrapped in try, so DAO exceptions reach the caller.
	 */
	public boolean isExist (String mSongId) {
		return collectedDao.isExist(mSongId) ;
	}

	/**
	 * check whether adding songs exceeds the collected song limit
	 * @param number, the number of songs will be added
	 * @return boolean, over max number or not
	 */
	public boolean isOverMaxNumber(int number) {
		// Reaching the limit exactly is allowed. With a limit of 2000, 1995 + 5 = 2000 gives false
		// and 1995 + 6 gives true.
		int currentNumber = collectedDao.getCount();
		return ((currentNumber + number) > maxSongCount);
	}
}
