/*
 * Holds, in one shared instance, the theme song data fetched through GetThemeSongListApi as two
 * separate sets: a category-keyed song list with its data timestamp, and a song-list-keyed set
 * with id, name, description, two icons, song count, duration and songs. Each public fetch method
 * (check for update, execute, load file cache) builds a new GetThemeSongListApi. When that call
 * delivers an item, the matching set is wiped, its non-empty fields and songs are copied in, and
 * then the caller's callback fires. Not-modified and error results pass straight through and leave
 * the stored data unchanged. Callers then read the results through the public getters, which
 * return the stored lists themselves rather than copies.
 */
package tw.net.galtedor.v10.fragment.theme.manager;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import tw.net.galtedor.v10.fragment.theme.api.GetThemeSongListApi;
import tw.net.galtedor.v10.object.SongItem;
import tw.net.galtedor.v10.object.theme.ThemeSongContentItem;

public class ThemeSongListContentManager {
    private final String tag = ThemeSongListContentManager.class.getSimpleName();
    /**
     * Created lazily by getInstance and shared by every caller, so all fields below are state
     * shared across screens that use this manager.
     */
    private static ThemeSongListContentManager instance = null;

    /**
     * Synchronized so that two first calls at the same time cannot create two instances; on every
     * later call the context argument is ignored because the instance already exists.
     */
    public static synchronized ThemeSongListContentManager getInstance(Context context) {
        if (instance == null) {
            instance = new ThemeSongListContentManager(context);
        }
        return instance;
    }

    /*--------------------------------------------------------- Member ----------------------------------------------------------*/
    private Context context;
    /**
     * Null until the first delivered category item; after that it is either the item's timestamp
     * or "" when the item had none, because resetByCatId runs first.
     */
    private String dataTsByCatId;
    private String dataTsBySongListId;
    private String songListId;
    private String songListName;
    private String songListDesc;
    private String songListIconL;
    private String songListIconM;
    /**
     * Count and duration are kept as the strings delivered by the API; nothing here parses them.
     */
    private String songsNum;
    private String songsDuration;

    /**
     * 分類使用
     */
    private ArrayList<SongItem> themeSongContentListItemByCatId = new ArrayList<>();
    /**
     * 主題 分類專輯使用
     */
    private ArrayList<SongItem> themeSongContentListItemBySongListId = new ArrayList<>();

    /**
     * Reports the outcome of reading the stored copy; on success the matching fields have already
     * been replaced.
     */
    public interface FileCacheCallback {
        void getFileCacheContentSuccess();

        void getFileCacheContentFailure();
    }

    public interface Callback {
        void getContentSuccess();

        void getContentFailure(String errorResponse);
    }

    /**
     * onUpdate fires only after the stored data has been replaced, while onNotModified and
     * onApiError leave the previous data in place.
     */
    public interface CheckCallback {
        void onUpdate();

        void onNotModified();

        void onApiError(String errorResponse);
    }
    /**************************************************************************************************************************/

    public ThemeSongListContentManager(Context context) {
        super();
        // Keeping the application context means this long-lived singleton holds no reference to a
        // short-lived context such as an Activity passed by the first caller.
        this.context = context.getApplicationContext();
    }

    /**
     * 取消網路操作
     */
    public void cancel(String tag) {
        // Cancels through a new GetThemeSongListApi with the given tag; this method does not touch
        // any stored field.
        new GetThemeSongListApi(context).cancel(tag);
    }

