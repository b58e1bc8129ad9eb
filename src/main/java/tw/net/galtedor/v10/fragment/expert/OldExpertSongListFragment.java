/*
 * Shows one category of expert song lists in a RecyclerView with a parallax header (cover image
 * and description), a first row holding the new and hot sort filters, and one row per list with
 * its cover and its first three song names. Loading runs on a private HandlerThread: WorkerHandler
 * asks the ExpertListContentManager for a file cache, a full fetch or an update check, then
 * reports each outcome to UiHandler, which redraws on the main thread. The fragment keeps
 * allSongs, filteredSongs, selectedCategory and the two sort flags, and updateAdapterData decides
 * which list the adapter binds. A dataTimestamp of "0" means nothing has been shown yet, and
 * viewDestroyed decides whether a resume rechecks for updates. Clicks go to an
 * OnExpertSingleGroupItemClickListener built with the ExpertSongListViewModel, and when that view
 * model publishes a detail with code "00" and songs, those songs replace the shared MediaViewModel
 * queue.
 */
package tw.net.galtedor.v10.fragment.expert;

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
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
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
import java.util.List;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.koin.android.compat.ViewModelCompat;

import tw.net.galtedor.core.ExtensionKt;
import tw.net.galtedor.core.network.NetworkUtil;
import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.firebase.analytics.FATracker;
import tw.net.galtedor.imageloader.ImageLoaderKt;
import tw.net.galtedor.media.domain.model.Music;
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel;
import tw.net.galtedor.profile.data.ProfileRepositoryImpl;
import tw.net.galtedor.v10.activity.MainActivity;
import tw.net.galtedor.v10.api.manager.ApiServiceManager;
import tw.net.galtedor.v10.fragment.theme.listener.ThemeItemClick;
import tw.net.galtedor.v10.my.shared.data.model.UserSongListDetailResponse;
import tw.net.galtedor.v10.object.SongItem;
import tw.net.galtedor.v10.object.theme.SubThemeSongListItem;
import tw.net.galtedor.v10.object.theme.ThemeSongContentItem;
import tw.net.galtedor.v10.utils.ActionBarUtil;
import tw.net.galtedor.v10.utils.DialogUtil;
import tw.net.galtedor.v10.utils.FragmentUtil;
import tw.net.galtedor.v10.view.component.CategoryBar;
import tw.net.galtedor.v10.vlive.marquee.DisplayUtil;
import tw.net.galtedor.widget.parallaxrecyclerview.ParallaxRecyclerAdapter;

/**
 * Also acts as its own CategoryBar callback through categoryCallback, so onCategoryChangeListener
 * receives tab changes once showContent has built the bar.
 */
public class OldExpertSongListFragment extends Fragment implements CategoryBar.Callback {
    //region UI
    protected CategoryBar categoryBar;
    /**
     * Found in onViewCreated; showLoading and dismissLoading only toggle its visibility, so both
     * need the view to exist.
     */
    private ProgressBar progressBar;
    //endregion

    //region Args
    public static final String BUNDLE_THEME_LIST_CAT_ID = "cat_id";
    public static final String BUNDLE_THEME_LIST_CAT_NAME = "cat_name";

    /**
     * Passed as the category key to every content-manager request (execute, checkUpdate,
     * loadFileCache) and set as the tag of the first row's play button.
     */
    protected String catId;
    private String catName;
    //endregion

    private final String logTag = OldExpertSongListFragment.class.getSimpleName();

    /**
     * Set in onAttach by casting the context, so the host must be a MainActivity or the cast
     * throws there.
     */
    private MainActivity activity;
    /**
     * Holds this fragment; showContent casts it back to CategoryBar.Callback and onViewCreated
     * hands it to the item click listener.
     */
    private Fragment categoryCallback;
    protected RecyclerView recyclerView;
    /**
     * Rebuilt with each view in setupRecyclerView; updateAdapterData switches its data between
     * allSongs and filteredSongs.
     */
    private ParallaxRecyclerAdapter<SubThemeSongListItem> adapter;

    private ImageView headerImage;
    private TextView catDescription;
    private AlertDialog alertDialog;

    //region Content Manager
    private ExpertListContentManager contentManager;
    //endregion

