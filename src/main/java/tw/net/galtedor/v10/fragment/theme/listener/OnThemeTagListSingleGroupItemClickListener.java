/*
 * Handles taps on the song lists shown for a theme tag, dispatching on the tapped view's id. The
 * play button fetches the list's songs through the shared ThemeSongListContentManager and, on
 * success, replaces the activity's MediaViewModel queue. Tapping the list body opens
 * ThemeSongContentFragment with the list id and name in its arguments.
 */
package tw.net.galtedor.v10.fragment.theme.listener;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.garlavio.ezpeerplus.v4.R;

import java.util.ArrayList;

import org.koin.android.compat.ViewModelCompat;

import tw.net.galtedor.core.ExtensionKt;
import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel;
import tw.net.galtedor.v10.fragment.theme.ThemeSongContentFragment;
import tw.net.galtedor.v10.fragment.theme.manager.ThemeSongListContentManager;
import tw.net.galtedor.v10.object.SongItem;
import tw.net.galtedor.v10.object.theme.SubThemeTagListItem;
import tw.net.galtedor.v10.utils.FragmentUtil;

public class OnThemeTagListSingleGroupItemClickListener implements ThemeItemClick.OnSingleGroupItemClickListener {
    private final String tag = OnThemeTagListSingleGroupItemClickListener.class.getSimpleName();
    private Context context;
    private FragmentManager fragmentManager;
    private ThemeSongListContentManager songListContentManager;

    /**
     * The fragment must be attached to an AppCompatActivity; the cast fails otherwise.
     */
    public OnThemeTagListSingleGroupItemClickListener(Fragment fragment) {
        context = fragment.getActivity();
        fragmentManager = ((AppCompatActivity)context).getSupportFragmentManager();
        songListContentManager = ThemeSongListContentManager.getInstance(context);
    }
    public void onItemClick(View view, Object clickItem) {
        // Filled only by the content-layout case; the play case ignores it.
        Bundle bundle = new Bundle();

        switch (view.getId()) {
            case R.id.playBtn:
                // clickItem must be a SubThemeTagListItem; the fetch is asynchronous and playback
                // starts only in songListCallback.
                SubThemeTagListItem currentRecommendListItem = (SubThemeTagListItem) clickItem;
                songListContentManager.executeBySongListId(songListCallback, currentRecommendListItem.getSongListId(), "xml", "0", false);
                break;

            case R.id.contentLayout:
                SubThemeTagListItem currentListItem = (SubThemeTagListItem) clickItem;
                bundle.putString(ThemeSongContentFragment.BUNDLE_THEME_SONG_CONTENT_LIST_ID, currentListItem.getSongListId());
                bundle.putString(ThemeSongContentFragment.BUNDLE_THEME_SONG_CONTENT_LIST_NAME, currentListItem.getSongListName());
                // The id and name reach the new fragment only through these bundle keys; the last
                // argument adds it to the back stack.
                FragmentUtil.startFragment(fragmentManager, ThemeSongContentFragment.class, R.id.container, bundle, true);
                break;
        }
    }

    private ThemeSongListContentManager.Callback songListCallback = new ThemeSongListContentManager.Callback() {
        public void getContentSuccess() {
            ArrayList<SongItem> songItemList = songListContentManager.getThemeSongContentListItemBySongListId();
            // Read from the manager when the result arrives, so it is the id of the list that
            // manager last loaded.
            String songItemId = songListContentManager.getSongListId();

            if (songItemList != null && songItemList.size() > 0) {
                SparseArray<String> map = new SparseArray<String>();
                map.append(18, songItemId);
                // The MediaViewModel is looked up from the activity through Koin on each success,
                // so it is the activity-scoped instance shared with other screens. The queue
                // starts at index 0 with the list id under key 18.
                ViewModelCompat.getViewModel(kotlin.LazyKt.lazyOf((AppCompatActivity) context), MediaViewModel.class).updateQueue(songListContentManager.getSongListName(), ExtensionKt.toMusicList(songItemList), 0, false, map);
            }
        }

        // Failures are only logged; the current queue stays as it was.
        public void getContentFailure(String errorCode) {
            L.d(tag, "getContentFailure result=" + errorCode);
        }
    };
}
