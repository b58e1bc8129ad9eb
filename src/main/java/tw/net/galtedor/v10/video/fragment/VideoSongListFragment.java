/*
 * Shows the songs of the video held by the hosting VideoPlayerActivity in a list and lets the user
 * switch to an edit mode, pick songs, and add them to a music list or download them. onAttach
 * stores the activity. onCreate then gets the shared MusicViewModel and registers a tab listener.
 * onViewCreated builds the adapter from the activity's video item, and onActivityCreated starts
 * observing now-playing metadata and collect messages. While resumed, the fragment handles the
 * activity's back presses and receives DownloadManager callbacks, and it gives up both in onPause.
 * setEditMode is the only place that changes editMode, and it keeps the activity, EditLayout,
 * adapter, song selection flags and options menu in the same mode.
 */
package tw.net.galtedor.v10.video.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.MediaMetadataCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.koin.android.compat.SharedViewModelCompat;

import tw.net.galtedor.common.MusicViewModel;
import tw.net.galtedor.core.ExtensionKt;
import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel;
import tw.net.galtedor.v10.download.DownloadManager;
import tw.net.galtedor.v10.listener.OnAddToMusicListClickListener;
import tw.net.galtedor.v10.listener.OnBackPressedListener;
import tw.net.galtedor.v10.listener.OnDownloadSongClickListener;
import tw.net.galtedor.v10.musiclist.presentation.ui.ChooseMusicListActivity;
import tw.net.galtedor.v10.object.SongItem;
import tw.net.galtedor.v10.object.VideoItem;
import tw.net.galtedor.v10.player.helper.MusicEventHelper;
import tw.net.galtedor.v10.utils.DialogUtil;
import tw.net.galtedor.v10.video.VideoPlayerActivity;
import tw.net.galtedor.v10.video.adapter.VideoSongAdapter;
import tw.net.galtedor.v10.view.component.EditLayout;
import tw.net.galtedor.v10.view.component.SimpleDividerItemDecoration;

public class VideoSongListFragment extends Fragment implements OnBackPressedListener, DownloadManager.DownloadCallback {
  public final String logTag = VideoSongListFragment.class.getSimpleName();
  /**
   * Created with the fragment, so posted work runs on the looper of the thread that built the
   * fragment; download callbacks and adapter refreshes are posted through it.
   */
  public final Handler handler = new Handler();
  public RecyclerView songRecyclerView;
  public EditLayout editLayout;
  /**
   * Read by onBackPressed and onPrepareOptionsMenu, and changed only by setEditMode.
   */
  public EditLayout.Mode editMode = EditLayout.Mode.NORMAL;
  /**
   * Set in onAttach only when the host is a VideoPlayerActivity; onCreate, onViewCreated,
   * onBackPressed and setEditMode use it without a null check, so the fragment must be attached to
   * that activity.
   */
  public VideoPlayerActivity activity;
  public VideoItem videoItem;
  public VideoSongAdapter songAdapter;
  public DownloadManager downloadManager;
  public MusicViewModel musicViewModel;

