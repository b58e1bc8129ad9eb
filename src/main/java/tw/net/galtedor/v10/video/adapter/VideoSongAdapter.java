/*
 * Shows a list of song items in a RecyclerView, where each row can play the list, open a per-row
 * quick menu, or act as a checkbox in edit mode. onBindViewHolder reads the shared adapter state
 * (list, mode, open quick-menu position, now-playing metadata) and wires each row's views to the
 * listener fields, which carry the SongItem or ViewHolder in view tags. Any setter that changes
 * that state calls notifyDataSetChanged so every visible row rebinds. Playback builds a queue from
 * the whole list through MediaViewModel, tagged with a source code from mapSourceTypeCode.
 */
package tw.net.galtedor.v10.video.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import coil.request.ErrorResult;
import coil.request.ImageRequest;
import coil.request.SuccessResult;

import com.garlavio.ezpeerplus.v4.R;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.Unit;

import org.koin.android.compat.ViewModelCompat;

import tw.net.galtedor.common.MaterialActivity;
import tw.net.galtedor.common.MusicViewModel;
import tw.net.galtedor.core.ExtensionKt;
import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.firebase.analytics.FATracker;
import tw.net.galtedor.imageloader.ImageLoaderKt;
import tw.net.galtedor.media.extensions.MediaMetadataCompatExtKt;
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel;
import tw.net.galtedor.v10.db.manager.SongInfoManager;
import tw.net.galtedor.v10.download.DownloadManager;
import tw.net.galtedor.v10.listener.OnDeleteDownloadedSongClickListener;
import tw.net.galtedor.v10.listener.OnDownloadSongClickListener;
import tw.net.galtedor.v10.login.define.Permission;
import tw.net.galtedor.v10.object.SongItem;
import tw.net.galtedor.v10.utils.QuickMenuUtil;
import tw.net.galtedor.v10.view.component.EditLayout;

public class VideoSongAdapter extends RecyclerView.Adapter<VideoSongAdapter.ViewHolder> {

	/**
	 * Backing list; getItemCount and onBindViewHolder index it directly, and setData replaces the
	 * reference without copying.
	 */
	protected ArrayList<SongItem> mSongList;

	public final AppCompatActivity activity;
	public final MusicViewModel musicViewModel;

	public final DownloadManager downloadManager;
	/**
	 * Switches rows between checkbox selection (EDIT) and normal play/quick-menu behaviour;
	 * changed through setMode so rows rebind.
	 */
	public EditLayout.Mode mode;
	public final String sourceName;
	public final int sourceType;

	/**
	 * Adapter position of the single row whose quick menu is expanded, or -1 when none is open.
	 */
	public int quickMenuPosition = -1;
	/**
	 * Starts as the empty metadata object so the id comparison in onBindViewHolder has something
	 * to read before anything plays.
	 */
	protected MediaMetadataCompat nowPlaying = MediaMetadataCompatExtKt.getEMPTY_METADATA();

	public VideoSongAdapter(AppCompatActivity activity, MusicViewModel musicViewModel, ArrayList<SongItem> data, EditLayout.Mode mode, String sourceName, int sourceType) {
		L.p();
		this.activity = activity;
		this.musicViewModel = musicViewModel;
		this.mSongList = data;
		downloadManager = DownloadManager.getInstance(activity);
		this.mode = mode;
		this.sourceName = sourceName;
		this.sourceType = sourceType;
	}

