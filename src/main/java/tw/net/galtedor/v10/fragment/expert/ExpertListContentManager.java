/*
 * Keeps expert list content as process-wide state, filled from GetShareListApi results by three
 * kinds of call: a fetch (execute), a file cache read (loadFileCache) and a refresh check
 * (checkUpdate). Each call fills one of two sets of fields. The NoCat set is dataTsByNoCatId and
 * subThemeListItems. The Cat set is the mCat* strings, lossLess, themeFilterList and
 * subThemeSongList. Every success handler resets its own set, copies the result's non-empty values
 * across, then notifies the caller, so the getters hold fresh data only once that callback has
 * fired. Failure and not-modified callbacks forward to the caller and leave the stored fields
 * untouched.
 */
package tw.net.galtedor.v10.fragment.expert;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import tw.net.galtedor.v10.fragment.theme.api.GetThemeListApi;
import tw.net.galtedor.v10.object.CategoryItem;
import tw.net.galtedor.v10.object.theme.SubThemeListItem;
import tw.net.galtedor.v10.object.theme.SubThemeSongListItem;
import tw.net.galtedor.v10.object.theme.ThemeListItem;

public class ExpertListContentManager {

    public final String tag = ExpertListContentManager.class.getSimpleName();
    /**
     * Created lazily by getInstance. Every screen using getInstance reads and overwrites the same
     * fields.
     */
    public static ExpertListContentManager instance;

    public Context context;

    /**
     * The result's getDataTs value for the Cat set. It is "" after resetCatData and stays "" when
     * a result carries none.
     */
    public String dataTsByCatId;
    public String mCatId;
    public String mCatName;
    public String mCatDesc;

    public String mCatIconXL;
    public String lossLess;
    /**
     * Never reassigned in the shown code, only cleared and appended to. The getter hands out this
     * live list, so holders see each reset and refill.
     */
    public ArrayList<CategoryItem> themeFilterList = new ArrayList<>();

    /**
     * The NoCat counterpart of dataTsByCatId, set from execute without a sub-theme, loadFileCache
     * without an id, and checkUpdate without a sub-theme.
     */
    public String dataTsByNoCatId;

    public ArrayList<SubThemeSongListItem> subThemeSongList = new ArrayList<>();

    /**
     * Holds exactly the last NoCat result's sub-theme list, because resetNoCatData clears it
     * before each addAll.
     */
    public ArrayList<SubThemeListItem> subThemeListItems = new ArrayList<>();


    public interface Callback {
        void getContentSuccess();

        void getContentFailure(String msg);
    }

    /**
     * onNotModified means the stored fields are kept as they are. onUpdate fires only after the
     * NoCat or Cat set has been replaced.
     */
    public interface CheckCallback {
        void onUpdate();

        void onNotModified();

        void onApiError(String msg);
    }

    public interface FileCacheCallback {
        void getFileCacheContentSuccess();

        void getFileCacheContentFailure();
    }


