/*
 * Keeps user music lists and their songs in the local database through two DAOs: musicListDao
 * holds the list rows and musicListSubDao holds the rows linking lists to songs. Each method logs
 * its call, then makes one or more DAO calls inside a try. Any Exception is caught and logged, and
 * the caller gets false or null instead of an exception. Callers share one object through
 * getInstance. The combined queries first load every list and then fill each list's song ids with
 * one extra sub-query per list.
 */
package tw.net.galtedor.v10.db.manager;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.db.dao.MusicListDao;
import tw.net.galtedor.v10.db.dao.MusicListSubDao;
import tw.net.galtedor.v10.object.MusicList;
import tw.net.galtedor.v10.object.SongItem;

public class MusicListManager {
    public static final String TAG = MusicListManager.class.getSimpleName();

    /**
     * Set by the first getInstance call and never cleared in this class, so the Context passed on
     * later calls is ignored.
     */
    public static MusicListManager instance;

    public final MusicListDao musicListDao;
    public final MusicListSubDao musicListSubDao;

    public MusicListManager(Context context){
        musicListDao = new MusicListDao(context);
        musicListSubDao = new MusicListSubDao(context);
    }

    /**
     * Returns the cached object and builds it from the given context only while none exists yet.
     */
    public static MusicListManager getInstance(Context context) {
        if (instance == null) {
            instance = new MusicListManager(context);
        }

        return instance;
    }

