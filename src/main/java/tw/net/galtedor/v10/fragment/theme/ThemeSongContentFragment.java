/*
 * Shows one theme song list as a scrolling page: a parallax header with the list cover, a share
 * button and an optional payment banner, then a first row with the description, shuffle play and
 * song count, then one row per song. Loading runs on a private HandlerThread, where WorkerHandler
 * asks ThemeSongListContentManager to read the file cache, check for updates or fetch the list.
 * The manager answers through the callback methods near the end, which refill the shared songs
 * list by posts to uiHandler and then send result codes that UiHandler turns into redraws or
 * dialogs. cacheStatus and viewDestroyed decide in onResume whether to read the cache, check for
 * changes or only redraw. EditLayout switches between normal rows with a per-row quick menu and an
 * edit mode with checkboxes for bulk download or adding to a music list.
 */
package tw.net.galtedor.v10.fragment.theme;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.media.MediaMetadataCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import coil.request.ErrorResult;
import coil.request.ImageRequest;
import coil.request.SuccessResult;

import com.garlavio.ezpeerplus.v4.R;
import com.garlavio.preferences.GarlavioPreferences;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;

import kotlin.Unit;

import org.koin.android.compat.SharedViewModelCompat;

import tw.net.galtedor.common.MusicViewModel;
import tw.net.galtedor.core.ExtensionKt;
import tw.net.galtedor.core.api.ApiURL;
import tw.net.galtedor.core.network.NetworkUtil;
import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.firebase.analytics.FATracker;
import tw.net.galtedor.general.domain.model.ContentPlayLog;
import tw.net.galtedor.imageloader.ImageLoaderKt;
import tw.net.galtedor.media.extensions.MediaMetadataCompatExtKt;
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel;
import tw.net.galtedor.v10.activity.MainActivity;
import tw.net.galtedor.v10.coachmark.activity.CoachMarkActivity;
import tw.net.galtedor.v10.db.manager.SongInfoManager;
import tw.net.galtedor.v10.download.DownloadManager;
import tw.net.galtedor.v10.fragment.theme.listener.OnThemeSongContentListSingleGroupItemClickListener;
import tw.net.galtedor.v10.fragment.theme.listener.ThemeItemClick;
import tw.net.galtedor.v10.fragment.theme.manager.ThemeSongListContentManager;
import tw.net.galtedor.v10.listener.OnAddToMusicListClickListener;
import tw.net.galtedor.v10.listener.OnBackPressedListener;
import tw.net.galtedor.v10.listener.OnDeleteDownloadedSongClickListener;
import tw.net.galtedor.v10.listener.OnDownloadSongClickListener;
import tw.net.galtedor.v10.login.UserManager;
import tw.net.galtedor.v10.login.define.Permission;
import tw.net.galtedor.v10.manager.DynamicPushManager;
import tw.net.galtedor.v10.musiclist.presentation.ui.ChooseMusicListActivity;
import tw.net.galtedor.v10.my.music.presentation.MyMusicActivity;
import tw.net.galtedor.v10.object.SongItem;
import tw.net.galtedor.v10.object.dynamicpush.PushTag;
import tw.net.galtedor.v10.player.helper.MusicEventHelper;
import tw.net.galtedor.v10.singerinfo.fragment.OnSingerInfoListener;
import tw.net.galtedor.v10.utils.ActionBarUtil;
import tw.net.galtedor.v10.utils.DialogUtil;
import tw.net.galtedor.v10.utils.FragmentUtil;
import tw.net.galtedor.v10.utils.QuickMenuUtil;
import tw.net.galtedor.v10.utils.ShareUtils;
import tw.net.galtedor.v10.view.component.EditLayout;
import tw.net.galtedor.widget.parallaxrecyclerview.ParallaxRecyclerAdapter;

/**
 * Serves as its own manager callback, file cache callback, update check callback, download
 * callback and EditLayout action listener; hostFragment points at this same object and is what the
 * worker hands to the manager for every request.
 */