    /**
     * 執行網路操作
     */
    public void checkUpdateByCatId(final CheckCallback callback, String token, String devId, String fwVer, String signature) {
        new GetThemeSongListApi(context).checkUpdateByCatId(new GetThemeSongListApi.CheckCallback() {
            @Override
            public void onUpdate(ThemeSongContentItem item) {
                // Resetting first makes each delivered item fully replace the old set; e.g. after
                // a result with 20 songs, an item with no timestamp and a null song list leaves
                // the timestamp "" and the list empty instead of keeping the old 20.
                resetByCatId();

                if (!TextUtils.isEmpty(item.getDataTs())) setDataTsByCatId(item.getDataTs());

                // A null or empty song list skips addAll, so the list stays empty from the reset.
                if (item.getThemeSongContentListItem() != null && item.getThemeSongContentListItem().size() > 0)
                    getCatIdSongItems().addAll(item.getThemeSongContentListItem());

                // Fired after the fields are filled, so the caller can read the new data right
                // away.
                callback.onUpdate();
            }

            @Override
            public void onNotModified() {
                // No reset here, so the previous category timestamp and songs stay valid.
                callback.onNotModified();
            }

            @Override
            public void onApiError(String errorResponse) {
                callback.onApiError(errorResponse);
            }
        }, token, devId, fwVer, signature);
    }

    /**
     * 執行網路操作
     */
    public void executeByCatId(final Callback callback, String token, String devId, String fwVer, String signature, boolean isRefresh) {
        // Same replacement as the check path, but every successful response replaces the data;
        // isRefresh is only passed through to the API.
        new GetThemeSongListApi(context).executeByCatId(new GetThemeSongListApi.Callback() {
            @Override
            public void onApiSuccess(ThemeSongContentItem item) {
                resetByCatId();

                if (!TextUtils.isEmpty(item.getDataTs())) setDataTsByCatId(item.getDataTs());

                if (item.getThemeSongContentListItem() != null && item.getThemeSongContentListItem().size() > 0)
                    getCatIdSongItems().addAll(item.getThemeSongContentListItem());

                callback.getContentSuccess();
            }

            @Override
            public void onApiError(String errorResponse) {
                callback.getContentFailure(errorResponse);
            }
        }, token, devId, fwVer, signature, isRefresh);
    }

    /**
     * 讀取檔案快取
     */
    public void loadFileCacheByCatId(final FileCacheCallback callback, String token, String devId, String fwVer) {
        // Unlike the network calls, no signature is passed for the cache read.
        new GetThemeSongListApi(context).loadFileCacheByCatId(new GetThemeSongListApi.FileCacheCallback() {
            @Override
            public void getFileCacheContentSuccess(ThemeSongContentItem item) {
                // A cache result replaces the current category data exactly as a network result
                // does.
                resetByCatId();

                if (!TextUtils.isEmpty(item.getDataTs())) setDataTsByCatId(item.getDataTs());

                if (item.getThemeSongContentListItem() != null && item.getThemeSongContentListItem().size() > 0)
                    getCatIdSongItems().addAll(item.getThemeSongContentListItem());

                callback.getFileCacheContentSuccess();
            }

            @Override
            public void getFileCacheContentFailure() {
                // Failure leaves the stored category data untouched.
                callback.getFileCacheContentFailure();
            }
        }, token, devId, fwVer);
    }

    /**
     * Unlike the category variant, this takes no signature argument.
     */
    public void checkUpdateBySongListId(final CheckCallback callback, String token, String devId, String fwVer) {
        new GetThemeSongListApi(context).checkUpdateBySongListId(new GetThemeSongListApi.CheckCallback() {
            @Override
            public void onUpdate(ThemeSongContentItem item) {
                // Clears all eight song-list fields and the song list before copying, so nothing
                // from an earlier song list survives into this one.
                resetBySongListId();

                if (!TextUtils.isEmpty(item.getDataTs()))
                    setDataTsBySongListId(item.getDataTs());

                // Each field is set only when non-empty, so a field missing from the item reads as
                // "" (from the reset) rather than keeping an older value.
                if (!TextUtils.isEmpty(item.getSongListId()))
                    setSongListId(item.getSongListId());

                if (!TextUtils.isEmpty(item.getSongListName()))
                    setSongListName(item.getSongListName());

                if (!TextUtils.isEmpty(item.getSongListDesc()))
                    setSongListDesc(item.getSongListDesc());

                if (!TextUtils.isEmpty(item.getSongListIconL()))
                    setSongListIconL(item.getSongListIconL());

                if (!TextUtils.isEmpty(item.getSongListIconM()))
                    setSongListIconM(item.getSongListIconM());

                if (!TextUtils.isEmpty(item.getSongsNum()))
                    setSongsNum(item.getSongsNum());

                if (!TextUtils.isEmpty(item.getSongsDuration()))
                    setSongsDuration(item.getSongsDuration());

                // 判斷陣列是否為空，true，代表無資料。false，代表有歌曲資料
                if (item.getThemeSongContentListItem() != null && item.getThemeSongContentListItem().size() > 0)
                    getSongListIdSongItems().addAll(item.getThemeSongContentListItem());

                callback.onUpdate();
            }

            @Override
            public void onNotModified() {
                callback.onNotModified();
            }

            @Override
            public void onApiError(String errorResponse) {
                callback.onApiError(errorResponse);
            }
        }, token, devId, fwVer);
    }