    /**
     * 刪除清單歌曲 isOffline
     */
    public boolean deleteMusicListSongs(String musicListId, ArrayList<SongItem> songItems){
        L.logPath();

        try {
            // A null or empty songItems skips the delete and still returns true; only an exception
            // from the DAO yields false.
            if (songItems != null) {
                if (songItems.size() > 0) {
                    //music list song id
                    ArrayList<String> songIds = new ArrayList<>();
                    // Null items are skipped, but an item whose id is null or empty is still
                    // collected, unlike addMusicListSongs, which filters out empty ids.
                    for (SongItem item : songItems) {
                        if (item != null) {
                            songIds.add(item.getSongId());
                        }
                    }

                    // Input made only of nulls, e.g. [null, null], leaves songIds empty, so no DAO
                    // call is made.
                    if (songIds.size() > 0) {
                        // Passes the list id along with the song ids; deleteSongs below passes the
                        // ids alone.
                        musicListSubDao.deleteByMusicListId(musicListId, songIds);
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
     * 刪除歌曲 isOffline
     */
    public boolean deleteSongs(ArrayList<SongItem> songItems){
        L.logPath();

        try {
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
                        // No list id is given here, only the collected song ids.
                        musicListSubDao.deleteBySongIds(songIds);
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
     * 刪除清單 isOffline
     */
    public boolean deleteMusicListData (List<String> musicListIdList) {
        L.logPath();
        try {
            // True means only that the DAO call returned without throwing; no count of removed
            // rows is checked.
            musicListDao.deleteMusicListData(musicListIdList);
            return true;
        } catch (Exception e){
            L.e(e);
        }

        return false;
    }

    /**
     * 取得單一清單所有歌曲 isOffline
     */
    public ArrayList<SongItem> queryMusicListSongs(String musicListId) {
        L.logPath();

        // Stays null if the DAO throws, so callers must null-check the result before use.
        ArrayList<SongItem> songItems = null;
        try {
            songItems = musicListSubDao.selectSongsByMusicListId(musicListId);
        } catch (Exception e){
            L.e(e);
        }

        return songItems;
    }

    /**
     * 取得單一清單已下載歌曲 isOffline
     */
    public ArrayList<SongItem> queryMusicListDownloadedSongs(String musicListId) {
        L.logPath();

        ArrayList<SongItem> songItems = null;
        try {
            songItems = musicListSubDao.selectDownloadedSongsByMusicListId(musicListId);
        } catch (Exception e) {
            L.e(e);
        }

        return songItems;
    }

    /**
     * 取得所有清單資訊 for music list manager isOffline
     */
    public ArrayList<MusicList> queryAllMusicList() {
        L.logPath();

        ArrayList<MusicList> musicLists = null;
        try {
            musicLists = musicListDao.selectAll();
        } catch (Exception e){
            L.e(e);
        }

        return musicLists;
    }

    /**
     * 取得所有清單資訊及所有歌曲 isOffline
     */
    public ArrayList<MusicList> queryAllMusicListAndSongIdList() {
        L.logPath();

        ArrayList<MusicList> musicLists = null;
        try {
            // The lists are loaded first, because each list's id drives the sub-query below.
            musicLists = musicListDao.selectAll();
            if (musicLists != null) {
                if (musicLists.size() > 0) {
                    for (MusicList musicList : musicLists) {
                        // Makes one query per list, so 5 lists cost 6 queries in total. If a
                        // sub-query throws partway, the lists already loaded are still returned,
                        // with the later ones not filled.
                        musicList.setSongIdList(musicListSubDao.selectSongIdsByMusicListId(musicList.getId()));
                    }
                }
            }
        } catch (Exception e) {
            L.e(e);
        }

        return musicLists;
    }

    /**
     * 取得所有清單資訊及已下載歌曲 isOffline
     */
    public ArrayList<MusicList> queryAllMusicListAndDownloadedSongIdList() {
        L.logPath();

        ArrayList<MusicList> musicLists = null;
        try {
            musicLists = musicListDao.selectAll();
            if (musicLists != null) {
                if (musicLists.size() > 0) {
                    for (MusicList musicList : musicLists) {
                        // Same walk as queryAllMusicListAndSongIdList, but each list is filled
                        // only with the ids of downloaded songs.
                        musicList.setSongIdList(musicListSubDao.selectDownloadedSongIdsByMusicListId(musicList.getId()));
                    }
                }
            }
        } catch (Exception e) {
            L.e(e);
        }

        return musicLists;
    }

    /**
     * 更新清單排序 isOffline
     */
    public boolean sortMusicList(List<MusicList> musicLists) {
        L.logPath();

        try {
            // The new order is saved through clearBeforeInsert with the given lists. Success means
            // only that the call did not throw.
            musicListDao.clearBeforeInsert(musicLists);
            return true;
        } catch (Exception e) {
            L.e(e);
        }

        return false;
    }

    /**
     * 更新音樂清單名稱 isOffline
     */
    public boolean updateMusicListName(String musicListId, String newName) {
        L.logPath();

        try {
            int updateRow = musicListDao.updateMusicListName(musicListId, newName);
            L.d("updateRow = " + updateRow);
            // Success needs at least one changed row, so an id that matches no list gives 0 and
            // returns false.
            return updateRow >= 1;
        } catch (Exception e) {
            L.e(e);
        }

        return false;
    }

    /**
     * 更新清單歌曲排序 isOffline
     */
    public boolean updateMusicListSongOrder(String musicListId, List<SongItem> songItems) {
        L.logPath();

        try {
            musicListSubDao.updateSongOrderByMusicListId(musicListId, songItems);
            return true;
        } catch (Exception e) {
            L.e(e);
        }

        return false;
    }

    /**
     * 加入清單歌曲 isOffline
     */
    public boolean addMusicListSongs(String musicListId, List<SongItem> songItems, boolean isInsert) {
        L.i(TAG, "insert or update song info = " + isInsert);
        boolean isActionSuccess = false;

        try {
            if (songItems != null) {
                if (songItems.size() > 0) {
                    // With isInsert true the full SongItem objects go to the DAO; otherwise only
                    // their ids are passed.
                    if (isInsert) {
                        musicListSubDao.insertMusicListSongData(musicListId, songItems);
                    } else {
                        ArrayList<String> songIdList = new ArrayList<>();

                        for (SongItem songItem : songItems) {
                            if (songItem != null) {
                                // Null items and empty ids are dropped. If every item is dropped,
                                // the DAO is still called with an empty list and the method
                                // returns true.
                                if (!TextUtils.isEmpty(songItem.getSongId())) {
                                    songIdList.add(songItem.getSongId());
                                }
                            }
                        }

                        musicListSubDao.insertMusicListSongs(musicListId, songIdList);
                    }
                    // Null or empty songItems never reach here, so they return false, unlike
                    // deleteMusicListSongs, which returns true for them.
                    isActionSuccess = true;
                }
            }
        } catch (Exception e) {
            L.e(e);
        }
        return isActionSuccess;
    }

    /**
     * 新增清單及歌曲 isOffline
     */
    public boolean insertMusicListData(String musicListName, List<SongItem> songItemList, boolean isInsert) {
        L.i(TAG, "insert or update song info = " + isInsert);
        boolean isActionSuccess = false;

        try {
            //產生清單 id
            long musicId = System.currentTimeMillis();
            String musicListId = String.valueOf(musicId);

            if (isInsert) {
                musicListDao.insertMusicListAndSongData(musicListId, musicListName, songItemList);
            } else {
                ArrayList<String> songIdList = new ArrayList<>();

                // A null songItemList is accepted here and produces an empty id list, so the list
                // is still created; in the isInsert branch the null is passed on unchanged.
                if (songItemList != null) {
                    for (SongItem songItem : songItemList) {
                        if (songItem != null) {
                            if (!TextUtils.isEmpty(songItem.getSongId())) {
                                songIdList.add(songItem.getSongId());
                            }
                        }
                    }
                }

                musicListDao.insertMusicListData(musicListId, musicListName, songIdList);
            }

            // Reached only when neither DAO call threw.
            isActionSuccess = true;
        } catch (Exception e) {
            L.e(e);
        }

        return isActionSuccess;
    }
}
