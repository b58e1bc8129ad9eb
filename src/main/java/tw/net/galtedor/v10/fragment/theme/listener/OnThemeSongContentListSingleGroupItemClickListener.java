/*
 * Handles taps on rows of a theme song list screen, using the song list already loaded in the
 * shared ThemeSongListContentManager. Tapping a row queues the whole list starting at that song,
 * the shuffle button queues it with REPEAT_SHUFFLE, and the album thumbnail opens album info for
 * the tapped song. Both play paths log the same analytics event and tag the queue with either the
 * supplied play log or the song list id.
 */
package tw.net.galtedor.v10.fragment.theme.listener;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import org.koin.android.R;

import tw.net.galtedor.core.ExtensionKt;
import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.firebase.analytics.FATracker;
import tw.net.galtedor.general.domain.model.ContentPlayLog;
import tw.net.galtedor.media.domain.QueueRule;
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel;
import tw.net.galtedor.v10.fragment.theme.manager.ThemeSongListContentManager;
import tw.net.galtedor.v10.listener.OnAlbumInfoClickListener;
import tw.net.galtedor.v10.object.SongItem;

public class OnThemeSongContentListSingleGroupItemClickListener implements ThemeItemClick.OnSingleGroupItemClickListener {
    private final String tag = OnThemeSongContentListSingleGroupItemClickListener.class.getSimpleName();
    private Context context;
    private ThemeSongListContentManager songListContentManager;
    private ContentPlayLog contentPlayLog;
    private MediaViewModel mediaViewModel;

    /**
     * contentPlayLog may be null; the constructor only keeps it and picks the queue tag at click
     * time.
     */
    public OnThemeSongContentListSingleGroupItemClickListener(Fragment fragment, ContentPlayLog contentPlayLog, MediaViewModel mediaViewModel) {
        this.context = fragment.getActivity();
        songListContentManager = ThemeSongListContentManager.getInstance(context);
        this.contentPlayLog = contentPlayLog;
        this.mediaViewModel = mediaViewModel;
    }

    public void onItemClick(View view, Object clickItem) {
        L.i(tag, "onItemClick");
        Bundle bundle;
        // clickItem must be a SongItem for every case, including the thumbnail one.
        SongItem songItem = (SongItem) clickItem;


        // The manager must already hold a loaded list; a null list throws at indexOf below.
        ArrayList<SongItem> songItemList = songListContentManager.getThemeSongContentListItemBySongListId();
        // indexOf relies on SongItem equality; a song not found gives -1, which both play branches
        // turn into 0 so playback starts at the first track.
        int position = songItemList.indexOf(songItem);
        SparseArray<String> map =  new SparseArray<String>();
        // A play log with a type replaces the default tag of key 18 and the song list id.
        if(contentPlayLog != null && contentPlayLog.getType() != null){
            map.append(contentPlayLog.getType(), contentPlayLog.getRefId());
        }else{
            map.append(18, songListContentManager.getSongListId());
        }
        switch (view.getId()) {
            case R.id.content:
                bundle = new Bundle();
                bundle.putString(
                        "playlist_type_id_name",
                        "\u5b98\u65b9_" + songListContentManager.getSongListId()
                                + "_" + songListContentManager.getSongListName());
                // The event is logged before the empty-list check, so it is recorded even when
                // nothing is queued.
                FATracker.logEvent(context, "\u64ad\u653e_\u6b4c\u55ae_\u5b98\u65b9\u8207\u5206\u4eab_\u6b4c\u66f2", bundle);

                if(songItemList.size() > 0){
                    mediaViewModel.updateQueue(songListContentManager.getSongListName(), ExtensionKt.toMusicList(songItemList), position != -1 ? position : 0, true, map);
                }
                break;
            case com.garlavio.ezpeerplus.v4.R.id.shufflePlay:
                bundle = new Bundle();
                bundle.putString(
                        "playlist_type_id_name",
                        "\u5b98\u65b9_" + songListContentManager.getSongListId()
                                + "_" + songListContentManager.getSongListName());
                FATracker.logEvent(context, "\u64ad\u653e_\u6b4c\u55ae_\u5b98\u65b9\u8207\u5206\u4eab_\u6b4c\u66f2", bundle);

                if(songItemList.size() > 0){
                    // Same queue as a row tap, but with the REPEAT_SHUFFLE rule and starting from
                    // the tapped song's position.
                    mediaViewModel.updateQueueWithRule(songListContentManager.getSongListName(), ExtensionKt.toMusicList(songItemList), QueueRule.REPEAT_SHUFFLE, position != -1 ? position : 0, true, map);
                }
                break;
            case com.garlavio.ezpeerplus.v4.R.id.image_view_album_thumb:
                // context must be a FragmentActivity; the album id comes from the tapped song, not
                // from the song list.
                OnAlbumInfoClickListener onAlbumInfoClickListener = new OnAlbumInfoClickListener((FragmentActivity) context, songItem.getAlbumId());
                onAlbumInfoClickListener.onClick(view);
                break;

        }
    }
}
