/*
 * Saves the now-playing song list to the database through PlayListDao so it can be read back
 * later: store replaces the saved list, load returns it, and clear empties it. None of these
 * methods catch exceptions.
 */
package tw.net.galtedor.v10.db.manager;

import android.content.Context;

import java.util.ArrayList;

import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.db.dao.PlayListDao;
import tw.net.galtedor.v10.object.SongItem;

/**
 * 提供 Now Playing List 暫存清單機制
 */
public class TempNowPlayingListManager {

    public static final String TAG = TempNowPlayingListManager.class.getSimpleName();

    public static TempNowPlayingListManager instance;

    public PlayListDao playListDao;

    public TempNowPlayingListManager(Context context){
        playListDao = new PlayListDao(context);
    }

    public static TempNowPlayingListManager getInstance(Context context) {
        if (instance == null) {
            instance = new TempNowPlayingListManager(context);
        }

        return instance;
    }

    /**
     * 清空資料
     */
    public void clear(){
        L.logPath();
        // Exceptions from the DAO propagate to the caller.
        playListDao.clear();
    }

    /**
     * 讀取資料
     */
    public ArrayList<SongItem> load(){
        L.d(TAG, "load");
        ArrayList<SongItem> list = playListDao.selectAll();
        // size() is called directly, so a null from selectAll would throw here.
        L.d(TAG, "size = " + list.size());

        return list;
    }

    /**
     * 儲存資料，先清除現有資料再寫入
     */
    public void store(ArrayList<SongItem> data){
        // data must be non-null, because size() is called before anything is written.
        L.d(TAG, "list size = " + data.size());
        // Clearing first makes store replace the saved list instead of appending to it; if insert
        // then throws, the table stays empty.
        playListDao.clear();
        playListDao.insert(data);
    }
}
