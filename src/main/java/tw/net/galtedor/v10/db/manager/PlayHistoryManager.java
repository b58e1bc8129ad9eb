/*
 * Records and reads song play history through PlayHistoryDao, and checks SongInfoDao when a play
 * is recorded. Callers share one lazily built object. Every method catches exceptions, logs them
 * through L.e, and returns false or null in their place.
 */
package tw.net.galtedor.v10.db.manager;

import android.content.Context;

import java.util.ArrayList;

import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.db.dao.PlayHistoryDao;
import tw.net.galtedor.v10.db.dao.SongInfoDao;
import tw.net.galtedor.v10.object.SongItem;

public class PlayHistoryManager {

    /**
     * Set by the first getInstance call; later Context arguments are ignored.
     */
    public static PlayHistoryManager instance;

    public PlayHistoryDao playHistoryDao;
    public SongInfoDao songInfoDao;

    public PlayHistoryManager(Context context){
        playHistoryDao = new PlayHistoryDao(context);
        songInfoDao = new SongInfoDao(context);
    }

    public static PlayHistoryManager getInstance(Context context) {
        if (instance == null) {
            instance = new PlayHistoryManager(context);
        }

        return instance;
    }

    /**
     * 刪除歌曲資料 isOffline
     */
    public boolean deleteSongs(ArrayList<SongItem> songItems){
        L.logPath();

        try {
            // A null or empty list returns true without touching the database.
            if (songItems != null) {
                if (songItems.size() > 0) {
                    //music list song id
                    ArrayList<String> songIds = new ArrayList<>();
                    for (SongItem item : songItems) {
                        if (item != null) {
                            songIds.add(item.getSongId());
                        }
                    }

                    if (songIds.size() > 0) {
                        // History rows are removed by song id alone.
                        playHistoryDao.deleteBySongIds(songIds);
                    }
                }
            }
        } catch (Exception e) {
            L.e(e);
            return false;
        }

        return true;
    }

    /**
     * 查詢最多播放已下載歌曲 isOffline
     * @param limited 數量限制
     */
    public ArrayList<SongItem> queryMostPlayDownloadedSongs(int limited) {
        L.logPath();

        ArrayList<SongItem> list = null;
        try {
            // limited is forwarded as is, with no range check here; the result is null if the DAO
            // throws.
            list = playHistoryDao.selectMostPlayDownloadedSongs(limited);
        } catch (Exception e) {
            L.e(e);
        }

        return list;
    }

    /**
     * 查詢最多播放歌曲 isOffline
     * @param limited 數量限制
     */
    public ArrayList<SongItem> queryMostPlaySongs(int limited) {
        L.logPath();

        ArrayList<SongItem> list = null;
        try {
            // Same contract as queryMostPlayDownloadedSongs, without the downloaded-only
            // restriction.
            list = playHistoryDao.selectMostPlaySongs(limited);
        } catch (Exception e) {
            L.e(e);
        }

        return list;
    }

    /**
     * 查詢最近播放已下載歌曲 isOffline
     * @param limited 數量限制
     */
    public ArrayList<SongItem> queryRecentPlayDownloadedSongs(int limited) {
        L.logPath();

        ArrayList<SongItem> list = null;
        try {
            list = playHistoryDao.selectRecentPlayDownloadedSongs(limited);
        } catch (Exception e) {
            L.e(e);
        }

        return list;
    }

    /**
     * 查詢最近播放歌曲 isOffline
     * @param limited 數量限制
     */
    public ArrayList<SongItem> queryRecentPlaySongs(int limited) {
        L.logPath();

        ArrayList<SongItem> list = null;
        try {
            list = playHistoryDao.selectRecentPlaySongs(limited);
        } catch (Exception e) {
            L.e(e);
        }

        return list;
    }

    /**
     * 依最近播放排序查詢指定歌曲 isOffline
     */
    public ArrayList<SongItem> querySongsOrderByRecentPlay(ArrayList<String> idList) {
        L.logPath();

        ArrayList<SongItem> list = null;
        try {
            // idList is forwarded unchanged, so any null or empty handling happens in the DAO.
            list = playHistoryDao.querySongsOrderByRecentPlay(idList);
        } catch (Exception e) {
            L.e(e);
        }

        return list;
    }

    /**
     * 新增或更新播放時間&次數 isOffline
     */
    public boolean insertOrUpdate(SongItem songItem){
        L.logPath();

        boolean isActionSuccess = false;
        try {
            // A null songItem returns false with no database access.
            if (songItem != null) {
                //歌曲 ID
                String songId = songItem.getSongId();

                //搜尋資訊表，確認是否已有歌曲資料
                boolean isExist = songInfoDao.isExist(songId);

                // The song-info lookup must run first, because its result is passed as the second
                // argument and tells the DAO whether a song info row already exists for this id.
                playHistoryDao.insertOrUpdate(songItem, isExist);

                isActionSuccess = true;
            }
        } catch (Exception e) {
            L.e(e);
        }

        return isActionSuccess;
    }
}
