/*
 * Carries one video entry (source page, unit ids, log code, type, ids, title, URLs, duration,
 * date, description, play count, share link). It also carries a singer, the songs tied to the
 * video and a list of recommended videos, and moves this whole graph between Android components
 * through Parcel. The Parcel constructor and writeToParcel walk the fields in one shared order.
 * The singer is written as a nested Parcelable, and the two lists as typed lists whose elements
 * use their own CREATORs. Because recommendVideoList holds VideoItems, each recommendation is
 * parceled recursively with its own lists.
 */
package tw.net.galtedor.v10.object;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import tw.net.galtedor.v10.singerinfo.api.SingerItem;

public class VideoItem implements Parcelable {

    /**
     * Known values for source; nothing in this class limits the field to them.
     */
    public static final String SOURE_FROM_HOME = "home";
    public static final String SOURE_FROM_MORE = "more";
    public static final String SOURE_FROM_LINK = "linktoaction"; //Deep Link
    public static final String SOURE_FROM_PNS = "pns"; //背景PNS
    public static final String SOURE_FROM_LEVEL = "level";

    /**
     * Known value for videoType; the field itself accepts any string.
     */
    public static final String VIDEO_TYPE_YOUTUBE = "YOUTUBE";

    /**
     * Key for storing a VideoItem in a Bundle; this class never reads it itself.
     */
    public static final String BUNDLE_KEY_VIDEO_ITEM = "VideoItem";


    public String source;  //來源頁面 : home, more, linktoaction
    /**
     * unitId and subUnitId are plain ints, so an item that never sets them parcels and prints 0.
     */
    public int unitId;
    public int subUnitId;
    public String videoLogCode;  //LOG 專用 video code
    public String videoType; //YOUTUBE
    public String videoId;
    public String videoTitle;
    public String videoUrl;
    public String videoImageUrl;
    public String videoDuration;
    public String onlineDate;
    public String videoDesc;
    public String playCount;
    public String videoYoutubeId;
    public String shareLink;
    public boolean singerClickable;

    /**
     * Either list may be null. writeTypedList then writes a -1 length and createTypedArrayList
     * returns null, so null survives the round trip.
     */
    public ArrayList<VideoItem> recommendVideoList;
    public ArrayList<SongItem> songList;
    /**
     * Written with writeParcelable, which records the concrete class name so readParcelable can
     * rebuild it; a null singer comes back null.
     */
    public SingerItem singerItem;

    public VideoItem() {

    }

