/*
 * Shows one theme's sub-theme lists in a RecyclerView with a parallax header, a play/sort bar row
 * and a category filter bar. Slow work runs on a private HandlerThread through WorkerHandler, and
 * results come back as numbered messages to UiHandler, which updates the views. On first display,
 * onResume asks the worker to load the file cache (5). A cache hit shows content and then checks
 * the server for updates (3); a miss runs a full load (0). Filter and sort requests (1, 2) rebuild
 * allSongs/filteredSongs on the UI thread, then send UI message 2 to rebind. cachedDataTs equal to
 * "0" means no data has been shown yet.
 */
package tw.net.galtedor.v10.fragment.theme;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import coil.request.ErrorResult;
import coil.request.ImageRequest;
import coil.request.SuccessResult;

import com.garlavio.ezpeerplus.v4.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.koin.android.compat.SharedViewModelCompat;

import tw.net.galtedor.core.ExtensionKt;
import tw.net.galtedor.core.network.NetworkUtil;
import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.firebase.analytics.FATracker;
import tw.net.galtedor.imageloader.ImageLoaderKt;
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel;
import tw.net.galtedor.v10.activity.MainActivity;
import tw.net.galtedor.v10.fragment.theme.listener.OnThemeListSingleGroupItemClickListener;
import tw.net.galtedor.v10.fragment.theme.listener.ThemeItemClick;
import tw.net.galtedor.v10.fragment.theme.manager.ThemeListContentManager;
import tw.net.galtedor.v10.fragment.theme.manager.ThemeSongListContentManager;
import tw.net.galtedor.v10.object.CategoryItem;
import tw.net.galtedor.v10.object.SongItem;
import tw.net.galtedor.v10.object.theme.SubThemeSongListItem;
import tw.net.galtedor.v10.utils.ActionBarUtil;
import tw.net.galtedor.v10.utils.DialogUtil;
import tw.net.galtedor.v10.utils.FragmentUtil;
import tw.net.galtedor.v10.view.component.CategoryBar;
import tw.net.galtedor.v10.vlive.marquee.DisplayUtil;
import tw.net.galtedor.widget.parallaxrecyclerview.ParallaxRecyclerAdapter;

/**
 * Registers itself as the content manager's load, update-check and file-cache callbacks and as the
 * category bar's listener, passing the self reference cast to each interface.
 */