    //region Define Handler Msg What
    private static class UiHandler extends Handler {
        /**
         * Holds the fragment weakly so messages still queued do not keep a destroyed fragment in
         * memory.
         */
        UiHandler(OldExpertSongListFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * Codes for the UI queue; they reuse numbers from WorkerHandler's codes, which is harmless
         * because each handler reads only its own queue.
         */
        private static final int MSG_WHAT_GET_DATA_CALLBACK = 0;
        private static final int MSG_WHAT_GET_DATA_ERROR = 1;
        private static final int MSG_WHAT_SORT_LIST = 2;
        private static final int MSG_WHAT_CHECK_DATA = 3;
        private static final int MSG_WHAT_GET_FILE_CACHE_DATA_ERROR = 4;
        private WeakReference<OldExpertSongListFragment> fragmentRef;

        @Override
        public void handleMessage(@NotNull Message msg) {
            super.handleMessage(msg);
            OldExpertSongListFragment fragment = fragmentRef.get();
            if (fragment != null) {
                L.d(fragment.logTag, "handleMessage = " + msg);
                L.d(fragment.logTag, "Message arg1  = " + msg.arg1);
            } else {
                return;
            }

            // Messages that arrive after the fragment is detached are ignored, so no view is
            // touched then.
            if (fragment.isAdded()) {

                switch (msg.what) {
                    case MSG_WHAT_GET_DATA_CALLBACK:
                        // True when new lists were delivered (fetch success or update found),
                        // false after an API error or a not-modified reply; only true redraws the
                        // content.
                        Boolean resp = (Boolean) msg.obj;
                        if (resp) {
                            fragment.showContent();
                        }
                        // A timestamp other than "0" makes later onViewCreated and onResume calls
                        // show the held lists instead of starting a fresh load.
                        fragment.dataTimestamp = fragment.contentManager.getDataTsByCatId();
                        if (!fragment.screenTracked && !TextUtils.isEmpty(fragment.catName)) {
                            fragment.screenTracked = true;
                        }
                        // With this cleared, the next onResume takes the plain branch and just
                        // shows the list, until onDestroyView sets it again.
                        fragment.viewDestroyed = false;
                        break;
                    case MSG_WHAT_GET_DATA_ERROR:
                        // If a cache or earlier fetch has already set a timestamp, the old lists
                        // stay on screen; otherwise the list is hidden and the error dialog closes
                        // the fragment when tapped.
                        if (!fragment.dataTimestamp.equals("0")) {
                            fragment.dismissLoading();
                            fragment.recyclerView.setVisibility(View.VISIBLE);
                            fragment.adapter.notifyDataSetChanged();
                        } else {
                            fragment.recyclerView.setVisibility(View.GONE);
                            fragment.adapter.notifyDataSetChanged();
                            fragment.showServerError(true);
                        }
                        break;
                    // Reached after a category change or sortList; the runnable posted just before
                    // this message on the same queue has already refiltered and sorted, so the
                    // adapter rebinds the updated list.
                    case MSG_WHAT_SORT_LIST:
                        fragment.dismissLoading();
                        fragment.updateAdapterData();
                        fragment.adapter.notifyDataSetChanged();
                        break;
                    // Cached lists are shown first, then a network fetch refreshes them; offline,
                    // the dialog opened with false leaves the fragment open on the cached data.
                    case MSG_WHAT_CHECK_DATA:
                        fragment.showContent();
                        fragment.dataTimestamp = fragment.contentManager.getDataTsByCatId();
                        if (NetworkUtil.INSTANCE.isNetworkAvailable(fragment.activity)) {
                            Message.obtain(fragment.workerHandler, WorkerHandler.MSG_WHAT_GET_DATA).sendToTarget();
                        } else {
                            fragment.showServerError(false);
                        }
                        break;
                    case MSG_WHAT_GET_FILE_CACHE_DATA_ERROR:
                        // No usable cache: fetch when online, otherwise show a dialog that closes
                        // the fragment when tapped, since there is nothing to display.
                        if (NetworkUtil.INSTANCE.isNetworkAvailable(fragment.activity)) {
                            Message.obtain(fragment.workerHandler, WorkerHandler.MSG_WHAT_GET_DATA, false).sendToTarget();
                        } else {
                            fragment.showServerError(true);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Built by the no-argument Handler constructor during field setup, so it runs on the looper of
     * the thread that creates the fragment; the view work in it needs that to be the main thread.
     */
    private UiHandler uiHandler = new UiHandler(this);

    /**
     * Runs on workerThread and does the loading off the UI thread. Results are always handed
     * back through uiHandler, and category and sort changes to the lists the adapter reads run
     * on the UI thread.
     */
    private class WorkerHandler extends Handler {
        /**
         * Worker codes, sent from onResume, sortList, onCategoryChangeListener and the UiHandler
         * cache and check cases.
         */
        private static final int MSG_WHAT_GET_DATA = 0;
        private static final int MSG_WHAT_CHANGE_CATEGORY = 1;
        private static final int MSG_WHAT_SORT_LIST = 2;
        private static final int MSG_WHAT_CHECK_DATA = 3;
        private static final int MSG_WHAT_LOAD_FILE_CACHE_DATA = 5;

        /**
         * Bound in onCreate to workerThread's looper, so handleMessage runs off the UI thread.
         */
        WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NotNull Message msg) {
            try {
                L.d(logTag, "handleMessage msg = " + msg);
                // Requests still queued after the fragment leaves its activity are skipped.
                if (!OldExpertSongListFragment.this.isAdded()) {
                    return;
                }

                switch (msg.what) {
                    case MSG_WHAT_GET_DATA:
                        // Fetches the whole category for catId; each callback turns its outcome
                        // into a uiHandler message, so the redraw happens on the UI thread.
                        contentManager.execute(new ExpertListContentManager.Callback() {
                                                   @Override
                                                   public void getContentFailure(String message) {
                                                       L.i(logTag, "onGetDataError");
                                                       Message.obtain(uiHandler, UiHandler.MSG_WHAT_GET_DATA_ERROR).sendToTarget();
                                                   }

                                                   @Override
                                                   public void getContentSuccess() {
                                                       L.i(logTag, "onGetDataSuccess");
                                                       showLoading();
                                                       // allSongs is null after onDestroy, so a late
                                                       // callback skips the refill but still sends its
                                                       // message, which UiHandler drops unless the fragment
                                                       // is added.
                                                       if (allSongs != null) {
                                                           allSongs.clear();
                                                           allSongs.addAll(contentManager.getSubThemeSongList());
                                                           filterSongs();
                                                       }
                                                       Message.obtain(uiHandler, UiHandler.MSG_WHAT_GET_DATA_CALLBACK, true).sendToTarget();
                                                   }
                                               }, catId
                                , "0", false, 0);
                        break;
                    case MSG_WHAT_CHECK_DATA:
                        // Asks whether the category changed since dataTimestamp; error and
                        // not-modified post false so nothing is redrawn, while onUpdate refills
                        // the lists and posts true.
                        contentManager.checkUpdate(new ExpertListContentManager.CheckCallback() {
                                                       @Override
                                                       public void onApiError(String message) {
                                                           L.d(logTag, "onApiError result=" + message);
                                                           Message.obtain(uiHandler, UiHandler.MSG_WHAT_GET_DATA_CALLBACK, false).sendToTarget();
                                                       }

                                                       @Override
                                                       public void onNotModified() {
                                                           L.d(logTag, "onNotModified");
                                                           Message.obtain(uiHandler, UiHandler.MSG_WHAT_GET_DATA_CALLBACK, false).sendToTarget();
                                                       }

                                                       @Override
                                                       public void onUpdate() {
                                                           L.d(logTag, "onUpdate");
                                                           if (allSongs != null) {
                                                               allSongs.clear();
                                                               allSongs.addAll(contentManager.getSubThemeSongList());
                                                               filterSongs();
                                                           }
                                                           showLoading();
                                                           Message.obtain(uiHandler, UiHandler.MSG_WHAT_GET_DATA_CALLBACK, true).sendToTarget();
                                                       }
                                                   }
                                , catId, dataTimestamp);
                        break;
                    case MSG_WHAT_CHANGE_CATEGORY:
                        // A new category starts in loaded order with both filter labels grey; the
                        // reset and refill run on the UI thread, and because this post is queued
                        // before the SORT_LIST message, the rebind sees the new lists.
                        uiHandler.post(() -> {
                            sortByNew = false;
                            sortByHot = false;
                            if (allSongs != null) {
                                allSongs.clear();
                                allSongs.addAll(contentManager.getSubThemeSongList());
                                filterSongs();
                            }
                        });
                        Message.obtain(uiHandler, UiHandler.MSG_WHAT_SORT_LIST).sendToTarget();
                        break;
                    case MSG_WHAT_SORT_LIST:
                        // Same ordering as a category change: filterSongs runs on the UI queue
                        // ahead of the SORT_LIST message that rebinds the adapter.
                        uiHandler.post(OldExpertSongListFragment.this::filterSongs);
                        Message.obtain(uiHandler, UiHandler.MSG_WHAT_SORT_LIST).sendToTarget();
                        break;
                    case MSG_WHAT_LOAD_FILE_CACHE_DATA:
                        // Reads the stored copy for catId; success fills the lists and sends
                        // CHECK_DATA, which shows them and starts the network fetch, and failure
                        // sends the cache-error message.
                        contentManager.loadFileCache(new ExpertListContentManager.FileCacheCallback() {
                            @Override
                            public void getFileCacheContentFailure() {
                                L.i(logTag, "getFileCacheContentFailure");
                                Message.obtain(uiHandler, UiHandler.MSG_WHAT_GET_FILE_CACHE_DATA_ERROR).sendToTarget();
                            }

                            @Override
                            public void getFileCacheContentSuccess() {
                                L.i(logTag, "getFileCacheContentSuccess");
                                if (allSongs != null) {
                                    allSongs.clear();
                                    allSongs.addAll(contentManager.getSubThemeSongList());
                                    filterSongs();
                                }
                                Message.obtain(uiHandler, UiHandler.MSG_WHAT_CHECK_DATA).sendToTarget();
                            }
                        }, catId);
                        break;
                }
            } catch (Exception e) {
                L.e(e);
            }
        }
    }

    /**
     * Started in onCreate and quit in onDestroy; workerHandler below is bound to its looper.
     */
    private HandlerThread workerThread = null;
    private Handler workerHandler = null;
    //endregion

    private ArrayList<SubThemeSongListItem> allSongs = null;
    /**
     * Subset of allSongs whose class list contains selectedCategory, rebuilt by filterSongs; it
     * stays empty while the category is "0".
     */
    private ArrayList<SubThemeSongListItem> filteredSongs = new ArrayList<>();

    final int sortModeDefault = 0;
    final int sortModeHot = 1;
    final int sortModeNew = 2;
    final int sortModeRecommend = 3;
    final int pageSizeLimit = 5;
    private final int filterAll = 0;
    private final int filterOne = 1;
    private final int filterTwo = 2;
    private final int filterThree = 3;
    private final int filterFour = 4;

    /**
     * Set only in onViewCreated when a context is present; the two inner listeners forward their
     * clicks to it.
     */
    private OnExpertSingleGroupItemClickListener itemClickListener = null;
    private ChildItemClickListener childItemClickListener = null;
    private SingleClickListener singleClickListener = null;

    //region CategoryBar
    private String selectedCategory = Integer.toString(0);
    /**
     * The setters and the category reset leave at most one flag true; with both false, sortSongs
     * keeps the order the lists were loaded in.
     */
    protected boolean sortByNew = false;
    protected boolean sortByHot = false;
    //endregion

    /**
     * Set once the view is destroyed; on the next resume the data is rechecked instead of reloaded.
     */
    private boolean viewDestroyed = false;
    /**
     * Category timestamp taken from the content manager after loads; "0" marks that nothing has
     * been loaded or shown.
     */
    private String dataTimestamp = "0";
    /**
     * Set true once a data callback or resume sees a non-empty catName, and reset in onPause.
     */
    private boolean screenTracked;


    /**
     * Only flips the flags; call sortList afterwards to re-sort the lists and redraw, including
     * the filter label colours in the first row.
     */
    public void setSortWayByHot(){
        sortByNew = false;
        sortByHot = true;
    }

    public void setSortWayByNew(){
        sortByNew = true;
        sortByHot = false;
    }

    /**
     * Stores only the category id, so catName stays null until showContent copies the category
     * name from the content manager.
     */
    public static OldExpertSongListFragment newInstance(String catId) {
        Bundle args = new Bundle();
        args.putString(BUNDLE_THEME_LIST_CAT_ID, catId);
        OldExpertSongListFragment fragment = new OldExpertSongListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Public no-argument constructor lets the fragment manager recreate the fragment, which then
     * reads its id and name back from the arguments Bundle.
     */
    public OldExpertSongListFragment() {
    }

    /**
     * Also stores the name, which onActivityCreated uses as the action bar title before any
     * content has loaded.
     */
    public static OldExpertSongListFragment getInstance(String catId, String catName) {
        OldExpertSongListFragment fragment = new OldExpertSongListFragment();
        Bundle args = new Bundle();
        args.putString(BUNDLE_THEME_LIST_CAT_ID, catId);
        args.putString(BUNDLE_THEME_LIST_CAT_NAME, catName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Loading stays visible until the worker's SORT_LIST has run filterSongs on the UI queue and
     * UiHandler has rebound the adapter.
     */
    public void sortList(){
        showLoading();
        Message.obtain(workerHandler, WorkerHandler.MSG_WHAT_SORT_LIST).sendToTarget();
    }

    // Newest modify date first; equal dates fall back to descending sequence.
    private Comparator<SubThemeSongListItem> dateComparator = (item1, item2) -> {
        try {
            if (item1.getModifyDate() == item2.getModifyDate()) {
                return Integer.compare(item2.getSequence(), item1.getSequence());
            } else {
                // For modify dates 200 and 100 the item with 200 gets -1 and comes first; with
                // equal dates, sequences 7 and 3 put 7 first.
                return item1.getModifyDate() > item2.getModifyDate() ? -1 : 1;
            }
        } catch (Exception e) {
            // A failing getter makes the pair compare as equal instead of stopping the sort.
            L.e(e);
        }
        return 0;
    };


    // Ascending sequence.
    private Comparator<SubThemeSongListItem> sequenceComparator = (item1, item2) -> {
        try {
            // Used for the hot sort: sequences 3 and 7 put 3 first.
            return Integer.compare(item1.getSequence(), item2.getSequence());
        } catch (Exception e) {
            L.e(e);
        }
        return 0;
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.i(logTag, "onCreate");

        // Without arguments, catId and catName stay null.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(BUNDLE_THEME_LIST_CAT_ID)) {
                catId = args.getString(BUNDLE_THEME_LIST_CAT_ID);
            }
            if (args.containsKey(BUNDLE_THEME_LIST_CAT_NAME)) {
                catName = args.getString(BUNDLE_THEME_LIST_CAT_NAME);
            }
        }

        // Started here, before any view exists, so onResume and the UI handler can post to
        // workerHandler at once.
        workerThread = new HandlerThread("theme_list_load_data_worker");
        workerThread.start();
        workerHandler = new WorkerHandler(workerThread.getLooper());
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.i(logTag, "onCreateView");

        // Not attached here; the fragment manager adds the returned view to the container.
        return inflater.inflate(R.layout.fragment_theme_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        L.i(logTag, "onActivityCreated");

        // activity was set in onAttach, which runs before this callback; the title is catName,
        // which showContent later replaces with the manager's name.
        activity.moveUpCastController();
        activity.showTabBar();
        activity.lockNavigationDrawer();
        new ActionBarUtil.Builder(activity).showBackButton().setTitle(catName).setTitleMarquee(true).build();
    }

    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
        L.i(logTag, "onAttach");

        activity = (MainActivity) context;
        categoryCallback = this;
        // Content-manager lists and category fields such as getMCatName, getMCatDesc and
        // getMCatIconXL are read after its load callbacks report success.
        contentManager = ExpertListContentManager.getInstance(activity);
        // A fresh list on each attach; setupRecyclerView gives this same instance to the adapter.
        allSongs = new ArrayList<>();
        childItemClickListener = new ChildItemClickListener();
        singleClickListener = new SingleClickListener();
    }

    @Override
    public void onViewCreated(@NotNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        L.i(logTag, "onViewCreated");

        final Context context = getContext();
        if (context != null) {
            // The view model is scoped to this fragment through ViewModelProvider and built by
            // ExpertFactory from the application, a song-list repository and the profile
            // repository.
            final ProfileRepositoryImpl profileRepository = ProfileRepositoryImpl.getInstance(ApiServiceManager.Companion.getUxService());

            final ExpertFactory factory = new ExpertFactory(((MainActivity)context).getApplication(),
                    new ExpertSongListRepositoryImpl(ApiServiceManager.Companion.getUxService()),
                    profileRepository
            );
            ExpertSongListViewModel expertSongListViewModel =
                    new ViewModelProvider(this, factory).get(ExpertSongListViewModel.class);

            // Tied to the view lifecycle, so the observer is removed when the view is destroyed
            // and registered again on the next onViewCreated.
            expertSongListViewModel.getUserSongListDetailLiveData().observe(getViewLifecycleOwner(), (response) -> {
                if (response != null && response.getResult() != null && response.getResult().getCode() != null) {
                    final String code = response.getResult().getCode();
                    // Code "00" with a non-empty song list replaces the queue of the
                    // activity-scoped MediaViewModel with those songs, named after the list; an
                    // empty or missing list changes nothing.
                    if (code.equals("00")) {
                        final UserSongListDetailResponse.Elements elements = response.getElements();
                        if (elements != null) {
                            final ThemeSongContentItem contentItem = ExpertSongContentItemFactory.getThemeSongContentItem(elements);
                            final ArrayList<SongItem> songItems = contentItem.getThemeSongContentList();
                            if (songItems != null && !songItems.isEmpty()) {
                                final String playListName = contentItem.getSongListName();
                                final List<Music> mvpMusics = ExtensionKt.toMusicList(songItems);
                                final SparseArray<String> extras = new SparseArray<>();
                                // key 45 carries the song list id
                                extras.append(45, contentItem.getSongListId());
                                final MediaViewModel mvpViewModel = ViewModelCompat.getViewModel(kotlin.LazyKt.lazyOf((AppCompatActivity) context),
                                        MediaViewModel.class);
                                mvpViewModel.updateQueue(playListName, mvpMusics, 0, false, extras);
                            }
                        }
                    } else if (code.equals("104")) {
                        Toast.makeText(context, "喔喔! 此歌單已被刪除，再請聽聽其他歌單吧!", Toast.LENGTH_SHORT).show();
                    }
                }

            });

            itemClickListener = new OnExpertSingleGroupItemClickListener(categoryCallback, expertSongListViewModel);
        }

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        setupRecyclerView(view);
        setupCategoryBar(view);


        // With timestamp "0" the list is hidden under the loading bar until a load finishes;
        // otherwise the held lists are shown at once.
        if (dataTimestamp.equals("0")) {
            showLoading();
            recyclerView.setVisibility(View.GONE);
        } else {
            showContent();
        }
    }


    private void setupRecyclerView(View rootView) {
        // Starts on allSongs; updateAdapterData later points it at filteredSongs when a category
        // other than "0" is selected.
        adapter = new ParallaxRecyclerAdapter<SubThemeSongListItem>(allSongs) {
            @Override
            public void onBindViewHolderImpl(RecyclerView.ViewHolder viewHolder, ParallaxRecyclerAdapter<SubThemeSongListItem> adapter, int position) {

                if (viewHolder instanceof ViewHolder) {
                    if (adapter.getData() != null && adapter.getData().size() > 0) {
                        // Position minus one, because getItemCountImpl counts the first filter row
                        // ahead of the items, so position 1 binds item 0.
                        SubThemeSongListItem subThemeSongListItem = adapter.getData().get(position - 1);

                        ViewHolder holder = (ViewHolder) viewHolder;

                        // The tag carries the item, so the click handlers pass it on through
                        // v.getTag().
                        holder.contentLayout.setTag(subThemeSongListItem);
                        holder.contentLayout.setOnClickListener(this::forwardItemClick);
                        holder.playButton.setTag(subThemeSongListItem);
                        holder.playButton.setOnClickListener(this::onItemClickChecked);

                        // Cover falls back to the off_line_album drawable; the success and failure
                        // callbacks do nothing.
                        ImageLoaderKt.load(holder.albumImage, subThemeSongListItem.getlistIconL(), R.drawable.off_line_album,
                                0, 0, false, (request, result) -> null,
                                (request, result) -> null);


                        holder.themeTitle.setText(subThemeSongListItem.getlistName());
                        // Holders are recycled, so all three lines are cleared before filling as
                        // many as the list has; a list with two songs leaves the third line blank.
                        holder.firstSongText.setText("");
                        holder.secondSongText.setText("");
                        holder.thirdSongText.setText("");


                        if (subThemeSongListItem.getThemeSongList() != null) {
                            if (subThemeSongListItem.getThemeSongList().size() > 0) {
                                holder.firstSongText.setText(String.format("1. %s", subThemeSongListItem.getThemeSongList().get(0).getSongName()));
                            }
                            if (subThemeSongListItem.getThemeSongList().size() > 1) {
                                holder.secondSongText.setText(String.format("2. %s", subThemeSongListItem.getThemeSongList().get(1).getSongName()));
                            }
                            if (subThemeSongListItem.getThemeSongList().size() > 2) {
                                holder.thirdSongText.setText(String.format("3. %s", subThemeSongListItem.getThemeSongList().get(2).getSongName()));
                            }
                        }

                        // A tap on the content view triggers the row's content click.
                        holder.contentView.setOnClickListener(v -> holder.contentLayout.performClick());
                    }
                } else {
                    // Any holder that is not a ViewHolder is the first filter row created for view
                    // type 3.
                    FirstViewHolder holder = (FirstViewHolder) viewHolder;


                    // Hidden, yet it still gets the catId tag and the single click listener.
                    holder.playButton.setVisibility(View.INVISIBLE);
                    holder.playButton.setTag(catId);
                    holder.playButton.setOnClickListener(singleClickListener);
                    holder.newFilter.setOnClickListener(singleClickListener);
                    holder.hotFilter.setOnClickListener(singleClickListener);


                    // The active sort label is orange and the other grey; with no sort chosen both
                    // are grey.
                    if(sortByNew){
                        holder.newFilter.setTextColor(ContextCompat.getColor(activity, R.color.ol_orange));
                        holder.hotFilter.setTextColor(ContextCompat.getColor(activity, R.color.ol_grey_9B));

                    }else if(sortByHot){
                        holder.newFilter.setTextColor(ContextCompat.getColor(activity, R.color.ol_grey_9B));
                        holder.hotFilter.setTextColor(ContextCompat.getColor(activity, R.color.ol_orange));
                    }else {
                        holder.newFilter.setTextColor(ContextCompat.getColor(activity, R.color.ol_grey_9B));
                        holder.hotFilter.setTextColor(ContextCompat.getColor(activity, R.color.ol_grey_9B));
                    }

                }
            }

            @Override
            public int getItemCountImpl(ParallaxRecyclerAdapter<SubThemeSongListItem> adapter) {
                int size;
                if ("0".equals(selectedCategory)) {
                    // For example, with category "2" and five lists of which two have class lists
                    // "1,2" and "2,3", filteredSongs holds two items and the count is 3 including
                    // the first row.
                    size = allSongs.size();
                } else {
                    size = filteredSongs.size();
                }
                return size + 1;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolderImpl(ViewGroup parent, ParallaxRecyclerAdapter<SubThemeSongListItem> adapter, int viewType) {
                // view type 3 is the first row holding the play button and the sort filters
                if (3 == viewType) {
                    return new FirstViewHolder(activity.getLayoutInflater()
                            .inflate(R.layout.recycler_theme_first_parallax_item, parent, false));
                }
                // Every view type other than 3 gets a regular song-list row.
                return new ViewHolder(activity.getLayoutInflater().inflate(R.layout.recycler_theme_parallax_item, parent, false));
            }

            // Content clicks are forwarded without the network check the play button uses.
            private void forwardItemClick(View v) {
                childItemClickListener.onItemClick(v, v.getTag());
            }

            private void onItemClickChecked(View v) {
                // only forwards the click while the network is available
                if (NetworkUtil.INSTANCE.isNetworkAvailable(getActivity())) {
                    childItemClickListener.onItemClick(v, v.getTag());
                } else {
                    // Offline, a dialog appears that closes the fragment when tapped.
                    showServerError(true);
                }
            }
        };
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Inflated against the RecyclerView for layout params without attaching; setParallaxHeader
        // then places it above the rows.
        View headerView = activity.getLayoutInflater().inflate(R.layout.listview_theme_list_header, recyclerView, false);
        headerImage = (ImageView) headerView.findViewById(R.id.image_view_header);
        // Loads whatever icon the manager holds now; showContent loads the header again once the
        // category data has arrived.
        ImageLoaderKt.load(headerImage, contentManager.getMCatIconXL(),R.drawable.playmode_noimg, 0, 0,
                false, OldExpertSongListFragment::onHeaderImageLoaded,
                OldExpertSongListFragment::onHeaderImageFailed);

        catDescription = (TextView)headerView.findViewById(R.id.catDescription);

        adapter.setParallaxHeader(headerView, recyclerView);
        // Binds allSongs at first; updateAdapterData later swaps the data when a category is
        // selected.
        adapter.setData(allSongs);
        recyclerView.setAdapter(adapter);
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

        // Reports the screen view and records this fragment as the last screen for crash reports.
        FATracker.setScreenView(activity, "主題歌單_達人歌單", logTag);

        FirebaseCrashlytics.getInstance().setCustomKey("last screen", logTag);

        if(!screenTracked){
            if (!TextUtils.isEmpty(catName)) {
                screenTracked = true;
            }
        }

        // Three resume paths: nothing loaded reads the file cache, a recreated view checks for
        // updates, and otherwise the kept list is just shown.
        if (dataTimestamp.equals("0")) {
            // hasMessages stops a second cache load from being queued while one is still waiting.
            if(!workerHandler.hasMessages(WorkerHandler.MSG_WHAT_LOAD_FILE_CACHE_DATA)){
                L.d(logTag, "onResume call load cache data");
                showLoading();
                Message.obtain(workerHandler, WorkerHandler.MSG_WHAT_LOAD_FILE_CACHE_DATA).sendToTarget();
            }

        } else if (viewDestroyed) {
            if(!workerHandler.hasMessages(WorkerHandler.MSG_WHAT_CHECK_DATA)){
                L.d(logTag, "onResume call check data");
                Message.obtain(workerHandler, WorkerHandler.MSG_WHAT_CHECK_DATA).sendToTarget();
            }
        } else {
            // Data is held and the view was not rebuilt, so only the loading bar is hidden.
            dismissLoading();
            recyclerView.setVisibility(View.VISIBLE);
        }


    }


    @Override
    public void onPause() {
        super.onPause();
        L.i(logTag, "onPause");

        // Reset so the next data callback or resume can mark the screen again.
        screenTracked = false;
        // Asks the content manager to cancel with the fixed key "CAT_ID" whenever the fragment
        // pauses.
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
        // Makes the next onResume check for updates rather than only reshow the held data.
        viewDestroyed = true;
    }

    @Override
    public void onDestroy() {
        L.i(logTag, "onDestroy");

        // Pending messages on both queues are removed and the worker looper is stopped before the
        // lists are released.
        if (workerHandler != null) {
            workerHandler.removeCallbacksAndMessages(null);
        }

        if (workerThread != null) {
            workerThread.quit();
        }

        if(uiHandler != null){
            uiHandler.removeCallbacksAndMessages(null);
        }


        // Lists are cleared and nulled; the loaders and filterSongs check for null, so late
        // callbacks skip them.
        if (filteredSongs != null) {
            filteredSongs.clear();
            filteredSongs = null;
        }

        if (allSongs != null) {
            allSongs.clear();
            allSongs = null;
        }


        // A dialog still showing is closed so it does not outlive the fragment.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        L.i(logTag, "onDetach");

    }


    /**
     * No-op callbacks for the image loader's success and failure parameters; the Unit result is
     * unused.
     */
    private static Unit onHeaderImageLoaded(ImageRequest imageRequest, SuccessResult successResult) {
        return null;
    }

    private static Unit onHeaderImageFailed(ImageRequest imageRequest, ErrorResult errorResult) {
        return null;
    }

    private static Unit onContentHeaderImageLoaded(ImageRequest imageRequest, SuccessResult successResult) {
        return null;
    }

    private static Unit onContentHeaderImageFailed(ImageRequest imageRequest, ErrorResult errorResult) {
        return null;
    }


    /**
     * Only finds the bar; showContent builds its tabs once the filter list has loaded.
     */
    private void setupCategoryBar(View rootView) {
        categoryBar = (CategoryBar) rootView.findViewById(R.id.categoryBar);

    }


    @Override
    public void onCategoryChangeListener(int position) {
        // Loading shows until the worker's CHANGE_CATEGORY has refiltered on the UI queue and
        // UiHandler has rebound the adapter.
        showLoading();
        selectedCategory = Integer.toString(position);

        Message.obtain(workerHandler, WorkerHandler.MSG_WHAT_CHANGE_CATEGORY).sendToTarget();
    }

    public void dismissLoading() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Show loading.
     */
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void showServerError(boolean finish) {
        // Any dialog already open is closed first, so only one error dialog shows at a time.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        // finish decides whether the button also closes the fragment: true when there is nothing
        // to show, false when cached lists remain.
        alertDialog = DialogUtil.showAlertDialog(activity, R.string.serverNoResponse,
                (dialog, which) -> dismissDialogAndExit(finish, dialog, which));
    }

    /**
     * Sorts the list in place by the selected sort way.
     *
     * @param songItems
     */
    private void sortSongs(ArrayList<SubThemeSongListItem> songItems) {
        // Sorts the given list in place; because allSongs itself is sorted, the loaded order comes
        // back only after a refill, such as a category change.
        if(sortByNew){
            Collections.sort(songItems, dateComparator);
        }else if(sortByHot){
            Collections.sort(songItems, sequenceComparator);
        }
    }

    /**
     * Rebuilds filteredSongs from allSongs for the selected category, then sorts whichever list
     * the adapter will show.
     */
    protected void filterSongs() {
        if (filteredSongs != null) {
            filteredSongs.clear();
        }
        if (allSongs != null) {
            if ("0".equals(selectedCategory)) {
                sortSongs(allSongs);
            } else {
                for (int i = 0; i < allSongs.size(); i++) {
                    // Class lists are split on commas and compared as whole strings, so "1,2"
                    // matches category "2" but "12" does not match "1".
                    ArrayList<String> categories = new ArrayList<>(Arrays.asList(allSongs.get(i).getClassList().split(",")));
                    if (categories.contains(selectedCategory)) {
                        filteredSongs.add(allSongs.get(i));
                    }
                }
                sortSongs(filteredSongs);
            }
        }
    }

    /**
     * Chooses the list the adapter binds, matching the list getItemCountImpl counts for the same
     * selectedCategory.
     */
    private void updateAdapterData() {
        if ("0".equals(selectedCategory)) {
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
     * Shows the content manager's current data: title, category bar, header image and description,
     * then rebinds the list.
     */
    private void showContent() {
        L.i(logTag, "");
        dismissLoading();
        new ActionBarUtil.Builder(activity).showBackButton().setTitle(contentManager.getMCatName()).setTitleMarquee(true).build();
        // selectedCategory is always set from Integer.toString, so parseInt gets back the tab
        // position for the bar to mark as selected.
        categoryBar.create((CategoryBar.Callback) categoryCallback, contentManager.getThemeFilterList(),
                Integer.parseInt(selectedCategory),
                activity.getResources().getDimensionPixelSize(R.dimen.theme_list_filter_object_height));
        categoryBar.setScreenHeight(DisplayUtil.getWindowHeight(activity));
        ImageLoaderKt.load(headerImage, contentManager.getMCatIconXL(), R.drawable.playmode_noimg, 0, 0,
                false, OldExpertSongListFragment::onContentHeaderImageLoaded,
                OldExpertSongListFragment::onContentHeaderImageFailed);
        // catName now follows the content manager, replacing any name passed in the arguments.
        catName = contentManager.getMCatName();
        catDescription.setText(contentManager.getMCatDesc());
        updateAdapterData();
        recyclerView.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }


    /**
     * Holder for one song-list row: cover, title, play button and three song lines.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout contentLayout;
        View contentView;

        ImageView albumImage;
        ImageButton playButton;
        TextView themeTitle;
        TextView firstSongText;
        TextView secondSongText;
        TextView thirdSongText;

        ViewHolder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.contentLayout);
            contentView = itemView.findViewById(R.id.content);
            albumImage = itemView.findViewById(R.id.image_view_track_list);
            playButton = itemView.findViewById(R.id.playBtn);
            themeTitle = itemView.findViewById(R.id.themeTitle);
            firstSongText = itemView.findViewById(R.id.song1);
            secondSongText = itemView.findViewById(R.id.song2);
            thirdSongText = itemView.findViewById(R.id.song3);
        }
    }

    /**
     * Holder for the first row, which carries the hidden play button and the new and hot sort
     * labels.
     */
    private class FirstViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout playbar;
        TextView playButton;
        TextView newFilter;
        TextView hotFilter;

        FirstViewHolder(View itemView) {
            super(itemView);
            playbar = itemView.findViewById(R.id.playbar);
            playButton = itemView.findViewById(R.id.playButton);
            newFilter = itemView.findViewById(R.id.newFilter);
            hotFilter = itemView.findViewById(R.id.hotFilter);
        }
    }

    /**
     * Used for the first row, so itemClickListener gets the view with a null tag.
     */
    private class SingleClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            itemClickListener.onItemClick(view, null);
        }
    }

    /**
     * Closes the dialog and, when finish is true, removes the fragment through FragmentUtil.
     */
    private void dismissDialogAndExit(boolean finish, DialogInterface dialog, int which){
        dialog.dismiss();
        if(finish){
            FragmentUtil.finish(activity.getSupportFragmentManager(), true);
        }
    }

    /**
     * Forwards row and play-button clicks together with the SubThemeSongListItem taken from the
     * view's tag.
     */
    private class ChildItemClickListener implements ThemeItemClick.OnChildItemClickListener {
        @Override
        public void onItemClick(View v, Object tag) {
            itemClickListener.onItemClick(v, tag);
        }
    }

}
