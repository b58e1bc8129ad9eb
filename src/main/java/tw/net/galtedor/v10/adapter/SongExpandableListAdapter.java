/*
 * Shows a list of songs in an expandable list where each song is a group row and its only child is
 * a quick-action menu for that same song. getGroupView draws the song row from the current mode,
 * download status, rank settings and now-playing track, and getChildView draws the menu with
 * singer-info, collect and download/remove entries. Listener fields shared by all rows read the
 * SongItem or position stored in view tags, then report the song's list position through
 * OnItemSelectedListener. Row clicks either toggle selection in edit mode or hand the whole list
 * to MediaViewModel.updateQueue with a content-play-log map. The board id and list name stay null
 * until their setters are called, and are read only at click time.
 */
package tw.net.galtedor.v10.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import coil.request.ErrorResult;
import coil.request.ImageRequest;
import coil.request.SuccessResult;

import com.garlavio.ezpeerplus.v4.R;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.koin.android.compat.ViewModelCompat;

import tw.net.galtedor.common.MusicViewModel;
import tw.net.galtedor.core.ExtensionKt;
import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.firebase.analytics.FATracker;
import tw.net.galtedor.general.domain.model.ContentPlayLog;
import tw.net.galtedor.imageloader.ImageLoaderKt;
import tw.net.galtedor.media.extensions.MediaMetadataCompatExtKt;
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel;
import tw.net.galtedor.radio.RadioHelper;
import tw.net.galtedor.radio.domain.model.Radio;
import tw.net.galtedor.v10.db.manager.SongInfoManager;
import tw.net.galtedor.v10.download.DownloadManager;
import tw.net.galtedor.v10.listener.OnAlbumInfoClickListener;
import tw.net.galtedor.v10.listener.OnDeleteDownloadedSongClickListener;
import tw.net.galtedor.v10.listener.OnDownloadSongClickListener;
import tw.net.galtedor.v10.login.define.Permission;
import tw.net.galtedor.v10.object.SongItem;
import tw.net.galtedor.v10.singerinfo.fragment.OnSingerInfoListener;
import tw.net.galtedor.v10.utils.QuickMenuUtil;
import tw.net.galtedor.v10.view.component.EditLayout;

/**
 * Both getView methods inflate with a null root, so the lint warning for that is suppressed for
 * the class.
 */
@SuppressLint("InflateParams")
public class SongExpandableListAdapter extends BaseExpandableListAdapter {

    private final static String TAG = SongExpandableListAdapter.class.getSimpleName();
    protected AppCompatActivity activity;
    protected ArrayList<SongItem> mSongList;
    /**
     * When true, a play click takes the singer-radio path, and QuickMenuUtil uses this flag to
     * decide whether the singer-info menu entry shows; protected so subclasses can set it.
     */
    protected boolean isSingerInfo = false;
    /**
     * Read only in the singer branch of a play click; when true, the content play log is copied
     * into the play request.
     */
    protected boolean isSingerInfoFromCMS = false;
    /**
     * Picks which of two analytics event names the singer branch logs on play.
     */
    protected boolean mStatus = true;
    /**
     * Type and ref id pair that a play click puts into the map passed to updateQueue.
     */
    protected ContentPlayLog contentPlayLog;
    private String boardId;
    private String listName;
    private final MusicViewModel musicViewModel;
    private final LayoutInflater inflater;
    private final boolean showRank;
    private boolean showRankTrend = true;
    /**
     * Starts as the empty metadata object rather than null, so the id comparison in getGroupView
     * has an object to read before any track is set.
     */
    private MediaMetadataCompat nowPlaying = MediaMetadataCompatExtKt.getEMPTY_METADATA();
    /**
     * EDIT shows checkboxes and hides the quick-menu button and download badge; any other mode
     * shows the quick-menu button and badge instead.
     */
    private EditLayout.Mode mode;
    private final OnItemSelectedListener itemSelectedListener;
    private final MediaViewModel mediaViewModel;

    /**
     * Singleton queried on every bind for a song's download status, which decides both the badge
     * text and the menu's download action.
     */
    private final DownloadManager downloadManager;

