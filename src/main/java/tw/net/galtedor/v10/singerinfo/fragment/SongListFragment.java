/*
 * Shows a singer's songs as expandable groups with a fold-out row, keeps the list height fitted to
 * its rows, and refreshes rows on playback and download changes. onAttach stores the activity and
 * download manager, and onCreate registers for song-list updates and fetches the shared
 * MusicViewModel. onCreateView builds the adapter from both, so that order matters. New songs
 * arrive through onUpdateSongList, which collapses groups and hands the list to the adapter via
 * updateExpandState, and the more row toggles between a short and a full list. Download callbacks
 * are posted to the handler and are attached in onResume and detached in onPause.
 */
package tw.net.galtedor.v10.singerinfo.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.MediaMetadataCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.garlavio.ezpeerplus.v4.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.koin.android.compat.SharedViewModelCompat;

import tw.net.galtedor.common.MusicViewModel;
import tw.net.galtedor.core.ExtensionKt;
import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.general.domain.model.ContentPlayLog;
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel;
import tw.net.galtedor.v10.adapter.SongExpandableListAdapter;
import tw.net.galtedor.v10.download.DownloadManager;
import tw.net.galtedor.v10.musiclist.presentation.ui.ChooseMusicListActivity;
import tw.net.galtedor.v10.object.SongItem;
import tw.net.galtedor.v10.player.helper.MusicEventHelper;
import tw.net.galtedor.v10.singerinfo.adapter.SingerSongListAdapter;
import tw.net.galtedor.v10.utils.DialogUtil;
import tw.net.galtedor.v10.utils.ListenerUtil;
import tw.net.galtedor.v10.view.component.EditLayout;

public class SongListFragment extends Fragment implements SongExpandableListAdapter.OnItemSelectedListener, ListenerUtil.OnUpdateListener, DownloadManager.DownloadCallback {
    public static final String TAG = SongListFragment.class.getSimpleName();

    public ExpandableListView expandableListView;
    public SingerSongListAdapter songAdapter;
    public RelativeLayout moreLayout;
    public TextView moreText;
    public EditLayout.Mode mode = EditLayout.Mode.NORMAL;
    /**
     * Replaced, not copied into, by onUpdateSongList; the adapter built in onCreateView receives
     * whatever list this field holds at that moment.
     */
    public ArrayList<SongItem> songList = new ArrayList<>();
    public boolean expanded = false;
    public AppCompatActivity activity;
    public DownloadManager downloadManager;
    public Handler handler = new Handler();
    public boolean cmsLogSet = false;
    public ContentPlayLog contentPlayLog;
    public MusicViewModel musicViewModel;
    /**
     * Set in onStop so that a view rebuilt afterwards, for example on returning from the back
     * stack, restores the more row and list height from the songs it already holds.
     */
    public Boolean stopped = false;

