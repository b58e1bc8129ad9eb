/*
 * Caches theme-list content returned by GetThemeListApi in one shared manager. The content falls
 * into two independent groups. The "no category" group is a timestamp plus a list of sub-themes,
 * and is filled by the overloads that take only a tag. The "category" group is category strings, a
 * filter list and sub-theme song lists, and is filled by the overloads that take a theme and song
 * type. Every success path first clears its own group, then copies in only the non-empty strings
 * and non-empty lists from the returned ThemeListItem, and then calls the caller's callback. Error
 * and not-modified results leave the cached state untouched.
 */
package tw.net.galtedor.v10.fragment.theme.manager;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import tw.net.galtedor.v10.fragment.theme.api.GetThemeListApi;
import tw.net.galtedor.v10.object.CategoryItem;
import tw.net.galtedor.v10.object.theme.SubThemeListItem;
import tw.net.galtedor.v10.object.theme.SubThemeSongListItem;
import tw.net.galtedor.v10.object.theme.ThemeListItem;

public class ThemeListContentManager {
    public final String TAG = ThemeListContentManager.class.getSimpleName();

    public Context context;
    /**
     * Shared instance created lazily by getInstance; the constructor is also public, so other
     * instances can exist alongside it.
     */
    public static ThemeListContentManager instance;

    /**
     * Category-group strings are null until the first resetCategory, and "" afterwards for any
     * value the response left empty.
     */
    public String dataTsByCatId;
    public String mCatId;
    public String mCatName;
    public String mCatDesc;
    public String mCatIconXL;
    /**
     * No-category timestamp: null until the first resetNoCategory, then "" or the response's
     * non-empty data timestamp.
     */
    public String dataTsByNoCatId;
    public String lossLess;

    /**
     * Created in the constructor and never reassigned, so callers holding this reference see every
     * later clear and refill.
     */
    public ArrayList<SubThemeListItem> subThemeListItem;

    public ArrayList<CategoryItem> themeFilterList = new ArrayList<>();
    public ArrayList<SubThemeSongListItem> subThemeSongList = new ArrayList<>();

    /**
     * Synchronized so concurrent first calls build only one instance; the context passed on later
     * calls is ignored.
     */
    public static synchronized ThemeListContentManager getInstance(Context context) {
        if (instance == null)
            instance = new ThemeListContentManager(context);
        return instance;
    }

    public ThemeListContentManager(Context context) {
        // Keeps the application context, so the long-lived shared instance does not hold on to the
        // context of whichever caller created it.
        this.context = context.getApplicationContext();
        subThemeListItem = new ArrayList<>();
    }

    /**
     * Passes the tag to a new GetThemeListApi; the tags given to the tag-based checkUpdate and
     * execute are the values meant to be matched here.
     */
    public void cancel(String tag) {
        new GetThemeListApi(context).cancel(tag);
    }

    public void checkUpdate(final CheckCallback callback, String tag) {
        new GetThemeListApi(context).checkUpdate(new GetThemeListApi.CheckCallback() {
            @Override
            public void onUpdate(ThemeListItem item) {
                // Clearing first makes each update replace the cached group rather than append to
                // it. Example: 5 cached sub-themes plus a response with 3 leaves 3.
                resetNoCategory(ThemeListContentManager.this);
                // An empty timestamp is skipped, so after the reset the field stays "" rather than
                // keeping the old value.
                if (!TextUtils.isEmpty(item.getDataTs())) {
                    setDataTsByNoCatId(ThemeListContentManager.this, item.getDataTs());
                }
                // A null or empty list in the response leaves the freshly cleared list empty.
                if (item.getSubThemeList() != null && item.getSubThemeList().size() > 0) {
                    getSubThemeListOf(ThemeListContentManager.this).addAll(item.getSubThemeList());
                }
                // Called only after the state is rebuilt, so the callback can read the getters
                // directly.
                callback.onUpdate();
            }

            @Override
            public void onApiError(String message) {
                callback.onApiError(message);
            }

            @Override
            public void onNotModified() {
                callback.onNotModified();
            }
        }, tag);
    }

