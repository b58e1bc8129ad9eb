/*
 * Parcelable playlist with an id, a name, its songs and descriptive fields. The parcel carries id,
 * name, songList, createTime, desc and cover path in that order. songIdList and selected are not
 * parceled, so after unparceling they are null and false.
 */
package tw.net.galtedor.v10.object;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MusicList implements Parcelable {

    public String id;
    public String name;
    /**
     * Starts as an empty list, so a default-built list has no null songList unless setSongList
     * replaces it.
     */
    public ArrayList<SongItem> songList = new ArrayList<SongItem>();
    public ArrayList<String> songIdList;
    public String createTime;
    public String desc = null;
    /**
     * Cover path defaults to an empty string while desc defaults to null, so callers test them
     * differently.
     */
    public String musicListCoverPicPath = "";
    public boolean selected;

    /**
     * Field initializers run first, so readTypedList fills the empty songList created above. The
     * read order must match writeToParcel exactly, and reordering one side alone shifts every
     * later value.
     */
    public MusicList(Parcel in) {
        id = in.readString();
        name = in.readString();
        in.readTypedList(songList, SongItem.CREATOR);
        createTime = in.readString();
        desc = in.readString();
        musicListCoverPicPath = in.readString();
    }

    public MusicList() {

    }


    public String getCreateTime() {
        return createTime;
    }

    public String getDesc() {
        return desc;
    }

    public String getId() {
        return id;
    }

    public String getMusicListCoverPicPath() {
        return musicListCoverPicPath;
    }

    public String getName() {
        return name;
    }

    public ArrayList<String> getSongIdList() {
        return songIdList;
    }

    public ArrayList<SongItem> getSongList() {
        return songList;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMusicListCoverPicPath(String musicListCoverPicPath) {
        this.musicListCoverPicPath = musicListCoverPicPath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSongIdList(ArrayList<String> songIdList) {
        this.songIdList = songIdList;
    }

    public void setSongList(ArrayList<SongItem> songList) {
        this.songList = songList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MusicList> CREATOR = new Parcelable.Creator<MusicList>() {
        public MusicList createFromParcel(Parcel in) {
            return new MusicList(in);
        }

        public MusicList[] newArray(int size) {
            return new MusicList[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Order here is the contract for the Parcel constructor; adding a field means adding it at
        // the same position in both.
        out.writeString(id);
        out.writeString(name);
        out.writeTypedList(songList);
        out.writeString(createTime);
        out.writeString(desc);
        out.writeString(musicListCoverPicPath);
    }
}