    /**
     * Leaves showRankTrend at its default of true. The MediaViewModel is obtained through Koin
     * with the activity as owner, so this adapter gets the activity-scoped instance.
     */
    public SongExpandableListAdapter(
            AppCompatActivity activity, MusicViewModel musicViewModel, OnItemSelectedListener itemSelectedListener,
            ArrayList<SongItem> songList, EditLayout.Mode mode, boolean showRank, ContentPlayLog contentPlayLog
    ) {
        this.activity = activity;
        this.musicViewModel = musicViewModel;
        this.mSongList = songList;
        this.inflater = LayoutInflater.from(activity);
        this.itemSelectedListener = itemSelectedListener;
        // lazyOf wraps the already-created activity so it can serve as the view-model owner
        // argument.
        this.mediaViewModel = ViewModelCompat.getViewModel(kotlin.LazyKt.lazyOf(activity), MediaViewModel.class);
        L.d("mediaViewModel = " + mediaViewModel.hashCode());
        this.downloadManager = DownloadManager.getInstance(activity);
        this.mode = mode;
        this.showRank = showRank;
        this.contentPlayLog = contentPlayLog;

    }

    /**
     * Same setup as the other constructor, but the caller also chooses whether trend icons are
     * drawn next to ranks.
     */
    public SongExpandableListAdapter(
            AppCompatActivity activity, MusicViewModel musicViewModel, OnItemSelectedListener itemSelectedListener,
            ArrayList<SongItem> songList, EditLayout.Mode mode, boolean showRank, boolean showRankTrend, ContentPlayLog contentPlayLog
    ) {
        this.activity = activity;
        this.musicViewModel = musicViewModel;
        this.mSongList = songList;
        this.inflater = LayoutInflater.from(activity);
        this.itemSelectedListener = itemSelectedListener;
        this.mediaViewModel = ViewModelCompat.getViewModel(kotlin.LazyKt.lazyOf(activity), MediaViewModel.class);
        this.downloadManager = DownloadManager.getInstance(activity);
        this.mode = mode;
        this.showRank = showRank;
        this.showRankTrend = showRankTrend;
        this.contentPlayLog = contentPlayLog;
    }