    /**
     * Reads in the same order writeToParcel writes: the strings and ints as listed, the flag byte,
     * the singer, then the song list before the recommendations. Swapping any pair shifts every
     * later read.
     */
    public VideoItem(Parcel in) {
        source = in.readString();
        unitId = in.readInt();
        subUnitId = in.readInt();
        videoLogCode = in.readString();
        videoType = in.readString();
        videoId = in.readString();
        videoTitle = in.readString();
        videoUrl = in.readString();
        videoImageUrl = in.readString();
        videoDuration = in.readString();
        onlineDate = in.readString();
        videoDesc = in.readString();
        playCount = in.readString();
        videoYoutubeId = in.readString();
        shareLink = in.readString();
        singerClickable = in.readByte() != 0;

        // Passing SingerItem's class loader lets Parcel resolve the app class named in the stream.
        singerItem = in.readParcelable(SingerItem.class.getClassLoader());

        // Each song is rebuilt by SongItem.CREATOR, so only the fields SongItem parcels come
        // across. The songs' URLs, lyrics and tags arrive null.
        songList = in.createTypedArrayList(SongItem.CREATOR);
        // Recursive: each recommended video brings its own songs and recommendations, so parcel
        // size grows with the whole nested graph.
        recommendVideoList = in.createTypedArrayList(VideoItem.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(source);
        dest.writeInt(unitId);
        dest.writeInt(subUnitId);
        dest.writeString(videoLogCode);
        dest.writeString(videoType);
        dest.writeString(videoId);
        dest.writeString(videoTitle);
        dest.writeString(videoUrl);
        dest.writeString(videoImageUrl);
        dest.writeString(videoDuration);
        dest.writeString(onlineDate);
        dest.writeString(videoDesc);
        dest.writeString(playCount);
        dest.writeString(videoYoutubeId);
        dest.writeString(shareLink);
        // singerClickable goes out as one byte, 1 or 0, and reads back true for any non-zero byte.
        dest.writeByte((byte) (singerClickable ? 1 : 0));

        // Passes flags through, so the nested write sees the same flags as this item.
        dest.writeParcelable(singerItem, flags);

        // Lists go last and in this order; the constructor reads them the same way.
        dest.writeTypedList(songList);
        dest.writeTypedList(recommendVideoList);
    }

    /**
     * The constructor also uses this CREATOR to rebuild nested recommendations.
     */
    public static final Creator<VideoItem> CREATOR = new Creator<VideoItem>() {
        @Override
        public VideoItem createFromParcel(Parcel in) {
            return new VideoItem(in);
        }

        @Override
        public VideoItem[] newArray(int size) {
            return new VideoItem[size];
        }
    };

    @Override
    public String toString() {
        // Leaves out singerItem, songList and recommendVideoList, so the output stays one flat
        // line even for a deep graph.
        return "source = " + source + " , unitId = " + unitId + " , subUnitId = " + subUnitId + " , videoLogCode = " +
                videoLogCode + " , videoType = " + videoType + " , videoId = " + videoId + " , videoTitle = " + videoTitle +
                " , videoUrl = " + videoUrl + " , videoImageUrl = " + videoImageUrl + " , videoDuration = " + videoDuration +
                " , onlineDate = " + onlineDate + " , videoDesc = " + videoDesc + " , playCount = " + playCount +
                " , videoYoutubeId = " + videoYoutubeId + " , shareLink = " + shareLink +
                " , singerClickable = " + singerClickable;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public int getSubUnitId() {
        return subUnitId;
    }

    public void setSubUnitId(int subUnitId) {
        this.subUnitId = subUnitId;
    }

    public String getVideoLogCode() {
        return videoLogCode;
    }

    public void setVideoLogCode(String videoLogCode) {
        this.videoLogCode = videoLogCode;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoImageUrl() {
        return videoImageUrl;
    }

    public void setVideoImageUrl(String videoImageUrl) {
        this.videoImageUrl = videoImageUrl;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getOnlineDate() {
        return onlineDate;
    }

    public void setOnlineDate(String onlineDate) {
        this.onlineDate = onlineDate;
    }

    public String getVideoDesc() {
        return videoDesc;
    }

    public void setVideoDesc(String videoDesc) {
        this.videoDesc = videoDesc;
    }

    public String getPlayCount() {
        return playCount;
    }

    public void setPlayCount(String playCount) {
        this.playCount = playCount;
    }

    public String getVideoYoutubeId() {
        return videoYoutubeId;
    }

    public void setVideoYoutubeId(String videoYoutubeId) {
        this.videoYoutubeId = videoYoutubeId;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public boolean isSingerClickable() {
        return singerClickable;
    }

    public void setSingerClickable(boolean singerClickable) {
        this.singerClickable = singerClickable;
    }

    public ArrayList<VideoItem> getRecommendVideoList() {
        return recommendVideoList;
    }

    public void setRecommendVideoList(ArrayList<VideoItem> recommendVideoList) {
        this.recommendVideoList = recommendVideoList;
    }

    public ArrayList<SongItem> getSongList() {
        return songList;
    }

    public void setSongList(ArrayList<SongItem> songList) {
        this.songList = songList;
    }

    public SingerItem getSingerItem() {
        return singerItem;
    }

    public void setSingerItem(SingerItem singerItem) {
        this.singerItem = singerItem;
    }
}