    /**
     * Same reset-then-fill sequence as checkUpdate, but on success it reports getContentSuccess;
     * isBackGround is only forwarded to the API.
     */
    public void execute(final Callback callback, String tag, boolean isBackGround) {
        new GetThemeListApi(context).execute(new GetThemeListApi.Callback() {
            @Override
            public void onApiSuccess(ThemeListItem item) {
                resetNoCategory(ThemeListContentManager.this);
                if (!TextUtils.isEmpty(item.getDataTs())) {
                    setDataTsByNoCatId(ThemeListContentManager.this, item.getDataTs());
                }
                if (item.getSubThemeList() != null && item.getSubThemeList().size() > 0) {
                    getSubThemeListOf(ThemeListContentManager.this).addAll(item.getSubThemeList());
                }
                callback.getContentSuccess();
            }

            @Override
            public void onApiError(String message) {
                callback.getContentFailure(message);
            }
        }, tag, isBackGround);
    }

    public void loadFileCache(final FileCacheCallback callback) {
        // Rebuilds the no-category group from the file-cached response. The API call on this path
        // always receives "" as its tag.
        new GetThemeListApi(context).loadFileCache(new GetThemeListApi.FileCacheCallback() {
            @Override
            public void getFileCacheContentSuccess(ThemeListItem item) {
                resetNoCategory(ThemeListContentManager.this);
                if (!TextUtils.isEmpty(item.getDataTs())) {
                    setDataTsByNoCatId(ThemeListContentManager.this, item.getDataTs());
                }
                if (item.getSubThemeList() != null && item.getSubThemeList().size() > 0) {
                    getSubThemeListOf(ThemeListContentManager.this).addAll(item.getSubThemeList());
                }
                callback.getFileCacheContentSuccess();
            }

            @Override
            public void getFileCacheContentFailure() {
                callback.getFileCacheContentFailure();
            }
        }, "");
    }

    /**
     * Resets every category-group field to "" and empties both category lists; the no-category
     * group is not touched.
     */
    public final void clearCategoryData() {
        dataTsByCatId = "";
        mCatId = "";
        mCatName = "";
        mCatDesc = "";
        mCatIconXL = "";
        lossLess = "";
        themeFilterList.clear();
        if (subThemeSongList != null) {
            int size = subThemeSongList.size();
            for (int i = 0; i < size; i++) {
                // Each SubThemeSongListItem's theme song list is cleared before the outer list is
                // dropped. Code still holding one of those items therefore sees an empty song
                // list.
                subThemeSongList.get(i).getThemeSongList().clear();
            }
            subThemeSongList.clear();
        }
    }

    /**
     * Empties only the no-category group; subThemeListItem is cleared in place rather than
     * replaced.
     */
    public final void clearNoCategoryData() {
        dataTsByNoCatId = "";
        subThemeListItem.clear();
    }

    public void checkUpdate(final CheckCallback callback, String theme, String songType) {
        new GetThemeListApi(context).checkUpdate(new GetThemeListApi.CheckCallback() {
            @Override
            public void onUpdate(ThemeListItem item) {
                // Category variant: resets and refills the category group. Each of the six strings
                // is set only when non-empty, and otherwise stays "" from the reset.
                resetCategory(ThemeListContentManager.this);
                if (!TextUtils.isEmpty(item.getDataTs())) {
                    setDataTsByCatId(ThemeListContentManager.this, item.getDataTs());
                }
                // Example: a response with catId "" and catName "X" leaves mCatId "" and sets
                // mCatName to "X".
                if (!TextUtils.isEmpty(item.getMCatId())) {
                    setMCatId(ThemeListContentManager.this, item.getMCatId());
                }
                if (!TextUtils.isEmpty(item.getMCatName())) {
                    setMCatName(ThemeListContentManager.this, item.getMCatName());
                }
                if (!TextUtils.isEmpty(item.getMCatDesc())) {
                    setMCatDesc(ThemeListContentManager.this, item.getMCatDesc());
                }
                if (!TextUtils.isEmpty(item.getMCatIconXL())) {
                    setMCatIconXL(ThemeListContentManager.this, item.getMCatIconXL());
                }
                if (!TextUtils.isEmpty(item.getLossLess())) {
                    setLossLess(ThemeListContentManager.this, item.getLossLess());
                }
                // Filter and song lists are appended into the lists just cleared, so the result
                // holds exactly the response's entries, or none at all.
                if (item.getThemeFilterList() != null && item.getThemeFilterList().size()>0){
                    getThemeFilterListOf(ThemeListContentManager.this).addAll(item.getThemeFilterList());
                }
                if (item.getSubThemeSongList() != null && item.getSubThemeSongList().size() > 0) {
                    getSubThemeSongListOf(ThemeListContentManager.this).addAll(item.getSubThemeSongList());
                }
                callback.onUpdate();
            }

            @Override
            public void onApiError(String message) {
                callback.onApiError(message);
            }

            @Override
            public void onNotModified() {
                callback.onNotModified();
            }
        }, theme, songType, 0);
    }