    public ExpertListContentManager(Context context) {
        // Holds the application context because the singleton outlives the calling screen.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so only one instance is created. Later callers' contexts are ignored.
     */
    public static synchronized ExpertListContentManager getInstance(Context context) {
        if (instance == null) {
            instance = new ExpertListContentManager(context);
        }
        return instance;
    }

    /**
     * Fills the NoCat set. Old data stays readable until a success arrives, and a failure leaves
     * it unchanged.
     */
    public void execute(final Callback callback, String md5ExpertId, boolean needAuth) {
        new GetShareListApi(context)
                .execute(new GetShareListApi.Callback() {
                    @Override
                    public void onApiSuccess(ThemeListItem themeItem) {
                        // Resetting first means a value missing from the new result clears the old
                        // one. If the last dataTs was "A" and the new result's is empty,
                        // dataTsByNoCatId becomes "" rather than staying "A".
                        resetNoCatData();

                        if (!TextUtils.isEmpty(themeItem.getDataTs())) {
                            dataTsByNoCatId = themeItem.getDataTs();
                        }

                        if (themeItem.getSubThemeList() != null && themeItem.getSubThemeList().size() > 0) {
                            // Appending into the just-cleared list keeps repeated successes from
                            // piling up duplicates.
                            getSubThemeListItem().addAll(themeItem.getSubThemeList());
                        }

                        callback.getContentSuccess();
                    }

                    @Override
                    public void onApiError(String msg) {
                        callback.getContentFailure(msg);
                    }
                }, md5ExpertId, needAuth);
    }

    /**
     * Fills the Cat set. sourceType is passed through to GetShareListApi unchanged.
     */
    public void execute(final Callback callback, String md5ExpertId, String subThemeId, boolean needAuth, int sourceType) {
        new GetShareListApi(context)
                .execute(new GetShareListApi.Callback() {
                    @Override
                    public void onApiSuccess(ThemeListItem themeItem) {
                        // Reset runs before the copies below, so each scalar ends up either the
                        // result's non-empty value or "".
                        resetCatData();

                        if (!TextUtils.isEmpty(themeItem.getDataTs())) {
                            dataTsByCatId = themeItem.getDataTs();
                        }

                        if (!TextUtils.isEmpty(themeItem.getMCatId())) {
                            mCatId = themeItem.getMCatId();
                        }

                        if (!TextUtils.isEmpty(themeItem.getMCatName())) {
                            mCatName = themeItem.getMCatName();
                        }

                        if (!TextUtils.isEmpty(themeItem.getMCatDesc())) {
                            mCatDesc = themeItem.getMCatDesc();
                        }

                        if (!TextUtils.isEmpty(themeItem.getMCatIconXL())) {
                            mCatIconXL = themeItem.getMCatIconXL();
                        }

                        if (!TextUtils.isEmpty(themeItem.getLossLess())) {
                            lossLess = themeItem.getLossLess();
                        }


                        // Both lists are appended to only after resetCatData emptied them, so each
                        // holds only this result's entries.
                        if (themeItem.getThemeFilterList() != null && themeItem.getThemeFilterList().size() > 0) {
                            getThemeFilterList().addAll(themeItem.getThemeFilterList());
                        }
                        if (themeItem.getSubThemeSongList() != null && themeItem.getSubThemeSongList().size() > 0) {
                            getSubThemeSongList().addAll(themeItem.getSubThemeSongList());
                        }

                        callback.getContentSuccess();
                    }

                    @Override
                    public void onApiError(String msg) {
                        callback.getContentFailure(msg);
                    }
                }, md5ExpertId, subThemeId, needAuth, sourceType);
    }

    /**
     * Reads the NoCat set from the file cache, passing an empty id, with the same reset-then-copy
     * steps as the three-argument execute.
     */
    public void loadFileCache(final FileCacheCallback callback) {
        new GetShareListApi(context)
                .loadFileCache(new GetShareListApi.FileCacheCallback() {
                    @Override
                    public void getFileCacheContentSuccess(ThemeListItem themeItem) {
                        resetNoCatData();

                        if (!TextUtils.isEmpty(themeItem.getDataTs())) {
                            dataTsByNoCatId = themeItem.getDataTs();
                        }

                        if (themeItem.getSubThemeList() != null && themeItem.getSubThemeList().size() > 0) {
                            getSubThemeListItem().addAll(themeItem.getSubThemeList());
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
     * With an id, the file cache read fills the Cat set instead, using the same steps as the
     * five-argument execute.
     */
    public void loadFileCache(final FileCacheCallback callback, String md5ExpertId) {
        new GetShareListApi(context)
                .loadFileCache(new GetShareListApi.FileCacheCallback() {
                    @Override
                    public void getFileCacheContentSuccess(ThemeListItem themeItem) {
                        resetCatData();

                        if (!TextUtils.isEmpty(themeItem.getDataTs())) {
                            dataTsByCatId = themeItem.getDataTs();
                        }

                        if (!TextUtils.isEmpty(themeItem.getMCatId())) {
                            mCatId = themeItem.getMCatId();
                        }

                        if (!TextUtils.isEmpty(themeItem.getMCatName())) {
                            mCatName = themeItem.getMCatName();
                        }

                        if (!TextUtils.isEmpty(themeItem.getMCatDesc())) {
                            mCatDesc = themeItem.getMCatDesc();
                        }

                        if (!TextUtils.isEmpty(themeItem.getMCatIconXL())) {
                            mCatIconXL = themeItem.getMCatIconXL();
                        }

                        if (!TextUtils.isEmpty(themeItem.getLossLess())) {
                            lossLess = themeItem.getLossLess();
                        }


                        if (themeItem.getThemeFilterList() != null && themeItem.getThemeFilterList().size() > 0) {
                            getThemeFilterList().addAll(themeItem.getThemeFilterList());
                        }

                        if (themeItem.getSubThemeSongList() != null && themeItem.getSubThemeSongList().size() > 0) {
                            getSubThemeSongList().addAll(themeItem.getSubThemeSongList());
                        }

                        callback.getFileCacheContentSuccess();
                    }

                    @Override
                    public void getFileCacheContentFailure() {
                        callback.getFileCacheContentFailure();
                    }
                }, md5ExpertId);
    }


    /**
     * Refreshes the NoCat set, replacing it only when onUpdate delivers a new item. onNotModified
     * and onApiError leave it as it was.
     */
    public void checkUpdate(final CheckCallback callback, String md5ExpertId) {
        new GetShareListApi(context)
                .checkUpdate(new GetShareListApi.CheckCallback() {
                    @Override
                    public void onUpdate(ThemeListItem themeItem) {
                        resetNoCatData();

                        if (!TextUtils.isEmpty(themeItem.getDataTs())) {
                            dataTsByNoCatId = themeItem.getDataTs();
                        }

                        if (themeItem.getSubThemeList() != null && themeItem.getSubThemeList().size() > 0) {
                            getSubThemeListItem().addAll(themeItem.getSubThemeList());
                        }

                        callback.onUpdate();
                    }

                    @Override
                    public void onNotModified() {
                        callback.onNotModified();
                    }

                    @Override
                    public void onApiError(String msg) {
                        callback.onApiError(msg);
                    }
                }, md5ExpertId);
    }

    /**
     * Refreshes the Cat set for one sub-theme, with the same handling as checkUpdate's NoCat form
     * but resetting and filling the Cat fields.
     */
    public void checkUpdate(final CheckCallback callback, String md5ExpertId, String subThemeId) {
        new GetShareListApi(context)
                .checkUpdate(new GetShareListApi.CheckCallback() {
                    @Override
                    public void onUpdate(ThemeListItem themeItem) {
                        resetCatData();

                        if (!TextUtils.isEmpty(themeItem.getDataTs())) {
                            dataTsByCatId = themeItem.getDataTs();
                        }

                        if (!TextUtils.isEmpty(themeItem.getMCatId())) {
                            mCatId = themeItem.getMCatId();
                        }

                        if (!TextUtils.isEmpty(themeItem.getMCatName())) {
                            mCatName = themeItem.getMCatName();
                        }

                        if (!TextUtils.isEmpty(themeItem.getMCatDesc())) {
                            mCatDesc = themeItem.getMCatDesc();
                        }

                        if (!TextUtils.isEmpty(themeItem.getMCatIconXL())) {
                            mCatIconXL = themeItem.getMCatIconXL();
                        }

                        if (!TextUtils.isEmpty(themeItem.getLossLess())) {
                            lossLess = themeItem.getLossLess();
                        }


                        if (themeItem.getThemeFilterList() != null && themeItem.getThemeFilterList().size() > 0) {
                            getThemeFilterList().addAll(themeItem.getThemeFilterList());
                        }

                        if (themeItem.getSubThemeSongList() != null && themeItem.getSubThemeSongList().size() > 0) {
                            getSubThemeSongList().addAll(themeItem.getSubThemeSongList());
                        }

                        callback.onUpdate();
                    }

                    @Override
                    public void onNotModified() {
                        callback.onNotModified();
                    }

                    @Override
                    public void onApiError(String msg) {
                        callback.onApiError(msg);
                    }
                }, md5ExpertId, subThemeId, 0);
    }

    public void cancel(String tag) {
        new GetThemeListApi(context).cancel(tag);
    }

    //重置
    public final void resetCatData() {
        // Every Cat scalar becomes "" rather than null, so readers can use TextUtils.isEmpty
        // checks uniformly.
        dataTsByCatId = "";

        mCatId = "";
        mCatName = "";
        mCatDesc = "";
        mCatIconXL = "";
        lossLess = "";

        themeFilterList.clear();

        // Empties each item's inner song list before dropping the items. Anyone still holding an
        // old item sees it emptied too, not a stale copy.
        if (subThemeSongList != null) {
            for (int i = 0; i < subThemeSongList.size(); i++) {
                subThemeSongList.get(i).getThemeSongList().clear();
            }
            subThemeSongList.clear();
        }
    }

    /**
     * Clears only the outer list. Unlike resetCatData, the removed SubThemeListItem objects keep
     * their contents.
     */
    public final void resetNoCatData() {
        dataTsByNoCatId = "";
        subThemeListItems.clear();

    }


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

    /**
     * Returns the live list, not a copy. The success handlers also use this getter to append, so
     * caller changes mix with stored data.
     */
    public ArrayList<CategoryItem> getThemeFilterList() {
        return themeFilterList;
    }

    public String getDataTsByNoCatId() {
        return dataTsByNoCatId;
    }


    public String getLossLess() {
        return lossLess;
    }

    public ArrayList<SubThemeSongListItem> getSubThemeSongList() {
        return subThemeSongList;
    }

    /**
     * Returns the same live list that resetNoCatData clears and the NoCat success handlers refill.
     */
    public ArrayList<SubThemeListItem> getSubThemeListItem() {
        return subThemeListItems;
    }
}