    /**
     * The checkbox tag must hold the SongItem set in getGroupView. Selection is stored on the
     * SongItem rather than the view, so it survives view recycling and is what getSelectedSongList
     * collects.
     */
    protected static void setSongSelected(CompoundButton checkBox, boolean isChecked) {
        SongItem songItem = (SongItem) checkBox.getTag();
        songItem.setSelected(isChecked);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Every group has exactly one child, the menu for the same song, so the child is the group's
     * SongItem whatever childPosition is.
     */
    @Override
    public SongItem getChild(int groupPosition, int childPosition) {
        return this.getGroup(groupPosition);
    }

    @Override
    public SongItem getGroup(int groupPosition) {
        return (null == mSongList) ? null : mSongList.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * The id comes from the song id, so it follows the song rather than its position; a null song
     * id gives 0.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return Objects.hashCode(getGroup(groupPosition).getSongId());
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getGroupCount() {
        return (null == mSongList) ? 0 : mSongList.size();
    }

    /**
     * One menu child per song once a list is set; no children while the list is null.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return (null == mSongList) ? 0 : 1;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final SongItem song = getChild(groupPosition, childPosition);
        QuickMenuHolder holder;

        // Views are looked up once and cached in a holder kept as the tag, so recycled views skip
        // the findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_quick_menu, null);
            holder = new QuickMenuHolder();
            holder.singerInfoLayout = (RelativeLayout) convertView.findViewById(R.id.singerInfoLayout);
            holder.addToMusicListLayout = (RelativeLayout) convertView.findViewById(R.id.addToMusicListLayout);
            holder.downloadActionLayout = (RelativeLayout) convertView.findViewById(R.id.downloadActionLayout);
            holder.downloadActionView = (TextView) convertView.findViewById(R.id.downloadActionView);
            convertView.setTag(holder);
        } else {
            holder = (QuickMenuHolder) convertView.getTag();
        }

        String singerId = song.getSingerId();
        // QuickMenuUtil sets the singer-info entry's visibility from the singer id and
        // isSingerInfo.
        QuickMenuUtil.isHideSingerInfo(activity, singerId, holder.singerInfoLayout, isSingerInfo);
        // Each entry carries the song in its tag because the listeners are shared by all rows and
        // learn the song only from the clicked view.
        holder.singerInfoLayout.setTag(song);
        holder.singerInfoLayout.setOnClickListener(singerInfoClickListener);

        holder.addToMusicListLayout.setTag(song);
        holder.addToMusicListLayout.setOnClickListener(collectClickListener);

        holder.downloadActionLayout.setTag(song);
        final String songId = song.getSongId();
        // Checked on every bind, so the entry shows remove for a downloaded song and download for
        // every other status, as of the last redraw.
        if (SongItem.DOWNLOADED.equals(downloadManager.getDownloadStatus(songId))) {
            holder.downloadActionView.setText(R.string.removeDownload);
            holder.downloadActionView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.song_del, 0, 0, 0);
            holder.downloadActionLayout.setOnClickListener(deleteDownloadClickListener);
        } else {
            holder.downloadActionView.setText(R.string.download_song);
            holder.downloadActionView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.song_download, 0, 0, 0);
            holder.downloadActionLayout.setOnClickListener(downloadClickListener);
        }

        return convertView;
    }

    @Override
    public View getGroupView(
            final int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup
    ) {
        SongHolder holder;
        if (null == view) {
            view = inflater.inflate(
                    R.layout.adapter_song_expandable_list_with_album_cover, null
            );
            holder = new SongHolder();
            holder.rankView = (TextView) view.findViewById(R.id.rank);
            holder.albumThumbView = (ImageView) view.findViewById(R.id.image_view_album_thumb);
            holder.songNameView = (TextView) view.findViewById(R.id.songName);
            holder.singerNameView = (TextView) view.findViewById(R.id.singerName);
            holder.downloadStatusView = (TextView) view.findViewById(R.id.downloadStatus);
            holder.quickMenuButton = (ImageButton) view.findViewById(R.id.quickMenuBtn);
            holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            holder.lossLessHintView = (TextView) view.findViewById(R.id.text_view_loss_less_hint);
            view.setTag(holder);
        } else {
            holder = (SongHolder) view.getTag();
        }

        SongItem song = getGroup(groupPosition);

        // In edit mode the tag is set before setChecked. With a recycled view, setChecked can fire
        // the listener, which must write to this song and not to the one the view showed before.
        if (mode == EditLayout.Mode.EDIT) {
            holder.quickMenuButton.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setTag(song);
            holder.checkBox.setOnCheckedChangeListener(checkedChangeListener);
            holder.checkBox.setChecked(song.isSelected());

            holder.downloadStatusView.setVisibility(View.GONE);

            // Taps on the cover no longer open album info while editing.
            holder.albumThumbView.setOnClickListener(null);
        } else {
            holder.quickMenuButton.setVisibility(View.VISIBLE);
            // The position stored here is also what playClickListener reads to find the clicked
            // song, so it is refreshed on every normal-mode bind.
            holder.quickMenuButton.setTag(groupPosition);
            holder.quickMenuButton.setOnClickListener(quickMenuClickListener);

            holder.checkBox.setVisibility(View.GONE);

            holder.downloadStatusView.setVisibility(View.VISIBLE);
            setDownloadStatusText(holder.downloadStatusView, song);

            holder.albumThumbView.setOnClickListener(new OnAlbumInfoClickListener(activity, song.getAlbumId()));
        }

        // For auth values 7 or 8 the song and singer names are drawn disabled; any other value
        // enables them, which also resets recycled views.
        int auth = SongInfoManager.getInstance(activity).getAuth(song.getSongId());
        if (auth == 7 || auth == 8) {
            holder.songNameView.setEnabled(false);
            holder.singerNameView.setEnabled(false);
        } else {
            holder.songNameView.setEnabled(true);
            holder.singerNameView.setEnabled(true);
        }

        // The rank is the position plus one, and the top three are red: position 2 shows "3" in
        // red, position 3 shows "4" in grey.
        if (showRank) {
            holder.rankView.setText(String.valueOf(groupPosition + 1));
            if (groupPosition < 3) {
                holder.rankView.setTextColor(Color.RED);
            } else {
                holder.rankView.setTextColor(ContextCompat.getColor(activity, R.color.ol_grey_9B));
            }
            if (showRankTrend) {
                setRankIcon(song.getRank(), holder.rankView);
            }
        } else {
            // showRank is final, so every row of this adapter takes the same branch and the hidden
            // rank never needs to be made visible again.
            holder.rankView.setVisibility(View.GONE);
        }

        // Both image callbacks do nothing; they only fill the load call's success and error
        // parameters.
        Function2<ImageRequest, SuccessResult, Unit> unitFunction2Success =
                SongExpandableListAdapter::onAlbumLoadSuccess;
        Function2<ImageRequest, ErrorResult, Unit> unitFunction2Error =
                SongExpandableListAdapter::onAlbumLoadError;
        // Loads the thumbnail cover into the row, with off_line_album passed as the fallback
        // drawable.
        ImageLoaderKt.load(
                holder.albumThumbView,
                song.getThumbAlbumCoverPicPath(),
                R.drawable.off_line_album,
                0, 0, false,
                unitFunction2Success,
                unitFunction2Error
        );
        holder.songNameView.setText(song.getSongName());
        holder.singerNameView.setText(song.getSingerName());
        // The row whose song id equals the now-playing id gets the selected background; all others
        // get the normal selector, which resets recycled rows.
        if (Objects.equals(MediaMetadataCompatExtKt.getId(nowPlaying), song.getSongId())) {
            view.setBackgroundResource(R.drawable.song_item_list_selected_orange);
        } else {
            view.setBackgroundResource(R.drawable.song_content_list_background_selector_orange);
        }
        // The row's click handler reads the SongHolder from the row's tag to reach its checkbox or
        // position.
        view.setOnClickListener(playClickListener);

        holder.lossLessHintView.setVisibility(song.getHasLossless() ? View.VISIBLE : View.GONE);

        return view;
    }

    /**
     * Returns a new list of the selected songs in list order; it is empty when no list is set or
     * nothing is selected.
     */
    public ArrayList<SongItem> getSelectedSongList() {
        ArrayList<SongItem> selectedList = new ArrayList<>();
        if (mSongList != null) {
            for (SongItem song : mSongList) {
                if (song.isSelected()) selectedList.add(song);
            }
        }
        return selectedList;
    }

    /**
     * Sends the group position stored on the quick-menu button to the host listener.
     */
    private final View.OnClickListener quickMenuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = (Integer) view.getTag();
            itemSelectedListener.onQuickMenuSelected(position);
        }
    };