    /**
     * Posted rather than run directly, so download callbacks redraw rows on the looper the handler
     * was created on.
     */
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (songAdapter != null) {
                songAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.i(TAG, "onCreate");
        ListenerUtil.getInstance().setOnUpdateListener(this);
        // Fetched here, before onCreateView, because the adapter is constructed with it.
        musicViewModel = SharedViewModelCompat.getSharedViewModel(this, MusicViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.i(TAG, "onCreateView");
        View v = inflater.inflate(R.layout.fragment_song_list, container, false);
        expandableListView = v.findViewById(R.id.expandableListView);
        moreLayout = v.findViewById(R.id.rltMore);
        moreText = v.findViewById(R.id.tvMore);

        songAdapter = new SingerSongListAdapter(activity, musicViewModel, this, songList, mode, false, false, cmsLogSet, contentPlayLog);
        expandableListView.setAdapter(songAdapter);

        // Six songs show the more row, while five or fewer hide it; onUpdateSongList applies the
        // same threshold.
        if (stopped && songList != null) {
            if (songList.size() > 5) {
                moreLayout.setVisibility(View.VISIBLE);
            } else {
                moreLayout.setVisibility(View.GONE);
            }
            fixListHeight(expandableListView);
        }

        moreLayout.setOnClickListener(this::onMoreClick);

        return v;
    }

    @Override
    public void onUpdateSongList(ArrayList<SongItem> playSongList, Boolean getMore) {
        this.songList = playSongList;

        if (playSongList.size() > 5) {
            moreLayout.setVisibility(View.VISIBLE);
        } else {
            moreLayout.setVisibility(View.GONE);
        }

        for (int i = 0; i < songAdapter.getGroupCount(); i++) {
            if (expandableListView.isGroupExpanded(i)) {
                expandableListView.collapseGroup(i);
            }
        }
        updateExpandState(false, getMore);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        L.i(TAG, "onActivityCreated");
        // Observers use the view lifecycle owner so they stop when the view is destroyed;
        // getViewLifecycleOwner requires a view, which exists at this point.
        MediaViewModel mediaViewModel = SharedViewModelCompat.getSharedViewModel(this, MediaViewModel.class);
        //播放歌曲資訊監聽
        mediaViewModel.getMetadata().observe(getViewLifecycleOwner(), this::updateNowPlaying);
        //歌曲收藏結果監聽
        musicViewModel.getCollectMessage().observe(getViewLifecycleOwner(), this::showCollectMessage);
    }

    @Override
    public void onPause() {
        super.onPause();
        L.i("");

        // Detached so download changes stop refreshing rows while the fragment is not in front;
        // onResume attaches it again.
        downloadManager.setDownloadCallback(null);
        // -1 matches no group, so every group is collapsed.
        onQuickMenuSelected(-1); // 收起歌曲列表
    }

    @Override
    public void onResume() {
        super.onResume();
        L.i("");
        FirebaseCrashlytics.getInstance().setCustomKey("last screen",
                this.getClass().getSimpleName());
        downloadManager.setDownloadCallback(this);
        // Registered again on each resume as well as in onCreate.
        ListenerUtil.getInstance().setOnUpdateListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        L.i(TAG, "onStop");
        stopped = true;
    }

    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
        // The host must be an AppCompatActivity, because onPause, onResume and updateExpandState
        // use activity or downloadManager, which are set only here.
        if (context instanceof AppCompatActivity) {
            this.activity = (AppCompatActivity) context;
            downloadManager = DownloadManager.getInstance(activity.getApplicationContext());
        }
    }

    @Override
    public void onQuickMenuSelected(int position) {
        L.d("onQuickMenuSelected");
        for (int i = 0; i < songAdapter.getGroupCount(); i++) {
            if (i == position) {
                if (expandableListView.isGroupExpanded(position)) {
                    expandableListView.collapseGroup(position);
                } else {
                    expandableListView.expandGroup(position);
                }
            } else {
                expandableListView.collapseGroup(i);
            }
        }
        fixListHeight(expandableListView);
    }