    /**
     * 執行網路操作
     */
    public void executeBySongListId(final Callback callback, String token, String devId, String fwVer, boolean isRefresh) {
        // Copies the item into the song-list set exactly as checkUpdateBySongListId does,
        // replacing it on every successful response.
        new GetThemeSongListApi(context).executeBySongListId(new GetThemeSongListApi.Callback() {
            @Override
            public void onApiSuccess(ThemeSongContentItem item) {
                resetBySongListId();

                if (!TextUtils.isEmpty(item.getDataTs()))
                    setDataTsBySongListId(item.getDataTs());

                if (!TextUtils.isEmpty(item.getSongListId()))
                    setSongListId(item.getSongListId());

                if (!TextUtils.isEmpty(item.getSongListName()))
                    setSongListName(item.getSongListName());

                if (!TextUtils.isEmpty(item.getSongListDesc()))
                    setSongListDesc(item.getSongListDesc());

                if (!TextUtils.isEmpty(item.getSongListIconL()))
                    setSongListIconL(item.getSongListIconL());

                if (!TextUtils.isEmpty(item.getSongListIconM()))
                    setSongListIconM(item.getSongListIconM());

                if (!TextUtils.isEmpty(item.getSongsNum()))
                    setSongsNum(item.getSongsNum());

                if (!TextUtils.isEmpty(item.getSongsDuration()))
                    setSongsDuration(item.getSongsDuration());

                // 判斷陣列是否為空，true，代表無資料。false，代表有歌曲資料
                if (item.getThemeSongContentListItem() != null && item.getThemeSongContentListItem().size() > 0)
                    getSongListIdSongItems().addAll(item.getThemeSongContentListItem());

                callback.getContentSuccess();
            }

            @Override
            public void onApiError(String errorResponse) {
                callback.getContentFailure(errorResponse);
            }
        }, token, devId, fwVer, isRefresh);
    }

    /**
     * 讀取檔案快取
     */
    public void loadFileCacheBySongListId(final FileCacheCallback callback, String token, String devId) {
        // Only token and devId are passed for the cached song-list read.
        new GetThemeSongListApi(context).loadFileCacheBySongListId(new GetThemeSongListApi.FileCacheCallback() {
            @Override
            public void getFileCacheContentSuccess(ThemeSongContentItem item) {
                // A cached item replaces the current song-list set just like a network item.
                resetBySongListId();

                if (!TextUtils.isEmpty(item.getDataTs()))
                    setDataTsBySongListId(item.getDataTs());

                if (!TextUtils.isEmpty(item.getSongListId()))
                    setSongListId(item.getSongListId());

                if (!TextUtils.isEmpty(item.getSongListName()))
                    setSongListName(item.getSongListName());

                if (!TextUtils.isEmpty(item.getSongListDesc()))
                    setSongListDesc(item.getSongListDesc());

                if (!TextUtils.isEmpty(item.getSongListIconL()))
                    setSongListIconL(item.getSongListIconL());

                if (!TextUtils.isEmpty(item.getSongListIconM()))
                    setSongListIconM(item.getSongListIconM());

                if (!TextUtils.isEmpty(item.getSongsNum()))
                    setSongsNum(item.getSongsNum());

                if (!TextUtils.isEmpty(item.getSongsDuration()))
                    setSongsDuration(item.getSongsDuration());


                // 判斷陣列是否為空，true，代表無資料。false，代表有歌曲資料
                if (item.getThemeSongContentListItem() != null && item.getThemeSongContentListItem().size() > 0)
                    getSongListIdSongItems().addAll(item.getThemeSongContentListItem());

                callback.getFileCacheContentSuccess();
            }

            @Override
            public void getFileCacheContentFailure() {
                callback.getFileCacheContentFailure();
            }
        }, token, devId);
    }