    private final CompoundButton.OnCheckedChangeListener checkedChangeListener =
            (compoundButton, b) -> setSongSelected(compoundButton, b);

    /**
     * In edit mode a row click toggles the checkbox, which fires checkedChangeListener and updates
     * the song. Otherwise the clicked position is read from the quick-menu button tag and the
     * whole list is queued starting at that position.
     */
    private final View.OnClickListener playClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mode == EditLayout.Mode.EDIT) {
                SongHolder songHolder = (SongHolder) view.getTag();
                songHolder.checkBox.toggle();
            } else {
                L.d(TAG, "play song");
                SongHolder songHolder = (SongHolder) view.getTag();
                int position = (int) songHolder.quickMenuButton.getTag();
                if (isSingerInfo) {
                    SongItem song = mSongList.get(position);
                    if (mStatus)
                        FATracker.logEvent(activity, "播放_藝人頁_歌曲_熱門點播");
                    else
                        FATracker.logEvent(activity, "播放_藝人頁_歌曲_最新點播");
                    // A singer radio is built from the clicked song and preset before the queue is
                    // updated.
                    Radio radio = new Radio(song.getSingerId(), "singer", song.getSingerName(), false, false);
                    SparseArray<String> contentPlayLogType = new SparseArray<>();
                    L.d(TAG, "isSingerInfoFromCMS = " + isSingerInfoFromCMS + ", content play log = " + contentPlayLog);
                    // Only a CMS-origin singer page with a typed content play log adds an entry;
                    // otherwise the map passed to updateQueue stays empty.
                    if (isSingerInfoFromCMS) {
                        if (contentPlayLog != null && contentPlayLog.getType() != null) {
                            contentPlayLogType.append(contentPlayLog.getType(), contentPlayLog.getRefId());
                        }
                    }
                    RadioHelper.INSTANCE.setPreSetRadio(radio);
                    // Any exception from building or updating the queue is logged and swallowed,
                    // so the click then has no visible effect.
                    try {
                        mediaViewModel.updateQueue(listName, ExtensionKt.toMusicList(mSongList), position, true, contentPlayLogType, true);
                    } catch (Exception ex) {
                        L.e(ex);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("playlist_type_id_name", "官方_" + boardId + "_" + listName);
                    FATracker.logEvent(activity, "播放_歌單_官方與分享_歌曲", bundle);
                    SparseArray<String> contentPlayLogType = new SparseArray<>();
                    // A typed content play log is used when present; otherwise entry 21 keyed to
                    // the board id is added, so this branch always passes one entry.
                    if (contentPlayLog != null && contentPlayLog.getType() != null) {
                        contentPlayLogType.append(contentPlayLog.getType(), contentPlayLog.getRefId());
                    } else {
                        contentPlayLogType.append(21, boardId);
                    }
                    try {
                        mediaViewModel.updateQueue(listName, ExtensionKt.toMusicList(mSongList), position, true, contentPlayLogType);
                    } catch (Exception ex) {
                        L.e(ex);
                    }
                }
            }
        }
    };

    /**
     * Opens singer info through OnSingerInfoListener, then reports the song's position. indexOf
     * gives -1 if the song is not in the current list.
     */
    private final View.OnClickListener singerInfoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SongItem clickSongItem = (SongItem) v.getTag();
            OnSingerInfoListener onSingerInfoListener = new OnSingerInfoListener(
                    activity, clickSongItem.getSingerId()
            );
            onSingerInfoListener.onClick(v);
            itemSelectedListener.onQuickMenuSelected(mSongList.indexOf(clickSongItem));
        }
    };

    private final View.OnClickListener collectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without the F1001 permission nothing happens: no event, no collect and no callback.
            if (Permission.checkPermission(activity, "F1001")) {
                FATracker.logEvent(v.getContext(), "收藏_歌曲");
                SongItem clickSongItem = (SongItem) v.getTag();
                musicViewModel.collect(clickSongItem, listName, true);
                itemSelectedListener.onQuickMenuSelected(mSongList.indexOf(clickSongItem));
            }
        }
    };

    private final View.OnClickListener downloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Wraps the single song in a list for OnDownloadSongClickListener and calls it
            // directly with a null view, then reports the song's position.
            FATracker.logEvent(activity, "下載_歌曲_從下拉快捷列");
            SongItem clickSongItem = (SongItem) v.getTag();
            ArrayList<SongItem> songItems = new ArrayList<>();
            songItems.add(clickSongItem);
            new OnDownloadSongClickListener(activity, false, songItems).onClick(null);
            itemSelectedListener.onQuickMenuSelected(mSongList.indexOf(clickSongItem));

        }
    };

    private final View.OnClickListener deleteDownloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SongItem clickSongItem = (SongItem) v.getTag();
            // The position is reported only through the callback handed to
            // OnDeleteDownloadedSongClickListener, so the menu notification happens only when that
            // class runs it.
            new OnDeleteDownloadedSongClickListener(
                    activity, clickSongItem, () -> notifyQuickMenuSelected(clickSongItem)
            ).onClick(null);
        }


        private void notifyQuickMenuSelected(SongItem clickSongItem) {
            itemSelectedListener.onQuickMenuSelected(mSongList.indexOf(clickSongItem));
        }
    };

    /**
     * UN_DOWNLOAD and any unlisted status clear both text and background; every other status shows
     * its label on the shared badge background.
     */
    private void setDownloadStatusText(TextView downloadStatus, SongItem song) {
        switch (downloadManager.getDownloadStatus(song.getSongId())) {
            case SongItem.UN_DOWNLOAD:
                downloadStatus.setText(null);
                downloadStatus.setBackgroundResource(0);
                break;
            case SongItem.TO_BE_DOWNLOAD:
                downloadStatus.setText(R.string.toBeDownload);
                downloadStatus.setBackgroundResource(R.drawable.song_status_background);
                break;
            case SongItem.DOWNLOADING:
                downloadStatus.setText(R.string.downloading);
                downloadStatus.setBackgroundResource(R.drawable.song_status_background);
                break;
            case SongItem.DOWNLOAD_PAUSE:
                downloadStatus.setText(R.string.downloadPause);
                downloadStatus.setBackgroundResource(R.drawable.song_status_background);
                break;
            case SongItem.DOWNLOAD_FAILED:
                downloadStatus.setText(R.string.downloadFail);
                downloadStatus.setBackgroundResource(R.drawable.song_status_background);
                break;
            case SongItem.DOWNLOADED:
                downloadStatus.setText(R.string.downloaded);
                downloadStatus.setBackgroundResource(R.drawable.song_status_background);
                break;
            default:
                downloadStatus.setText("");
                downloadStatus.setBackgroundResource(0);
                break;
        }
    }

    /**
     * Trend icons are drawn below the rank number; an unknown value clears the drawables, which
     * also resets recycled rows.
     */
    private void setRankIcon(String rank, TextView rankTextView) {
        switch (rank) {
            case "new":
                rankTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.icon_new);
                break;
            case "up":
                rankTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.icon_up);
                break;
            case "down":
                rankTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.icon_down);
                break;
            case "const":
                rankTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.icon_keep);
                break;
            default:
                rankTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Keeps the given list reference without copying it and redraws all rows.
     */
    public void setData(ArrayList<SongItem> songItems) {
        this.mSongList = songItems;
        notifyDataSetChanged();
    }

    /**
     * No redraw is needed: the board id is read only when a row is clicked.
     */
    public void setBoardId(String boardId) {
        this.boardId = boardId;
    }

    /**
     * Read at click time as the queue name and in analytics; not redrawn.
     */
    public void setListName(String listName) {
        this.listName = listName;
    }

    /**
     * Redraws so every visible row switches between checkbox and quick-menu layouts.
     */
    public void setMode(EditLayout.Mode mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    /**
     * Compares references, so passing a different metadata object for the same track still
     * triggers a full redraw.
     */
    public void setNowPlaying(MediaMetadataCompat nowPlaying) {
        if (this.nowPlaying != nowPlaying) {
            this.nowPlaying = nowPlaying;
            notifyDataSetChanged();
        }
    }

    /**
     * Both callbacks return null as their Unit result and do nothing else.
     */
    private static Unit onAlbumLoadSuccess(ImageRequest imageRequest, SuccessResult successResult) {
        return null;
    }

    private static Unit onAlbumLoadError(ImageRequest imageRequest, ErrorResult errorResult) {
        return null;
    }

    /**
     * Receives the group position of the song whose quick menu or menu action was used; the menu
     * actions can send -1 when the song is not found.
     */
    public interface OnItemSelectedListener {
        void onQuickMenuSelected(int position);
    }

    /**
     * Cached views of a song row, stored as its tag and read back by getGroupView and
     * playClickListener.
     */
    public static class SongHolder {
        TextView rankView;
        ImageView albumThumbView;
        TextView songNameView;
        TextView singerNameView;
        TextView downloadStatusView;
        ImageButton quickMenuButton;
        CheckBox checkBox;
        TextView lossLessHintView;
    }

    /**
     * Cached views of a quick-menu row, stored as its tag for reuse by getChildView.
     */
    public static class QuickMenuHolder {
        RelativeLayout singerInfoLayout;
        RelativeLayout addToMusicListLayout;
        RelativeLayout downloadActionLayout;
        TextView downloadActionView;
    }
}