public class ThemeListFragment extends Fragment implements
        ThemeListContentManager.Callback,
        ThemeListContentManager.CheckCallback,
        ThemeListContentManager.FileCacheCallback,
        CategoryBar.Callback {

    /**
     * 引數[cat_id]該theme的id。
     */
    public static final String BUNDLE_THEME_LIST_CAT_ID = "cat_id";
    /**
     * 若不指定，為all
     */
    public static final String FILTER_ALL_SONG = "0";

    /**
     * Read into catName in onCreate; used for the first action bar title and the screen-view name
     * until showContent replaces it with the server's name.
     */
    public static final String BUNDLE_THEME_LIST_CAT_NAME = "cat_name";

    /**
     * Only newInstance writes this key; getInstance leaves it out, so autoPlay keeps its default
     * false.
     */
    public static final String BUNDLE_AUTO_PLAY = "auto_play";

    public final String logTag = ThemeListFragment.class.getSimpleName();

    public final int stateIdle = 0;
    public final int stateLoading = 1;
    public final int stateError = 2;
    public final int stateEmpty = 3;
    public final int stateLoaded = 4;
    public final int stateCached = 5;

    public final int listModeAll = 0;
    public final int listModeNew = 1;
    public final int listModeHot = 2;

    /**
     * onCreateViewHolderImpl compares the adapter's view type with this value to choose the
     * play/sort bar layout; every other type gets a theme row.
     */
    public final int listModeFirst = 3;
    public final int listModeClassic = 4;

    public RecyclerView recyclerView;
    public ParallaxRecyclerAdapter<SubThemeSongListItem> adapter;

    /**
     * Set to this in onAttach; used where the fragment must be passed as one of its callback or
     * listener types.
     */
    public Fragment self;
    public MainActivity activity;
    public ThemeListContentManager contentManager;
    public ThemeSongListContentManager songContentManager;
    public ProgressBar loadingBar;
    public CategoryBar categoryBar;
    public ImageView headerImage;
    public TextView descriptionView;

    /**
     * Taken from the arguments and sent with every content manager and song manager request.
     */
    public String catId;
    public String catName;
    /**
     * When true, each UI message 0 asks the worker for message 4, which fetches the theme's songs
     * and queues them. songContentCallback resets it on success or failure, so later loads don't
     * queue again.
     */
    public boolean autoPlay = false;
    public HandlerThread workerThread = null;
    public Handler workerHandler = null;

    /**
     * Created in onAttach and set to null in onDestroy, which is why each callback that refills it
     * checks for null first.
     */
    public ArrayList<SubThemeSongListItem> allSongs = null;
    /**
     * Holds the subset of allSongs whose class list contains selectedFilterId; rebuilt by
     * applyFilter.
     */
    public ArrayList<SubThemeSongListItem> filteredSongs = new ArrayList<>();

    public AlertDialog errorDialog;
    public OnThemeListSingleGroupItemClickListener singleGroupClickListener = null;
    public ChildItemClickListener childItemClickListener = null;
    public FirstItemClickListener firstItemClickListener = null;
    public MediaViewModel mediaViewModel;

    /**
     * The category bar position as a string; "0" means no filter, and showContent parses it back
     * to an int to restore the bar's selection.
     */
    public String selectedFilterId = FILTER_ALL_SONG;
    /**
     * The setters keep at most one of these two flags true; when both are false, sortSongs leaves
     * the server order unchanged.
     */
    public boolean sortByNew = false;
    public boolean sortByHot = false;
    /**
     * "0" means nothing has been shown yet. Otherwise it holds contentManager.getDataTsByCatId(),
     * which checkUpdate receives so the server can answer updated or not modified.
     */
    public String cachedDataTs = "0";
    /**
     * Set by onDestroyView and cleared after UI message 0. onResume uses it to run an update check
     * when a view is rebuilt over data already loaded.
     */
    public boolean viewDestroyed = false;
    /**
     * Ensures the screen view is reported once per resume; onPause resets it.
     */
    public boolean screenTracked = false;

    /**
     * Field initialisation creates this handler on the looper of the thread that constructs the
     * fragment.
     */
    public UiHandler uiHandler = new UiHandler(this);

    /**
     * Static, with only a weak reference to the fragment, so queued messages don't keep a finished
     * fragment alive; a message whose fragment is gone is ignored.
     */
    public static class UiHandler extends Handler {
        public WeakReference<ThemeListFragment> fragmentRef;

        public UiHandler(ThemeListFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NotNull Message msg) {
            super.handleMessage(msg);
            ThemeListFragment fragment = fragmentRef.get();
            if (fragment != null) {
                L.d(fragment.logTag, "handleMessage = " + msg);
                L.d(fragment.logTag, "Message arg1  = " + msg.arg1);

                // Results that arrive after the fragment is detached are dropped, because every
                // case below touches the activity or views.
                if (!fragment.isAdded()) {
                    return;
                }

                switch (msg.what) {
                    // msg.obj must be a Boolean. It is true when new data was loaded
                    // (getContentSuccess, onUpdate) and false for not-modified or an API error, in
                    // which case the content already shown stays as it is.
                    case 0: //取得資料完成(getContentSuccess, onUpdate, onNotModified, onApiError)
                        boolean isUpdate = (Boolean) msg.obj;
                        if (isUpdate) {
                            fragment.showContent();
                        }
                        // Recording the timestamp here means later resumes check for updates
                        // instead of reloading the file cache, and a later server error (case 1)
                        // knows content exists.
                        fragment.cachedDataTs = fragment.contentManager.getDataTsByCatId();

                        if (fragment.autoPlay) {
                            Message.obtain(fragment.workerHandler, 4).sendToTarget();
                        }

                        //set GA
                        if (!fragment.screenTracked && !TextUtils.isEmpty(fragment.catName)) {
                            FATracker.setCurrentScreen(fragment.activity, fragment.getString(R.string.ga_page_view_theme) + "_" + fragment.catName);
                            fragment.screenTracked = true;
                        }

                        fragment.viewDestroyed = false;
                        break;
                    case 1: //從server取資料發生錯誤
                        // With data already shown, the error only hides the spinner and keeps the
                        // list. With nothing shown, the list is hidden and an error dialog appears
                        // whose button closes the fragment.
                        if (!fragment.cachedDataTs.equals("0")) {
                            fragment.dismissLoading();
                            fragment.recyclerView.setVisibility(View.VISIBLE);
                            fragment.adapter.notifyDataSetChanged();
                        } else {
                            fragment.recyclerView.setVisibility(View.GONE);
                            fragment.adapter.notifyDataSetChanged();
                            fragment.showServerError(true);
                        }
                        break;
                    case 2: //篩選或排序完成
                        fragment.dismissLoading();
                        fragment.bindAdapterData();
                        fragment.adapter.notifyDataSetChanged();
                        break;
                    case 3: //call getFileCacheContentSuccess
                        // Cached content is shown at once. With a network, the worker then checks
                        // the server using the cache's timestamp. Without one, the error dialog
                        // does not close the fragment, so the cached list stays usable.
                        fragment.showContent();
                        fragment.cachedDataTs = fragment.contentManager.getDataTsByCatId();
                        if (NetworkUtil.INSTANCE.isNetworkAvailable(fragment.activity)) {
                            Message.obtain(fragment.workerHandler, 3).sendToTarget();
                        } else {
                            fragment.showServerError(false);
                        }
                        break;
                    case 4: //call getFileCacheContentFailure
                        // No cache exists, so the worker does a full load with isUpdate false.
                        // Offline, nothing can be shown, so the dialog closes the fragment.
                        if (NetworkUtil.INSTANCE.isNetworkAvailable(fragment.activity)) {
                            Message.obtain(fragment.workerHandler, 0, false).sendToTarget();
                        } else {
                            fragment.showServerError(true);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Builds the fragment without the auto-play key; use newInstance to enable auto-play.
     */
    public static ThemeListFragment getInstance(String catId, String name) {
        ThemeListFragment f = new ThemeListFragment();
        Bundle args = new Bundle();
        args.putString(BUNDLE_THEME_LIST_CAT_ID, catId);
        args.putString(BUNDLE_THEME_LIST_CAT_NAME, name);
        f.setArguments(args);
        return f;
    }

    /**
     * @param autoPlay 是否自動播放
     * */
    public static ThemeListFragment newInstance(String catId, String name, boolean autoPlay) {
        Bundle args = new Bundle();
        args.putString(BUNDLE_THEME_LIST_CAT_ID, catId);
        args.putString(BUNDLE_THEME_LIST_CAT_NAME, name);
        args.putBoolean(BUNDLE_AUTO_PLAY, autoPlay);

        ThemeListFragment fragment = new ThemeListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Newest modify date first. For example, dates 5 and 3 put 5 first. On equal dates the higher
     * sequence comes first, so sequences 1 and 2 order as 2, 1. Any exception is logged and the
     * pair counts as equal.
     */
    public Comparator<SubThemeSongListItem> modifyDateComparator  = (lhs, rhs) -> {
        return compareByModifyDate(lhs, rhs);
    };

    public static int compareByModifyDate(SubThemeSongListItem lhs, SubThemeSongListItem rhs) {
        try {
            if (lhs.getModifyDate() == rhs.getModifyDate()) {
                return Integer.compare(rhs.getSequence(), lhs.getSequence());
            } else {
                return lhs.getModifyDate() > rhs.getModifyDate() ? -1 : 1;
            }
        } catch (Exception e) {
            L.e(e);
        }
        return 0;
    }

    /**
     * Highest page-view count first, with the same sequence tie-break and exception handling as
     * compareByModifyDate.
     */
    public Comparator<SubThemeSongListItem> pvCountComparator  = (lhs, rhs) -> {
        return compareByPvCount(lhs, rhs);
    };

    public static int compareByPvCount(SubThemeSongListItem lhs, SubThemeSongListItem rhs) {
        try {
            if (lhs.getPvCount() == rhs.getPvCount()) {
                return Integer.compare(rhs.getSequence(), lhs.getSequence());
            } else {
                return lhs.getPvCount() > rhs.getPvCount() ? -1 : 1;
            }
        } catch (Exception e) {
            L.e(e);
        }
        return 0;
    }

    /**
     * Points the adapter at the list matching the current filter; a null list leaves the adapter's
     * data unchanged.
     */
    public final void bindAdapterData() {
        if (FILTER_ALL_SONG.equals(selectedFilterId)) {
            if (allSongs != null) {
                adapter.setData(allSongs);
            }
        } else {
            if (filteredSongs != null) {
                adapter.setData(filteredSongs);
            }
        }
    }

    /**
     * Sorts in place. With no filter, allSongs itself is reordered. Otherwise only filteredSongs
     * is sorted and allSongs keeps its order.
     */
    public final void applyFilter() {
        if (filteredSongs != null) {
            filteredSongs.clear();
        }
        if (allSongs != null) {
            if (FILTER_ALL_SONG.equals(selectedFilterId)) {
                sortSongs(allSongs);
            } else {
                for (int i = 0; i < allSongs.size(); i++) {
                    // The class list is comma-separated and matched as whole entries. For example,
                    // "2,15" matches filter "2" or "15" but not "5". No spaces are trimmed, so "2,
                    // 5" would not match "5".
                    ArrayList<String> classes = new ArrayList<>(Arrays.asList(allSongs.get(i).getClassList().split(",")));
                    if (classes.contains(selectedFilterId)) {
                        filteredSongs.add(allSongs.get(i));
                    }
                }
                sortSongs(filteredSongs);
            }
        }
    }

    /**
     * Builds the adapter, the RecyclerView layout and the parallax header; onViewCreated calls it
     * before initCategoryBar and the first showContent.
     */
    public final void setupAdapter(View parent) {
        // 設定Adapter
        adapter = new ParallaxRecyclerAdapter<SubThemeSongListItem>(allSongs) {
            @Override
            public int getItemCountImpl(ParallaxRecyclerAdapter<SubThemeSongListItem> adapter) {
                // One extra row is counted for the play/sort bar, which is why theme rows are
                // bound from position-1.
                if (FILTER_ALL_SONG.equals(selectedFilterId)) {
                    return allSongs.size() + 1;
                } else {
                    return filteredSongs.size() + 1;
                }
            }

            @Override
            public void onBindViewHolderImpl(RecyclerView.ViewHolder vh, ParallaxRecyclerAdapter<SubThemeSongListItem> p, int position) {
                if (vh instanceof ViewHolder) {
                    // An empty data list binds nothing, so the row keeps whatever a recycled
                    // holder last showed.
                    if ((p.getData() != null) && (p.getData().size() > 0)) {
                        SubThemeSongListItem item = p.getData().get(position-1);
                        ViewHolder holder = (ViewHolder)vh;

                        holder.contentLayout.setTag(item);
                        holder.contentLayout.setOnClickListener(this::onContentClick);
                        holder.playBtn.setTag(item);
                        holder.playBtn.setOnClickListener(this::onPlayClick);
                        ImageLoaderKt.load(holder.trackListImage, item.getlistIconL(), R.drawable.off_line_album, 0, 0, false, ThemeListFragment::onItemImageSuccess, ThemeListFragment::onItemImageError);
                        holder.themeTitle.setText(item.getlistName());
                        // Holders are recycled, so the three song lines are cleared first; a theme
                        // with fewer than three songs leaves the rest blank.
                        holder.song1.setText("");
                        holder.song2.setText("");
                        holder.song3.setText("");

                        if (item.getThemeSongList() != null) {
                            if (item.getThemeSongList().size() > 0) {
                                holder.song1.setText(String.format("1. %s", item.getThemeSongList().get(0).getSongName()));
                            }

                            if (item.getThemeSongList().size() > 1) {
                                holder.song2.setText(String.format("2. %s", item.getThemeSongList().get(1).getSongName()));
                            }

                            if (item.getThemeSongList().size() > 2) {
                                holder.song3.setText(String.format("3. %s", item.getThemeSongList().get(2).getSongName()));
                            }
                        }

                        // Tapping the content view re-fires the contentLayout click, so both
                        // routes reach the same item handler with the row's item tag.
                        holder.content.setOnClickListener(v -> onPlayButtonClick(vh, v));
                    }
                } else {
                    // Any holder that is not a theme row is treated as the play/sort bar. Its
                    // three controls all go to firstItemClickListener, which passes a null item,
                    // and the play button carries catId as its tag.
                    FirstViewHolder holder = (FirstViewHolder)vh;
                    holder.playButton.setTag(catId);
                    holder.playButton.setOnClickListener(firstItemClickListener);
                    holder.newFilter.setOnClickListener(firstItemClickListener);
                    holder.hotFilter.setOnClickListener(firstItemClickListener);

                    // Orange marks the active sort; both stay grey when neither flag is set.
                    if (sortByNew) {
                        holder.newFilter.setTextColor(ContextCompat.getColor(activity, R.color.ol_orange));
                        holder.hotFilter.setTextColor(ContextCompat.getColor(activity, R.color.ol_grey_9B));
                    } else if (sortByHot) {
                        holder.newFilter.setTextColor(ContextCompat.getColor(activity, R.color.ol_grey_9B));
                        holder.hotFilter.setTextColor(ContextCompat.getColor(activity, R.color.ol_orange));
                    } else {
                        holder.newFilter.setTextColor(ContextCompat.getColor(activity, R.color.ol_grey_9B));
                        holder.hotFilter.setTextColor(ContextCompat.getColor(activity, R.color.ol_grey_9B));
                    }
                }
            }

            private void onContentClick(View v) {
                childItemClickListener.onItemClick(v, v.getTag());
            }

            private void onPlayClick(View v) {
                childItemClickListener.onItemClick(v, v.getTag());
            }

            private void onPlayButtonClick(RecyclerView.ViewHolder vh, View v) {
                ((ViewHolder)vh).contentLayout.performClick();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolderImpl(ViewGroup p, ParallaxRecyclerAdapter<SubThemeSongListItem> adapter, int viewType) {
                if (listModeFirst == viewType) {
                    return new FirstViewHolder(activity.getLayoutInflater().inflate(R.layout.recycler_theme_first_parallax_item, p, false));
                } else {
                    return new ViewHolder(activity.getLayoutInflater().inflate(R.layout.recycler_theme_parallax_item, p, false));
                }
            }
        };

        // 設定RecyclerView
        recyclerView = (RecyclerView) parent.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // 設定分類Header
        View header = activity.getLayoutInflater().inflate(R.layout.listview_theme_list_header, recyclerView, false);
        headerImage = (ImageView)header.findViewById(R.id.image_view_header);
        // Loads whatever icon the content manager holds at this point; showContent loads the
        // header image again once data for this theme arrives.
        ImageLoaderKt.load(headerImage, contentManager.getMCatIconXL(), R.drawable.playmode_noimg, 0, 0, false, ThemeListFragment::onHeaderImageSuccess, ThemeListFragment::onHeaderImageError);
        descriptionView = (TextView)header.findViewById(R.id.catDescription);

        // 設定Header
        adapter.setParallaxHeader(header, recyclerView);
        adapter.setData(allSongs);

        // 設定RecycleView
        recyclerView.setAdapter(adapter);
    }

    /**
     * The six image callbacks below do nothing; each returns null where the loader expects a Unit
     * result.
     */
    public static Unit onHeaderImageSuccess(ImageRequest imageRequest, SuccessResult successResult) {
        return null;
    }

    public static Unit onHeaderImageError(ImageRequest imageRequest, ErrorResult errorResult) {
        return null;
    }

    public static Unit onCategoryImageSuccess(ImageRequest imageRequest, SuccessResult successResult) {
        return null;
    }

    public static Unit onCategoryImageError(ImageRequest imageRequest, ErrorResult errorResult) {
        return null;
    }

    public static Unit onItemImageSuccess(ImageRequest imageRequest, SuccessResult successResult) {
        return null;
    }

    public static Unit onItemImageError(ImageRequest imageRequest, ErrorResult errorResult) {
        return null;
    }

    /**
     * Forwards a theme row click, with the row's SubThemeSongListItem from the view tag, to the
     * shared group click listener.
     */
    public class ChildItemClickListener implements ThemeItemClick.OnChildItemClickListener {
        @Override
        public void onItemClick(View parentView, Object listItem) {
            singleGroupClickListener.onItemClick(parentView, listItem);
        }
    }

    /**
     * Forwards play/sort bar clicks with a null item, leaving the listener only the clicked view.
     */
    public class FirstItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            singleGroupClickListener.onItemClick(v, null);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout contentLayout;
        public View content;
        public ImageView trackListImage;
        public ImageButton playBtn;
        public TextView themeTitle;
        public TextView song1;
        public TextView song2;
        public TextView song3;

        public ViewHolder(View view) {
            super(view);
            contentLayout = (LinearLayout)view.findViewById(R.id.contentLayout);
            content = view.findViewById(R.id.content);
            trackListImage = (ImageView)view.findViewById(R.id.image_view_track_list);
            playBtn = (ImageButton)view.findViewById(R.id.playBtn);
            themeTitle = (TextView)view.findViewById(R.id.themeTitle);
            song1 = (TextView)view.findViewById(R.id.song1);
            song2 = (TextView)view.findViewById(R.id.song2);
            song3 = (TextView)view.findViewById(R.id.song3);
        }
    }

    public class FirstViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout playbar;
        public TextView playButton;
        public TextView newFilter;
        public TextView hotFilter;

        public FirstViewHolder(View view) {
            super(view);
            playbar = (RelativeLayout) view.findViewById(R.id.playbar);
            playButton = (TextView) view.findViewById(R.id.playButton);
            newFilter = (TextView) view.findViewById(R.id.newFilter);
            hotFilter = (TextView) view.findViewById(R.id.hotFilter);
        }
    }

    /**
     * 處理耗時工作，程式中需傳入訊息來進行動作
     * 0 //call contentManager.execute
     * 3 //call contentManager.checkUpdate
     */
    public class WorkerHandler extends Handler {
        public WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NotNull Message msg) {
            try {
                L.d(logTag, "handleMessage msg = " + msg);

                if (!isAdded()) {
                    return;
                }

                switch (msg.what) {
                    case 0:
                        // msg.obj must be a Boolean; UI case 4 sends false.
                        boolean isUpdate = (Boolean)msg.obj;
                        contentManager.execute((ThemeListContentManager.Callback) self, catId, "0", isUpdate, 0);
                        break;
                    case 1: //清除排序資料
                        uiHandler.post(() -> {
                            try {
                                // A category change also drops any sort. allSongs is refilled from
                                // the manager's list, because sortSongs never restores the server
                                // order once both flags are false.
                                sortByNew = false;
                                sortByHot = false;
                                if (allSongs != null) {
                                    allSongs.clear();
                                    allSongs.addAll(contentManager.getSubThemeSongList());
                                    // Runs on the UI thread so the list bound to the adapter never
                                    // changes during a bind; the UI rebinds after message 2 arrives.
                                    applyFilter();
                                }
                                // UI message 2 dismisses the spinner and rebinds the adapter to
                                // the rebuilt list.
                                Message.obtain(uiHandler, 2).sendToTarget();
                            } catch (Exception e) {
                                L.e(e);
                            }
                        });
                        break;
                    case 2: //重新排序
                        uiHandler.post(() -> {
                            try {
                                applyFilter();
                                Message.obtain(uiHandler, 2).sendToTarget();
                            } catch (Exception e) {
                                L.e(e);
                            }
                        });
                        break;
                    case 3:
                        // The manager answers through onUpdate, onNotModified or onApiError, which
                        // all end in UI message 0.
                        contentManager.checkUpdate((ThemeListContentManager.CheckCallback) self, catId, cachedDataTs);
                        break;
                    case 4: //AutoPlay呼叫
                        songContentManager.executeByCatId(songContentCallback, catId, "", "xml", "0", false);
                        break;
                    case 5: //讀取檔案暫存內容
                        // Answers through getFileCacheContentSuccess or
                        // getFileCacheContentFailure, which become UI messages 3 and 4.
                        contentManager.loadFileCache((ThemeListContentManager.FileCacheCallback) self, catId);
                        break;
                }
            } catch (Exception e) {
                L.e(e);
            }
        }
    }

    /**
     * The context is cast to MainActivity, so attaching to any other activity throws. Each attach
     * creates a fresh empty allSongs.
     */
    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
        L.i(logTag, "onAttach");

        activity = ((MainActivity)context);
        self = this;
        contentManager = ThemeListContentManager.getInstance(activity);
        songContentManager = ThemeSongListContentManager.getInstance(activity);
        allSongs = new ArrayList<>();
        // The MediaViewModel is shared with the host, so queue changes made here reach the app's
        // player state.
        mediaViewModel = SharedViewModelCompat.getSharedViewModel(this, MediaViewModel.class);
        singleGroupClickListener = new OnThemeListSingleGroupItemClickListener(self, mediaViewModel);
        childItemClickListener = new ChildItemClickListener();
        firstItemClickListener = new FirstItemClickListener();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.i(logTag, "onCreate");

        // 處理Theme id、名稱、自動播放
        Bundle extras = getArguments();
        if (extras != null) {
            if (extras.containsKey(BUNDLE_THEME_LIST_CAT_ID)) {
                catId = extras.getString(BUNDLE_THEME_LIST_CAT_ID);
            }

            if (extras.containsKey(BUNDLE_THEME_LIST_CAT_NAME)) {
                catName = extras.getString(BUNDLE_THEME_LIST_CAT_NAME);
            }

            if (extras.containsKey(BUNDLE_AUTO_PLAY)) {
                autoPlay = extras.getBoolean(BUNDLE_AUTO_PLAY);
            }
        }


        // The worker exists from onCreate until onDestroy quits it; onResume, sortList and the
        // category callback all post to it.
        workerThread = new HandlerThread("theme_list_load_data_worker");
        workerThread.start();
        workerHandler = new WorkerHandler(workerThread.getLooper());
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.i(logTag, "onCreateView");
        return inflater.inflate(R.layout.fragment_theme_list, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        L.i(logTag, "onViewCreated");

        //設定loadingBar
        loadingBar = (ProgressBar) view.findViewById(R.id.progressBar);

        // 依據ContentManager取得的資料設定List
        setupAdapter(view);

        // 設定功能選單
        initCategoryBar(view);

        // A view recreated over already-loaded data shows it at once; otherwise the list stays
        // hidden behind the spinner until a UI message reveals it.
        if (cachedDataTs.equals("0")) {
            showLoading();
            recyclerView.setVisibility(View.GONE);
        } else {
            showContent();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        L.i(logTag, "onActivityCreated");

        // 設定實體Top Bar
        activity.moveUpCastController();
        activity.showTabBar();
        activity.lockNavigationDrawer();
        new ActionBarUtil.Builder(activity).showBackButton().setTitle(catName).setTitleMarquee(true).build();
    }

    @Override
    public void onStart() {
        super.onStart();
        L.i(logTag, "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        L.i(logTag, "onResume");
        FirebaseCrashlytics.getInstance().setCustomKey("last screen", logTag);

        if (!screenTracked && !TextUtils.isEmpty(catName)) {
            FATracker.setCurrentScreen(activity, getString(R.string.ga_page_view_theme) + "_" + catName);
            screenTracked = true;
        }

        // Three paths. On first show (cachedDataTs "0") the file cache is loaded. When the view
        // was rebuilt over loaded data, the server is asked for updates. Otherwise the list is
        // just revealed. hasMessages stops repeated resumes from queuing the same request twice.
        if (cachedDataTs.equals("0")) {
            if (!workerHandler.hasMessages(5)) {
                L.d(logTag, "onResume call load cache data");
                showLoading();
                Message.obtain(workerHandler, 5).sendToTarget();
            }
        } else if (viewDestroyed) {
            if (!workerHandler.hasMessages(3)) {
                L.d(logTag, "onResume call check data");
                Message.obtain(workerHandler, 3).sendToTarget();
            }
        } else {
            dismissLoading();
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        L.i(logTag, "onPause");
        // Reset so the next resume reports the screen again; pending manager work for the given
        // key is cancelled.
        screenTracked = false;
        contentManager.cancel("CAT_ID");
    }

    @Override
    public void onStop() {
        super.onStop();
        L.i(logTag, "onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tells onResume to check for updates when a new view is built over the kept data.
        viewDestroyed = true;
    }

    @Override
    public void onDestroy() {
        L.i(logTag, "onDestroy");

        // Queued messages are removed before the thread quits, so no pending load runs into a
        // destroyed fragment.
        if (workerHandler != null) {
            workerHandler.removeCallbacksAndMessages(null);
        }
        if (workerThread != null) {
            workerThread.quit();
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }

        // The lists are set to null, so callbacks arriving late skip the refill through their null
        // checks.
        if (filteredSongs != null) {
            filteredSongs.clear();
            filteredSongs = null;
        }
        if (allSongs != null) {
            allSongs.clear();
            allSongs = null;
        }
        if ((errorDialog != null) && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        L.i(logTag, "onDetach");
    }

    /**
     * Refills the lists from the manager, then UI message 0 with true redraws the content.
     */
    @Override
    public void getContentSuccess() {
        L.i(logTag, "onGetDataSuccess");
        showLoading();

        if (allSongs != null) {
            allSongs.clear();
            allSongs.addAll(contentManager.getSubThemeSongList());
            applyFilter();
        }

        Message.obtain(uiHandler, 0, true).sendToTarget();
    }

    @Override
    public void getContentFailure(String result) {
        L.i(logTag, "onGetDataError");
        Message.obtain(uiHandler, 1).sendToTarget();
    }

    /**
     * Same refill as getContentSuccess; the server had newer data than cachedDataTs.
     */
    @Override
    public void onUpdate() {
        L.d(logTag, "onUpdate");

        if (allSongs != null) {
            allSongs.clear();
            allSongs.addAll(contentManager.getSubThemeSongList());
            applyFilter();
        }

        showLoading();
        Message.obtain(uiHandler, 0, true).sendToTarget();
    }

    /**
     * False tells UI message 0 not to redraw, leaving the cached content shown.
     */
    @Override
    public void onNotModified() {
        L.d(logTag, "onNotModified");
        Message.obtain(uiHandler, 0, false).sendToTarget();
    }

    /**
     * Treated like not-modified: whatever is shown stays, and only the timestamp and tracking are
     * updated.
     */
    @Override
    public void onApiError(String result) {
        L.d(logTag, "onApiError result=" + result);
        Message.obtain(uiHandler, 0, false).sendToTarget();
    }

    /**
     * Fills the lists from the file cache; UI message 3 shows them and starts the update check.
     */
    @Override
    public void getFileCacheContentSuccess() {
        L.i(logTag, "getFileCacheContentSuccess");

        if (allSongs != null) {
            allSongs.clear();
            allSongs.addAll(contentManager.getSubThemeSongList());
            applyFilter();
        }

        Message.obtain(uiHandler, 3).sendToTarget();
    }

    @Override
    public void getFileCacheContentFailure() {
        L.i(logTag, "getFileCacheContentFailure");
        Message.obtain(uiHandler, 4).sendToTarget();
    }

    /**
     * Any open dialog is dismissed first, so only one shows. With doFinish true, tapping the
     * button closes the fragment through FragmentUtil.
     */
    public final void showServerError(final boolean doFinish) {
        if ((errorDialog != null) && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }

        errorDialog = DialogUtil.showAlertDialog(activity, R.string.serverNoResponse, (dialog, which) -> dismissAndFinish(doFinish, dialog, which));
    }

    private void dismissAndFinish(boolean doFinish, DialogInterface dialog, int which) {
        dialog.dismiss();
        if (doFinish) {
            FragmentUtil.finish(activity.getSupportFragmentManager(), true);
        }
    }

    public final void initCategoryBar(View parent) {
        categoryBar = (CategoryBar)parent.findViewById(R.id.categoryBar);
    }

    /**
     * Rebuilds the action bar, category bar and header from the manager's current data. The bar
     * selection is restored from selectedFilterId; for example, "2" reselects position 2. catName
     * takes the server's name.
     */
    public final void showContent() {
        L.i(logTag, "");
        dismissLoading();

        new ActionBarUtil.Builder(activity).showBackButton().setTitle(contentManager.getMCatName()).setTitleMarquee(true).build();
        categoryBar.create((CategoryBar.Callback) self, contentManager.getThemeFilterList(), Integer.parseInt(selectedFilterId), activity.getResources().getDimensionPixelSize(R.dimen.theme_list_filter_object_height));
        categoryBar.setScreenHeight(DisplayUtil.getWindowHeight(activity));

        ImageLoaderKt.load(headerImage, contentManager.getMCatIconXL(), R.drawable.playmode_noimg, 0, 0, false, ThemeListFragment::onCategoryImageSuccess, ThemeListFragment::onCategoryImageError);
        catName = contentManager.getMCatName();
        descriptionView.setText(contentManager.getMCatDesc());

        bindAdapterData();
        recyclerView.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    public void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
    }

    public void dismissLoading() {
        loadingBar.setVisibility(View.GONE);
    }

    /**
     * The bar position becomes the filter id; for example, position 3 filters on class "3" and
     * position 0 shows all songs. Worker message 1 then rebuilds the lists and clears any sort.
     */
    @Override
    public void onCategoryChangeListener(int position) {
        showLoading();
        selectedFilterId = Integer.toString(position);
        Message.obtain(workerHandler, 1).sendToTarget();
    }

    /**
     * Sorts the given list in place by the active flag; with neither flag set, the list is left as
     * it is.
     */
    public final void sortSongs(ArrayList<SubThemeSongListItem> list) {
        if (sortByNew) {
            Collections.sort(list, modifyDateComparator);
        } else if (sortByHot) {
            Collections.sort(list, pvCountComparator);
        }
    }

    public String getFilterId() {
        return selectedFilterId;
    }

    /**
     * Despite its parameter name, this matches filter ids. For example, filters with ids 1 and 2
     * and an argument of "2" return the second filter's name. It returns "" on no match or an
     * empty list, and a non-numeric argument throws NumberFormatException.
     */
    public String getFilterName(String catId) {
        ArrayList<CategoryItem> filters = contentManager.getThemeFilterList();
        if ((filters != null) && (filters.size() > 0)) {
            for (int i = 0; i < filters.size(); i++) {
                CategoryItem f = filters.get(i);
                if (f.getId() == Integer.parseInt(catId)) {
                    return f.getName();
                }
            }
        }
        return "";
    }

    /**
     * These setters only change the flags; sortList must follow for the list to be reordered and
     * the play/sort bar colours to update.
     */
    public void setSortWayByNew() {
        sortByNew = true;
        sortByHot = false;
    }

    public void setSortWayByHot() {
        sortByNew = false;
        sortByHot = true;
    }

    /**
     * Worker message 2 posts applyFilter to the UI thread, then UI message 2 rebinds and hides the
     * spinner.
     */
    public void sortList() {
        showLoading();
        Message.obtain(workerHandler, 2).sendToTarget();
    }

    /**
     * Result of the auto-play song fetch. A non-empty list replaces the player queue under the
     * theme name, starting at index 0 with a one-entry payload. An empty or null list changes
     * nothing.
     */
    public ThemeSongListContentManager.Callback songContentCallback = new ThemeSongListContentManager.Callback() {
        @Override
        public void getContentSuccess() {
            L.p();
            autoPlay = false;

            String catName = contentManager.getMCatName();
            ArrayList<SongItem> queue = songContentManager.getThemeSongContentListItemByCatId();
            if ((queue != null) && (queue.size() > 0)) {
                SparseArray<String> payload = new SparseArray<>();
                payload.append(18, null);
                mediaViewModel.updateQueue(catName, ExtensionKt.toMusicList(queue), 0, false, payload);
            }
        }

        @Override
        public void getContentFailure(String result) {
            autoPlay = false;
            L.d(logTag, "getContentFailure result=" + result);
        }
    };
}
