/*
 * Handles taps on the theme list screen, dispatching on the tapped view's id. Play buttons fetch
 * songs through the shared ThemeSongListContentManager and, when the fetch succeeds, load them
 * into the MediaViewModel queue from one of two callbacks. Tapping a list body opens its song
 * content screen, and the two filter views re-sort the list through the owning ThemeListFragment.
 * Category id and name come from the shared ThemeListContentManager, so that manager must already
 * hold the current category.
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

import tw.net.galtedor.core.ExtensionKt;
import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.firebase.analytics.FATracker;
import tw.net.galtedor.log.behavior.BehaviorLogV2Service;
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel;
import tw.net.galtedor.theme.presentation.fragment.ThemeSongContentFragment;
import tw.net.galtedor.v10.fragment.theme.ThemeListFragment;
import tw.net.galtedor.v10.fragment.theme.manager.ThemeListContentManager;
import tw.net.galtedor.v10.fragment.theme.manager.ThemeSongListContentManager;
import tw.net.galtedor.v10.object.SongItem;
import tw.net.galtedor.v10.object.theme.SubThemeSongListItem;
import tw.net.galtedor.v10.object.theme.ThemeHomeRecommendListItem;
import tw.net.galtedor.v10.utils.FragmentUtil;

public class OnThemeListSingleGroupItemClickListener implements ThemeItemClick.OnSingleGroupItemClickListener{
    private final String tag = OnThemeListSingleGroupItemClickListener.class.getSimpleName();
    private Context context;
    private Fragment fragment;
    private FragmentManager fragmentManager;
    private ThemeListContentManager contentManager;
    private ThemeSongListContentManager songListContentManager;
    private MediaViewModel mediaViewModel;

    /**
     * The fragment must be attached to an AppCompatActivity, and onItemClick and the category
     * callback further require it to be a ThemeListFragment, since both cast it.
     */
    public OnThemeListSingleGroupItemClickListener(Fragment fragment, MediaViewModel mediaViewModel) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
        fragmentManager = ((AppCompatActivity)context).getSupportFragmentManager();
        contentManager = ThemeListContentManager.getInstance(context);
        songListContentManager = ThemeSongListContentManager.getInstance(context);
        this.mediaViewModel = mediaViewModel;
    }

    public void onItemClick(View view, Object clickItem) {
        Bundle bundle = new Bundle();
        String categoryId = contentManager.getMCatId();
        String categoryName = contentManager.getMCatName();
        // Read on every click, even for cases that never use it, so a non-ThemeListFragment fails
        // on any tap.
        String filterId = ((ThemeListFragment)fragment).getFilterId();

        switch (view.getId()) {
            case R.id.playBtn:
                // clickItem must be a SubThemeSongListItem here; any other type throws
                // ClassCastException.
                ThemeHomeRecommendListItem currentRecommendListItem = (SubThemeSongListItem) clickItem;
                BehaviorLogV2Service.start(context, currentRecommendListItem.getbehaviorCode(),null, null);

                bundle = new Bundle();
                // Joined with underscores: list id "A1", name "Rock" and category "Pop" give
                // "A1_Rock_Pop".
                bundle.putString(
                        "playlist_id_name_themecat",
                        currentRecommendListItem.getlistId() + "_" + currentRecommendListItem.getlistName()
                                + "_" + categoryName);
                FATracker.logEvent(context, "\u9ede\u64ca_\u4e3b\u984c\u6b4c\u55ae_\u5206\u985e\u4e3b\u984c_\u6b4c\u55ae",	bundle);

                // The fetch is asynchronous; nothing plays until songListCallback gets a non-empty
                // list.
                songListContentManager.executeBySongListId(songListCallback, currentRecommendListItem.getlistId(), "xml", "0", false);
                break;

            case R.id.playButton:
                // Filter id "0" is sent as an empty filter so the whole category is fetched; any
                // other id narrows the fetch to that filter.
                if("0".equals(filterId)){
                    songListContentManager.executeByCatId(categoryCallback, categoryId, "", "xml", "0", false);
                }else{
                    songListContentManager.executeByCatId(categoryCallback, categoryId, filterId, "xml", "0", false);
                }
                break;

            case R.id.contentLayout:
                ThemeHomeRecommendListItem currentListItem = (SubThemeSongListItem) clickItem;
                BehaviorLogV2Service.start(context, currentListItem.getbehaviorCode(),null, null);

                bundle = new Bundle();
                bundle.putString(
                        "playlist_id_name_themecat",
                        currentListItem.getlistId() + "_" + currentListItem.getlistName()
                                + "_" + categoryName);
                FATracker.logEvent(context, "\u9ede\u64ca_\u4e3b\u984c\u6b4c\u55ae_\u5206\u985e\u4e3b\u984c_\u6b4c\u55ae",	bundle);

                Fragment themeSongContentFragment = ThemeSongContentFragment.Companion.newInstance(currentListItem.getlistId(), currentListItem.getlistName(), false, null, false);
                // Pushes the detail screen into R.id.container with the song list id and name; the
                // last argument adds it to the back stack.
                FragmentUtil.startFragment(fragmentManager, themeSongContentFragment, R.id.container, null, true);
                break;

            // The sort mode is set before sortList so the re-sort uses the new order.
            case R.id.newFilter:
                ((ThemeListFragment)fragment).setSortWayByNew();
                ((ThemeListFragment)fragment).sortList();
                break;

            case R.id.hotFilter:
                ((ThemeListFragment)fragment).setSortWayByHot();
                ((ThemeListFragment)fragment).sortList();
                break;
        }
    }


    /**
     * Starts the queue at index 0 and tags it with the song list id under key 18; an empty or null
     * result leaves the current queue untouched.
     */
    private ThemeSongListContentManager.Callback songListCallback = new ThemeSongListContentManager.Callback() {
        public void getContentSuccess() {
            ArrayList<SongItem> songItemList = songListContentManager.getThemeSongContentListItemBySongListId();
            if(songItemList != null  && songItemList.size() > 0){
                SparseArray<String> map =  new SparseArray<String>();
                map.append(18, songListContentManager.getSongListId());
                mediaViewModel.updateQueue(songListContentManager.getSongListName(), ExtensionKt.toMusicList(songItemList), 0, false, map);
            }
        }

        // Failures are only logged, so a failed fetch gives the user no feedback from this class.
        public void getContentFailure(String errorCode) {
            L.d(tag, "getContentFailure result=" + errorCode);
        }
    };

    private ThemeSongListContentManager.Callback categoryCallback = new ThemeSongListContentManager.Callback() {
        public void getContentSuccess() {
            int position = 0;
            String mCatName = contentManager.getMCatName();
            // The filter is read again when the result arrives, so the title follows the filter
            // selected at that moment rather than at click time.
            String filterId = ((ThemeListFragment)fragment).getFilterId();

            String playTitle;
            if (!"0".equals(filterId)) {
                // Category "Pop" with filter name "New" gives the queue title "Pop_New"; filter
                // "0" uses the category name alone.
                playTitle = mCatName + "_" + ((ThemeListFragment)fragment).getFilterName(filterId);
            } else {
                playTitle = mCatName;
            }
            ArrayList<SongItem> songItemList = songListContentManager.getThemeSongContentListItemByCatId();
            if(songItemList != null  && songItemList.size() > 0){
                SparseArray<String> map =  new SparseArray<String>();
                map.append(18, songListContentManager.getSongListId());
                mediaViewModel.updateQueue(playTitle, ExtensionKt.toMusicList(songItemList), position, false, map);
            }
        }

        public void getContentFailure(String errorCode) {
            L.d(tag, "getContentFailure result=" + errorCode);
        }
    };
}