	@Override
	@NonNull
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView attaches the row itself; parent is still
		// passed so layout params resolve.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_song_video, parent, false);
		return new ViewHolder(view);
	}

	/**
	 * The quick-menu button's tag holds its row's SongItem, set in onBindViewHolder.
	 */
	private void onQuickMenuClick(View v) {
		SongItem item = (SongItem) v.getTag();
		toggleQuickMenu(item);
	}

	private void openAlbum(SongItem item, View v) {
		// Opens MaterialActivity with the FRAGMENT key set to ALBUM and the item's album id as
		// BUNDLE_DATA; the singer listener uses the same pattern.
		Intent intent = new Intent();
		intent.setClass(activity, MaterialActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("FRAGMENT", "ALBUM");
		bundle.putString("BUNDLE_DATA", item.getAlbumId());
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	public void closeQuickMenu() {
		quickMenuPosition = -1;
		notifyDataSetChanged();
	}

	/**
	 * Collects items whose selected flag was set by the edit-mode checkboxes; a null list yields
	 * an empty result.
	 */
	public ArrayList<SongItem> getSelectedSongList() {
		ArrayList<SongItem> selectedSongItems = new ArrayList<>();
		if (mSongList != null) {
			for (SongItem song : mSongList) {
				if (song.isSelected()) selectedSongItems.add(song);
			}
		}
		return selectedSongItems;
	}

	/**
	 * Only one menu can be open because a single position is stored: tapping the open row closes
	 * it, and tapping another row moves it there. indexOf relies on SongItem equality, and an item
	 * not in the list gives -1, which closes any open menu.
	 */
	public final void toggleQuickMenu(SongItem item) {
		int index = mSongList.indexOf(item);
		if (quickMenuPosition == index) {
			quickMenuPosition = -1;
		} else {
			quickMenuPosition = index;
		}
		notifyDataSetChanged();
	}

	public void setData(ArrayList<SongItem> songList) {
		mSongList = songList;
		notifyDataSetChanged();
	}

	public void setMode(EditLayout.Mode mode) {
		this.mode = mode;
		notifyDataSetChanged();
	}

	/**
	 * Compares by reference, so a new but equal metadata object still triggers a full rebind.
	 */
	public void setNowPlaying(MediaMetadataCompat nowPlaying) {
		if (this.nowPlaying != nowPlaying) {
			this.nowPlaying = nowPlaying;
			notifyDataSetChanged();
		}
	}

	public final View.OnClickListener onQuickMenuClickListener = this::onQuickMenuClick;
	/**
	 * Method reference to the static setItemSelected, so one listener instance serves every row.
	 */
	public final CompoundButton.OnCheckedChangeListener onCheckedChangeListener = VideoSongAdapter::setItemSelected;

	/**
	 * Maps the download manager's status for this song to a label and badge background; the
	 * not-downloaded status clears both so a recycled row shows nothing.
	 */
	public final void bindDownloadStatus(TextView downloadStatusView, SongItem item) {
		String downloadStatus = downloadManager.getDownloadStatus(item.getSongId());
		switch (downloadStatus) {
			case SongItem.TO_BE_DOWNLOAD:
				downloadStatusView.setText(R.string.toBeDownload);
				downloadStatusView.setBackgroundResource(R.drawable.song_status_background);
				break;
			case SongItem.DOWNLOADING:
				downloadStatusView.setText(R.string.downloading);
				downloadStatusView.setBackgroundResource(R.drawable.song_status_background);
				break;
			case SongItem.DOWNLOAD_FAILED:
				downloadStatusView.setText(R.string.downloadFail);
				downloadStatusView.setBackgroundResource(R.drawable.song_status_background);
				break;
			case SongItem.DOWNLOADED:
				downloadStatusView.setText(R.string.downloaded);
				downloadStatusView.setBackgroundResource(R.drawable.song_status_background);
				break;
			case SongItem.UN_DOWNLOAD:
				downloadStatusView.setText(null);
				downloadStatusView.setBackgroundResource(0);
				break;
			case SongItem.DOWNLOAD_PAUSE:
				downloadStatusView.setText(R.string.downloadPause);
				downloadStatusView.setBackgroundResource(R.drawable.song_status_background);
				break;
		}
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		// Rows are recycled, so every branch below sets both states of each view (visibility,
		// listener, enabled, background) to keep stale values from a previous item out.
		SongItem item = mSongList.get(position);
		holder.itemLayout.setTag(holder);
		holder.itemLayout.setOnClickListener(onPlayClickListener);

		if (this.mode == EditLayout.Mode.EDIT) {
			holder.quickMenuButton.setVisibility(View.GONE);
			holder.checkBox.setVisibility(View.VISIBLE);
			// The tag is updated before setChecked, so if the listener fires during setChecked it
			// writes to this item rather than the row's previous one.
			holder.checkBox.setTag(item);
			holder.checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
			holder.checkBox.setChecked(item.isSelected());
			holder.downloadStatusView.setVisibility(View.GONE);

			// Clearing the listener stops album navigation from the thumbnail while selecting.
			holder.albumThumbView.setOnClickListener(null);
		} else {
			holder.quickMenuButton.setVisibility(View.VISIBLE);
			// The play listener reads the item back from this tag in normal mode.
			holder.quickMenuButton.setTag(item);
			holder.quickMenuButton.setOnClickListener(onQuickMenuClickListener);
			holder.checkBox.setVisibility(View.GONE);
			holder.downloadStatusView.setVisibility(View.VISIBLE);

			bindDownloadStatus(holder.downloadStatusView, item);

			holder.albumThumbView.setOnClickListener(v -> openAlbum(item, v));
		}

		// song and singer names are disabled for authorization codes 7 and 8
		int auth = SongInfoManager.getInstance(activity).getAuth(item.getSongId());
		if (auth == 7 || auth == 8) {
			holder.songNameView.setEnabled(false);
			holder.singerNameView.setEnabled(false);
		} else {
			holder.songNameView.setEnabled(true);
			holder.singerNameView.setEnabled(true);
		}

		holder.rankView.setVisibility(View.GONE);

		// Missing or failed covers fall back to the off-line album drawable; both callbacks are
		// no-ops.
		ImageLoaderKt.load(
				holder.albumThumbView,
				item.getThumbAlbumCoverPicPath(),
				R.drawable.off_line_album,
				0, 0,
				false,
				VideoSongAdapter::onImageLoadSuccess,
				VideoSongAdapter::onImageLoadError);

		holder.songNameView.setText(item.getSongName());
		holder.singerNameView.setText(item.getSingerName());

		// Objects.equals keeps the comparison null-safe when the empty metadata has no id; the
		// playing song gets the orange selected background.
		if (Objects.equals(MediaMetadataCompatExtKt.getId(nowPlaying), item.getSongId())) {
			holder.itemLayout.setBackgroundResource(R.drawable.song_item_list_selected_orange);
		} else {
			holder.itemLayout.setBackgroundResource(R.drawable.song_content_list_background_selector_orange);
		}

		QuickMenuUtil.isHideSingerInfo(activity, item.getSingerId(), holder.singerInfoLayout, false);

		holder.singerInfoLayout.setTag(item);
		holder.singerInfoLayout.setOnClickListener(onSingerClickListener);
		holder.addToMusicListLayout.setTag(item);
		holder.addToMusicListLayout.setOnClickListener(onCollectClickListener);
		holder.downloadActionLayout.setTag(item);
		// A downloaded song offers removal with the delete icon; any other status, including
		// failed or paused, offers download.
		if (SongItem.DOWNLOADED.equals(downloadManager.getDownloadStatus(item.getSongId()))) {
			holder.downloadActionView.setText(R.string.removeDownload);
			holder.downloadActionView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.song_del, 0, 0, 0);
			holder.downloadActionLayout.setOnClickListener(onDeleteClickListener);
		} else {
			holder.downloadActionView.setText(R.string.download_song);
			holder.downloadActionView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.song_download, 0, 0, 0);
			holder.downloadActionLayout.setOnClickListener(onDownloadClickListener);
		}

		// The menu is never shown in edit mode even if quickMenuPosition still points at this row.
		if (position == quickMenuPosition && mode != EditLayout.Mode.EDIT) {
			holder.quickMenuLayout.setVisibility(View.VISIBLE);
		} else {
			holder.quickMenuLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * The row layout's tag is its ViewHolder, so one listener serves all rows.
	 */
	public final View.OnClickListener onPlayClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (getMode(VideoSongAdapter.this) == EditLayout.Mode.EDIT) {
				ViewHolder viewHolder = (ViewHolder) v.getTag();
				// Toggling the checkbox fires onCheckedChangeListener, which updates the item's
				// selected flag.
				viewHolder.checkBox.toggle();
			} else {
				L.d("play song");
				ViewHolder viewHolder = (ViewHolder) v.getTag();
				// Reads the item from the quick-menu button because the row tag is the holder, not
				// the item.
				SongItem item = (SongItem) viewHolder.quickMenuButton.getTag();
				// An item missing from the list starts playback at index 0 rather than -1.
				int index = VideoSongAdapter.this.mSongList.indexOf(item);
				SparseArray<String> source = new SparseArray<>();
				// The queue source maps the mapped source type code to the adapter's source name.
				source.append(VideoSongAdapter.mapSourceType(VideoSongAdapter.getSourceType(VideoSongAdapter.this)), VideoSongAdapter.getSourceName(VideoSongAdapter.this));
				MediaViewModel vm = ViewModelCompat.getViewModel(kotlin.LazyKt.lazyOf(VideoSongAdapter.getActivity(VideoSongAdapter.this)), MediaViewModel.class);
				L.d("viewModel = " + vm.hashCode());
				// The whole list becomes the queue, starting at the tapped song.
				vm.updateQueue(item.getSingerName(), ExtensionKt.toMusicList(VideoSongAdapter.this.mSongList), (index != -1) ? index : 0, true, source);
			}
		}
	};

	/**
	 * Static accessors let the anonymous listener classes read adapter fields through
	 * VideoSongAdapter.this.
	 */
	public static AppCompatActivity getActivity(VideoSongAdapter v) {
		return v.activity;
	}

	public static EditLayout.Mode getMode(VideoSongAdapter v) {
		return v.mode;
	}

	public static MusicViewModel getMusicViewModel(VideoSongAdapter v) {
		return v.musicViewModel;
	}

	public static int getSourceType(VideoSongAdapter v) {
		return v.sourceType;
	}

	public static String getSourceName(VideoSongAdapter v) {
		return v.sourceName;
	}

	public final View.OnClickListener onSingerClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			SongItem item = (SongItem) v.getTag();
			Intent intent = new Intent();
			intent.setClass(getActivity(VideoSongAdapter.this), MaterialActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("FRAGMENT", "SINGER");
			bundle.putString("BUNDLE_DATA", item.getSingerId());
			intent.putExtras(bundle);
			getActivity(VideoSongAdapter.this).startActivity(intent);
		}
	};

	public final View.OnClickListener onCollectClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Does nothing unless the permission check for code F1001 passes; otherwise it logs
			// the event, collects the song and toggles the menu.
			if (Permission.checkPermission(getActivity(VideoSongAdapter.this), "F1001")) {
				FATracker.logEvent(v.getContext(), "收藏_歌曲");
				SongItem songItem = (SongItem) v.getTag();
				getMusicViewModel(VideoSongAdapter.this).collect(songItem, songItem.getSingerName(), true);
				// The tapped layout sits in the expanded menu, so toggling with the same item
				// normally closes it.
				toggleQuickMenuFor(VideoSongAdapter.this, songItem);
			}
		}
	};

	public final View.OnClickListener onDownloadClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			FATracker.logEvent(getActivity(VideoSongAdapter.this), "下載_歌曲_從下拉快捷列");
			SongItem songItem = (SongItem) v.getTag();
			// The download listener takes a list, so the single song is wrapped; it is invoked
			// directly with a null view.
			ArrayList<SongItem> tempList = new ArrayList<>();
			tempList.add(songItem);
			new OnDownloadSongClickListener(getActivity(VideoSongAdapter.this), false, tempList).onClick(null);
			toggleQuickMenuFor(VideoSongAdapter.this, songItem);
		}
	};

	public final View.OnClickListener onDeleteClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			SongItem songItem = (SongItem) v.getTag();
			// Passes a callback that lets the delete listener toggle this row's quick menu.
			new OnDeleteDownloadedSongClickListener(getActivity(VideoSongAdapter.this), songItem, () -> toggleMenuFor(songItem)).onClick(null);
		}

		private void toggleMenuFor(SongItem item) {
			toggleQuickMenuFor(VideoSongAdapter.this, item);
		}
	};

	public static void toggleQuickMenuFor(VideoSongAdapter v, SongItem item) {
		v.toggleQuickMenu(item);
	}

	/**
	 * Maps the adapter's sourceType to the code used as the queue source key; for example 10 maps
	 * to 31, 16 to 32, 22 to 44, and any value without a case maps to 0.
	 */
	public static int mapSourceType(int sourceType) {

		return mapSourceTypeCode(sourceType);
	}

	public static int mapSourceTypeCode(int sourceType) {
		switch (sourceType) {
			case 6:
				return 33;
			case 7:
				return 34;
			case 8:
				return 35;
			case 9:
			case 10:
			case 11:
			case 12:
				return 31;
			case 13:
				return 36;
			case 14:
				return 37;
			case 15:
				return 38;
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
				return 32;
			case 21:
				return 39;
			case 22:
				return 44;
			default:
				return 0;
		}
	}

	/**
	 * Looks up each child view once per inflated row so rebinding does not search the hierarchy
	 * again.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		public LinearLayout itemLayout;
		public TextView rankView, songNameView, singerNameView, downloadStatusView;
		public CheckBox checkBox;
		public ImageView albumThumbView;
		public ImageButton quickMenuButton;
		public LinearLayout quickMenuLayout;
		public RelativeLayout singerInfoLayout, addToMusicListLayout, downloadActionLayout;
		public TextView downloadActionView;

		public ViewHolder(View itemView) {
			super(itemView);
			itemLayout = itemView.findViewById(R.id.lltSongItem);
			rankView = itemView.findViewById(R.id.rank);
			albumThumbView = itemView.findViewById(R.id.image_view_album_thumb);
			songNameView = itemView.findViewById(R.id.songName);
			singerNameView = itemView.findViewById(R.id.singerName);
			checkBox = itemView.findViewById(R.id.checkbox);
			quickMenuButton = itemView.findViewById(R.id.quickMenuBtn);
			downloadStatusView = itemView.findViewById(R.id.downloadStatus);
			quickMenuLayout = itemView.findViewById(R.id.lltQuickMenu);
			singerInfoLayout = itemView.findViewById(R.id.singerInfoLayout);
			addToMusicListLayout = itemView.findViewById(R.id.addToMusicListLayout);
			downloadActionLayout = itemView.findViewById(R.id.downloadActionLayout);
			downloadActionView = itemView.findViewById(R.id.downloadActionView);
		}
	}

	@Override
	public int getItemCount() {
		return mSongList.size();
	}

	/**
	 * Writes the checkbox state into the SongItem stored in the checkbox's tag, which
	 * onBindViewHolder sets before attaching this listener.
	 */
	public static void setItemSelected(CompoundButton v, boolean isChecked) {
		SongItem songItem = (SongItem) v.getTag();
		songItem.setSelected(isChecked);
	}

	/**
	 * Kotlin-style callbacks for the image loader; both return null and perform no work.
	 */
	public static kotlin.Unit onImageLoadError(@NonNull ImageRequest request, @NonNull ErrorResult errorResult) {
		return null;
	}

	public static Unit onImageLoadSuccess(@NonNull ImageRequest request, @NonNull SuccessResult successResult) {
		return null;
	}
}
