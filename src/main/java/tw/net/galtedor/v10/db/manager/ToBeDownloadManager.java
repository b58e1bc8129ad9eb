/*
 * Keeps the queue of songs waiting for download through ToBeDownloadDao, and consults SongInfoDao
 * when a song is added. Callers share one lazily built object. Each method catches and logs
 * exceptions, so failures show up as false, null or no effect.
 */
package tw.net.galtedor.v10.db.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.db.dao.SongInfoDao;
import tw.net.galtedor.v10.db.dao.ToBeDownloadDao;
import tw.net.galtedor.v10.object.SongItem;

/**
 * 管理等待下載清單
 */
public class ToBeDownloadManager {
    public static ToBeDownloadManager instance;

    public final SongInfoDao songInfoDao;
    public final ToBeDownloadDao toBeDownloadDao;

    public ToBeDownloadManager(Context context){
        toBeDownloadDao = new ToBeDownloadDao(context);
        songInfoDao = new SongInfoDao(context);
    }

    public static ToBeDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new ToBeDownloadManager(context);
        }

        return instance;
    }

    /**
     * 清除資料
     */
    public void clearData(){
        L.logPath();

        try {
            // An exception is logged, and the caller gets no sign of it.
            toBeDownloadDao.deleteAll();
        } catch (Exception e) {
            L.e(e);
        }
    }

    /**
     * 移除歌曲
     */
    public void deleteBySongId(String songId){
        L.logPath();

        try {
            // Deletes rows of the to_be_download table whose song_id equals songId, passing the id
            // as a bound argument instead of splicing it into the SQL.
            toBeDownloadDao.delete("to_be_download", "song_id= ?", new String[]{songId});
        } catch (Exception e) {
            L.e(e);
        }
    }

    /**
     * 新增歌曲資訊，找出新歌+舊歌
     */
    public boolean insert(SongItem songItem){
        L.logPath();

        boolean isActionSuccess = false;

        try {
            // A null songItem returns false. Otherwise the flag passed to insert is the negation
            // of the song-info check, e.g. a song with no song info row gives isExist false, so
            // insert(songItem, true) is called.
            if (songItem != null) {
                //歌曲 ID
                String songId = songItem.getSongId();

                //先檢查歌曲是否存在於歌曲資訊中
                boolean isExist = songInfoDao.isExist(songId);

                //新增資料
                toBeDownloadDao.insert(songItem, !isExist);

                isActionSuccess = true;
            }
        } catch (Exception e) {
            L.e(e);
        }

        return isActionSuccess;
    }

    /**
     * 取得所有歌曲
     */
    public List<SongItem> queryAllSongs() {
        L.logPath();

        List<SongItem> songItems = null;
        try {
            // Returns null if the DAO throws.
            songItems = toBeDownloadDao.selectAllSongs();
        } catch (Exception e) {
            L.e(e);
        }

        return songItems;
    }
}
