/*
 * Moves everything tied to an old song id onto a new one. Collected entries, favorites, play
 * history and list entries are combined, the old tags are deleted, and a downloaded old song has
 * its record and local files removed before a download of the new song starts. The song info row
 * is combined last. No step is wrapped in a try, so an exception stops the sequence partway and
 * leaves the earlier steps applied.
 */
package tw.net.galtedor.v10.db.manager;

import android.content.Context;

import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.db.dao.CollectedDao;
import tw.net.galtedor.v10.db.dao.DownloadedSongDao;
import tw.net.galtedor.v10.db.dao.FavoriteDao;
import tw.net.galtedor.v10.db.dao.MusicListSubDao;
import tw.net.galtedor.v10.db.dao.PlayHistoryDao;
import tw.net.galtedor.v10.db.dao.SongInfoDao;
import tw.net.galtedor.v10.db.dao.SongTagDao;
import tw.net.galtedor.v10.download.DownloadManager;
import tw.net.galtedor.v10.object.SongItem;
import tw.net.galtedor.v10.utils.DownloadUtil;

/**
 * 合併歌曲資訊
 */
public class SongInfoMergeManager {
    public static final String TAG = SongInfoMergeManager.class.getSimpleName();

    public static SongInfoMergeManager instance;

    /**
     * Kept for the DownloadUtil and DownloadManager calls inside merge.
     */
    public Context context;

    public CollectedDao collectedDao;
    public SongInfoDao songInfoDao;
    public FavoriteDao favoriteDao;
    public PlayHistoryDao playHistoryDao;
    public SongTagDao songTagDao;
    public MusicListSubDao musicListSubDao;

    public DownloadedSongDao downloadedSongDao;

    public SongInfoMergeManager(Context context){
        this.context = context;

        collectedDao = new CollectedDao(context);
        songInfoDao = new SongInfoDao(context);
        favoriteDao = new FavoriteDao(context);
        playHistoryDao = new PlayHistoryDao(context);
        songTagDao = new SongTagDao(context);
        musicListSubDao = new MusicListSubDao(context);
        downloadedSongDao = new DownloadedSongDao(context);
    }

    public static SongInfoMergeManager getInstance(Context context) {
        if (instance == null) {
            instance = new SongInfoMergeManager(context);
        }

        return instance;
    }

    /**
     * 合併歌曲資訊 isOffline
     * @param newSongItem 新歌曲
     * @param oldSongId 原本 song id
     */
    public void merge(SongItem newSongItem, String oldSongId) {
        //新 song id
        String newSongId = newSongItem.getSongId();
        // newSongItem must be non-null, since getSongId is called on it before anything else.
        L.d(TAG, "merge, old songId = " + oldSongId + " > new songId = " + newSongId);

        //合併收藏資料
        collectedDao.combineSong(oldSongId, newSongId);
        //合併我的最愛
        favoriteDao.combineSong(oldSongId, newSongId);
        //合併播放歷史
        playHistoryDao.combineSong(oldSongId, newSongId);
        //合併清單歌曲
        musicListSubDao.combineSong(oldSongId, newSongId);

        //清空所有原有標籤
        songTagDao.deleteBySongId(oldSongId);

        //檢查是否已下載
        if (downloadedSongDao.isExist(oldSongId)) {
            //刪除下載清單資料
            int deleteId = downloadedSongDao.deleteBySongId(oldSongId);
            // Local files are deleted only when the DAO reports more than zero rows removed; the
            // re-download below runs whenever isExist was true, whatever this count is.
            if (deleteId > 0) {
                //刪除本機已下載資料
                DownloadUtil.deleteDownloadedData(context, oldSongId);
            }

            //重新下載
            DownloadManager.getInstance(context).downloadSong(newSongItem);
        }

        //重新替換歌曲資訊
        songInfoDao.combineSong(oldSongId, newSongId);
    }
}
