/*
 * Shows an artist's page: profile, photo, follow state, popular and new song tabs, albums, similar
 * artists, articles and an upcoming event. The artist id comes from the fragment arguments, and
 * loadSingerInfo fetches the data. handleSingerInfoResult stores it in singerItem and fans it out
 * through bindSingerInfo to the section binders, which hide any section whose data is empty.
 * Follow state goes through a separate request chain: loadFollowStatus, then followSinger or
 * unfollowSinger, each ending in a handler that restyles followButton and updates singerItem.
 * Radio playback is delegated to RadioViewModel, whose LiveData is observed from onActivityCreated
 * and handed to MediaViewModel. The isStopped flag decides whether a recreated view rebinds cached
 * data or fetches again.
 */
package tw.net.galtedor.v10.singerinfo.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.garlavio.ezpeerplus.v4.R;
import com.garlavio.preferences.GarlavioPreferences;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kotlin.Pair;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.koin.android.compat.SharedViewModelCompat;
import org.koin.android.compat.ViewModelCompat;

import tw.net.galtedor.core.ExtensionKt;
import tw.net.galtedor.core.api.ApiURL;
import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.firebase.analytics.FATracker;
import tw.net.galtedor.general.domain.model.ContentPlayLog;
import tw.net.galtedor.imageloader.ImageLoaderKt;
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel;
import tw.net.galtedor.radio.RadioHelper;
import tw.net.galtedor.radio.domain.model.Radio;
import tw.net.galtedor.radio.domain.model.RadioKt;
import tw.net.galtedor.radio.presentation.RadioViewModel;
import tw.net.galtedor.v10.activity.CastActivity;
import tw.net.galtedor.v10.activity.MainActivity;
import tw.net.galtedor.v10.api.FollowApi;
import tw.net.galtedor.v10.api.VolleyController;
import tw.net.galtedor.v10.coachmark.activity.CoachMarkActivity;
import tw.net.galtedor.v10.editorial.domain.model.ArticleAbstract;
import tw.net.galtedor.v10.editorial.presentation.fragment.EditorialFragment;
import tw.net.galtedor.v10.login.LoginHelp;
import tw.net.galtedor.v10.login.define.Permission;
import tw.net.galtedor.v10.login.define.User;
import tw.net.galtedor.v10.my.music.presentation.MyMusicActivity;
import tw.net.galtedor.v10.object.AlbumItem;
import tw.net.galtedor.v10.object.Event;
import tw.net.galtedor.v10.object.Singer;
import tw.net.galtedor.v10.singerinfo.adapter.SimilarSingerListAdapter;
import tw.net.galtedor.v10.singerinfo.adapter.SingerAlbumListAdapter;
import tw.net.galtedor.v10.singerinfo.adapter.SingerArticlesListAdapter;
import tw.net.galtedor.v10.singerinfo.api.SingerInfoApi;
import tw.net.galtedor.v10.singerinfo.api.SingerItem;
import tw.net.galtedor.v10.singerinfo.similar.SimilarSingerFragment;
import tw.net.galtedor.v10.utils.ActionBarUtil;
import tw.net.galtedor.v10.utils.FragmentUtil;
import tw.net.galtedor.v10.utils.ListenerUtil;
import tw.net.galtedor.v10.view.component.SimpleDividerItemDecoration;
import tw.net.galtedor.widget.StationLoadingProgressDialog;

/**
 * 歌手單元
 */
