/*
 * Routes clicks on the expert song-list screen by view id. The play button logs an analytics event
 * and asks the view model for that list's details. The two filter buttons switch the host
 * fragment's sort order and re-sort it. The content row logs the same event and opens an
 * ExpertFragment for the list in R.id.container. The expert name in the analytics value comes from
 * the shared ExpertListContentManager, and ids not listed in the switch are ignored.
 */
package tw.net.galtedor.v10.fragment.expert;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.garlavio.ezpeerplus.v4.R;

import tw.net.galtedor.expert.presentation.ExpertFragment;
import tw.net.galtedor.firebase.analytics.FATracker;
import tw.net.galtedor.v10.fragment.theme.listener.ThemeItemClick;
import tw.net.galtedor.v10.object.theme.SubThemeSongListItem;
import tw.net.galtedor.v10.utils.FragmentUtil;

public class OnExpertSingleGroupItemClickListener implements ThemeItemClick.OnSingleGroupItemClickListener {
    public Fragment fragment;
    public Context context;
    public FragmentManager fragmentManager;
    public final ExpertListContentManager contentManager;

    public ExpertSongListViewModel viewModel;

    /**
     * The fragment must be attached to an AppCompatActivity, since its activity is cast to reach
     * the support FragmentManager.
     */
    public OnExpertSingleGroupItemClickListener(Fragment fragment, ExpertSongListViewModel viewModel) {
        this.fragment = fragment;
        context = fragment.getActivity();
        fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
        contentManager = ExpertListContentManager.getInstance(context);
        this.viewModel = viewModel;

    }

    @Override
    public void onItemClick(View view, Object clickItem) {
        // Read on every click, so the analytics value reflects the content manager's current
        // category name.
        String expertName = contentManager.getMCatName();

        switch (view.getId()) {
            // For playBtn and contentLayout, clickItem must be a SubThemeSongListItem, or the cast throws.
            case R.id.playBtn:
                SubThemeSongListItem tempSubThemeSongListItem = (SubThemeSongListItem) clickItem;
                //FA
                Bundle params = new Bundle();
                // The value joins list id, list name and expert name with underscores; for example
                // 7, Rock and A give "7_Rock_A".
                params.putString("playlist_id_name_themecat", tempSubThemeSongListItem.getlistId() + "_" +
                        tempSubThemeSongListItem.getlistName() + "_" + expertName);
                FATracker.logEvent(context, "點擊_主題歌單_分類主題_歌單", params);
                viewModel.getUserSongListDetailRequest(tempSubThemeSongListItem.getListId());
                break;
            // The filter cases need the fragment to be an OldExpertSongListFragment, and the sort
            // mode must be set before sortList runs.
            case R.id.newFilter:
                ((OldExpertSongListFragment)fragment).setSortWayByNew();
                ((OldExpertSongListFragment)fragment).sortList();
                break;
            case R.id.hotFilter:
                ((OldExpertSongListFragment)fragment).setSortWayByHot();
                ((OldExpertSongListFragment)fragment).sortList();
                break;
            case R.id.contentLayout:
                tempSubThemeSongListItem = (SubThemeSongListItem) clickItem;
                Bundle params0 = new Bundle();
                params0.putString("playlist_id_name_themecat", tempSubThemeSongListItem.getlistId() + "_" +
                        tempSubThemeSongListItem.getlistName() + "_" + expertName);
                FATracker.logEvent(context, "點擊_主題歌單_分類主題_歌單", params0);
                ExpertFragment expertFragment = ExpertFragment.Companion.newInstance(tempSubThemeSongListItem.getlistId(),null,false);
                FragmentUtil.startFragment(fragmentManager,expertFragment,R.id.container,null,true);
                break;
        }

    }


}
