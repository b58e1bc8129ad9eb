/*
 * Holds everything shown about one singer and lets it travel inside a Parcel. That covers its id,
 * name, picture, description and follow value, its album, song, article and similar-singer lists,
 * and an optional concert entry. writeToParcel and the Parcel constructor walk the same thirteen
 * fields in the same order, and CREATOR connects that constructor to Android's unparcelling.
 */
package tw.net.galtedor.v10.singerinfo.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import tw.net.galtedor.v10.editorial.domain.model.ArticleAbstract;
import tw.net.galtedor.v10.object.AlbumItem;
import tw.net.galtedor.v10.object.Singer;
import tw.net.galtedor.v10.object.SongItem;

public class SingerItem implements Parcelable {

    /**
     * The four core strings start empty, while follow, the concert fields and all lists start null
     * until set, so readers have to allow for null lists.
     */
    public String singerId = "";
    public String singerName = "";
    public String singerPicPath = "";
    public String singerInformation = "";
    public String follow;
    public ArrayList<AlbumItem> albumList = null;
    public ArrayList<SongItem> popularDemand = null;
    public ArrayList<SongItem> newSongList = null;

    /**
     * These stay null when the reply has no concert entry.
     */
    public String actDate = null;
    public String actTitle = null;
    public String actAddr = null;

    public ArrayList<ArticleAbstract> articlesList = null;
    public ArrayList<Singer> similarList = null;

    public SingerItem() {
    }

    /**
     * Must read values in exactly the order writeToParcel writes them. A new field has to go at
     * the same position in both places, or every later value is read misaligned.
     */
    public SingerItem(Parcel in) {
        singerId = in.readString();
        singerName = in.readString();
        singerPicPath = in.readString();
        singerInformation = in.readString();
        // The list is created first because readList fills an existing list. As a result, a null
        // albumList written with writeList comes back as an empty list, while the typed lists
        // below come back null.
        albumList = new ArrayList<>();
        in.readList(albumList, AlbumItem.class.getClassLoader());
        popularDemand = in.createTypedArrayList(SongItem.CREATOR);
        newSongList = in.createTypedArrayList(SongItem.CREATOR);

        actDate = in.readString();
        actTitle = in.readString();
        actAddr = in.readString();

        follow = in.readString();
        articlesList = in.createTypedArrayList(ArticleAbstract.CREATOR);
        similarList = in.createTypedArrayList(Singer.CREATOR);
    }

    /**
     * Lets bundles, intents and other Parcelable consumers rebuild instances through the Parcel
     * constructor.
     */
    public static final Creator<SingerItem> CREATOR = new Creator<SingerItem>() {
        @Override
        public SingerItem createFromParcel(Parcel in) {
            return new SingerItem(in);
        }

        @Override
        public SingerItem[] newArray(int size) {
            return new SingerItem[size];
        }
    };

    public String getSingerID() {
        return singerId;
    }

    public void setSingerID(String singerId) {
        this.singerId = singerId;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public String getSingerPicPath() {
        return singerPicPath;
    }

    public void setSingerPicPath(String singerPicPath) {
        this.singerPicPath = singerPicPath;
    }

    public String getSingerInformation() {
        return singerInformation;
    }

    public void setSingerInformation(String singerInformation) {
        this.singerInformation = singerInformation;
    }

    public ArrayList<AlbumItem> getAlbumList() {
        return albumList;
    }

    public void setAlbumList(ArrayList<AlbumItem> albumList) {
        this.albumList = albumList;
    }

    public ArrayList<SongItem> getPopularDemand() {
        return popularDemand;
    }

    public void setPopularDemand(ArrayList<SongItem> popularDemand) {
        this.popularDemand = popularDemand;
    }

    public ArrayList<SongItem> getNewSongList() {
        return newSongList;
    }

    public void setNewSongList(ArrayList<SongItem> newSongList) {
        this.newSongList = newSongList;
    }

    public String getActDate() {
        return actDate;
    }

    public void setActDate(String actDate) {
        this.actDate = actDate;
    }

    public String getActTitle() {
        return actTitle;
    }

    public void setActTitle(String actTitle) {
        this.actTitle = actTitle;
    }

    public String getActAddr() {
        return actAddr;
    }

    public void setActAddr(String actAddr) {
        this.actAddr = actAddr;
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public ArrayList<ArticleAbstract> getArticlesList() {
        return articlesList;
    }

    public void setArticlesList(ArrayList<ArticleAbstract> articlesList) {
        this.articlesList = articlesList;
    }

    public ArrayList<Singer> getSimilarList() {
        return similarList;
    }

    public void setSimilarList(ArrayList<Singer> similarList) {
        this.similarList = similarList;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * albumList goes through writeList, which records each element's class. The other lists use
     * writeTypedList and depend on the reader passing the matching CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(singerId);
        dest.writeString(singerName);
        dest.writeString(singerPicPath);
        dest.writeString(singerInformation);
        dest.writeList(albumList);
        dest.writeTypedList(popularDemand);
        dest.writeTypedList(newSongList);
        dest.writeString(actDate);
        dest.writeString(actTitle);
        dest.writeString(actAddr);
        dest.writeString(follow);
        dest.writeTypedList(articlesList);
        dest.writeTypedList(similarList);
    }
}