public class SingerInfoFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = SingerInfoFragment.class.getSimpleName();

    /**
     * Argument keys. EXTRA_START_STATION and EXTRA_AUTO_PLAY are only read, in
     * handleSingerInfoResult; neither newInstance overload writes them, so callers that want them
     * must put them into the arguments bundle themselves.
     */
    public static final String EXTRA_SINGER_ID = "singerId";
    public static final String EXTRA_START_STATION = "startStation";
    public static final String EXTRA_AUTO_PLAY = "autoPlay";

    public static final String EXTRA_IS_FROM_CMS = "is_from_cms";
    public static final String EXTRA_CONTENT_PLAY_LOG = "content_play_log";

    /**
     * Assigned in onAttach when the host is an AppCompatActivity, and used everywhere below as the
     * Context for requests, toasts, resources and fragment transactions.
     */
    public AppCompatActivity activity;

    /**
     * Filled from string resources in onAttach and compared against currentTabKey with equals(),
     * so the tab state is keyed by these localized texts.
     */
    public String popularDemandKey = "";

    public String newSongsKey = "";

    /**
     * singerId is re-read from the arguments on every onResume. singerItem stays null until the
     * first response whose result is "00", and the bind methods reached from bindSingerInfo rely
     * on it being set.
     */
    public String singerId;
    public SingerItem singerItem;

    public View rootView;
    public LinearLayout singerLayout;
    public RelativeLayout profileLayout;
    public RelativeLayout albumLayout;
    public ProgressBar progressBar;
    public ShapeableImageView singerImageView;
    public TextView singerInfoText;
    public TextView introButton;
    public TextView followButton;
    public StationLoadingProgressDialog loadingDialog;
    /**
     * Set to true in onStop and never reset, so after the first stop the fragment stops fetching
     * on resume and rebinds the cached singerItem when its view is rebuilt.
     */
    public Boolean isStopped = false;
    /**
     * Starts as popularDemandKey (set in onAttach) and is switched by the two tab click handlers;
     * updateTabs and updateSongList branch on it.
     */
    public String currentTabKey;
    public TextView hotTitle, newTitle;
    public View newUnderline, hotUnderline;
    public ImageView headerImageView, hintIcon;
    /**
     * Filled in onAttach from the arguments; contentPlayLog is passed on to the SongListFragment
     * only when isFromCms is true.
     */
    public Boolean isFromCms = false;
    public ContentPlayLog contentPlayLog;
    public MediaViewModel mediaViewModel;
    public RadioViewModel radioViewModel;

    /**
     * Starts the artist radio through radioViewModel; the result comes back through the getRadio
     * observer to onRadioLoaded. It does nothing before singerItem is loaded. onResume detaches it
     * from hintIcon while this artist's station is already playing.
     */
    public View.OnClickListener stationClickListener = v -> {
        if (singerItem != null) {
            L.d(TAG, "啟動電台");
            radioViewModel.loadRadioMusic("singer", singerId, singerItem.getSingerName(), false);
        }
    };
    /**
     * Given to Permission.checkPermission for the follow button; after a login it only re-queries
     * the follow status and does not follow.
     */
    public LoginHelp.OnCompleteListener loginCompleteListener = user -> onLoginComplete(user);

    /**
     * Puts only the artist id into the arguments. onAttach then reads EXTRA_IS_FROM_CMS as its
     * default false and gets a null contentPlayLog.
     */
    public static SingerInfoFragment newInstance(String singerId) {
        Bundle arguments = new Bundle();
        arguments.putString(EXTRA_SINGER_ID, singerId);

        SingerInfoFragment fragment = new SingerInfoFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Also marks the page as opened from CMS content and carries the play log that the song list
     * fragment receives.
     */
    public static SingerInfoFragment newInstance(String singerId, ContentPlayLog contentPlayLog) {
        Bundle arguments = new Bundle();
        arguments.putString(EXTRA_SINGER_ID, singerId);
        arguments.putBoolean(EXTRA_IS_FROM_CMS, true);
        arguments.putParcelable(EXTRA_CONTENT_PLAY_LOG, contentPlayLog);

        SingerInfoFragment fragment = new SingerInfoFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Null or empty ids count as not different. For example, with this.singerId "12", passing "12"
     * gives false and "34" gives true. Before the first onResume this.singerId is still null, so
     * any non-empty id returns true.
     */
    public boolean isDifferentSinger(String singerId) {
        if (singerId == null || singerId.isEmpty()) {
            return false;
        }
        return !singerId.equals(this.singerId);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_singer_info, container, false);
    }

    /**
     * Views are bound before the loading dialog is created, and both happen before
     * onActivityCreated registers the observers that touch the dialog.
     */
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        bindViews(rootView);
        loadingDialog = new StationLoadingProgressDialog(requireContext());
    }

    /**
     * Adjusts whichever host activity type is present and sets the action bar title. The generic
     * title is used while singerItem is null; handleSingerInfoResult replaces it with the artist
     * name once data arrives.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        L.p();
        if (activity instanceof CastActivity) {
            ((CastActivity) activity).moveDownCastController();
        }
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).hideTabBar();
            ((MainActivity) activity).lockNavigationDrawer();
        }
        if (activity instanceof MyMusicActivity) {
            ((MyMusicActivity) activity).hideCategoryBar();
        }
        new ActionBarUtil.Builder(activity)
                .showBackButton()
                .setTitle(singerItem == null ? "藝人資訊" : singerItem.getSingerName())
                .build();

        L.d("mediaViewModel = " + mediaViewModel.hashCode());
        L.d("radioViewModel = " + radioViewModel.hashCode());
        // The observers are tied to the view lifecycle, so they stop when the view is destroyed
        // and are registered again for each new view.
        radioViewModel.getRadio().observe(getViewLifecycleOwner(), this::onRadioLoaded);
        radioViewModel.isLoading().observe(getViewLifecycleOwner(), this::updateLoadingDialog);
        radioViewModel.getMessage().observe(getViewLifecycleOwner(), this::showMessage);
    }

    /**
     * Runs first in the lifecycle, so the tab keys, currentTabKey and both view models are ready
     * before any view is bound. The media view model is shared with the host, while the radio view
     * model is scoped to this fragment.
     */
    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
        if (context instanceof AppCompatActivity) {
            activity = (AppCompatActivity) context;
        }
        popularDemandKey = activity.getString(R.string.popularDemandSongs);
        newSongsKey = activity.getString(R.string.newSongs);
        currentTabKey = popularDemandKey;
        mediaViewModel = SharedViewModelCompat.getSharedViewModel(this, MediaViewModel.class);
        radioViewModel = ViewModelCompat.getViewModel(kotlin.LazyKt.lazyOf(this), RadioViewModel.class);

        // Arguments are assumed present, which holds for instances built through newInstance.
        Bundle extra = getArguments();
        isFromCms = extra.getBoolean(EXTRA_IS_FROM_CMS, false);
        contentPlayLog = extra.getParcelable(EXTRA_CONTENT_PLAY_LOG);
        L.d(TAG, "from cms = " + isFromCms + ", content play log = " + contentPlayLog);
    }

    /**
     * The intro button toggles the biography text and flips its arrow drawable to match. The
     * follow button decides between follow and unfollow from the cached follow flag.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.introBtn:
                if (singerInfoText.getVisibility() == View.GONE) {
                    singerInfoText.setVisibility(View.VISIBLE);
                    introButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.moreex_up, 0);
                } else {
                    singerInfoText.setVisibility(View.GONE);
                    introButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.moreex_down, 0);
                }
                break;

            case R.id.btFollow:
                // A follow value of exactly "1" means followed; any other value, including empty
                // or null, leads to followSinger. showLoading here is paired with dismissLoading
                // in the follow or unfollow handler.
                if (Permission.checkPermission(activity, "F2004", loginCompleteListener)) {
                    showLoading();
                    if (singerItem != null) {
                        String isFollow = singerItem.getFollow();
                        L.d(isFollow);
                        if (!TextUtils.isEmpty(isFollow) && isFollow.equals("1")) {
                            unfollowSinger();
                        } else {
                            FATracker.logEvent(activity, "收藏_藝人_從藝人頁");
                            followSinger();
                        }
                    }
                }
                break;

        }
    }


    /**
     * Enabling the options menu makes the system call onPrepareOptionsMenu and
     * onOptionsItemSelected; bindSingerInfo triggers the former again through
     * supportInvalidateOptionsMenu.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Records this screen name as a Crashlytics custom key, then reads the id from the arguments
     * before using it for the radio hint icon and the fetch.
     */
    @Override
    public void onResume() {
        super.onResume();

        L.i("");

        FirebaseCrashlytics.getInstance().setCustomKey("last screen", getClass().getSimpleName());

        Bundle arguments = getArguments();
        if (arguments != null) {
            singerId = arguments.getString(EXTRA_SINGER_ID);
        }
        if (singerId != null) {
            // While this artist's station is playing, the icon shows the selected state and
            // ignores clicks; otherwise a tap starts the station.
            if (RadioHelper.isListening("singer", singerId)) {
                hintIcon.setImageResource(R.drawable.icon_station_big_selected);
                hintIcon.setOnClickListener(null);
            } else {
                hintIcon.setImageResource(R.drawable.icon_station_big_normal);
                hintIcon.setOnClickListener(stationClickListener);
            }
        }
        // Only the visits before the first onStop fetch; later resumes keep the data already held
        // in singerItem.
        if (!isStopped) {
            loadSingerInfo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Dismisses the dialog so one shown by updateLoadingDialog does not stay on screen after its
     * view is gone.
     */
    @Override
    public void onDestroyView() {
        loadingDialog.dismiss();
        super.onDestroyView();
    }

    /**
     * Cancels the pending info requests queued under the GET_SINGER_INFO_URL_OLD key and clears
     * the shared song-list update listener used by updateSongList.
     */
    @Override
    public void onDestroy() {
        L.i("");
        VolleyController.getInstance(activity).cancelPendingRequests(ApiURL.GET_SINGER_INFO_URL_OLD);
        if (ListenerUtil.getInstance().getOnUpdateListener() != null) {
            ListenerUtil.getInstance().setOnUpdateListener(null);
        }
        super.onDestroy();
    }

    @Override
    public void onPrepareOptionsMenu(@NotNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        L.p();
    }

    @Override
    public boolean onOptionsItemSelected(@NotNull MenuItem item) {
        L.p();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        L.p();
    }

    /**
     * Marks the fragment as stopped; see isStopped for how this changes onResume and bindViews.
     */
    @Override
    public void onStop() {
        super.onStop();

        isStopped = true;
        L.p();
    }

    /**
     * Only toggles the inline progressBar. The separate loadingDialog is driven by the radio view
     * model's loading state.
     */
    public void showLoading() {
        L.p();
        progressBar.setVisibility(View.VISIBLE);
    }

    public void dismissLoading() {
        L.p();
        progressBar.setVisibility(View.GONE);
    }

    /**
     * The response goes to handleFollowStatus, which hides the progress bar whether or not it
     * succeeds.
     */
    public final void loadFollowStatus() {
        showLoading();
        FollowApi.checkFollowStatus(activity, singerId,
                (response, result, message, volleyError) -> handleFollowStatus(response, result, message, volleyError));
    }

    /**
     * On the first load the artist layout is hidden until handleSingerInfoResult makes it visible
     * again. The coach mark is started right after the request is sent, without waiting for the
     * response.
     */
    public final void loadSingerInfo() {
        if (singerItem == null) {
            singerLayout.setVisibility(View.GONE);
        }
        showLoading();
        SingerInfoApi.getSingerInfo(activity, singerId,
                (response, result, message, volleyError) -> handleSingerInfoResult(response, result, message, volleyError));
        showCoachMarkIfNeeded();
    }

    /**
     * Looks up the views, wires the click handlers, and builds the song tabs. When the fragment
     * has already been stopped once, it redraws the cached artist data straight away instead of
     * waiting for a fetch.
     */
    public final void bindViews(View rootView) {
        singerLayout = rootView.findViewById(R.id.lltSinger);
        profileLayout = rootView.findViewById(R.id.rltSingerProfile);
        albumLayout = rootView.findViewById(R.id.rltSingerAlbum);
        progressBar = rootView.findViewById(R.id.progressBar);
        singerImageView = rootView.findViewById(R.id.image_view_singer_thumb);
        singerInfoText = rootView.findViewById(R.id.tvSingerInfo);
        introButton = rootView.findViewById(R.id.introBtn);
        hintIcon = rootView.findViewById(R.id.iconHint);
        followButton = rootView.findViewById(R.id.btFollow);
        headerImageView = rootView.findViewById(R.id.image_view_header);

        hintIcon.setOnClickListener(stationClickListener);
        introButton.setOnClickListener(this);
        followButton.setOnClickListener(this);

        bindSongList(rootView);

        if (isStopped) {
            bindSingerInfo();
        }
    }

    /**
     * Opens the coach-mark screen only while the fragment is attached and the preference says it
     * should be shown.
     */
    public final void showCoachMarkIfNeeded() {
        if (isAdded() && GarlavioPreferences.getInstance().getIsShowCoachMarkSinger()) {
            Intent coachMarkIntent = new Intent(activity, CoachMarkActivity.class);
            coachMarkIntent.putExtra("bundle_coach_mark_type", 4);
            startActivity(coachMarkIntent);
        }
    }

    /**
     * Nothing happens while singerItem is null. Otherwise it loads the photo into both image views
     * with the same placeholder, fills or hides the biography, and binds every section. It
     * finishes by requesting the follow state, which needs the loaded item to apply its result.
     */
    public final void bindSingerInfo() {
        if (singerItem != null) {
            ImageLoaderKt.load(singerImageView, singerItem.getSingerPicPath(), R.drawable.artist_noimg, 0, 0, false, (request, r) -> null, (request, r) -> null);
            ImageLoaderKt.load(headerImageView, singerItem.getSingerPicPath(), R.drawable.artist_noimg, 0, 0, true, (request, r) -> null, (request, r) -> null);
            if (singerItem.getSingerInformation() != null && !singerItem.getSingerInformation().equals("")) {
                // Turns HTML line breaks into newlines, so "A<br>B" is shown as two lines.
                String content = singerItem.getSingerInformation().replaceAll("<br>", "\n");
                singerInfoText.setText(content);
            } else {
                profileLayout.setVisibility(View.GONE);
            }

            bindAlbumList(rootView);
            bindSimilarSingers(rootView);
            bindArticles(rootView);
            bindStarActivity(rootView);
            // Asks the activity to rebuild the options menu now that artist data exists.
            activity.supportInvalidateOptionsMenu();
            loadFollowStatus();// 拿取是否有追蹤該歌手
        }
    }

    /**
     * Hides the event block when no event timestamp is present; otherwise it shows the month, day,
     * title and address.
     */
    public final void bindStarActivity(View rootView) {
        View startActivityView = rootView.findViewById(R.id.layoutStarActivity);
        if (TextUtils.isEmpty(singerItem.getActDate())) {
            startActivityView.setVisibility(View.GONE);
            return;
        }

        TextView tvMonth = startActivityView.findViewById(R.id.tvMonth);
        TextView tvDay = startActivityView.findViewById(R.id.tvDay);
        TextView tvTitle = startActivityView.findViewById(R.id.tvTitle);
        TextView tvAddr = startActivityView.findViewById(R.id.tvAddr);

        // actDate is in seconds and Calendar wants milliseconds, so a value of 1000 becomes
        // 1,000,000 ms; the date is read in the device's default time zone.
        long actDate = Long.parseLong(singerItem.getActDate());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(actDate * 1000);

        // Calendar.MONTH counts from zero, so a MONTH value of 0 is shown as "1" followed by the
        // localized month suffix.
        String month = (calendar.get(Calendar.MONTH) + 1) + getString(R.string.month);
        String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        tvMonth.setText(month);
        tvDay.setText(day);

        tvTitle.setText(singerItem.getActTitle());
        tvAddr.setText(singerItem.getActAddr());
    }

    /**
     * Shows similar artists in a four-column grid, or hides the whole block when the list is null
     * or empty.
     */
    public final void bindSimilarSingers(View rootView) {
        View similarSingerListView = rootView.findViewById(R.id.layoutSimilarSingerList);
        if (singerItem.getSimilarList() != null && singerItem.getSimilarList().size() != 0) {
            ImageButton similarSingerMore = similarSingerListView.findViewById(R.id.ivSimilarSingerMore);
            // The "more" button appears only when the list has more than 8 entries: 8 entries hide
            // it, 9 show it. When shown, it opens the full list.
            if (singerItem.getSimilarList().size() <= 8) {
                similarSingerMore.setVisibility(View.GONE);
            }
            similarSingerMore.setOnClickListener(v -> showSimilarSingers(v));

            RecyclerView recyclerView = similarSingerListView.findViewById(R.id.recyclerViewSimilarSingers);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);
            recyclerView.setLayoutManager(gridLayoutManager);

            ArrayList<Singer> songItems = singerItem.getSimilarList();
            SimilarSingerListAdapter similarSingerListAdapter = new SimilarSingerListAdapter(activity, songItems);
            recyclerView.setAdapter(similarSingerListAdapter);
        } else {
            similarSingerListView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the hot and new tab headers and their click handlers, then applies the current tab
     * styling.
     */
    public final void bindSongList(View rootView) {
        View songListView = rootView.findViewById(R.id.layoutSongList);
        RelativeLayout rltHotSongs = songListView.findViewById(R.id.rltHotSongs);
        RelativeLayout rltNewSongs = songListView.findViewById(R.id.rltNewSongs);

        hotTitle = songListView.findViewById(R.id.itemTitleHot);
        newTitle = songListView.findViewById(R.id.itemTitleNew);

        hotUnderline = songListView.findViewById(R.id.underlineHot);
        newUnderline = songListView.findViewById(R.id.underlineNew);

        rltHotSongs.setOnClickListener(v -> showPopularSongs(v));
        rltNewSongs.setOnClickListener(v -> showNewSongs(v));

        // updateTabs also pushes songs through updateSongList, which does nothing until singerItem
        // is loaded.
        updateTabs(rootView);

        // 插入SongListFragment，統一管理歌單~
        if (!isStopped) {
            FragmentManager fm = getChildFragmentManager();
            SongListFragment songListFragment = (SongListFragment) fm.findFragmentById(R.id.realtabcontent);
            // isInLayout is true only for a fragment inflated from a layout tag. A child added by
            // a transaction therefore fails this check, and a fresh SongListFragment replaces it
            // whenever the fragment has not been stopped.
            if (songListFragment == null || !songListFragment.isInLayout()) {
                songListFragment = new SongListFragment();
                if (isFromCms) {
                    songListFragment.setCmsContentPlayLog(contentPlayLog);
                }
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.realtabcontent, songListFragment);
                ft.commit();
            }
        }
    }

    /**
     * Binds a horizontal album strip; the album section is hidden when the list is empty, but the
     * adapter is still set.
     */
    public final void bindAlbumList(View rootView) {
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerViewAlbum);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        ArrayList<AlbumItem> albumItems = singerItem.getAlbumList();
        if (albumItems.size() == 0) {
            albumLayout.setVisibility(View.GONE);
        }
        SingerAlbumListAdapter albumListAdapter = new SingerAlbumListAdapter(activity, albumItems);
        recyclerView.setAdapter(albumListAdapter);
    }

    /**
     * Shows the article list with a "more" button, or hides the block when there are no articles.
     */
    public final void bindArticles(View rootView) {
        View songListView = rootView.findViewById(R.id.layoutArticles);
        if (singerItem.getArticlesList() != null && singerItem.getArticlesList().size() != 0) {
            ImageButton articlesMore = songListView.findViewById(R.id.ivArticlesMore);
            articlesMore.setOnClickListener(v -> showArticles(v));

            RecyclerView recyclerView = songListView.findViewById(R.id.recyclerViewArticles);
            LinearLayoutManager HoriziontalLayout = new LinearLayoutManager(
                    activity);
            // The layout is vertical despite the variable name. The divider decoration is added
            // only once per list.
            HoriziontalLayout.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(HoriziontalLayout);
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new SimpleDividerItemDecoration(rootView.getResources(), false));
            }

            ArrayList<ArticleAbstract> articles = singerItem.getArticlesList();
            SingerArticlesListAdapter articlesListAdapter = new SingerArticlesListAdapter(activity, articles);
            recyclerView.setAdapter(articlesListAdapter);
        } else {
            songListView.setVisibility(View.GONE);
        }
    }

    /**
     * Pushes the songs for the current tab first, then styles the active tab black with an
     * underline and the other grey with a transparent underline. A currentTabKey equal to neither
     * key leaves the styling unchanged.
     */
    public final void updateTabs(View rootView) {
        updateSongList(rootView);
        if (currentTabKey.equals(popularDemandKey)) {
            hotTitle.setTextColor(ContextCompat.getColor(activity, android.support.wearable.R.color.black));
            hotUnderline.setBackgroundResource(R.drawable.tab_item_line);
            newTitle.setTextColor(ContextCompat.getColor(activity, R.color.ol_grey_9B));
            newUnderline.setBackgroundResource(R.color.transparent);
        } else if (currentTabKey.equals(newSongsKey)) {
            newTitle.setTextColor(ContextCompat.getColor(activity, android.support.wearable.R.color.black));
            newUnderline.setBackgroundResource(R.drawable.tab_item_line);
            hotTitle.setTextColor(ContextCompat.getColor(activity, R.color.ol_grey_9B));
            hotUnderline.setBackgroundResource(R.color.transparent);
        }
    }

    /**
     * Hands the song list for the current tab to the listener currently registered with
     * ListenerUtil, with true for popular songs and false for new songs. Nothing happens without a
     * listener or loaded data.
     */
    public final void updateSongList(View rootView) {
        View songListView = rootView.findViewById(R.id.layoutSongList);
        ListenerUtil.OnUpdateListener listener = ListenerUtil.getInstance().getOnUpdateListener();
        if (listener != null && singerItem != null) {
            // The song block is hidden only when both lists are empty; one non-empty list keeps
            // both tabs visible.
            if (singerItem.getPopularDemand().size() == 0 && singerItem.getNewSongList().size() == 0) {
                songListView.setVisibility(View.GONE);
            }
            if (currentTabKey.equals(popularDemandKey)) {
                listener.onUpdateSongList(singerItem.getPopularDemand(), true);
            } else if (currentTabKey.equals(newSongsKey)) {
                listener.onUpdateSongList(singerItem.getNewSongList(), false);
            }
        }
    }

    /**
     * Pushes the similar-artist list fragment into the activity's container with the full similar
     * list.
     */
    private void showSimilarSingers(View v) {
        ArrayList<Singer> similarItems = singerItem.getSimilarList();
        FragmentUtil.startFragment(activity.getSupportFragmentManager(), SimilarSingerFragment.newInstance(similarItems), R.id.container, null, true, 0);
    }

    /**
     * The two tab handlers only switch currentTabKey and call updateTabs with the clicked view.
     */
    private void showPopularSongs(View v) {
        currentTabKey = popularDemandKey;
        updateTabs(v);
    }

    private void showNewSongs(View v) {
        currentTabKey = newSongsKey;
        updateTabs(v);
    }

    /**
     * Opens the editorial page with this artist's article list, but only when
     * Permission.checkPermission passes for this feature code.
     */
    private void showArticles(View v) {
        if (Permission.checkPermission(activity, "F6000")) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("articles", singerItem.getArticlesList());
            bundle.putInt("typeId", -1);
            FragmentUtil.startFragment(activity.getSupportFragmentManager(), EditorialFragment.class, R.id.container, bundle, true);
        }
    }

    /**
     * Both requests identify the artist with the type "singer"; the results go to
     * handleFollowResult and handleUnfollowResult.
     */
    public final void followSinger() {
        FollowApi.followDJV2(activity, singerId, "singer",
                (response, result, message, volleyError) -> handleFollowResult(response, result, message, volleyError));
    }

    public final void unfollowSinger() {
        FollowApi.stopFollowV2(activity, singerId, "singer",
                (response, result, message, volleyError) -> handleUnfollowResult(response, result, message, volleyError));
    }

    /**
     * On success it scans the "singer" array for the first entry whose targetid equals singerId,
     * then copies its follow flag into singerItem and restyles the button. Entries for other ids
     * are ignored, and a JSONException is only logged. The progress bar is hidden on every path.
     */
    private void handleFollowStatus(JSONObject response, String result, String message, VolleyError volleyError) {
        if (result.equals("00")) {// 00為成功狀態
            try {
                JSONArray jArray = response.getJSONArray("singer");
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject obj = jArray.getJSONObject(i);
                    // The loop stops at the first matching entry; if singerItem is null at that
                    // point, the button is left unchanged.
                    if (obj.getString("targetid").equals(singerId)) {
                        String isFollow = obj.getString("follow");
                        if (singerItem != null) {
                            singerItem.setFollow(isFollow);
                            if (isFollow.equals("1")) {
                                followButton.setText("已收藏");
                                followButton.setBackgroundResource(R.drawable.btn_collect_selected);
                                followButton.setTextColor(ContextCompat.getColor(activity, R.color.peach_red));
                            } else {
                                followButton.setText("收藏");
                                followButton.setBackgroundResource(R.drawable.btn_collect_normal);
                                followButton.setTextColor(Color.parseColor("#ffffff"));
                            }
                            break;
                        }
                        break;
                    }
                }
            } catch (JSONException e) {
                L.i(e.toString());
            }
        } else {
            L.i("!result.equals(\"00\")");
            if (!TextUtils.isEmpty(message)) {
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
        }
        dismissLoading();
    }

    /**
     * On success it sets the followed style and caches "1" so the next tap unfollows. Any server
     * message is shown whether or not the request succeeded.
     */
    private void handleFollowResult(JSONObject response, String result, String message, VolleyError volleyError) {
        if (result.equals("00")) { // 00為成功狀態
            followButton.setText("已收藏");
            followButton.setTextColor(ContextCompat.getColor(activity, R.color.peach_red));
            followButton.setBackgroundResource(R.drawable.btn_collect_selected);
            singerItem.setFollow("1");
            // A sticky EventBus post stays stored, so subscribers that register later still
            // receive this follow change.
            EventBus.getDefault().postSticky(new Event.FollowStatusChangeEvent(true));
        }
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
        dismissLoading();
    }

    /**
     * Mirror of handleFollowResult: on success it restores the unfollowed style and caches "0",
     * then posts the same sticky change event.
     */
    private void handleUnfollowResult(JSONObject response, String result, String message, VolleyError volleyError) {
        if (result.equals("00")) { // 00為成功狀態
            followButton.setText("收藏");
            followButton.setTextColor(Color.parseColor("#ffffff"));
            followButton.setBackgroundResource(R.drawable.btn_collect_normal);
            singerItem.setFollow("0");
            EventBus.getDefault().postSticky(new Event.FollowStatusChangeEvent(true));
        }
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
        dismissLoading();
    }

    /**
     * On success it parses and stores singerItem, retitles the action bar with a scrolling name,
     * binds every section, and pushes the current tab's songs. It then handles the one-shot
     * station and auto-play flags. On failure it shows any message as a long toast.
     */
    private void handleSingerInfoResult(JSONObject response, String result, String message, VolleyError volleyError) {
        if (result.equals("00")) { // 00為成功狀態
            singerItem = SingerInfoApi.parserSingerItem(response);
            new ActionBarUtil.Builder(activity)
                    .showBackButton()
                    .setTitle(singerItem.getSingerName())
                    .setTitleMarquee(true)
                    .build();

            bindSingerInfo();
            // The layout must be focusable in touch mode for requestFocus to take effect; the
            // focus lands on the artist layout.
            singerLayout.setFocusable(true);
            singerLayout.setFocusableInTouchMode(true);
            singerLayout.requestFocus();
            updateSongList(rootView);

            dismissLoading();

            /**
             *  立即啟動歌手電台
             */
            if (getArguments() != null && getArguments().getBoolean(EXTRA_START_STATION)) {
                // Starts the artist radio only if it is not already playing; the flag is then
                // removed from the arguments so a later successful load does not start it again.
                if (!RadioHelper.isListening("singer", singerId, activity)) {
                    radioViewModel.loadRadioMusic("singer", singerId, singerItem.getSingerName(), false);
                }
                getArguments().remove(EXTRA_START_STATION);
            }

            /**
             *  立刻播放熱門歌曲
             */
            if (getArguments() != null && getArguments().getBoolean(EXTRA_AUTO_PLAY)) {
                if (singerItem.getPopularDemand() != null && singerItem.getPopularDemand().size() > 0) {
                    // Records the artist radio as the preset, then queues the popular songs
                    // starting at index 0, labeled with the first song's album name.
                    // EXTRA_AUTO_PLAY is removed afterwards so it applies once.
                    RadioHelper.INSTANCE.setPreSetRadio(new Radio(singerId, "singer", singerItem.getSingerName(), false, false));
                    mediaViewModel.updateQueue(singerItem.getPopularDemand().get(0).getAlbumName(), ExtensionKt.toMusicList(singerItem.getPopularDemand()), 0, false, new SparseArray<String>(), true);
                }
                getArguments().remove(EXTRA_AUTO_PLAY);
            }

        } else {
            L.i("!result.equals(\"00\")");
            if (!TextUtils.isEmpty(message)) {
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
            dismissLoading();
        }
        // Runs on success and on failure, undoing the hiding done by loadSingerInfo on the first
        // load.
        singerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Called after a login that Permission.checkPermission triggered from the follow button.
     */
    private void onLoginComplete(User user) {
        L.d("onComplete", user.username);
        loadFollowStatus();
    }

    /**
     * The pair carries the Radio first and its track list second; the queue starts at index 0 and
     * is titled with the radio's full name.
     */
    private void onRadioLoaded(Pair pair) {
        mediaViewModel.updateRadioQueue(((Radio) pair.getFirst()).getFullName(), (List) pair.getSecond(), 0, true, RadioKt.toPlaySource((Radio) pair.component1()));
    }

    private void showMessage(String message) {
        Snackbar.make(requireView(), message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Driven by radioViewModel.isLoading. The dialog is created in onViewCreated before this
     * observer is registered.
     */
    private void updateLoadingDialog(Boolean isLoading) {
        if (isLoading) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }


}