    /**
     * Same category refill as the category checkUpdate, reported through getContentSuccess;
     * isBackGroud and ScreenW are only forwarded to the API.
     */
    public void execute(final Callback callback, String theme, String songType, boolean isBackGroud, int ScreenW) {
        new GetThemeListApi(context).execute(new GetThemeListApi.Callback() {
            @Override
            public void onApiSuccess(ThemeListItem item) {
                resetCategory(ThemeListContentManager.this);
                if (!TextUtils.isEmpty(item.getDataTs())) {
                    setDataTsByCatId(ThemeListContentManager.this, item.getDataTs());
                }
                if (!TextUtils.isEmpty(item.getMCatId())) {
                    setMCatId(ThemeListContentManager.this, item.getMCatId());
                }
                if (!TextUtils.isEmpty(item.getMCatName())) {
                    setMCatName(ThemeListContentManager.this, item.getMCatName());
                }
                if (!TextUtils.isEmpty(item.getMCatDesc())) {
                    setMCatDesc(ThemeListContentManager.this, item.getMCatDesc());
                }
                if (!TextUtils.isEmpty(item.getMCatIconXL())) {
                    setMCatIconXL(ThemeListContentManager.this, item.getMCatIconXL());
                }
                if (!TextUtils.isEmpty(item.getLossLess())) {
                    setLossLess(ThemeListContentManager.this, item.getLossLess());
                }
                if (item.getThemeFilterList() != null && item.getThemeFilterList().size()>0){
                    getThemeFilterListOf(ThemeListContentManager.this).addAll(item.getThemeFilterList());
                }
                if (item.getSubThemeSongList() != null && item.getSubThemeSongList().size() > 0) {
                    getSubThemeSongListOf(ThemeListContentManager.this).addAll(item.getSubThemeSongList());
                }
                callback.getContentSuccess();
            }

            @Override
            public void onApiError(String message) {
                callback.getContentFailure(message);
            }
        }, theme, songType, isBackGroud, ScreenW);
    }

    /**
     * Rebuilds the category group from the file-cached response; unlike the no-category
     * loadFileCache, the caller supplies the tag.
     */
    public void loadFileCache(final FileCacheCallback callback, String tag) {
        new GetThemeListApi(context).loadFileCache(new GetThemeListApi.FileCacheCallback() {
            @Override
            public void getFileCacheContentSuccess(ThemeListItem item) {
                resetCategory(ThemeListContentManager.this);
                if (!TextUtils.isEmpty(item.getDataTs())) {
                    setDataTsByCatId(ThemeListContentManager.this, item.getDataTs());
                }
                if (!TextUtils.isEmpty(item.getMCatId())) {
                    setMCatId(ThemeListContentManager.this, item.getMCatId());
                }
                if (!TextUtils.isEmpty(item.getMCatName())) {
                    setMCatName(ThemeListContentManager.this, item.getMCatName());
                }
                if (!TextUtils.isEmpty(item.getMCatDesc())) {
                    setMCatDesc(ThemeListContentManager.this, item.getMCatDesc());
                }
                if (!TextUtils.isEmpty(item.getMCatIconXL())) {
                    setMCatIconXL(ThemeListContentManager.this, item.getMCatIconXL());
                }
                if (!TextUtils.isEmpty(item.getLossLess())) {
                    setLossLess(ThemeListContentManager.this, item.getLossLess());
                }
                if (item.getThemeFilterList() != null && item.getThemeFilterList().size()>0){
                    getThemeFilterListOf(ThemeListContentManager.this).addAll(item.getThemeFilterList());
                }
                if (item.getSubThemeSongList() != null && item.getSubThemeSongList().size() > 0) {
                    getSubThemeSongListOf(ThemeListContentManager.this).addAll(item.getSubThemeSongList());
                }
                callback.getFileCacheContentSuccess();
            }

            @Override
            public void getFileCacheContentFailure() {
                callback.getFileCacheContentFailure();
            }
        }, tag);
    }