    /**
     *  設定ListView高度，避免物件無法完整顯示的狀況
     *
     * @param listView ListView
     */
    public final void fixListHeight(ListView listView) {
        // For an ExpandableListView this is the flattened list adapter, so getCount includes the
        // child rows of expanded groups.
        Adapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int h = 0;
        int desiredWidth = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(i, null, listView);
            view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, 0));
            // A measure spec of 0 is UNSPECIFIED, so each row reports its natural height.
            view.measure(desiredWidth, 0);
            h += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Row heights plus the dividers between rows plus 2 pixels; for example, three 100-pixel
        // rows with 1-pixel dividers give 300 + 2 + 2 = 304.
        params.height = h + (listView.getDividerHeight() * (adapter.getCount() - 1)) + 2;
        listView.setLayoutParams(params);
    }

    /**
     * 更新列表展開狀態按鈕
     *
     * @param expanded 列表展開狀態
     * @param getMore 收合列表會需要更新資料
     */
    public final void updateExpandState(boolean expanded, boolean getMore) {
        this.expanded = expanded;
        String openStr = activity.getString(R.string.openSongList);
        String closeStr = activity.getString(R.string.closeSongList);

        if (expanded) {
            moreText.setText(closeStr);
            Drawable upIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.moreex_up, null);
            moreText.setCompoundDrawablesWithIntrinsicBounds(null, null, upIcon, null);
        } else {
            moreText.setText(openStr);
            Drawable downIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.moreex_down, null);
            moreText.setCompoundDrawablesWithIntrinsicBounds(null, null, downIcon, null);
        }

        // An empty or null list is passed with an empty singer name and getMore forced to true;
        // otherwise the singer name comes from the first song.
        if (songList == null || songList.size() <= 0)
            songAdapter.setData(songList, this.expanded, "", true);
        else
            songAdapter.setData(songList, this.expanded, songList.get(0).getSingerName(), getMore);

        fixListHeight(expandableListView);
    }

    /**
     * 設定內容播放紀錄
     *
     * @param contentPlayLog ContentPlayLog
     */
    public void setCmsContentPlayLog(ContentPlayLog contentPlayLog) {
        cmsLogSet = true;
        this.contentPlayLog = contentPlayLog;
    }

    public final void toggleSongList() {
        String openStr = activity.getString(R.string.openSongList);
        // The new state is read off the label: if it shows the open text, the list is currently
        // collapsed and becomes expanded, and any other text collapses it. This relies on
        // updateExpandState having set the label earlier.
        expanded = moreText.getText().toString().equals(openStr);
        updateExpandState(expanded, true);
    }

    private void showAlertMessage(String message) {
        DialogUtil.showAlertDialog(activity, message);
    }

    /**
     * The event is shown before the download manager's last unable-download state is reset.
     */
    private void showUnableDownloadEvent(int type){
        MusicEventHelper helper =  new MusicEventHelper(activity);
        helper.showEvent(type, null);
        downloadManager.resetLastUnableDownloadAuth();
    }

    private void showCollectMessage(@Nullable String message) {
        ExtensionKt.showCollectSnackbar(this, expandableListView, message, this::addCollectToMusicList);
    }

    private void updateNowPlaying(@Nullable MediaMetadataCompat metadata) {
        songAdapter.setNowPlaying(metadata);
    }

    /**
     * Snackbar action. It does nothing if the view model holds no collected song; otherwise it
     * opens the music-list chooser with that single song and the default list name.
     */
    private void addCollectToMusicList(View view) {
        SongItem song = musicViewModel.getCollectSong();
        String musicListName = musicViewModel.getDefaultMusicListName();

        if (song != null) {
            ArrayList<SongItem> songItemList = new ArrayList<>();
            songItemList.add(song);
            ChooseMusicListActivity.Companion.start(requireActivity(), songItemList, true, musicListName, false);
        }
    }

    private void onMoreClick(View view) {
        toggleSongList();
    }

    @Override
    public void onGetNewSong(String songId, SongItem newSongItem) { }

    @Override
    public void onSongAuthChange(String songId, int result) { }

    @Override
    public void onAllDownloadStatusChange() {
        handler.post(refreshRunnable);
    }

    @Override
    public void onDownloadStatusChange(String songId) {
        L.p();
        handler.post(refreshRunnable);
    }

    @Override
    public void onDownloadComplete() { }

    @Override
    public void onUpdateDownloadProgress() { }

    @Override
    public void onShowMessage(String message) {
        // Posted to the handler so the dialog appears on the handler's looper, whatever thread the
        // download manager calls from.
        handler.post(() -> showAlertMessage(message));
    }

    @Override
    public void onUnableDownload(int type){
        handler.post(() -> showUnableDownloadEvent(type));
    }
}