public class ThemeSongContentFragment extends Fragment implements ThemeSongListContentManager.Callback, ThemeSongListContentManager.CheckCallback,
        ThemeSongListContentManager.FileCacheCallback, EditLayout.OnActionClickListener, DownloadManager.DownloadCallback, OnBackPressedListener {
    /**
     * Tag for every log line here; UiHandler also reads it through its weak reference.
     */
    public final String logTag = ThemeSongContentFragment.class.getSimpleName();
    /**
     * Codes for messages to workerHandler. They reuse the values 0 to 2 of the UI codes below,
     * which cannot clash because each set only ever goes to its own handler.
     */
    public final int MSG_LOAD_CONTENT = 0;
    public final int MSG_CHECK_UPDATE = 1;
    public final int MSG_REDRAW = 2;
    /**
     * Codes for messages to uiHandler, sent by the manager callbacks and, for MSG_REDRAW_RESULT,
     * by refreshAdapter.
     */
    public static final int MSG_LOAD_RESULT = 0;
    public static final int MSG_CHECK_RESULT = 1;
    public static final int MSG_REDRAW_RESULT = 2;
    public static final int MSG_CACHE_LOADED = 3;
    public static final int MSG_CACHE_FAILED = 4;

    /**
     * Argument keys read in onCreate; newInstance fills every key except the link flag, so
     * fragments built there keep fromLinkAction false.
     */
    public static final String BUNDLE_THEME_SONG_CONTENT_FROM_LINK_2_ACTION = "songlist_from_link_2_ation";
    public static final String BUNDLE_THEME_SONG_CONTENT_LIST_ID = "songlist_id";
    public static final String BUNDLE_THEME_SONG_CONTENT_LIST_NAME = "songlist_name";
    public static final String BUNDLE_AUTO_PLAY = "auto_play";
    public static final String BUNDLE_CONTENT_PLAY_LOG = "CONTENT_PLAY_LOG";

    public RecyclerView recyclerView;
    public MusicViewModel musicViewModel;
    public MediaViewModel mediaViewModel;
    public AppCompatActivity activity;
    /**
     * Set to this in onAttach and cast to the needed callback interface whenever the worker starts
     * a manager request.
     */
    public Fragment hostFragment;
    public ImageView headerImage;
    public ImageView thumbImage;
    public ConstraintLayout headerContent;
    /**
     * Built in initRecyclerView over the songs list; its item count is one first row plus one row
     * per song.
     */
    public ParallaxRecyclerAdapter<SongItem> adapter;
    public ProgressBar progressBar;
    public EditLayout editLayout;
    /**
     * The last no-response dialog, kept so a new one replaces it and onDestroy can dismiss it.
     */
    public AlertDialog alertDialog;

    /**
     * Only changes the screen name that onResume reports to analytics.
     */
    public boolean fromLinkAction;
    public String songListId;
    public String songListName;
    /**
     * When true, the first MSG_LOAD_RESULT clears it and queues the loaded songs for playback, so
     * it fires at most once per fragment.
     */
    public boolean autoPlay = false;
    /**
     * Passed to the group click listener so playback started from this page carries it.
     */
    public ContentPlayLog contentPlayLog;
    /**
     * Started in onCreate and quit in onDestroy; every manager request runs on its looper.
     */
    public HandlerThread workerThread = null;
    public Handler workerHandler = null;
    public ThemeSongListContentManager contentManager;

    /**
     * Created empty in onAttach and handed to the adapter as its data; the load callbacks refill
     * this same object in place through uiHandler posts, and onDestroy clears it.
     */
    public ArrayList<SongItem> songs = null;
    /**
     * Receives every row tap and the shuffle tap, forwarded by the two relays below.
     */
    public OnThemeSongContentListSingleGroupItemClickListener groupClickListener = null;
    public ChildItemClickRelay childClickRelay = null;
    public ItemClickRelay groupClickRelay = null;
    /**
     * Current mode, read by onBind, onPrepareOptionsMenu and changeEditMode.
     */
    public EditLayout.Mode editMode = EditLayout.Mode.NORMAL;

    public DownloadManager downloadManager;

    public RelativeLayout paymentView;
    public ImageButton paymentButton;
    public TextView paymentHintView;

    /**
     * Bind position of the row whose quick menu is open, or -1 when none is; changing the edit
     * mode, pausing and resetQuickMenu all set it back to -1.
     */
    public int selectedPosition = -1;
    /**
     * Whether the list description in the first row is open; toggled by onExpandClick and closed
     * by resetQuickMenu.
     */
    public boolean expanded = false;
    /**
     * Starts as "0", which onViewCreated, onResume and MSG_CHECK_RESULT read as nothing loaded
     * yet. MSG_LOAD_RESULT and MSG_CACHE_LOADED replace it with the manager's
     * getDataTsBySongListId value, and MSG_CHECK_UPDATE sends it to checkUpdateBySongListId.
     */
    public String cacheStatus = "0";

    /**
     * Set by onDestroyView and cleared by MSG_LOAD_RESULT; when it is true and content was already
     * loaded, onResume checks the server for changes instead of only redrawing.
     */
    public boolean viewDestroyed = false;
    /**
     * Bound to the looper of the thread that builds the fragment; download callbacks post their
     * dialogs through it.
     */
    public Handler mainHandler = new Handler();
    /**
     * Holds only a weak reference to this fragment, so queued results do not keep it reachable.
     */
    public ThemeSongContentFragment.UiHandler uiHandler = new ThemeSongContentFragment.UiHandler(this);

    /**
     * Shares a link made of the share base URL plus the manager's list id, only after the F0005
     * permission check passes.
     */
    public final View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            FATracker.logEvent(activity, "分享_歌單_官方歌單");
            if (Permission.checkPermission(activity, "F0005")) {
                ShareUtils.shareLink(activity, ApiURL.GET_THEME_SONG_LIST_SHARE_CONTENT_URL + contentManager.getSongListId());
            }
        }
    };

    // 開合功能選單，並捲動到該列
    public final View.OnClickListener selectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the bind position written onto the menu button in onBindViewHolderImpl.
            int position = (Integer) view.getTag();
            // Example: with the menu at bind position 2 open, tapping row 5 redraws adapter item 3
            // to close the old menu, stores 5, redraws item 6 and scrolls there; tapping row 5
            // again stores -1 and redraws item 6 closed.
            if (selectedPosition == position) {
                selectedPosition = -1;
            } else {
                if (selectedPosition != -1) {
                    adapter.notifyItemChanged(selectedPosition + 1);
                }
                selectedPosition = position;
            }
            // Adapter positions used for notify and scroll run one above the bind positions, so
            // the value is shifted up here just as the closing redraw above adds one.
            position++;
            adapter.notifyItemChanged(position);
            // A failing scroll is only logged; the menu state has already changed.
            try {
                recyclerView.smoothScrollToPosition(position);
            } catch (Exception e) {
                L.w(e.getMessage());
            }
        }
    };

    /**
     * Writes the checkbox state into the SongItem stored as the checkbox tag; getSelectedSongList
     * later reads those flags.
     */
    public CompoundButton.OnCheckedChangeListener checkedChangeListener = (buttonView, isChecked) -> onSongCheckedChanged(buttonView, isChecked);

    /**
     * Opens or closes the list description in the first row.
     */
    public final View.OnClickListener expandClickListener = view -> onExpandClick(view);

    public final View.OnClickListener singerInfoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the row's SongItem, set in onBind when the quick menu is open.
            SongItem songItem = (SongItem) view.getTag();
            new OnSingerInfoListener(activity, songItem.getSingerId()).onClick(view);
        }
    };

    public final View.OnClickListener favoriteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Collects only after the F1001 permission check; the outcome comes back through the
            // collect message observer set in onViewCreated, which shows the snackbar.
            if (Permission.checkPermission(activity, "F1001")) {
                FATracker.logEvent(ThemeSongContentFragment.this.getContext(), "收藏_歌曲");
                SongItem songItem = (SongItem) view.getTag();
                musicViewModel.collect(songItem, contentManager.getSongListName(), true);
                // Closes the open quick menu and redraws.
                resetQuickMenu();
            }
        }
    };

    public final View.OnClickListener downloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Downloads the one tapped song by wrapping it in a list; the false flag differs from
            // the true passed by the edit mode download in onDownloadClick.
            FATracker.logEvent(activity, "下載_歌曲_從下拉快捷列");
            SongItem songItem = (SongItem) view.getTag();
            ArrayList<SongItem> songItems = new ArrayList<>();
            songItems.add(songItem);
            new OnDownloadSongClickListener(activity, false, songItems).onClick(null);
            resetQuickMenu();
        }
    };

    public final View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            SongItem songItem = (SongItem) view.getTag();
            // resetQuickMenu is handed to the delete listener as its callback instead of being
            // called here, so the menu closes when that listener invokes it.
            new OnDeleteDownloadedSongClickListener(activity, songItem, () -> resetQuickMenu()).onClick(null);
        }
    };

    /**
     * Runs the result codes on the looper of the thread that created it and drops any message once
     * the fragment is gone or no longer added.
     */
    public static class UiHandler extends Handler {
        public WeakReference<ThemeSongContentFragment> fragmentRef;

        public UiHandler(ThemeSongContentFragment themeSongContentFragment) {
            fragmentRef = new WeakReference<>(themeSongContentFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final ThemeSongContentFragment themeSongContentFragment = fragmentRef.get();
            if (themeSongContentFragment != null) {
                L.d(themeSongContentFragment.logTag, "handleMessage = " + msg);
                L.d(themeSongContentFragment.logTag, "Message arg1  = " + msg.arg1);
                // Results arriving after the fragment is removed are ignored, so no view is
                // touched.
                if (!themeSongContentFragment.isAdded()) {
                    return;
                }
                switch (msg.what) {
                    case MSG_LOAD_RESULT: {
                        // True after getContentSuccess, including the reload that onUpdate starts.
                        // False after onApiError or onNotModified, where the rows already shown
                        // are only redrawn.
                        boolean resetPage = (boolean) msg.obj;
                        if (resetPage) {
                            themeSongContentFragment.showSongListContent();
                        }

                        // Rebinds every row, including the first row whose description and song
                        // count come from the manager.
                        themeSongContentFragment.adapter.notifyDataSetChanged();
                        // Records the content stamp so later onResume calls and update checks know
                        // content is present.
                        themeSongContentFragment.cacheStatus = themeSongContentFragment.contentManager.getDataTsBySongListId();
                        if (themeSongContentFragment.autoPlay) {
                            themeSongContentFragment.autoPlay = false;
                            // Queues the list starting at its first song; updatePlayQueue does
                            // nothing for an empty list.
                            themeSongContentFragment.updatePlayQueue(themeSongContentFragment.songs);
                        }

                        // The view that showed these rows is current again, so the next onResume
                        // redraws instead of checking.
                        themeSongContentFragment.viewDestroyed = false;
                        break;
                    }
                    // Sent by getContentFailure. If content was loaded before, the list stays
                    // visible; otherwise the list is hidden and the retry dialog is shown, whose
                    // confirm closes this page.
                    case MSG_CHECK_RESULT: {
                        if (!themeSongContentFragment.cacheStatus.equals("0")) {
                            themeSongContentFragment.dismissLoading();
                            themeSongContentFragment.recyclerView.setVisibility(View.VISIBLE);
                            themeSongContentFragment.adapter.notifyDataSetChanged();
                        } else {
                            themeSongContentFragment.recyclerView.setVisibility(View.GONE);
                            themeSongContentFragment.adapter.notifyDataSetChanged();

                            themeSongContentFragment.showNoResponseDialog(true);
                        }

                        break;
                    }
                    case MSG_REDRAW_RESULT: {
                        themeSongContentFragment.adapter.notifyDataSetChanged();
                        break;
                    }
                    // Cached rows are shown at once; with a network the worker then checks the
                    // server using the stamp just stored, and offline a dialog without retry is
                    // shown so the cached list stays usable.
                    case MSG_CACHE_LOADED: {
                        themeSongContentFragment.showSongListContent();
                        themeSongContentFragment.adapter.notifyDataSetChanged();
                        themeSongContentFragment.cacheStatus = themeSongContentFragment.contentManager.getDataTsBySongListId();

                        if (NetworkUtil.INSTANCE.isNetworkAvailable(themeSongContentFragment.activity)) {
                            Message.obtain(themeSongContentFragment.workerHandler, themeSongContentFragment.MSG_CHECK_UPDATE).sendToTarget();
                        } else {
                            themeSongContentFragment.showNoResponseDialog(false);
                        }

                        break;
                    }
                    // Nothing cached: with a network the whole list is fetched, and offline the
                    // retry dialog closes the page because there is nothing to show.
                    case MSG_CACHE_FAILED: {
                        if (NetworkUtil.INSTANCE.isNetworkAvailable(themeSongContentFragment.activity)) {
                            Message.obtain(themeSongContentFragment.workerHandler, themeSongContentFragment.MSG_LOAD_CONTENT, false).sendToTarget();
                        } else {
                            themeSongContentFragment.showNoResponseDialog(true);
                        }

                        break;
                    }
                }
            }
        }
    }

    /**
     * Non-static so it can read songListId, cacheStatus and contentManager; it runs on
     * workerThread and passes hostFragment as the callback for each request.
     */
    public class WorkerHandler extends Handler {
        public WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                L.d(logTag, "handleMessage msg = " + msg);
                // isAdded is read on the worker thread; requests still queued after the fragment
                // is removed are skipped.
                if (!isAdded()) {
                    return;
                }
                switch (msg.what) {
                    // 讀取歌單內容
                    case MSG_LOAD_CONTENT: {
                        // Carried through to the manager and not used again here;
                        // getContentSuccess always answers with resetPage true.
                        boolean resetPage = (boolean) msg.obj;
                        contentManager.executeBySongListId((ThemeSongListContentManager.Callback) hostFragment, songListId, "xml", "0", resetPage);
                        break;
                    }

                    // 確認資料是否有變動
                    case MSG_CHECK_UPDATE: {
                        contentManager.checkUpdateBySongListId((ThemeSongListContentManager.CheckCallback) hostFragment, songListId, "xml", cacheStatus);
                        break;
                    }
                    // 讀取快取
                    case MSG_REDRAW: {
                        contentManager.loadFileCacheBySongListId((ThemeSongListContentManager.FileCacheCallback) hostFragment, songListId, "xml");
                        break;
                    }
                }
            } catch (Exception e) {
                L.e(e);
            }
        }
    }

    /**
     * Packs the list id, name, auto play flag and play log into the arguments that onCreate reads
     * back.
     */
    public static ThemeSongContentFragment newInstance(String songListId, String songListName, boolean autoPlay, ContentPlayLog playLog) {
        Bundle extras = new Bundle();
        extras.putString(BUNDLE_THEME_SONG_CONTENT_LIST_ID, songListId);
        extras.putString(BUNDLE_THEME_SONG_CONTENT_LIST_NAME, songListName);
        extras.putBoolean(BUNDLE_AUTO_PLAY, autoPlay);
        extras.putParcelable(BUNDLE_CONTENT_PLAY_LOG, playLog);
        ThemeSongContentFragment themeSongContentFragment = new ThemeSongContentFragment();
        themeSongContentFragment.setArguments(extras);
        return themeSongContentFragment;
    }

    /**
     * Static because it only touches the SongItem carried in the button tag.
     */
    public static void onSongCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SongItem songItem = (SongItem) buttonView.getTag();
        songItem.setSelected(isChecked);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (AppCompatActivity) context;
        this.hostFragment = this;
        this.downloadManager = DownloadManager.getInstance(this.activity);
        this.contentManager = ThemeSongListContentManager.getInstance(this.activity);
        this.songs = new ArrayList<>();
        this.mediaViewModel = SharedViewModelCompat.getSharedViewModel(this, MediaViewModel.class);
        this.musicViewModel = SharedViewModelCompat.getSharedViewModel(this, MusicViewModel.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.i(logTag, "onCreate");
        Bundle extras = getArguments();
        if (extras != null) {
            if (extras.containsKey(BUNDLE_THEME_SONG_CONTENT_FROM_LINK_2_ACTION)) {
                fromLinkAction = extras.getBoolean(BUNDLE_THEME_SONG_CONTENT_FROM_LINK_2_ACTION);
            }

            if (extras.containsKey(BUNDLE_THEME_SONG_CONTENT_LIST_ID)) {
                songListId = extras.getString(BUNDLE_THEME_SONG_CONTENT_LIST_ID);
            }

            if (extras.containsKey(BUNDLE_THEME_SONG_CONTENT_LIST_NAME)) {
                songListName = extras.getString(BUNDLE_THEME_SONG_CONTENT_LIST_NAME);
            }

            if (extras.containsKey(BUNDLE_AUTO_PLAY)) {
                autoPlay = extras.getBoolean(BUNDLE_AUTO_PLAY);
            }

            contentPlayLog = extras.getParcelable(BUNDLE_CONTENT_PLAY_LOG);
        }

        // Started here so workerHandler exists before onResume sends its first request.
        workerThread = new HandlerThread("theme_song_load_data_worker");
        workerThread.start();

        workerHandler = new ThemeSongContentFragment.WorkerHandler(workerThread.getLooper());
        setHasOptionsMenu(true);

        // Row and shuffle taps both end in this listener, reached through the two relays created
        // next.
        groupClickListener = new OnThemeSongContentListSingleGroupItemClickListener(hostFragment, contentPlayLog, SharedViewModelCompat.getSharedViewModel(this, MediaViewModel.class));
        childClickRelay = new ThemeSongContentFragment.ChildItemClickRelay();
        groupClickRelay = new ThemeSongContentFragment.ItemClickRelay();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i(logTag, "onActivityCreated");
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            mainActivity.hideTabBar();
            mainActivity.moveUpCastController();
            mainActivity.lockNavigationDrawer();
        }

        new ActionBarUtil.Builder(activity)
                .showBackButton()
                .setTitle(songListName)
                .setTitleMarquee(true)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();
        L.i(logTag, "onStart");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.i(logTag, "onCreateView");
        return inflater.inflate(R.layout.fragment_theme_song_content, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        L.i(logTag, "onViewCreated");
        progressBar = view.findViewById(R.id.progressBar);
        editLayout = view.findViewById(R.id.editLayout);
        editLayout.setOnActionClickListener(this);
        editLayout.setDeleteButtonVisibility(false);

        // 顯示內容
        initRecyclerView(view);

        if (cacheStatus.equals("0")) {
            showLoading();
            recyclerView.setVisibility(View.GONE);
        } else {
            showSongListContent();
            adapter.notifyDataSetChanged();
        }
        // Always starts the view in normal mode, which also clears any leftover selections.
        changeEditMode(EditLayout.Mode.NORMAL);

        // Both observers are bound to the view lifecycle, so they stop with the view and are set
        // again on the next onViewCreated.
        mediaViewModel.getMetadata().observe(this.getViewLifecycleOwner(), metadata -> this.onNowPlayingChanged(metadata));
        musicViewModel.getCollectMessage().observe(this.getViewLifecycleOwner(), message -> this.onCollectMessage(message));
    }

    @Override
    public void onResume() {
        super.onResume();
        L.i(logTag, "onResume");
        FirebaseCrashlytics.getInstance().setCustomKey("last screen", logTag);

        if (fromLinkAction) {
            FATracker.setCurrentScreen(activity, getString(R.string.ga_page_view_theme_song_content) + "_LTA_" + songListId);
        } else {
            FATracker.setCurrentScreen(activity, getString(R.string.ga_page_view_theme_song_content) + "_" + songListName + "_" + songListId);
        }

        // Registered on every resume and only cleared in onDestroy, so download events still reach
        // this fragment while paused.
        downloadManager.setDownloadCallback(this);

        if (cacheStatus.equals("0")) {
            // hasMessages keeps a second resume from queueing a duplicate cache read while one is
            // pending.
            if (!workerHandler.hasMessages(MSG_REDRAW)) {
                L.d(logTag, "onResume call load cache data");
                showLoading();
                Message.obtain(workerHandler, MSG_REDRAW).sendToTarget();
            }
        } else {
            if (this.viewDestroyed) {
                // Same guard for the update check, so repeated resumes ask the server once.
                if (!workerHandler.hasMessages(MSG_CHECK_UPDATE)) {
                    L.d(logTag, "onResume call check data");
                    Message.obtain(workerHandler, MSG_CHECK_UPDATE).sendToTarget();
                }
            } else {
                dismissLoading();
                recyclerView.setVisibility(View.VISIBLE);
                refreshAdapter();
            }
        }

        // Both run on every resume: the coach mark while its preference is on, and the banner so a
        // changed push tag shows up.
        showCoachMark();
        showPaymentBanner();
    }

    @Override
    public void onPause() {
        super.onPause();
        L.i(logTag, "");
        resetQuickMenu();
    }

    @Override
    public void onStop() {
        super.onStop();
        L.i(logTag, "onStop");
    }

    public void dismissLoading() {
        progressBar.setVisibility(View.GONE);
    }

    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        L.i(logTag, "onDestroyView");
        this.viewDestroyed = true;
    }

    @Override
    public void onDestroy() {
        L.i(logTag, "onDestroy");
        if (workerHandler != null) {
            workerHandler.removeCallbacksAndMessages(null);
        }

        if (workerThread != null) {
            workerThread.quit();
        }

        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }

        if (songs != null) {
            songs.clear();
        }

        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

        downloadManager.setDownloadCallback(null);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        L.i(logTag, "onDetach");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.string.done) {
            changeEditMode(EditLayout.Mode.NORMAL);
            return true;
        }

        return super.onOptionsItemSelected(item);

    }

    private void exitEditModeAfterDownload() {
        changeEditMode(EditLayout.Mode.NORMAL);
    }

    private void exitEditMode() {
        changeEditMode(EditLayout.Mode.NORMAL);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        switch (this.editMode) {
            case NORMAL: {
                break;
            }

            case EDIT: {
                menu.clear();
                menu.add(0, R.string.done, 0, R.string.done)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                break;
            }

            default: {
                break;
            }
        }
    }

    private void showAlert(String error) {
        DialogUtil.showAlertDialog(activity, error);
    }

    @Override
    public void onDownloadClick() {
        new OnDownloadSongClickListener(activity, true, getSelectedSongList(), () -> exitEditModeAfterDownload()).onClick(null);
    }

    @Override
    public void onAddListClick() {
        new OnAddToMusicListClickListener(activity, getSelectedSongList(), contentManager.getSongListName(), () -> exitEditMode()).onClick(null);
    }

    @Override
    public void onDeleteClick() {

    }

    @Override
    public void onSaveRadioClick() {

    }

    @Override
    public void onSelectAllClick(boolean selectAll) {
        if (this.songs != null) {
            for (SongItem songItem : this.songs) {
                songItem.setSelected(!selectAll);
            }
        }

        this.refreshAdapter();
    }

    @Override
    public void onSortClick() {

    }

    @Override
    public void onEditSongListClick() {
        L.d(logTag, "onEditSongListClick");
        this.changeEditMode(EditLayout.Mode.EDIT);
    }

    @Override
    public void onBackPressed() {
        L.d(this.logTag, "onBackPressed");
        this.changeEditMode(EditLayout.Mode.NORMAL);
    }

    /**
     * Clears both the quick menu and the expanded description, then redraws through uiHandler.
     */
    public final void resetQuickMenu() {
        this.selectedPosition = -1;
        this.expanded = false;
        this.refreshAdapter();
    }

    /**
     * Bind position 0 is the first row with description and shuffle, and bind position p shows
     * songs[p - 1]; the header view is attached separately as the parallax header.
     */
    public final void initRecyclerView(View view) {
        adapter = new ParallaxRecyclerAdapter<SongItem>(songs) {
            @Override
            public void onBindViewHolderImpl(RecyclerView.ViewHolder holder, ParallaxRecyclerAdapter<SongItem> parallaxAdapter, int position) {
                // 歌曲項目
                if (holder instanceof ThemeSongContentFragment.ViewHolder) {
                    // 清單內容
                    if ((parallaxAdapter.getData() != null) && (parallaxAdapter.getData().size() > 0)) {
                        // Shifted by one because bind position 0 belongs to the first row.
                        SongItem songItem = parallaxAdapter.getData().get(position - 1);

                        // 進入編輯模式，顯示編輯功能
                        if (editMode == EditLayout.Mode.EDIT) {
                            ThemeSongContentFragment.ViewHolder viewHolder = (ThemeSongContentFragment.ViewHolder) holder;
                            viewHolder.quickMenuButton.setVisibility(View.GONE);
                            viewHolder.checkBox.setVisibility(View.VISIBLE);
                            // The tag is set before the listener and setChecked, so a change event
                            // raised by setChecked writes into this row's SongItem and not the one
                            // a recycled view showed before.
                            viewHolder.checkBox.setTag(songItem);
                            viewHolder.checkBox.setOnCheckedChangeListener(checkedChangeListener);
                            viewHolder.checkBox.setChecked(songItem.isSelected());
                            viewHolder.downloadStatusView.setVisibility(View.GONE);
                            viewHolder.quickMenu.setVisibility(View.GONE);
                        } else {
                            // Read on every bind, so download status changes appear once a redraw
                            // runs.
                            String downloadStatus = downloadManager.getDownloadStatus(songItem.getSongId());
                            // 選擇功能選單按鈕
                            if (selectedPosition == position) {
                                ThemeSongContentFragment.ViewHolder viewHolder = (ThemeSongContentFragment.ViewHolder) holder;
                                viewHolder.quickMenu.setVisibility(View.VISIBLE);

                                // 歌手資訊
                                String singerId = songItem.getSingerId();
                                // QuickMenuUtil decides from the singer id how the singer info
                                // entry is shown.
                                QuickMenuUtil.isHideSingerInfo(activity, singerId, viewHolder.singerInfoLayout, false);

                                viewHolder.singerInfoLayout.setOnClickListener(singerInfoClickListener);
                                viewHolder.singerInfoLayout.setTag(songItem);
                                viewHolder.addToMusicListLayout.setOnClickListener(favoriteClickListener);
                                viewHolder.addToMusicListLayout.setTag(songItem);

                                // 如果已經下載就顯示"刪除下載"
                                viewHolder.downloadActionLayout.setOnClickListener(downloadClickListener);
                                viewHolder.downloadActionLayout.setTag(songItem);

                                // For an already downloaded song the download entry turns into
                                // remove download, with a new label, icon and the delete listener.
                                if (SongItem.DOWNLOADED.equals(downloadStatus)) {
                                    viewHolder.downloadActionView.setText(R.string.removeDownload);
                                    viewHolder.downloadActionView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.song_del,
                                            0, 0, 0);
                                    viewHolder.downloadActionLayout.setOnClickListener(deleteClickListener);
                                } else {
                                    viewHolder.downloadActionView.setText(R.string.download_song);
                                    viewHolder.downloadActionView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.song_download,
                                            0, 0, 0);
                                    viewHolder.downloadActionLayout.setOnClickListener(downloadClickListener);
                                }
                            } else {
                                ThemeSongContentFragment.ViewHolder viewHolder = (ThemeSongContentFragment.ViewHolder) holder;
                                viewHolder.quickMenu.setVisibility(View.GONE);
                            }

                            // Normal rows always show the menu button tagged with the bind
                            // position that selectClickListener reads back.
                            ThemeSongContentFragment.ViewHolder viewHolder = (ThemeSongContentFragment.ViewHolder) holder;
                            viewHolder.quickMenuButton.setVisibility(View.VISIBLE);
                            // 功能選單按鈕
                            viewHolder.quickMenuButton.setTag(position);

                            viewHolder.quickMenuButton.setOnClickListener(selectClickListener);
                            viewHolder.checkBox.setVisibility(View.GONE);
                            viewHolder.downloadStatusView.setVisibility(View.VISIBLE);
                            // 顯示下載狀態
                            if (SongItem.TO_BE_DOWNLOAD.equals(downloadStatus)) {
                                viewHolder.downloadStatusView.setText(R.string.toBeDownload);
                                viewHolder.downloadStatusView.setBackgroundResource(R.drawable.song_status_background);
                            } else if (SongItem.DOWNLOAD_PAUSE.equals(downloadStatus)) {
                                viewHolder.downloadStatusView.setText(R.string.downloadPause);
                                viewHolder.downloadStatusView.setBackgroundResource(R.drawable.song_status_background);
                            } else if (SongItem.DOWNLOADING.equals(downloadStatus)) {
                                viewHolder.downloadStatusView.setText(R.string.downloading);
                                viewHolder.downloadStatusView.setBackgroundResource(R.drawable.song_status_background);
                            } else if (SongItem.DOWNLOADED.equals(downloadStatus)) {
                                viewHolder.downloadStatusView.setText(R.string.downloaded);
                                viewHolder.downloadStatusView.setBackgroundResource(R.drawable.song_status_background);
                            } else if (SongItem.DOWNLOAD_FAILED.equals(downloadStatus)) {
                                viewHolder.downloadStatusView.setText(R.string.downloadFail);
                                viewHolder.downloadStatusView.setBackgroundResource(R.drawable.song_status_background);
                            } else {
                                viewHolder.downloadStatusView.setText(null);
                                viewHolder.downloadStatusView.setBackgroundResource(0);
                            }
                        }

                        // 歌曲權限
                        int auth = SongInfoManager.getInstance(activity).getAuth(songItem.getSongId());
                        if (((7 == auth) || (8 == auth))) {
                            ThemeSongContentFragment.ViewHolder viewHolder = (ThemeSongContentFragment.ViewHolder) holder;
                            viewHolder.songNameView.setEnabled(false);
                            viewHolder.singerNameView.setEnabled(false);
                        } else {
                            ThemeSongContentFragment.ViewHolder viewHolder = (ThemeSongContentFragment.ViewHolder) holder;
                            viewHolder.songNameView.setEnabled(true);
                            viewHolder.singerNameView.setEnabled(true);
                        }

                        // 是否為正在播放的歌曲
                        if (Objects.equals(MediaMetadataCompatExtKt.getId(nowPlaying), songItem.getSongId())) {
                            ((ThemeSongContentFragment.ViewHolder) holder).contentView.setBackgroundResource(R.drawable.song_item_list_selected_orange);
                        } else {
                            ((ThemeSongContentFragment.ViewHolder) (holder)).contentView.setBackgroundResource(R.drawable.song_content_list_background_selector_orange);
                        }

                        // In edit mode a row tap clicks the checkbox and the thumbnail does
                        // nothing; in normal mode both row and thumbnail pass the row's SongItem
                        // to the group click listener.
                        if (editMode == EditLayout.Mode.EDIT) {
                            ThemeSongContentFragment.ViewHolder viewHolder = (ThemeSongContentFragment.ViewHolder) holder;
                            viewHolder.contentView.setOnClickListener(clickedView -> performCheckClick(holder, clickedView));
                            viewHolder.albumThumbView.setTag(songItem);
                            viewHolder.albumThumbView.setOnClickListener(null);
                        } else {
                            ThemeSongContentFragment.ViewHolder viewHolder = (ThemeSongContentFragment.ViewHolder) holder;
                            viewHolder.contentView.setTag(songItem);
                            viewHolder.contentView.setOnClickListener(clickedView -> onRowClick(clickedView));
                            viewHolder.albumThumbView.setTag(songItem);
                            viewHolder.albumThumbView.setOnClickListener(clickedView -> onRowButtonClick(clickedView));
                        }

                        ThemeSongContentFragment.ViewHolder viewHolder = (ThemeSongContentFragment.ViewHolder) holder;
                        // Loads the album cover with the offline placeholder; both result
                        // callbacks do nothing.
                        ImageLoaderKt.load(viewHolder.albumThumbView, songItem.getThumbAlbumCoverPicPath(), R.drawable.off_line_album, 0, 0, false,
                                (request, result) -> onRowThumbSuccess(request, result),
                                (request, result) -> onRowThumbError(request, result));

                        viewHolder.songNameView.setText(songItem.getSongName());
                        viewHolder.singerNameView.setText(songItem.getSingerName());
                    }

                    // 第一個 View
                } else {
                    // 進入編輯模式，隱藏標頭功能列
                    if (editMode == EditLayout.Mode.EDIT) {
                        // Only the header function's existing layout params get a height of 0
                        // here.
                        ThemeSongContentFragment.FirstViewHolder firstViewHolder = (ThemeSongContentFragment.FirstViewHolder) holder;
                        ViewGroup.LayoutParams layoutParams = firstViewHolder.headerFunction.getLayoutParams();
                        layoutParams.height = 0;
                        // 非編輯模式，顯示內容
                    } else {
                        ThemeSongContentFragment.FirstViewHolder firstViewHolder = (ThemeSongContentFragment.FirstViewHolder) holder;
                        // 開合歌單描述
                        firstViewHolder.collapseView.setOnClickListener(expandClickListener);

                        // 如果沒有歌單描述，隱藏歌單描述欄位
                        if (!contentManager.getSongListDesc().equals("")) {
                            if (expanded) {
                                firstViewHolder.descriptionLayout.setVisibility(View.VISIBLE);
                                firstViewHolder.collapseView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.moreex_up, 0);
                                firstViewHolder.openContentDescriptionView.setText(contentManager.getSongListDesc());
                                firstViewHolder.openContentDescriptionView.setVisibility(View.VISIBLE);
                            } else {
                                firstViewHolder.descriptionLayout.setVisibility(View.GONE);
                                firstViewHolder.collapseView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.moreex_down, 0);
                                firstViewHolder.openContentDescriptionView.setVisibility(View.GONE);
                            }
                        } else {
                            firstViewHolder.contentDescriptionLayout.setVisibility(View.GONE);
                        }

                        // Shuffle goes to the same group listener as row taps, but with null data.
                        firstViewHolder.shufflePlay.setOnClickListener(groupClickRelay);
                        // Text comes from formatSongsInfo and is empty when either manager value
                        // is empty.
                        firstViewHolder.songCount.setText(formatSongsInfo(contentManager.getSongsNum(), contentManager.getSongsDuration()));
                        // Fresh params with MATCH_PARENT width and WRAP_CONTENT height replace the
                        // ones edit mode set to height 0.
                        RecyclerView.LayoutParams layoutParams2 = new RecyclerView.LayoutParams(-1, -2);
                        firstViewHolder.headerFunction.setLayoutParams(layoutParams2);
                    }
                }
            }

            @Override
            public int getItemCountImpl(ParallaxRecyclerAdapter<SongItem> parallaxAdapter) {
                // One extra item for the first row; with no songs the first row still shows.
                return ThemeSongContentFragment.this.songs.size() + 1;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolderImpl(ViewGroup parent, ParallaxRecyclerAdapter<SongItem> parallaxAdapter, int viewType) {
                // View type 3 gets the first row holder and every other type a song row holder.
                if (viewType == 3) {
                    return new ThemeSongContentFragment.FirstViewHolder(ThemeSongContentFragment.this.activity.getLayoutInflater().inflate(R.layout.recycler_theme_song_content_first_parallax_item, parent, false));
                }

                return new ThemeSongContentFragment.ViewHolder(ThemeSongContentFragment.this.activity.getLayoutInflater().inflate(R.layout.recycler_theme_song_content_parallax_item, parent, false));
            }

            // performClick toggles the checkbox, which fires checkedChangeListener and stores the
            // new state in the SongItem.
            public static void performCheckClick(RecyclerView.ViewHolder holder, View v) {
                ThemeSongContentFragment.ViewHolder viewHolder = (ThemeSongContentFragment.ViewHolder) holder;
                viewHolder.checkBox.performClick();
            }

            // Thumbnail and row taps are forwarded the same way, with the SongItem tag as data.
            private void onRowButtonClick(View view) {
                ThemeSongContentFragment.this.childClickRelay.onItemClick(view, view.getTag());
            }

            private void onRowClick(View view) {
                ThemeSongContentFragment.this.childClickRelay.onItemClick(view, view.getTag());
            }

            // Image load callbacks for song rows; they do nothing and return null as their Unit
            // result.
            public static Unit onRowThumbError(final ImageRequest request, final ErrorResult error) {
                return null;
            }

            public static Unit onRowThumbSuccess(final ImageRequest request, final SuccessResult result) {
                return null;
            }
        };

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // 清單上方內容
        View headerView = activity.getLayoutInflater().inflate(R.layout.listview_theme_song_content_header, recyclerView, false);
        headerContent = headerView.findViewById(R.id.headerViewContent);
        headerImage = headerView.findViewById(R.id.headerImgView);
        thumbImage = headerView.findViewById(R.id.thumbImgView);
        // The same icon is loaded into the thumbnail and the background, the two calls differing
        // only in their boolean argument; they run again in showSongListContent once data has
        // arrived.
        ImageLoaderKt.load(thumbImage, contentManager.getSongListIconL(), R.drawable.playmode_noimg, 0, 0, false,
                (request, result) -> onHeaderThumbSuccess(request, result),
                (request, result) -> onHeaderThumbError(request, result));
        ImageLoaderKt.load(headerImage, contentManager.getSongListIconL(), R.drawable.playmode_noimg, 0, 0, true,
                (request, result) -> onHeaderBgSuccess(request, result),
                (request, result) -> onHeaderBgError(request, result));
        ImageButton shareButton = headerView.findViewById(R.id.shareBtn);
        shareButton.setOnClickListener(shareClickListener);

        paymentView = headerView.findViewById(R.id.paymentView);
        this.paymentButton = headerView.findViewById(R.id.paymentBtn);
        this.paymentHintView = headerView.findViewById(R.id.text_view_payment_hint);
        // Needs the three payment views found just above.
        showPaymentBanner();

        // The header is attached and the data set before the adapter goes on the list.
        adapter.setParallaxHeader(headerView, recyclerView);
        adapter.setData(songs);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Image load callbacks for header, banner and content images; each one does nothing and
     * returns null.
     */
    public static Unit onHeaderBgSuccess(ImageRequest request, SuccessResult result) {
        return null;
    }

    public static Unit onHeaderBgError(ImageRequest request, ErrorResult result) {
        return null;
    }

    public static Unit onHeaderThumbSuccess(ImageRequest request, SuccessResult result) {
        return null;
    }

    public static Unit onHeaderThumbError(ImageRequest request, ErrorResult result) {
        return null;
    }

    public static Unit onPaymentIconSuccess(ImageRequest request, SuccessResult result) {
        return null;
    }

    public static Unit onPaymentIconError(ImageRequest request, ErrorResult result) {
        return null;
    }

    public static Unit onContentThumbSuccess(ImageRequest request, SuccessResult result) {
        return null;
    }

    public static Unit onContentThumbError(ImageRequest request, ErrorResult result) {
        return null;
    }

    public static Unit onContentBgSuccess(ImageRequest request, SuccessResult result) {
        return null;
    }

    public static Unit onContentBgError(ImageRequest request, ErrorResult result) {
        return null;
    }

    /**
     * Hides the spinner, takes the title and images from the loaded manager data, rebinds the
     * songs list and shows the list; it does not notify the adapter, so each caller does that
     * next.
     */
    public final void showSongListContent() {
        dismissLoading();
        new ActionBarUtil.Builder(activity)
                .showBackButton()
                .setTitle(contentManager.getSongListName())
                .setTitleMarquee(true)
                .build();
        ImageLoaderKt.load(thumbImage, contentManager.getSongListIconL(), R.drawable.playmode_noimg, 0, 0, false,
                (request, result) -> onContentThumbSuccess(request, result),
                (request, result) -> onContentThumbError(request, result));
        ImageLoaderKt.load(headerImage, contentManager.getSongListIconL(), R.drawable.playmode_noimg, 0, 0, true,
                (request, result) -> onContentBgSuccess(request, result),
                (request, result) -> onContentBgError(request, result));
        adapter.setData(songs);
        recyclerView.setVisibility(View.VISIBLE);
    }

    public final void showCoachMark() {
        // Opens the coach mark screen on every resume while the preference stays on; 3 is passed
        // as the mark type.
        if (isAdded() && GarlavioPreferences.getInstance().getIsShowCoachMarkBoard()) {
            Intent intent = new Intent(this.activity, CoachMarkActivity.class);
            intent.putExtra("bundle_coach_mark_type", 3);
            this.startActivity(intent);
        }

    }

    /**
     * Shows the collect result as a snackbar on the list whose action lets the user pick a music
     * list.
     */
    private void onCollectMessage(String collectMessage) {
        ExtensionKt.showCollectSnackbar(this, this.recyclerView, collectMessage, (v) -> onChooseMusicListClick(v));
    }

    private void onChooseMusicListClick(View view) {
        // Uses the last collected song and the default list name from the shared view model; with
        // no collected song nothing opens.
        SongItem item = this.musicViewModel.getCollectSong();
        String songListName = this.musicViewModel.getDefaultMusicListName();
        if (item != null) {
            ArrayList songItems = new ArrayList();
            songItems.add(item);
            ChooseMusicListActivity.Companion.start(this.requireActivity(), songItems, true, songListName, false);
        }

    }

    public final void showPaymentBanner() {
        // When loginType is 5 the banner views are left as they are. Otherwise a push tag for
        // theme lists shows the banner with its icon, tip text and click action, and no tag hides
        // it and clears the tip.
        L.p();
        if (UserManager.getUser().loginType != 5) {
            String ALLOW_TYPE_THEME_LIST = "appthemelist";
            PushTag pushTag = DynamicPushManager.getPushTag(ALLOW_TYPE_THEME_LIST);
            if (pushTag != null) {
                this.paymentView.setVisibility(View.VISIBLE);
                ImageLoaderKt.load(this.paymentButton, pushTag.getPushIcon(), R.drawable.btn_shopchart, 0, 0, false,
                        (request, result) -> onPaymentIconSuccess(request, result),
                        (request, result) -> onPaymentIconError(request, result));
                this.paymentHintView.setText(pushTag.getSubTip());
                this.paymentView.setOnClickListener((v) -> {
                    onPaymentClick(pushTag, v);
                });
            } else {
                this.paymentView.setVisibility(View.GONE);
                this.paymentHintView.setText(null);
            }
        }

    }

    private void onPaymentClick(PushTag pushTag, View v) {
        // Logs the banner tap, then lets DynamicPushManager run the tag's action for the current
        // user type.
        FATracker.logEvent(this.getContext(), "點擊_banner_歌單_官方_右方");
        DynamicPushManager.doFunctionActionByUserType(this.activity, pushTag);
    }

    /**
     * Normal mode drops the back listener, clears all selections and shows the header; edit mode
     * registers this fragment for back presses, hides the header and reports the edit screen. Both
     * close the quick menu, redraw every row and rebuild the options menu.
     */
    @SuppressLint("NewApi")
    public final void changeEditMode(EditLayout.Mode editMode) {

        switch (editMode) {
            case NORMAL: {
                AppCompatActivity activity = this.activity;
                // Only these two host activities get the back listener; in any other host it stays
                // unset.
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).setOnBackPressedListener(null);
                } else if (activity instanceof MyMusicActivity) {
                    ((MyMusicActivity) activity).setOnBackPressedListener(null);
                }

                // 取消 Select All
                if (this.songs != null) {
                    for (SongItem song : this.songs) {
                        song.setSelected(false);
                    }
                }

                headerContent.setVisibility(View.VISIBLE);
                break;
            }

            case EDIT: {
                AppCompatActivity activity = this.activity;
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).setOnBackPressedListener(this);
                } else if (activity instanceof MyMusicActivity) {
                    ((MyMusicActivity) activity).setOnBackPressedListener(this);
                }

                headerContent.setVisibility(View.GONE);
                FATracker.setCurrentScreen(activity, this.getString(R.string.ga_page_view_edit_songs) + "_" + contentManager.getSongListName());
                break;
            }
        }

        // Stored before the redraw so onBind and onPrepareOptionsMenu see the new mode.
        this.editMode = editMode;
        this.editLayout.setMode(editMode);
        this.selectedPosition = -1;
        this.adapter.notifyDataSetChanged();
        this.activity.supportInvalidateOptionsMenu();
    }

    /**
     * Flips the description state and redraws the first row through uiHandler.
     */
    private void onExpandClick(View view) {
        this.expanded = !this.expanded;
        this.refreshAdapter();
    }

    public final void showNoResponseDialog(boolean showRetry) {
        // At most one no-response dialog is shown; an open one is dismissed before the new one.
        if (this.alertDialog != null && this.alertDialog.isShowing()) {
            this.alertDialog.dismiss();
        }

        // With retry, confirming closes this page through onNoResponseConfirm; without it the
        // dialog only informs and the cached list stays.
        if (showRetry) {
            this.alertDialog = DialogUtil.showAlertDialog(this.activity, R.string.serverNoResponse, (dialog, which) -> onNoResponseConfirm(dialog, which));
        } else {
            this.alertDialog = DialogUtil.showAlertDialog(this.activity, R.string.serverNoResponse);
        }
    }

    private void onNoResponseConfirm(DialogInterface dialog, int which) {
        // Dismisses the dialog, then finishes this fragment through FragmentUtil.
        dialog.dismiss();
        FragmentUtil.finish(activity.getSupportFragmentManager(), true);
    }

    private void onNowPlayingChanged(MediaMetadataCompat metadata) {
        // The adapter keeps the metadata and onBind compares its id with each song to highlight
        // the playing row.
        this.adapter.setNowPlaying(metadata);
    }

    public ArrayList<SongItem> getSelectedSongList() {
        // Builds a new list on each call in songs order; it is empty when nothing is checked or
        // songs is null.
        ArrayList<SongItem> selectedSongList = new ArrayList<>();
        if (this.songs != null) {
            for (SongItem song : this.songs) {
                if (song.isSelected()) {
                    selectedSongList.add(song);
                }
            }
        }

        return selectedSongList;
    }

    public final void refreshAdapter() {
        // Redraws through a uiHandler message, so download callbacks on any thread get their
        // redraw on uiHandler's thread.
        Message.obtain(this.uiHandler, MSG_REDRAW_RESULT).sendToTarget();
    }

    private void showUnableDownloadEvent(int eventCode) {
        // The download auth value is passed on as the event code; the manager's stored auth is
        // reset after the event is shown.
        MusicEventHelper helper = new MusicEventHelper(this.activity);
        helper.showEvent(eventCode, null);
        this.downloadManager.resetLastUnableDownloadAuth();
    }

    public final void updatePlayQueue(ArrayList<SongItem> songs) {
        // Null or empty lists do nothing. Otherwise the queue is named after the list, starts at
        // index 0 and carries the list id under key 18.
        if (songs != null && songs.size() > 0) {
            SparseArray<String> extraInfo = new SparseArray<>();
            extraInfo.append(18, this.contentManager.getSongListId());
            this.mediaViewModel.updateQueue(this.contentManager.getSongListName(), ExtensionKt.toMusicList(songs), 0, false, extraInfo);
        }

    }

    public final String formatSongsInfo(String songsNum, String songsDuration) {
        // Example: "12" songs with "3725" seconds gives minute 62, sec 5, hour 1, then minute 2,
        // so the hour format gets 12, 1, 2, 5; "185" gives 3 minutes 5 seconds and the format
        // without hours. A non-numeric duration makes parseInt throw.
        if (TextUtils.isEmpty(songsNum) || TextUtils.isEmpty(songsDuration)) {
            return "";
        } else {
            int duration = Integer.parseInt(songsDuration);
            int minute = duration / 60;
            int sec = duration % 60;
            int hour = minute / 60;
            if (hour > 0) {
                minute %= 60;
            }

            return hour > 0 ? this.activity.getString(R.string.board_song_list_length, songsNum, hour, minute, sec) : this.activity.getString(R.string.song_list_length_no_hour, songsNum, minute, sec);
        }
    }

    @Override
    public void getContentSuccess() {
        L.i(logTag, "onGetDataSuccess");
        // songs is refilled in place on the UI thread before the UI message is handled, and the new
        // rows appear on the MSG_LOAD_RESULT redraw.
        uiHandler.post(this::showLoading);
        // A copy is taken here so the posted refill adds exactly what the manager held at this
        // moment.
        final ArrayList<SongItem> loaded = new ArrayList<>(contentManager.getThemeSongContentListItemBySongListId());
        uiHandler.post(() -> {
            if (songs != null) {
                songs.clear();
                songs.addAll(loaded);
            }
        });

        // Queued after both posts on the same handler, so it is handled after songs has been
        // refilled.
        Message.obtain(uiHandler, MSG_LOAD_RESULT, true).sendToTarget();
    }

    @Override
    public void getContentFailure(String msg) {
        L.i(logTag, "onGetDataError");
        Message.obtain(uiHandler, MSG_CHECK_RESULT).sendToTarget();
    }

    @Override
    public void getFileCacheContentSuccess() {
        L.i(logTag, "getFileCacheContentSuccess");
        final ArrayList<SongItem> loaded = new ArrayList<>(contentManager.getThemeSongContentListItemBySongListId());
        uiHandler.post(() -> {
            if (songs != null) {
                songs.clear();
                songs.addAll(loaded);
            }
        });

        Message.obtain(uiHandler, MSG_CACHE_LOADED).sendToTarget();
    }

    @Override
    public void getFileCacheContentFailure() {
        // No cache; MSG_CACHE_FAILED starts a full fetch or shows the retry dialog.
        L.i(logTag, "getFileCacheContentFailure");
        Message.obtain(uiHandler, MSG_CACHE_FAILED).sendToTarget();
    }

    @Override
    public void onApiError(String error) {
        L.d(logTag, "onApiError result=" + error);
        Message.obtain(uiHandler, MSG_LOAD_RESULT, false).sendToTarget();
    }

    @Override
    public void onNotModified() {
        L.d(logTag, "onNotModified");
        Message.obtain(uiHandler, MSG_LOAD_RESULT, false).sendToTarget();
    }

    @Override
    public void onUpdate() {
        L.d(logTag, "onUpdate");
        // Runs on the thread that called back, so the spinner is shown through uiHandler.
        uiHandler.post(this::showLoading);
        // The server data changed, so the content is loaded again and the page is rebuilt with
        // resetPage true.
        Message.obtain(workerHandler, MSG_LOAD_CONTENT, true).sendToTarget();
    }

    /**
     * Progress is not shown on this page.
     */
    @Override
    public void onUpdateDownloadProgress() {
    }

    @Override
    public void onAllDownloadStatusChange() {
        this.refreshAdapter();
    }

    @Override
    public void onDownloadStatusChange(String songId) {
        this.refreshAdapter();
    }

    @Override
    public void onUnableDownload(int auth) {
        // Posted to mainHandler so the event dialog is shown from that handler's thread and not
        // the caller's.
        this.mainHandler.post(() -> {
            showUnableDownloadEvent(auth);
        });
    }

    @Override
    public void onDownloadComplete() {
    }

    @Override
    public void onSongAuthChange(String songId, int newAuth) {
        this.refreshAdapter();
    }

    @Override
    public void onGetNewSong(String songId, SongItem songHref) {
    }

    @Override
    public void onShowMessage(String alertMsg) {
        this.mainHandler.post(() -> {
            showAlert(alertMsg);
        });
    }

    /**
     * Views of the first row: description, expand toggle, shuffle play and song count.
     */
    public static class FirstViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout contentDescriptionLayout;
        public RelativeLayout descriptionLayout;
        public LinearLayout headerFunction;
        public TextView collapseView;
        public TextView contentDescriptionView;
        public TextView openContentDescriptionView;
        public TextView shufflePlay;
        public TextView songCount;

        public FirstViewHolder(View view) {
            super(view);
            this.contentDescriptionLayout = view.findViewById(R.id.contentDescriptionLayout);
            this.descriptionLayout = view.findViewById(R.id.descriptionLayout);
            this.headerFunction = view.findViewById(R.id.headerFuntion);
            this.collapseView = view.findViewById(R.id.collapseView);
            this.contentDescriptionView = view.findViewById(R.id.contentDescriptionView);
            this.openContentDescriptionView = view.findViewById(R.id.openContentDescriptionView);
            this.shufflePlay = view.findViewById(R.id.shufflePlay);
            this.songCount = view.findViewById(R.id.songCount);
        }
    }

    /**
     * Views of one song row, including its quick menu entries and edit checkbox.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View contentView;
        public ImageView albumThumbView;
        public TextView songNameView;
        public TextView singerNameView;
        public TextView downloadStatusView;
        public ImageButton quickMenuButton;
        public CheckBox checkBox;
        public LinearLayout quickMenu;
        public RelativeLayout singerInfoLayout;
        public RelativeLayout addToMusicListLayout;
        public RelativeLayout downloadActionLayout;
        public TextView downloadActionView;

        public ViewHolder(View view) {
            super(view);
            this.contentView = view.findViewById(org.koin.android.R.id.content);
            this.albumThumbView = view.findViewById(R.id.image_view_album_thumb);
            this.songNameView = view.findViewById(R.id.songName);
            this.singerNameView = view.findViewById(R.id.singerName);
            this.downloadStatusView = view.findViewById(R.id.downloadStatus);
            this.quickMenuButton = view.findViewById(R.id.quickMenuBtn);
            this.checkBox = view.findViewById(org.koin.android.R.id.checkbox);
            this.quickMenu = (LinearLayout) view.findViewById(R.id.quickMenu);
            this.singerInfoLayout = (RelativeLayout) view.findViewById(R.id.singerInfoLayout);
            this.addToMusicListLayout = (RelativeLayout) view.findViewById(R.id.addToMusicListLayout);
            this.downloadActionLayout = (RelativeLayout) view.findViewById(R.id.downloadActionLayout);
            this.downloadActionView = (TextView) view.findViewById(R.id.downloadActionView);
        }
    }

    /**
     * Forwards row and thumbnail taps with their SongItem to groupClickListener.
     */
    public class ChildItemClickRelay implements ThemeItemClick.OnChildItemClickListener {
        public ChildItemClickRelay() {
        }

        @Override
        public void onItemClick(View view, Object data) {
            ThemeSongContentFragment.this.groupClickListener.onItemClick(view, data);
        }
    }

    /**
     * Forwards the shuffle tap to groupClickListener with null data, which no row tap sends.
     */
    public class ItemClickRelay implements View.OnClickListener {
        public ItemClickRelay() {
        }

        @Override
        public void onClick(View view) {
            ThemeSongContentFragment.this.groupClickListener.onItemClick(view, null);
        }
    }
}