  /**
   * Stores the string resource id of the tab title under the "tabTitle" argument key, not the
   * title text itself.
   */
  public static VideoSongListFragment newInstance() {
    VideoSongListFragment fragment = new VideoSongListFragment();
    Bundle args = new Bundle();
    int title = R.string.songList;
    args.putInt("tabTitle", title);
    fragment.setArguments(args);
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_video_song_list, container, false);
  }

  /**
   * Does nothing when the view model has no collected song; otherwise opens the chooser with a
   * one-element list. The view parameter is unused, but it gives the method the shape expected by
   * the snackbar action in showCollectSnackbar.
   */
  private void startChooseMusicList(View view) {
    SongItem collectSongItem = musicViewModel.getCollectSong();
    String defaultMusicListName = musicViewModel.getDefaultMusicListName();
    if (collectSongItem != null) {
      ArrayList<SongItem> songItems = new ArrayList<>();
      songItems.add(collectSongItem);
      ChooseMusicListActivity.Companion.start(requireActivity(), songItems, true,
          defaultMusicListName, false);
    }
  }

  @Override
  public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    songRecyclerView = view.findViewById(R.id.recyclerView);
    ViewCompat.setNestedScrollingEnabled(songRecyclerView, true);
    // Uses the activity as context, which onAttach has already set by the time the view is
    // created.
    songRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
    SimpleDividerItemDecoration decoration =
      new SimpleDividerItemDecoration(
        getResources(),
        false
      );

    songRecyclerView.addItemDecoration(decoration);
    editLayout = view.findViewById(R.id.editLayout);

    // Cached for the edit actions; when it is null no adapter is built, so songAdapter stays null,
    // which is why several methods below check it.
    videoItem = activity.getVideoItem();

    if (activity.getVideoItem() != null) {

      // The adapter always starts in NORMAL mode and is not built from the editMode field.
      songAdapter =
        new VideoSongAdapter(
          activity,
          musicViewModel,
          videoItem.getSongList(),
          EditLayout.Mode.NORMAL,
          videoItem.getVideoId(),
          videoItem.getSubUnitId()
        );

      songRecyclerView.setAdapter(songAdapter);
      if (editLayout != null) {
        // The delete action is hidden; onDeleteClick below has an empty body.
        editLayout.setDeleteButtonVisibility(false);
        editLayout.setOnActionClickListener(actionClickListener);
      }
    }
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Scoped to the activity through Koin, so every fragment of the same activity observes the
    // same instance; the logged hash code shows which instance this is.
    MediaViewModel mediaViewModel =
      SharedViewModelCompat.getSharedViewModel(this, MediaViewModel.class);
    L.d(logTag, "mediaViewModel = " + mediaViewModel.hashCode());
    // Observers are tied to the view lifecycle and are removed when the view is destroyed, so
    // updates never reach a dead adapter.
    mediaViewModel
      .getMetadata()
      .observe(getViewLifecycleOwner(), compat -> updateNowPlaying(compat));

    // Each collect message shows a snackbar whose action opens the music list chooser for the
    // collected song.
    musicViewModel.getCollectMessage().observe(getViewLifecycleOwner(), message -> {
      showCollectSnackbar(message);
    });
  }

  private void updateNowPlaying(MediaMetadataCompat metadata) {
    if (songAdapter != null) {
      songAdapter.setNowPlaying(metadata);
    }
  }

  private void showCollectSnackbar(String message) {
    ExtensionKt.showCollectSnackbar(this, songRecyclerView, message,
      this::startChooseMusicList);
  }

  @Override
  public void onAttach(@NotNull Context context) {
    super.onAttach(context);
    L.i(logTag, "");
    if (context instanceof VideoPlayerActivity) {
      activity = (VideoPlayerActivity) context;
    }
  }

  /**
   * Called only while resumed, because onResume registers this fragment and onPause clears it. In
   * EDIT the first back press returns to NORMAL; any other mode closes the activity.
   */
  @Override
  public void onBackPressed() {
    switch (editMode) {
      case EDIT:
        setEditMode(EditLayout.Mode.NORMAL);
        break;
      default:
        activity.finish();
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    L.i("");
    setHasOptionsMenu(true);
    // Depends on activity from onAttach; the tab listener added below is removed in onDestroy, so
    // the two calls stay paired.
    downloadManager = DownloadManager.getInstance(activity);
    if (activity.getTabLayout() != null) {
      activity.getTabLayout().addOnTabSelectedListener(tabSelectedListener);
    }
    musicViewModel = SharedViewModelCompat.getSharedViewModel(this, MusicViewModel.class);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (activity.getTabLayout() != null) {
      activity.getTabLayout().removeOnTabSelectedListener(tabSelectedListener);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    L.d("onOptionsItemSelected");
    // The Done item uses the string resource id R.string.done as its menu item id, matching the id
    // given to it in onPrepareOptionsMenu.
    switch (item.getItemId()) {
      case R.string.done:
        setEditMode(EditLayout.Mode.NORMAL);
        return true;
      default:
        L.d("default");
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    L.i("");
    // Unregisters from back presses and download callbacks so that a paused fragment neither
    // swallows back presses nor refreshes its list.
    setBackPressedListener(null);
    downloadManager.setDownloadCallback(null);
    if (songAdapter != null) {
      songAdapter.closeQuickMenu();
    }
  }

  @Override
  public void onPrepareOptionsMenu(@NotNull Menu menu) {
    L.d(logTag, "onPrepareOptionsMenu");
    super.onPrepareOptionsMenu(menu);
    // In EDIT the whole menu is replaced by a single Done item; setEditMode invalidates the menu
    // so this runs again after each mode change.
    switch (editMode) {
      case EDIT:
        menu.clear();
        MenuItem doneItem = menu.add(Menu.NONE, R.string.done, Menu.NONE, R.string.done);
        doneItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        break;
      default:
        // do nothing
        break;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    L.i("");
    setBackPressedListener(VideoSongListFragment.this);
    downloadManager.setDownloadCallback(this);
  }

  @Override
  public void onAllDownloadStatusChange() {
  }

  @Override
  public void onDownloadComplete() {
  }

  @Override
  public void onDownloadStatusChange(final String videoId) {
    // Ignores videoId and refreshes every row for any status change.
    refreshAdapterAsync();
  }

  @Override
  public void onGetNewSong(String videoId, SongItem songItem) {
  }

  @Override
  public void onShowMessage(final String message) {
    // Posted so the dialog is shown on the handler's thread, not the caller's.
    handler.post(() -> showAlertMessage(message));
  }

  @Override
  public void onSongAuthChange(String videoId, int auth) {
  }

  @Override
  public void onUnableDownload(final int event) {
    handler.post(() -> showUnableDownloadEvent(event));
  }

  @Override
  public void onUpdateDownloadProgress() {
  }

  private void showAlertMessage(String message) {
    DialogUtil.showAlertDialog(activity, message);
  }

  private void showUnableDownloadEvent(int event) {
    MusicEventHelper musicEventHelper = new MusicEventHelper(activity);
    // Shows the event first and then resets the download manager's last unable-download state.
    musicEventHelper.showEvent(event, null);
    downloadManager.resetLastUnableDownloadAuth();
  }

  public final void refreshAdapterAsync() {
    L.p();
    // Posting moves the redraw onto the handler's thread; notifyAdapterChanged skips it when no
    // adapter exists.
    handler.post(this::notifyAdapterChanged);
  }

  private void notifyAdapterChanged() {
    if (songAdapter != null) {
      songAdapter.notifyDataSetChanged();
    }
  }

  // Closes the song quick menu when switching away from the song list tab
  public TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
      L.d(logTag, (String) tab.getText());
      // Tabs with empty or null text are ignored; selecting any tab whose text differs from the
      // song list title closes the quick menu.
      if (!TextUtils.isEmpty(tab.getText())) {
        if (!tab.getText().equals(activity.getString(R.string.songList))) {
          if (songAdapter != null) {
            songAdapter.closeQuickMenu();
          }
        }
      }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
      L.d(logTag, (String) tab.getText());
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
      L.d(logTag, (String) tab.getText());
    }
  };

  public final void setEditMode(EditLayout.Mode mode) {
    // The activity is updated first. In NORMAL every song's selection flag is cleared before
    // editMode, the EditLayout and the adapter take the new mode, and the menu is then
    // invalidated. editLayout and songAdapter are used without checks, so this needs the adapter
    // built in onViewCreated.
    activity.setMode(mode);
    switch (mode) {
      case EDIT:
        break;
      case NORMAL:
        if (videoItem != null && videoItem.getSongList() != null) {
          for (int i = 0; i < videoItem.getSongList().size(); i++) {
            videoItem.getSongList().get(i).setSelected(false);
          }
        }
        break;
      default:
        L.d("default");
        break;
    }

    editMode = mode;
    editLayout.setMode(mode);
    songAdapter.setMode(mode);
    activity.supportInvalidateOptionsMenu();
  }

  public final void setBackPressedListener(OnBackPressedListener listener) {
    if (activity != null) activity.setOnBackPressedListener(listener);
  }

  public EditLayout.OnActionClickListener actionClickListener =
    new EditLayout.OnActionClickListener() {
      @Override
      public void onSaveRadioClick() {

      }

      @Override
      public void onEditSongListClick() {
        setEditMode(EditLayout.Mode.EDIT);
      }

      @Override
      public void onSortClick() {

      }

      @Override
      public void onAddListClick() {
        if (videoItem != null) {
          new OnAddToMusicListClickListener(
            activity,
            songAdapter.getSelectedSongList(),
            videoItem.getSingerItem().getSingerName(),
            this::onAddListFinished
          ).onClick(null);
        }
      }

      @Override
      public void onDownloadClick() {
        // The flag passed as true is forwarded unchanged; when the download flow finishes, the
        // list returns to NORMAL, as it does after adding to a list.
        new OnDownloadSongClickListener(
          activity,
          true,
          songAdapter.getSelectedSongList(),
          this::onDownloadFinished
        ).onClick(null);
      }

      @Override
      public void onDeleteClick() {

      }

      // Each song's selection becomes the negation of the incoming flag: false selects every song,
      // true clears them all. The whole list is then redrawn.
      @Override public void onSelectAllClick(boolean isSelectAllChecked) {
        if (videoItem != null && videoItem.getSongList() != null) {
          for (int i = 0; i < videoItem.getSongList().size(); i++) {
            videoItem.getSongList().get(i).setSelected(!isSelectAllChecked);
          }
          songAdapter.notifyDataSetChanged();
        }
      }

      private void onAddListFinished() {
        setEditMode(EditLayout.Mode.NORMAL);
      }

      private void onDownloadFinished() {
        setEditMode(EditLayout.Mode.NORMAL);
      }
    };
}
