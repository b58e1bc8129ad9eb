/*
 * Holds, in one shared instance, the tag id and sub-theme tag list for a theme tag fetched through
 * GetThemeTagListApi, either from the network or from the file cache. Both fetch methods build a
 * new API object. When it delivers an item, the old list is cleared along with each entry's album
 * list, the tag id is stored, the sub-tags are copied in, and then the caller's success callback
 * fires. Failures pass through and leave the stored data unchanged. Readers get the stored list
 * itself through the public getter.
 */
package tw.net.galtedor.v10.fragment.theme.manager;

import android.content.Context;

import java.util.ArrayList;

import tw.net.galtedor.v10.fragment.theme.api.GetThemeTagListApi;
import tw.net.galtedor.v10.object.theme.SubThemeTagListItem;
import tw.net.galtedor.v10.object.theme.ThemeTagListItem;

public class ThemeTagListContentManager {
    private final String tag = ThemeTagListContentManager.class.getSimpleName();
    private static ThemeTagListContentManager instance = null;

    /**
     * Synchronized lazy creation; only the context from the first call is used.
     */
    public static synchronized ThemeTagListContentManager getInstance(Context context) {
        if (instance == null) {
            instance = new ThemeTagListContentManager(context);
        }
        return instance;
    }

    /*--------------------------------------------------------- Member ----------------------------------------------------------*/
    private Context context;
    private String tagId;
    private ArrayList<SubThemeTagListItem> subThemeTagList = new ArrayList<>();

    public interface FileCacheCallback {
        void getFileCacheContentSuccess();

        void getFileCacheContentFailure();
    }

    public interface Callback {
        void getContentSuccess();

        void getContentFailure(String errorResponse);
    }
    /**************************************************************************************************************************/

    public ThemeTagListContentManager(Context context) {
        super();
        // Stores the context as given, and the static instance keeps it for as long as the process
        // runs.
        this.context = context;
    }

    /**
     * 取消網路操作
     */
    public void cancel() {
        // Cancels through a new GetThemeTagListApi with no tag; stored data is not touched.
        new GetThemeTagListApi(context).cancel();
    }

    /**
     * 執行網路操作
     */
    public void execute(final Callback callback, String id, boolean isRefresh) {
        new GetThemeTagListApi(context).execute(new GetThemeTagListApi.Callback() {
            @Override
            public void onApiSuccess(ThemeTagListItem item) {
                clearSubThemeTagList();

                // Set without an emptiness check, so whatever id the item carries, even null or
                // empty, overwrites the previous one.
                setTagId(item.getTagId());

                // A null or empty sub-tag list leaves the list empty after the clear above.
                if (item.getSubThemeTagList() != null && item.getSubThemeTagList().size() > 0)
                    getSubThemeTagList().addAll(item.getSubThemeTagList());

                callback.getContentSuccess();
            }

            @Override
            public void onApiError(String errorResponse) {
                callback.getContentFailure(errorResponse);
            }
        }, id, isRefresh);
    }

    /**
     * 讀取檔案快取
     */
    public void loadFileCache(final FileCacheCallback callback, String id) {
        new GetThemeTagListApi(context).loadFileCache(new GetThemeTagListApi.FileCacheCallback() {
            @Override
            public void getFileCacheContentSuccess(ThemeTagListItem item) {
                // A cached item replaces the stored sub-tags and tag id exactly as a network item
                // does.
                clearSubThemeTagList();

                setTagId(item.getTagId());

                if (item.getSubThemeTagList() != null && item.getSubThemeTagList().size() > 0)
                    getSubThemeTagList().addAll(item.getSubThemeTagList());

                callback.getFileCacheContentSuccess();
            }

            @Override
            public void getFileCacheContentFailure() {
                callback.getFileCacheContentFailure();
            }
        }, id);
    }

    /**
     * 清除子主題標籤清單
     */
    private void clearSubThemeTagList() {
        if (subThemeTagList != null) {
            for (int i = 0; i < subThemeTagList.size(); i++) {
                // Clears the album list returned by each old entry before the outer list itself is
                // cleared.
                subThemeTagList.get(i).getThemeTagListAlbumItemList().clear();
            }

            subThemeTagList.clear();
        }
    }
    /**************************************************************************************************************************/

    // ---------------------------------------------------Get,Set-----------------------------------------------------
    public ArrayList<SubThemeTagListItem> getSubThemeTagList() {
        // Returns the stored list itself, which the next delivered item clears and refills in
        // place.
        return subThemeTagList;
    }

    private void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTagId() {
        return tagId;
    }
}
