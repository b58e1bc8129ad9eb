/*
 * Adapts a singer's songs to an expandable list built on SongExpandableListAdapter, where each
 * song is one group whose single child is that same song. getGroupCount decides how many songs
 * appear: all of them when showAll is set, otherwise at most maxGroupCount. The constructor and
 * setData also set the list name shown for the singer.
 */
package tw.net.galtedor.v10.singerinfo.adapter;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import tw.net.galtedor.common.MusicViewModel;
import tw.net.galtedor.general.domain.model.ContentPlayLog;
import tw.net.galtedor.v10.adapter.SongExpandableListAdapter;
import tw.net.galtedor.v10.object.SongItem;
import tw.net.galtedor.v10.view.component.EditLayout;

public class SingerSongListAdapter extends SongExpandableListAdapter {
    public boolean showAll ;
    /**
     * Static, so a change applies to every instance at once; it caps the group count only while
     * showAll is false.
     */
    public static int maxGroupCount = 5;

    public SingerSongListAdapter(AppCompatActivity activity,
                                 MusicViewModel viewModel,
                                 SongExpandableListAdapter.OnItemSelectedListener listener,
                                 ArrayList<SongItem> mSongList,
                                 EditLayout.Mode mEditMode,
                                 boolean isForPlaylistDetail,
                                 boolean showAll,
                                 boolean isSingerInfoFromCMS,
                                 ContentPlayLog contentPlayLog){
        super(activity, viewModel, listener,mSongList, mEditMode, isForPlaylistDetail, contentPlayLog);
        this.mSongList = mSongList;
        this.showAll = showAll;
        this.isSingerInfo = true;
        this.isSingerInfoFromCMS = isSingerInfoFromCMS;
        // The list name comes from the first song's singer name, and is an empty string for a null
        // or empty list.
        if ((mSongList != null) && (mSongList.size() > 0))
            setListName(this.mSongList.get(0).getSingerName());
        else{
            setListName("");
        }
    }

    @Override
    public int getGroupCount() {
        if (mSongList == null){
            return 0;
        }
        else if (showAll == true){
            return mSongList.size();
        } else { // showAll == false
            // For example, 9 songs with showAll false give 5 groups, while 3 songs give 3.
            if (mSongList.size() > maxGroupCount){
                return maxGroupCount;
            }else
                return mSongList.size();
        }
    }

    /**
     * Unlike the constructor, this takes the list name from the caller instead of from the songs.
     */
    public void setData(ArrayList<SongItem> list, boolean showAll, String singerName,Boolean mStatus) {
        mSongList = list;
        this.showAll = showAll;
        this.mStatus = mStatus;
        this.setListName(singerName);
        notifyDataSetChanged();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public SongItem getChild(int groupPosition, int childPosition) {
        // Any child position resolves to the group's own song, so a group and its child return the
        // same SongItem.
        return getGroup(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group has exactly one child whenever a list is set.
        return mSongList == null ? 0 : 1;
    }

    @Override
    public SongItem getGroup(int groupPosition) {
        // Returns null when there is no list; otherwise groupPosition must be below getGroupCount,
        // which never exceeds the list size.
        return mSongList == null ? null : mSongList.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

}