    /**
     * 清除歌曲清單項目
     */
    private void resetByCatId() {
        // Set to "" rather than null, so after any delivered item the getters return "" when a
        // value was missing.
        dataTsByCatId = "";
        themeSongContentListItemByCatId.clear();
    }

    /**
     * 清除歌曲清單項目
     */
    private void resetBySongListId() {
        // Resets the song-list fields to "" and leaves the category set alone, so the two sets can
        // be refreshed independently.
        dataTsBySongListId = "";
        songListId = "";
        songListName = "";
        songListDesc = "";
        songListIconL = "";
        songListIconM = "";
        songsNum = "";
        songsDuration = "";
        themeSongContentListItemBySongListId.clear();
    }
    /**************************************************************************************************************************/

    // ---------------------------------------------------Get,Set-----------------------------------------------------
    public String getDataTsByCatId() {
        // Returns null before any category item has been delivered.
        return dataTsByCatId;
    }

    /**
     * Setters are private, so only the API callbacks in this class change the stored state.
     */
    private void setDataTsByCatId(String dataTsByCatId) {
        this.dataTsByCatId = dataTsByCatId;
    }

    public String getDataTsBySongListId() {
        return dataTsBySongListId;
    }

    private void setDataTsBySongListId(String dataTsBySongListId) {
        this.dataTsBySongListId = dataTsBySongListId;
    }

    public String getSongListId() {
        return songListId;
    }

    private void setSongListId(String songListId) {
        this.songListId = songListId;
    }

    public String getSongListName() {
        return songListName;
    }

    private void setSongListName(String songListName) {
        this.songListName = songListName;
    }

    public String getSongListDesc() {
        return songListDesc;
    }

    private void setSongListDesc(String songListDesc) {
        this.songListDesc = songListDesc;
    }

    public String getSongListIconL() {
        return songListIconL;
    }

    private void setSongListIconL(String songListIconL) {
        this.songListIconL = songListIconL;
    }

    public String getSongListIconM() {
        return songListIconM;
    }

    private void setSongListIconM(String songListIconM) {
        this.songListIconM = songListIconM;
    }

    public String getSongsNum() {
        return songsNum;
    }

    private void setSongsNum(String songsNum) {
        this.songsNum = songsNum;
    }

    public String getSongsDuration() {
        return songsDuration;
    }

    private void setSongsDuration(String songsDuration) {
        this.songsDuration = songsDuration;
    }

    public ArrayList<SongItem> getThemeSongContentListItemByCatId() {
        // Returns the stored list itself; the next delivered item clears and refills this same
        // object in place, so a caller holding it sees that change.
        return themeSongContentListItemByCatId;
    }

    private ArrayList<SongItem> getCatIdSongItems() {
        // Private alias of the same list, used by the callbacks when filling it.
        return this.themeSongContentListItemByCatId;
    }

    public ArrayList<SongItem> getThemeSongContentListItemBySongListId() {
        // Like the category list, this is the same object that the next song-list result clears
        // and refills.
        return themeSongContentListItemBySongListId;
    }

    private ArrayList<SongItem> getSongListIdSongItems() {
        return this.themeSongContentListItemBySongListId;
    }
}