    /**
     * The static setters and reset helpers are what the anonymous callbacks call to write this
     * manager's state through an explicit instance.
     */
    public static void setDataTsByCatId(ThemeListContentManager manager, String str) {
        manager.dataTsByCatId = str;
    }

    public static void setMCatId(ThemeListContentManager manager, String str) {
        manager.mCatId = str;
    }

    public static void setMCatName(ThemeListContentManager manager, String str) {
        manager.mCatName = str;
    }

    public static void setMCatDesc(ThemeListContentManager manager, String str) {
        manager.mCatDesc = str;
    }

    public static void setMCatIconXL(ThemeListContentManager manager, String str) {
        manager.mCatIconXL = str;
    }

    public static void setDataTsByNoCatId(ThemeListContentManager manager, String str) {
        manager.dataTsByNoCatId = str;
    }

    public static void setLossLess(ThemeListContentManager manager, String str) {
        manager.lossLess = str;
    }

    /**
     * Thin wrappers; resetCategory and resetNoCategory only delegate to the final clear methods.
     */
    public static void resetCategory(ThemeListContentManager manager) {
        manager.clearCategoryData();
    }

    public static void resetNoCategory(ThemeListContentManager manager) {
        manager.clearNoCategoryData();
    }

    /**
     * Returns the raw, untyped live list, so the addAll calls in the callbacks are not
     * type-checked against the element type.
     */
    public static ArrayList getSubThemeListOf(ThemeListContentManager manager) {
        return manager.subThemeListItem;
    }

    public static ArrayList getSubThemeSongListOf(ThemeListContentManager manager) {
        return manager.subThemeSongList;
    }

    public static ArrayList getThemeFilterListOf(ThemeListContentManager manager) {
        return manager.themeFilterList;
    }

    /**
     * The getters return the fields directly; list getters hand out the live lists, which the next
     * successful load clears and refills.
     */
    public String getDataTsByCatId() {
        return dataTsByCatId;
    }

    public String getMCatId() {
        return mCatId;
    }

    public String getMCatName() {
        return mCatName;
    }

    public String getMCatDesc() {
        return mCatDesc;
    }

    public String getMCatIconXL() {
        return mCatIconXL;
    }

    public String getDataTsByNoCatId() {
        return dataTsByNoCatId;
    }

    public ArrayList<SubThemeListItem> getSubThemeListItem() {
        return subThemeListItem;
    }

    public ArrayList<CategoryItem> getThemeFilterList() {
        return themeFilterList;
    }

    public ArrayList<SubThemeSongListItem> getSubThemeSongList() {
        return subThemeSongList;
    }

    public String getLossLess() {
        return lossLess;
    }

    /**
     * Reports the outcome of execute; getContentSuccess runs only after the matching group has
     * been rebuilt.
     */
    public interface Callback {
        void getContentSuccess();

        void getContentFailure(String message);
    }

    /**
     * Reports the outcome of checkUpdate. Of the three methods, only onUpdate follows a change to
     * the cached state.
     */
    public interface CheckCallback {
        void onUpdate();

        void onApiError(String message);

        void onNotModified();
    }

    /**
     * Reports the outcome of loadFileCache; on failure no state changes.
     */
    public interface FileCacheCallback {
        void getFileCacheContentSuccess();

        void getFileCacheContentFailure();
    }


}
