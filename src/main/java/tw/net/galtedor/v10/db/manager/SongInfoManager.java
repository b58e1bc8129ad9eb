/*
 * Wraps SongInfoDao for song details and their auth value, through one lazily built shared object.
 * Most methods catch and log exceptions and return false or null, but getAuth lets them propagate.
 */
package tw.net.galtedor.v10.db.manager;

import android.content.Context;

import java.util.ArrayList;

import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.db.dao.SongInfoDao;
import tw.net.galtedor.v10.object.SongItem;

public class SongInfoManager {
    public static SongInfoManager instance;

    public SongInfoDao songInfoDao;

    public SongInfoManager(Context context){
        songInfoDao = new SongInfoDao(context);
    }

    public static SongInfoManager getInstance(Context context) {
        if (instance == null) {
            instance = new SongInfoManager(context);
        }

        return instance;
    }

    /**
     * 取得所有歌曲，排除播歌記錄 isOffline
     */
    public ArrayList<SongItem> queryAllSongsExcludePlayHistory() {
        L.logPath();

        ArrayList<SongItem> list = null;
        try {
            // Returns null if the DAO throws.
            list = songInfoDao.selectAllSongsExcludePlayHistory();
        } catch (Exception e) {
            L.e(e);
        }

        return list;
    }

    /**
     * 新增或更新歌曲資訊 isOffline
     */
    public boolean insertOrUpdate(SongItem songItem){
        L.logPath();

        boolean isActionSuccess = false;
        try {
            if (songItem != null) {
                // A null songItem returns false; otherwise true once the DAO call returns.
                songInfoDao.insertOrUpdate(songItem);

                isActionSuccess = true;
            }
        } catch (Exception e) {
            L.e(e);
        }

        return isActionSuccess;
    }

    /**
     * 更新歌曲授權 isOffline
     */
    public boolean updateSongsAuth(ArrayList<SongItem> songItemList, int auth) {
        L.logPath();

        try {
            // The same auth value is applied to every song in the list given.
            songInfoDao.updateSongsAuth(songItemList, auth);
            return true;
        } catch (Exception e) {
            L.e(e);
        }

        return false;
    }

    /**
     * 取得歌曲授權結果 isOffline
     */
    public int getAuth(String songId) {
        // No try here, so any exception from the DAO reaches the caller, unlike the other methods
        // in this class.
        return songInfoDao.getAuthBySongId(songId);
    }
}
